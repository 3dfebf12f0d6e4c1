/*
 * Checks MainActivity.findPreviewSize against a shadow camera that supports three preview sizes.
 * It must choose the smallest size that fits within both the given width and the given height, and
 * return null when none fits.
 */
package com.zalretec.metronome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class MainActivityPreviewSizeTest {

    @Test
    public void previewSizeIsTheSmallestThatFitsBothWays() {
        Camera camera = Camera.open();
        Camera.Parameters params = camera.getParameters();
        ShadowCamera.ShadowParameters sizes = shadowOf(params);
        // Starts an empty supported-size list, so only the three sizes added here are candidates.
        sizes.initSupportedPreviewSizes();
        sizes.addSupportedPreviewSize(640, 480);
        sizes.addSupportedPreviewSize(200, 300);
        sizes.addSupportedPreviewSize(320, 240);
        // At 700 by 500 all three sizes fit, and 200x300 is the smallest.
        Camera.Size best = MainActivity.findPreviewSize(700, 500, params);
        assertEquals(200, best.width);
        // 200x300 is smaller but too high for 250
        best = MainActivity.findPreviewSize(700, 250, params);
        assertEquals(320, best.width);
        // At 100 by 100 no size fits, so the result is null.
        assertNull(MainActivity.findPreviewSize(100, 100, params));
        camera.release();
    }
}
