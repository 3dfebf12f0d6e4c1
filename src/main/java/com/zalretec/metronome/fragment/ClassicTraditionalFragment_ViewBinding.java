/*
 * Binds views from a ClassicTraditionalFragment layout into that fragment's fields and sends
 * clicks on tv_bpm, iv_profession_play and cl_click_pause to its onViewClicked. The constructor
 * does the lookups, casts and listener setup. It keeps the three clickable views so unbind can
 * remove their listeners after nulling all eight fragment fields. A binding can be unbound only
 * once.
 */
package com.zalretec.metronome.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalretec.metronome.R;

public class ClassicTraditionalFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A second unbind call therefore finds null and throws
   * IllegalStateException.
   */
  public ClassicTraditionalFragment target;

  public View tvBpmView;

  public View ivProfessionPlayView;

  public View clClickPauseView;

  @UiThread
  public ClassicTraditionalFragment_ViewBinding(final ClassicTraditionalFragment target,
      View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredView calls throw when an id is absent from source. Both seek bars,
    // seek_bar and seekbar, must therefore be present in the layout.
    target.csl_seekbar = Utils.findRequiredViewAsType(source, R.id.csl_seekbar, "field 'csl_seekbar'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_bpm, "field 'tv_bpm' and method 'onViewClicked'");
    target.tv_bpm = Utils.castView(view, R.id.tv_bpm, "field 'tv_bpm'", TextView.class);
    tvBpmView = view;
    // The debouncing listener drops rapid repeat taps. It then passes the clicked view, and
    // onViewClicked switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tv_profession_prestissimo = Utils.findRequiredViewAsType(source, R.id.tv_profession_prestissimo, "field 'tv_profession_prestissimo'", TextView.class);
    target.iv_classic_traditional = Utils.findRequiredViewAsType(source, R.id.iv_classic_traditional, "field 'iv_classic_traditional'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_profession_play, "field 'iv_profession_play' and method 'onViewClicked'");
    target.iv_profession_play = Utils.castView(view, R.id.iv_profession_play, "field 'iv_profession_play'", ImageView.class);
    ivProfessionPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The seek bars get no click listener here. The fragment attaches its own change listeners in
    // finishCreateView.
    target.seek_bar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seek_bar'", SeekBar.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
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
    ClassicTraditionalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.csl_seekbar = null;
    target.tv_bpm = null;
    target.tv_profession_prestissimo = null;
    target.iv_classic_traditional = null;
    target.iv_profession_play = null;
    target.seek_bar = null;
    target.seekbar = null;
    target.cl_click_pause = null;

    // Listeners are removed through these saved references because the fragment fields were
    // cleared above. Dropping them releases the listeners' hold on the fragment.
    tvBpmView.setOnClickListener(null);
    tvBpmView = null;
    ivProfessionPlayView.setOnClickListener(null);
    ivProfessionPlayView = null;
    clClickPauseView.setOnClickListener(null);
    clClickPauseView = null;
  }
}
