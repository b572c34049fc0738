// Заменитель: Composer из Jetpack Compose. Каждый проход строит виды заново: стек узлов,
// внизу корневой ContentView; запоминания и пропусков нет.
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;

public final class UiComposer {
    public final boolean inserting = true;
    public long keyHash;
    final ArrayList<Action> effects = new ArrayList<>();
    private final ContentView root;
    private final ArrayList<ViewGroup> nodes = new ArrayList<>();
    private final HashMap<Object, Object> provided = new HashMap<>();

    UiComposer(ContentView root) {
        this.root = root;
        nodes.add(root);
    }

    ViewGroup node() {
        return nodes.get(nodes.size() - 1);
    }

    public void createNode(NodeFactory factory) {
        ViewGroup node = factory.create(root.getContext());
        place(node);
        nodes.add(node);
    }

    public void end(boolean node) {
        if (node) nodes.remove(nodes.size() - 1);
    }

    // Кладёт готовый вид Android в текущий узел
    public void place(View view) {
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        ViewGroup node = node();
        if (view.getLayoutParams() == null && node instanceof FrameLayout) {
            Object policy = node.getTag();
            view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, policy instanceof LayoutPolicy ? ((LayoutPolicy) policy).gravity : -1));
        }
        node.addView(view);
    }

    // Задаёт значение CompositionLocal для всего, что строится дальше
    public void provide(Object local, Object value) {
        provided.put(local, value);
    }

    public Object current(Object local) {
        // The view and density locals ignore anything passed to provide(), while in Compose a
        // provided value overrides them.
        if (local == AndroidLocals.view) return root;
        if (local == UiLocals.density) return new PixelDensity(root.getResources().getDisplayMetrics().density);
        return provided.get(local);
    }

    public LocalValues locals() {
        return null;
    }

    public boolean changed(Object value) {
        return true;
    }

    public boolean changedFlag(boolean value) {
        return true;
    }

    public boolean shouldRun(int skipped, boolean dirty) {
        return true;
    }

    public Object remembered() {
        return Markers.EMPTY;
    }

    public void remember(Object value) {
    }

    public void beginRestart(int key) {
    }

    /**
     * Always null, so callers never register an update lambda. Compose returns a scope when the
     * group read state; here a state change rebuilds the whole tree instead.
     */
    public RestartScope endRestart() {
        return null;
    }

    public void beginGroup(int key) {
    }

    public void beginKeyed(int key, int kind, Object objectKey, Object aux) {
    }

    public void beginNode() {
    }

    public void useNode() {
    }

    public void skip() {
    }
}
