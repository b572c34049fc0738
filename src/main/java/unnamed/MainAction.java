/*
 * Dispatches button actions by the byte id fixed at construction, calling into the activity.
 * Several ids share one action, and unknown ids do nothing. Settings pages are opened through
 * open, which ignores a missing page. The port dialog's save path range-checks the input before
 * closing the dialog, storing the port and reconnecting.
 */
package unnamed;

import android.app.role.RoleManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.zalberix.arrivals.MainActivity;
import com.zalberix.arrivals.R;

import java.util.Collections;

// Действия кнопок меню, выбора, настроек и диалогов
public final class MainAction implements Action {
    private final MainActivity activity;
    private final byte id;

    public MainAction(MainActivity activity, byte id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void invoke() {
        switch (id) {
            case 0 -> {
                activity.closeMenu();
                activity.showScreenChooser();
            }
            case 1 -> {
                activity.closeMenu();
                activity.showScreen("terminal-chooser");
                activity.publishServerList("");
            }
            // Ids 2 and 27 both open the port dialog, just as 3 and 11 both open the exit dialog.
            case 2, 27 -> activity.showPortDialog();
            case 3, 11 -> activity.showExitDialog();
            case 8 -> open(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
            case 9 -> activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
            case 10 -> {
                // commit writes synchronously before recreate is called, so the flipped flag is
                // already stored when the activity is rebuilt.
                activity.prefs.edit().putBoolean("dark_theme", !MainActivity.darkTheme).commit();
                activity.recreate();
            }
            case 12 -> activity.rescanServers();
            case 13 -> {
                // Marks a refresh as running and publishes it before connecting; ConnectTask later
                // clears the flag on success or turns it into refreshFailed when the host is
                // unreachable.
                activity.refreshing = true;
                activity.refreshFailed = false;
                activity.publishChooserState();
                activity.connect();
            }
            case 14 -> activity.handleBackPress();
            case 15 -> activity.sheetOpen.setValue(Boolean.TRUE);
            case 16 -> activity.sheetOpen.setValue(Boolean.FALSE);
            case 17 -> {
                // The home role request needs Android 10 (Q); older systems get the home settings
                // page instead, which open tolerates being absent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    RoleManager roleManager = activity.getSystemService(RoleManager.class);
                    // Request code 1 identifies this request when the activity result comes back.
                    activity.startActivityForResult(roleManager.createRequestRoleIntent(RoleManager.ROLE_HOME), 1);
                } else {
                    open(new Intent(Settings.ACTION_HOME_SETTINGS));
                }
            }
            case 18 -> activity.closeMenu();
            case 19 -> activity.closeRotationDialog();
            case 20 -> {
                // Окно выхода вернётся, когда пользователь вернётся из настроек
                activity.exitDialogOnResume = true;
                activity.exitDialogOpen.setValue(Boolean.FALSE);
                open(new Intent(Settings.ACTION_HOME_SETTINGS));
            }
            // Ids 21 and 23 only hide the exit dialog, without the resume flag set by 20.
            case 21, 23 -> activity.exitDialogOpen.setValue(Boolean.FALSE);
            case 22 -> activity.finish();
            // The text in the port field is converted here and range-checked by savePort.
            case 24 -> savePort(NumberTools.toIntOrNull((String) activity.portInput.getValue()));
            case 25 -> savePort(9114);
            case 26 -> activity.closePortDialog();
            case 28 -> activity.showScreen("settings");
            case 29 -> activity.showRotationDialog();
            default -> {
            }
        }
    }

    // Этих страниц настроек нет на многих телевизорах
    private void open(Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    // Сохраняет порт; терминалы, найденные на прежнем порту, забываются
    private void savePort(Integer port) {
        // Only 1 to 65535 passes; null, 0 or 70000 set the error text and return early, leaving
        // the dialog open.
        if (port == null || port < 1 || port > 65535) {
            activity.portError.setValue(activity.getString(R.string.port_error));
            return;
        }
        activity.closePortDialog();
        // Known hosts were found on the old port, so a change clears them and marks the server
        // unreachable; saving the same port keeps them.
        if (port != activity.serverPort) {
            activity.knownHosts = Collections.emptyList();
            activity.serverReachable = false;
        }
        // The port is stored and connect runs even when the port did not change.
        activity.serverPort = port;
        activity.prefs.edit().putInt("server_port", port).commit();
        activity.connect();
    }
}
