// Заменитель: вариант WindowInsetsControllerCompat из AndroidX (см. BarsController).
package unnamed;

import android.view.Window;

public final class BarsControllerImpl extends BarsController {
    public BarsControllerImpl(Window window, KeyboardControl keyboard, byte kind) {
        super(window, kind);
    }
}
