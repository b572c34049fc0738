// Заменитель: LocalView из Jetpack Compose.
package unnamed;

public final class AndroidLocals {
    public static final Object view = new Object();

    private AndroidLocals() {
    }
}
