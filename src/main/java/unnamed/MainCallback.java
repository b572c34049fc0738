/*
 * Dispatches value callbacks by the byte id fixed at construction. Each branch casts the value to
 * the type it expects, and the method always returns null. Ids 0 and 1 end a host search, 2 and 3
 * apply a chosen terminal or display, 4 renames a terminal, 5 sets rotation, and 6 and 7 track the
 * port field.
 */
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
        switch (id) {
            case 0 -> {
                activity.searchingHosts = false;
                // The not-found status is shown only when no server host has been saved.
                if (activity.prefs.getString("server_host", null) == null) {
                    activity.setStatus(activity.getString(R.string.status_not_found), SearchStatus.NOT_FOUND);
                }
                activity.publishServerList("");
            }
            case 1 -> {
                activity.searchingHosts = false;
                activity.publishServerList("");
            }
            case 2 -> {
                activity.selectServer((String) value);
                activity.connect();
                activity.showScreenChooser();
            }
            case 3 -> {
                // The code is saved first, then checked against the known displays, and only then
                // is the chooser closed and the page reloaded.
                activity.prefs.edit().putString("display_code", (String) value).commit();
                activity.validateDisplayCode(activity.displays);
                activity.closeChooser();
                activity.loadPage(false);
            }
            case 4 -> {
                Pair<?, ?> renamed = (Pair<?, ?>) value;
                // A rename carries the new name with an empty id.
                activity.updateServer((String) renamed.first, new TerminalInfo((String) renamed.second, ""), true);
            }
            case 5 -> {
                // Degrees become quarter turns; for example, 270 becomes 3, which is stored and
                // published before the window size is recomputed and the panel size is checked.
                int rotation = (Integer) value / 90;
                activity.prefs.edit().putInt("tv_rotation", rotation).commit();
                activity.rotationState.setValue(rotation);
                activity.closeRotationDialog();
                activity.updateWindowSize();
                activity.checkPanelSize();
            }
            // Strips every non-digit, so "91a14" becomes "9114".
            case 6 -> activity.portInput.setValue(((String) value).replaceAll("[^0-9]", ""));
            case 7 -> activity.portFieldFocused = (Boolean) value;
            default -> {
            }
        }
        return null;
    }
}
