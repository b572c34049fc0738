// Заменитель: фабрика узла (ComposeUiNode.Constructor) из Jetpack Compose.
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

public interface NodeFactory {
    ViewGroup create(Context context);
}
