// Заменитель: BoxScopeInstance из Jetpack Compose.
package unnamed;

public final class BoxContentScope {
    public static final BoxContentScope instance = new BoxContentScope();
}
