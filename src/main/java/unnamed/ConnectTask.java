package unnamed;

import com.zalberix.arrivals.MainActivity;
import com.zalberix.arrivals.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

// Читает настройки терминала по HTTP и берёт терминал
public final class ConnectTask implements Runnable {
    private final String host;
    private final MainActivity activity;

    public ConnectTask(String host, MainActivity activity) {
        this.host = host;
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject settings;
        try {
            settings = parse(fetch("http://" + host + ":" + activity.serverPort + "/api/settings"));
        } catch (IOException | JSONException e) {
            settings = null;
        }
        JSONObject data = settings;
        activity.mainHandler.post(() -> {
            if (data == null) {
                if (activity.refreshing) {
                    activity.refreshing = false;
                    activity.refreshFailed = true;
                }
                activity.setStatus(activity.getString(R.string.status_unreachable, host), null);
                return;
            }
            activity.selectServer(host);
            apply(activity, host, data);
        });
    }

    static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        try (InputStream input = connection.getInputStream()) {
            return new String(input.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    // Разбирает сообщение TerminalSettingsUpdated так же, как внедрённый скрипт
    static JSONObject parse(String frame) throws JSONException {
        String text = frame.replace("\u001e", "").replace("\u0000", "");
        int first = text.lastIndexOf("{\"type\"");
        if (first > 0) text = text.substring(first);
        int last = text.lastIndexOf('}');
        if (last >= 0) text = text.substring(0, last + 1);
        JSONObject message = new JSONObject(text);
        JSONArray arguments = message.optJSONArray("arguments");
        JSONObject argument = arguments != null ? arguments.optJSONObject(0) : null;
        JSONObject data = argument != null ? argument.optJSONObject("data") : null;
        if (data == null) data = message.optJSONObject("data");
        return data != null ? data : new JSONObject();
    }

    // Имя, идентификатор и табло терминала
    static void apply(MainActivity activity, String host, JSONObject data) {
        activity.searchActive = false;
        activity.serverReachable = true;
        activity.refreshing = false;
        activity.refreshFailed = false;
        activity.updateServer(host, new TerminalInfo(data.optString("name"), data.optString("terminalId")), false);
        JSONArray themes = data.optJSONArray("displayThemes");
        JSONArray array = data.optJSONArray("displays");
        ArrayList<DisplayInfo> list = new ArrayList<>();
        for (int index = 0; array != null && index < array.length(); index++) {
            JSONObject display = array.optJSONObject(index);
            String code = display == null ? "" : display.optString("code");
            if (StringTools.isBlank(code)) continue;
            String name = display.optString("name");
            int themeId = display.optInt("themeId", display.optInt("theme", -1));
            String theme = "";
            for (int item = 0; themes != null && item < themes.length(); item++) {
                JSONObject candidate = themes.optJSONObject(item);
                if (candidate != null && candidate.optInt("id", -2) == themeId) theme = candidate.optString("name");
            }
            list.add(new DisplayInfo(code, StringTools.isBlank(name) ? code : name, theme));
        }
        activity.displays = list;
        activity.saveDisplayList(list);
        activity.validateDisplayCode(list);
        activity.searchStatusState.setValue(Boolean.FALSE);
        activity.publishChooserState();
        activity.publishServerList("");
    }
}
