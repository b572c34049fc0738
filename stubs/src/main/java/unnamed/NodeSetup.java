// Заменитель: Alignment и сеттеры ComposeUiNode из Jetpack Compose.
package unnamed;

import android.view.Gravity;

public final class NodeSetup {
    public static final int center = Gravity.CENTER;
    public static final int topStart = Gravity.TOP | Gravity.START;
    public static final NodeSetter setPolicy = (node, policy) -> node.setTag(policy);
    /**
     * Does nothing; Compose stores the composition locals and the key hash on the node.
     */
    public static final NodeSetter setLocals = (node, locals) -> { };
    public static final NodeSetter setKeyHash = (node, keyHash) -> { };
    public static final NodeSetter setModifier = (node, modifier) -> ((UiModifier) modifier).applyTo(node);

    private NodeSetup() {
    }
}
