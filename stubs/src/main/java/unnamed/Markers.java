// Заменитель: Composer.Empty из Jetpack Compose.
package unnamed;

public final class Markers {
    public static final Object EMPTY = new Object();

    private Markers() {
    }
}
