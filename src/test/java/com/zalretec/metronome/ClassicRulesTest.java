/*
 * Robolectric tests of the rules beneath the classic tab, using ClassicHarness's launch and
 * readers. The service cycles beats and accents, starts a fresh bar after a stop, and applies a
 * new tempo. An unknown stored beat count is handled, and a relaunch restores stored state. A
 * tempo change reaches only pages that have a view. The pendulum page's tempo names change at band
 * edges. Progress is measured by counting sound-pool playbacks, and accents by each playback's
 * left volume.
 */
package com.zalretec.metronome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.FragmentManager;

import app.util.PrefsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

/** The rules under the classic tab's jobs: the service's bar and timing, the stored beats, tempo names. */
@RunWith(RobolectricTestRunner.class)
public class ClassicRulesTest extends ClassicHarness {

    @Test
    public void serviceTicksRoundTheBarAccentsTheLastBeatRestartsOnStopAndTakesANewTempoFromTheNextTick() {
        // A single tap on the beats text stores 3, the first step of the cycle that
        // beatsTextCyclesStoredShownBackgroundAndBar walks through.
        tap(code.tv_classic_beats);
        assertEquals(3, PrefsUtil.get("beats", 0));
        dial.iv_classic_play.performClick();
        tickTo(3);
        // After the third tick of a three-beat bar, code marks a downbeat, and tickCount, which
        // counts from zero, reads 2.
        assertTrue(code.isDownbeat);
        assertEquals(2, code.tickCount);
        tickTo(4);
        // Only the bar's last beat plays at full volume: 0.6, 0.6, 1. The fourth tick starts the
        // next bar at 0.6.
        assertEquals(Arrays.asList(0.6f, 0.6f, 1f, 0.6f), volumes());

        tap(dial.iv_classic_play);
        // Stopping resets beatIndex to 0. After the restart, ticks five to seven therefore repeat
        // 0.6, 0.6, 1 instead of continuing the old bar.
        assertEquals(0, service.beatIndex);
        tap(dial.iv_classic_play);
        tickTo(7);
        assertEquals(Arrays.asList(0.6f, 0.6f, 1f), volumes().subList(4, 7));

        code.setBpm(120);
        // 60000 / 120 = 500 ms. The tick already scheduled keeps its old time and lands between
        // 900 and 1100 ms after the change. Only the gap after it is 500 ms, so the ninth tick
        // lands between 1400 and 1600 ms.
        assertEquals(500, service.interval);
        step(900);
        assertEquals(7, plays());
        step(200);
        assertEquals(8, plays());
        step(300);
        assertEquals(8, plays());
        step(200);
        assertEquals(9, plays());
    }

    private void tickTo(int n) {
        // Same loop as beat but with no redraw wait. It asserts the exact count, so an extra tick
        // fails too.
        for (int i = 0; i < 3000 && plays() < n; i++) step(1);
        assertEquals(n, plays());
    }

    /**
     * Left volume of every playback of the current sound, in play order. Index i is tick i + 1.
     */
    private List<Float> volumes() {
        List<Float> out = new ArrayList<>();
        for (ShadowSoundPool.Playback p : shadowOf(service.soundPool).getResourcePlaybacks(service.soundResId)) {
            out.add(p.leftVolume);
        }
        return out;
    }

    @Test
    public void unknownStoredBeatsFallToOneAndARestartReappliesStoredBeatsTempoAndClearsAStalePlay() {
        // 5 is not a step of the beats cycle. The tap stores 0, shows one beat, and leaves the
        // service a one-entry flag list.
        PrefsUtil.put("beats", 5);
        tap(code.tv_classic_beats);
        assertEquals(0, PrefsUtil.get("beats", -1));
        assertEquals("beats   1", code.tv_classic_beats.getText().toString());
        assertEquals(1, service.beatFlags.size());

        // The app comes back after it was killed while playing, with 6 beats at 100 bpm stored.
        PrefsUtil.put("beats", 6);
        PrefsUtil.put("degree", 100);
        PrefsUtil.put("classic_play", true);
        relaunch();
        // Six stored beats give six flags, with only the last, accented beat true.
        assertEquals(Arrays.asList(false, false, false, false, false, true), service.beatFlags);
        assertEquals("beats   6", code.tv_classic_beats.getText().toString());
        // The stored play flag is cleared during launch and both pages show the play icon, so the
        // relaunch does not resume ticking.
        assertFalse(PrefsUtil.get("classic_play", true));
        assertEquals(R.mipmap.icon_home_play, image(dial.iv_classic_play));
        assertEquals(R.mipmap.icon_home_play, image(pendulum.iv_profession_play));
        assertEquals(100, service.bpm);
        // The tempo is derived from the stored 100 bpm. The interval is 60000 / 100 = 600 ms. The
        // dial angle is (100 - 30) * 9 = 630 degrees. The seek bar progress is 250 - 100 = 150.
        assertEquals(600, service.interval);
        assertEquals("100", dial.tv_bpm.getText().toString());
        assertEquals(630, dial.iv_rotationview.getCurDegree(), 0.01);
        assertEquals(150, pendulum.seekbar.getProgress());
    }

    @Test
    public void tempoReachesTheLivePageWhileTheOtherHasNoViewAndADialLeftAtOnceRestoresWhenBack() {
        FragmentManager pages = code.getChildFragmentManager();
        // The pendulum page is detached and has no view. setBpm must still reach the dial without
        // touching the missing view.
        pages.beginTransaction().detach(pendulum).commitNow();
        code.setBpm(120);
        assertEquals("120", dial.tv_bpm.getText().toString());

        // Stores 100 bpm directly, then detaches and reattaches the dial, leaves it again after
        // 100 ms, and brings both pages back 600 ms later. The dial must show the stored tempo's
        // 630 degrees once its restore has run.
        PrefsUtil.put("degree", 100);
        pages.beginTransaction().detach(dial).commitNow();
        pages.beginTransaction().attach(dial).commitNow();
        step(100);
        pages.beginTransaction().detach(dial).commitNow();
        step(600);
        pages.beginTransaction().attach(dial).attach(pendulum).commitNow();
        step(700);
        assertEquals(630, dial.iv_rotationview.getCurDegree(), 0.01);
    }

    @Test
    public void tempoNamesChangeJustAboveEachBandTop() {
        // Each top still maps to its own name, and top + 1 maps to the next one, e.g. 40 is Grave
        // and 41 is Largo. names has one more entry than tops, so 501 maps back to Grave.
        int[] tops = {40, 45, 50, 55, 65, 69, 77, 83, 85, 97, 109, 132, 140, 150, 167, 177, 500};
        String[] names = {"Grave", "Largo", "Lento", "Larghetto", "Adagio", "Adagietto", "Andante", "Andantino",
                "Marcia moderato", "Moderato", "Allegretto", "Animato", "Allegro", "Allegro vivace", "Vivace",
                "Presto", "Prestissimo", "Grave"};
        for (int i = 0; i < tops.length; i++) {
            assertEquals(names[i], pendulum.getTextOfBpm(tops[i]));
            assertEquals(names[i + 1], pendulum.getTextOfBpm(tops[i] + 1));
        }
    }
}
