// Заменитель: SideEffect из Jetpack Compose — действие после того, как виды на месте.
package unnamed;

public final class Effects {
    private Effects() {
    }

    public static void sideEffect(Action effect, UiComposer composer) {
        composer.effects.add(effect);
    }
}
