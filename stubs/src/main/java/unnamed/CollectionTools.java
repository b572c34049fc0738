// Заменитель: joinToString стандартной библиотеки Kotlin (вариант с параметрами по умолчанию).
package unnamed;

public final class CollectionTools {
    private CollectionTools() {
    }

    /**
     * The defaults mask is ignored, whereas Kotlin would use its default arguments.
     */
    public static String joinToString(Iterable<?> items, CharSequence separator, CharSequence prefix,
            CharSequence postfix, ValueAction transform, int defaults) {
        StringBuilder builder = new StringBuilder(prefix == null ? "" : prefix);
        String gap = "";
        for (Object item : items) {
            builder.append(gap).append(transform == null ? item : transform.invoke(item));
            gap = separator.toString();
        }
        return builder.append(postfix == null ? "" : postfix).toString();
    }
}
