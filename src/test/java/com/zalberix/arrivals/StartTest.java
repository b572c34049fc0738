package com.zalberix.arrivals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.ViewParent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ContentView;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void contentViewHoldsBoardAndStatusFollowsState() {
        MainActivity activity = Harness.start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ContentView view = (ContentView) content.getChildAt(0);
        boolean holdsBoard = false;
        for (ViewParent parent = activity.webView.getParent(); parent != null; parent = parent.getParent()) {
            holdsBoard |= parent == view;
        }
        assertTrue(holdsBoard);

        activity.statusText.setValue("Проверка статуса");
        Harness.idle();
        assertNotNull(Harness.find(activity, "Проверка статуса"));
        assertEquals(view, content.getChildAt(0));
    }
}
