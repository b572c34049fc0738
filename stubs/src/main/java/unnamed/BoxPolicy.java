// Заменитель: maybeCachedBoxMeasurePolicy из Jetpack Compose.
package unnamed;

public final class BoxPolicy {
    private BoxPolicy() {
    }

    /**
     * Ignores propagateMinConstraints, unlike Compose.
     */
    public static LayoutPolicy of(int alignment, boolean propagateMinConstraints) {
        return new LayoutPolicy(alignment);
    }
}
