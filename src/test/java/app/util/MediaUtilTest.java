/*
 * Pins MediaUtil's small static helpers under Robolectric: lenient JSON lookup, a three-digit
 * keypad entry, the pro time check and pro flags, local date and version formatting, and bitmap
 * scaling with rotation. Each test calls a helper directly and reads its result. Stored values go
 * through PrefsUtil, and the current time comes from Robolectric's clock.
 */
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
        // The lookup accepts single-quoted JSON and returns the value as text.
        assertEquals("12", MediaUtil.getJsonString("p", "{'p':'12'}"));
        // A missing key, an empty value, cut-off JSON and an empty string all give the four-letter
        // text "null", never a Java null.
        for (String other : new String[]{"{'q':'12'}", "{'p':''}", "{'p':", ""}) {
            assertEquals("null", MediaUtil.getJsonString("p", other));
        }
    }

    @Test
    public void keypadTakesUpToThreeDigitsAndDeletesTheLast() {
        TextView entry = new TextView(RuntimeEnvironment.getApplication());
        // An empty entry takes the digit as it is.
        assertEquals("5", MediaUtil.appendSuffixIfNeeded(entry, "5"));
        entry.setText("12");
        // From "12" the appended digit gives "123". The method returns the new text without
        // writing it into the view, so the view still holds "12" and deleting the last character
        // leaves "1".
        assertEquals("123", MediaUtil.appendSuffixIfNeeded(entry, "3"));
        assertEquals("1", MediaUtil.getLeadingChars(entry));
        entry.setText("123");
        // At three digits a further digit is refused and "123" comes back; deleting then gives
        // "12".
        assertEquals("123", MediaUtil.appendSuffixIfNeeded(entry, "4"));
        assertEquals("12", MediaUtil.getLeadingChars(entry));
        entry.setText("1");
        // Deleting the only character leaves an empty string.
        assertEquals("", MediaUtil.getLeadingChars(entry));
    }

    @Test
    public void proTimeHoldsWhileInALaterHourAndThisBuildMakesEveryonePro() {
        // With no buy_pro_time stored, the check fails.
        assertFalse(MediaUtil.isProTimeValid());
        // Half past the current hour, so adding 29 minutes stays within this hour while adding 30
        // reaches the next one.
        Calendar halfPast = Calendar.getInstance();
        halfPast.setTimeInMillis(ShadowSystem.currentTimeMillis());
        halfPast.set(Calendar.MINUTE, 30);
        halfPast.set(Calendar.SECOND, 0);
        PrefsUtil.putLong("buy_pro_time", halfPast.getTimeInMillis() + 29 * 60_000L);
        // 29 minutes on is still the same hour, which does not count.
        assertFalse(MediaUtil.isProTimeValid());
        // the next hour counts as one hour ahead even when it is less than an hour away
        PrefsUtil.putLong("buy_pro_time", halfPast.getTimeInMillis() + 30 * 60_000L);
        assertTrue(MediaUtil.isProTimeValid());

        // With the purchase time cleared and isPro off, both pro checks still pass.
        PrefsUtil.putLong("buy_pro_time", 0L);
        PrefsUtil.putBoolean("isPro", false);
        assertTrue(MediaUtil.isProUser());
        assertTrue(MediaUtil.isProOrFree());
    }

    @Test
    public void dateIsTheLocalDayAndVersionTheManifestName() {
        // The calendar uses the default zone, so 23:59 stays on the fifth and does not roll over
        // to the next day.
        long lateEvening = new GregorianCalendar(2024, Calendar.FEBRUARY, 5, 23, 59).getTimeInMillis();
        assertEquals("2024-02-05", MediaUtil.formatDate(lateEvening));
        // Robolectric's application reports 1.0 as its version name here.
        assertEquals("1.0", MediaUtil.getAppVersionName(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void scaleKeepsTheAspectWithinTheBoundsAndRotatesTheWholeImage() {
        // 400x300 into 100x100 takes the smaller factor, min(100/400, 100/300) = 0.25, giving
        // 100x75.
        assertEquals("100x75", scaled(400, 300, 100, 100, 0));
        assertEquals("75x100", scaled(300, 400, 100, 100, 0));
        // wider than tall, yet the height is the side over its limit
        assertEquals("600x500", scaled(1200, 1000, 1000, 500, 0));
        // within the limits the size stays
        assertEquals("40x30", scaled(40, 30, 100, 100, 0));
        // A 90-degree turn swaps width and height even when no scaling happens.
        assertEquals("30x40", scaled(40, 30, 100, 100, 90));
        // Scaling comes first, to 100x75, and the turn then gives 75x100.
        assertEquals("75x100", scaled(400, 300, 100, 100, 90));
    }

    private static String scaled(int width, int height, int maxWidth, int maxHeight, int angle) {
        // Scales a blank ARGB bitmap of the given size and reports the result as width x height.
        Bitmap out = MediaUtil.scaleAndRotateBitmap(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888), maxWidth, maxHeight, angle);
        return out.getWidth() + "x" + out.getHeight();
    }
}
