/*
 * Connects SettingsFragment's annotated fields to the views of its layout through Butter Knife.
 * The constructor looks up each id inside the source view and assigns the typed view to the
 * matching fragment field. The lookup raises an error if a view is missing or has another type.
 * unbind nulls the same fields again and may run only once per binding.
 */
package com.calvevex.flowsensor.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevex.flowsensor.R;

public class SettingsFragment_ViewBinding implements Unbinder {
    /**
     * Kept until unbind; a null value marks the bindings as already cleared.
     */
    private SettingsFragment target;

    @UiThread
    public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
        this.target = target;

        // The description string names the field in the error raised when the id is absent or of
        // the wrong type.
        target.tvTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_title3, "field 'tvTitle3'", TextView.class);
        target.toolbar3 = Utils.findRequiredViewAsType(source, R.id.toolbar3, "field 'toolbar3'", Toolbar.class);
        target.llFlowsettings = Utils.findRequiredViewAsType(source, R.id.ll_flowsettings, "field 'llFlowsettings'", LinearLayout.class);
        target.ll_usercalill = Utils.findRequiredViewAsType(source, R.id.ll_usercalill, "field 'll_usercalill'", LinearLayout.class);
        target.llFlowunits = Utils.findRequiredViewAsType(source, R.id.ll_flowunits, "field 'llFlowunits'", LinearLayout.class);
        target.llReferencesettings = Utils.findRequiredViewAsType(source, R.id.ll_referencesettings, "field 'llReferencesettings'", LinearLayout.class);
        target.llFactorysettings = Utils.findRequiredViewAsType(source, R.id.ll_factorysettings, "field 'llFactorysettings'", LinearLayout.class);
        target.llOutputsettings = Utils.findRequiredViewAsType(source, R.id.ll_outputsettings, "field 'llOutputsettings'", LinearLayout.class);
        target.llCalibration = Utils.findRequiredViewAsType(source, R.id.ll_calibration, "field 'llCalibration'", LinearLayout.class);
        target.lCountersettings = Utils.findRequiredViewAsType(source, R.id.ll_countersettings, "field 'lCountersettings'", LinearLayout.class);
        target.llAlarmsettings = Utils.findRequiredViewAsType(source, R.id.ll_alarmsettings, "field 'llAlarmsettings'", LinearLayout.class);
        target.llLoggersettings = Utils.findRequiredViewAsType(source, R.id.ll_loggersettings, "field 'llLoggersettings'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsFragment target = this.target;
        // A second unbind call throws instead of silently clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that the binding object no longer holds the fragment.
        this.target = null;

        target.tvTitle3 = null;
        target.toolbar3 = null;
        target.llFlowsettings = null;
        target.ll_usercalill = null;
        target.llFlowunits = null;
        target.llReferencesettings = null;
        target.llFactorysettings = null;
        target.llOutputsettings = null;
        target.llCalibration = null;
        target.lCountersettings = null;
        target.llAlarmsettings = null;
        target.llLoggersettings = null;
    }
}
