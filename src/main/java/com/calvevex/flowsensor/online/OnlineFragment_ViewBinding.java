/*
 * Wires the views of an OnlineFragment layout into that fragment's fields and releases them again.
 * The constructor resolves nineteen ids in source and assigns each typed view to the matching
 * target field. unbind() sets those nineteen fields back to null and forgets the target. Binding
 * has to happen before the fragment reads these fields, and each instance can be unbound only
 * once.
 */
package com.calvevex.flowsensor.online;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevex.flowsensor.R;

public class OnlineFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only between construction and unbind(), and is null afterwards.
   */
  private OnlineFragment target;

  @UiThread
  public OnlineFragment_ViewBinding(OnlineFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.tvFlowrate = Utils.findRequiredViewAsType(source, R.id.flowrate, "field 'tvFlowrate'", TextView.class);
    target.tvFlowrateunit = Utils.findRequiredViewAsType(source, R.id.flowrateunit, "field 'tvFlowrateunit'", TextView.class);
    target.tvVelocity = Utils.findRequiredViewAsType(source, R.id.velocity, "field 'tvVelocity'", TextView.class);
    target.tvVelocityunit = Utils.findRequiredViewAsType(source, R.id.velocityunit, "field 'tvVelocityunit'", TextView.class);
    target.tvPressure = Utils.findRequiredViewAsType(source, R.id.pressure, "field 'tvPressure'", TextView.class);
    target.tvPressureunit = Utils.findRequiredViewAsType(source, R.id.pressureunit, "field 'tvPressureunit'", TextView.class);
    target.tvTemparature = Utils.findRequiredViewAsType(source, R.id.temparature, "field 'tvTemparature'", TextView.class);
    target.tvTemparatureunit = Utils.findRequiredViewAsType(source, R.id.temparatureunit, "field 'tvTemparatureunit'", TextView.class);
    target.tvConsumption = Utils.findRequiredViewAsType(source, R.id.consumption, "field 'tvConsumption'", TextView.class);
    target.tvConsumptionunit = Utils.findRequiredViewAsType(source, R.id.consumptionunit, "field 'tvConsumptionunit'", TextView.class);
    target.tvConsumptionr = Utils.findRequiredViewAsType(source, R.id.consumptionr, "field 'tvConsumptionr'", TextView.class);
    target.tvConsumptionrunit = Utils.findRequiredViewAsType(source, R.id.consumptionrunit, "field 'tvConsumptionrunit'", TextView.class);
    // The panel value text and finger image are bound only here, not in the OnlineFragment2
    // binding, which binds a progress bar instead.
    target.tvPanelValue = Utils.findRequiredViewAsType(source, R.id.tvPanelValue, "field 'tvPanelValue'", TextView.class);
    target.ivFinger = Utils.findRequiredViewAsType(source, R.id.ivFinger, "field 'ivFinger'", ImageView.class);
    target.rlflowrate = Utils.findRequiredViewAsType(source, R.id.rlflowrate, "field 'rlflowrate'", RelativeLayout.class);
    target.rlvelocity = Utils.findRequiredViewAsType(source, R.id.rlvelocity, "field 'rlvelocity'", RelativeLayout.class);
    target.rlpressure = Utils.findRequiredViewAsType(source, R.id.rlpressure, "field 'rlpressure'", RelativeLayout.class);
    target.rltemparature = Utils.findRequiredViewAsType(source, R.id.rltemparature, "field 'rltemparature'", RelativeLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is nulled, so the rest of the method can
    // still clear the fragment's fields after the binding has let go of it.
    OnlineFragment target = this.target;
    // A second call to unbind() reaches this check with null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is reset here, so any binding added above needs its
    // reset added here as well.
    target.tvFlowrate = null;
    target.tvFlowrateunit = null;
    target.tvVelocity = null;
    target.tvVelocityunit = null;
    target.tvPressure = null;
    target.tvPressureunit = null;
    target.tvTemparature = null;
    target.tvTemparatureunit = null;
    target.tvConsumption = null;
    target.tvConsumptionunit = null;
    target.tvConsumptionr = null;
    target.tvConsumptionrunit = null;
    target.tvPanelValue = null;
    target.ivFinger = null;
    target.rlflowrate = null;
    target.rlvelocity = null;
    target.rlpressure = null;
    target.rltemparature = null;
    target.ivBack = null;
  }
}
