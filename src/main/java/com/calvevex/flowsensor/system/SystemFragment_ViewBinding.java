/*
 * Fills SystemFragment's seven view fields from an inflated layout and clears them again on
 * unbind, following ButterKnife's generated-binding pattern used by ButterKnife.bind(this, view).
 * The constructor looks up each id with findRequiredViewAsType, which throws when a view is
 * missing or has the wrong type. unbind nulls the same fields and works only once.
 */
package com.calvevex.flowsensor.system;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevex.flowsensor.R;

public class SystemFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; null means the bindings are already cleared.
   */
  private SystemFragment target;

  @UiThread
  public SystemFragment_ViewBinding(SystemFragment target, View source) {
    this.target = target;

    target.llSysteminfo = Utils.findRequiredViewAsType(source, R.id.ll_systeminfo, "field 'llSysteminfo'", LinearLayout.class);
    target.llLanguage = Utils.findRequiredViewAsType(source, R.id.ll_language, "field 'llLanguage'", LinearLayout.class);
    target.llLogoff = Utils.findRequiredViewAsType(source, R.id.ll_logoff, "field 'llLogoff'", LinearLayout.class);
    target.llAdminRegistration = Utils.findRequiredViewAsType(source, R.id.ll_adminRegistration, "field 'llAdminRegistration'", LinearLayout.class);
    target.llSensorRegistration = Utils.findRequiredViewAsType(source, R.id.ll_sensorRegistration, "field 'llSensorRegistration'", LinearLayout.class);
    target.tv_appversion = Utils.findRequiredViewAsType(source, R.id.tv_appversion, "field 'tv_appversion'", TextView.class);
    target.tvLogoff = Utils.findRequiredViewAsType(source, R.id.tvLogoff, "field 'tvLogoff'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemFragment target = this.target;
    // A second unbind finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeat call fails at the check above even if this
    // one stops partway.
    this.target = null;

    target.llSysteminfo = null;
    target.llLanguage = null;
    target.llLogoff = null;
    target.llAdminRegistration = null;
    target.llSensorRegistration = null;
    target.tv_appversion = null;
    target.tvLogoff = null;
  }
}
