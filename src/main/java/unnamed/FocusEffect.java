/*
 * Moves key focus after a rebuild, working from the root view given at construction. With no
 * overlay open it gives focus back to the WebView unless the WebView already has it. With an
 * overlay open it leaves alone any focus already outside the WebView. Otherwise it tries the
 * focusable views of each child in turn, from the last child down, and stops at the first view
 * that accepts focus.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.zalberix.arrivals.MainActivity;

// Пока открыт оверлей, фокус в нём; когда всё закрыто — у табло
public final class FocusEffect implements Action {
    private final MainActivity activity;
    private final boolean overlayOpen;
    private final View view;

    public FocusEffect(MainActivity activity, boolean overlayOpen, View view) {
        this.activity = activity;
        this.overlayOpen = overlayOpen;
        this.view = view;
    }

    @Override
    public void invoke() {
        ViewGroup root = (ViewGroup) view;
        View focused = root.findFocus();
        if (!overlayOpen) {
            if (focused != activity.webView) activity.webView.requestFocus();
            return;
        }
        if (focused != null && focused != activity.webView) return;
        // Оверлеи лежат поверх канвы, последний — верхний
        for (int index = root.getChildCount() - 1; index > 0; index--) {
            for (View candidate : root.getChildAt(index).getFocusables(View.FOCUS_FORWARD)) {
                if (candidate.requestFocus()) return;
            }
        }
    }
}
