/*
 * Assigns SensorRegisterActivity's five view fields from their layout ids and clears them again on
 * unbind. Each lookup throws if the view is missing or of another type, naming the field in the
 * message.
 */
package com.calvevex.flowsensor.welcome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevex.flowsensor.R;
import com.calvevex.flowsensor.widget.MyEdittext;

public class SensorRegisterActivity_ViewBinding implements Unbinder {
  private SensorRegisterActivity target;

  @UiThread
  public SensorRegisterActivity_ViewBinding(SensorRegisterActivity target) {
    // The decor view holds the layout only once setContentView has run, so this must come after
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SensorRegisterActivity_ViewBinding(SensorRegisterActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.mModel = Utils.findRequiredViewAsType(source, R.id.et_model, "field 'mModel'", MyEdittext.class);
    target.mSerial = Utils.findRequiredViewAsType(source, R.id.et_serial, "field 'mSerial'", MyEdittext.class);
    target.mCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mCode'", MyEdittext.class);
    target.mRegister = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'mRegister'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SensorRegisterActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind fails on the check above.
    this.target = null;

    // After this the activity no longer holds references to its views.
    target.ivBack = null;
    target.mModel = null;
    target.mSerial = null;
    target.mCode = null;
    target.mRegister = null;
  }
}
