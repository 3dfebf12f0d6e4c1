/*
 * Supplies only a layout id to the base fragment, and the view-creation hook does nothing, so the
 * page shows its layout unchanged.
 */
package com.zalretec.metronome.only_watch;

import android.os.Bundle;

import com.zalretec.metronome.R;
import com.zalretec.metronome.base.BaseFragment;

/**
 * Tab three: a plain page with a title and one line of text.
 */
public class OnlyWatchFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_only_watch;
    }

    @Override
    public void finishCreateView(Bundle state) {
    }
}
