/*
 * Builds one of three panels through the composer, chosen by the screen string: the terminal
 * chooser, the display chooser, or settings for any other value. Each panel is opened with
 * Widgets.open, filled with text, options and buttons wired to the passed callbacks, given a back
 * button and then closed. On the display chooser a second settings sheet may be composed after the
 * panel. The static drafts map keeps typed terminal names per host across rebuilds. The panel is
 * made unfocusable while a dialog or sheet covers it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalberix.arrivals.R;

import java.util.HashMap;
import java.util.List;

// Экраны выбора терминала, выбора табло и настроек
public final class ChooserScreen {
    // Набранные, но ещё не сохранённые имена терминалов: список перестраивается при каждом изменении
    private static final HashMap<String, String> drafts = new HashMap<>();

    private ChooserScreen() {
    }

    /**
     * Every branch assigns panel and opens exactly one panel, so the shared back button and close
     * after the switch land in whichever panel was opened.
     */
    public static void show(String screen, ServerChooserModel serverModel, ScreenChooserModel screenModel,
            ValueAction onServerChosen, ValueAction onScreenChosen, Action onRescan, ValueAction onServerRenamed,
            Action onRefresh, Action onBack, List<SettingsItem> settingsItems, List<SettingsItem> fullSettingsItems,
            boolean sheetVisible, Action onOpenSheet, Action onCloseSheet, boolean homeApp, Action onMakeHome,
            boolean overlayGranted, Action onAllowOverlay, Action onOpenSettings, boolean dark, Action onToggleTheme,
            UiModifier modifier, boolean overlayShown, Action onExit, UiComposer composer, int changed) {
        Palette palette = Widgets.palette(composer);
        Context context = Widgets.context(composer);
        LinearLayout panel;
        switch (screen) {
            case "terminal-chooser" -> {
                panel = Widgets.open(composer, context.getString(R.string.server_title), null);
                Widgets.text(composer, serverModel.portLabel, palette.muted, 16);
                Widgets.text(composer, serverModel.status, palette.text, 16);
                for (ServerCard card : serverModel.cards) {
                    // A blank label falls back to the host, then the address and the found and
                    // selected tags are appended; for example, a blank label on host h with found
                    // true gives "h", a newline, then the address followed by " · " and the found
                    // text.
                    String line = (StringTools.isBlank(card.label) ? card.host : card.label) + "\n" + card.address
                            + (card.found ? " · " + context.getString(R.string.server_card_found) : "")
                            + (card.selected ? " · " + context.getString(R.string.server_card_selected) : "");
                    Widgets.option(composer, line, card.selected, () -> onServerChosen.invoke(card.host));
                    // Opens a horizontal row that holds the name field and the rename button;
                    // composer.end(true) closes it at the end of each card.
                    composer.createNode(nodeContext -> Widgets.row(nodeContext, LinearLayout.HORIZONTAL));
                    // Shows this host's unsaved draft if there is one, otherwise the stored label,
                    // so a rebuild does not lose what was typed.
                    EditText name = Widgets.field(composer, drafts.getOrDefault(card.host, card.label),
                            context.getString(R.string.server_rename_hint));
                    // Zero width with weight 1 lets the field take whatever width the row has left
                    // after the button.
                    name.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                    // Each change stores the text under the host, and this is what the next
                    // rebuild reads back.
                    Widgets.onText(name, text -> drafts.put(card.host, (String) text));
                    Widgets.button(composer, context.getString(R.string.action_rename), () -> {
                        // The draft is dropped before the rename is reported, so later builds show
                        // the stored label; the new name is read from the field and sent as a
                        // host/name pair.
                        drafts.remove(card.host);
                        onServerRenamed.invoke(new Pair<>(card.host, name.getText().toString()));
                    })
                            .setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                    composer.end(true);
                }
                // The empty text is shown only when there are no cards and the text itself is not
                // blank.
                if (serverModel.cards.isEmpty() && !StringTools.isBlank(serverModel.emptyText)) {
                    Widgets.text(composer, serverModel.emptyText, palette.muted, 16);
                }
                Widgets.button(composer, context.getString(R.string.action_rescan), onRescan);
            }
            case "screen-chooser" -> {
                panel = Widgets.open(composer, context.getString(R.string.chooser_title), null);
                Widgets.text(composer, screenModel.subtitle, palette.text, 18);
                Widgets.text(composer, screenModel.status, palette.muted, 16);
                if (!StringTools.isBlank(screenModel.message)) {
                    Widgets.text(composer, screenModel.message, palette.danger, 16);
                }
                for (DisplayItem display : screenModel.displays) {
                    String line = context.getString(R.string.chooser_display_line, display.name, display.code, display.theme);
                    // The selected display gets a check-mark prefix in addition to the option's
                    // selected state.
                    Widgets.option(composer, display.selected ? "✓ " + line : line, display.selected,
                            () -> onScreenChosen.invoke(display.code));
                }
                if (screenModel.displays.isEmpty() && !StringTools.isBlank(screenModel.emptyText)) {
                    Widgets.text(composer, screenModel.emptyText, palette.muted, 16);
                }
                Widgets.button(composer, context.getString(R.string.action_refresh), onRefresh);
                Widgets.button(composer, context.getString(R.string.chooser_sheet), onOpenSheet);
            }
            // Any screen value other than the two chooser names ends up here, so an unknown name
            // shows settings.
            default -> {
                panel = Widgets.open(composer, context.getString(R.string.settings_title), null);
                items(composer, settingsItems);
                // These labels reflect current state: whether the app holds the home role, whether
                // overlay permission is granted, and which theme is active.
                Widgets.button(composer, context.getString(homeApp ? R.string.settings_home_held : R.string.settings_home),
                        onMakeHome);
                Widgets.button(composer, context.getString(overlayGranted ? R.string.settings_overlay_granted
                        : R.string.settings_overlay), onAllowOverlay);
                Widgets.button(composer, context.getString(R.string.settings_system), onOpenSettings);
                Widgets.button(composer, context.getString(dark ? R.string.settings_theme_dark : R.string.settings_theme_light),
                        onToggleTheme);
                Widgets.button(composer, context.getString(R.string.action_exit), palette.danger, Color.WHITE, onExit);
            }
        }
        // Added after the switch, so it belongs to whichever panel was opened.
        Widgets.button(composer, context.getString(R.string.action_back), onBack);
        Widgets.close(composer);
        // The sheet is built after the main panel closes, uses onCloseSheet as its dismiss action
        // and lists fullSettingsItems instead of the short list.
        if (sheetVisible && screen.equals("screen-chooser")) {
            Widgets.open(composer, context.getString(R.string.settings_title), onCloseSheet);
            items(composer, fullSettingsItems);
            Widgets.button(composer, context.getString(R.string.action_close), onCloseSheet);
            Widgets.close(composer);
        }
        // Под открытым диалогом или листом выбор не берёт фокус
        if (overlayShown || sheetVisible) unfocusable(panel);
    }

    /**
     * A blank value shows the title alone; otherwise the label is "title: value", so a title Port
     * with value 9114 gives "Port: 9114".
     */
    private static void items(UiComposer composer, List<SettingsItem> items) {
        for (SettingsItem item : items) {
            Widgets.button(composer, StringTools.isBlank(item.value) ? item.title : item.title + ": " + item.value, item.action);
        }
    }

    /**
     * Recurses depth-first through every descendant and clears focusability on each view, so
     * nothing inside the panel can take key focus.
     */
    private static void unfocusable(View view) {
        view.setFocusable(false);
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                unfocusable(((ViewGroup) view).getChildAt(index));
            }
        }
    }
}
