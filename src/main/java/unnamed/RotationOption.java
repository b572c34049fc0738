/*
 * One entry of the rotation dialog: the text shown and the angle in degrees that onChosen
 * receives.
 */
package unnamed;

// Положение панели в диалоге поворота
public final class RotationOption {
    public final String label;
    public final int degrees;

    public RotationOption(String label, int degrees) {
        this.label = label;
        this.degrees = degrees;
    }
}
