// Заменитель: ComposeView из Jetpack Compose. Строит содержимое в себя и перестраивает его
// целиком по изменению StateValue; фокус и курсор поля ввода переживают перестройку.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class ContentView extends FrameLayout {
    /**
     * Only the view that last called setContent is rebuilt, whereas Compose recomposes every part
     * whose state reads changed.
     */
    private static volatile ContentView live;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean pending;
    private ContentLambda content;

    public ContentView(Context context) {
        super(context);
    }

    static void requestRebuild() {
        ContentView view = live;
        if (view != null && view.content != null && !view.pending) {
            view.pending = true;
            view.handler.post(view::rebuild);
        }
    }

    /**
     * Empty in this stub; ComposeView builds its composition under the given parent.
     */
    public void setParentCompositionContext(Object parent) {
    }

    public void setContent(ContentLambda content) {
        this.content = content;
        live = this;
        rebuild();
    }

    private void rebuild() {
        pending = false;
        ArrayList<Integer> path = new ArrayList<>();
        View focused = findFocus();
        int selection = focused instanceof EditText ? ((EditText) focused).getSelectionStart() : -1;
        for (View view = focused; view != null && view != this; view = (View) view.getParent()) {
            path.add(0, ((ViewGroup) view.getParent()).indexOfChild(view));
        }
        removeAllViews();
        UiComposer composer = new UiComposer(this);
        content.invoke(null, composer, 0);
        View target = focused == null ? null : this;
        for (int index : path) {
            target = target instanceof ViewGroup && index < ((ViewGroup) target).getChildCount()
                    ? ((ViewGroup) target).getChildAt(index) : null;
        }
        if (target != null) {
            target.requestFocus();
            if (target instanceof EditText && selection >= 0) {
                EditText field = (EditText) target;
                field.setSelection(Math.min(selection, field.length()));
            }
        }
        for (Action effect : composer.effects) effect.invoke();
    }
}
