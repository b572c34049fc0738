// Заменитель: Modifier из Jetpack Compose: размер (dp), фон и поворот узла.
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class UiModifier {
    // NaN — по содержимому, -1 — на весь родитель
    final float width;
    final float height;
    final Integer color;
    final float rotation;

    UiModifier(float width, float height, Integer color, float rotation) {
        this.width = width;
        this.height = height;
        this.color = color;
        this.rotation = rotation;
    }

    void applyTo(View view) {
        float density = view.getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = pixels(width, density);
        params.height = pixels(height, density);
        // Setting gravity moves the node to the parent's center, while Compose's rotate only
        // changes drawing and leaves the layout position alone.
        if (rotation != 0 && params instanceof FrameLayout.LayoutParams) {
            // Повёрнутый узел вращается вокруг центра родителя
            ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
        }
        view.setLayoutParams(params);
        view.setRotation(rotation);
        if (color != null) view.setBackgroundColor(color);
    }

    private static int pixels(float size, float density) {
        if (Float.isNaN(size)) return ViewGroup.LayoutParams.WRAP_CONTENT;
        return size < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : Math.round(size * density);
    }
}
