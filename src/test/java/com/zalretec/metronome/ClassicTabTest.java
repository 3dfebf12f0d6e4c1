/*
 * Robolectric tests that drive the classic tab the way a user does, through MainActivity. After
 * each action they check the service, the stored preferences and both pages. They cover play and
 * stop, the beats cycle, tempo from the dial, seek bar and keypad, the flash and its camera
 * permission, and the sound picker. They also cover the broadcasts, call state and lifecycle
 * events that stop playback. TorchCamera records the flash thread's camera modes and can hold that
 * thread. drag feeds touch events to the dial. assertTempo checks every place a single tempo is
 * stored or shown.
 */
package com.zalretec.metronome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.MusicSoundConfig;
import app.util.PrefsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

/** The classic tab's jobs, each driven from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ClassicTabTest extends ClassicHarness {

    @Test
    public void playTicksRedrawsBothPagesAndStops() throws Exception {
        // A plain performClick, without tap's 20 ms step, so beat(1) counts from the click itself.
        dial.iv_classic_play.performClick();
        beat(1);
        assertTrue(service.isPlaying());
        assertEquals(R.mipmap.icon_home_pause, image(dial.iv_classic_play));
        assertEquals(R.mipmap.icon_home_pause, image(pendulum.iv_profession_play));
        // After the first tick the dial is red, the highlight has its normal image, the tempo-name
        // text has the dialog color, a pendulum animation is running, and right is stored as true.
        // The second tick flips each of these.
        assertEquals(R.mipmap.icon_electronic_red, image(dial.iv_rotationview));
        assertEquals(R.mipmap.bg_beats_two_normal, image(dial.iv_classic_highlight));
        assertEquals(color(R.color.dialog_text_color), dial.tv_classic_prestissimo.getCurrentTextColor());
        assertNotNull(pendulum.csl_seekbar.getAnimation());
        assertTrue(PrefsUtil.get("right", false));

        beat(2);
        assertEquals(R.mipmap.icon_eletronic_yellow, image(dial.iv_rotationview));
        assertEquals(R.mipmap.bg_beats_two_highlight, image(dial.iv_classic_highlight));
        assertEquals(color(R.color.prestissimo_yellow), dial.tv_classic_prestissimo.getCurrentTextColor());
        assertFalse(PrefsUtil.get("right", true));

        tap(dial.iv_classic_play);
        assertFalse(service.isPlaying());
        assertEquals(R.mipmap.icon_home_play, image(dial.iv_classic_play));
        assertEquals(R.mipmap.icon_home_play, image(pendulum.iv_profession_play));
        // The dial's image goes back to normal through posted work, so it is waited for rather
        // than asserted straight away.
        waitFor(() -> image(dial.iv_rotationview) == R.mipmap.icon_electronic_normal);
        // Three more seconds with no new playback show that stopping cancelled the scheduled
        // ticks.
        step(3000);
        assertEquals(2, plays());
    }

    @Test
    public void beatsTextCyclesStoredShownBackgroundAndBar() {
        // Taps store 3, 4, 6, 0, then 2. A stored 0 is shown and played as one beat. Only bars
        // longer than one beat accent their last flag.
        int[] stored = {3, 4, 6, 0, 2};
        int[] backgrounds = {R.mipmap.bg_beats_three, R.mipmap.bg_beats_four, R.mipmap.bg_beats_six,
                R.mipmap.icon_zero_nomal, R.mipmap.bg_beats_two};
        for (int i = 0; i < stored.length; i++) {
            tap(code.tv_classic_beats);
            int shown = stored[i] == 0 ? 1 : stored[i];
            assertEquals(stored[i], PrefsUtil.get("beats", -1));
            assertEquals("beats   " + shown, code.tv_classic_beats.getText().toString());
            assertEquals(backgrounds[i], background(dial.csl_bg_oval));
            assertEquals(shown, service.beatFlags.size());
            assertEquals(shown > 1, service.beatFlags.get(shown - 1));
        }
    }

    @Test
    public void tempoFromDialSeekBarAndKeypadReachesServiceAndBothPages() {
        // The dial: a quarter turn clockwise from 60 bpm (270 degrees) is 70 bpm.
        float x = dial.iv_rotationview.getWidth() / 2f + 30, y = dial.iv_rotationview.getHeight() / 2f;
        drag(MotionEvent.ACTION_DOWN, x, y - 30);
        drag(MotionEvent.ACTION_MOVE, x, y + 30);
        drag(MotionEvent.ACTION_UP, x, y + 30);
        assertTempo(70);

        // The pendulum page's lower seek bar, released at 120 bpm.
        pendulum.seekbar.setProgress(130);
        shadowOf(pendulum.seekbar).getOnSeekBarChangeListener().onStopTrackingTouch(pendulum.seekbar);
        assertTempo(120);

        // The keypad: empty and out-of-range entries are refused and keep the dialog.
        tap(dial.tv_bpm);
        step(300);
        TextView edit = activity.findViewById(R.id.tv_bpm_edit);
        // The keypad dialog opens showing the current tempo.
        assertEquals("120", edit.getText().toString());
        // Three deletes empty the three-digit entry. Done on an empty entry shows the limited_bpm
        // toast.
        for (int i = 0; i < 3; i++) tap(activity.findViewById(R.id.csl_edit_delete));
        tap(activity.findViewById(R.id.tv_edit_done));
        assertEquals(activity.getString(R.string.limited_bpm), toast());
        tap(activity.findViewById(R.id.tv_edit_two));
        tap(activity.findViewById(R.id.tv_edit_six));
        tap(activity.findViewById(R.id.tv_edit_zero));
        tap(activity.findViewById(R.id.tv_edit_one));
        // Of the four digits typed, only the first three are kept, giving 260.
        assertEquals("260", edit.getText().toString());
        int toasts = ShadowToast.shownToastCount();
        tap(activity.findViewById(R.id.tv_edit_done));
        step(300);
        // Done on 260 shows one more toast, keeps the dialog open and leaves the tempo at 120.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertNotNull(activity.findViewById(R.id.tv_bpm_edit));
        assertTempo(120);
        for (int i = 0; i < 3; i++) tap(activity.findViewById(R.id.csl_edit_delete));
        tap(activity.findViewById(R.id.tv_edit_one));
        tap(activity.findViewById(R.id.tv_edit_three));
        tap(activity.findViewById(R.id.tv_edit_five));
        tap(activity.findViewById(R.id.tv_edit_done));
        step(300);
        // 135 is accepted: the dialog closes and every place assertTempo reads shows the new
        // tempo.
        assertNull(activity.findViewById(R.id.tv_bpm_edit));
        assertTempo(135);
    }

    /**
     * Keeps the flash modes that reach the camera, in order (the flash runs on its own thread).
     * While hold is set, the torch's thread waits in it once the torch is on.
     */
    @Implements(Camera.class)
    public static class TorchCamera extends ShadowCamera {
        /**
         * A synchronized list, because the flash thread adds to it while the test thread reads and
         * clears it.
         */
        static final List<String> MODES = Collections.synchronizedList(new ArrayList<>());
        /**
         * Volatile, so the flash thread sees the latch the test sets or clears.
         */
        static volatile CountDownLatch hold;

        @Implementation
        protected void setParameters(Camera.Parameters params) {
            // The mode is recorded before it is applied, so it appears in the list even while the
            // thread is then held.
            MODES.add(params.getFlashMode());
            super.setParameters(params);
            // Read once into a local, so a null written by the test between the check and the
            // await can't be dereferenced.
            CountDownLatch waiting = hold;
            if (waiting != null && Camera.Parameters.FLASH_MODE_TORCH.equals(params.getFlashMode())) {
                try {
                    // The wait is capped at five seconds, so a test that never counts down can't
                    // hang the flash thread. An interrupt is re-flagged on the thread rather than
                    // dropped.
                    waiting.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    @Test
    @Config(shadows = TorchCamera.class)
    public void flashAsksForCameraOnceThenTogglesAndLightsTheTorchOnDownbeats() throws Exception {
        // The first tap only requests the camera and stores the camera flag. The second tap, with
        // no grant, does not ask again and shows a toast instead, and flash stays off.
        tap(code.iv_flash);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        assertTrue(PrefsUtil.get("camera", false));
        tap(code.iv_flash);
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        assertEquals("请到应用-设置-权限管理中开启相机权限", toast());
        assertFalse(PrefsUtil.get("classicFlash", false));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertFalse(activity.isCameraBroken());
        // Once the permission is granted, a tap turns flash on and switches the icon.
        tap(code.iv_flash);
        assertTrue(PrefsUtil.get("classicFlash", false));
        assertEquals(R.mipmap.icon_flash_on, image(code.iv_flash));

        // Clears any modes recorded during setup, so only this playback's changes count.
        TorchCamera.MODES.clear();
        dial.iv_classic_play.performClick();
        beat(1);
        // The first tick lights nothing. The second tick turns the torch on and then off. Both
        // modes come from the flash thread, so the test waits for them.
        assertTrue(TorchCamera.MODES.isEmpty());
        beat(2);
        waitFor(() -> TorchCamera.MODES.size() == 2);
        assertEquals(Arrays.asList(Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_OFF), TorchCamera.MODES);

        tap(code.iv_flash);
        assertFalse(PrefsUtil.get("classicFlash", true));
        assertEquals(R.mipmap.icon_flash_off, image(code.iv_flash));
    }

    @Test
    @Config(shadows = TorchCamera.class)
    public void theTorchGoesOffWhenTheTabLeavesDuringAFlash() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(code.iv_flash);
        TorchCamera.MODES.clear();
        // The latch holds the flash thread inside the torch-on call until the tab has been
        // removed.
        TorchCamera.hold = new CountDownLatch(1);
        try {
            dial.iv_classic_play.performClick();
            // Runs to the second tick, the one that lights the torch.
            for (int i = 0; i < 3000 && plays() < 2; i++) step(1);
            waitFor(() -> TorchCamera.MODES.size() == 1);
            // The fragment is removed while the flash thread is still held, and only then is the
            // thread released. The next mode must still be off.
            activity.getSupportFragmentManager().beginTransaction().remove(code).commitNow();
            TorchCamera.hold.countDown();
            waitFor(() -> TorchCamera.MODES.size() == 2);
            assertEquals(Camera.Parameters.FLASH_MODE_OFF, TorchCamera.MODES.get(1));
        } finally {
            // Cleared in finally, so a failure here doesn't leave the static latch for later tests
            // that use this shadow.
            TorchCamera.hold = null;
        }
    }

    @Test
    public void soundPickerStoresTheSoundShowsItsIconAndTheNextStartPlaysIt() throws Exception {
        // Opens the sound picker, selects the item at position 3 and saves. The dialog closes, 3
        // is stored as classicMusic, and its icon is shown.
        tap(code.getView().findViewById(R.id.ll_music_mode));
        step(300);
        RecyclerView grid = activity.findViewById(R.id.rc_select);
        tap(grid.findViewHolderForAdapterPosition(3).itemView);
        tap(activity.findViewById(R.id.iv_sound_save));
        step(300);
        assertNull(activity.findViewById(R.id.rc_select));
        assertEquals(3, PrefsUtil.get("classicMusic", 0));
        assertEquals(R.mipmap.icon_effect_drum_kit_s, image(code.iv_music_mode));

        dial.iv_classic_play.performClick();
        beat(1);
        // Looks up the expected resource through MusicSoundConfig with the arguments 1 and 3,
        // instead of naming a resource outright.
        int sound = MusicSoundConfig.getSoundResIds(1)[MusicSoundConfig.findSoundIndex(1, 3)];
        assertEquals(sound, service.soundResId);
        assertTrue(shadowOf(service.soundPool).wasResourcePlayed(sound));
    }

    @Test
    public void ringScreenOffAndHomeKeyStopPlaybackUnlessBackgroundPlay() {
        Intent screenOff = new Intent(Intent.ACTION_SCREEN_OFF);
        Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Background play starts out on. Screen-off and the home key leave playback running, while
        // a ringing call stops it.
        assertTrue(PrefsUtil.get("backstage_play", false));
        tap(dial.iv_classic_play);
        send(screenOff);
        send(home);
        assertTrue(service.isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        step(20);
        assertFalse(service.isPlaying());

        // With background play off, a close-dialogs broadcast with a reason other than homekey
        // keeps playing. The homekey reason stops playback, and so does screen-off after a
        // restart.
        PrefsUtil.put("backstage_play", false);
        tap(dial.iv_classic_play);
        send(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        assertTrue(service.isPlaying());
        send(home);
        assertFalse(service.isPlaying());
        tap(dial.iv_classic_play);
        send(screenOff);
        assertFalse(service.isPlaying());
    }

    private void send(Intent intent) {
        // Sent through the application, then the clock steps 20 ms so registered receivers run
        // before the next check.
        activity.getApplication().sendBroadcast(intent);
        step(20);
    }

    @Test
    public void leavingTheAppStopsPlaybackUnlessBackstagePlayOrAllowPlay() {
        tap(dial.iv_classic_play);
        // With backstage_play on, a pause and resume keeps playing. With it off, a set allowPlay
        // keeps playing once and is cleared, so the next pause stops playback.
        controller.pause().resume();
        assertTrue(service.isPlaying());

        PrefsUtil.put("backstage_play", false);
        PrefsUtil.put("allowPlay", true);
        controller.pause().resume();
        assertTrue(service.isPlaying());
        assertFalse(PrefsUtil.get("allowPlay", true));

        controller.pause().resume();
        assertFalse(service.isPlaying());
    }

    private void drag(int action, float x, float y) {
        // Down time and event time are both the current uptime, and meta state is 0. The event is
        // recycled after dispatch because obtain hands it out from a pool.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        dial.iv_rotationview.dispatchTouchEvent(e);
        e.recycle();
    }

    private void assertTempo(int bpm) {
        assertEquals(bpm, PrefsUtil.get("degree", 0));
        // The interval is 60000 / bpm in integer ms, e.g. 120 gives 500. The dial angle is (bpm -
        // 30) * 9, e.g. 120 gives 810. Both pendulum bars show 250 - bpm, e.g. 130.
        assertEquals(60000 / bpm, PrefsUtil.get("interval", 0L));
        assertEquals(60000 / bpm, service.interval);
        assertEquals(String.valueOf(bpm), dial.tv_bpm.getText().toString());
        assertEquals((bpm - 30) * 9, dial.iv_rotationview.getCurDegree(), 0.01);
        assertEquals(String.valueOf(bpm), pendulum.tv_bpm.getText().toString());
        assertEquals(250 - bpm, pendulum.seek_bar.getProgress());
        assertEquals(250 - bpm, pendulum.seekbar.getProgress());
    }
}
