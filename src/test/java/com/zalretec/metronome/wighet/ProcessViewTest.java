/*
 * Checks two results of ProcessView: the colour for a progress out of a maximum, and the starting
 * progress taken from the tempo stored under "professionDegree".
 */
package com.zalretec.metronome.wighet;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PrefsUtil;

@RunWith(RobolectricTestRunner.class)
public class ProcessViewTest {

    @Test
    public void colourGoesFromRedToOrangeWithProgress() {
        assertEquals(Color.rgb(255, 0, 0), ProcessView.progressColor(0, 50));
        // 10 of 50 is 0.2 of the way, and green moves about linearly towards the full value of
        // 106: 0.2 × 106 ≈ 21.
        assertEquals(Color.rgb(255, 21, 0), ProcessView.progressColor(10, 50));
        int full = ProcessView.progressColor(50, 50);
        assertEquals(255, Color.red(full));
        assertEquals(106, Color.green(full), 1);
        assertEquals(0, Color.blue(full));
    }

    @Test
    public void progressStartsAtTheStoredTempoOn30To250() {
        PrefsUtil.putInt("professionDegree", 140);
        // 140 on 30..250 gives (140 − 30) / (250 − 30) = 0.5, so a progress of 50 puts the scale
        // at 0 to 100.
        assertEquals(50f, new ProcessView(RuntimeEnvironment.getApplication()).getProgress(), 1e-4);
    }
}
