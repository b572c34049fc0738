package unnamed;

// Состояние связи с терминалом
public enum SearchStatus {
    SEARCH, NOT_FOUND, LOST
}
