/*
 * Drives NotificationHelper under Robolectric: loading the list of notification items from JSON,
 * picking the icon for an item's type, and timed pushes shown as notification 10284. A push test
 * first starts SplashActivity with a params file named by the bfy.params property, then loads
 * three items. Each pushAfter call moves the clock on, asks the helper to push and returns the
 * title shown. Pushes go through the items in turn, at least ten minutes apart, up to a daily
 * limit counted in preferences under today's date, and only while notifications are enabled. The
 * item list lives in NotifyContentDataBean's static instance, which tearDown clears.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.zalretec.metronome.R;
import com.zalretec.metronome.activity.BrowserUrlActivity;
import com.zalretec.metronome.activity.SplashActivity;
import com.zalretec.metronome.bean.NotifyContentDataBean;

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
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
    /**
     * The three items differ in type, in their go target and in whether they carry a url; the
     * loader accepts the single-quoted JSON.
     */
    private static final String ITEMS = "{'item':["
            + "{'url':'','title':'A','go':'systemBrowser','content':'a','type':'111'},"
            + "{'url':'http://b','title':'B','go':'appBrowser','content':'b','type':'121'},"
            + "{'url':'http://c','title':'C','go':'weChat','content':'c','type':'5'}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<SplashActivity> splash;
    private ShadowNotificationManager manager;

    @Before
    public void setUp() {
        // The shadow records every notification posted and lets a test switch notifications off.
        manager = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Robolectric's clock starts at the epoch, within 10 minutes of "no push yet"
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
    }

    @After
    public void tearDown() {
        // Clears the params path and the shared item list so the next test starts with neither.
        System.clearProperty("bfy.params");
        if (splash != null) {
            splash.destroy();
        }
        NotifyContentDataBean.instance = null;
    }

    /** Starts the app's launcher, which fetches the params that the helper reads. */
    private void start(String params) throws Exception {
        // The file's path goes into bfy.params before the activity starts, so the fetch finds it.
        File file = folder.newFile("params.json");
        Files.write(file.toPath(), params.getBytes());
        System.setProperty("bfy.params", file.getPath());
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        NotificationHelper.loadNotifyContent(ITEMS);
    }

    private String pushAfter(int minutes) {
        // Time moves on before the push, so the ten-minute gap is measured from the previous push.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(minutes));
        NotificationHelper.tryPushNotification(app);
        // Every push reuses id 10284, so this is the latest one shown, and a later push replaces
        // an earlier one.
        Notification shown = manager.getNotification(10284);
        // Null when nothing has ever been shown; otherwise the title of the latest push, even if
        // this call showed nothing new.
        return shown == null ? null : String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private static int pushesToday() {
        // The daily count is stored under the day's formatted date, so each day has its own
        // counter, which reads 0 until the first push.
        return PrefsUtil.getInt(MediaUtil.formatDate(ShadowSystem.currentTimeMillis()), 0);
    }

    @Test
    public void loadKeepsTheOldListOnBadOrEmptyInput() {
        NotificationHelper.loadNotifyContent(ITEMS);
        NotifyContentDataBean bean = NotifyContentDataBean.getInstance();
        // All three items parse, in order.
        assertEquals(3, bean.getNotifyContentDataList().size());
        assertEquals("http://b", bean.getNotifyContentDataList().get(1).getUrl());
        // Empty text, broken JSON, an empty item array and a missing item key each leave the
        // singleton as it was, not emptied.
        for (String bad : new String[]{"", "{", "{'item':[]}", "{'other':1}"}) {
            NotificationHelper.loadNotifyContent(bad);
            assertSame(bean, NotifyContentDataBean.getInstance());
        }
    }

    @Test
    public void iconFollowsTheTypeAndFallsBackToNineteen() {
        // Types 1 and 124 have icons of their own.
        assertEquals(R.mipmap.icon_notify_1, NotificationHelper.getNotifyIconRes(1));
        assertEquals(R.mipmap.icon_notify_124, NotificationHelper.getNotifyIconRes(124));
        // 0 and 116 have no icon of their own and get the type-19 icon, as 19 itself does.
        for (int other : new int[]{0, 19, 116}) {
            assertEquals(R.mipmap.icon_notify_19, NotificationHelper.getNotifyIconRes(other));
        }
    }

    @Test
    public void pushesTheItemsInTurnWithTheirLayoutAndTarget() throws Exception {
        // With empty params, four pushes in a row all succeed.
        start("{}");
        // The fourth push wraps round to the first item.
        String[] titles = {"A", "B", "C", "A"};
        // Layout and tap target follow each item: the first two open SplashActivity, and the third
        // opens BrowserUrlActivity.
        int[] layouts = {R.layout.customer_notitfication_layout2, R.layout.customer_notitfication_layout2_small,
                R.layout.customer_notitfication_layout, R.layout.customer_notitfication_layout2};
        Class<?>[] targets = {SplashActivity.class, SplashActivity.class, BrowserUrlActivity.class, SplashActivity.class};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], pushAfter(10));
            Notification shown = manager.getNotification(10284);
            assertEquals(layouts[i], shown.contentView.getLayoutId());
            assertEquals(targets[i].getName(),
                    shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
            // Reusing the id keeps exactly one notification showing.
            assertEquals(1, manager.size());
        }
    }

    @Test
    public void pushWaitsTenMinutesStopsAtTheDailyLimitAndNeedsNotificationsOn() throws Exception {
        // Sets a daily limit of two pushes.
        start("{'wakeupPushMaxNum':2}");
        manager.setNotificationsEnabled(false);
        // With notifications off nothing is shown, and the null shows that nothing was shown
        // before either.
        assertEquals(null, pushAfter(0));
        manager.setNotificationsEnabled(true);
        // The first push needs no wait after setUp's hour.
        assertEquals("A", pushAfter(0));
        // Nine minutes later is too soon, so the title is still A.
        assertEquals("A", pushAfter(9));
        // One more minute makes ten since the first push, so B follows.
        assertEquals("B", pushAfter(1));
        // Ten minutes later the limit of two has been reached, and B stays.
        assertEquals("B", pushAfter(10));
        // Only the two pushes that were shown are counted; the refused one with notifications off
        // is not.
        assertEquals(2, pushesToday());
    }
}
