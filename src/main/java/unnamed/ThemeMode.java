/*
 * Selects the dark or the light Palette for the overlays.
 */
package unnamed;

public enum ThemeMode {
    DARK, LIGHT
}
