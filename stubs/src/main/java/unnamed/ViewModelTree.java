// Заменитель: ViewTreeViewModelStoreOwner из AndroidX.
package unnamed;

import android.view.View;

import com.zalberix.arrivals.R;

public final class ViewModelTree {
    private ViewModelTree() {
    }

    public static Object find(View view) {
        // Any non-null tag counts here; AndroidX needs a ViewModelStoreOwner.
        return LifecycleTree.tag(view, R.id.view_tree_view_model_store_owner);
    }
}
