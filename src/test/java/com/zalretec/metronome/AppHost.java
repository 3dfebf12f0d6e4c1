/*
 * Test fixture that readies the Robolectric environment and walks through the app's launch for the
 * UI tests. prepare sets the static pieces before any activity exists. launch calls prepare, runs
 * SplashActivity, starts MainActivity with the intent the splash asked for and then idles briefly.
 * idle advances the main looper in small steps. The service field keeps the one MetronomeService
 * instance that every bind receives, so tests can inspect it.
 */
package com.zalretec.metronome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import com.zalretec.metronome.activity.SplashActivity;
import com.zalretec.metronome.service.MetronomeService;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * What a device would do for the app and Robolectric leaves to the caller: MediaPlayer is told
 * that every data source plays, and binding MetronomeService hands over a created service.
 * Frames are drawn as the clock is moved on, not by moving it: the pendulum's swing runs without
 * end while the metronome plays, and Robolectric would otherwise advance time frame by frame
 * inside idle() and never return. ButterKnife's click switch is static and is turned back on by
 * a posted task, which a test that ends right after a tap never runs: each test starts with it on.
 */
public final class AppHost {
    public static MetronomeService service;

    /**
     * Must run before an activity starts, so that its bind and its players find this setup already
     * in place.
     */
    public static void prepare() {
        try {
            // The field is private, so reflection sets it; because it is static, the receiver
            // passed is null.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Every source reports a 100 ms duration and a preparation delay of 0, so preparing
        // finishes at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        // A fresh service on each prepare, created through its lifecycle. Its binder is registered
        // so that every bindService for this component connects to it.
        service = Robolectric.setupService(MetronomeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MetronomeService.class), service.onBind(new Intent()));
    }

    /**
     * Starts the launcher activity and follows it into MainActivity, as a tap on the app's icon.
     */
    public static ActivityController<MainActivity> launch() {
        prepare();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The intent the splash passed to startActivity, reused so that MainActivity gets the same
        // extras it would on a device.
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // Long enough for the first frames that lay the pages out, short of the pages' 50 ms work.
        idle(20);
        return main;
    }

    /**
     * Runs the main looper on for ms in 10 ms steps; single long steps were seen to leave slide
     * animations unfinished and to spin behind a layout's sync barrier.
     */
    public static void idle(long ms) {
        // For ms = 25 the steps are 10, 10 and 5; a zero or negative ms runs nothing.
        for (long done = 0; done < ms; done += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, ms - done)));
        }
    }
}
