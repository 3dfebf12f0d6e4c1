/*
 * Attaches a SettingFragment to its layout. The constructor fills seven of the fragment's view
 * fields from the given root and puts a debouncing click listener on seven views. Every listener
 * forwards to the fragment's onViewClicked(View). rl_setting_more and banner_more_close are both
 * stored in fields and clickable; the feedback, score, share, about and knowledge rows are only
 * clickable and are held in this binding's viewXxx fields. unbind() clears the fields and removes
 * every listener, and it may run only once.
 */
package com.zalretec.metronome.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ms.banner.Banner;
import com.sd.lib.switchbutton.FSwitchButton;
import com.zalretec.metronome.R;
import com.zalretec.metronome.view.SettingProView;

public class SettingFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(), so a second unbind() sees null and throws.
     */
    public SettingFragment target;

    @UiThread
    public SettingFragment_ViewBinding(SettingFragment target, View source) {
        this.target = target;

        View view;
        target.red_point = Utils.findRequiredViewAsType(source, R.id.red_point, "field 'red_point'", TextView.class);
        // This row gets its listener even though the fragment hides it in finishCreateView. It
        // stays wired and reacts if it is shown again.
        view = Utils.findRequiredView(source, R.id.rl_setting_more, "field 'rl_setting_more' and method 'onViewClicked'");
        target.rl_setting_more = Utils.castView(view, R.id.rl_setting_more, "field 'rl_setting_more'", ConstraintLayout.class);
        viewRlSettingMore = view;
        // The listeners capture the constructor's target, not this.target, so they keep reaching
        // the fragment until unbind() removes them.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.sb_rect = Utils.findRequiredViewAsType(source, R.id.sb_rect, "field 'sb_rect'", FSwitchButton.class);
        target.banner_more = Utils.findRequiredViewAsType(source, R.id.banner_more, "field 'banner_more'", Banner.class);
        view = Utils.findRequiredView(source, R.id.banner_more_close, "field 'banner_more_close' and method 'onViewClicked'");
        target.banner_more_close = Utils.castView(view, R.id.banner_more_close, "field 'banner_more_close'", ImageView.class);
        viewBannerMoreClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.banner_more_tip = Utils.findRequiredViewAsType(source, R.id.banner_more_tip, "field 'banner_more_tip'", ImageView.class);
        target.srv_pro = Utils.findRequiredViewAsType(source, R.id.srv_pro, "field 'srv_pro'", SettingProView.class);
        // The rows from here on have no fragment field. The viewXxx reference is the only handle
        // left for removing their listener.
        view = Utils.findRequiredView(source, R.id.rl_setting_feedback, "method 'onViewClicked'");
        viewRlSettingFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_setting_score, "method 'onViewClicked'");
        viewRlSettingScore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_setting_share, "method 'onViewClicked'");
        viewRlSettingShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_setting_about, "method 'onViewClicked'");
        viewRlSettingAbout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_setting_knowledge, "method 'onViewClicked'");
        viewRlSettingKnowledge = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is copied to a local before the field is cleared. The rest of the method can
        // still reach the fragment while a second call will already throw.
        SettingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.red_point = null;
        target.rl_setting_more = null;
        target.sb_rect = null;
        target.banner_more = null;
        target.banner_more_close = null;
        target.banner_more_tip = null;
        target.srv_pro = null;

        // Listeners are detached before each reference is dropped, since they hold the fragment
        // and the views may outlive this call.
        viewRlSettingMore.setOnClickListener(null);
        viewRlSettingMore = null;
        viewBannerMoreClose.setOnClickListener(null);
        viewBannerMoreClose = null;
        viewRlSettingFeedback.setOnClickListener(null);
        viewRlSettingFeedback = null;
        viewRlSettingScore.setOnClickListener(null);
        viewRlSettingScore = null;
        viewRlSettingShare.setOnClickListener(null);
        viewRlSettingShare = null;
        viewRlSettingAbout.setOnClickListener(null);
        viewRlSettingAbout = null;
        viewRlSettingKnowledge.setOnClickListener(null);
        viewRlSettingKnowledge = null;
    }

    /**
     * Written in the constructor and read only by unbind().
     */
    public View viewRlSettingMore;

    public View viewBannerMoreClose;

    public View viewRlSettingFeedback;

    public View viewRlSettingScore;

    public View viewRlSettingShare;

    public View viewRlSettingAbout;

    public View viewRlSettingKnowledge;
}
