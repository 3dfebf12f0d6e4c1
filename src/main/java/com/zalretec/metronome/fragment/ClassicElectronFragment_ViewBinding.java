/*
 * Binds views from a ClassicElectronFragment layout into that fragment's fields and routes clicks
 * on three of them to its onViewClicked. The constructor looks up each required view in the source
 * view, casts it and assigns it to the fragment. The three clickable views are also kept here, so
 * unbind can later detach their listeners after it has nulled the fragment's fields. A binding can
 * be unbound only once.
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

import com.zalretec.metronome.R;
import com.zalretec.metronome.wighet.RotationImageView;

public class ClassicElectronFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A second unbind call therefore finds null and throws
   * IllegalStateException.
   */
  public ClassicElectronFragment target;

  public View tvBpmView;

  public View ivClassicPlayView;

  public View clClickPauseView;

  @UiThread
  public ClassicElectronFragment_ViewBinding(final ClassicElectronFragment target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredView calls throw if an id is missing from source. The layout must
    // therefore contain every view bound here.
    target.iv_rotationview = Utils.findRequiredViewAsType(source, R.id.iv_rotationview, "field 'iv_rotationview'", RotationImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_bpm, "field 'tv_bpm' and method 'onViewClicked'");
    target.tv_bpm = Utils.castView(view, R.id.tv_bpm, "field 'tv_bpm'", TextView.class);
    tvBpmView = view;
    // The debouncing listener from ButterKnife drops rapid repeat clicks. It then hands over the
    // clicked view, and onViewClicked tells the three sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_classic_play, "field 'iv_classic_play' and method 'onViewClicked'");
    target.iv_classic_play = Utils.castView(view, R.id.iv_classic_play, "field 'iv_classic_play'", ImageView.class);
    ivClassicPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.iv_classic_highlight = Utils.findRequiredViewAsType(source, R.id.iv_classic_highlight, "field 'iv_classic_highlight'", ImageView.class);
    target.tv_classic_prestissimo = Utils.findRequiredViewAsType(source, R.id.tv_classic_prestissimo, "field 'tv_classic_prestissimo'", TextView.class);
    target.csl_bg_oval = Utils.findRequiredViewAsType(source, R.id.csl_bg_oval, "field 'csl_bg_oval'", ConstraintLayout.class);
    // cl_click_pause is bound as a field and also gets a click listener, like tv_bpm and
    // iv_classic_play.
    view = Utils.findRequiredView(source, R.id.cl_click_pause, "field 'cl_click_pause' and method 'onViewClicked'");
    target.cl_click_pause = Utils.castView(view, R.id.cl_click_pause, "field 'cl_click_pause'", ConstraintLayout.class);
    clClickPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassicElectronFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_rotationview = null;
    target.tv_bpm = null;
    target.iv_classic_play = null;
    target.iv_classic_highlight = null;
    target.tv_classic_prestissimo = null;
    target.csl_bg_oval = null;
    target.cl_click_pause = null;

    // Listeners are cleared through the saved View references because the fragment's own fields
    // were already nulled above. This releases the anonymous listeners that hold the fragment.
    tvBpmView.setOnClickListener(null);
    tvBpmView = null;
    ivClassicPlayView.setOnClickListener(null);
    ivClassicPlayView = null;
    clClickPauseView.setOnClickListener(null);
    clClickPauseView = null;
  }
}
