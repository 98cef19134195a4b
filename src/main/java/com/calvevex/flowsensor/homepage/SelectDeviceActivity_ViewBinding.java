/*
 * Sets SelectDeviceActivity's list, refresh button and progress bar fields from its layout, and
 * clears them in unbind. A failed lookup throws out of the constructor, leaving the fields bound
 * before it set and those after it untouched.
 */
package com.calvevex.flowsensor.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevex.flowsensor.R;

/**
 * Binds the SelectDeviceActivity fields to their views by id. Each lookup throws if the view is
 * missing or has a different type, and the message names the field.
 */
public class SelectDeviceActivity_ViewBinding implements Unbinder {
  private SelectDeviceActivity target;

  @UiThread
  public SelectDeviceActivity_ViewBinding(SelectDeviceActivity target) {
    // Searching from the decor view covers the whole window the activity shows.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectDeviceActivity_ViewBinding(SelectDeviceActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
    target.mBtnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'mBtnRefresh'", Button.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference lets the activity be collected even while this binding object is
    // still held.
    this.target = null;

    target.mListView = null;
    target.mBtnRefresh = null;
    target.mProgressBar = null;
  }
}
