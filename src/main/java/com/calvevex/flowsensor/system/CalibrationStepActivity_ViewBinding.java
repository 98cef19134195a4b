/*
 * Sets CalibrationStepActivity's back, note and picture images, two note TextViews and the cancel
 * and next buttons from its layout, and nulls them in unbind. Its fields and ids match
 * Calibration2StepActivity's binding except for ivPic. A layout for this screen therefore needs
 * that extra ImageView at R.id.ivPic, or the constructor throws.
 */
package com.calvevex.flowsensor.system;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevex.flowsensor.R;

/**
 * Binds the CalibrationStepActivity fields to their views by id. Each lookup throws if the view is
 * missing or has a different type, and the message names the field.
 */
public class CalibrationStepActivity_ViewBinding implements Unbinder {
  private CalibrationStepActivity target;

  @UiThread
  public CalibrationStepActivity_ViewBinding(CalibrationStepActivity target) {
    // Passing the decor view searches the whole window, so the layout must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalibrationStepActivity_ViewBinding(CalibrationStepActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivNote = Utils.findRequiredViewAsType(source, R.id.ivNote, "field 'ivNote'", ImageView.class);
    target.tvNote1 = Utils.findRequiredViewAsType(source, R.id.note1, "field 'tvNote1'", TextView.class);
    target.tvNote2 = Utils.findRequiredViewAsType(source, R.id.note2, "field 'tvNote2'", TextView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.ivPic, "field 'ivPic'", ImageView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalibrationStepActivity target = this.target;
    // A cleared target marks a finished unbind, and calling unbind again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivNote = null;
    target.tvNote1 = null;
    target.tvNote2 = null;
    target.ivPic = null;
    target.btnCancel = null;
    target.btnNext = null;
  }
}
