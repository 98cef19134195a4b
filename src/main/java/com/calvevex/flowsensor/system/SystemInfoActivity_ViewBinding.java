/*
 * Connects SystemInfoActivity's annotated view fields to the views of its layout through Butter
 * Knife. The constructor looks up each id under the given root view, checks its type and stores it
 * in the matching field. unbind sets every field back to null. The one-argument constructor uses
 * the window's decor view as the root, so setContentView must already have run.
 */
package com.calvevex.flowsensor.system;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevex.flowsensor.R;

public class SystemInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private SystemInfoActivity target;

  @UiThread
  public SystemInfoActivity_ViewBinding(SystemInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemInfoActivity_ViewBinding(SystemInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent or the view has
    // another type, so the layout must contain all fourteen views.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvDevicename = Utils.findRequiredViewAsType(source, R.id.tv_devicename, "field 'tvDevicename'", TextView.class);
    target.tvSerialnumber = Utils.findRequiredViewAsType(source, R.id.tv_serialnumber, "field 'tvSerialnumber'", TextView.class);
    target.tvProductiondate = Utils.findRequiredViewAsType(source, R.id.tv_productiondate, "field 'tvProductiondate'", TextView.class);
    target.tvCalibrationdate = Utils.findRequiredViewAsType(source, R.id.tv_calibrationdate, "field 'tvCalibrationdate'", TextView.class);
    target.btnCalibration = Utils.findRequiredViewAsType(source, R.id.btn_calibration, "field 'btnCalibration'", Button.class);
    target.tvItemnumber = Utils.findRequiredViewAsType(source, R.id.tv_itemnumber, "field 'tvItemnumber'", TextView.class);
    target.tvOptionname = Utils.findRequiredViewAsType(source, R.id.tv_optionname, "field 'tvOptionname'", TextView.class);
    target.tvRange = Utils.findRequiredViewAsType(source, R.id.tv_range, "field 'tvRange'", TextView.class);
    target.tvDirectionalmeasurement = Utils.findRequiredViewAsType(source, R.id.tv_directionalmeasurement, "field 'tvDirectionalmeasurement'", TextView.class);
    target.tvHardwareversion = Utils.findRequiredViewAsType(source, R.id.tv_hardwareversion, "field 'tvHardwareversion'", TextView.class);
    target.tvFirmwareversion = Utils.findRequiredViewAsType(source, R.id.tv_firmwareversion, "field 'tvFirmwareversion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemInfoActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, any code that touches these fields gets null rather than a stale view.
    target.ivBack = null;
    target.tvTitle = null;
    target.toolbar = null;
    target.tvDevicename = null;
    target.tvSerialnumber = null;
    target.tvProductiondate = null;
    target.tvCalibrationdate = null;
    target.btnCalibration = null;
    target.tvItemnumber = null;
    target.tvOptionname = null;
    target.tvRange = null;
    target.tvDirectionalmeasurement = null;
    target.tvHardwareversion = null;
    target.tvFirmwareversion = null;
  }
}
