/*
 * Runs one of two service-menu commands. Id 0 opens the rotation dialog, and any other id closes
 * the menu and reloads the page with loadPage(false).
 */
package unnamed;

import com.zalberix.arrivals.MainActivity;

// Команды сервисного меню: 0 — диалог поворота, 1 — обновить табло
public final class MainCommand implements Action {
    private final MainActivity activity;
    private final byte id;

    public MainCommand(MainActivity activity, byte id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void invoke() {
        if (id == 0) {
            activity.showRotationDialog();
        } else {
            activity.closeMenu();
            activity.loadPage(false);
        }
    }
}
