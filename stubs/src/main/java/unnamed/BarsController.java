// Заменитель: WindowInsetsControllerCompat из AndroidX: прячет системные панели,
// свайп показывает их на время. Вид 1 — WindowInsetsController, вид 0 — флаги старых версий.
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

public class BarsController {
    private final Window window;
    private final byte kind;

    BarsController(Window window, byte kind) {
        this.window = window;
        this.kind = kind;
    }

    /**
     * Hides every system bar; the AndroidX controller's hide instead takes a mask of the bar types
     * to hide.
     */
    public void hideBars() {
        if (kind == 1) {
            window.getInsetsController().hide(WindowInsets.Type.systemBars());
        } else {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    public void swipeToShow() {
        if (kind == 1) {
            window.getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        } else {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
