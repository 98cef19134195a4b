/*
 * Connects the activity's view fields to the views with matching ids and releases them again. One
 * constructor searches the activity window's decor view; the other searches a given root view and
 * fills each field with Utils.findRequiredViewAsType. unbind clears the target and then sets every
 * bound field back to null.
 */
package com.calvevex.flowsensor.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevex.flowsensor.R;
import com.calvevex.flowsensor.utils.SlideSwitch;
import com.calvevex.flowsensor.widget.MyEdittext;

public class UserCaliActivity_ViewBinding implements Unbinder {
  private UserCaliActivity target;

  @UiThread
  public UserCaliActivity_ViewBinding(UserCaliActivity target) {
    // Searching from the decor view reaches any view in the activity's content, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCaliActivity_ViewBinding(UserCaliActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view is not of the requested class; the quoted
    // string names the field in that failure message.
    target.btnUserCaliSet = Utils.findRequiredViewAsType(source, R.id.btnUserCaliSet, "field 'btnUserCaliSet'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.mCleanUp = Utils.findRequiredViewAsType(source, R.id.scleanup, "field 'mCleanUp'", SlideSwitch.class);
    target.llParent = Utils.findRequiredViewAsType(source, R.id.llParent, "field 'llParent'", LinearLayout.class);
    target.tvactflow = Utils.findRequiredViewAsType(source, R.id.tvactflow, "field 'tvactflow'", TextView.class);
    target.tvreflow = Utils.findRequiredViewAsType(source, R.id.tvreflow, "field 'tvreflow'", TextView.class);
    target.etactflow = Utils.findRequiredViewAsType(source, R.id.etactflow, "field 'etactflow'", MyEdittext.class);
    target.etreflow = Utils.findRequiredViewAsType(source, R.id.etreflow, "field 'etreflow'", MyEdittext.class);
    target.etDebug = Utils.findRequiredViewAsType(source, R.id.etDebug, "field 'etDebug'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCaliActivity target = this.target;
    // The target field also records whether the bindings are still active: null means unbind
    // already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnUserCaliSet = null;
    target.btnCancel = null;
    target.ivBack = null;
    target.mCleanUp = null;
    target.llParent = null;
    target.tvactflow = null;
    target.tvreflow = null;
    target.etactflow = null;
    target.etreflow = null;
    target.etDebug = null;
  }
}
