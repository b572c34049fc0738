// Заменитель: Api28Impl из AndroidX: окно занимает и область выреза экрана.
package unnamed;

import android.view.WindowManager;

public final class CutoutCompat {
    private CutoutCompat() {
    }

    public static void useShortEdges(WindowManager.LayoutParams attributes) {
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
