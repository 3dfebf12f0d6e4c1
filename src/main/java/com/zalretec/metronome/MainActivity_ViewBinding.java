/*
 * The constructor looks up each view by id in source, casts it to the field's type and stores it
 * on the target MainActivity. Seven clickable views also get a listener that forwards to
 * target.onViewClicked, and they are kept in the viewX fields. unbind reverses this: it clears the
 * target reference, nulls every activity field and detaches the seven listeners.
 */
package com.zalretec.metronome;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds MainActivity's views and tab / guide clicks to the activity's layout. A missing id or a
 * wrong view type throws, and the quoted text appears in the error message.
 */
public class MainActivity_ViewBinding implements Unbinder {
    /**
     * The listeners capture the constructor's target parameter, not this field, so clearing this
     * field alone would not free the activity from them.
     */
    public MainActivity target;

    /**
     * Runs on the UI thread after the layout is set. Every lookup is required, so a layout that
     * lacks any of these ids fails here at bind time rather than later.
     */
    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        View view;
        // The five tab buttons all land in onViewClicked, which switches on the id.
        view = Utils.findRequiredView(source, R.id.rbt_main_log, "field 'rbt_main_log' and method 'onViewClicked'");
        // castView reuses the view already found, so each id is looked up once even when it serves
        // both a field and a listener.
        target.rbt_main_log = Utils.castView(view, R.id.rbt_main_log, "field 'rbt_main_log'", RadioButton.class);
        // Kept apart from the activity field so unbind can still detach the listener after it has
        // nulled rbt_main_log.
        viewRbtMainLog = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Same steps as the tab above: find once, cast, save for unbind, forward clicks.
        view = Utils.findRequiredView(source, R.id.rbt_main_care, "field 'rbt_main_care' and method 'onViewClicked'");
        target.rbt_main_care = Utils.castView(view, R.id.rbt_main_care, "field 'rbt_main_care'", RadioButton.class);
        viewRbtMainCare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rbt_main_three, "field 'rbt_main_three' and method 'onViewClicked'");
        target.rbt_main_three = Utils.castView(view, R.id.rbt_main_three, "field 'rbt_main_three'", RadioButton.class);
        viewRbtMainThree = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rbt_main_cycle, "field 'rbt_main_cycle' and method 'onViewClicked'");
        target.rbt_main_cycle = Utils.castView(view, R.id.rbt_main_cycle, "field 'rbt_main_cycle'", RadioButton.class);
        viewRbtMainCycle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rbt_main_classic, "field 'rbt_main_classic' and method 'onViewClicked'");
        target.rbt_main_classic = Utils.castView(view, R.id.rbt_main_classic, "field 'rbt_main_classic'", RadioButton.class);
        viewRbtMainClassic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Display-only views are found and cast in one call, with no listener and no saved view.
        target.red_point = Utils.findRequiredViewAsType(source, R.id.red_point, "field 'red_point'", TextView.class);
        target.surfaceview = Utils.findRequiredViewAsType(source, R.id.surfaceview, "field 'surfaceview'", SurfaceView.class);
        target.tv_home_title = Utils.findRequiredViewAsType(source, R.id.tv_home_title, "field 'tv_home_title'", TextView.class);
        target.include_layout = Utils.findRequiredViewAsType(source, R.id.include_layout, "field 'include_layout'", LinearLayout.class);
        target.tb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'tb'", FrameLayout.class);
        target.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update, "field 'iv_new_update'", ImageView.class);
        target.ban_click = Utils.findRequiredViewAsType(source, R.id.ban_click, "field 'ban_click'", ConstraintLayout.class);
        target.cl_show_ad_over_tips = Utils.findRequiredViewAsType(source, R.id.cl_show_ad_over_tips, "field 'cl_show_ad_over_tips'", ConstraintLayout.class);
        target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
        target.ll_tips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'll_tips'", LinearLayout.class);
        target.iv_tips = Utils.findRequiredViewAsType(source, R.id.iv_tips, "field 'iv_tips'", ImageView.class);
        // A tap anywhere on the guide overlay dismisses it, like its button.
        view = Utils.findRequiredView(source, R.id.cl_guide, "field 'cl_guide' and method 'onViewClicked'");
        // cl_guide both fills a field and takes clicks, and its clicks go to the same
        // onViewClicked as the tabs.
        target.cl_guide = Utils.castView(view, R.id.cl_guide, "field 'cl_guide'", ConstraintLayout.class);
        viewClGuide = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.iv_guide_hand = Utils.findRequiredViewAsType(source, R.id.iv_guide_hand, "field 'iv_guide_hand'", ImageView.class);
        target.rl_setting_more = Utils.findRequiredViewAsType(source, R.id.rl_setting_more, "field 'rl_setting_more'", RelativeLayout.class);
        // view_space keeps the plain View type, so no cast is needed and findRequiredView alone is
        // enough.
        target.view_space = Utils.findRequiredView(source, R.id.view_space, "field 'view_space'");
        // The guide's button needs only a click handler, so no field is set on the activity.
        view = Utils.findRequiredView(source, R.id.btn_know, "method 'onViewClicked'");
        // Saved only for unbind, the one place that refers to it again.
        viewBtnKnow = view;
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
        // Read into a local first so the activity's fields can still be cleared through it after
        // this.target is nulled.
        MainActivity target = this.target;
        // Calling unbind twice throws, because the target is cleared before anything else.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field resets, so even a call that fails partway through cannot run a
        // second time.
        this.target = null;

        // Nulling these drops the activity's references to the views; MainActivity code that runs
        // after unbind finds them null.
        target.rbt_main_log = null;
        target.rbt_main_care = null;
        target.rbt_main_three = null;
        target.rbt_main_cycle = null;
        target.rbt_main_classic = null;
        target.red_point = null;
        target.surfaceview = null;
        target.tv_home_title = null;
        target.include_layout = null;
        target.tb = null;
        target.iv_new_update = null;
        target.ban_click = null;
        target.cl_show_ad_over_tips = null;
        target.tv_tips = null;
        target.ll_tips = null;
        target.iv_tips = null;
        target.cl_guide = null;
        target.iv_guide_hand = null;
        target.rl_setting_more = null;
        target.view_space = null;

        // The listeners hold the activity, so they are removed before their views are released.
        viewRbtMainLog.setOnClickListener(null);
        viewRbtMainLog = null;
        viewRbtMainCare.setOnClickListener(null);
        viewRbtMainCare = null;
        viewRbtMainThree.setOnClickListener(null);
        viewRbtMainThree = null;
        viewRbtMainCycle.setOnClickListener(null);
        viewRbtMainCycle = null;
        viewRbtMainClassic.setOnClickListener(null);
        viewRbtMainClassic = null;
        viewClGuide.setOnClickListener(null);
        viewClGuide = null;
        viewBtnKnow.setOnClickListener(null);
        viewBtnKnow = null;
    }

    /**
     * These fields are non-null only between the constructor and unbind.
     */
    public View viewRbtMainLog;

    public View viewRbtMainCare;

    public View viewRbtMainThree;

    public View viewRbtMainCycle;

    public View viewRbtMainClassic;

    public View viewClGuide;

    public View viewBtnKnow;
}
