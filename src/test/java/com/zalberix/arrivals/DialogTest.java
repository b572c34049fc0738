/*
 * Robolectric tests of the service menu dialogs on a television configuration, each starting
 * connected to a stub terminal with display 101. They cover the port dialog's error and saving,
 * which must move the board to a second stub terminal. They also cover TV rotation, the exit flow
 * while the app holds the home role, and D-pad movement in the port and rotation dialogs,
 * including arrows remapped by rotation.
 */
package com.zalberix.arrivals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.role.RoleManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class DialogTest {
    @Rule
    public final Harness.Terminal terminal = new Harness.Terminal();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void connect() {
        controller = Harness.connected(terminal.port());
        activity = controller.get();
    }

    private String focusedText() {
        // The focused view must be a TextView, else the cast throws.
        return ((TextView) Harness.focus(activity)).getText().toString();
    }

    @Test
    public void wrongPortShowsErrorRightPortIsSavedAndReconnects() throws Exception {
        Harness.press(activity, KeyEvent.KEYCODE_MENU);
        Harness.click(activity, "Порт терминала");
        ((EditText) Harness.focus(activity)).setText("70000");
        // Runs main-thread work queued by the edit before Save is clicked.
        Harness.idle();
        Harness.click(activity, "Сохранить");
        assertNotNull(Harness.find(activity, activity.getString(R.string.port_error)));

        // A second stub on a fresh port; saving it must close the dialog, store the port and
        // reload the board from it.
        HttpServer other = Harness.terminal();
        int port = other.getAddress().getPort();
        ((EditText) Harness.focus(activity)).setText(String.valueOf(port));
        Harness.idle();
        Harness.click(activity, "Сохранить");
        assertFalse((Boolean) activity.portDialogOpen.getValue());
        assertEquals(port, Harness.prefs().getInt("server_port", 0));
        Harness.until(() -> Harness.lastUrl(activity).contains(":" + port + "/"));
        // Focus returns to the WebView once the dialog closes, so the remote drives the page
        // again.
        assertSame(activity.webView, Harness.focus(activity));
        // Only the second server is stopped here; the rule stops the first.
        other.stop(0);
    }

    @Test
    public void rotationOnTvIsSavedAndTurnsBoard() {
        Harness.press(activity, KeyEvent.KEYCODE_MENU);
        // The label is "Поворот" plus the current angle, built by MenuSheet.
        Harness.click(activity, "Поворот: 0°");
        Harness.click(activity, "На боку");
        // "На боку" is index 1, stored as tv_rotation, and turns the WebView's parent by 90°.
        assertEquals(1, Harness.prefs().getInt("tv_rotation", 0));
        assertEquals(90f, ((View) activity.webView.getParent()).getRotation(), 0f);
    }

    @Test
    public void exitFinishesAndHomeAppAsksToLeaveHomeFirst() {
        RoleManager roles = activity.getSystemService(RoleManager.class);
        // While the app holds the home role, Exit first offers to leave home, which starts the
        // home settings screen.
        shadowOf(roles).addHeldRole(RoleManager.ROLE_HOME);
        Harness.press(activity, KeyEvent.KEYCODE_MENU);
        Harness.click(activity, "Выход");
        Harness.click(activity, activity.getString(R.string.home_exit_leave));
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(roles).removeHeldRole(RoleManager.ROLE_HOME);
        // Pause and resume let the activity notice the role is gone; Exit then shows the exit
        // message and finishes.
        controller.pause().resume();
        Harness.idle();
        assertNotNull(Harness.find(activity, activity.getString(R.string.exit_message)));
        Harness.click(activity, "Выход");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dpadMovesInPortDialogAndArrowsFollowRotation() {
        activity.showPortDialog();
        Harness.idle();
        assertTrue(activity.portFieldFocused);
        // From the field, down reaches Save. Three rights go Save, default, Cancel and then stay,
        // since the row has three buttons. Left goes back to default and up returns to the field.
        Harness.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("Сохранить", focusedText());
        Harness.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        Harness.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        Harness.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("Отмена", focusedText());
        Harness.press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(activity.getString(R.string.port_default), focusedText());
        Harness.press(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(Harness.focus(activity) instanceof EditText);
        Harness.press(activity, KeyEvent.KEYCODE_BACK);

        // Клавиша пульта, которая на повёрнутой панели означает «вниз»
        int[] down = {KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_UP,
                KeyEvent.KEYCODE_DPAD_LEFT};
        for (int rotation = 0; rotation < 4; rotation++) {
            activity.rotationState.setValue(rotation);
            activity.showRotationDialog();
            Harness.idle();
            // From the option focused on opening, that key must land on the "side" option; the
            // focused text doubles as the failure message.
            Harness.press(activity, down[rotation]);
            assertTrue(focusedText(), focusedText().contains(activity.getString(R.string.rotation_pos_side)));
            activity.closeRotationDialog();
            Harness.idle();
        }
    }
}
