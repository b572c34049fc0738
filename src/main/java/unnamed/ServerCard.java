/*
 * Immutable data for one terminal card: host, label, address text, and flags for whether it was
 * found and whether it is selected.
 */
package unnamed;

// Карточка терминала в выборе терминала
public final class ServerCard {
    public final String host;
    public final String label;
    public final String address;
    public final boolean found;
    public final boolean selected;

    public ServerCard(String host, String label, String address, boolean found, boolean selected) {
        this.host = host;
        this.label = label;
        this.address = address;
        this.found = found;
        this.selected = selected;
    }
}
