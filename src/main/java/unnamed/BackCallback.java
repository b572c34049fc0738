/*
 * Forwards a back-button press to the activity's back handling; the id and flag passed to the
 * constructor are not kept.
 */
package unnamed;

import com.zalberix.arrivals.MainActivity;

// Кнопка «Назад»
public final class BackCallback implements Action {
    private final MainActivity activity;

    public BackCallback(byte id, MainActivity activity, boolean flag) {
        this.activity = activity;
    }

    @Override
    public void invoke() {
        activity.handleBackPress();
    }
}
