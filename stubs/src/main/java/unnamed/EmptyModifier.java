// Заменитель: Modifier.Companion из Jetpack Compose.
package unnamed;

public final class EmptyModifier {
    public static final UiModifier instance = new UiModifier(Float.NaN, Float.NaN, null, 0);

    private EmptyModifier() {
    }
}
