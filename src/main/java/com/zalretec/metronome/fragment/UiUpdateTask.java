/*
 * First step of the per-beat chain, run on a worker thread from updateUI. It stops if the dial is
 * unbound or the fragment is detached; otherwise it posts ColorResetTask, which carries this
 * task's data, to the UI thread.
 */
package com.zalretec.metronome.fragment;

public class UiUpdateTask implements Runnable {

    public final ClassicElectronFragment fragment;
    public final boolean isYellow;
    public final int beatIndex;

    public UiUpdateTask(ClassicElectronFragment fragment, boolean isYellow, int beatIndex) {
        this.fragment = fragment;
        this.isYellow = isYellow;
        this.beatIndex = beatIndex;
    }

    @Override
    public void run() {
        if (fragment.iv_rotationview == null) {
            return;
        }
        try {
            fragment.requireContext();
        } catch (Exception e) {
            return;
        }
        fragment.requireActivity().runOnUiThread(new ColorResetTask(this));
    }
}
