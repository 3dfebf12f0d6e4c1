/*
 * Binding class that ButterKnife.bind uses for SettingProView: it finds the eight child views by
 * id in the inflated source and stores them in the view's public fields. unbind nulls those fields
 * once, and a second call throws.
 */
package com.zalretec.metronome.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalretec.metronome.R;

public class SettingProView_ViewBinding implements Unbinder {
  public SettingProView target;

  @UiThread
  public SettingProView_ViewBinding(SettingProView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent from the layout or has another type, so a
    // layout change fails at construction.
    target.csl_pro_bg = Utils.findRequiredViewAsType(source, R.id.csl_pro_bg, "field 'csl_pro_bg'", ConstraintLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_renewal = Utils.findRequiredViewAsType(source, R.id.tv_renewal, "field 'tv_renewal'", TextView.class);
    target.tv_use = Utils.findRequiredViewAsType(source, R.id.tv_use, "field 'tv_use'", TextView.class);
    target.tv_fifteen = Utils.findRequiredViewAsType(source, R.id.tv_fifteen, "field 'tv_fifteen'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.tv_join_immediately = Utils.findRequiredViewAsType(source, R.id.tv_join_immediately, "field 'tv_join_immediately'", TextView.class);
    target.csl_pro_main = Utils.findRequiredViewAsType(source, R.id.csl_pro_main, "field 'csl_pro_main'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingProView target = this.target;
    // Guards against a double unbind; the target reference is cleared before the fields so this
    // check trips on any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.csl_pro_bg = null;
    target.tv_title = null;
    target.tv_renewal = null;
    target.tv_use = null;
    target.tv_fifteen = null;
    target.tv_unit = null;
    target.tv_join_immediately = null;
    // With csl_pro_main null, SettingProView.refreshProState returns at once instead of using the
    // cleared views.
    target.csl_pro_main = null;
  }
}
