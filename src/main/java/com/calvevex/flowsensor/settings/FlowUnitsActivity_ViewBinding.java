/*
 * Binds the views of FlowUnitsActivity's layout into that activity's fields and later clears them,
 * following ButterKnife's Unbinder contract. The constructor looks up each view by resource id
 * under a root view and assigns it to the matching field. unbind() nulls the same fields and the
 * stored target. The two methods must stay in step: a field bound in the constructor but left out
 * of unbind() keeps its view reachable after unbinding.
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
import com.calvevex.flowsensor.widget.MyRadioGroup;

public class FlowUnitsActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind() can reach the activity; it is null after unbinding, which is how a
   * repeated unbind() is detected.
   */
  private FlowUnitsActivity target;

  @UiThread
  public FlowUnitsActivity_ViewBinding(FlowUnitsActivity target) {
    // With no explicit root, the search starts at the window's decor view, so the activity's
    // content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlowUnitsActivity_ViewBinding(FlowUnitsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not in the layout or the view has a different
    // class; the quoted field name is used in that error message.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivflowunitsshow = Utils.findRequiredViewAsType(source, R.id.ivflowunitsshow, "field 'ivflowunitsshow'", ImageView.class);
    target.tvflowunitsshow = Utils.findRequiredViewAsType(source, R.id.tvflowunitsshow, "field 'tvflowunitsshow'", TextView.class);
    target.rbflowunit = Utils.findRequiredViewAsType(source, R.id.rbflowunit, "field 'rbflowunit'", MyRadioGroup.class);
    target.ivpressureunitsshow = Utils.findRequiredViewAsType(source, R.id.ivpressureunitsshow, "field 'ivpressureunitsshow'", ImageView.class);
    target.tvpressureunitsshow = Utils.findRequiredViewAsType(source, R.id.tvpressureunitsshow, "field 'tvpressureunitsshow'", TextView.class);
    target.rbpressureunit = Utils.findRequiredViewAsType(source, R.id.rbpressureunit, "field 'rbpressureunit'", MyRadioGroup.class);
    target.ivconsumptionnunitsshow = Utils.findRequiredViewAsType(source, R.id.ivconsumptionnunitsshow, "field 'ivconsumptionnunitsshow'", ImageView.class);
    target.tvconsumptionnunitsshow = Utils.findRequiredViewAsType(source, R.id.tvconsumptionnunitsshow, "field 'tvconsumptionnunitsshow'", TextView.class);
    target.rbconsumptionunit = Utils.findRequiredViewAsType(source, R.id.rbconsumptionunit, "field 'rbconsumptionunit'", MyRadioGroup.class);
    target.rbtempunit = Utils.findRequiredViewAsType(source, R.id.rbtempunit, "field 'rbtempunit'", MyRadioGroup.class);
    target.bSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'bSave'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlowUnitsActivity target = this.target;
    // A second unbind() fails here rather than silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivflowunitsshow = null;
    target.tvflowunitsshow = null;
    target.rbflowunit = null;
    target.ivpressureunitsshow = null;
    target.tvpressureunitsshow = null;
    target.rbpressureunit = null;
    target.ivconsumptionnunitsshow = null;
    target.tvconsumptionnunitsshow = null;
    target.rbconsumptionunit = null;
    target.rbtempunit = null;
    target.bSave = null;
  }
}
