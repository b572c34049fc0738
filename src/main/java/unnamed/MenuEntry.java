/*
 * Immutable menu item data: the label shown, an int icon value, a style, and the action run when
 * the item is chosen.
 */
package unnamed;

// Пункт сервисного меню
public final class MenuEntry {
    public final String label;
    public final int icon;
    public final MenuStyle style;
    public final Action action;

    public MenuEntry(String label, int icon, MenuStyle style, Action action) {
        this.label = label;
        this.icon = icon;
        this.style = style;
        this.action = action;
    }
}
