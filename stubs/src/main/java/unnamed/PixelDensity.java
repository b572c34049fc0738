// Заменитель: Density из Jetpack Compose.
package unnamed;

public final class PixelDensity {
    private final float density;

    public PixelDensity(float density) {
        this.density = density;
    }

    public float toDp(int pixels) {
        return pixels / density;
    }
}
