package com.zalberix.arrivals;

import android.graphics.Rect;
import android.view.View;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

// Заменитель движка WebView устройства в части фокуса: как на устройстве, запрос и поиск фокуса
// доходят до View. У Robolectric движок пустой, и WebView фокус не берёт и не находит.
@Implements(WebView.class)
public class WebViewFocusShadow extends ShadowWebView {
    @RealObject
    private WebView webView;

    @Implementation
    protected boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return webView.new PrivateAccess().super_requestFocus(direction, previouslyFocusedRect);
    }

    @Implementation
    protected View findFocus() {
        return webView.isFocused() ? webView : null;
    }
}
