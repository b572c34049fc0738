/*
 * Composes the body of the home-exit dialog: an explanatory message, then a leave-home button in
 * the accent colour, then cancel.
 */
package unnamed;

import android.graphics.Color;

import com.zalberix.arrivals.MainActivity;
import com.zalberix.arrivals.R;

// Почему выйти нельзя, пока приложение домашнее; кнопка смены домашнего приложения первой
public final class HomeExitBody implements UiBlock {
    private final MainActivity activity;
    private final Action onDismiss;
    private final Action onLeaveHome;
    private final FocusHandle focus;

    public HomeExitBody(MainActivity activity, Action onDismiss, Action onLeaveHome, FocusHandle focus, byte id) {
        this.activity = activity;
        this.onDismiss = onDismiss;
        this.onLeaveHome = onLeaveHome;
        this.focus = focus;
    }

    @Override
    public void invoke(UiComposer composer, int changed) {
        Palette palette = Widgets.palette(composer);
        Widgets.text(composer, activity.getString(R.string.home_exit_message), palette.text, 18);
        // The leave-home button view is stored in the shared focus handle so the caller can focus
        // it; it is composed before cancel, so it comes first.
        focus.view = Widgets.button(composer, activity.getString(R.string.home_exit_leave), palette.accent, Color.WHITE,
                onLeaveHome);
        Widgets.button(composer, activity.getString(R.string.action_cancel), onDismiss);
    }
}
