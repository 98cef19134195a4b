/*
 * Binds FlowSettingsActivity's seventeen view fields to views found by id, and clears them on
 * unbind. Every lookup is required, so a missing id or a view of the wrong class fails at bind
 * time. The quoted text names the field in the resulting error.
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
import com.calvevex.flowsensor.widget.MyRadioGroup;

public class FlowSettingsActivity_ViewBinding implements Unbinder {
  private FlowSettingsActivity target;

  @UiThread
  public FlowSettingsActivity_ViewBinding(FlowSettingsActivity target) {
    // The decor view is the root of the activity's window, so setContentView must already have run
    // or the lookups will not find the layout's views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlowSettingsActivity_ViewBinding(FlowSettingsActivity target, View source) {
    this.target = target;

    // Lookup types follow the fields, not their prefixes. tvGasconstant and tvChaneldiameter are
    // fetched as MyEdittext, and the three rg fields as MyRadioGroup. The three iv fields are
    // ImageView, btnSave is a Button, and the remaining tv fields are TextView.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivShowMoreFlowType = Utils.findRequiredViewAsType(source, R.id.ivshowMoreFlowType, "field 'ivShowMoreFlowType'", ImageView.class);
    target.tvShowMoreFlowType = Utils.findRequiredViewAsType(source, R.id.showMoreFlowType, "field 'tvShowMoreFlowType'", TextView.class);
    target.rgFlowType = Utils.findRequiredViewAsType(source, R.id.rgFlowType, "field 'rgFlowType'", MyRadioGroup.class);
    target.rgInstallationType = Utils.findRequiredViewAsType(source, R.id.rgInstallationType, "field 'rgInstallationType'", MyRadioGroup.class);
    target.ivShowMore = Utils.findRequiredViewAsType(source, R.id.showMore, "field 'ivShowMore'", ImageView.class);
    target.tvShowMoreText = Utils.findRequiredViewAsType(source, R.id.showMoreText, "field 'tvShowMoreText'", TextView.class);
    target.rgGasType = Utils.findRequiredViewAsType(source, R.id.rgGasType, "field 'rgGasType'", MyRadioGroup.class);
    target.tvGasconstant = Utils.findRequiredViewAsType(source, R.id.tv_gasconstant, "field 'tvGasconstant'", MyEdittext.class);
    target.tvGasfactor = Utils.findRequiredViewAsType(source, R.id.tv_gasfactor, "field 'tvGasfactor'", TextView.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
    target.tvChaneldiameter = Utils.findRequiredViewAsType(source, R.id.tv_chaneldiameter, "field 'tvChaneldiameter'", MyEdittext.class);
    target.tvMaximunflow = Utils.findRequiredViewAsType(source, R.id.tv_maximunflow, "field 'tvMaximunflow'", TextView.class);
    target.tvMinmunflow = Utils.findRequiredViewAsType(source, R.id.tv_minmunflow, "field 'tvMinmunflow'", TextView.class);
    target.tvDiamterunit = Utils.findRequiredViewAsType(source, R.id.diamterunit, "field 'tvDiamterunit'", TextView.class);
    target.tvMaximunflowUnit = Utils.findRequiredViewAsType(source, R.id.tv_maximunflow_unit, "field 'tvMaximunflowUnit'", TextView.class);
    target.tvMinmunflowUnit = Utils.findRequiredViewAsType(source, R.id.tv_minmunflow_unit, "field 'tvMinmunflowUnit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field nulled before anything else, so a second
    // unbind throws IllegalStateException rather than running twice. Each view field is then set
    // to null, so the activity no longer holds its views after unbinding.
    FlowSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivShowMoreFlowType = null;
    target.tvShowMoreFlowType = null;
    target.rgFlowType = null;
    target.rgInstallationType = null;
    target.ivShowMore = null;
    target.tvShowMoreText = null;
    target.rgGasType = null;
    target.tvGasconstant = null;
    target.tvGasfactor = null;
    target.btnSave = null;
    target.tvChaneldiameter = null;
    target.tvMaximunflow = null;
    target.tvMinmunflow = null;
    target.tvDiamterunit = null;
    target.tvMaximunflowUnit = null;
    target.tvMinmunflowUnit = null;
  }
}
