// Заменитель: LocalDensity из Jetpack Compose.
package unnamed;

public final class UiLocals {
    public static final Object density = new Object();

    private UiLocals() {
    }
}
