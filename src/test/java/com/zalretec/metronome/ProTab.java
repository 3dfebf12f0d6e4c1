/*
 * Helper that each professional-tab test holds one instance of. open launches MainActivity through
 * AppHost and taps the tab. close tears the activity down and can be called again. The readers
 * turn the tab's views, its own sound pool and the stored HistoryInfo rows into short strings and
 * ids for assertions. click, key, type and touch drive the tab and its dialogs. Time moves only
 * through idle, so tests step it after actions that post work.
 */
package com.zalretec.metronome;

import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalretec.metronome.bean.HistoryInfo;
import com.zalretec.metronome.fragment.HistoryFragment;

import app.util.PrefsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

/** Opens the professional tab from MainActivity and reads it back; shared by the tab's tests. */
final class ProTab {
    ActivityController<MainActivity> controller;
    MainActivity main;
    HistoryFragment tab;

    /**
     * A returning user past the intro, so the first launch's defaults don't overwrite the test's.
     */
    static void fresh() {
        PrefsUtil.put("zxv1qz", true);
        PrefsUtil.put("isFirst", true);
    }

    /** Launches the app and taps the tab. */
    void open() {
        controller = AppHost.launch();
        main = controller.get();
        switchToTab();
    }

    void switchToTab() {
        // Lets the activity's startup work run before the tab button is tapped. The tab switch
        // then settles before historyFragment is read.
        idle(1100);
        main.findViewById(R.id.rbt_main_cycle).performClick();
        idle(700);
        tab = main.historyFragment;
    }

    void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
            // Nulled so a second call, such as tearDown after a test that destroyed the activity
            // itself, does nothing.
            controller = null;
        }
    }

    static void idle(long ms) {
        AppHost.idle(ms);
    }

    /** A view of this tab (the classic tab reuses some ids). */
    View view(int id) {
        // requireView throws once the tab has no view.
        return tab.requireView().findViewById(id);
    }

    void click(int id) {
        view(id).performClick();
        idle(10);
    }

    void key(int... ids) {
        for (int id : ids) {
            // Dialog keys are outside the tab, so they are found through the activity. No time is
            // stepped between presses.
            main.findViewById(id).performClick();
        }
    }

    void type(String digits) {
        int[] keys = {R.id.tv_edit_zero, R.id.tv_edit_one, R.id.tv_edit_two, R.id.tv_edit_three, R.id.tv_edit_four,
                R.id.tv_edit_five, R.id.tv_edit_six, R.id.tv_edit_seven, R.id.tv_edit_eight, R.id.tv_edit_nine};
        for (char c : digits.toCharArray()) {
            // Each character indexes keys by its digit value, so only the characters 0 to 9 are
            // valid.
            key(keys[c - '0']);
        }
    }

    void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    static int image(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    int image(int id) {
        return image(view(id));
    }

    LinearLayout beats() {
        return (LinearLayout) view(R.id.ll_profession_beat);
    }

    /** The tone that each beat image shows, read back from its icon. */
    String beatIcons() {
        List<Integer> tones = new ArrayList<>();
        List<Integer> icons = Arrays.asList(R.mipmap.icon_tone_1, R.mipmap.icon_tone_2, R.mipmap.icon_tone_3,
                R.mipmap.icon_tone_4);
        for (int i = 0; i < beats().getChildCount(); i++) {
            // indexOf returns -1 for an icon that is not a tone icon, so such a beat reads back as
            // 0. Tone icons read 1 to 4.
            tones.add(icons.indexOf(image(beats().getChildAt(i))) + 1);
        }
        return tones.toString();
    }

    /** Visibility of ll_horizontal_top, ll_profession_top, csl_profession_center. */
    String tops() {
        // Printed as raw View visibility ints, where 0 is VISIBLE and 8 is GONE.
        return "[" + view(R.id.ll_horizontal_top).getVisibility() + ", " + view(R.id.ll_profession_top).getVisibility()
                + ", " + view(R.id.csl_profession_center).getVisibility() + "]";
    }

    /** The volumes this tab's sound pool played the sound at, in order. */
    String volumes(int rawId) {
        List<Float> volumes = new ArrayList<>();
        // Reads the tab's own pool, not the classic service's.
        for (ShadowSoundPool.Playback p : shadowOf(tab.soundPool).getResourcePlaybacks(rawId)) {
            volumes.add(p.leftVolume);
        }
        return volumes.toString();
    }

    /** The stored beat tones as "num:tone". */
    static String rows() {
        List<String> rows = new ArrayList<>();
        for (HistoryInfo info : DataSupport.findAll(HistoryInfo.class)) {
            rows.add(info.getNum() + ":" + info.getTone());
        }
        return rows.toString();
    }

    static void saveRows(int... tones) {
        for (int i = 0; i < tones.length; i++) {
            HistoryInfo info = new HistoryInfo();
            // Rows are numbered from 0, as strings, and saved in the order given.
            info.setNum("" + i);
            info.setTone(tones[i]);
            info.save();
        }
    }
}
