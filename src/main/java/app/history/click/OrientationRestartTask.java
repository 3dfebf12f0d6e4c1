/*
 * Runnable that refreshes the layout of the fragment held by the given RestartTask and then opens
 * MainActivity's pro dialog with code 27, or does nothing if that fragment no longer has a
 * context.
 */
package app.history.click;

import com.zalretec.metronome.MainActivity;
import com.zalretec.metronome.fragment.HistoryFragment;

public class OrientationRestartTask implements Runnable {
    public final HistoryFragment.RestartTask task;

    public OrientationRestartTask(HistoryFragment.RestartTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.fragment.requireContext();
        } catch (Exception e) {
            return;
        }
        task.fragment.refreshLayout();
        ((MainActivity) task.fragment.requireActivity()).showProDialog(27);
    }
}
