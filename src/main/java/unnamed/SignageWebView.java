package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

// WebView табло
public final class SignageWebView extends WebView {
    public SignageWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
