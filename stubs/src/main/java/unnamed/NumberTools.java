// Заменитель: String.toIntOrNull стандартной библиотеки Kotlin.
package unnamed;

public final class NumberTools {
    private NumberTools() {
    }

    public static Integer toIntOrNull(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
