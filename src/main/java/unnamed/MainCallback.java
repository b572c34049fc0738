package unnamed;

import android.util.Pair;

import com.zalberix.arrivals.MainActivity;
import com.zalberix.arrivals.R;

// Обратные вызовы поиска, выбора и диалогов
public final class MainCallback implements ValueAction {
    private final MainActivity activity;
    private final byte id;

    public MainCallback(MainActivity activity, byte id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public Object invoke(Object value) {
        MainActivity a = activity;
        switch (id) {
            case 0 -> {
                a.searchingHosts = false;
                if (a.prefs.getString("server_host", null) == null) {
                    a.setStatus(a.getString(R.string.status_not_found), SearchStatus.NOT_FOUND);
                }
                a.publishServerList("");
            }
            case 1 -> {
                a.searchingHosts = false;
                a.publishServerList("");
            }
            case 2 -> {
                a.selectServer((String) value);
                a.connect();
                a.showScreenChooser();
            }
            case 3 -> {
                a.prefs.edit().putString("display_code", (String) value).commit();
                a.validateDisplayCode(a.displays);
                a.closeChooser();
                a.loadPage(false);
            }
            case 4 -> {
                Pair<?, ?> renamed = (Pair<?, ?>) value;
                a.updateServer((String) renamed.first, new TerminalInfo((String) renamed.second, ""), true);
            }
            case 5 -> {
                int rotation = (Integer) value / 90;
                a.prefs.edit().putInt("tv_rotation", rotation).commit();
                a.rotationState.setValue(rotation);
                a.closeRotationDialog();
                a.updateWindowSize();
                a.checkPanelSize();
            }
            case 6 -> a.portInput.setValue(((String) value).replaceAll("[^0-9]", ""));
            case 7 -> a.portFieldFocused = (Boolean) value;
            default -> {
            }
        }
        return null;
    }
}
