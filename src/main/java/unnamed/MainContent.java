/*
 * Composes screen content for the id fixed at construction. Id 5 builds the whole tree: it
 * provides the palette for the theme, renders the web canvas whose content is a MainContent with
 * id 6, and adds the status badges. It then renders the chooser, the overlays and the focus
 * effect, in that order. Ids 1 to 4 re-render a single part with bit 1 set in changed. Id 6 sizes
 * and places the WebView.
 */
package unnamed;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalberix.arrivals.MainActivity;
import com.zalberix.arrivals.R;

// Содержимое экрана: 1–4 — перезапуск частей, 5 — корневое содержимое, 6 — WebView в канве
public final class MainContent implements UiBlock {
    private final MainActivity activity;
    private final int changed;
    private final byte id;

    public MainContent(MainActivity activity, int changed, byte id) {
        this.activity = activity;
        this.changed = changed;
        this.id = id;
    }

    public MainContent(MainActivity activity, byte id) {
        this(activity, 0, id);
    }

    @Override
    public void invoke(UiComposer composer, int flags) {
        switch (id) {
            case 1, 2 -> activity.renderChooser(changed | 1, composer);
            case 3 -> activity.renderFocusEffect(changed | 1, composer);
            case 4 -> activity.renderOverlays(changed | 1, composer);
            case 5 -> {
                // Only ThemeMode.DARK selects the dark palette; any other value gets the light
                // one.
                Palette palette = activity.themeState.getValue() == ThemeMode.DARK ? Palette.DARK : Palette.LIGHT;
                composer.provide(PaletteLocal.current, palette);
                activity.renderWebCanvas(new ContentLambda(0, true, new MainContent(activity, (byte) 6)), composer, 0);
                String status = (String) activity.statusText.getValue();
                if (!StringTools.isBlank(status)) {
                    badge(composer, status, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
                if ((Boolean) activity.searchStatusState.getValue()) {
                    SearchStatus state = (SearchStatus) activity.searchState.getValue();
                    // A state other than SEARCH or LOST, including null, shows the not-found text.
                    int text = state == SearchStatus.SEARCH ? R.string.search_state_search
                            : state == SearchStatus.LOST ? R.string.search_state_lost : R.string.search_state_not_found;
                    badge(composer, activity.getString(text), Gravity.TOP | Gravity.END);
                }
                activity.renderChooser(0, composer);
                activity.renderOverlays(0, composer);
                // Focus is rendered after the chooser and overlays it may need to reach.
                activity.renderFocusEffect(0, composer);
            }
            case 6 -> {
                PackedSize size = (PackedSize) activity.canvasSizeState.getValue();
                // A null size fills the parent. Otherwise the packed long holds the width in its
                // high 32 bits and the height in its low 32 bits, centred; for example, (1920 <<
                // 32) | 1080 gives 1920 by 1080.
                activity.webView.setLayoutParams(size == null
                        ? new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                        : new FrameLayout.LayoutParams((int) (size.value >> 32), (int) size.value, Gravity.CENTER));
                composer.place(activity.webView);
            }
            default -> {
            }
        }
    }

    private static void badge(UiComposer composer, String text, int gravity) {
        TextView view = Widgets.text(composer, text, Color.WHITE, 18);
        // A semi-transparent black background keeps the white text readable over the page.
        view.setBackgroundColor(0xB0000000);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
    }
}
