/*
 * Immutable data for the terminal chooser: port label, card list as given, status text and the
 * text for no cards.
 */
package unnamed;

import java.util.List;

// Состояние выбора терминала
public final class ServerChooserModel {
    public final String portLabel;
    public final List<ServerCard> cards;
    public final String status;
    public final String emptyText;

    public ServerChooserModel(String portLabel, List<ServerCard> cards, String status, String emptyText) {
        this.portLabel = portLabel;
        this.cards = cards;
        this.status = status;
        this.emptyText = emptyText;
    }
}
