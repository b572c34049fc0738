/*
 * Immutable set of six colour ints, with two shared instances for the dark and light themes;
 * overlays read the current one through PaletteLocal.current.
 */
package unnamed;

// Цвета оверлеев для тёмной и светлой темы
public final class Palette {
    public static final Palette DARK = new Palette(0xFF101418, 0xFF232A31, 0xFFF2F4F6, 0xFF9AA5B1, 0xFF2E7DD7, 0xFFD2322D);
    public static final Palette LIGHT = new Palette(0xFFF4F6F8, 0xFFFFFFFF, 0xFF14181C, 0xFF5B6570, 0xFF1F6FC5, 0xFFC62828);

    /**
     * background fills ordinary buttons, surface the overlay panel, and text colours titles and
     * plain button labels.
     */
    public final int background;
    public final int surface;
    public final int text;
    /**
     * muted serves subtitles and field hints, accent primary and selected buttons, and danger
     * error lines and dangerous entries.
     */
    public final int muted;
    public final int accent;
    public final int danger;

    public Palette(int background, int surface, int text, int muted, int accent, int danger) {
        this.background = background;
        this.surface = surface;
        this.text = text;
        this.muted = muted;
        this.accent = accent;
        this.danger = danger;
    }
}
