/*
 * Builds the service menu overlay inside the composer. Widgets.open starts a panel that closes on
 * a scrim tap through onClose. The panel then gets a muted subtitle, one "label: value" line per
 * info row and one button per entry. An optional rotation button and a Close button follow.
 * Widgets.close ends the panel, so every call between open and close places views into it.
 */
package unnamed;

import android.graphics.Color;
import android.widget.Button;

import com.zalberix.arrivals.R;

import java.util.List;

// Сервисное меню: сведения, пункты со значками, поворот (на телевизоре) и «Закрыть»
public final class MenuSheet {
    private MenuSheet() {
    }

    public static void show(String title, String subtitle, List<InfoRow> info, List<MenuEntry> entries, Action onClose,
            UiModifier modifier, Action onRotation, String rotationLabel, UiComposer composer, int changed) {
        Palette palette = Widgets.palette(composer);
        Widgets.open(composer, title, onClose);
        Widgets.text(composer, subtitle, palette.muted, 16);
        for (InfoRow row : info) {
            Widgets.text(composer, row.label + ": " + row.value, palette.text, 16);
        }
        for (MenuEntry entry : entries) {
            // NORMAL uses the palette's background fill and text colour. PRIMARY gets an accent
            // fill, and any other style (DANGER) a danger fill, both with white text.
            Button button = entry.style == MenuStyle.NORMAL ? Widgets.button(composer, entry.label, entry.action)
                    : Widgets.button(composer, entry.label, entry.style == MenuStyle.PRIMARY ? palette.accent : palette.danger,
                    Color.WHITE, entry.action);
            // The icon goes on the left of the label; a resource id of 0 means no drawable.
            button.setCompoundDrawablesWithIntrinsicBounds(entry.icon, 0, 0, 0);
        }
        String close = Widgets.context(composer).getString(R.string.action_close);
        // The rotation button appears only when a callback is given; its label becomes e.g.
        // "Поворот: 0°" when rotationLabel is "0°".
        if (onRotation != null) {
            String rotation = Widgets.context(composer).getString(R.string.menu_info_rotation);
            Widgets.button(composer, rotation + ": " + rotationLabel, onRotation);
        }
        Widgets.button(composer, close, onClose);
        Widgets.close(composer);
    }
}
