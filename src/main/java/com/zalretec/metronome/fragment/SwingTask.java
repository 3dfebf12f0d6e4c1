/*
 * Hands one swing's accent flag to the tempo text view. The attachment checks run on the thread
 * that runs the task, and the colour change is posted to the activity's UI thread, where the view
 * field is read again before use.
 */
package com.zalretec.metronome.fragment;

import com.zalretec.metronome.R;

/**
 * Runs off the UI thread after each pendulum swing. It drops the update if the views are unbound
 * or the fragment is detached, else colours the tempo text on the UI thread, yellow for the
 * accented beat.
 */
public class SwingTask implements Runnable {

    public final ClassicTraditionalFragment fragment;
    public final boolean isNeedUpdate;

    public SwingTask(ClassicTraditionalFragment fragment, boolean isNeedUpdate) {
        this.fragment = fragment;
        this.isNeedUpdate = isNeedUpdate;
    }

    @Override
    public void run() {
        if (fragment.tv_profession_prestissimo == null) {
            return;
        }
        try {
            // requireContext throws while the fragment is detached, so catching it ends the task
            // quietly, and requireActivity below is only reached once this has passed.
            fragment.requireContext();
        } catch (Exception e) {
            return;
        }
        fragment.requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The fragment may be unbound between posting and running, so this is checked again.
                if (fragment.tv_profession_prestissimo == null) {
                    return;
                }
                // Non-accented swings set the normal colour back, so the yellow lasts only until
                // the next swing.
                if (isNeedUpdate) {
                    fragment.tv_profession_prestissimo.setTextColor(fragment.getResources().getColor(R.color.prestissimo_yellow));
                } else {
                    fragment.tv_profession_prestissimo.setTextColor(fragment.getResources().getColor(R.color.dialog_text_color));
                }
            }
        });
    }
}
