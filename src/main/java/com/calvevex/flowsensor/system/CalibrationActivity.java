/*
 * Shows a calibration menu that opens the matching zero-calibration wizard. The zero-flow row
 * opens CalibrationStepActivity when SensorType.SensorType is 2 and Calibration2StepActivity
 * otherwise. The zero-pressure row opens ZeroPressureCalibrationActivity and is hidden for every
 * other sensor type. initData also builds a password dialog with a Calibrate button and a Cancel
 * button; Calibrate opens CalibrationStepActivity once a non-empty password has been entered.
 */
package com.calvevex.flowsensor.system;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvevex.flowsensor.MyApplication;
import com.calvevex.flowsensor.R;
import com.calvevex.flowsensor.base.BaseActivity;
import com.calvevex.flowsensor.homepage.SensorType;
import com.calvevex.flowsensor.utils.Effectstype;
import com.calvevex.flowsensor.utils.XPasswordDlg;
import com.calvevex.flowsensor.widget.CustomDialog;

/**
 * Calibration menu activity
 */
public class CalibrationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by ButterKnife.bind in onCreate; both rows send their clicks to this activity's
     * onClick.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.llZeroFlowCalibration)
    LinearLayout llZeroFlowCalibration;
    @BindView(R.id.llZeroPressureCalibration)
    LinearLayout llZeroPressureCalibration;


    /**
     * Built in initData as a "Waiting..." progress dialog.
     */
    private CustomDialog mProgressDlg;
    /**
     * The dialog instance comes from XPasswordDlg.getInstance; its look and both button handlers
     * are set in initData.
     */
    XPasswordDlg mDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calibrationmenu);
        ButterKnife.bind(this);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalibrationActivity.this.finish();
            }
        });


        // initListener only sets click handlers, and initData then configures dialogs and hides
        // rows; both need the bindings made above.
        initListener();
        initData();
    }


    // Listener for click action
    private void initListener() {
        llZeroFlowCalibration.setOnClickListener(this);
        llZeroPressureCalibration.setOnClickListener(this);
    }


    // prepare data
    // init AUTO CALIBRATION data with style
    // init password dialog with style
    private void initData() {
        // waiting dialog
        mProgressDlg = createProgressDialog("Waiting...");

        // AUTO CALIBRATION
        mDialog = XPasswordDlg.getInstance(this);
        // Each with... call returns the dialog, so the whole setup is one chained expression
        // ending with the two button handlers.
        mDialog
                .withTitleColor("#747C7E")
                .withDialogColor("#FFFFFF")
                .isCancelableOnTouchOutside(false)
                .withDuration(1000)
                .withEffect(Effectstype.Slidetop)

                // set Calibration button hook
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the length of the password is checked; an empty entry shows a tip
                        // and leaves the dialog open.
                        if (mDialog.getPassword().length() == 0) {
                            Toast.makeText(CalibrationActivity.this, getResources().getString(R.string.SystemFragment_calibration_passwordtip), Toast.LENGTH_SHORT).show();

                        }
                        else {
                            // transparent button1
                            llZeroFlowCalibration.setAlpha(0.5f);

                            // Open Activity - Zero Calibration wizard
                            OpenActivity(CalibrationStepActivity.class);

                            // set password box invisible
                            mDialog.dismiss();
                        }
                    }
                })

                // set Cancel button hook
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });

        // Example: with SensorType 1 the zero-pressure row is removed from the layout, and only
        // sensor type 2 keeps it.
        if (SensorType.SensorType != 2) {
            llZeroPressureCalibration.setVisibility(View.GONE);
        }
    }


    // unregister hook
    @Override
    protected void onDestroy() {
        // The main activity's shared message hook is cleared when this menu is destroyed.
        MyApplication.MAINACTIVITY.mIUpdateMisc = null;
        super.onDestroy();
    }


    // Click Listener
    @Override
    public void onClick(View v) {
        // Only the two rows registered in initListener reach this switch.
        switch (v.getId()) {

            // Open Activity - Zero Flow CALIBRATION
            case R.id.llZeroFlowCalibration:
                // This sensor-type test matches the one in initData: type 2 gets the multi-screen
                // wizard and any other type gets the two-step one.
                if (SensorType.SensorType == 2) {
                    OpenActivity(CalibrationStepActivity.class);
                } else {
                    OpenActivity(Calibration2StepActivity.class);
                }
                break;


            // Open Activity - Zero PRESSURE CALIBRATION
            case R.id.llZeroPressureCalibration:
                OpenActivity(ZeroPressureCalibrationActivity.class);
                break;
        }
    }
}
