/*
 * Base class for the classic tab's Robolectric tests. Before each test it sets the zxv1qz
 * preference, launches MainActivity through AppHost, and copies CreateCodeFragment, its dial and
 * pendulum pages, and the metronome service into fields that subclasses read. Time moves only when
 * a test calls step, which drives AppHost's clock. waitFor and beat mix clock steps with real
 * sleeps, for work that other threads post back. The after hook lets pending work run for a last
 * short step before it tears the activity down.
 */
package com.zalretec.metronome;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalretec.metronome.fragment.ClassicElectronFragment;
import com.zalretec.metronome.fragment.ClassicTraditionalFragment;
import com.zalretec.metronome.fragment.CreateCodeFragment;
import com.zalretec.metronome.service.MetronomeService;

import app.util.PrefsUtil;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Launch, clean-up and small readers shared by the classic tab's tests; not a test itself. */
public abstract class ClassicHarness {
    ActivityController<MainActivity> controller;
    MainActivity activity;
    CreateCodeFragment code;
    ClassicElectronFragment dial;
    ClassicTraditionalFragment pendulum;
    MetronomeService service;

    @Before
    public void launch() throws Exception {
        PrefsUtil.put("zxv1qz", true);
        relaunch();
    }

    void relaunch() {
        // Destroys the previous activity first, so a relaunch inside a test never leaves two
        // activities and their fragments alive. On the first launch controller is still null and
        // nothing is torn down.
        if (controller != null) controller.pause().stop().destroy();
        controller = AppHost.launch();
        activity = controller.get();
        service = AppHost.service;
        // Picks the fragment by type from the activity's top-level fragments. If none matches,
        // code keeps its previous value, which is null on the first launch, and reading its pages
        // below throws.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CreateCodeFragment) code = (CreateCodeFragment) f;
        }
        dial = code.electronFragment;
        pendulum = code.traditionalFragment;
        // Gives scheduled startup work a full second to run, so the pages are drawn before any
        // test reads them.
        step(1000);
    }

    @After
    public void close() {
        step(50);
        controller.pause().stop().destroy();
    }

    /** Moves Robolectric's clock, running what falls due (frames included). */
    static void step(long ms) {
        AppHost.idle(ms);
    }

    /** Waits for work that a plain Thread posts back to the UI thread. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds. Each round sleeps 10 ms of real time so the other thread can post,
        // then steps the clock 1 ms so the posted work runs. That caps the wait at roughly two
        // seconds of wall time.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            step(1);
        }
        // Checked once more after the loop, so a timeout fails the test instead of returning
        // quietly.
        assertTrue(done.getAsBoolean());
    }

    static void tap(View v) {
        v.performClick();
        // The 20 ms step lets handler work queued by the click run before the caller asserts.
        step(20);
    }

    static int image(ImageView v) {
        // Returns the resource id the drawable was created from, so tests can compare it directly
        // with R.mipmap ids.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    static int background(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    int color(int res) {
        return activity.getResources().getColor(res);
    }

    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    int plays() {
        // Counts playbacks of the service's current sound resource in the shadow pool. It reads 0
        // before the service has built its pool.
        return service.soundPool == null ? 0 : shadowOf(service.soundPool).getResourcePlaybacks(service.soundResId).size();
    }

    /** Runs the clock to the n-th tick, then waits for the dial page's redraw of it. */
    void beat(int n) throws InterruptedException {
        // Steps 1 ms at a time, up to 3000 steps, until n playbacks are recorded. Then it waits
        // for the highlight to be GONE, and steps 25 ms more so any follow-up work runs.
        for (int i = 0; i < 3000 && plays() < n; i++) step(1);
        waitFor(() -> dial.iv_classic_highlight.getVisibility() == View.GONE);
        step(25);
    }
}
