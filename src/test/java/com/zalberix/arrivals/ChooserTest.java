/*
 * Robolectric tests of the terminal chooser and settings against a stub terminal from
 * Harness.Terminal. The first test goes from the menu to the terminal chooser. It types a label,
 * rescans and renames, then picks the terminal and checks the display chooser appears. A fresh
 * activity must then read the saved label. The second starts without a display code, opens
 * settings, presses the overlay permission button with no handler present, and switches the theme
 * to light.
 */
package com.zalberix.arrivals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChooserTest {
    @Rule
    public final Harness.Terminal terminal = new Harness.Terminal();

    @Test
    public void terminalChooserFindsChoosesAndRenamesTerminal() {
        // connected waits until the board page has loaded, so the menu key reaches a ready
        // activity.
        MainActivity activity = Harness.connected(terminal.port()).get();
        Harness.press(activity, KeyEvent.KEYCODE_MENU);
        Harness.click(activity, "Сменить терминал");
        // The rename field is taken as the first child of the row that holds the "Переименовать"
        // button.
        ViewGroup row = (ViewGroup) Harness.find(activity, "Переименовать").getParent();
        ((EditText) row.getChildAt(0)).setText("Перрон 3");
        // Набранное имя переживает перестройку списка при поиске
        Harness.click(activity, "Искать снова");
        // Waits for the subnet scan to end so the rebuilt list, with the typed label still in the
        // field, is on screen.
        Harness.until(() -> !activity.searchingHosts);
        String address = "127.0.0.1:" + terminal.port();
        Harness.click(activity, "Переименовать");

        // Clearing the flag makes the wait below depend on the load started by choosing the
        // terminal, not on the earlier one.
        activity.serverReachable = false;
        Harness.click(activity, address);
        Harness.until(() -> activity.serverReachable);
        assertEquals("screen-chooser", activity.currentScreen.getValue());

        // A new activity reads the same preferences, so the label must have been persisted, not
        // only held in memory.
        MainActivity again = Harness.start();
        Harness.until(() -> again.serverReachable);
        assertEquals("Перрон 3", again.serverLabel("127.0.0.1"));
    }

    @Test
    public void themeSwitchSavesLightAndRecreates() {
        // No display code is stored, so the app starts without opening a board and the settings
        // path is reachable.
        Harness.save(terminal.port(), null);
        ActivityController<MainActivity> controller = Harness.launch();
        MainActivity activity = controller.get();
        Harness.click(activity, "Параметры");
        Harness.click(activity, "Настройки");
        // Страницы разрешения нет на многих телевизорах: кнопка не роняет приложение
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Harness.click(activity, "Разрешить показ поверх");
        Harness.click(activity, "Тема: тёмная");
        // The default of true makes the assertion fail if the key was never written.
        assertFalse(Harness.prefs().getBoolean("dark_theme", true));
        // After recreation controller.get() returns a new instance, proving the activity was
        // recreated.
        assertNotSame(activity, controller.get());
        assertFalse(MainActivity.darkTheme);
    }
}
