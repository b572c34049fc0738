/*
 * Composes a confirmation dialog: the message, a danger-coloured confirm button with white text,
 * and a cancel button. onCancel is also given to Widgets.open as the dialog's dismiss action.
 */
package unnamed;

import android.graphics.Color;

// Окно подтверждения
public final class ConfirmDialog {
    private ConfirmDialog() {
    }

    public static void show(String title, String message, String confirm, String cancel, Action onConfirm,
            Action onCancel, UiModifier modifier, UiComposer composer, int changed) {
        Palette palette = Widgets.palette(composer);
        Widgets.open(composer, title, onCancel);
        Widgets.text(composer, message, palette.text, 18);
        Widgets.button(composer, confirm, palette.danger, Color.WHITE, onConfirm);
        Widgets.button(composer, cancel, onCancel);
        Widgets.close(composer);
    }
}
