/*
 * Fixed list of eight width–height pairs, each size given portrait first and then landscape,
 * running from 720×1280 up to 3840×2160. Arrays.asList makes it fixed-size, so adding or removing
 * throws.
 */
package unnamed;

import android.util.Pair;

import java.util.Arrays;
import java.util.List;

// Распространённые разрешения 16:9 в обеих ориентациях, от меньшего к большему
public final class Resolutions {
    public static final List<Pair<Integer, Integer>> standard = Arrays.asList(
            new Pair<>(720, 1280), new Pair<>(1280, 720), new Pair<>(1080, 1920), new Pair<>(1920, 1080),
            new Pair<>(1440, 2560), new Pair<>(2560, 1440), new Pair<>(2160, 3840), new Pair<>(3840, 2160));

    private Resolutions() {
    }
}
