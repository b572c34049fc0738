/*
 * Renders the rotation overlay: a muted hint, one button per option and a Close button. The option
 * whose index equals rotation is filled with the accent colour and gets a check mark. Picking an
 * option passes its degrees, not its index, to onChosen.
 */
package unnamed;

import com.zalberix.arrivals.R;

import java.util.List;

// Диалог поворота: четыре положения, текущее отмечено
public final class RotationDialog {
    private RotationDialog() {
    }

    public static void show(String title, String hint, List<RotationOption> options, int rotation, ValueAction onChosen,
            Action onClose, UiModifier modifier, String draft, UiComposer composer, int changed) {
        Palette palette = Widgets.palette(composer);
        Widgets.open(composer, title, onClose);
        Widgets.text(composer, hint, palette.muted, 16);
        for (int index = 0; index < options.size(); index++) {
            RotationOption option = options.get(index);
            // Builds a label such as "На боку · 90°".
            String label = option.label + " · " + option.degrees + "°";
            // rotation is an index into options, so with four options it runs 0–3; a value outside
            // that range marks no option.
            Widgets.option(composer, index == rotation ? "✓ " + label : label, index == rotation,
                    () -> onChosen.invoke(option.degrees));
        }
        Widgets.button(composer, Widgets.context(composer).getString(R.string.action_close), onClose);
        Widgets.close(composer);
    }
}
