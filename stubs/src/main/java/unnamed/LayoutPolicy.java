// Заменитель: MeasurePolicy из Jetpack Compose: здесь это выравнивание детей узла.
package unnamed;

public final class LayoutPolicy {
    public final int gravity;

    LayoutPolicy(int gravity) {
        this.gravity = gravity;
    }
}
