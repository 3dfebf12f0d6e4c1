package com.zalretec.metronome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.zalretec.metronome.fragment.HistoryFragment;

import app.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

/** The rules the professional tab's tick loop rests on. */
@RunWith(RobolectricTestRunner.class)
public class ProfessionalTabRulesTest {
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
    public void barAndTempoChangedWhilePlayingApplyFromTheNextBeat() {
        PrefsUtil.putInt("rhythmMode", 3);
        t.open();
        t.click(R.id.iv_profession_play);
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
        assertEquals(R.mipmap.icon_home_play, t.image(R.id.iv_profession_play));

        PrefsUtil.putBoolean("backstage_play", true);
        t.click(R.id.iv_profession_play);
        RuntimeEnvironment.getApplication().sendBroadcast(screenOff);
        t.controller.pause().stop();
        ShadowSoundPool pool = shadowOf(t.tab.soundPool);
        pool.clearPlayed();
        ProTab.idle(1000);
        assertEquals("still ticking in the background", "[0.6]", t.volumes(R.raw.one_zero_three));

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
