/*
 * Binds views from a CreateCodeFragment layout into that fragment's fields and routes clicks on
 * five views to its onViewClicked. Four of the clickable views also fill fragment fields.
 * ll_music_mode is only given a listener and kept here, with no fragment field. unbind nulls the
 * ten bound fields, then detaches the five listeners through the references saved here. A binding
 * can be unbound only once.
 */
package com.zalretec.metronome.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalretec.metronome.R;
import com.zalretec.metronome.wighet.HorizontalCanScrollViewPager;

public class CreateCodeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A second unbind call therefore finds null and throws
   * IllegalStateException.
   */
  public CreateCodeFragment target;

  public View tvClassicBeatsView;

  public View ivFlashView;

  public View ivGetTimesView;

  public View llVipView;

  public View llMusicModeView;

  @UiThread
  public CreateCodeFragment_ViewBinding(final CreateCodeFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing from source, so the layout must contain every view
    // listed here.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", HorizontalCanScrollViewPager.class);
    target.ll_point_group = Utils.findRequiredViewAsType(source, R.id.ll_point_group, "field 'll_point_group'", LinearLayout.class);
    target.tv_music_mode = Utils.findRequiredViewAsType(source, R.id.tv_music_mode, "field 'tv_music_mode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_classic_beats, "field 'tv_classic_beats' and method 'onViewClicked'");
    target.tv_classic_beats = Utils.castView(view, R.id.tv_classic_beats, "field 'tv_classic_beats'", TextView.class);
    tvClassicBeatsView = view;
    // The debouncing listener drops rapid repeat taps. It then forwards the view, and
    // onViewClicked distinguishes the five sources by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_flash, "field 'iv_flash' and method 'onViewClicked'");
    target.iv_flash = Utils.castView(view, R.id.iv_flash, "field 'iv_flash'", ImageView.class);
    ivFlashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.iv_music_mode = Utils.findRequiredViewAsType(source, R.id.iv_music_mode, "field 'iv_music_mode'", ImageView.class);
    target.tv_times = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'tv_times'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_get_times, "field 'iv_get_times' and method 'onViewClicked'");
    target.iv_get_times = Utils.castView(view, R.id.iv_get_times, "field 'iv_get_times'", ImageView.class);
    ivGetTimesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_vip, "field 'll_vip' and method 'onViewClicked'");
    target.ll_vip = Utils.castView(view, R.id.ll_vip, "field 'll_vip'", LinearLayout.class);
    llVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // line is bound as a plain View, with no cast and no click handling.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    // This view is required only for its click handler. No fragment field is assigned, so this
    // saved reference is the only way unbind can reach the view.
    view = Utils.findRequiredView(source, R.id.ll_music_mode, "method 'onViewClicked'");
    llMusicModeView = view;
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
    CreateCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.ll_point_group = null;
    target.tv_music_mode = null;
    target.tv_classic_beats = null;
    target.iv_flash = null;
    target.iv_music_mode = null;
    target.tv_times = null;
    target.iv_get_times = null;
    target.ll_vip = null;
    target.line = null;

    // The fragment's fields are already null at this point. The saved references are used to
    // remove all five listeners, including the one on ll_music_mode.
    tvClassicBeatsView.setOnClickListener(null);
    tvClassicBeatsView = null;
    ivFlashView.setOnClickListener(null);
    ivFlashView = null;
    ivGetTimesView.setOnClickListener(null);
    ivGetTimesView = null;
    llVipView.setOnClickListener(null);
    llVipView = null;
    llMusicModeView.setOnClickListener(null);
    llMusicModeView = null;
  }
}
