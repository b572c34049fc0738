/*
 * Posted after a page load. It shows the timeout status only if no newer load has started, meaning
 * the sequence still matches, and the canvas has not been locked yet.
 */
package unnamed;

import com.zalberix.arrivals.MainActivity;
import com.zalberix.arrivals.R;

// Табло не получило разрешения темы за 30 с после загрузки
public final class LoadTimeout implements Runnable {
    private final int sequence;
    private final MainActivity activity;

    public LoadTimeout(int sequence, MainActivity activity) {
        this.sequence = sequence;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (sequence == activity.loadSequence && !activity.canvasLocked) {
            activity.setStatus(activity.getString(R.string.status_timeout), null);
        }
    }
}
