// Заменитель: сеттер свойства узла (ComposeUiNode.Set…) из Jetpack Compose.
package unnamed;

import android.view.ViewGroup;

public interface NodeSetter {
    void apply(ViewGroup node, Object value);
}
