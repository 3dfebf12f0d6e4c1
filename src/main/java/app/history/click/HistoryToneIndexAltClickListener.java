/*
 * On a tap, moves a history row's saved tone one step along 1, 2, 3, 4 and back to 1. Non-pro
 * users in edit mode are turned away with a MainActivity dialog, after a switch back to portrait
 * and a 500 ms wait when the landscape flag is set. Allowed taps reload the history list, update
 * the icon from the tone just read, then save the next tone and refresh the adapter.
 */
package app.history.click;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zalretec.metronome.MainActivity;
import com.zalretec.metronome.bean.HistoryInfo;
import com.zalretec.metronome.fragment.HistoryFragment;

import app.util.MediaUtil;
import app.util.PrefsUtil;

import org.litepal.crud.DataSupport;

public class HistoryToneIndexAltClickListener implements View.OnClickListener {
    /**
     * Indexes the history list and keys the update through its text form.
     */
    public final int position;
    public final ImageView imageView;
    public final HistoryFragment fragment;

    public HistoryToneIndexAltClickListener(HistoryFragment fragment, int position, ImageView imageView) {
        this.fragment = fragment;
        this.position = position;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        HistoryFragment.getHintAnimator(fragment).start();
        if (!MediaUtil.isProUser() && fragment.isEditable()) {
            if (!PrefsUtil.getBoolean("isLandscape", false)) {
                ((MainActivity) fragment.requireContext()).showPauseDialog(1);
            } else {
                PrefsUtil.putBoolean("isLandscape", false);
                // The portrait request is made before the delayed post, and the dialog follows 500
                // ms later.
                fragment.requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A fragment without a context makes requireContext throw; returning
                            // here drops the dialog.
                            fragment.requireContext();
                        } catch (Exception e) {
                            return;
                        }
                        ((MainActivity) fragment.requireContext()).showPauseDialog(1);
                    }
                }, 500);
            }
            return;
        }
        HistoryFragment.setHistoryList(fragment, DataSupport.findAll(HistoryInfo.class));
        Log.e("1909", "imageViewIndex: " + position);
        // The icon is set from the tone read before this tap's change is saved.
        HistoryFragment.updateToneIcon(fragment, HistoryFragment.getHistoryList(fragment).size() - 1,
                HistoryFragment.getHistoryList(fragment).get(position).getTone(), imageView);
        HistoryInfo info = new HistoryInfo();
        info.setNum("" + position);
        if (HistoryFragment.getHistoryList(fragment).get(position).getTone() == 4) {
            info.setTone(1);
        } else {
            info.setTone(HistoryFragment.getHistoryList(fragment).get(position).getTone() + 1);
        }
        // Only num is used in the condition, so every row with that num gets the new tone.
        info.updateAll("num=?", "" + position);
        if (HistoryFragment.isAdapterReady(fragment)) {
            HistoryFragment.getAdapter(fragment).setItems(DataSupport.findAll(HistoryInfo.class));
        }
    }
}
