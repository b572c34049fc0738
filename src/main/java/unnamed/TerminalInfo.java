package unnamed;

// Имя и идентификатор терминала из его настроек
public final class TerminalInfo {
    public final String name;
    public final String terminalId;

    public TerminalInfo(String name, String terminalId) {
        this.name = name;
        this.terminalId = terminalId;
    }
}
