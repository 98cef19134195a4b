/*
 * Binds LoggerSettingsActivity's eight views by resource id and clears them again, matching the
 * activity's @BindView fields. Every field the activity reads in onCreate must be assigned here,
 * or it will be null when used. unbind() must null the same set of fields.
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
import com.calvevex.flowsensor.utils.SlideSwitch;
import com.calvevex.flowsensor.widget.MyEdittext;

public class LoggerSettingsActivity_ViewBinding implements Unbinder {
  private LoggerSettingsActivity target;

  @UiThread
  public LoggerSettingsActivity_ViewBinding(LoggerSettingsActivity target) {
    // Uses the decor view as the root, so ButterKnife.bind(this) must come after setContentView,
    // as it does in the activity's onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoggerSettingsActivity_ViewBinding(LoggerSettingsActivity target, View source) {
    this.target = target;

    target.etLoggerMinute = Utils.findRequiredViewAsType(source, R.id.etLoggerMinute, "field 'etLoggerMinute'", MyEdittext.class);
    target.etLoggerSecond = Utils.findRequiredViewAsType(source, R.id.etLoggerSecond, "field 'etLoggerSecond'", MyEdittext.class);
    target.btnLoggerSet = Utils.findRequiredViewAsType(source, R.id.btnLoggerSet, "field 'btnLoggerSet'", Button.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvLoggerStartDate = Utils.findRequiredViewAsType(source, R.id.tvLoggerStartDate, "field 'tvLoggerStartDate'", TextView.class);
    target.tvLoggerEndDate = Utils.findRequiredViewAsType(source, R.id.tvLoggerEndDate, "field 'tvLoggerEndDate'", TextView.class);
    target.tvLoggerNumberOfSample = Utils.findRequiredViewAsType(source, R.id.tvLoggerNumberOfSample, "field 'tvLoggerNumberOfSample'", TextView.class);
    // The field name mCleanUp differs from its id scleanup. Binding goes by id; the quoted name
    // only labels the error when the view is missing.
    target.mCleanUp = Utils.findRequiredViewAsType(source, R.id.scleanup, "field 'mCleanUp'", SlideSwitch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoggerSettingsActivity target = this.target;
    // A second unbind() throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etLoggerMinute = null;
    target.etLoggerSecond = null;
    target.btnLoggerSet = null;
    target.ivBack = null;
    target.tvLoggerStartDate = null;
    target.tvLoggerEndDate = null;
    target.tvLoggerNumberOfSample = null;
    target.mCleanUp = null;
  }
}
