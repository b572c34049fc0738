/*
 * Builds overlay UI from plain Android views inside a UiComposer. open creates three nested nodes:
 * a full-screen scrim, a ScrollView and a vertical panel. close ends those three, so each open
 * needs one close, and any node created between them must be ended first, as portDialog does with
 * its button row. Leaf helpers create views with the Context of the View under AndroidLocals.view
 * and place them into the current node. Colours come from the Palette under PaletteLocal.current.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

// Общие части оверлеев, построенные из обычных видов Android
public final class Widgets {
    private Widgets() {
    }

    public static UiModifier materialize(UiComposer composer, UiModifier modifier) {
        return modifier;
    }

    static Palette palette(UiComposer composer) {
        // The Palette is looked up on every call, so overlays built after a theme change use the
        // new colours.
        return (Palette) composer.current(PaletteLocal.current);
    }

    static Context context(UiComposer composer) {
        return ((View) composer.current(AndroidLocals.view)).getContext();
    }

    // Затемнение на весь экран и панель посередине; панель становится текущим узлом до close
    static LinearLayout open(UiComposer composer, String title, Action onDismiss) {
        Palette palette = palette(composer);
        // The scrim is clickable so taps do not reach the board below; it is not focusable so
        // D-pad focus lands on panel buttons.
        composer.createNode(context -> {
            FrameLayout scrim = new FrameLayout(context);
            scrim.setClickable(true);
            scrim.setFocusable(false);
            if (onDismiss != null) scrim.setOnClickListener(view -> onDismiss.invoke());
            return scrim;
        });
        // Both settings go onto composer.node() right after the scrim is created: a centring
        // policy and a full-size background fill.
        Toolkit.applySetting(NodeSetup.setPolicy, composer, BoxPolicy.of(NodeSetup.center, false));
        Toolkit.applySetting(NodeSetup.setModifier, composer, CommonTools.background(SizeModifiers.fill, 0xA0000000, UiMisc.rectShape));
        composer.createNode(context -> {
            // Фокус берут кнопки панели, а не сама прокрутка
            ScrollView scroll = new ScrollView(context);
            scroll.setFocusable(false);
            return scroll;
        });
        composer.createNode(context -> row(context, LinearLayout.VERTICAL));
        // The panel is the node just created; text, button and field calls after open place their
        // views into it.
        LinearLayout panel = (LinearLayout) composer.node();
        // 20 dp padding and a 420 dp minimum width, e.g. 40 px and 840 px at density 2.
        int padding = dp(panel.getContext(), 20);
        panel.setPadding(padding, padding, padding, padding);
        panel.setMinimumWidth(dp(panel.getContext(), 420));
        panel.setBackgroundColor(palette.surface);
        // The title uses 24 sp against 16 sp for body text; a null title adds no heading.
        if (title != null) text(composer, title, palette.text, 24);
        return panel;
    }

    static void close(UiComposer composer) {
        // Three ends match the three createNode calls in open: panel, ScrollView, then scrim.
        composer.end(true);
        composer.end(true);
        composer.end(true);
    }

    static LinearLayout row(Context context, int orientation) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        // Horizontal rows fill the width with wrapped height; vertical ones get no params here,
        // leaving them to their parent.
        if (orientation == LinearLayout.HORIZONTAL) {
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return layout;
    }

    static int dp(Context context, int value) {
        // Rounds dp times density, e.g. 20 dp at 1.5 gives 30 px and 6 dp at 1.75 gives 10.5,
        // rounded to 11 px.
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    static TextView text(UiComposer composer, CharSequence text, int color, int size) {
        TextView view = new TextView(context(composer));
        view.setText(text);
        view.setTextColor(color);
        // The one-argument setTextSize takes sp, so text follows the user's font scale.
        view.setTextSize(size);
        int padding = dp(view.getContext(), 6);
        view.setPadding(padding, padding, padding, padding);
        composer.place(view);
        return view;
    }

    // Кнопка с заливкой; в фокусе и при нажатии её обводит рамка цвета текста
    static Button button(UiComposer composer, CharSequence label, int fill, int textColor, Action action) {
        Button button = new Button(context(composer));
        button.setText(label);
        button.setAllCaps(false);
        button.setTextColor(textColor);
        StateListDrawable states = new StateListDrawable();
        // StateListDrawable uses the first matching entry, so focused and pressed come first. The
        // empty state set, which matches anything, must stay last. Focus and press draw a ring in
        // the text colour; the default ring uses the fill colour, so only the ring's colour
        // changes.
        states.addState(new int[]{android.R.attr.state_focused}, shape(fill, textColor, button.getContext()));
        states.addState(new int[]{android.R.attr.state_pressed}, shape(fill, textColor, button.getContext()));
        states.addState(new int[0], shape(fill, fill, button.getContext()));
        button.setBackground(states);
        button.setOnClickListener(view -> action.invoke());
        // Full width with a 6 dp top margin; portDialog later casts these LinearLayout params to
        // change width and weight.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(button.getContext(), 6);
        button.setLayoutParams(params);
        composer.place(button);
        return button;
    }

    static Button button(UiComposer composer, CharSequence label, Action action) {
        Palette palette = palette(composer);
        // Plain buttons fill with the palette background and use the text colour for label and
        // focus ring.
        return button(composer, label, palette.background, palette.text, action);
    }

    // Вариант выбора: текущий залит цветом акцента
    static Button option(UiComposer composer, CharSequence label, boolean selected, Action action) {
        Palette palette = palette(composer);
        // Selected: accent fill with white text; otherwise the plain colours.
        return selected ? button(composer, label, palette.accent, Color.WHITE, action) : button(composer, label, action);
    }

    /**
     * Rounded 8 dp corners and a 3 dp ring in the given colour.
     */
    private static GradientDrawable shape(int fill, int ring, Context context) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fill);
        shape.setCornerRadius(dp(context, 8));
        shape.setStroke(dp(context, 3), ring);
        return shape;
    }

    /**
     * Single-line field in palette colours; input type is left to the caller, as portDialog sets
     * digits.
     */
    static EditText field(UiComposer composer, String text, String hint) {
        Palette palette = palette(composer);
        EditText field = new EditText(context(composer));
        field.setSingleLine(true);
        field.setText(text);
        field.setHint(hint);
        field.setTextColor(palette.text);
        field.setHintTextColor(palette.muted);
        composer.place(field);
        return field;
    }

    // Каждое изменение текста поля передаётся onInput
    static void onText(EditText field, ValueAction onInput) {
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // Runs after each edit. field() sets its initial text before this watcher is
                // attached, so the starting value is never reported.
                onInput.invoke(text.toString());
            }
        });
    }

    // Диалог порта: строка терминала, поле, ошибка и кнопки Сохранить, По умолчанию, Отмена
    public static void portDialog(String title, String terminal, String input, String hint, String error, String save,
            String reset, String cancel, ValueAction onInput, Action onSave, Action onReset, Action onCancel,
            UiModifier modifier, List<FocusHandle> buttons, FocusHandle fieldFocus, ValueAction onFocusArea,
            UiComposer composer, int changed) {
        Palette palette = palette(composer);
        // No dismiss action, so a scrim tap does nothing and the dialog is left through its
        // buttons.
        open(composer, title, null);
        if (!StringTools.isBlank(terminal)) text(composer, terminal, palette.muted, 16);
        EditText field = field(composer, input, hint);
        // Number input limits the keyboard to digits but not the range; a value such as 70000
        // still reaches onInput and is checked elsewhere.
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        onText(field, onInput);
        // Reports focus gained and lost as true or false, so the caller knows when the field holds
        // focus.
        field.setOnFocusChangeListener((view, hasFocus) -> onFocusArea.invoke(hasFocus));
        fieldFocus.view = field;
        if (!StringTools.isBlank(error)) text(composer, error, palette.danger, 16);
        // A horizontal row becomes the current node, so the three buttons sit side by side;
        // buttons needs at least three handles.
        composer.createNode(context -> row(context, LinearLayout.HORIZONTAL));
        buttons.get(0).view = button(composer, save, palette.accent, Color.WHITE, onSave);
        buttons.get(1).view = button(composer, reset, onReset);
        buttons.get(2).view = button(composer, cancel, onCancel);
        for (FocusHandle handle : buttons) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) handle.view.getLayoutParams();
            // Width 0 with weight 1 splits the row equally, a third each; the loop reads every
            // handle's view, so any extra handle must already have one.
            params.width = 0;
            params.weight = 1;
        }
        // Ends the row first; otherwise close would end the row, ScrollView and panel and leave
        // the scrim open.
        composer.end(true);
        close(composer);
    }
}
