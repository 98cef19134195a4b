/*
 * Runs a two-step zero-flow calibration screen. On the first Next press it starts live flow
 * monitoring through the main activity and shows the current flow reading. On the second press it
 * shows a waiting dialog, pauses monitoring and requests SET_ZERO_CALIBRATION. Results come back
 * through the main activity's shared mIUpdateMisc hook, which initData installs and onDestroy
 * clears. On message 9 the hook refreshes the flow text; after the calibration-end message it
 * restarts monitoring and closes the screen a few refreshes later.
 */
package com.calvevex.flowsensor.system;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvevex.flowsensor.MyApplication;
import com.calvevex.flowsensor.R;
import com.calvevex.flowsensor.base.BaseActivity;
import com.calvevex.flowsensor.homepage.CommandTypes;
import com.calvevex.flowsensor.homepage.MainActivity;
import com.calvevex.flowsensor.homepage.SensorData;
import com.calvevex.flowsensor.widget.CustomDialog;

/**
 * 2 Step Zero calibration wizard
 */
public class Calibration2StepActivity extends BaseActivity {

    /**
     * These views are filled by ButterKnife.bind in onCreate, which needs non-private fields, so
     * they must not be made private.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ivNote)
    ImageView ivNote;
    @BindView(R.id.note1)
    TextView tvNote1;
    @BindView(R.id.note2)
    TextView tvNote2;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.btnNext)
    Button btnNext;


    /**
     * Created in initData; shown on the second Next press and dismissed by the end or read-error
     * branch of the hook.
     */
    private CustomDialog mProgressDlg;
    /**
     * Only 0 and 1 are used; it stays at 1, so every further Next press shows the dialog and sends
     * the calibration request again.
     */
    private int mStep = 0;  // current step
    /**
     * Counts flow refreshes (message 9); it is reset to 0 when calibration ends, so only refreshes
     * after that point decide when the screen closes.
     */
    private int mExitCount = 0;
    /**
     * Becomes true only when SET_ZERO_CALIBRATION_END arrives; until then the refresh counter
     * cannot close the screen.
     */
    private boolean mExit = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calibration2step);
        ButterKnife.bind(this);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calibration2StepActivity.this.finish();
            }
        });

        // Any Next click that uses mProgressDlg comes after onCreate has returned, so it is safe
        // for initData, which creates the dialog, to run second.
        initListener();
        initData();
    }


    // Listener
    private void initListener() {

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calibration2StepActivity.this.finish();
            }
        });


        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStep == 0) {
                    // step0
                    // start update current flow
                    MyApplication.MAINACTIVITY.doMonitorMessage(true);

                    // set step1 ui
                    String str = getResources().getString(R.string.calibrationstep_note2_2);
                    tvNote1.setText(str);

                    str = getResources().getString(R.string.calibrationstep_currentflow);
                    // For example, a FlowRate of 0.3 with unit "m3/h" appends "0.3 m3/h" after the
                    // localized label.
                    str += SensorData.MONITOR_DATA.FlowRate + " ";
                    str += SensorData.MONITOR_DATA.FlowRateUnit;
                    tvNote2.setText(str);
                    tvNote2.setVisibility(View.VISIBLE);

                    btnNext.setText(getResources().getString(R.string.frag_system_calibration));

                    mStep = 1;
                }
                else if (mStep == 1) {
                    // step1
                    // send calibrate_clear command
                    // show waiting progress dialog
                    mProgressDlg.show();
                    // Monitoring is paused while the calibration request is outstanding; the end
                    // branch or the read-error branch of the hook turns it back on.
                    MyApplication.MAINACTIVITY.doMonitorMessage(false);
                    // The outcome arrives later in the hook as SET_ZERO_CALIBRATION_END or
                    // ERROR_FOR_READ, not as a return value here.
                    MyApplication.MAINACTIVITY.doReadMsg(CommandTypes.SET_ZERO_CALIBRATION, true);
                }
            }
        });
    }


    // create waiting dialog and listen for messages
    private void initData() {
        // waiting dialog
        mProgressDlg = createProgressDialog("Waiting...");

        // Listen the monitor and write-finish msg
        MyApplication.MAINACTIVITY.mIUpdateMisc = new MainActivity.IUpdateUI() {
            @Override
            public boolean updateUI(Integer msg) {
                // msg is unboxed for the switch, so a null message would throw
                // NullPointerException.
                switch (msg) {
                    case 9:
                        String str = getResources().getString(R.string.calibrationstep_currentflow);
                        str += SensorData.MONITOR_DATA.FlowRate + " ";
                        str += SensorData.MONITOR_DATA.FlowRateUnit;
                        tvNote2.setText(str);

                        // exit a few updates after the calibration was written
                        if (mExitCount++ > 6)  {
                            // The check uses the old value of mExitCount, so after the reset to 0
                            // the counts 0 through 6 fail and the eighth refresh closes the
                            // screen; monitoring is stopped first.
                            if (mExit) {
                                MyApplication.MAINACTIVITY.doMonitorMessage(false);
                                Calibration2StepActivity.this.finish();
                            }
                        }

                        break;

                    case CommandTypes.SET_ZERO_CALIBRATION_END:
                        mExitCount = 0;
                        mExit = true;
                        // Monitoring is restarted so the user sees the flow reading after
                        // calibration during the refreshes counted before exit.
                        MyApplication.MAINACTIVITY.doMonitorMessage(true);   // continue the Current flow

                        mProgressDlg.dismiss();

                        Toast.makeText(Calibration2StepActivity.this, getResources().getString(R.string.FOR_WRITE_TIP), Toast.LENGTH_SHORT).show();
                        break;

                    case CommandTypes.ERROR_FOR_READ:
                        // Only acts while the waiting dialog is up, so read errors that arrive at
                        // other times are ignored.
                        if (mProgressDlg.isShowing() == true) {
                            mProgressDlg.dismiss();

                            Toast.makeText(Calibration2StepActivity.this, getResources().getString(R.string.ERROR_FOR_READ), Toast.LENGTH_SHORT).show();
                            MyApplication.MAINACTIVITY.doMonitorMessage(true);   // continue the Current flow
                        }
                        break;
                }
                // Returns false for every message, handled or not.
                return false;
            }
        };
    }


    // unregister hook
    @Override
    protected void onDestroy() {
        // unregister MAINACTIVITY.mIUpdateMisc
        MyApplication.MAINACTIVITY.mIUpdateMisc = null;

        // The shared hook is cleared first, so the main activity stops calling into this screen
        // once it is being destroyed.
        super.onDestroy();
    }
}
