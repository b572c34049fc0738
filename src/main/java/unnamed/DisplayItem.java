/*
 * Immutable row data for the display chooser; ChooserScreen formats name, code and theme into the
 * option label and marks the row when selected.
 */
package unnamed;

// Строка списка табло в выборе экрана
public final class DisplayItem {
    public final String code;
    public final String name;
    public final String theme;
    public final boolean selected;

    public DisplayItem(String code, String name, String theme, boolean selected) {
        this.code = code;
        this.name = name;
        this.theme = theme;
        this.selected = selected;
    }
}
