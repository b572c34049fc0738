// Заменитель: ViewTreeSavedStateRegistryOwner из AndroidX.
package unnamed;

import android.view.View;

import com.zalberix.arrivals.R;

public final class SavedStateTree {
    private SavedStateTree() {
    }

    public static Object find(View view) {
        // Any non-null tag counts here; AndroidX needs a SavedStateRegistryOwner.
        return LifecycleTree.tag(view, R.id.view_tree_saved_state_registry_owner);
    }
}
