/*
 * Base activity that plays slide animations on create and destroy. It offers helpers to start
 * another activity, for a result or while finishing itself, plus a short toast and a factory for
 * an unshown progress dialog. It also has two blocking pauses: a plain sleep, and a timed wait on
 * the private lock mPass that ends early if other code notifies that lock.
 */
package com.calvevex.flowsensor.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.calvevex.flowsensor.R;
import com.calvevex.flowsensor.widget.CustomDialog;

public class BaseActivity extends AppCompatActivity {
    protected boolean mDebug = false;
    /**
     * Monitor used by wait2; it is package-private, so classes in this package can call notify on
     * it to release a waiting thread.
     */
    Object mPass = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transition is set before super.onCreate so the slide-in animation applies to this
        // activity's entrance.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        super.onCreate(savedInstanceState);
    }

    /**
     * 使当前线程睡眠指定的毫秒数
     *
     * @param millis 指定当前线程睡眠多长时间(以毫秒为单位)
     */
    protected void sleep(long millis) {
        // Any exception, including an interrupt, ends the sleep quietly with no rethrow, so
        // callers cannot tell a full sleep from one cut short.
        try {
            Thread.sleep(millis);
        } catch (Exception e) {
        }
    }

    /**
     * 使当前线程等待
     *
     * @param millis 等待时长，0则为一直等待
     */
    protected void wait2(long millis) {
        // Object.wait needs the caller to hold mPass's monitor, or it throws
        // IllegalMonitorStateException. With millis 0 the thread waits until something notifies
        // mPass.
        synchronized (mPass) {
            try {
                mPass.wait(millis);
            } catch (Exception e) {
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Sets the reverse slide pair when the activity is torn down.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        super.onDestroy();

    }

    protected void OpenActivity(Class<?> pClass) {
        Intent intent = new Intent();
        intent.setClass(this, pClass);
        startActivity(intent);
    }

    protected void OpenActivityForResult(Class<?> pClass, int reqCode) {
        Intent intent = new Intent();
        intent.setClass(this, pClass);
        startActivityForResult(intent, reqCode);
    }


    protected void OpenActivityFinsh(Class<?> pClass) {
        Intent intent = new Intent();
        intent.setClass(this, pClass);
        startActivity(intent);
        // Calling finish after startActivity removes this activity from the back stack, so Back
        // from the new screen skips it.
        finish();
    }

    public void toast(String message) {
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog is built with the tip but not shown; the caller must call show and later dismiss
     * it.
     */
    protected CustomDialog createProgressDialog(String tip) {
        CustomDialog dialog = new CustomDialog(this, R.style.CustomDialog);
        dialog.setMessage(tip);
        return dialog;
    }


}
