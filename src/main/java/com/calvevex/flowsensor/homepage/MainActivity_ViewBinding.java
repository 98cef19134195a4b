/*
 * Sets MainActivity's view fields from its layout and later clears them. The one-argument
 * constructor searches from the window's decor view, so it must run after the layout is set or the
 * first lookup throws; the two-argument one takes any root. unbind may run once only.
 */
package com.calvevex.flowsensor.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevex.flowsensor.R;

/**
 * Binds the MainActivity fields to their views by id. Each lookup throws if the view is
 * missing or has a different type, and the message names the field.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view is the window's root, so every view in the activity's layout lies under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mRbOnline = Utils.findRequiredViewAsType(source, R.id.rb_online, "field 'mRbOnline'", RadioButton.class);
    target.mRbSettings = Utils.findRequiredViewAsType(source, R.id.rb_settings, "field 'mRbSettings'", RadioButton.class);
    target.mRbSystem = Utils.findRequiredViewAsType(source, R.id.rb_system, "field 'mRbSystem'", RadioButton.class);
    target.mRp = Utils.findRequiredViewAsType(source, R.id.rg_tab_bar, "field 'mRp'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call fails here, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mRbOnline = null;
    target.mRbSettings = null;
    target.mRbSystem = null;
    target.mRp = null;
  }
}
