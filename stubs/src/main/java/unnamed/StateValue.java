// Заменитель: MutableState из Jetpack Compose. Новое значение перестраивает живой ContentView.
package unnamed;

import java.util.Objects;

public final class StateValue {
    private volatile Object value;

    StateValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        if (Objects.equals(this.value, value)) return;
        this.value = value;
        ContentView.requestRebuild();
    }
}
