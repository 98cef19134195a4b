/*
 * Binds AdminRegisterActivity's view fields by resource id and clears them again in unbind. Every
 * lookup is required: a missing view, or one of the wrong type, makes the constructor throw with
 * the field named in the message. unbind may run once; a second call throws IllegalStateException.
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

public class AdminRegisterActivity_ViewBinding implements Unbinder {
  private AdminRegisterActivity target;

  @UiThread
  public AdminRegisterActivity_ViewBinding(AdminRegisterActivity target) {
    // Uses the window's decor view as the root for every lookup, so the content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdminRegisterActivity_ViewBinding(AdminRegisterActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.mCompanyname = Utils.findRequiredViewAsType(source, R.id.companyname, "field 'mCompanyname'", MyEdittext.class);
    target.mCity = Utils.findRequiredViewAsType(source, R.id.city, "field 'mCity'", MyEdittext.class);
    target.mCountry = Utils.findRequiredViewAsType(source, R.id.country, "field 'mCountry'", MyEdittext.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", MyEdittext.class);
    target.mMail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mMail'", MyEdittext.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", MyEdittext.class);
    target.mRegister = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'mRegister'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdminRegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated unbind fails the check above instead of nulling the
    // fields again.
    this.target = null;

    target.ivBack = null;
    target.mCompanyname = null;
    target.mCity = null;
    target.mCountry = null;
    target.mName = null;
    target.mMail = null;
    target.mPhone = null;
    target.mRegister = null;
  }
}
