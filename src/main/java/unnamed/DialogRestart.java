/*
 * Keeps the leave-home and dismiss actions and the changed bits so the home-exit dialog can be
 * composed again; each invoke calls renderHomeExitDialog with changed having bit 1 set.
 */
package unnamed;

import com.zalberix.arrivals.MainActivity;

// Перезапуск окна выхода для домашнего приложения
public final class DialogRestart implements UiBlock {
    private final MainActivity activity;
    private final Action onLeaveHome;
    private final Action onDismiss;
    private final int changed;

    public DialogRestart(MainActivity activity, Action onLeaveHome, Action onDismiss, int changed, byte id) {
        this.activity = activity;
        this.onLeaveHome = onLeaveHome;
        this.onDismiss = onDismiss;
        this.changed = changed;
    }

    @Override
    public void invoke(UiComposer composer, int flags) {
        activity.renderHomeExitDialog(onLeaveHome, onDismiss, composer, changed | 1);
    }
}
