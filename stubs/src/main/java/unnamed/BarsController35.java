// Заменитель: вариант WindowInsetsControllerCompat из AndroidX (см. BarsController).
package unnamed;

import android.view.Window;

public final class BarsController35 extends BarsController {
    public BarsController35(Window window, KeyboardControl keyboard, byte kind) {
        super(window, kind);
    }
}
