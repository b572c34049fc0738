/*
 * Checks how MainActivity works with a terminal: what it stores and loads from a saved one, and
 * that it names the host and schedules a retry when the port is closed. It also checks that a
 * destroyed activity opens no new connection after a late refusal, and when updateServer replaces
 * a stored server's name. Each terminal is either the Harness.Terminal rule or a plain
 * ServerSocket.
 */
package com.zalberix.arrivals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.time.Duration;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.ServerRecord;
import unnamed.TerminalInfo;

@RunWith(RobolectricTestRunner.class)
public class TerminalTest {
    @Rule
    public final Harness.Terminal terminal = new Harness.Terminal();

    @Test
    public void savedTerminalGivesDisplaysNameAndBoard() throws Exception {
        MainActivity activity = Harness.connected(terminal.port()).get();
        // Three displays come back; they are kept on the activity and saved as a JSON array under
        // display_list, while the server's name and terminal id go under servers.
        assertEquals(3, activity.displays.size());
        assertEquals("Стойка", activity.displays.get(1).theme);
        assertEquals(3, new JSONArray(Harness.prefs().getString("display_list", "")).length());
        JSONArray servers = new JSONArray(Harness.prefs().getString("servers", ""));
        assertEquals("Северный терминал", servers.getJSONObject(0).getString("name"));
        assertEquals("T-114", servers.getJSONObject(0).getString("terminalId"));
        assertEquals("http://127.0.0.1:" + terminal.port() + "/?display_code=101", Harness.lastUrl(activity));
    }

    @Test
    public void unreachableTerminalNamesHostAndRetries() throws Exception {
        int closed;
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
        // so connecting to it fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        Harness.prefs().edit().putString("server_host", "127.0.0.1").putInt("server_port", closed)
                .putString("display_code", "101").commit();
        MainActivity activity = Harness.start();
        Harness.until(() -> activity.retryScheduled);
        assertTrue((String) activity.statusText.getValue(), ((String) activity.statusText.getValue()).contains("127.0.0.1"));
    }

    @Test
    public void destroyedScreenDoesNotRetryAfterLateAnswer() throws Exception {
        // Терминал отвечает отказом, когда экран уже закрыт (смена темы пересоздаёт его)
        try (ServerSocket silent = new ServerSocket(0)) {
            Harness.save(silent.getLocalPort(), "101");
            ActivityController<MainActivity> controller = Harness.launch();
            MainActivity activity = controller.get();
            // Blocks until the app's first request arrives; the activity is destroyed before the
            // 503 answer is written.
            Socket request = silent.accept();
            controller.pause().stop().destroy();
            request.getOutputStream().write("HTTP/1.1 503 Busy\r\nContent-Length: 0\r\n\r\n".getBytes());
            request.close();
            Harness.until(() -> activity.retryScheduled);
            // After the retry is scheduled, 9 s of main-looper time pass; a 1 s accept timeout
            // then proves that no second request reached the socket.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
            silent.setSoTimeout(1000);
            assertThrows(SocketTimeoutException.class, silent::accept);
        }
    }

    @Test
    public void updateServerRules() {
        MainActivity activity = Harness.start();
        activity.updateServer("127.0.0.9", new TerminalInfo("Южный", "7"), false);
        assertEquals(1, activity.servers.size());
        // Same host and same terminal id: a new name is ignored when the last argument is false
        // and taken when it is true.
        activity.updateServer("127.0.0.9", new TerminalInfo("Другое имя", "7"), false);
        assertEquals("Южный", activity.servers.get(0).name);
        activity.updateServer("127.0.0.9", new TerminalInfo("Новое имя", "7"), true);
        assertEquals("Новое имя", activity.servers.get(0).name);
        // A different terminal id replaces both the id and the name, here with an empty name, even
        // when the last argument is false.
        activity.updateServer("127.0.0.9", new TerminalInfo("", "8"), false);
        ServerRecord record = activity.servers.get(0);
        assertEquals("", record.name);
        assertEquals("8", record.terminalId);
    }
}
