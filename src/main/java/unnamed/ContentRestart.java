/*
 * Re-runs web canvas rendering with the stored content lambda, passing the stored changed bits
 * with bit 1 set; the flags argument and the id are not used.
 */
package unnamed;

import com.zalberix.arrivals.MainActivity;

// Перезапуск канвы с WebView
public final class ContentRestart implements UiBlock {
    private final int changed;
    private final MainActivity activity;
    private final ContentLambda content;

    public ContentRestart(byte id, int changed, MainActivity activity, ContentLambda content) {
        this.changed = changed;
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void invoke(UiComposer composer, int flags) {
        activity.renderWebCanvas(content, composer, changed | 1);
    }
}
