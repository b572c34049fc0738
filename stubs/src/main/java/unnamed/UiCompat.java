// Заменитель: mutableStateOf из Jetpack Compose и WindowCompat.setDecorFitsSystemWindows из AndroidX.
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;

public final class UiCompat {
    private UiCompat() {
    }

    public static StateValue mutableOf(Object value) {
        return new StateValue(value);
    }

    public static void setFitsWindows(Window window, boolean fits) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(fits);
        } else if (!fits) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
}
