/*
 * Immutable settings row: title, current value, description, and the Action run when the row is
 * chosen.
 */
package unnamed;

// Пункт настроек
public final class SettingsItem {
    public final String title;
    public final String value;
    public final String description;
    public final Action action;

    public SettingsItem(String title, String value, String description, Action action) {
        this.title = title;
        this.value = value;
        this.description = description;
        this.action = action;
    }
}
