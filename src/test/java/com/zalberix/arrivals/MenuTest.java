/*
 * Checks the menu that MainActivity shows over its board: the window flags, opening the menu by
 * key or by tap, where focus goes, what the reload button does, and how Back closes the menu
 * before asking to exit. Each test starts from an activity connected to the port of the
 * Harness.Terminal rule.
 */
package com.zalberix.arrivals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Button;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    @Rule
    public final Harness.Terminal terminal = new Harness.Terminal();
    private MainActivity activity;

    @Before
    public void connect() {
        activity = Harness.connected(terminal.port()).get();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current time and meta state is 0; the event goes
        // straight to the WebView, as a finger on the board would.
        activity.webView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void enterOpensMenuWhoseReloadLoadsBoard() {
        WindowManager.LayoutParams window = activity.getWindow().getAttributes();
        assertTrue((window.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, window.layoutInDisplayCutoutMode);
        String board = Harness.lastUrl(activity);
        assertSame(activity.webView, Harness.focus(activity));
        Harness.press(activity, KeyEvent.KEYCODE_ENTER);
        assertTrue((Boolean) activity.menuOpen.getValue());
        assertNotNull(Harness.find(activity, "Северный терминал (127.0.0.1"));
        assertNotNull(Harness.find(activity, "Сменить терминал"));
        assertTrue(Harness.focus(activity) instanceof Button);

        // Blanking the page first means the URL assertion below can only pass if the reload button
        // loads the board URL again.
        activity.webView.loadUrl("about:blank");
        Harness.click(activity, "Обновить табло");
        assertEquals(board, Harness.lastUrl(activity));
        assertFalse((Boolean) activity.menuOpen.getValue());
        assertSame(activity.webView, Harness.focus(activity));
    }

    @Test
    public void shortTapOpensMenuSwipeDoesNot() {
        // A 190 px sideways move between down and up is a swipe and must leave the menu closed;
        // the 1 px move further down is a tap and opens it.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 200, 10);
        touch(MotionEvent.ACTION_UP, 200, 10);
        Harness.idle();
        assertFalse((Boolean) activity.menuOpen.getValue());
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_UP, 11, 10);
        Harness.idle();
        assertTrue((Boolean) activity.menuOpen.getValue());
    }

    @Test
    public void backClosesMenuThenOpensExitDialogWithoutDisplayCode() {
        Harness.press(activity, KeyEvent.KEYCODE_MENU);
        assertTrue((Boolean) activity.menuOpen.getValue());
        // Removing the stored display code checks that the exit dialog still appears when there is
        // no code.
        Harness.prefs().edit().remove("display_code").commit();
        Harness.press(activity, KeyEvent.KEYCODE_BACK);
        assertFalse((Boolean) activity.menuOpen.getValue());
        // The change-terminal button being gone shows that the first Back closed the menu instead
        // of exiting.
        assertNull(Harness.find(activity, "Сменить терминал"));
        Harness.press(activity, KeyEvent.KEYCODE_BACK);
        assertNotNull(Harness.find(activity, activity.getString(R.string.exit_message)));
    }
}
