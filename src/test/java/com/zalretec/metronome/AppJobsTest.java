/*
 * Runs the app's user-facing flows end to end in a launched MainActivity: the four-page intro and
 * the guide after it, the tab bar, the settings page's switch and links, the pro purchase dialog,
 * and the double back press that exits. Each test launches through AppHost, taps views with
 * performClick and advances the main looper with idle so that posted work and animations complete.
 * Taps on one screen are usually spaced 600 ms apart, because a tap that follows too soon is
 * ignored. Preferences set before launch, such as zxv1qz to skip the intro, decide which screen
 * comes up. tearDown destroys the activity and clears the params property.
 */
package com.zalretec.metronome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sd.lib.switchbutton.FSwitchButton;
import com.zalretec.metronome.activity.AboutActivity;
import com.zalretec.metronome.base.BaseActivity;
import com.zalretec.metronome.fragment.CreateCodeFragment;
import com.zalretec.metronome.fragment.HistoryFragment;
import com.zalretec.metronome.fragment.SettingFragment;
import com.zalretec.metronome.only_watch.OnlyWatchFragment;

import java.io.File;
import java.nio.file.Files;

import app.util.PrefsUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The app's own jobs, each driven from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
    /**
     * Holds the params file for the pro dialog test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        // Null when a test failed before it launched.
        if (main != null) main.destroy();
        System.clearProperty("bfy.params");
    }

    static void idle(long ms) {
        AppHost.idle(ms);
    }

    @Test
    public void introStepsThroughFourPagesToGuideAndSoundPicker() {
        // Without zxv1qz set, the intro pages come up.
        main = AppHost.launch();
        MainActivity a = main.get();
        Button start = a.findViewById(R.id.btn_start);
        ViewPager pager = a.findViewById(R.id.viewPager);
        // The button labels after taps one to three; the counter in each label follows the page.
        String[] texts = {"学习到了(2/4)", "学习到了(3/4)", "开始使用(4/4)"};
        for (int i = 0; i < texts.length; i++) {
            // Each tap moves the pager on by one page.
            start.performClick();
            assertEquals(i + 1, pager.getCurrentItem());
            assertEquals(texts[i], start.getText().toString());
        }
        View guide = a.findViewById(R.id.cl_guide);
        // The guide stays hidden while the intro is up.
        assertEquals(View.GONE, guide.getVisibility());
        // The fourth tap, on the last page, removes the intro and reveals the guide.
        start.performClick();
        idle(500);
        assertNull(a.findViewById(R.id.btn_start));
        assertEquals(View.VISIBLE, guide.getVisibility());

        // Dismissing the guide hides it (INVISIBLE, not GONE), records zxv1qz and leaves the sound
        // picker with its 11 entries.
        a.findViewById(R.id.btn_know).performClick();
        idle(500);
        assertEquals(View.INVISIBLE, guide.getVisibility());
        assertTrue(PrefsUtil.get("zxv1qz", false));
        RecyclerView sounds = a.findViewById(R.id.rc_select);
        assertEquals(11, sounds.getAdapter().getItemCount());

        // A second launch with the flag stored skips the intro.
        main.destroy();
        main = AppHost.launch();
        assertNull(main.get().findViewById(R.id.btn_start));
    }

    @Test
    public void tabButtonsSwitchTitleFragmentAndCheckedState() {
        PrefsUtil.put("zxv1qz", true);
        main = AppHost.launch();
        MainActivity a = main.get();
        TextView title = a.findViewById(R.id.tv_home_title);
        // These arrays run in parallel by tab index; a title of 0 means that tab's title is not
        // checked.
        int[] buttons = {R.id.rbt_main_log, R.id.rbt_main_cycle, R.id.rbt_main_three, R.id.rbt_main_care};
        Class<?>[] pages = {CreateCodeFragment.class, HistoryFragment.class, OnlyWatchFragment.class, SettingFragment.class};
        int[] titles = {R.string.home_title_code, R.string.home_title_history, 0, R.string.home_tab_setting};
        // Ends on tab 0 so that returning to the first tab is checked as well.
        for (int tab : new int[] {1, 2, 3, 0}) {
            a.findViewById(buttons[tab]).performClick();
            idle(100);
            if (titles[tab] != 0) assertEquals(a.getString(titles[tab]), title.getText().toString());
            for (int i = 0; i < 4; i++) {
                // Only the tapped button is checked.
                assertEquals("tab " + tab + " button " + i, i == tab, ((CompoundButton) a.findViewById(buttons[i])).isChecked());
                Fragment shown = null;
                // The tab's fragment is found by class among those attached, and only that one may
                // be visible.
                for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                    if (pages[i].isInstance(f)) shown = f;
                }
                assertEquals("tab " + tab + " page " + i, i == tab, shown != null && shown.isVisible());
            }
        }
    }

    @Test
    public void settingsSwitchAboutShareScoreAndKnowledge() {
        PrefsUtil.put("zxv1qz", true);
        main = AppHost.launch();
        MainActivity a = main.get();
        ShadowActivity shadow = shadowOf(a);
        a.findViewById(R.id.rbt_main_care).performClick();
        idle(600);
        FSwitchButton play = a.findViewById(R.id.sb_rect);
        // Background play is on by default.
        assertTrue(play.isChecked());
        play.performClick();
        assertFalse(PrefsUtil.get("backstage_play", true));

        // About starts AboutActivity and sets allowPlay.
        a.findViewById(R.id.rl_setting_about).performClick();
        assertEquals(AboutActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(PrefsUtil.get("allowPlay", false));
        idle(100);
        // Only 100 ms after the previous tap, this share tap is ignored and starts nothing.
        a.findViewById(R.id.rl_setting_share).performClick();
        assertNull(shadow.getNextStartedActivity());
        idle(600);
        // After 600 ms more, the tap goes through and opens a chooser wrapped around an
        // ACTION_SEND intent.
        a.findViewById(R.id.rl_setting_share).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        idle(600);
        // Rating opens the store page for the app's package through a market URL.
        a.findViewById(R.id.rl_setting_score).performClick();
        Intent score = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, score.getAction());
        assertEquals("market://details?id=com.zalretec.metronome", score.getDataString());
        idle(600);
        // Knowledge shows a page holding sv_bpm, and its back button removes that page again.
        a.findViewById(R.id.rl_setting_knowledge).performClick();
        assertNotNull(a.findViewById(R.id.sv_bpm));
        a.findViewById(R.id.iv_about_back).performClick();
        idle(500);
        assertNull(a.findViewById(R.id.sv_bpm));

        // The settings fragment's click-sound player, fetched before destroy so its state can
        // still be read afterwards.
        MediaPlayer sound = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingFragment) sound = ((SettingFragment) f).clickSound;
        }
        main.destroy();
        // Destroying the activity releases that player, leaving it in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
        // The stored backstage_play false survives a new launch, so the switch comes up off.
        main = AppHost.launch();
        main.get().findViewById(R.id.rbt_main_care).performClick();
        idle(100);
        assertFalse(((FSwitchButton) main.get().findViewById(R.id.sb_rect)).isChecked());
    }

    @Test
    public void proDialogShowsPricesSwitchesTiersAndGivesUp() throws Exception {
        File params = tmp.newFile("params.json");
        // priceJson is itself a JSON string inside the params JSON, hence the doubled escaping.
        Files.write(params.toPath(), ("{\"priceJson\":\"{\\\"permanent_origin_price\\\":\\\"98\\\",\\\"permanent_price\\\":\\\"68\\\","
                + "\\\"four_week_origin_price\\\":\\\"30\\\",\\\"four_week_price\\\":\\\"19.6\\\",\\\"one_week_price\\\":\\\"6\\\"}\"}").getBytes("UTF-8"));
        System.setProperty("bfy.params", params.getPath());
        PrefsUtil.put("zxv1qz", true);
        main = AppHost.launch();
        MainActivity a = main.get();
        a.showProDialog(2);
        idle(500);
        // Origin prices carry a ¥ prefix, while current prices are shown bare.
        assertEquals("¥98", text(a, R.id.tv_permanent_origin_price));
        assertEquals("68", text(a, R.id.tv_permanent_price));
        assertEquals("¥30", text(a, R.id.tv_four_week_origin_price));
        assertEquals("19.6", text(a, R.id.tv_four_week_price));
        assertEquals("6", text(a, R.id.tv_one_week_price));
        assertEquals(a.getString(R.string.four_week_tips, 0.7f), text(a, R.id.tv_four_week_tips));
        // The saving is the origin price minus the price, to two decimals: 98 - 68 = 30.00.
        assertEquals(a.getString(R.string.cheap, "30.00"), text(a, R.id.tv_cheap));
        assertEquals(a.getString(R.string.open_tips_1, "68"), text(a, R.id.tv_open_tips));
        // The permanent tier is selected when the dialog opens.
        assertSelected(a, R.id.csl_permanent);

        a.findViewById(R.id.csl_four_week).performClick();
        assertSelected(a, R.id.csl_four_week);
        // The four-week saving is 30 - 19.6 = 10.40, and the opening tip switches to open_tips_2
        // with this tier's price.
        assertEquals(a.getString(R.string.cheap, "10.40"), text(a, R.id.tv_cheap));
        assertEquals(a.getString(R.string.open_tips_2, "19.6"), text(a, R.id.tv_open_tips));
        a.findViewById(R.id.csl_one_week).performClick();
        assertSelected(a, R.id.csl_one_week);
        // The one-week tier has no origin price, so no saving is shown.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.tv_cheap).getVisibility());
        assertEquals(a.getString(R.string.open_tips_2, "6"), text(a, R.id.tv_open_tips));

        // Records a click time now and waits 600 ms beyond it, so the back tap below falls outside
        // the fast-click window.
        BaseActivity.isFastClick();
        idle(600);
        // Back asks for confirmation; continue closes only that prompt and leaves the dialog, with
        // its back button, in place.
        a.findViewById(R.id.iv_back).performClick();
        idle(500);
        a.findViewById(R.id.tv_continue).performClick();
        idle(500);
        assertNull(a.findViewById(R.id.tv_continue));
        assertNotNull(a.findViewById(R.id.iv_back));
        idle(600);
        // Back again, followed by close, shuts both the prompt and the dialog.
        a.findViewById(R.id.iv_back).performClick();
        idle(500);
        a.findViewById(R.id.tv_close).performClick();
        idle(500);
        assertNull(a.findViewById(R.id.tv_close));
        assertNull(a.findViewById(R.id.iv_back));
    }

    @Test
    public void secondBackPressWithinTwoSecondsCloses() {
        PrefsUtil.put("zxv1qz", true);
        main = AppHost.launch();
        MainActivity a = main.get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        idle(2100); // Robolectric's wall clock starts near 0, a device's never does
        // The first press only shows the press-again toast.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(a.isFinishing());
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // After more than two seconds the first press has lapsed, so this one counts as a first
        // press again.
        idle(2100);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(a.isFinishing());
        // A second press straight afterwards finishes the activity.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(a.isFinishing());
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void assertSelected(MainActivity a, int selected) {
        // Tiers are told apart by the resource their background came from; only the selected tier
        // uses bg_pro_center_select.
        int selectedBg = shadowOf(a.getDrawable(R.drawable.bg_pro_center_select)).getCreatedFromResId();
        for (int id : new int[] {R.id.csl_permanent, R.id.csl_four_week, R.id.csl_one_week}) {
            int bg = shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
            assertEquals(id == selected, bg == selectedBg);
        }
    }
}
