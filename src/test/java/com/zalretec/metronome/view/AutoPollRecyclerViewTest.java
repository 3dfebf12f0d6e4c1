/*
 * Drives AutoPollRecyclerView by hand under Robolectric's paused main looper. A horizontal list
 * filled by ProModuleAdapter is the whole content of a bare activity; the looper is advanced in 40
 * ms steps, and the horizontal scroll offset is read after each run. The tests pin 2 px per tick,
 * a single chain of ticks however often polling starts, a halt on stop, and a touch-down pause
 * that a release ends only once polling has been started.
 */
package com.zalretec.metronome.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.ui.noteselect.ProModuleAdapter;

@RunWith(RobolectricTestRunner.class)
public class AutoPollRecyclerViewTest {
    private ActivityController<Activity> controller;
    private AutoPollRecyclerView view;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the view set as content
        // is attached and can be laid out.
        controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        view = new AutoPollRecyclerView(activity, null);
        view.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        view.setAdapter(new ProModuleAdapter(activity));
        activity.setContentView(view);
        // Runs the pending layout, so every offset is read from a laid-out list that starts at 0.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /** Runs the looper in steps of the 40 ms interval, as the ticks come. */
    private int offsetAfter(long ms) {
        // Takes ceil(ms / 40) steps: 80 ms gives t = 0 and 40, so two ticks. Each idleFor runs
        // only the messages due in that window.
        for (long t = 0; t < ms; t += 40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        }
        return view.computeHorizontalScrollOffset();
    }

    private void touch(int action) {
        // Calls onTouchEvent directly, skipping touch dispatch, with a fixed point (10, 10) and
        // times of 0.
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    @Test
    public void pollingScrolls2PxEachIntervalUntilStopped() {
        assertEquals(0, offsetAfter(400));
        view.startPolling();
        view.startPolling(); // a second start keeps one chain of ticks
        assertEquals(2, offsetAfter(40));
        // Two more ticks add 4 px to the 2 already scrolled.
        assertEquals(6, offsetAfter(80));
        view.stopPolling();
        assertEquals(6, offsetAfter(400));
    }

    @Test
    public void touchDownPausesAndReleaseResumesOnlyOnceStarted() {
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_UP);
        // A release before any start must not begin the ticks.
        assertEquals(0, offsetAfter(400));
        view.startPolling();
        touch(MotionEvent.ACTION_DOWN);
        // While the finger is down, no tick scrolls, even across ten intervals.
        assertEquals(0, offsetAfter(400));
        touch(MotionEvent.ACTION_UP);
        assertEquals(2, offsetAfter(40));
    }
}
