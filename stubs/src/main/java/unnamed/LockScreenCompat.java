// Заменитель: Api27Impl из AndroidX: показ поверх экрана блокировки и включение экрана.
package unnamed;

import android.app.Activity;

public final class LockScreenCompat {
    private LockScreenCompat() {
    }

    public static void showWhenLocked(Activity activity) {
        activity.setShowWhenLocked(true);
    }

    public static void turnScreenOn(Activity activity) {
        activity.setTurnScreenOn(true);
    }
}
