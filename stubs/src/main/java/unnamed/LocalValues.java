// Заменитель: CompositionLocalMap из Jetpack Compose.
package unnamed;

public final class LocalValues {
}
