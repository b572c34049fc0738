package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

// WebView табло; берёт фокус, когда оверлеи закрыты, и в сенсорном режиме тоже
public final class SignageWebView extends WebView {
    public SignageWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }
}
