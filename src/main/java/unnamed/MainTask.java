package unnamed;

import com.zalberix.arrivals.MainActivity;

// Отложенные задачи: 0 — повтор подключения, 1 — убрать строку о разметке
public final class MainTask implements Runnable {
    private final MainActivity activity;
    private final byte id;

    public MainTask(MainActivity activity, byte id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void run() {
        // Ответ, пришедший после закрытия экрана, не заводит повторы снова
        if (activity.isDestroyed()) return;
        if (id == 0) {
            activity.connect();
        } else {
            activity.clearStatus();
        }
    }
}
