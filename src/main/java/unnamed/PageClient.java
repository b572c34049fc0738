/*
 * Loads pages of the selected terminal itself so their HTML can be rewritten by
 * activity.injectViewport before the WebView sees it. It also turns page callbacks into activity
 * state. onPageStarted clears the error flag and records the display code from the URL.
 * onReceivedError sets the flag and a status line for main-frame failures. onPageFinished marks
 * the server reachable only if no error came in between.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalberix.arrivals.MainActivity;
import com.zalberix.arrivals.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

// Загружает документ табло сам, чтобы подменить viewport и добавить скрипт моста
public final class PageClient extends WebViewClient {
    private final MainActivity activity;
    // Загрузка не удалась: onPageFinished приходит и после ошибки
    private boolean failed;

    public PageClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        // Subframes, subresources, non-GET requests and URLs of any other host or port return
        // null, so the WebView fetches them normally.
        if (!request.isForMainFrame() || !"GET".equals(request.getMethod())
                || !UrlCheck.isServerUrl(activity.serverPort, url, activity.serverHost)) {
            return null;
        }
        try {
            byte[] page = activity.injectViewport(ConnectTask.fetch(url)).getBytes(StandardCharsets.UTF_8);
            return new WebResourceResponse("text/html", "UTF-8", new ByteArrayInputStream(page));
        } catch (IOException e) {
            // When the fetch fails, null lets the WebView try the URL itself instead of showing an
            // empty page.
            return null;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        failed = false;
        activity.saveDisplayCodeFromUrl(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!failed) activity.serverReachable = true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Errors of images or scripts are ignored, so only a failed main document counts as a
        // failed load.
        if (request.isForMainFrame()) {
            failed = true;
            activity.setStatus(activity.getString(R.string.status_page_error, error.getDescription()), null);
        }
    }
}
