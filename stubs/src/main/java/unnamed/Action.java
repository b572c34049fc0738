// Заменитель: функциональный тип Kotlin () -> Unit.
package unnamed;

public interface Action {
    void invoke();
}
