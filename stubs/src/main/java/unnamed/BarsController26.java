// Заменитель: вариант WindowInsetsControllerCompat из AndroidX (см. BarsController).
package unnamed;

import android.view.Window;

public final class BarsController26 extends BarsController {
    public BarsController26(Window window, KeyboardControl keyboard, byte kind) {
        super(window, kind);
    }
}
