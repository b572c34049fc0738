/*
 * Immutable holder for the display chooser's data; the list reference is stored as given, so later
 * changes by its owner show through.
 */
package unnamed;

import java.util.List;

// Состояние выбора табло
public final class ScreenChooserModel {
    public final List<DisplayItem> displays;
    public final String subtitle;
    public final String status;
    public final String message;
    public final String emptyText;

    public ScreenChooserModel(List<DisplayItem> displays, String subtitle, String status, String message, String emptyText) {
        this.displays = displays;
        this.subtitle = subtitle;
        this.status = status;
        this.message = message;
        this.emptyText = emptyText;
    }
}
