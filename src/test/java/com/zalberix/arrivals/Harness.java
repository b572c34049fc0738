package com.zalberix.arrivals;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;

import terminal.TerminalServer;

// Общее для тестов: настройки ds_screens, терминал-заменитель на 127.0.0.1 и ожидание главного потока
final class Harness {
    private Harness() {
    }

    static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; the activity must use the same file name for tests to see its
        // values.
        return RuntimeEnvironment.getApplication().getSharedPreferences("ds_screens", 0);
    }

    static HttpServer terminal() throws IOException {
        // Port 0 lets the system pick a free port, read back through getAddress.
        return TerminalServer.start("127.0.0.1", 0, Path.of("stubs/terminal/settings.json"));
    }

    // Терминал-заменитель на время теста
    static final class Terminal extends ExternalResource {
        /**
         * Set in before, so port() works only while a test runs.
         */
        HttpServer server;

        int port() {
            return server.getAddress().getPort();
        }

        @Override
        protected void before() throws IOException {
            server = terminal();
        }

        @Override
        protected void after() {
            server.stop(0);
        }
    }

    // Сохранённый терминал и, если дан, код табло
    static void save(int port, String displayCode) {
        // commit writes synchronously, so an activity launched next sees the values; a null
        // displayCode removes the key.
        prefs().edit().putString("server_host", "127.0.0.1").putInt("server_port", port)
                .putString("display_code", displayCode).commit();
    }

    // Запуск с сохранённым терминалом и табло 101, пока настройки терминала не прочитаны
    static ActivityController<MainActivity> connected(int port) {
        save(port, "101");
        ActivityController<MainActivity> controller = launch();
        // Blocks until PageClient has seen the board page finish without error.
        until(() -> controller.get().serverReachable);
        return controller;
    }

    // Окно не в сенсорном режиме, как у пульта: кнопки оверлеев берут фокус
    static ActivityController<MainActivity> launch() {
        // Touch mode must be off before the activity is built so its window starts in non-touch
        // mode.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static MainActivity start() {
        return launch().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void until(BooleanSupplier condition) {
        // 20 s deadline, polled every 20 ms; the looper is idled before each check, so posted
        // callbacks run and a condition already true returns without sleeping.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not reached");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static View focus(MainActivity activity) {
        // Null when nothing in the window has focus.
        return activity.getWindow().getDecorView().findFocus();
    }

    static void press(MainActivity activity, int keyCode) {
        // Down then up, as a remote sends them, followed by idle so the result is on screen.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    static String lastUrl(MainActivity activity) {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    // Вид в содержимом окна, чей текст содержит text
    static TextView find(MainActivity activity, String text) {
        return find(activity.findViewById(android.R.id.content), text, false);
    }

    private static TextView find(View view, String text, boolean clickable) {
        // Depth-first, pre-order, first match wins. click asks for clickable views so a label with
        // the same text is skipped; find accepts any TextView.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)
                && (!clickable || view.isClickable())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                TextView found = find(((ViewGroup) view).getChildAt(index), text, clickable);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void click(MainActivity activity, String text) {
        TextView view = find(activity.findViewById(android.R.id.content), text, true);
        // The failure message is the text searched for.
        assertNotNull(text, view);
        // performClick runs the listener at once; idle then processes what it posted.
        view.performClick();
        idle();
    }
}
