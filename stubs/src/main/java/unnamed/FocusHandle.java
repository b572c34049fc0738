// Заменитель: FocusRequester из Jetpack Compose; вид привязывает тот, кто его строит.
package unnamed;

import android.view.View;

public final class FocusHandle {
    public View view;

    public static void request(FocusHandle handle) {
        if (handle.view != null) handle.view.requestFocus();
    }
}
