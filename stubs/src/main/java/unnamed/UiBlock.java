// Заменитель: тип composable-функции Jetpack Compose (Composer, Int) -> Unit.
package unnamed;

public interface UiBlock {
    void invoke(UiComposer composer, int changed);
}
