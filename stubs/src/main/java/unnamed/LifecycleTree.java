// Заменитель: ViewTreeLifecycleOwner из AndroidX: владелец из тега вида или его родителя.
package unnamed;

import android.view.View;

import com.zalberix.arrivals.R;

public final class LifecycleTree {
    private LifecycleTree() {
    }

    public static Object find(View view) {
        return tag(view, R.id.view_tree_lifecycle_owner);
    }

    static Object tag(View view, int key) {
        for (Object current = view; current instanceof View; current = ((View) current).getParent()) {
            Object owner = ((View) current).getTag(key);
            // Returns any non-null tag, while AndroidX skips tags that are not a LifecycleOwner.
            if (owner != null) return owner;
        }
        return null;
    }
}
