// Заменитель: ComponentActivity из AndroidX с OnBackPressedDispatcher: Back выполняет
// последний добавленный обработчик.
package unnamed;

import android.app.Activity;

import java.util.ArrayList;

public class BaseActivity extends Activity {
    private final ArrayList<Action> backCallbacks = new ArrayList<>();

    public BaseActivity backDispatcher() {
        return this;
    }

    /**
     * Ignores the owner; AndroidX removes the callback once the owner is destroyed.
     */
    public void addCallback(Action callback, Object owner) {
        backCallbacks.add(callback);
    }

    @Override
    public void onBackPressed() {
        if (backCallbacks.isEmpty()) {
            super.onBackPressed();
        } else {
            backCallbacks.get(backCallbacks.size() - 1).invoke();
        }
    }
}
