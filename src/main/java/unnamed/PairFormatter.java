/*
 * Formats a Pair as first, "x", second, e.g. (1920, 1080) becomes "1920x1080"; any non-Pair value
 * fails the cast.
 */
package unnamed;

import android.util.Pair;

// Пара разрешения в виде ШИРИНАxВЫСОТА
public final class PairFormatter implements ValueAction {
    public PairFormatter(byte id) {
    }

    @Override
    public Object invoke(Object value) {
        Pair<?, ?> pair = (Pair<?, ?>) value;
        return pair.first + "x" + pair.second;
    }
}
