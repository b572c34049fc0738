// Заменитель: строковые функции стандартной библиотеки Kotlin (isBlank, trim, split).
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class StringTools {
    private StringTools() {
    }

    public static boolean isBlank(CharSequence text) {
        return trim(text).length() == 0;
    }

    /**
     * Uses Character.isWhitespace, so no-break spaces such as U+00A0 are kept, while Kotlin's trim
     * and isBlank strip them.
     */
    public static CharSequence trim(CharSequence text) {
        int start = 0;
        int end = text.length();
        while (start < end && Character.isWhitespace(text.charAt(start))) start++;
        while (end > start && Character.isWhitespace(text.charAt(end - 1))) end--;
        return text.subSequence(start, end);
    }

    // Как split(vararg Char) в Kotlin: режет по любому из символов, пустые части остаются
    public static List<String> split(CharSequence text, char[] delimiters) {
        ArrayList<String> parts = new ArrayList<>();
        int start = 0;
        for (int index = 0; index < text.length(); index++) {
            for (char delimiter : delimiters) {
                if (text.charAt(index) == delimiter) {
                    parts.add(text.subSequence(start, index).toString());
                    start = index + 1;
                    break;
                }
            }
        }
        parts.add(text.subSequence(start, text.length()).toString());
        return parts;
    }
}
