// Заменитель: ScopeUpdateScope из Jetpack Compose.
package unnamed;

public final class RestartScope {
    public UiBlock update;
}
