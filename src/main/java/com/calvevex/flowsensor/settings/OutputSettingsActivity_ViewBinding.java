/*
 * Binds the views of OutputSettingsActivity's layout to its fields by resource id and clears them
 * on unbind, following ButterKnife's Unbinder contract. Besides three TableLayout containers,
 * tlAnalog, tlMBus and tlModBus, it binds spinners, edit fields, a text view, a save button and a
 * back button. The lookups run once, in the constructor. unbind() nulls every field the
 * constructor assigned, plus the stored target, so the activity no longer holds its views. Adding
 * a view means adding it to both methods.
 */
package com.calvevex.flowsensor.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevex.flowsensor.R;
import com.calvevex.flowsensor.widget.MyEdittext;

public class OutputSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(), which uses the null value to detect a repeated
   * call.
   */
  private OutputSettingsActivity target;

  @UiThread
  public OutputSettingsActivity_ViewBinding(OutputSettingsActivity target) {
    // Searches from the window's decor view, so the content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OutputSettingsActivity_ViewBinding(OutputSettingsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is not in the layout or the view has another class; the quoted
    // field name is used in that message. Several fields differ from their ids, such as et4ma and
    // btnSave against et_4ma and btn_save. Only the id decides which view gets bound.
    target.tvScaleType = Utils.findRequiredViewAsType(source, R.id.tvScaleType, "field 'tvScaleType'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.spinner_signal = Utils.findRequiredViewAsType(source, R.id.spinner_signal, "field 'spinner_signal'", Spinner.class);
    target.spinner_pulseperunit = Utils.findRequiredViewAsType(source, R.id.spinner_pulseperunit, "field 'spinner_pulseperunit'", Spinner.class);
    target.modbusbaudrate = Utils.findRequiredViewAsType(source, R.id.modbusbaudrate, "field 'modbusbaudrate'", Spinner.class);
    target.modbusparity = Utils.findRequiredViewAsType(source, R.id.modbusparity, "field 'modbusparity'", Spinner.class);
    target.modbusstopbit = Utils.findRequiredViewAsType(source, R.id.modbusstopbit, "field 'modbusstopbit'", Spinner.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
    target.et4ma = Utils.findRequiredViewAsType(source, R.id.et_4ma, "field 'et4ma'", MyEdittext.class);
    target.et20ma = Utils.findRequiredViewAsType(source, R.id.et_20ma, "field 'et20ma'", MyEdittext.class);
    target.mbusdeviceaddress = Utils.findRequiredViewAsType(source, R.id.mbusdeviceaddress, "field 'mbusdeviceaddress'", MyEdittext.class);
    target.mbussecondarydeviceaddress = Utils.findRequiredViewAsType(source, R.id.mbussecondarydeviceaddress, "field 'mbussecondarydeviceaddress'", MyEdittext.class);
    target.mbusmanufacturecode = Utils.findRequiredViewAsType(source, R.id.mbusmanufacturecode, "field 'mbusmanufacturecode'", MyEdittext.class);
    target.mbusversion = Utils.findRequiredViewAsType(source, R.id.mbusversion, "field 'mbusversion'", MyEdittext.class);
    target.mbusbaudrate = Utils.findRequiredViewAsType(source, R.id.mbusbaudrate, "field 'mbusbaudrate'", Spinner.class);
    target.mbusfabricationnumber = Utils.findRequiredViewAsType(source, R.id.mbusfabricationnumber, "field 'mbusfabricationnumber'", MyEdittext.class);
    target.mbusresponsedelay = Utils.findRequiredViewAsType(source, R.id.mbusresponsedelay, "field 'mbusresponsedelay'", MyEdittext.class);
    target.mbusrecvtimeout = Utils.findRequiredViewAsType(source, R.id.mbusrecvtimeout, "field 'mbusrecvtimeout'", MyEdittext.class);
    target.mbusresponsetimeout = Utils.findRequiredViewAsType(source, R.id.mbusresponsetimeout, "field 'mbusresponsetimeout'", MyEdittext.class);
    target.modbusdeviceaddress = Utils.findRequiredViewAsType(source, R.id.modbusdeviceaddress, "field 'modbusdeviceaddress'", MyEdittext.class);
    // The three containers are bound like any other view. Whether the controls above lie inside
    // them is decided by the layout, not here.
    target.tlAnalog = Utils.findRequiredViewAsType(source, R.id.tlAnalog, "field 'tlAnalog'", TableLayout.class);
    target.tlMBus = Utils.findRequiredViewAsType(source, R.id.tlMBus, "field 'tlMBus'", TableLayout.class);
    target.tlModBus = Utils.findRequiredViewAsType(source, R.id.tlModBus, "field 'tlModBus'", TableLayout.class);
    target.etOutputUnit = Utils.findRequiredViewAsType(source, R.id.etOutputUnit, "field 'etOutputUnit'", MyEdittext.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutputSettingsActivity target = this.target;
    // Throws on a second call rather than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the same order they were bound. Any field left out would keep its view
    // reachable from the activity after unbinding.
    target.tvScaleType = null;
    target.ivBack = null;
    target.spinner_signal = null;
    target.spinner_pulseperunit = null;
    target.modbusbaudrate = null;
    target.modbusparity = null;
    target.modbusstopbit = null;
    target.btnSave = null;
    target.et4ma = null;
    target.et20ma = null;
    target.mbusdeviceaddress = null;
    target.mbussecondarydeviceaddress = null;
    target.mbusmanufacturecode = null;
    target.mbusversion = null;
    target.mbusbaudrate = null;
    target.mbusfabricationnumber = null;
    target.mbusresponsedelay = null;
    target.mbusrecvtimeout = null;
    target.mbusresponsetimeout = null;
    target.modbusdeviceaddress = null;
    target.tlAnalog = null;
    target.tlMBus = null;
    target.tlModBus = null;
    target.etOutputUnit = null;
  }
}
