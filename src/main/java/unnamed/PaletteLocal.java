package unnamed;

// Ключ палитры, которую задаёт корневое содержимое
public final class PaletteLocal {
    public static final Object current = new Object();

    private PaletteLocal() {
    }
}
