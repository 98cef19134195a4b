/*
 * Wires LoginActivity's two MyEdittext fields and two buttons to views by id, and unbind clears
 * them again, which may happen only once per binding.
 */
package com.calvevex.flowsensor.welcome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevex.flowsensor.R;
import com.calvevex.flowsensor.widget.MyEdittext;

/**
 * Binds the LoginActivity fields to their views by id. Each lookup throws if the view is
 * missing or has a different type, and the message names the field.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The lookups search the window's decor view, so the content layout must already be set, or
    // each required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.mUserName = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mUserName'", MyEdittext.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mPassword'", MyEdittext.class);
    target.mLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'mLogin'", Button.class);
    target.mReadOnly = Utils.findRequiredViewAsType(source, R.id.btn_readonly, "field 'mReadOnly'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // The first unbind nulls target, so a second call fails here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the four view references lets the views be collected even if the activity outlives
    // this binding.
    target.mUserName = null;
    target.mPassword = null;
    target.mLogin = null;
    target.mReadOnly = null;
  }
}
