/*
 * Sets CounterSettingsActivity's two MyEdittext inputs, two TextViews, the save button and the
 * back image from its layout, and nulls them in unbind. The one-argument constructor searches the
 * window's decor view, and the two-argument one searches any root given. After unbind the
 * activity's fields are all null, so code that runs later must not touch them.
 */
package com.calvevex.flowsensor.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevex.flowsensor.R;
import com.calvevex.flowsensor.widget.MyEdittext;

/**
 * Binds the CounterSettingsActivity fields to their views by id. Each lookup throws if the view is
 * missing or has a different type, and the message names the field.
 */
public class CounterSettingsActivity_ViewBinding implements Unbinder {
  private CounterSettingsActivity target;

  @UiThread
  public CounterSettingsActivity_ViewBinding(CounterSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CounterSettingsActivity_ViewBinding(CounterSettingsActivity target, View source) {
    this.target = target;

    target.etConsumption = Utils.findRequiredViewAsType(source, R.id.et_consumption, "field 'etConsumption'", MyEdittext.class);
    target.etConsumptionr = Utils.findRequiredViewAsType(source, R.id.et_consumptionr, "field 'etConsumptionr'", MyEdittext.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // The field names tvConsumptionunit and tvConsumptionrunit differ from their ids
    // consumptionunit and consumptionrunit, so search by id when changing the layout.
    target.tvConsumptionunit = Utils.findRequiredViewAsType(source, R.id.consumptionunit, "field 'tvConsumptionunit'", TextView.class);
    target.tvConsumptionrunit = Utils.findRequiredViewAsType(source, R.id.consumptionrunit, "field 'tvConsumptionrunit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CounterSettingsActivity target = this.target;
    // Throws on a second call, since target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etConsumption = null;
    target.etConsumptionr = null;
    target.btnSave = null;
    target.ivBack = null;
    target.tvConsumptionunit = null;
    target.tvConsumptionrunit = null;
  }
}
