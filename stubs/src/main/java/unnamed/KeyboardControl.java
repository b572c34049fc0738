// Заменитель: SoftwareKeyboardControllerCompat из AndroidX.
package unnamed;

import android.view.View;

/**
 * Keeps the view only, with no show or hide, unlike AndroidX.
 */
public final class KeyboardControl {
    final View view;

    public KeyboardControl(View view) {
        this.view = view;
    }
}
