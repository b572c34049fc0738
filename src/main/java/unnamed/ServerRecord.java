/*
 * Immutable record of a remembered terminal: host, user label, a lastSeen long, and the terminal's
 * name and id.
 */
package unnamed;

// Запомненный терминал
public final class ServerRecord {
    public final String host;
    public final String label;
    public final long lastSeen;
    public final String name;
    public final String terminalId;

    public ServerRecord(String host, String label, long lastSeen, String name, String terminalId) {
        this.host = host;
        this.label = label;
        this.lastSeen = lastSeen;
        this.name = name;
        this.terminalId = terminalId;
    }
}
