package unnamed;

// Табло терминала: код, имя и название темы
public final class DisplayInfo {
    public final String code;
    public final String name;
    public final String theme;

    public DisplayInfo(String code, String name, String theme) {
        this.code = code;
        this.name = name;
        this.theme = theme;
    }
}
