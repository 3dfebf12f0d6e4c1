/*
 * Runs on the UI thread as the middle step of the per-beat chain started by UiUpdateTask. After
 * checking that the fragment is attached and its dial is bound, it resets the dial to the normal
 * image, hides the highlight and colors the tempo name yellow or default by isYellow. It then
 * schedules HighlightResetTask 20 ms later on the same thread.
 */
package com.zalretec.metronome.fragment;

import android.os.Handler;
import android.view.View;

import com.zalretec.metronome.R;

public class ColorResetTask implements Runnable {

    public final UiUpdateTask uiTask;

    public ColorResetTask(UiUpdateTask uiTask) {
        this.uiTask = uiTask;
    }

    @Override
    public void run() {
        try {
            uiTask.fragment.requireContext();
        } catch (Exception e) {
            return;
        }
        if (uiTask.fragment.iv_rotationview == null) {
            return;
        }

        uiTask.fragment.iv_rotationview.setImageResource(R.mipmap.icon_electronic_normal);
        uiTask.fragment.iv_classic_highlight.setVisibility(View.GONE);

        if (uiTask.isYellow) {
            uiTask.fragment.tv_classic_prestissimo.setTextColor(uiTask.fragment.getResources().getColor(R.color.prestissimo_yellow));
        } else {
            uiTask.fragment.tv_classic_prestissimo.setTextColor(uiTask.fragment.getResources().getColor(R.color.dialog_text_color));
        }

        // Show the current beat's highlight after a short delay
        new Handler().postDelayed(new HighlightResetTask(this), 20);
    }
}
