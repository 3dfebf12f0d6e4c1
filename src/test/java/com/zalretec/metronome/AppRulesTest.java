/*
 * Covers MainActivity's start-up rules and dialog branches. These are defaults written on the
 * first launch only, flags reset on every launch, and the update badge driven by the
 * update_version param. They also include releasing and reopening the camera across pause and
 * resume, a url extra from a notification that leads to UrlActivity, and the pause and pro
 * dialogs. Each test runs in Robolectric with the intro already marked done, optionally with a
 * params file named by bfy.params. Tests launch through AppHost, except one that needs a custom
 * intent.
 */
package com.zalretec.metronome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.zalretec.metronome.activity.SplashActivity;
import com.zalretec.metronome.activity.UrlActivity;
import com.zalretec.metronome.application.App;

import java.io.File;
import java.nio.file.Files;

import app.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Rules and branches of MainActivity's start and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class AppRulesTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        // Skips the intro so that every test lands on the main screen.
        PrefsUtil.put("zxv1qz", true);
    }

    @After
    public void tearDown() {
        if (main != null) main.destroy();
        System.clearProperty("bfy.params");
    }

    /**
     * Writes to a fixed name in the temp root rather than using newFile, so a test can replace the
     * params between launches.
     */
    private void params(String json) throws Exception {
        File file = new File(tmp.getRoot(), "params.json");
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        System.setProperty("bfy.params", file.getPath());
    }

    @Test
    public void firstLaunchDefaultsOnceFlashFlagsEveryLaunchAndUpdateBadge() throws Exception {
        // playCount 12 with firstPlayCount 2 leaves 12 - 2 = 10 stored on the first launch.
        params("{\"playCount\":\"12\",\"firstPlayCount\":\"2\",\"update_version\":\"2\"}");
        // Flash flags set before launch must come back cleared.
        PrefsUtil.put("classicFlash", true);
        PrefsUtil.put("professionFlash", true);
        main = AppHost.launch();
        assertTrue(PrefsUtil.get("isFirst", false));
        assertEquals(10, PrefsUtil.get("playCount", 0));
        // The first-launch defaults are degree 60, beats 2 and background play on.
        assertEquals(60, PrefsUtil.get("degree", 0));
        assertEquals(2, PrefsUtil.get("beats", 0));
        assertTrue(PrefsUtil.get("backstage_play", false));
        assertFalse(PrefsUtil.get("classicFlash", true));
        assertFalse(PrefsUtil.get("professionFlash", true));
        // update_version 2 shows the update badge and sets App.hasUpdate.
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.iv_new_update).getVisibility());
        assertTrue(App.hasUpdate);

        main.destroy();
        // On the second launch the stored values stay, because defaults are written only once, the
        // flash flag is cleared again, and update_version 1 hides the badge.
        params("{\"update_version\":\"1\"}");
        PrefsUtil.put("degree", 100);
        PrefsUtil.put("playCount", 3);
        PrefsUtil.put("classicFlash", true);
        main = AppHost.launch();
        assertEquals(100, PrefsUtil.get("degree", 0));
        assertEquals(3, PrefsUtil.get("playCount", 0));
        assertFalse(PrefsUtil.get("classicFlash", true));
        assertEquals(View.GONE, main.get().findViewById(R.id.iv_new_update).getVisibility());
        assertFalse(App.hasUpdate);
    }

    @Test
    public void theCameraIsFreeWhileTheAppIsAwayAndOpenAgainOnReturn() {
        // Grants the camera permission before launch so that the activity opens a camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main = AppHost.launch();
        Camera first = main.get().camera;
        // Pausing releases the camera the activity held.
        main.pause();
        assertTrue(shadowOf(first).isReleased());
        // Resuming leaves the activity with a working camera again.
        main.resume();
        assertFalse(main.get().isCameraBroken());
    }

    @Test
    public void notificationUrlOpensUrlActivityOnce() {
        // Uses prepare alone, because the splash needs a custom intent that launch cannot supply.
        AppHost.prepare();
        Intent fromNotification = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("url", "https://example.org/n");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, fromNotification).setup().get();
        // MainActivity receives the intent the splash passed on, url extra included.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        // MainActivity at once starts UrlActivity and stores the url under myUrl, leaving
        // launchType at 0.
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(UrlActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://example.org/n", PreferenceUtil.getString("myUrl", ""));
        assertEquals(0, App.launchType);
    }

    @Test
    public void pauseDialogShowsOnceAndDailyTimesOpensProDialog() {
        main = AppHost.launch();
        MainActivity a = main.get();
        // Showing the pause dialog twice still leaves a single copy.
        a.showPauseDialog(0);
        a.showPauseDialog(0);
        assertEquals(1, count(a.findViewById(android.R.id.content), R.id.iv_data_error_close));
        a.findViewById(R.id.iv_data_error_close).performClick();
        assertEquals(0, count(a.findViewById(android.R.id.content), R.id.iv_data_error_close));
        // Once closed, it can be shown again.
        a.showPauseDialog(0);
        assertEquals(1, count(a.findViewById(android.R.id.content), R.id.iv_data_error_close));
        a.findViewById(R.id.iv_data_error_close).performClick();

        // The daily-times check with both flags false brings up the pro dialog.
        a.checkDailyTimes(false, false);
        View permanent = a.findViewById(R.id.csl_permanent);
        assertNotNull(permanent);
        // Without a priceJson param the tiers keep their layout and get no taps.
        assertFalse(permanent.hasOnClickListeners());
    }

    private static int count(View view, int id) {
        // Counts the view itself and then recurses into its children, so nested copies of the id
        // are counted too.
        int n = view.getId() == id ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), id);
            }
        }
        return n;
    }
}
