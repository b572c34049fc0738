/*
 * Receives calls from page JavaScript, which arrive off the main thread, and posts all work to the
 * activity's main handler so that activity state is changed only there. settings parses a settings
 * frame, applies it to the current terminal when a host is set, and extracts theme resolutions.
 * themeResolutions wraps a bare theme payload into the same shape. wsSeen marks the server
 * reachable. Malformed JSON is dropped silently.
 */
package unnamed;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import com.zalberix.arrivals.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

// Объект DSBridge, которому внедрённый скрипт передаёт настройки терминала
public final class JsBridge {
    private final MainActivity activity;

    public JsBridge(MainActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void settings(String frame) {
        activity.mainHandler.post(() -> {
            try {
                JSONObject data = ConnectTask.parse(frame);
                if (activity.serverHost != null) ConnectTask.apply(activity, activity.serverHost, data);
                apply(activity.parseResolutions(data));
            } catch (JSONException ignored) {
            }
        });
    }

    // {id, res:[{width, height}]}
    @JavascriptInterface
    public void themeResolutions(String json) {
        activity.mainHandler.post(() -> {
            try {
                // Rebuilds the payload as a theme object holding the res array under
                // "resolutions", so parseResolutions reads it the same way as on the settings
                // path.
                JSONObject theme = new JSONObject().put("resolutions", new JSONObject(json).optJSONArray("res"));
                apply(activity.parseResolutions(new JSONObject().put("theme", theme)));
            } catch (JSONException ignored) {
            }
        });
    }

    @JavascriptInterface
    public void wsSeen() {
        activity.mainHandler.post(() -> activity.serverReachable = true);
    }

    /**
     * An empty list leaves the current resolutions untouched.
     */
    private void apply(ArrayList<Pair<Integer, Integer>> resolutions) {
        if (!resolutions.isEmpty()) activity.applyResolutions(resolutions);
    }
}
