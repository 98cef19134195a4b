/*
 * Sets CalibrationActivity's back image and two LinearLayouts, llZeroFlowCalibration and
 * llZeroPressureCalibration, from its layout, and nulls them in unbind. Only a LinearLayout at
 * those two ids passes the type check, so changing either view to a class that is not a
 * LinearLayout makes the constructor throw.
 */
package com.calvevex.flowsensor.system;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevex.flowsensor.R;

/**
 * Binds the CalibrationActivity fields to their views by id. Each lookup throws if the view is
 * missing or has a different type, and the message names the field.
 */
public class CalibrationActivity_ViewBinding implements Unbinder {
  private CalibrationActivity target;

  @UiThread
  public CalibrationActivity_ViewBinding(CalibrationActivity target) {
    // Searches the window's decor view, so all three views must be in the layout the activity has
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalibrationActivity_ViewBinding(CalibrationActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.llZeroFlowCalibration = Utils.findRequiredViewAsType(source, R.id.llZeroFlowCalibration, "field 'llZeroFlowCalibration'", LinearLayout.class);
    target.llZeroPressureCalibration = Utils.findRequiredViewAsType(source, R.id.llZeroPressureCalibration, "field 'llZeroPressureCalibration'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalibrationActivity target = this.target;
    // With target already null, a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.llZeroFlowCalibration = null;
    target.llZeroPressureCalibration = null;
  }
}
