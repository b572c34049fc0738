// Заменитель: Modifier.background из Jetpack Compose.
package unnamed;

public final class CommonTools {
    private CommonTools() {
    }

    /**
     * Ignores the shape, unlike Compose.
     */
    public static UiModifier background(UiModifier modifier, int color, Object shape) {
        return new UiModifier(modifier.width, modifier.height, color, modifier.rotation);
    }
}
