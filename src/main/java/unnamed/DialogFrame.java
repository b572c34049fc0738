/*
 * Composes a dialog by opening it with the title and dismiss action, running the body lambda and
 * then the buttons lambda inside it, and closing it.
 */
package unnamed;

// Рамка диалога: заголовок, содержимое и кнопки
public final class DialogFrame {
    private DialogFrame() {
    }

    public static void show(String title, Action onDismiss, UiModifier modifier, Object icon, ContentLambda body,
            boolean scrollable, ContentLambda buttons, UiComposer composer, int changed, int defaults) {
        Widgets.open(composer, title, onDismiss);
        body.invoke(null, composer, 0);
        buttons.invoke(null, composer, 0);
        Widgets.close(composer);
    }
}
