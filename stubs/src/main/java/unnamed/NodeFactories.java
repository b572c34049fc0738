// Заменитель: ComposeUiNode.Constructor из Jetpack Compose: узел — FrameLayout.
package unnamed;

import android.widget.FrameLayout;

public final class NodeFactories {
    public static final NodeFactory layoutNode = FrameLayout::new;

    private NodeFactories() {
    }
}
