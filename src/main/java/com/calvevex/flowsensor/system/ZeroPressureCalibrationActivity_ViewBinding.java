/*
 * Binds ZeroPressureCalibrationActivity's four view fields to its layout through Butter Knife,
 * throwing an exception if any id is missing or has another type. unbind sets them back to null.
 * The one-argument constructor searches the window's decor view, so the layout must already be
 * set.
 */
package com.calvevex.flowsensor.system;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevex.flowsensor.R;
import com.calvevex.flowsensor.widget.MyEdittext;

public class ZeroPressureCalibrationActivity_ViewBinding implements Unbinder {
  private ZeroPressureCalibrationActivity target;

  @UiThread
  public ZeroPressureCalibrationActivity_ViewBinding(ZeroPressureCalibrationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZeroPressureCalibrationActivity_ViewBinding(ZeroPressureCalibrationActivity target,
      View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.btnCal = Utils.findRequiredViewAsType(source, R.id.btnCal, "field 'btnCal'", Button.class);
    target.btnRemove = Utils.findRequiredViewAsType(source, R.id.btnRemove, "field 'btnRemove'", Button.class);
    target.edValue = Utils.findRequiredViewAsType(source, R.id.et_cal_pressure, "field 'edValue'", MyEdittext.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZeroPressureCalibrationActivity target = this.target;
    // A second call throws, since target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.btnCal = null;
    target.btnRemove = null;
    target.edValue = null;
  }
}
