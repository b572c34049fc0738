/*
 * Checks, under Robolectric, how MainActivity shapes and tracks the board page in its WebView.
 * Before each test the activity is connected to the port of the Harness.Terminal rule. The tests
 * then drive the WebViewClient, the DSBridge JavaScript interface, the main looper and a
 * configuration change. They assert on the activity's public fields and on the shared preferences
 * it writes. Both the settings frames and the theme checks start from
 * stubs/terminal/settings.json.
 */
package com.zalberix.arrivals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.JsBridge;

@RunWith(RobolectricTestRunner.class)
public class LayoutTest {
    @Rule
    public final Harness.Terminal terminal = new Harness.Terminal();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void connect() {
        controller = Harness.connected(terminal.port());
        activity = controller.get();
    }

    private String frame() throws Exception {
        // Wraps the settings JSON as a TerminalSettingsUpdated message: type 1, with one argument
        // whose data field holds that JSON, ended by the U+001E record separator that closes each
        // frame.
        return "{\"type\":1,\"target\":\"TerminalSettingsUpdated\",\"arguments\":[{\"data\":"
                + Files.readString(Path.of("stubs/terminal/settings.json")) + "}]}\u001e";
    }

    @Test
    public void boardIsFetchedWithInjectedViewportAndKeepsNavigatedCode() throws Exception {
        String url = Harness.lastUrl(activity);
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // A hand-built main-frame GET for the board URL, with no headers, lets the test call
        // shouldInterceptRequest directly and read the page it returns.
        WebResourceRequest request = new WebResourceRequest() {
                    public Uri getUrl() {
                        return Uri.parse(url);
                    }

                    public boolean isForMainFrame() {
                        return true;
                    }

                    public boolean isRedirect() {
                        return false;
                    }

                    public boolean hasGesture() {
                        return false;
                    }

                    public String getMethod() {
                        return "GET";
                    }

                    public Map<String, String> getRequestHeaders() {
                        return Map.of();
                    }
                };
        WebResourceResponse response = client.shouldInterceptRequest(activity.webView, request);
        String html = new String(response.getData().readAllBytes(), StandardCharsets.UTF_8);
        // The viewport must carry the activity's own viewportWidth and not device-width, so the
        // page is laid out at that fixed width.
        assertTrue(html, html.contains("content=\"width=" + activity.viewportWidth + ", initial-scale="));
        assertTrue(html.contains("window.DSBridge") && html.contains("Табло 101"));
        assertFalse(html.contains("device-width"));

        // The flag is cleared first so that only the navigation below can set it again; the new
        // code 102 must also be stored as display_code.
        activity.serverReachable = false;
        shadowOf(activity.webView).performSuccessfulPageLoadClientCallbacks();
        activity.webView.loadUrl(url.replace("101", "102"));
        Harness.idle();
        assertEquals("102", Harness.prefs().getString("display_code", null));
        assertTrue(activity.serverReachable);

        // Неудачная загрузка: движок вызывает onPageFinished и после onReceivedError
        activity.serverReachable = false;
        client.onPageStarted(activity.webView, url, null);
        client.onReceivedError(activity.webView, request, new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_CONNECT;
            }

            public CharSequence getDescription() {
                return "net::ERR_CONNECTION_REFUSED";
            }
        });
        client.onPageFinished(activity.webView, url);
        // The error came before onPageFinished, so that callback must leave the flag false instead
        // of marking the terminal reachable as the successful load did.
        assertFalse(activity.serverReachable);
    }

    @Test
    public void settingsFrameFitsCanvasAndPanelChangeReusesIt() throws Exception {
        JsBridge bridge = (JsBridge) shadowOf(activity.webView).getJavascriptInterface("DSBridge");
        // Sending the same frame twice checks that a repeat leaves the canvas and the stored
        // values as one frame would.
        bridge.settings(frame());
        Harness.idle();
        bridge.settings(frame());
        Harness.idle();
        assertEquals(1280, activity.canvasWidth);
        assertEquals(720, activity.canvasHeight);
        // The resolutions are stored per display code as WIDTHxHEIGHT pairs joined by semicolons,
        // and the chosen canvas width is stored under canvas_w_101.
        assertEquals("1280x720;1920x1080;3840x2160", Harness.prefs().getString("res_101", ""));
        assertEquals(1280, Harness.prefs().getInt("canvas_w_101", 0));
        assertTrue((String) activity.statusText.getValue(), ((String) activity.statusText.getValue()).contains("1280×720"));

        // No frame follows the screen change, so the 1920×1080 canvas must be chosen from the
        // resolutions already received.
        RuntimeEnvironment.setQualifiers("w1600dp-h1000dp");
        controller.configurationChange();
        Harness.idle();
        assertEquals(1920, activity.canvasWidth);
        assertEquals(1080, activity.canvasHeight);
    }

    @Test
    public void boardWithoutThemeTimesOut() {
        // No settings frame is sent here, so after 31 s of main-looper time the status must show
        // the timeout text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(activity.getString(R.string.status_timeout), activity.statusText.getValue());
    }

    @Test
    public void resolutionsFollowDisplayThemeAndStandardCanvasCoversPanel() throws Exception {
        JSONObject settings = new JSONObject(Files.readString(Path.of("stubs/terminal/settings.json")));
        assertEquals(3, activity.parseResolutions(settings).size());
        // With themeId removed, the theme field decides the list: theme 2 gives 1080 and theme 9
        // gives 1920 as the first value of the first pair.
        settings.getJSONArray("displays").getJSONObject(0).remove("themeId");
        settings.getJSONArray("displays").getJSONObject(0).put("theme", 2);
        assertEquals(1080, (int) activity.parseResolutions(settings).get(0).first);
        settings.getJSONArray("displays").getJSONObject(0).put("theme", 9);
        assertEquals(1920, (int) activity.parseResolutions(settings).get(0).first);

        assertEquals(720, activity.targetWidth);
    }
}
