package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystem;

import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class MediaUtilTest {

    @Test
    public void jsonStringIsTheValueOrTheWordNull() {
        assertEquals("12", MediaUtil.getJsonString("p", "{'p':'12'}"));
        for (String other : new String[]{"{'q':'12'}", "{'p':''}", "{'p':", ""}) {
            assertEquals("null", MediaUtil.getJsonString("p", other));
        }
    }

    @Test
    public void keypadTakesUpToThreeDigitsAndDeletesTheLast() {
        TextView entry = new TextView(RuntimeEnvironment.getApplication());
        assertEquals("5", MediaUtil.appendSuffixIfNeeded(entry, "5"));
        entry.setText("12");
        assertEquals("123", MediaUtil.appendSuffixIfNeeded(entry, "3"));
        assertEquals("1", MediaUtil.getLeadingChars(entry));
        entry.setText("123");
        assertEquals("123", MediaUtil.appendSuffixIfNeeded(entry, "4"));
        assertEquals("12", MediaUtil.getLeadingChars(entry));
        entry.setText("1");
        assertEquals("", MediaUtil.getLeadingChars(entry));
    }

    @Test
    public void proTimeHoldsWhileInALaterHourAndThisBuildMakesEveryonePro() {
        assertFalse(MediaUtil.isProTimeValid());
        Calendar halfPast = Calendar.getInstance();
        halfPast.setTimeInMillis(ShadowSystem.currentTimeMillis());
        halfPast.set(Calendar.MINUTE, 30);
        halfPast.set(Calendar.SECOND, 0);
        PrefsUtil.putLong("buy_pro_time", halfPast.getTimeInMillis() + 29 * 60_000L);
        assertFalse(MediaUtil.isProTimeValid());
        // the next hour counts as one hour ahead even when it is less than an hour away
        PrefsUtil.putLong("buy_pro_time", halfPast.getTimeInMillis() + 30 * 60_000L);
        assertTrue(MediaUtil.isProTimeValid());

        PrefsUtil.putLong("buy_pro_time", 0L);
        PrefsUtil.putBoolean("isPro", false);
        assertTrue(MediaUtil.isProUser());
        assertTrue(MediaUtil.isProOrFree());
    }

    @Test
    public void dateIsTheLocalDayAndVersionTheManifestName() {
        long lateEvening = new GregorianCalendar(2024, Calendar.FEBRUARY, 5, 23, 59).getTimeInMillis();
        assertEquals("2024-02-05", MediaUtil.formatDate(lateEvening));
        assertEquals("1.0", MediaUtil.getAppVersionName(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void scaleKeepsTheAspectWithinTheBounds() {
        Bitmap wide = MediaUtil.scaleAndRotateBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888), 100, 100, 0);
        assertEquals("100x75", wide.getWidth() + "x" + wide.getHeight());
        Bitmap tall = MediaUtil.scaleAndRotateBitmap(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888), 100, 100, 0);
        assertEquals("75x100", tall.getWidth() + "x" + tall.getHeight());
    }
}
