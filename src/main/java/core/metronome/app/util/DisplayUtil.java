/*
 * Turns dp into pixels by the density of the system display, not by any activity's resources.
 */
package core.metronome.app.util;

import android.content.res.Resources;

public class DisplayUtil {

    /**
     * Density-independent pixels to pixels on the system display.
     */
    public static float dpToPx(float dp) {
        // For example, 8 dp at density 2.0 gives 16.0 px, with no rounding.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
