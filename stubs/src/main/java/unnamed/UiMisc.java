// Заменитель: мелочи Jetpack Compose и Kotlin (roundToInt, RectangleShape, composableLambda).
package unnamed;

public final class UiMisc {
    public static final Object rectShape = new Object();

    private UiMisc() {
    }

    public static int round(float value) {
        return Math.round(value);
    }

    public static ContentLambda lambda(int key, UiBlock block, UiComposer composer) {
        return new ContentLambda(key, true, block);
    }
}
