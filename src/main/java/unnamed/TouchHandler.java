/*
 * Opens the service menu on a short single tap on the board. It keeps the touch start point and a
 * tapCount flag in fields of the activity. It returns false so the WebView still receives every
 * event and the page stays usable by touch.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zalberix.arrivals.MainActivity;

// Короткое касание табло открывает сервисное меню; касание доходит и до страницы
public final class TouchHandler implements View.OnTouchListener {
    private final MainActivity activity;

    public TouchHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Distance from the last DOWN point, compared with the system touch slop; it is computed
        // for every event, though only MOVE and UP use it.
        boolean moved = Math.hypot(event.getX() - activity.touchStartX, event.getY() - activity.touchStartY)
                > ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN -> {
                activity.touchStartX = event.getX();
                activity.touchStartY = event.getY();
                // tapCount 1 arms a tap for this gesture.
                activity.tapCount = 1;
            }
            case MotionEvent.ACTION_MOVE -> {
                // Leaving the slop disarms the tap for good; moving back does not re-arm it.
                if (moved) activity.tapCount = 0;
            }
            case MotionEvent.ACTION_UP -> {
                // The menu opens only if the tap is still armed, ends within the slop, no overlay
                // is open and the finger was held less than the long-press timeout.
                if (activity.tapCount == 1 && !moved && !activity.hasOpenOverlay()
                        && event.getEventTime() - event.getDownTime() < ViewConfiguration.getLongPressTimeout()) {
                    activity.showMainMenu();
                }
                activity.tapCount = 0;
            }
            // A cancelled gesture never counts as a tap.
            case MotionEvent.ACTION_CANCEL -> activity.tapCount = 0;
            default -> {
            }
        }
        return false;
    }
}
