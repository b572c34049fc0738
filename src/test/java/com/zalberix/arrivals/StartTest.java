/*
 * Saves only the terminal's port, starts the activity and waits until the display named Прибытие,
 * зал 2 is listed. The loopback host found in preferences and in knownHosts can then only have
 * come from the scan. Picking that display stores code 102, loads its board URL, clears
 * currentScreen and leaves focus on the WebView.
 */
package com.zalberix.arrivals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Запуск, как у Android: поиск находит терминал-заменитель, приложение подключается и показывает его табло
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final Harness.Terminal terminal = new Harness.Terminal();

    @Test
    public void scanFindsTerminalListsDisplaysAndChoiceLoadsBoard() {
        Harness.prefs().edit().putInt("server_port", terminal.port()).commit();
        MainActivity activity = Harness.start();
        Harness.until(() -> Harness.find(activity, "Прибытие, зал 2") != null);
        assertEquals("127.0.0.1", Harness.prefs().getString("server_host", null));
        assertEquals(List.of("127.0.0.1"), activity.knownHosts);
        assertEquals("screen-chooser", activity.currentScreen.getValue());

        Harness.click(activity, "Прибытие, зал 2");
        assertEquals("102", Harness.prefs().getString("display_code", null));
        assertEquals("http://127.0.0.1:" + terminal.port() + "/?display_code=102", Harness.lastUrl(activity));
        assertNull(activity.currentScreen.getValue());
        assertSame(activity.webView, Harness.focus(activity));
    }
}
