// Заменитель: функциональный тип Kotlin (T) -> R.
package unnamed;

public interface ValueAction {
    Object invoke(Object value);
}
