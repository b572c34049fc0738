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
        MainActivity a = activity;
        switch (id) {
            case 0 -> {
                a.closeMenu();
                a.showScreenChooser();
            }
            case 1 -> {
                a.closeMenu();
                a.showScreen("terminal-chooser");
                a.publishServerList("");
            }
            case 2, 27 -> a.showPortDialog();
            case 3, 11 -> a.showExitDialog();
            case 8 -> open(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + a.getPackageName())));
            case 9 -> a.startActivity(new Intent(Settings.ACTION_SETTINGS));
            case 10 -> {
                a.prefs.edit().putBoolean("dark_theme", !MainActivity.darkTheme).commit();
                a.recreate();
            }
            case 12 -> a.rescanServers();
            case 13 -> {
                a.refreshing = true;
                a.refreshFailed = false;
                a.publishChooserState();
                a.connect();
            }
            case 14 -> a.handleBackPress();
            case 15 -> a.sheetOpen.setValue(Boolean.TRUE);
            case 16 -> a.sheetOpen.setValue(Boolean.FALSE);
            case 17 -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    RoleManager roleManager = a.getSystemService(RoleManager.class);
                    a.startActivityForResult(roleManager.createRequestRoleIntent(RoleManager.ROLE_HOME), 1);
                } else {
                    open(new Intent(Settings.ACTION_HOME_SETTINGS));
                }
            }
            case 18 -> a.closeMenu();
            case 19 -> a.closeRotationDialog();
            case 20 -> {
                // Окно выхода вернётся, когда пользователь вернётся из настроек
                a.exitDialogOnResume = true;
                a.exitDialogOpen.setValue(Boolean.FALSE);
                open(new Intent(Settings.ACTION_HOME_SETTINGS));
            }
            case 21, 23 -> a.exitDialogOpen.setValue(Boolean.FALSE);
            case 22 -> a.finish();
            case 24 -> savePort(NumberTools.toIntOrNull((String) a.portInput.getValue()));
            case 25 -> savePort(9114);
            case 26 -> closePortDialog();
            case 28 -> a.showScreen("settings");
            case 29 -> a.showRotationDialog();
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

    private void closePortDialog() {
        activity.portDialogOpen.setValue(Boolean.FALSE);
        activity.portFieldFocused = false;
    }

    // Сохраняет порт; терминалы, найденные на прежнем порту, забываются
    private void savePort(Integer port) {
        MainActivity a = activity;
        if (port == null || port < 1 || port > 65535) {
            a.portError.setValue(a.getString(R.string.port_error));
            return;
        }
        closePortDialog();
        if (port != a.serverPort) {
            a.knownHosts = Collections.emptyList();
            a.serverReachable = false;
        }
        a.serverPort = port;
        a.prefs.edit().putInt("server_port", port).commit();
        a.connect();
    }
}
