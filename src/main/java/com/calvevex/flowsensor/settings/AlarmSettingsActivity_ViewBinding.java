/*
 * Sets AlarmSettingsActivity's three MyEdittext fields, the save button and the back image from
 * its layout, and nulls them all in unbind. The lookups run in declaration order, so when one
 * throws, the fields before it keep their views and the rest stay as they were.
 */
package com.calvevex.flowsensor.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevex.flowsensor.R;
import com.calvevex.flowsensor.widget.MyEdittext;

/**
 * Binds the AlarmSettingsActivity fields to their views by id. Each lookup throws if the view is
 * missing or has a different type, and the message names the field.
 */
public class AlarmSettingsActivity_ViewBinding implements Unbinder {
  private AlarmSettingsActivity target;

  @UiThread
  public AlarmSettingsActivity_ViewBinding(AlarmSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmSettingsActivity_ViewBinding(AlarmSettingsActivity target, View source) {
    this.target = target;

    // These three are checked against MyEdittext, so a view of any other class at these ids fails
    // the type check.
    target.etFillterGrade = Utils.findRequiredViewAsType(source, R.id.et_fillter_grade, "field 'etFillterGrade'", MyEdittext.class);
    target.etZeroPressure = Utils.findRequiredViewAsType(source, R.id.et_zero_pressure, "field 'etZeroPressure'", MyEdittext.class);
    target.etUserSlope = Utils.findRequiredViewAsType(source, R.id.et_user_slope, "field 'etUserSlope'", MyEdittext.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmSettingsActivity target = this.target;
    // After the first unbind target is null, so a repeated call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFillterGrade = null;
    target.etZeroPressure = null;
    target.etUserSlope = null;
    target.btnSave = null;
    target.ivBack = null;
  }
}
