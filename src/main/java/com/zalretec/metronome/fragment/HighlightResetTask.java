/*
 * Last step of the per-beat chain, run on the UI thread 20 ms after ColorResetTask has hidden the
 * highlight. It picks the dial and highlight images from the saved "beats" count and the task's
 * beat data, then makes the highlight visible. Any count or beat index without an image returns
 * early, so the highlight stays hidden for that beat.
 */
package com.zalretec.metronome.fragment;

import android.view.View;

import com.zalretec.metronome.R;

import app.util.PrefsUtil;

public class HighlightResetTask implements Runnable {

    public final ColorResetTask colorTask;

    public HighlightResetTask(ColorResetTask colorTask) {
        this.colorTask = colorTask;
    }

    @Override
    public void run() {
        UiUpdateTask uiTask = colorTask.uiTask;
        // Only the dial is null-checked here; this step does not repeat the attach check
        // ColorResetTask made 20 ms earlier.
        if (uiTask.fragment.iv_rotationview == null) {
            return;
        }

        // With zero beats, every tick uses the red dial and the single zero highlight, ignoring
        // isYellow and beatIndex.
        if (PrefsUtil.getInt("beats", 0) == 0) {
            uiTask.fragment.iv_rotationview.setImageResource(R.mipmap.icon_electronic_red);
            uiTask.fragment.iv_classic_highlight.setImageResource(R.mipmap.icon_zero_highlight);
        } else if (PrefsUtil.getInt("beats", 0) == 2) {
            // Two beats choose by isYellow rather than beatIndex: yellow gives the yellow dial and
            // the highlighted two-beat image, otherwise the red dial and the normal one.
            if (!uiTask.isYellow) {
                uiTask.fragment.iv_rotationview.setImageResource(R.mipmap.icon_electronic_red);
                uiTask.fragment.iv_classic_highlight.setImageResource(R.mipmap.bg_beats_two_normal);
            } else {
                uiTask.fragment.iv_rotationview.setImageResource(R.mipmap.icon_eletronic_yellow);
                uiTask.fragment.iv_classic_highlight.setImageResource(R.mipmap.bg_beats_two_highlight);
            }
        } else if (PrefsUtil.getInt("beats", 0) == 3) {
            // For three, four and six beats, the last index (2, 3 or 5) gets the yellow dial and
            // the highlight image, and earlier indices get the red dial with a per-index image.
            // For example, four beats with beatIndex 3 gives icon_eletronic_yellow and
            // bg_beats_four_highlight.
            if (uiTask.beatIndex == 0) {
                uiTask.fragment.iv_rotationview.setImageResource(R.mipmap.icon_electronic_red);
                uiTask.fragment.iv_classic_highlight.setImageResource(R.mipmap.bg_beats_three_normal_one);
            } else if (uiTask.beatIndex == 1) {
                uiTask.fragment.iv_rotationview.setImageResource(R.mipmap.icon_electronic_red);
                uiTask.fragment.iv_classic_highlight.setImageResource(R.mipmap.bg_beats_three_normal_two);
            } else if (uiTask.beatIndex == 2) {
                uiTask.fragment.iv_rotationview.setImageResource(R.mipmap.icon_eletronic_yellow);
                uiTask.fragment.iv_classic_highlight.setImageResource(R.mipmap.bg_beats_three_highlight);
            } else {
                // An index outside 0 to 2 returns before the highlight is made visible.
                return;
            }
        } else if (PrefsUtil.getInt("beats", 0) == 4) {
            if (uiTask.beatIndex == 0) {
                uiTask.fragment.iv_rotationview.setImageResource(R.mipmap.icon_electronic_red);
                uiTask.fragment.iv_classic_highlight.setImageResource(R.mipmap.bg_beats_four_normal_one);
            } else if (uiTask.beatIndex == 1) {
                uiTask.fragment.iv_rotationview.setImageResource(R.mipmap.icon_electronic_red);
                uiTask.fragment.iv_classic_highlight.setImageResource(R.mipmap.bg_beats_four_normal_two);
            } else if (uiTask.beatIndex == 2) {
                uiTask.fragment.iv_rotationview.setImageResource(R.mipmap.icon_electronic_red);
                uiTask.fragment.iv_classic_highlight.setImageResource(R.mipmap.bg_beats_four_normal_three);
            } else if (uiTask.beatIndex == 3) {
                uiTask.fragment.iv_rotationview.setImageResource(R.mipmap.icon_eletronic_yellow);
                uiTask.fragment.iv_classic_highlight.setImageResource(R.mipmap.bg_beats_four_highlight);
            } else {
                return;
            }
        } else if (PrefsUtil.getInt("beats", 0) == 6) {
            if (uiTask.beatIndex == 0) {
                uiTask.fragment.iv_rotationview.setImageResource(R.mipmap.icon_electronic_red);
                uiTask.fragment.iv_classic_highlight.setImageResource(R.mipmap.bg_beats_normal_one);
            } else if (uiTask.beatIndex == 1) {
                uiTask.fragment.iv_rotationview.setImageResource(R.mipmap.icon_electronic_red);
                uiTask.fragment.iv_classic_highlight.setImageResource(R.mipmap.bg_beats_normal_two);
            } else if (uiTask.beatIndex == 2) {
                uiTask.fragment.iv_rotationview.setImageResource(R.mipmap.icon_electronic_red);
                uiTask.fragment.iv_classic_highlight.setImageResource(R.mipmap.bg_beats_normal_three);
            } else if (uiTask.beatIndex == 3) {
                uiTask.fragment.iv_rotationview.setImageResource(R.mipmap.icon_electronic_red);
                uiTask.fragment.iv_classic_highlight.setImageResource(R.mipmap.bg_beats_normal_four);
            } else if (uiTask.beatIndex == 4) {
                uiTask.fragment.iv_rotationview.setImageResource(R.mipmap.icon_electronic_red);
                uiTask.fragment.iv_classic_highlight.setImageResource(R.mipmap.bg_beats_normal_five);
            } else if (uiTask.beatIndex == 5) {
                uiTask.fragment.iv_rotationview.setImageResource(R.mipmap.icon_eletronic_yellow);
                uiTask.fragment.iv_classic_highlight.setImageResource(R.mipmap.bg_beats_six_highlight);
            } else {
                return;
            }
        } else {
            // Beat counts other than 0, 2, 3, 4 and 6 also leave the highlight hidden.
            return;
        }

        // Reached only from branches that set both images for this beat.
        uiTask.fragment.iv_classic_highlight.setVisibility(View.VISIBLE);
    }
}
