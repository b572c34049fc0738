/*
 * Composes a single danger-coloured button with white text. Through MainAction id 22, the button
 * calls finish on the activity.
 */
package unnamed;

import android.graphics.Color;

import com.zalberix.arrivals.MainActivity;
import com.zalberix.arrivals.R;

// «Всё равно выйти» в окне выхода домашнего приложения
public final class HomeExitButtons implements UiBlock {
    private final MainActivity activity;

    public HomeExitButtons(MainActivity activity, byte id) {
        this.activity = activity;
    }

    @Override
    public void invoke(UiComposer composer, int changed) {
        Palette palette = Widgets.palette(composer);
        Widgets.button(composer, activity.getString(R.string.home_exit_anyway), palette.danger, Color.WHITE,
                new MainAction(activity, (byte) 22));
    }
}
