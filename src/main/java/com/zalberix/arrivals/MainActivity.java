package com.zalberix.arrivals;

import android.app.role.RoleManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Action;
import unnamed.AndroidLocals;
import unnamed.BackCallback;
import unnamed.BarsController;
import unnamed.BarsController26;
import unnamed.BarsController35;
import unnamed.BarsControllerImpl;
import unnamed.BaseActivity;
import unnamed.BoxContentScope;
import unnamed.BoxPolicy;
import unnamed.ChooserScreen;
import unnamed.CollectionTools;
import unnamed.CommonTools;
import unnamed.ConfirmDialog;
import unnamed.ConnectTask;
import unnamed.ContentLambda;
import unnamed.ContentParams;
import unnamed.ContentRestart;
import unnamed.ContentView;
import unnamed.CutoutCompat;
import unnamed.DialogFrame;
import unnamed.DialogRestart;
import unnamed.DisplayInfo;
import unnamed.DisplayItem;
import unnamed.Effects;
import unnamed.EmptyModifier;
import unnamed.FocusEffect;
import unnamed.FocusHandle;
import unnamed.FunctionRef;
import unnamed.HomeExitBody;
import unnamed.HomeExitButtons;
import unnamed.HomeRole;
import unnamed.InfoRow;
import unnamed.JsBridge;
import unnamed.KeyboardControl;
import unnamed.LayerModifiers;
import unnamed.LayoutPolicy;
import unnamed.LifecycleTree;
import unnamed.LoadTimeout;
import unnamed.LocalValues;
import unnamed.LockScreenCompat;
import unnamed.MainAction;
import unnamed.MainCallback;
import unnamed.MainCommand;
import unnamed.MainContent;
import unnamed.MainTask;
import unnamed.Markers;
import unnamed.MenuEntry;
import unnamed.MenuSheet;
import unnamed.MenuStyle;
import unnamed.NodeFactories;
import unnamed.NodeFactory;
import unnamed.NodeSetter;
import unnamed.NodeSetup;
import unnamed.NumberTools;
import unnamed.PackedSize;
import unnamed.PageClient;
import unnamed.PairFormatter;
import unnamed.Palette;
import unnamed.PaletteLocal;
import unnamed.PixelDensity;
import unnamed.Resolutions;
import unnamed.RestartScope;
import unnamed.RotationDialog;
import unnamed.RotationOption;
import unnamed.SavedStateTree;
import unnamed.ScreenChooserModel;
import unnamed.SearchStatus;
import unnamed.ServerCard;
import unnamed.ServerChooserModel;
import unnamed.ServerRecord;
import unnamed.SettingsItem;
import unnamed.SignageWebView;
import unnamed.SizeModifiers;
import unnamed.StateValue;
import unnamed.StringTools;
import unnamed.TerminalInfo;
import unnamed.ThemeMode;
import unnamed.Toolkit;
import unnamed.TouchHandler;
import unnamed.UiCompat;
import unnamed.UiComposer;
import unnamed.UiLocals;
import unnamed.UiMisc;
import unnamed.UiModifier;
import unnamed.UrlCheck;
import unnamed.ValueAction;
import unnamed.ViewModelTree;
import unnamed.Widgets;

/**
 * Главный экран приложения: WebView со страницей табло и оверлеи
 * (меню, выбор табло и терминала, диалоги порта, поворота и выхода).
 */
public final class MainActivity extends BaseActivity {

    public static boolean darkTheme;

    public static final int[] ROTATIONS = {0, 90, 180, 270};

    public int retryCount;
    public int tapCount;
    public float touchStartX;
    public float touchStartY;
    public boolean exitDialogOnResume;
    public boolean portFieldFocused;
    public int focusedButton;
    public View focusView;
    public boolean retryScheduled;
    public String serverHost;
    public boolean serverReachable;
    public boolean resumeChooser;
    public String lastDisplayCode;
    public boolean refreshing;
    public boolean refreshFailed;
    public boolean searchingHosts;
    public boolean searchActive;
    public int canvasWidth;
    public int canvasHeight;
    public boolean canvasLocked;
    public boolean layoutWarned;
    public int targetWidth;
    public int viewportWidth;
    public SharedPreferences prefs;
    public SignageWebView webView;
    public int loadSequence;

    public final StateValue themeState = UiCompat.mutableOf(ThemeMode.DARK);
    public final StateValue statusText = UiCompat.mutableOf("");
    public final StateValue canvasSizeState = UiCompat.mutableOf(null);
    public final StateValue menuOpen = UiCompat.mutableOf(Boolean.FALSE);
    public final StateValue exitDialogOpen = UiCompat.mutableOf(Boolean.FALSE);
    public final StateValue sheetOpen = UiCompat.mutableOf(Boolean.FALSE);
    public final StateValue isHomeApp = UiCompat.mutableOf(Boolean.FALSE);
    public final StateValue overlayAllowed = UiCompat.mutableOf(Boolean.FALSE);
    public final StateValue portDialogOpen = UiCompat.mutableOf(Boolean.FALSE);
    public final StateValue portInput = UiCompat.mutableOf("");
    public final StateValue portError = UiCompat.mutableOf("");
    public final StateValue rotationDialogOpen = UiCompat.mutableOf(Boolean.FALSE);
    public final StateValue rotationDraft = UiCompat.mutableOf("");
    public final ArrayList<FocusHandle> buttonFocusRequesters = new ArrayList<>(3);
    public final FocusHandle fieldFocusRequester = new FocusHandle();
    public final StateValue searchStatusState = UiCompat.mutableOf(Boolean.FALSE);
    public final StateValue searchState = UiCompat.mutableOf(SearchStatus.NOT_FOUND);
    public final StateValue infoItems = UiCompat.mutableOf(Collections.emptyList());
    public final StateValue menuItems = UiCompat.mutableOf(Collections.emptyList());
    public final StateValue currentScreen = UiCompat.mutableOf(null);
    public final StateValue serverChooserState = UiCompat.mutableOf(
            new ServerChooserModel("", Collections.emptyList(), "", ""));
    public final StateValue screenChooserState = UiCompat.mutableOf(
            new ScreenChooserModel(Collections.emptyList(), "", "", "", ""));
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public int serverPort = 9114;
    public final StateValue rotationState = UiCompat.mutableOf(0);
    public final StateValue windowSizeState = UiCompat.mutableOf(new PackedSize(0L));
    public List<DisplayInfo> displays = Collections.emptyList();
    public String displayMessage = "";
    public List<ServerRecord> servers = Collections.emptyList();
    public List<String> knownHosts = Collections.emptyList();
    public int scalePercent = 100;
    public float viewportScale = 1.0F;
    public String panelKey = "";

    public MainActivity() {
        for (int i = 0; i < 3; i++) {
            buttonFocusRequesters.add(new FocusHandle());
        }
    }

    public static String displayOrNone(String displayCode) {
        return displayCode == null || StringTools.isBlank(displayCode) ? "none" : displayCode;
    }

    public final boolean hasOpenOverlay() {
        return (Boolean) menuOpen.getValue() || (Boolean) exitDialogOpen.getValue()
                || (Boolean) portDialogOpen.getValue() || (Boolean) rotationDialogOpen.getValue()
                || currentScreen.getValue() != null;
    }

    public final String rotationLabel() {
        int rotation = ((Number) rotationState.getValue()).intValue();
        return getString(R.string.rotation_degrees, ROTATIONS[rotation]);
    }

    public final void showPortDialog() {
        menuOpen.setValue(Boolean.FALSE);
        searchStatusState.setValue(Boolean.FALSE);
        sheetOpen.setValue(Boolean.FALSE);
        clearStatus();
        portError.setValue("");
        focusedButton = 0;
        portInput.setValue("");
        portDialogOpen.setValue(Boolean.TRUE);
    }

    private boolean onTvDpad(int keyCode, int repeatCount) {
        boolean portOpen = (Boolean) portDialogOpen.getValue();
        if (!portOpen) return false;
        if (repeatCount > 0) return true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (!portFieldFocused) FocusHandle.request(fieldFocusRequester);
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (portFieldFocused) {
                    focusedButton = 0;
                    FocusHandle.request(buttonFocusRequesters.get(0));
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return moveFocus(-1, portFieldFocused);
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return moveFocus(1, portFieldFocused);
            default:
                return false;
        }
    }

    public final boolean moveFocus(int step, boolean fieldFocused) {
        if (fieldFocused) return false;
        int button = focusedButton = Math.max(0, Math.min(focusedButton + step, 2));
        FocusHandle.request(buttonFocusRequesters.get(button));
        return true;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        KeyEvent tvKeyEvent = keyEvent;
        if (!(Boolean) portDialogOpen.getValue()) {
            int keyCode = keyEvent.getKeyCode();
            // Стрелки пульта поворачиваются вместе с изображением
            switch (((Number) rotationState.getValue()).intValue()) {
                case 1 -> {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            keyCode = KeyEvent.KEYCODE_DPAD_UP;
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            keyCode = KeyEvent.KEYCODE_DPAD_DOWN;
                            break;
                        default:
                            break;
                    }
                }
                case 2 -> {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            keyCode = KeyEvent.KEYCODE_DPAD_DOWN;
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            keyCode = KeyEvent.KEYCODE_DPAD_UP;
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
                            break;
                        default:
                            break;
                    }
                }
                case 3 -> {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            keyCode = KeyEvent.KEYCODE_DPAD_DOWN;
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            keyCode = KeyEvent.KEYCODE_DPAD_UP;
                            break;
                        default:
                            break;
                    }
                }
                default -> {
                }
            }
            if (keyCode != keyEvent.getKeyCode()) {
                tvKeyEvent = new KeyEvent(keyEvent.getDownTime(), keyEvent.getEventTime(), keyEvent.getAction(), keyCode, keyEvent.getRepeatCount(), keyEvent.getMetaState(), keyEvent.getDeviceId(), keyEvent.getScanCode(), keyEvent.getFlags(), keyEvent.getSource());
            }
        }
        if (tvKeyEvent.getAction() == KeyEvent.ACTION_DOWN && hasOpenOverlay()) {
            View view = focusView;
            if (view != null && !view.hasFocus()) view.requestFocus();
        }
        if (tvKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            switch (tvKeyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    if (onTvDpad(tvKeyEvent.getKeyCode(), tvKeyEvent.getRepeatCount())) return true;
                    break;
                }
                case KeyEvent.KEYCODE_ESCAPE: {
                    handleBackPress();
                    return true;
                }
                case KeyEvent.KEYCODE_MENU:
                case KeyEvent.KEYCODE_INFO:
                case KeyEvent.KEYCODE_SETTINGS: {
                    if (!(Boolean) exitDialogOpen.getValue() && currentScreen.getValue() == null && tvKeyEvent.getRepeatCount() == 0) {
                        if ((Boolean) menuOpen.getValue()) closeMenu();
                        else showMainMenu();
                    }
                    return true;
                }
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_NUMPAD_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER: {
                    if (!hasOpenOverlay() && !(Boolean) searchStatusState.getValue()) {
                        if (tvKeyEvent.getRepeatCount() == 0) showMainMenu();
                        return true;
                    }
                    if (tvKeyEvent.getRepeatCount() > 0) return true;
                    break;
                }
                default: {
                    break;
                }
            }
        }
        return super.dispatchKeyEvent(tvKeyEvent);
    }

    public final void handleBackPress() {
        if ((Boolean) rotationDialogOpen.getValue()) {
            closeRotationDialog();
            return;
        }
        if ((Boolean) portDialogOpen.getValue()) {
            closePortDialog();
            return;
        }
        if ((Boolean) sheetOpen.getValue()) {
            sheetOpen.setValue(Boolean.FALSE);
            return;
        }
        if ((Boolean) exitDialogOpen.getValue()) {
            exitDialogOpen.setValue(Boolean.FALSE);
            return;
        }
        if ((Boolean) menuOpen.getValue()) {
            closeMenu();
            return;
        }

        if (Objects.equals(currentScreen.getValue(), "settings")) {
            showScreen("screen-chooser");
            return;
        }
        if (Objects.equals(currentScreen.getValue(), "terminal-chooser")
                && prefs.getString("server_host", null) != null) {
            if (resumeChooser) {
                showScreenChooser();
            } else if (hasNoDisplayCode()) {
                showScreenChooser();
            } else {
                closeChooser();
            }
            resumeChooser = false;
            return;
        }
        if (currentScreen.getValue() != null && !hasNoDisplayCode()) {
            closeChooser();
        } else if (!hasNoDisplayCode()) {
            showMainMenu();
        } else {
            showExitDialog();
        }
    }

    public final void saveDisplayCodeFromUrl(String url) {
        if (url != null && UrlCheck.isServerUrl(serverPort, url, serverHost)) {
            try {
                Uri uri = Uri.parse(url);
                String code = uri.getQueryParameter("display_code");
                if (code != null && !StringTools.isBlank(code)
                        && !code.equals(prefs.getString("display_code", null))) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("display_code", code);
                    editor.commit();
                    lastDisplayCode = null;
                }
            } catch (Exception ignored) {
            }
        }
    }

    public final void showScreen(String screen) {
        sheetOpen.setValue(Boolean.FALSE);
        if (!Objects.equals(currentScreen.getValue(), screen)) {
            currentScreen.setValue(screen);
        }
    }

    public final boolean hasNoDisplayCode() {
        String code = prefs.getString("display_code", null);
        return code == null || StringTools.isBlank(code);
    }

    public final void showScreenChooser() {
        clearStatus();
        showScreen("screen-chooser");
        publishChooserState();
    }

    public final void showExitDialog() {
        closeMenu();
        clearStatus();
        refreshHomeState();
        exitDialogOpen.setValue(Boolean.TRUE);
    }

    public final void showMainMenu() {
        refreshInfoItems();
        boolean noCode = hasNoDisplayCode();
        ArrayList<MenuEntry> menuList = new ArrayList<>();
        if (!noCode) {
            String reloadLabel = getString(R.string.menu_reload);
            menuList.add(new MenuEntry(reloadLabel, R.drawable.ic_refresh, MenuStyle.PRIMARY,
                new MainCommand(this, (byte) 1)));
            String changeLabel = getString(R.string.menu_change_screen);
            menuList.add(new MenuEntry(changeLabel, R.drawable.ic_swap, MenuStyle.NORMAL,
                new MainAction(this, (byte) 0)));
            String terminalChangeLabel = getString(R.string.menu_change_terminal);
            menuList.add(new MenuEntry(terminalChangeLabel, R.drawable.ic_swap, MenuStyle.NORMAL,
                new MainAction(this, (byte) 1)));
            String portLabel = getString(R.string.action_port);
            menuList.add(new MenuEntry(portLabel, 0, MenuStyle.NORMAL,
                new MainAction(this, (byte) 2)));
        }
        String exitLabel = getString(R.string.action_exit);
        menuList.add(new MenuEntry(exitLabel, R.drawable.ic_exit, MenuStyle.DANGER,
            new MainAction(this, (byte) 3)));
        menuItems.setValue(Collections.unmodifiableList(menuList));
        clearStatus();
        menuOpen.setValue(Boolean.TRUE);
    }

    public final void refreshInfoItems() {
        String codeLocal = prefs.getString("display_code", null);
        DisplayInfo current = null;
        for (DisplayInfo display : displays) {
            if (display.code.equals(codeLocal)) {
                current = display;
                break;
            }
        }
        String host = serverHost;
        if (host == null) {
            host = prefs.getString("server_host", null);
        }
        String name = host != null ? serverLabel(host) : "";
        String terminalLabel = getString(R.string.menu_info_terminal);
        String terminalValue;
        if (host == null) {
            terminalValue = getString(R.string.menu_info_none);
        } else if (!StringTools.isBlank(name)) {
            terminalValue = getString(R.string.menu_info_terminal_with_name, name, host, serverPort);
        } else {
            terminalValue = getString(R.string.menu_info_terminal_lone, host, serverPort);
        }
        InfoRow terminalRow = new InfoRow(terminalLabel, terminalValue);
        String screenLabel = getString(R.string.menu_info_screen);
        String screenValue = codeLocal;
        if (current != null) {
            screenValue = getString(R.string.menu_info_screen_with_code, current.name, current.code);
        } else if (codeLocal == null || StringTools.isBlank(codeLocal)) {
            screenValue = getString(R.string.menu_info_none);
        }
        InfoRow screenRow = new InfoRow(screenLabel, screenValue);
        InfoRow layoutRow = new InfoRow(getString(R.string.menu_info_layout), (canvasWidth > 0 && canvasHeight > 0) ? getString(R.string.menu_info_canvas, canvasWidth, canvasHeight) : getString(R.string.menu_info_auto));
        InfoRow scaleRow = new InfoRow(getString(R.string.menu_info_scale), canvasWidth > 0 ? getString(R.string.menu_info_percent, scalePercent) : getString(R.string.menu_info_dash));
        List<InfoRow> rows = Arrays.asList(terminalRow, screenRow, layoutRow, scaleRow);
        List<InfoRow> extra;
        if (!isTvMode()) {
            extra = Collections.emptyList();
        } else {
            extra = Collections.singletonList(new InfoRow(getString(R.string.menu_info_rotation), rotationLabel()));
        }
        ArrayList<InfoRow> allRows = new ArrayList<>(rows);
        allRows.addAll(extra);
        infoItems.setValue(allRows);
    }

    public final void selectServer(String host) {
        String previous = prefs.getString("server_host", null);
        serverHost = host;
        resumeChooser = false;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("server_host", host);
        editor.commit();
        if (!Objects.equals(previous, host)) {
            displays = Collections.emptyList();
            saveDisplayList(displays);
            displayMessage = "";
            serverReachable = false;
        }
        loadPage(false);
    }

    public final void saveDisplayList(List<DisplayInfo> displayList) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            JSONArray listArr = new JSONArray();
            for (DisplayInfo display : displayList) {
                listArr.put(new JSONObject()
                    .put("code", display.code)
                    .put("name", display.name)
                    .put("theme", display.theme));
            }
            editor.putString("display_list", listArr.toString());
            editor.apply();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void saveServers(List<ServerRecord> serverList) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            JSONArray listArr = new JSONArray();
            for (ServerRecord server : serverList) {
                listArr.put(new JSONObject()
                    .put("host", server.host)
                    .put("label", server.label)
                    .put("lastSeen", server.lastSeen)
                    .put("name", server.name)
                    .put("terminalId", server.terminalId));
            }
            editor.putString("servers", listArr.toString());
            editor.apply();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void refreshHomeState() {
        boolean isHome;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RoleManager roleManager = getSystemService(RoleManager.class);
            isHome = roleManager != null && HomeRole.isHeld(roleManager);
        }
        else {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
            ResolveInfo resolveInfo = getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

            String pkg = null;
            if (resolveInfo != null) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                if (activityInfo != null) pkg = activityInfo.packageName;
            }

            isHome = Objects.equals(pkg, getPackageName());
        }
        isHomeApp.setValue(isHome);
        overlayAllowed.setValue(Settings.canDrawOverlays(this));
    }

    public final void rescanServers() {
        if (searchingHosts) {
            return;
        }
        searchingHosts = true;
        publishServerList("");
        String network = Toolkit.localAddress();
        if (network == null) {
            searchingHosts = false;
            publishServerList("");
            return;
        }
        Toolkit.scanSubnet(network, serverPort,
                new FunctionRef(1, this, MainActivity.class, "onHostFound", "onHostFound(Ljava/lang/String;)V", 0, (byte) 3),
                new MainCallback(this, (byte) 1));
    }

    public final void discoverServer() {
        searchActive = true;
        searchingHosts = true;
        setStatusText(getString(R.string.status_search));
        updateSearchState(SearchStatus.SEARCH);
        publishServerList("");
        String network = Toolkit.localAddress();
        if (network == null) {
            searchingHosts = false;
            setStatus(getString(R.string.status_no_network), null);
            return;
        }
        Toolkit.scanSubnet(network, serverPort,
                new FunctionRef(1, this, MainActivity.class, "onHostFound", "onHostFound(Ljava/lang/String;)V", 0, (byte) 2),
                new MainCallback(this, (byte) 0));
    }

    // Найденный терминал запоминается; при поиске без сохранённого терминала берётся первый
    public final void onHostFound(String host) {
        if (!knownHosts.contains(host)) {
            ArrayList<String> hosts = new ArrayList<>(knownHosts);
            hosts.add(host);
            knownHosts = hosts;
        }
        if (searchActive && prefs.getString("server_host", null) == null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("server_host", host);
            editor.commit();
            connect();
        }
        publishServerList("");
    }

    public final void connect() {
        retryScheduled = false;
        searchActive = true;
        String host = prefs.getString("server_host", null);
        if (host != null) {
            setStatusText(getString(R.string.status_connecting, host));
            updateSearchState(SearchStatus.SEARCH);
            publishServerList("");
            new Thread(new ConnectTask(host, this)).start();
            return;
        }
        discoverServer();
    }

    public final void updateServer(String host, TerminalInfo info, boolean overwriteName) {
        List<ServerRecord> list = servers;
        String name = StringTools.trim(info.name).toString();
        String terminalId = StringTools.trim(info.terminalId).toString();
        Iterator<ServerRecord> iterator = list.iterator();
        int index = 0;
        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            }
            if (Objects.equals(iterator.next().host, host)) {
                break;
            }
            index++;
        }
        ServerRecord updated = null;
        if (!StringTools.isBlank(host) && (name.length() != 0 || terminalId.length() != 0)) {
            if (index < 0) {
                updated = new ServerRecord(host, "", 0L, name, terminalId);
            } else {
                ServerRecord existing = list.get(index);
                String oldTerminalId = existing.terminalId;
                String oldName = existing.name;
                boolean sameTerminal = StringTools.isBlank(oldTerminalId) || StringTools.isBlank(terminalId)
                        || oldTerminalId.equals(terminalId);
                if (name.length() == 0) {
                    name = sameTerminal ? oldName : "";
                } else if (!overwriteName && sameTerminal && oldName.length() > 0) {
                    name = oldName;
                }
                if (terminalId.length() <= 0) {
                    terminalId = oldTerminalId;
                }
                if (!Objects.equals(name, oldName) || !terminalId.equals(oldTerminalId)) {
                    updated = new ServerRecord(existing.host, existing.label, existing.lastSeen, name, terminalId);
                }
            }
        }
        if (updated != null) {
            ArrayList<ServerRecord> changedList = new ArrayList<>(list);
            if (index < 0) {
                changedList.add(updated);
            } else {
                changedList.set(index, updated);
            }
            list = changedList;
        }
        if (!list.equals(servers)) {
            servers = list;
            saveServers(list);
            if (Objects.equals(currentScreen.getValue(), "terminal-chooser")) publishServerList("");
            if ((Boolean) menuOpen.getValue()) refreshInfoItems();
        }
    }

    public final String serverLabel(String host) {
        ServerRecord server = null;
        for (ServerRecord candidate : servers) {
            if (Objects.equals(candidate.host, host)) {
                server = candidate;
                break;
            }
        }
        if (server != null) {
            String trimmedName = server.name != null ? StringTools.trim(server.name).toString() : "";
            if (trimmedName.length() > 0) {
                return trimmedName;
            }
            return StringTools.trim(server.label).toString();
        }
        return "";
    }

    public final void publishServerList(String status) {
        String savedHost = prefs.getString("server_host", null);
        boolean reachable = serverReachable;
        ArrayList<String> hosts = new ArrayList<>(knownHosts);
        if (reachable && savedHost != null && !hosts.contains(savedHost)) {
            hosts.add(savedHost);
        }
        int hostCount = knownHosts.size() + (reachable && savedHost != null && !knownHosts.contains(savedHost) ? 1 : 0);
        boolean searching = searchActive || searchingHosts;
        String portLabel = getString(R.string.server_port_label, serverPort);
        ArrayList<ServerCard> cards = new ArrayList<>(hosts.size());
        for (String host : hosts) {
            String label = serverLabel(host);
            String address = getString(R.string.server_card_address, host, serverPort);
            boolean found = knownHosts.contains(host) || reachable && Objects.equals(savedHost, host);
            boolean selected = host.equals(savedHost);
            cards.add(new ServerCard(host, label, address, found, selected));
        }
        String statusLine;
        if (!StringTools.isBlank(status)) {
            statusLine = status;
        } else if (searching) {
            statusLine = getString(R.string.server_status_searching);
        } else if (hostCount == 0) {
            statusLine = getString(R.string.server_status_none);
        } else {
            statusLine = getString(R.string.server_status_count, hostCount);
        }
        String emptyText = searching ? "" : getString(R.string.server_empty_port, serverPort);
        serverChooserState.setValue(new ServerChooserModel(portLabel, cards, statusLine, emptyText));
    }

    public final void publishChooserState() {
        boolean noCode = hasNoDisplayCode();
        String code = prefs.getString("display_code", null);
        ArrayList<DisplayItem> displayItems = new ArrayList<>(displays.size());
        for (DisplayInfo display : displays) {
            displayItems.add(new DisplayItem(display.code, display.name, display.theme, display.code.equals(code)));
        }

        String subtitle;
        if (!noCode) {
            DisplayInfo display = null;
            for (DisplayInfo candidate : displays) {
                if (candidate.code.equals(code)) {
                    display = candidate;
                    break;
                }
            }
            if (display != null) {
                subtitle = getString(R.string.chooser_subtitle_current, display.name);
            } else {
                subtitle = getString(R.string.chooser_subtitle_current_code, code == null ? "" : code);
            }
        } else {
            subtitle = getString(R.string.chooser_subtitle_pick);
        }

        String statusLine;
        if (refreshing) {
            statusLine = getString(R.string.chooser_status_refreshing);
        } else if (!searchActive && !searchingHosts) {
            if (!serverReachable) {
                statusLine = getString(R.string.chooser_empty_waiting);
            } else {
                statusLine = getString(R.string.chooser_status_server, serverHost == null ? "" : serverHost, serverPort, displays.size());
            }
        } else {
            statusLine = getString(R.string.status_search);
        }

        String message;
        if (!StringTools.isBlank(displayMessage)) {
            message = displayMessage;
        } else if (refreshFailed) {
            message = getString(R.string.chooser_refresh_failed);
        } else {
            message = "";
        }

        String emptyText = "";
        if (!refreshing && !searchActive && !searchingHosts && serverReachable) {
            emptyText = getString(R.string.chooser_empty_none);
        }

        screenChooserState.setValue(new ScreenChooserModel(displayItems, subtitle, statusLine, message, emptyText));
    }

    public final void validateDisplayCode(List<DisplayInfo> list) {
        String code = prefs.getString("display_code", null);
        boolean missing = false;
        if (code != null && !StringTools.isBlank(code) && !list.isEmpty()) {
            missing = true;
            for (DisplayInfo display : list) {
                if (display.code.equals(code)) {
                    missing = false;
                    break;
                }
            }
        }
        String message = "";
        if (missing) {
            message = getString(R.string.chooser_display_missing, code == null ? "" : code);
        }
        displayMessage = message;
        if (missing && currentScreen.getValue() == null && !(Boolean) menuOpen.getValue()) {
            showScreenChooser();
        }
    }

    public final void setStatus(String status, SearchStatus terminalState) {
        searchActive = false;
        setStatusText(status);
        if (terminalState == null) {
            terminalState = serverReachable ? SearchStatus.LOST : SearchStatus.NOT_FOUND;
        }
        updateSearchState(terminalState);
        publishChooserState();

        if (!retryScheduled) {
            retryScheduled = true;
            mainHandler.postDelayed(new MainTask(this, (byte) 0), 8000L);
        }
    }

    public final void setStatusText(String text) {
        if (hasOpenOverlay()) {
            return;
        }
        statusText.setValue(text);
    }

    // Подменяет viewport страницы под размер канвы и добавляет скрипт,
    // который передаёт настройки терминала в DSBridge
    public final String injectViewport(String html) {
        int width = viewportWidth;
        float scale = viewportScale;
        String injected = ("<meta name=\"viewport\" content=\"width=" + width + ", initial-scale=" + scale + ", minimum-scale=" + scale
                + ", maximum-scale=" + scale + ", user-scalable=no\">")
                .concat("<script>(function(){\nvar DB=function(){try{return window.DSBridge}catch(e){return null}};\n// \u041e\u0442\u043b\u0430\u0434\u043e\u0447\u043d\u044b\u0435 \u043a\u0430\u043d\u0430\u043b\u044b \u0443\u0431\u0440\u0430\u043d\u044b 21.09.2026 (\u043c\u043e\u0441\u0442 \u0441\u043e\u043e\u0431\u0449\u0430\u0435\u0442 \u0442\u043e\u043b\u044c\u043a\u043e \u043d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u044d\u043a\u0440\u0430\u043d\u0430).\nfunction note(t){}\n// \u0424\u0438\u043b\u044c\u0442\u0440 \u0438\u043d\u0442\u0435\u0440\u0430\u043a\u0442\u0438\u0432\u043d\u044b\u0445 \u044d\u043b\u0435\u043c\u0435\u043d\u0442\u043e\u0432 (isInt) \u0443\u0434\u0430\u043b\u0451\u043d 29.09.2026 \u043f\u0440\u0438 \u0441\u0432\u0435\u0440\u043a\u0435\n// README \u0441 \u043a\u043e\u0434\u043e\u043c (\u0430\u0443\u0434\u0438\u0442, \u043f\u0443\u043d\u043a\u0442 9): \u043a\u043e\u0440\u043e\u0442\u043a\u043e\u0435 \u043a\u0430\u0441\u0430\u043d\u0438\u0435 \u0432\u0441\u0435\u0433\u0434\u0430 \u043e\u0442\u043a\u0440\u044b\u0432\u0430\u0435\u0442\n// \u0441\u043b\u0443\u0436\u0435\u0431\u043d\u043e\u0435 \u043c\u0435\u043d\u044e, \u043f\u0440\u043e\u0432\u0435\u0440\u043a\u0430 \u044d\u043b\u0435\u043c\u0435\u043d\u0442\u0430 \u043f\u043e\u0434 \u043f\u0430\u043b\u044c\u0446\u0435\u043c \u043d\u0435 \u0434\u0435\u043b\u0430\u0435\u0442\u0441\u044f.\nfunction reportFocus(el){}\ntry{\n  document.addEventListener('focusin',function(e){reportFocus(e.target)});\n  document.addEventListener('focusout',function(e){reportFocus(e.relatedTarget)});\n}catch(e){}\nvar __k=0;\nfunction handle(s){\n  if(!s||s.indexOf('TerminalSettingsUpdated')<0)return;\n  try{\n    var b0=DB();if(b0){b0.settings(String(s));return;}\n    var cand=String(s).replace(/[\\u001e\\u0000]/g,'');\n    var f=cand.lastIndexOf('{\"type\"');if(f>0)cand=cand.slice(f);\n    var l=cand.lastIndexOf('}');if(l>=0)cand=cand.slice(0,l+1);\n    var j;\n    try{j=JSON.parse(cand)}catch(e){j=JSON.parse(cand.slice(0,cand.lastIndexOf('}')+1))}\n    var a=(j.arguments&&j.arguments[0])||{};\n    var d=a.data||j.data||{};\n    var code=(location.search.match(/display_code=(\\d+)/)||[])[1];\n    var dl=d.displays||[],disp=null;\n    for(var k=0;k<dl.length;k++){if(String(dl[k].code)===String(code))disp=dl[k]}\n    var tl=d.displayThemes||[],th=null;\n    if(disp){for(var k=0;k<tl.length;k++){if(tl[k].id===disp.themeId)th=tl[k]}}\n    if(!th)th=d.theme||{};\n    var out=JSON.stringify({id:th.id,res:th.resolutions||[]});\n    note('\u0422\u0435\u043c\u0430 '+out);\n    var b=DB();if(b)b.themeResolutions(out);\n  }catch(e){note('ERR '+String(e).slice(0,100))}\n}\nfunction wrapWS(){var O=window.WebSocket;if(!O)return;\n  function W(u,p){var ws=p===undefined?new O(u):new O(u,p);\n    try{ws.addEventListener('message',function(ev){var d=ev.data;\n      try{\n        var b=DB();if(b)b.wsSeen();\n        var act=function(s){handle(s)};\n        if(typeof d==='string')act(d);\n        else if(d&&typeof d.text==='function')d.text().then(act);\n        else if(d instanceof ArrayBuffer)act(new TextDecoder().decode(d));\n        else note('\u0442\u0438\u043f '+Object.prototype.toString.call(d));\n      }catch(e){note('ERR2 '+String(e).slice(0,80))}})}catch(e){}\n    return ws;}\n  W.prototype=O.prototype;['CONNECTING','OPEN','CLOSING','CLOSED'].forEach(function(k){W[k]=O[k]});\n  window.WebSocket=W;}\nfunction wrapXHR(){var P=window.XMLHttpRequest;if(!P)return;var send=P.prototype.send;\n  P.prototype.send=function(){try{this.addEventListener('load',function(){try{handle(String(this.responseText||''))}catch(e){}})}catch(e){}return send.apply(this,arguments)}}\nfunction wrapFetch(){var F=window.fetch;if(!F)return;\n  window.fetch=function(){return F.apply(this,arguments).then(function(r){try{r.clone().text().then(handle)}catch(e){}return r})}}\nfunction wrapES(){var E=window.EventSource;if(!E)return;\n  window.EventSource=function(u,c){var es=new E(u,c);\n    try{es.addEventListener('message',function(ev){try{handle(String(ev.data||''))}catch(e){note('ERR3 '+String(e).slice(0,60))}})}catch(e){}\n    return es};\n  window.EventSource.prototype=E.prototype}\nwrapWS();wrapXHR();wrapFetch();wrapES();\n})();</script>");
        Pattern viewportPattern = Pattern.compile("<meta[^>]*name=[\"']viewport[\"'][^>]*>",
                Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        if (viewportPattern.matcher(html).find()) {
            return viewportPattern.matcher(html).replaceAll(Matcher.quoteReplacement(injected));
        }
        Pattern headPattern = Pattern.compile("<head[^>]*>", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        if (headPattern.matcher(html).find()) {
            return headPattern.matcher(html).replaceFirst("$0".concat(Matcher.quoteReplacement(injected)));
        }
        return injected.concat(html);
    }

    public final void loadPage(boolean showChooser) {
        String host = serverHost;
        if (host == null) {
            setStatus(getString(R.string.status_search), null);
            return;
        }
        String code = prefs.getString("display_code", null);
        String url = code != null && !StringTools.isBlank(code)
                ? "http://" + host + ":" + serverPort + "/?display_code=" + Uri.encode(code)
                : "http://" + host + ":" + serverPort + "/";
        if (!Objects.equals(lastDisplayCode, code)) {
            canvasLocked = false;
            lastDisplayCode = code;
            retryCount = 0;
        }
        Pair<Integer, Integer> size = screenSize();
        int screenWidth = size.first;
        int screenHeight = size.second;
        panelKey = screenWidth + "" + screenHeight;
        String key = displayOrNone(code);
        int savedWidth = prefs.getInt("canvas_w_".concat(key), 0);
        int savedHeight = prefs.getInt("canvas_h_".concat(key), 0);
        String savedPanel = prefs.getString("panel_".concat(key), "");
        if (canvasLocked && canvasWidth > 0 && canvasHeight > 0) {
            applyCanvas(canvasWidth, canvasHeight);
        } else if (savedWidth <= 0 || savedHeight <= 0 || !Objects.equals(savedPanel, panelKey)) {
            // Первое стандартное разрешение, покрывающее экран, иначе самое большое
            List<Pair<Integer, Integer>> standard = Resolutions.standard;
            Pair<Integer, Integer> best = standard.get(0);
            for (Pair<Integer, Integer> candidate : standard) {
                int width = candidate.first;
                int height = candidate.second;
                if (width >= screenWidth && height >= screenHeight) {
                    best = candidate;
                    break;
                }
                long area = candidate.second.longValue() * width;
                long bestArea = best.second.longValue() * best.first;
                if (area > bestArea) {
                    best = candidate;
                }
            }
            targetWidth = best.first;
            applyCanvas(targetWidth, best.second);
        } else {
            canvasWidth = savedWidth;
            canvasHeight = savedHeight;
            applyCanvas(savedWidth, savedHeight);
        }
        int sequence = ++loadSequence;
        setStatusText(getString(R.string.status_loading));
        if (code != null && !StringTools.isBlank(code) || !showChooser || currentScreen.getValue() != null) {
            publishChooserState();
        } else {
            showScreenChooser();
        }
        webView.loadUrl(url);
        if (code != null && !StringTools.isBlank(code)) {
            mainHandler.postDelayed(new LoadTimeout(sequence, this), 30000L);
        }
    }

    public final Pair<Integer, Integer> screenSize() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        if (isTvMode() && ((Number) rotationState.getValue()).intValue() % 2 == 1) {
            return new Pair<>(heightPixels, widthPixels);
        }
        return new Pair<>(widthPixels, heightPixels);
    }

    public final Pair<Integer, Float> viewportFor(int width, int height) {
        Pair<Integer, Integer> size = screenSize();
        int screenWidth = size.first;
        int screenHeight = size.second;
        float density = getResources().getDisplayMetrics().density;
        if (width > 0 && height > 0) {
            float min = Math.min((float) screenWidth / width, (float) screenHeight / height);
            return new Pair<>(width, min / density);
        }
        return new Pair<>(0, 1.0F);
    }

    public final void applyCanvas(int width, int height) {
        Pair<Integer, Float> viewport = viewportFor(width, height);
        viewportWidth = viewport.first;
        viewportScale = viewport.second;
        scalePercent = Math.max(1, UiMisc.round(viewportScale * 100.0F));
        if (width > 0 && height > 0) {
            Pair<Integer, Integer> size = screenSize();
            int shownWidth = size.first;
            int shownHeight = size.second;
            float ratio = (float) width / height;
            int fittedHeight = UiMisc.round(shownWidth / ratio);
            if (fittedHeight > shownHeight) {
                shownWidth = UiMisc.round(shownHeight * ratio);
            } else {
                shownHeight = fittedHeight;
            }
            canvasSizeState.setValue(new PackedSize((long) shownWidth << 32 | shownHeight & 0xffffffffL));
        }
    }

    // Разрешения темы текущего табло из настроек терминала
    public final ArrayList<Pair<Integer, Integer>> parseResolutions(JSONObject terminalSettings) {
        String code = prefs.getString("display_code", null);
        JSONArray displayArray = terminalSettings.optJSONArray("displays");
        int themeId = -1;
        if (displayArray != null && code != null) {
            JSONObject display = null;
            for (int index = 0; index < displayArray.length(); index++) {
                JSONObject item = displayArray.optJSONObject(index);
                if (item != null && Objects.equals(item.optString("code"), code)) {
                    display = item;
                    break;
                }
            }
            if (display != null) {
                themeId = display.optInt("theme", -1);
                if (themeId <= 0) {
                    themeId = display.optInt("themeId", -1);
                }
            }
        }
        JSONObject theme = null;
        JSONArray themeArray = terminalSettings.optJSONArray("displayThemes");
        if (themeArray != null && themeId > 0) {
            for (int index = 0; index < themeArray.length(); index++) {
                JSONObject item = themeArray.optJSONObject(index);
                if (item != null && item.optInt("id", -1) == themeId) {
                    theme = item;
                    break;
                }
            }
        }
        if (theme == null) {
            theme = terminalSettings.optJSONObject("theme");
        }
        ArrayList<Pair<Integer, Integer>> resolutions = new ArrayList<>();
        if (theme != null) {
            JSONArray resolutionArray = theme.optJSONArray("resolutions");
            if (resolutionArray != null) {
                int length = resolutionArray.length();
                for (int index = 0; index < length; index++) {
                    JSONObject item = resolutionArray.optJSONObject(index);
                    if (item != null) {
                        int width = item.optInt("width");
                        int height = item.optInt("height");
                        if (width > 0 && height > 0) {
                            resolutions.add(new Pair<>(width, height));
                        }
                    }
                }
            }
        }
        return resolutions;
    }

    // Запоминает разрешения табло и выбирает наименьшее, покрывающее экран,
    // иначе самое большое
    public final void applyResolutions(ArrayList<Pair<Integer, Integer>> resolutions) {
        String key = displayOrNone(prefs.getString("display_code", null));
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("res_".concat(key), CollectionTools.joinToString(resolutions, ";", null, null, new PairFormatter((byte) 7), 30));
        editor.apply();
        Pair<Integer, Integer> size = screenSize();
        int screenWidth = size.first;
        int screenHeight = size.second;
        Pair<Integer, Integer> fitting = null;
        Pair<Integer, Integer> largest = resolutions.get(0);
        for (Pair<Integer, Integer> candidate : resolutions) {
            Number width = candidate.first;
            Number height = candidate.second;
            long area = height.longValue() * width.intValue();
            if (area > largest.second.longValue() * largest.first) {
                largest = candidate;
            }
            if (width.intValue() >= screenWidth && height.intValue() >= screenHeight) {
                if (fitting != null && area >= fitting.second.longValue() * fitting.first) {
                    continue;
                }
                fitting = candidate;
            }
        }
        if (fitting == null) {
            fitting = largest;
        }
        canvasWidth = fitting.first;
        canvasHeight = fitting.second;
        canvasLocked = true;
        int previousWidth = viewportWidth;
        float previousScale = viewportScale;
        Pair<Integer, Float> viewport = viewportFor(canvasWidth, canvasHeight);
        int newWidth = viewport.first;
        float newScale = viewport.second;
        applyCanvas(canvasWidth, canvasHeight);
        if (newWidth != previousWidth || Math.abs(newScale - previousScale) > 0.0005F) {
            if (retryCount < 2) {
                retryCount++;
                loadPage(true);
                return;
            }
        }
        commitLayout();
    }

    public final void checkPanelSize() {
        Pair<Integer, Integer> size = screenSize();
        String key = size.first + "" + size.second;
        if (key.equals(panelKey)) {
            return;
        }
        panelKey = key;
        String saved = prefs.getString("res_".concat(displayOrNone(prefs.getString("display_code", null))), "");
        String text = saved != null ? saved : "";
        ArrayList<Pair<Integer, Integer>> resolutions = new ArrayList<>();
        for (String entry : StringTools.split(text, new char[]{';'})) {
            List<String> parts = StringTools.split(StringTools.trim(entry).toString(), new char[]{'x'});
            if (parts.size() == 2) {
                Integer parsedWidth = NumberTools.toIntOrNull(parts.get(0));
                int width = parsedWidth != null ? parsedWidth : 0;
                Integer parsedHeight = NumberTools.toIntOrNull(parts.get(1));
                int height = parsedHeight != null ? parsedHeight : 0;
                if (width > 0 && height > 0) {
                    resolutions.add(new Pair<>(width, height));
                }
            }
        }
        canvasLocked = false;
        retryCount = 0;
        if (resolutions.isEmpty()) {
            loadPage(true);
            return;
        }
        applyResolutions(resolutions);
    }

    public final void commitLayout() {
        String key = displayOrNone(prefs.getString("display_code", null));
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("canvas_w_".concat(key), canvasWidth);
        editor.putInt("canvas_h_".concat(key), canvasHeight);
        editor.putString("panel_".concat(key), panelKey);
        editor.apply();
        try {
            webView.evaluateJavascript("(function(){document.documentElement.style.background='#ffffff';var b=document.body;if(b)b.style.transform='none';})()",
                    null);
        } catch (Exception ignored) {
        }
        if (!layoutWarned && !hasOpenOverlay()) {
            layoutWarned = true;
            setStatusText(getString(R.string.status_layout, canvasWidth, canvasHeight, scalePercent));
            mainHandler.postDelayed(new MainTask(this, (byte) 1), 8000L);
        } else {
            clearStatus();
        }
    }

    public final void updateWindowSize() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        long packed = (long) displayMetrics.widthPixels << 32 | displayMetrics.heightPixels & 0xffffffffL;
        if (!PackedSize.equal(((PackedSize) windowSizeState.getValue()).value, packed)) {
            windowSizeState.setValue(new PackedSize(packed));
        }
    }

    public final void applySystemBars() {
        UiCompat.setFitsWindows(getWindow(), false);
        Window window = getWindow();
        KeyboardControl keyboard = new KeyboardControl(getWindow().getDecorView());
        int sdk = Build.VERSION.SDK_INT;
        BarsController controller;
        if (sdk >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            controller = new BarsController35(window, keyboard, (byte) 1);
        } else if (sdk >= Build.VERSION_CODES.R) {
            controller = new BarsControllerImpl(window, keyboard, (byte) 1);
        } else if (sdk >= Build.VERSION_CODES.O) {
            controller = new BarsController26(window, keyboard, (byte) 0);
        } else {
            controller = new BarsControllerImpl(window, keyboard, (byte) 0);
        }
        controller.hideBars();
        controller.swipeToShow();
    }

    public final void renderChooser(int changed, UiComposer composer) {
        composer.beginRestart(186263158);
        int dirty = (composer.changed(this) ? 4 : 2) | changed;
        if (composer.shouldRun(dirty & 1, (dirty & 3) != 2)) {
            String screen = (String) currentScreen.getValue();
            if (screen == null) {
                RestartScope scope = composer.endRestart();
                if (scope != null) {
                    scope.update = new MainContent(this, changed, (byte) 1);
                }
                return;
            }
            UiModifier background = CommonTools.background(SizeModifiers.fill,
                    ((Palette) composer.current(PaletteLocal.current)).background, UiMisc.rectShape);
            LayoutPolicy policy = BoxPolicy.of(NodeSetup.center, false);
            int keyHash = Long.hashCode(composer.keyHash);
            LocalValues locals = composer.locals();
            UiModifier modifier = Widgets.materialize(composer, background);
            composer.beginNode();
            if (composer.inserting) {
                composer.createNode(NodeFactories.layoutNode);
            } else {
                composer.useNode();
            }
            Toolkit.applySetting(NodeSetup.setPolicy, composer, policy);
            Toolkit.applySetting(NodeSetup.setLocals, composer, locals);
            Toolkit.applySetting(NodeSetup.setKeyHash, composer, keyHash);
            Toolkit.updateNode(composer);
            Toolkit.applySetting(NodeSetup.setModifier, composer, modifier);
            composer.beginKeyed(2000444530, 0, screen, null);
            ServerChooserModel serverModel = (ServerChooserModel) serverChooserState.getValue();
            ScreenChooserModel screenModel = (ScreenChooserModel) screenChooserState.getValue();
            Object empty = Markers.EMPTY;
            boolean thisChanged = composer.changed(this);
            Object onServerChosen = composer.remembered();
            if (thisChanged || onServerChosen == empty) {
                onServerChosen = new MainCallback(this, (byte) 2);
                composer.remember(onServerChosen);
            }
            thisChanged = composer.changed(this);
            Object onScreenChosen = composer.remembered();
            if (thisChanged || onScreenChosen == empty) {
                onScreenChosen = new MainCallback(this, (byte) 3);
                composer.remember(onScreenChosen);
            }
            thisChanged = composer.changed(this);
            Object onRescan = composer.remembered();
            if (thisChanged || onRescan == empty) {
                onRescan = new MainAction(this, (byte) 12);
                composer.remember(onRescan);
            }
            thisChanged = composer.changed(this);
            Object onServerRenamed = composer.remembered();
            if (thisChanged || onServerRenamed == empty) {
                onServerRenamed = new MainCallback(this, (byte) 4);
                composer.remember(onServerRenamed);
            }
            thisChanged = composer.changed(this);
            Object onRefresh = composer.remembered();
            if (thisChanged || onRefresh == empty) {
                onRefresh = new MainAction(this, (byte) 13);
                composer.remember(onRefresh);
            }
            thisChanged = composer.changed(this);
            Object onBack = composer.remembered();
            if (thisChanged || onBack == empty) {
                onBack = new MainAction(this, (byte) 14);
                composer.remember(onBack);
            }
            List<SettingsItem> settingsItems = buildSettingsItems(false);
            List<SettingsItem> fullSettingsItems = buildSettingsItems(true);
            boolean sheetVisible = (Boolean) sheetOpen.getValue();
            thisChanged = composer.changed(this);
            Object onOpenSheet = composer.remembered();
            if (thisChanged || onOpenSheet == empty) {
                onOpenSheet = new MainAction(this, (byte) 15);
                composer.remember(onOpenSheet);
            }
            thisChanged = composer.changed(this);
            Object onCloseSheet = composer.remembered();
            if (thisChanged || onCloseSheet == empty) {
                onCloseSheet = new MainAction(this, (byte) 16);
                composer.remember(onCloseSheet);
            }
            boolean homeApp = (Boolean) isHomeApp.getValue();
            thisChanged = composer.changed(this);
            Object onMakeHome = composer.remembered();
            if (thisChanged || onMakeHome == empty) {
                onMakeHome = new MainAction(this, (byte) 17);
                composer.remember(onMakeHome);
            }
            boolean overlayGranted = (Boolean) overlayAllowed.getValue();
            thisChanged = composer.changed(this);
            Object onAllowOverlay = composer.remembered();
            if (thisChanged || onAllowOverlay == empty) {
                onAllowOverlay = new MainAction(this, (byte) 8);
                composer.remember(onAllowOverlay);
            }
            thisChanged = composer.changed(this);
            Object onOpenSettings = composer.remembered();
            if (thisChanged || onOpenSettings == empty) {
                onOpenSettings = new MainAction(this, (byte) 9);
                composer.remember(onOpenSettings);
            }
            ThemeMode theme = (ThemeMode) themeState.getValue();
            boolean dark = theme == ThemeMode.DARK;
            thisChanged = composer.changed(this);
            Object onToggleTheme = composer.remembered();
            if (thisChanged || onToggleTheme == empty) {
                onToggleTheme = new MainAction(this, (byte) 10);
                composer.remember(onToggleTheme);
            }
            boolean overlayShown = (Boolean) menuOpen.getValue() || (Boolean) exitDialogOpen.getValue()
                    || (Boolean) portDialogOpen.getValue() || (Boolean) rotationDialogOpen.getValue();
            thisChanged = composer.changed(this);
            Object onExit = composer.remembered();
            if (thisChanged || onExit == empty) {
                onExit = new MainAction(this, (byte) 11);
                composer.remember(onExit);
            }
            ChooserScreen.show(screen, serverModel, screenModel, (ValueAction) onServerChosen, (ValueAction) onScreenChosen,
                    (Action) onRescan, (ValueAction) onServerRenamed, (Action) onRefresh, (Action) onBack, settingsItems,
                    fullSettingsItems, sheetVisible, (Action) onOpenSheet, (Action) onCloseSheet, homeApp,
                    (Action) onMakeHome, overlayGranted, (Action) onAllowOverlay, (Action) onOpenSettings, dark,
                    (Action) onToggleTheme, null, overlayShown, (Action) onExit, composer, 0);
            composer.end(false);
            composer.end(true);
        } else {
            composer.skip();
        }
        RestartScope scope = composer.endRestart();
        if (scope != null) {
            scope.update = new MainContent(this, changed, (byte) 2);
        }
    }

    // Держит фокус на оверлеях, пока они открыты
    public final void renderFocusEffect(int changed, UiComposer composer) {
        composer.beginRestart(1233318866);
        int dirty = (composer.changed(this) ? 4 : 2) | changed;
        boolean overlayOpen = false;
        if (composer.shouldRun(dirty & 1, (dirty & 3) != 2)) {
            View view = (View) composer.current(AndroidLocals.view);
            focusView = view;
            if ((Boolean) menuOpen.getValue() || (Boolean) exitDialogOpen.getValue() || (Boolean) portDialogOpen.getValue()
                    || (Boolean) rotationDialogOpen.getValue() || (Boolean) searchStatusState.getValue()
                    || currentScreen.getValue() != null) {
                overlayOpen = true;
            }
            boolean invalid = composer.changed(this) | composer.changedFlag(overlayOpen) | composer.changed(view);
            Object effect = composer.remembered();
            if (invalid || effect == Markers.EMPTY) {
                effect = new FocusEffect(this, overlayOpen, view);
                composer.remember(effect);
            }
            Effects.sideEffect((Action) effect, composer);
        } else {
            composer.skip();
        }
        RestartScope scope = composer.endRestart();
        if (scope != null) {
            scope.update = new MainContent(this, changed, (byte) 3);
        }
    }

    public final void renderHomeExitDialog(Action onLeaveHome, Action onDismiss, UiComposer composer, int changed) {
        composer.beginRestart(612758307);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.changed(onLeaveHome) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(onDismiss) ? 32 : 16;
        }
        int dirtyAll = (changed & 0x180) == 0 ? dirty | (composer.changed(this) ? 256 : 128) : dirty;
        if (composer.shouldRun(dirtyAll & 1, (dirtyAll & 0x93) != 146)) {
            Object focus = composer.remembered();
            if (focus == Markers.EMPTY) {
                focus = new FocusHandle();
                composer.remember(focus);
            }
            FocusHandle focusHandle = (FocusHandle) focus;
            String title = getString(R.string.home_exit_title);
            DialogFrame.show(title, onDismiss, null, null,
                    UiMisc.lambda(-133260246, new HomeExitBody(this, onDismiss, onLeaveHome, focusHandle, (byte) 2), composer),
                    false, UiMisc.lambda(284628456, new HomeExitButtons(this, (byte) 1), composer), composer,
                    dirtyAll & 0x70 | 0xc30000, 92);
        } else {
            composer.skip();
        }
        RestartScope scope = composer.endRestart();
        if (scope != null) {
            scope.update = new DialogRestart(this, onLeaveHome, onDismiss, changed, (byte) 11);
        }
    }

    // Поворачивает содержимое на выбранный угол; при повороте на 90/270 на телевизоре
    // меняет местами стороны окна
    public final void renderWebCanvas(ContentLambda content, UiComposer composer, int changed) {
        composer.beginRestart(614548166);
        int dirty = (composer.changed(this) ? 32 : 16) | changed;
        if (composer.shouldRun(dirty & 1, (dirty & 0x13) != 18)) {
            int rotation = ((Number) rotationState.getValue()).intValue();
            float degrees = rotation * 90;
            long windowSize = ((PackedSize) windowSizeState.getValue()).value;
            boolean swapSides = isTvMode() && rotation % 2 == 1 && (int) (windowSize >> 32) > 0
                    && (int) (windowSize & 0xffffffffL) > 0;
            PixelDensity density = (PixelDensity) composer.current(UiLocals.density);
            UiModifier boxModifier = SizeModifiers.fill;
            LayoutPolicy outerPolicy = BoxPolicy.of(NodeSetup.topStart, false);
            int keyHash = Long.hashCode(composer.keyHash);
            LocalValues locals = composer.locals();
            UiModifier outerModifier = Widgets.materialize(composer, boxModifier);
            composer.beginNode();
            boolean inserting = composer.inserting;
            NodeFactory factory = NodeFactories.layoutNode;
            if (inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeSetter setPolicy = NodeSetup.setPolicy;
            Toolkit.applySetting(setPolicy, composer, outerPolicy);
            NodeSetter setLocals = NodeSetup.setLocals;
            Toolkit.applySetting(setLocals, composer, locals);
            NodeSetter setKeyHash = NodeSetup.setKeyHash;
            Toolkit.applySetting(setKeyHash, composer, keyHash);
            Toolkit.updateNode(composer);
            NodeSetter setModifier = NodeSetup.setModifier;
            Toolkit.applySetting(setModifier, composer, outerModifier);
            if (swapSides) {
                float heightDp = density.toDp((int) (windowSize & 0xffffffffL));
                float widthDp = density.toDp((int) (windowSize >> 32));
                boxModifier = SizeModifiers.sized(EmptyModifier.instance, heightDp, widthDp);
            }
            UiModifier rotated = LayerModifiers.layer(boxModifier, 0.0F, 0.0F, degrees, 0L, null, false, 0L, 0L, 1048319);
            LayoutPolicy innerPolicy = BoxPolicy.of(NodeSetup.center, false);
            int innerKeyHash = Long.hashCode(composer.keyHash);
            LocalValues innerLocals = composer.locals();
            UiModifier innerModifier = Widgets.materialize(composer, rotated);
            composer.beginNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Toolkit.applySetting(setPolicy, composer, innerPolicy);
            Toolkit.applySetting(setLocals, composer, innerLocals);
            Toolkit.applySetting(setKeyHash, composer, innerKeyHash);
            Toolkit.updateNode(composer);
            Toolkit.applySetting(setModifier, composer, innerModifier);
            content.invoke(BoxContentScope.instance, composer, 54);
            composer.end(true);
            composer.end(true);
        } else {
            composer.skip();
        }
        RestartScope scope = composer.endRestart();
        if (scope != null) {
            scope.update = new ContentRestart((byte) 18, changed, this, content);
        }
    }

    public final void renderOverlays(int changed, UiComposer composer) {
        composer.beginRestart(-1485174975);
        int dirty = changed | (composer.changed(this) ? 4 : 2);
        if (composer.shouldRun(dirty & 1, (dirty & 3) != 2)) {
            boolean menuVisible = (Boolean) menuOpen.getValue();
            Object empty = Markers.EMPTY;
            if (menuVisible) {
                composer.beginGroup(1905474965);
                String title = getString(R.string.app_title);
                String subtitle = getString(R.string.menu_subtitle);
                List info = (List) infoItems.getValue();
                List entries = (List) menuItems.getValue();
                boolean thisChanged = composer.changed(this);
                Object onCloseMenu = composer.remembered();
                if (thisChanged || onCloseMenu == empty) {
                    onCloseMenu = new MainAction(this, (byte) 18);
                    composer.remember(onCloseMenu);
                }
                MenuSheet.show(title, subtitle, info, entries, (Action) onCloseMenu, null,
                        !isTvMode() ? null : new MainCommand(this, (byte) 0), rotationLabel(), composer, 0);
                composer.end(false);
            } else {
                composer.beginGroup(1906040033);
                composer.end(false);
            }
            if ((Boolean) exitDialogOpen.getValue()) {
                composer.beginGroup(1906099243);
                if ((Boolean) isHomeApp.getValue()) {
                    composer.beginGroup(1906320583);
                    boolean thisChanged = composer.changed(this);
                    Object onLeaveHome = composer.remembered();
                    if (thisChanged || onLeaveHome == empty) {
                        onLeaveHome = new MainAction(this, (byte) 20);
                        composer.remember(onLeaveHome);
                    }
                    thisChanged = composer.changed(this);
                    Object onDismiss = composer.remembered();
                    if (thisChanged || onDismiss == empty) {
                        onDismiss = new MainAction(this, (byte) 21);
                        composer.remember(onDismiss);
                    }
                    renderHomeExitDialog((Action) onLeaveHome, (Action) onDismiss, composer, dirty << 6 & 0x380);
                    composer.end(false);
                } else {
                    composer.beginGroup(1906518890);
                    String title = getString(R.string.exit_title);
                    String message = getString(R.string.exit_message);
                    String confirm = getString(R.string.action_exit);
                    String cancel = getString(R.string.action_cancel);
                    boolean thisChanged = composer.changed(this);
                    Object onConfirm = composer.remembered();
                    if (thisChanged || onConfirm == empty) {
                        onConfirm = new MainAction(this, (byte) 22);
                        composer.remember(onConfirm);
                    }
                    thisChanged = composer.changed(this);
                    Object onCancel = composer.remembered();
                    if (thisChanged || onCancel == empty) {
                        onCancel = new MainAction(this, (byte) 23);
                        composer.remember(onCancel);
                    }
                    ConfirmDialog.show(title, message, confirm, cancel, (Action) onConfirm, (Action) onCancel, null, composer, 0);
                    composer.end(false);
                }
                composer.end(false);
            } else {
                composer.beginGroup(1906950689);
                composer.end(false);
            }
            if ((Boolean) portDialogOpen.getValue()) {
                composer.beginGroup(1907009589);
                String title = getString(R.string.port_title);
                String host = prefs.getString("server_host", null);
                String terminalInfo;
                if (host == null) {
                    terminalInfo = "";
                } else {
                    String name = serverLabel(host);
                    if (StringTools.isBlank(name)) {
                        terminalInfo = getString(R.string.menu_info_terminal_lone, host, serverPort);
                    } else {
                        terminalInfo = getString(R.string.menu_info_terminal_with_name, name, host, serverPort);
                    }
                }
                String input = (String) portInput.getValue();
                String hint = getString(R.string.port_hint);
                String error = (String) portError.getValue();
                String save = getString(R.string.action_save);
                String reset = getString(R.string.port_default);
                String cancel = getString(R.string.action_cancel);
                boolean thisChanged = composer.changed(this);
                Object onInput = composer.remembered();
                if (thisChanged || onInput == empty) {
                    onInput = new MainCallback(this, (byte) 6);
                    composer.remember(onInput);
                }
                thisChanged = composer.changed(this);
                Object onSave = composer.remembered();
                if (thisChanged || onSave == empty) {
                    onSave = new MainAction(this, (byte) 24);
                    composer.remember(onSave);
                }
                thisChanged = composer.changed(this);
                Object onReset = composer.remembered();
                if (thisChanged || onReset == empty) {
                    onReset = new MainAction(this, (byte) 25);
                    composer.remember(onReset);
                }
                thisChanged = composer.changed(this);
                Object onCancel = composer.remembered();
                if (thisChanged || onCancel == empty) {
                    onCancel = new MainAction(this, (byte) 26);
                    composer.remember(onCancel);
                }
                thisChanged = composer.changed(this);
                Object onFocusArea = composer.remembered();
                if (thisChanged || onFocusArea == empty) {
                    onFocusArea = new MainCallback(this, (byte) 7);
                    composer.remember(onFocusArea);
                }
                Widgets.portDialog(title, terminalInfo, input, hint, error, save, reset, cancel, (ValueAction) onInput,
                        (Action) onSave, (Action) onReset, (Action) onCancel, null, buttonFocusRequesters, fieldFocusRequester,
                        (ValueAction) onFocusArea, composer, 0);
                composer.end(false);
            } else {
                composer.beginGroup(1907851425);
                composer.end(false);
            }
            if ((Boolean) rotationDialogOpen.getValue()) {
                composer.beginGroup(1907914107);
                String title = getString(R.string.rotation_title);
                String hint = getString(R.string.rotation_hint);
                int[] labels = {R.string.rotation_pos_as_is,
                        R.string.rotation_pos_side,
                        R.string.rotation_pos_upside_down,
                        R.string.rotation_pos_other_side};
                ArrayList<RotationOption> options = new ArrayList<>(ROTATIONS.length);
                for (int index = 0; index < ROTATIONS.length; index++) {
                    options.add(new RotationOption(getString(labels[index]), ROTATIONS[index]));
                }
                int rotation = ((Number) rotationState.getValue()).intValue();
                String draft = (String) rotationDraft.getValue();
                boolean thisChanged = composer.changed(this);
                Object onRotationChosen = composer.remembered();
                if (thisChanged || onRotationChosen == empty) {
                    onRotationChosen = new MainCallback(this, (byte) 5);
                    composer.remember(onRotationChosen);
                }
                thisChanged = composer.changed(this);
                Object onClose = composer.remembered();
                if (thisChanged || onClose == empty) {
                    onClose = new MainAction(this, (byte) 19);
                    composer.remember(onClose);
                }
                RotationDialog.show(title, hint, options, rotation, (ValueAction) onRotationChosen, (Action) onClose, null,
                        draft, composer, 0);
                composer.end(false);
            } else {
                composer.beginGroup(1908329569);
                composer.end(false);
            }
        } else {
            composer.skip();
        }
        RestartScope scope = composer.endRestart();
        if (scope != null) {
            scope.update = new MainContent(this, changed, (byte) 4);
        }
    }

    public final List<SettingsItem> buildSettingsItems(boolean withSettings) {
        ArrayList<SettingsItem> list = new ArrayList<>();
        list.add(new SettingsItem(getString(R.string.action_port), "", "", new MainAction(this, (byte) 27)));
        if (withSettings) {
            list.add(new SettingsItem(getString(R.string.settings_title), "", "", new MainAction(this, (byte) 28)));
        }
        if (isTvMode()) {
            list.add(new SettingsItem(getString(R.string.rotation_title), rotationLabel(), rotationLabel(),
                    new MainAction(this, (byte) 29)));
        }
        return Collections.unmodifiableList(list);
    }

    public final void closeChooser() {
        sheetOpen.setValue(Boolean.FALSE);
        currentScreen.setValue(null);
    }

    public final void closePortDialog() {
        portDialogOpen.setValue(Boolean.FALSE);
        portFieldFocused = false;
    }

    public final void closeMenu() {
        menuOpen.setValue(Boolean.FALSE);
    }

    public final void updateSearchState(SearchStatus state) {
        if (hasNoDisplayCode()) {
            searchStatusState.setValue(Boolean.FALSE);
            return;
        }
        if (state != SearchStatus.SEARCH || !(Boolean) searchStatusState.getValue()) {
            searchState.setValue(state);
        }
        searchStatusState.setValue(Boolean.TRUE);
    }

    public final void clearStatus() {
        statusText.setValue("");
    }

    public final boolean isTvMode() {
        return (getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_TYPE_MASK) ==
                Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public final void showRotationDialog() {
        menuOpen.setValue(Boolean.FALSE);
        searchStatusState.setValue(Boolean.FALSE);
        sheetOpen.setValue(Boolean.FALSE);
        clearStatus();
        rotationDraft.setValue("");
        rotationDialogOpen.setValue(Boolean.TRUE);
    }

    public final void closeRotationDialog() {
        rotationDialogOpen.setValue(Boolean.FALSE);
        rotationDraft.setValue("");
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        applySystemBars();
        updateWindowSize();
        checkPanelSize();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        prefs = getSharedPreferences("ds_screens", MODE_PRIVATE);
        boolean dark = prefs.getBoolean("dark_theme", true);
        setTheme(dark ? R.style.Theme_Arrivals_Dark : R.style.Theme_Arrivals_Light);
        super.onCreate(bundle);
        backDispatcher().addCallback(new BackCallback((byte) 1, this, false), this);
        darkTheme = dark;
        themeState.setValue(dark ? ThemeMode.DARK : ThemeMode.LIGHT);
        rotationState.setValue(prefs.getInt("tv_rotation", 0));
        updateWindowSize();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.O_MR1) {
            LockScreenCompat.showWhenLocked(this);
            LockScreenCompat.turnScreenOn(this);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        applySystemBars();
        if (sdk >= Build.VERSION_CODES.P) {
            CutoutCompat.useShortEdges(getWindow().getAttributes());
        }
        SignageWebView view = new SignageWebView(this, null, 0);
        this.webView = view;
        WebView.setWebContentsDebuggingEnabled(false);
        view.setBackgroundColor(getColor(darkTheme ? R.color.ds_dark_surface : R.color.ds_light_surface));
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setSupportZoom(false);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(false);
        view.setWebViewClient(new PageClient(this));
        view.addJavascriptInterface(new JsBridge(this), "DSBridge");
        view.setOnTouchListener(new TouchHandler(this));

        String savedDisplays = prefs.getString("display_list", null);
        List<DisplayInfo> displayList;
        if (savedDisplays != null) {
            try {
                JSONArray array = new JSONArray(savedDisplays);
                ArrayList<DisplayInfo> parsed = new ArrayList<>();
                displayList = parsed;
                int length = array.length();
                for (int index = 0; index < length; index++) {
                    JSONObject object = array.optJSONObject(index);
                    if (object != null) {
                        String code = object.optString("code", "");
                        if (!StringTools.isBlank(code)) {
                            String name = object.optString("name", "");
                            if (StringTools.isBlank(name)) {
                                name = code;
                            }
                            String theme = object.optString("theme", "");
                            parsed.add(new DisplayInfo(code, name, theme));
                        }
                    }
                }
            } catch (JSONException e) {
                displayList = Collections.emptyList();
            }
        } else {
            displayList = Collections.emptyList();
        }
        displays = displayList;

        String savedServers = prefs.getString("servers", null);
        List<ServerRecord> serverList = Collections.emptyList();
        if (savedServers != null) {
            try {
                JSONArray array = new JSONArray(savedServers);
                ArrayList<ServerRecord> parsed = new ArrayList<>();
                int length = array.length();
                for (int index = 0; index < length; index++) {
                    JSONObject object = array.optJSONObject(index);
                    if (object != null) {
                        String host = object.optString("host", "");
                        if (!StringTools.isBlank(host)) {
                            String label = object.optString("label", "");
                            long lastSeen = object.optLong("lastSeen", 0L);
                            String name = object.optString("name", "");
                            String terminalId = object.optString("terminalId", "");
                            parsed.add(new ServerRecord(host, label, lastSeen, name, terminalId));
                        }
                    }
                }
                serverList = parsed;
            } catch (JSONException ignored) {
            }
        }
        // Записи без подписи и имени не сохраняются
        ArrayList<ServerRecord> namedServers = new ArrayList<>();
        for (ServerRecord record : serverList) {
            if (StringTools.isBlank(record.label) && StringTools.isBlank(record.name)) {
                continue;
            }
            namedServers.add(record);
        }
        servers = namedServers;
        if (namedServers.size() != serverList.size()) {
            saveServers(servers);
        }
        serverPort = prefs.getInt("server_port", 9114);
        connect();
        String code = prefs.getString("display_code", null);
        if (code == null || StringTools.isBlank(code)) {
            showScreenChooser();
        }
        ContentLambda content = new ContentLambda(-173786843, true, new MainContent(this, (byte) 5));
        View child = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        ContentView existing = child instanceof ContentView ? (ContentView) child : null;
        if (existing != null) {
            existing.setParentCompositionContext(null);
            existing.setContent(content);
        } else {
            ContentView contentView = new ContentView(this);
            contentView.setParentCompositionContext(null);
            contentView.setContent(content);
            View decorView = getWindow().getDecorView();
            if (LifecycleTree.find(decorView) == null) {
                decorView.setTag(R.id.view_tree_lifecycle_owner, this);
            }
            if (ViewModelTree.find(decorView) == null) {
                decorView.setTag(R.id.view_tree_view_model_store_owner, this);
            }
            if (SavedStateTree.find(decorView) == null) {
                decorView.setTag(R.id.view_tree_saved_state_registry_owner, this);
            }
            setContentView(contentView, ContentParams.layoutParams);
        }
    }

    @Override
    public final void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshHomeState();
        if (exitDialogOnResume) {
            exitDialogOnResume = false;
            showExitDialog();
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            applySystemBars();
            updateWindowSize();
            checkPanelSize();
        }
    }

    // Пробрасывает проверяемое исключение без объявления
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
