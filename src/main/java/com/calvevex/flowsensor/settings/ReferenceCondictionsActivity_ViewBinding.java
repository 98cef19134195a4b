/*
 * Sets ReferenceCondictionsActivity's back image, save button, two MyEdittext inputs, three
 * RadioButtons and a RadioGroup from its layout, and nulls them in unbind. Each field is looked up
 * on its own, so the buttons and the group are bound whether or not the buttons sit inside that
 * group. The constructor only checks that each id exists with the right class.
 */
package com.calvevex.flowsensor.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevex.flowsensor.R;
import com.calvevex.flowsensor.widget.MyEdittext;

/**
 * Binds the ReferenceCondictionsActivity fields to their views by id. Each lookup throws if the
 * view is missing or has a different type, and the message names the field.
 */
public class ReferenceCondictionsActivity_ViewBinding implements Unbinder {
  private ReferenceCondictionsActivity target;

  @UiThread
  public ReferenceCondictionsActivity_ViewBinding(ReferenceCondictionsActivity target) {
    // From the decor view every view in the activity's window can be found, the radio buttons
    // included.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReferenceCondictionsActivity_ViewBinding(ReferenceCondictionsActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
    target.etHpa = Utils.findRequiredViewAsType(source, R.id.et_hpa, "field 'etHpa'", MyEdittext.class);
    target.etC = Utils.findRequiredViewAsType(source, R.id.et_c, "field 'etC'", MyEdittext.class);
    target.rb1 = Utils.findRequiredViewAsType(source, R.id.rb1, "field 'rb1'", RadioButton.class);
    target.rb2 = Utils.findRequiredViewAsType(source, R.id.rb2, "field 'rb2'", RadioButton.class);
    target.rb3 = Utils.findRequiredViewAsType(source, R.id.rb3, "field 'rb3'", RadioButton.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReferenceCondictionsActivity target = this.target;
    // A null target means unbind already ran, and a second run is refused with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.btnSave = null;
    target.etHpa = null;
    target.etC = null;
    target.rb1 = null;
    target.rb2 = null;
    target.rb3 = null;
    target.rg = null;
  }
}
