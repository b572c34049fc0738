// Заменитель: fillMaxSize и size из Jetpack Compose.
package unnamed;

public final class SizeModifiers {
    public static final UiModifier fill = new UiModifier(-1, -1, null, 0);

    private SizeModifiers() {
    }

    /**
     * Overwrites width and height and keeps only color and rotation, while Compose's size appends
     * a constraint to the modifier chain.
     */
    public static UiModifier sized(UiModifier modifier, float width, float height) {
        return new UiModifier(width, height, modifier.color, modifier.rotation);
    }
}
