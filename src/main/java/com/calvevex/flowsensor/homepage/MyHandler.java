/*
 * An Android Handler subclass that keeps its owner only through a WeakReference, so the handler
 * does not stop it being garbage collected.
 */
package com.calvevex.flowsensor.homepage;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class MyHandler<T> extends Handler {

    public WeakReference<T> mActivity;

    public MyHandler(T activity) {
        mActivity = new WeakReference<T>(activity);
    }



}
