/*
 * Robolectric tests of the professional tab. Each uses one ProTab to launch MainActivity, switch
 * to the tab, and act through its views and dialogs. They check what is stored in preferences and
 * in HistoryInfo rows, what the tab shows, and what its sound pool plays, along with the rules of
 * the tab's tick loop. setUp marks the user as past the intro before any launch, so the
 * first-launch defaults don't overwrite stored values. tearDown closes whatever activity the test
 * left open.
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
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalretec.metronome.bean.HistoryInfo;
import com.zalretec.metronome.fragment.HistoryFragment;
import com.zalretec.metronome.wighet.RotationImageView;

import app.util.PrefsUtil;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSoundPool;

/** The jobs of the professional tab, each driven from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ProfessionalTabTest {
    private final ProTab t = new ProTab();

    @Before
    public void setUp() {
        ProTab.fresh();
    }

    @After
    public void tearDown() {
        t.close();
    }

    @Test
    public void openingShowsStoredValuesAndOneImageABeat() {
        // Stored before open, so the tab reads them at startup. 90 bpm gives (90 - 30) * 9 = 540
        // degrees. rhythmMode 5 with noteNum 8 shows as 5/8, and notePosition 2 shows the number
        // 3.
        PrefsUtil.putInt("professionDegree", 90);
        PrefsUtil.putInt("rhythmMode", 5);
        PrefsUtil.putInt("noteNum", 8);
        PrefsUtil.putInt("notePosition", 2);
        PrefsUtil.putInt("professionMusic", 4);
        t.open();
        assertEquals("90", t.text(R.id.tv_profession_bpm));
        assertEquals("90", t.text(R.id.tv_horizontal_bpm));
        assertEquals(540F, ((RotationImageView) t.view(R.id.rotationview)).getCurDegree(), 0.01F);
        assertEquals("5/8", t.text(R.id.tv_profession_beats));
        assertEquals("5/8", t.text(R.id.tv_beats_top));
        assertEquals("音符 3", t.text(R.id.tv_note));
        assertEquals("中琴音", t.text(R.id.tv_profession_music));
        assertEquals(R.mipmap.icon_effect_jazz_drum_s, t.image(R.id.iv_profession_music_mode));
        // With no rows stored, opening creates one row per beat, the first with tone 1 and the
        // rest with tone 2, plus one image for each.
        assertEquals("[0:1, 1:2, 2:2, 3:2, 4:2]", ProTab.rows());
        assertEquals("[1, 2, 2, 2, 2]", t.beatIcons());
    }

    @Test
    public void tappingABeatCyclesItsTone() {
        t.open();
        View beat = t.beats().getChildAt(1);
        // From tone 2 the beat goes to 3, then 4, then wraps to 1 and back to 2. The row and the
        // icon change together, and no other beat changes.
        String[] expected = {"3", "4", "1", "2"};
        for (String tone : expected) {
            beat.performClick();
            assertEquals("[0:1, 1:" + tone + ", 2:2, 3:2]", ProTab.rows());
            assertEquals("[1, " + tone + ", 2, 2]", t.beatIcons());
        }
    }

    @Test
    public void playTicksTheBarsTonesAndTheNotesClicksThenStops() {
        // Three rows with tones 1, 2 and 4, a three-beat bar and notePosition 1. The classic tab
        // starts playing first, to show that the professional play button stops it.
        ProTab.saveRows(1, 2, 4);
        PrefsUtil.putInt("rhythmMode", 3);
        PrefsUtil.putInt("notePosition", 1);
        t.controller = AppHost.launch();
        t.main = t.controller.get();
        t.main.findViewById(R.id.iv_classic_play).performClick();
        ProTab.idle(100);
        assertTrue(AppHost.service.isPlaying());
        t.switchToTab();

        t.click(R.id.iv_profession_play);
        ProTab.idle(2600);
        assertFalse("the classic tab stops", AppHost.service.isPlaying());
        assertEquals(R.mipmap.icon_home_pause, t.image(R.id.iv_profession_play));
        // beats at 0, 1000, 2000 ms with tones 1, 2, 4 (silent), a soft click half way through each
        assertEquals("[1.0, 0.3, 0.6, 0.3, 0.3]", t.volumes(R.raw.one_zero_three));

        // After stopping, three seconds pass with no playback and the play icon is back.
        t.click(R.id.iv_profession_play);
        ShadowSoundPool pool = shadowOf(t.tab.soundPool);
        pool.clearPlayed();
        ProTab.idle(3000);
        assertFalse(pool.wasResourcePlayed(R.raw.one_zero_three));
        assertEquals(R.mipmap.icon_home_play, t.image(R.id.iv_profession_play));
    }

    @Test
    public void tempoComesFromTheDialAndTheKeypad() {
        t.open();
        RotationImageView dial = (RotationImageView) t.view(R.id.rotationview);
        // pivotX and pivotY are the dial's turning centre. The finger goes from 100 px right of it
        // to 100 px below it, a quarter turn clockwise.
        float x = dial.pivotX, y = dial.pivotY;
        t.touch(dial, MotionEvent.ACTION_DOWN, x + 100, y);
        t.touch(dial, MotionEvent.ACTION_MOVE, x, y + 100);
        t.touch(dial, MotionEvent.ACTION_UP, x, y + 100);
        // a quarter turn clockwise from 60 BPM (270 degrees) is 10 BPM more
        assertEquals(70, PrefsUtil.getInt("professionDegree", 0));
        assertEquals("70", t.text(R.id.tv_horizontal_bpm));
        // (70 - 30) * 9 = 360 degrees.
        assertEquals(360F, dial.getCurDegree(), 0.01F);

        ProTab.idle(1100);
        t.click(R.id.tv_profession_bpm);
        TextView entry = t.main.findViewById(R.id.tv_bpm_edit);
        assertEquals("70", entry.getText().toString());
        // Two deletes clear the previous one- or two-digit entry before each value is typed. 29
        // and 251 sit just outside the accepted tempos, and an empty entry is refused as well.
        // Each keeps the dialog open and 70 stored.
        String[] refused = {"", "29", "251"};
        for (String value : refused) {
            t.key(R.id.csl_edit_delete, R.id.csl_edit_delete);
            t.type(value);
            t.key(R.id.tv_edit_done);
            ProTab.idle(300);
            assertNotNull("refused " + value, t.main.findViewById(R.id.tv_bpm_edit));
            assertEquals(70, PrefsUtil.getInt("professionDegree", 0));
        }
        // Three deletes are needed to clear 251.
        t.key(R.id.csl_edit_delete, R.id.csl_edit_delete, R.id.csl_edit_delete);
        t.type("1205");
        assertEquals("three digits at most", "120", entry.getText().toString());
        t.key(R.id.tv_edit_done);
        ProTab.idle(300);
        assertNull(t.main.findViewById(R.id.tv_bpm_edit));
        assertEquals(120, PrefsUtil.getInt("professionDegree", 0));
        assertEquals("120", t.text(R.id.tv_profession_bpm));
        assertEquals("120", t.text(R.id.tv_horizontal_bpm));
        // (120 - 30) * 9 = 810 degrees.
        assertEquals(810F, dial.getCurDegree(), 0.01F);
    }

    @Test
    public void beatsCycleUpToEightAndBackToOne() {
        t.open();
        // The default bar has four beats, so the taps count from 5 to 8. Each tap adds an image
        // and a row, and new rows get tone 2. One more tap after 8 wraps to a single beat with
        // tone 1.
        for (int beats = 5; beats <= 8; beats++) {
            t.click(R.id.cls_beats);
            assertEquals(beats, PrefsUtil.getInt("rhythmMode", 0));
            assertEquals(beats + "/4", t.text(R.id.tv_profession_beats));
            assertEquals(beats, t.beats().getChildCount());
            assertEquals(beats, DataSupport.findAll(HistoryInfo.class).size());
        }
        assertEquals("[0:1, 1:2, 2:2, 3:2, 4:2, 5:2, 6:2, 7:2]", ProTab.rows());
        t.click(R.id.cls_beats);
        assertEquals(1, PrefsUtil.getInt("rhythmMode", 0));
        assertEquals("1/4", t.text(R.id.tv_beats_top));
        assertEquals("[1]", t.beatIcons());
    }

    @Test
    public void aNoteFromEitherGridIsStoredShownAndClosesTheDialog() {
        t.open();
        // Each entry is a grid id, the child to tap, and the notePosition expected. Child 1 of the
        // normal grid stores 1, and child 2 of the special grid stores 5.
        int[][] choices = {{R.id.gv_note_normal, 1, 1}, {R.id.gv_note_speciality, 2, 5}};
        for (int[] choice : choices) {
            t.click(R.id.csl_notes);
            ProTab.idle(300);
            GridView normal = t.main.findViewById(R.id.gv_note_normal);
            int stored = PrefsUtil.getInt("notePosition", 0);
            // The normal grid marks the stored note with bg_white_6_2. On the second round, that
            // is the first round's choice.
            assertEquals("stored note marked", R.drawable.bg_white_6_2,
                    shadowOf(normal.getChildAt(stored).getBackground()).getCreatedFromResId());
            GridView grid = t.main.findViewById(choice[0]);
            grid.getChildAt(choice[1]).findViewById(R.id.cl_select_note).performClick();
            ProTab.idle(300);
            assertEquals(choice[2], PrefsUtil.getInt("notePosition", -1));
            assertEquals("音符 " + (choice[2] + 1), t.text(R.id.tv_note));
            assertEquals("音符 " + (choice[2] + 1), t.text(R.id.tv_note_top));
            // A choice closes the dialog, so its grid is gone.
            assertNull(t.main.findViewById(R.id.gv_note_normal));
        }
    }

    @Test
    public void soundPickerSetsThisTabsSound() {
        t.open();
        t.click(R.id.ll_profession_music);
        ProTab.idle(300);
        RecyclerView list = t.main.findViewById(R.id.rc_select);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        t.main.findViewById(R.id.iv_sound_save).performClick();
        ProTab.idle(300);
        assertNull(t.main.findViewById(R.id.rc_select));
        assertEquals(3, PrefsUtil.getInt("professionMusic", 0));
        // The choice is stored only as professionMusic, and classicMusic stays 0.
        assertEquals(0, PrefsUtil.getInt("classicMusic", 0));
        assertEquals(R.mipmap.icon_effect_drum_kit_s, t.image(R.id.iv_profession_music_mode));
        assertEquals("架子鼓", t.text(R.id.tv_profession_music));

        t.click(R.id.iv_profession_play);
        ProTab.idle(100);
        // The next play uses kit_stress and never the default one_zero_three.
        assertTrue(shadowOf(t.tab.soundPool).wasResourcePlayed(R.raw.kit_stress));
        assertFalse(shadowOf(t.tab.soundPool).wasResourcePlayed(R.raw.one_zero_three));
    }

    @Test
    public void flashAsksForTheCameraOnceThenToggles() {
        t.open();
        t.click(R.id.iv_flash);
        ShadowActivity.PermissionsRequest request = shadowOf(t.main).getLastRequestedPermission();
        // 102 is the request code the test later passes back to onRequestPermissionsResult.
        assertEquals(102, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        String[] camera = {Manifest.permission.CAMERA};
        // After a denial, the second tap does not ask again and flash stays off.
        t.main.onRequestPermissionsResult(102, camera, new int[]{PackageManager.PERMISSION_DENIED});
        t.click(R.id.iv_flash);
        assertSame("asked once", request, shadowOf(t.main).getLastRequestedPermission());
        assertFalse(PrefsUtil.getBoolean("professionFlash", false));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A granted result turns flash on without another tap. The next tap turns it off.
        t.main.onRequestPermissionsResult(102, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(PrefsUtil.getBoolean("professionFlash", false));
        assertEquals(R.mipmap.icon_flash_on, t.image(R.id.iv_flash));
        t.click(R.id.iv_flash);
        assertFalse(PrefsUtil.getBoolean("professionFlash", true));
        assertEquals(R.mipmap.icon_flash_off, t.image(R.id.iv_flash));
    }

    @Test
    public void orientationSwitchesAndVipGoesBackToPortraitWithTheProDialog() {
        t.open();
        t.click(R.id.iv_profession_change);
        assertTrue(PrefsUtil.getBoolean("isLandscape", false));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, t.main.getRequestedOrientation());
        // 0 is VISIBLE and 8 is GONE. Landscape shows only the horizontal top, and portrait shows
        // the other two.
        assertEquals("[0, 8, 8]", t.tops());

        t.click(R.id.iv_profession_change);
        assertFalse(PrefsUtil.getBoolean("isLandscape", true));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, t.main.getRequestedOrientation());
        assertEquals("[8, 0, 0]", t.tops());

        t.click(R.id.iv_profession_change);
        // Back to landscape, then iv_vip_two forces portrait. The pro dialog with iv_back is
        // absent at 450 ms and present by 550 ms.
        t.click(R.id.iv_vip_two);
        assertFalse(PrefsUtil.getBoolean("isLandscape", true));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, t.main.getRequestedOrientation());
        ProTab.idle(450);
        assertNull(t.main.findViewById(R.id.iv_back));
        ProTab.idle(100);
        assertEquals("[8, 0, 0]", t.tops());
        assertNotNull("the pro dialog", t.main.findViewById(R.id.iv_back));
    }

    // The rules the tab's tick loop and controls rest on.

    @Test
    public void barAndTempoChangedWhilePlayingApplyFromTheNextBeat() {
        PrefsUtil.putInt("rhythmMode", 3);
        t.open();
        t.click(R.id.iv_profession_play);
        // 1090 ms in, the beats at 0 and 1000 have played. Six taps take the bar from 3 up to 8
        // and around to 1.
        ProTab.idle(1090);
        // after beats 1 and 2 the bar shrinks to one beat (3→…→8→1) and the tempo doubles
        for (int i = 0; i < 6; i++) {
            t.click(R.id.cls_beats);
        }
        assertEquals(1, PrefsUtil.getInt("rhythmMode", 0));
        t.click(R.id.tv_profession_bpm);
        t.key(R.id.csl_edit_delete, R.id.csl_edit_delete);
        t.type("120");
        t.key(R.id.tv_edit_done);
        // 1090 + 1430 = 2520 ms, just past the beat at 2500.
        ProTab.idle(1430);
        // beats at 0, 1000 (tone 2), then the bar's only beat at 2000 and 2500
        assertEquals("[1.0, 0.6, 1.0, 1.0]", t.volumes(R.raw.one_zero_three));
    }

    @Test
    public void toneIconShowsTheToneThatFollowsWrappingFourToOne() {
        t.open();
        ImageView image = new ImageView(t.main);
        int[] next = {R.mipmap.icon_tone_2, R.mipmap.icon_tone_3, R.mipmap.icon_tone_4, R.mipmap.icon_tone_1};
        for (int tone = 1; tone <= 4; tone++) {
            // The icon set is for the tone that follows the one passed: tone 1 shows tone 2's
            // icon, and tone 4 wraps to tone 1's.
            HistoryFragment.updateToneIcon(t.tab, 3, tone, image);
            assertEquals(next[tone - 1], ProTab.image(image));
        }
    }

    @Test
    public void screenOffStopsUnlessBackgroundPlayAndTheLoopEndsWithThePage() {
        t.open();
        t.click(R.id.iv_profession_play);
        Intent screenOff = new Intent(Intent.ACTION_SCREEN_OFF);
        RuntimeEnvironment.getApplication().sendBroadcast(screenOff);
        ProTab.idle(10);
        // With background play off, screen-off stops the loop and the play icon comes back.
        assertEquals(R.mipmap.icon_home_play, t.image(R.id.iv_profession_play));

        PrefsUtil.putBoolean("backstage_play", true);
        t.click(R.id.iv_profession_play);
        RuntimeEnvironment.getApplication().sendBroadcast(screenOff);
        // With backstage_play on, the loop survives screen-off plus pause and stop: one beat plays
        // at 0.6 within the next second.
        t.controller.pause().stop();
        ShadowSoundPool pool = shadowOf(t.tab.soundPool);
        pool.clearPlayed();
        ProTab.idle(1000);
        assertEquals("still ticking in the background", "[0.6]", t.volumes(R.raw.one_zero_three));

        // Destroying the activity ends the loop, so three seconds pass with no playback.
        // controller is nulled so tearDown doesn't destroy it a second time.
        t.controller.destroy();
        t.controller = null;
        pool.clearPlayed();
        ProTab.idle(3000);
        assertFalse(pool.wasResourcePlayed(R.raw.one_zero_three));
    }

    @Test
    public void pauseDialogsUnlimitedTimeTogglesThisTab() {
        t.open();
        t.click(R.id.iv_profession_play);
        // Opened while playing, the dialog's unlimited-time button closes it and toggles play off.
        // From a stopped tab, the same button toggles play back on.
        t.main.showPauseDialog(1);
        ProTab.idle(300);
        t.main.findViewById(R.id.btn_unlimited_time).performClick();
        ProTab.idle(300);
        assertNull(t.main.findViewById(R.id.btn_unlimited_time));
        assertEquals(R.mipmap.icon_home_play, t.image(R.id.iv_profession_play));

        t.main.showPauseDialog(1);
        ProTab.idle(300);
        t.main.findViewById(R.id.btn_unlimited_time).performClick();
        assertEquals(R.mipmap.icon_home_pause, t.image(R.id.iv_profession_play));
    }
}
