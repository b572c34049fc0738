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
        MainActivity a = activity;
        boolean moved = Math.hypot(event.getX() - a.touchStartX, event.getY() - a.touchStartY)
                > ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN -> {
                a.touchStartX = event.getX();
                a.touchStartY = event.getY();
                a.tapCount = 1;
            }
            case MotionEvent.ACTION_MOVE -> {
                if (moved) a.tapCount = 0;
            }
            case MotionEvent.ACTION_UP -> {
                if (a.tapCount == 1 && !moved && !a.hasOpenOverlay()
                        && event.getEventTime() - event.getDownTime() < ViewConfiguration.getLongPressTimeout()) {
                    a.showMainMenu();
                }
                a.tapCount = 0;
            }
            case MotionEvent.ACTION_CANCEL -> a.tapCount = 0;
            default -> {
            }
        }
        return false;
    }
}
