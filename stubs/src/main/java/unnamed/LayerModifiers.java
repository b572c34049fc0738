// Заменитель: Modifier.graphicsLayer из Jetpack Compose; из его параметров нужен только поворот.
package unnamed;

public final class LayerModifiers {
    private LayerModifiers() {
    }

    public static UiModifier layer(UiModifier modifier, float scaleX, float scaleY, float rotation, long origin,
            Object shape, boolean clip, long ambient, long spot, int defaults) {
        return new UiModifier(modifier.width, modifier.height, modifier.color, rotation);
    }
}
