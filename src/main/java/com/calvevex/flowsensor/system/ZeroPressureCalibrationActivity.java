/*
 * Lets the user zero the pressure reading by writing a pressure offset to the sensor, or reset
 * that offset to zero. onCreate wires the buttons, then initData creates the wait dialog and
 * installs a callback on the shared MainActivity. Only after that does onCreate issue the offset
 * read and show the dialog. The callback refreshes the displayed pressure, turns monitoring back
 * on when the offset read completes, and finishes the page after a successful write; read and
 * write errors close the dialog with a toast. onDestroy stops monitoring and removes the callback.
 */
package com.calvevex.flowsensor.system;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.calvevex.flowsensor.widget.MyEdittext;

import java.text.DecimalFormat;

public class ZeroPressureCalibrationActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_cal_pressure)
    MyEdittext edValue;
    @BindView(R.id.btnCal)
    Button btnCal;
    @BindView(R.id.btnRemove)
    Button btnRemove;

    private CustomDialog mProgressDlg;

    /**
     * Latest monitored pressure in bar, updated by showPressure; it stays 0 until a reading is
     * present.
     */
    private float mPressure = 0.0f;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zeropressurecalibration);
        ButterKnife.bind(this);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initData must run before the show below, because it creates mProgressDlg.
        initListener();
        initData();
        MyApplication.MAINACTIVITY.doReadMsg(CommandTypes.ZEROPRESURE_CALIBRATION_GetOffsetPressureS430_SDIREMOTE,true);
        mProgressDlg.show();
    }


    private void initListener() {
        btnCal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zeroing is refused when the current reading exceeds 1 bar: 29 psi (2.00 bar) is
                // rejected, while 0.8 bar passes.
                if (mPressure > 1.0f) {
                    Toast.makeText(ZeroPressureCalibrationActivity.this,
                            getResources().getString(R.string.zeropressurecalibration_tip), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Monitoring is stopped and sleep(500L) is called before the write is queued.
                MyApplication.MAINACTIVITY.doMonitorMessage(false);
                sleep(500L);
                Message m = new Message();
                Bundle bl = new Bundle();
                // The new offset adds the current reading to the stored offset, so a reading of
                // 0.20 bar with PressureOffset 0.05 sends 0.25.
                bl.putFloat("pressoffset", mPressure+ SensorData.Calibration.PressureOffset);
                m.what = CommandTypes.ZEROPRESURE_CALIBRATION_SetOffsetPressureS430_SDIREMOTE;
                m.setData(bl);
                MyApplication.MAINACTIVITY.doWriteMsg(m);
                mProgressDlg.show();
            }
        });
        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.MAINACTIVITY.doMonitorMessage(false);
                sleep(500L);
                Message m = new Message();
                Bundle bl = new Bundle();
                // Removing sends an offset of exactly 0, with no pressure-limit check.
                bl.putFloat("pressoffset", 0.0f);
                m.what = CommandTypes.ZEROPRESURE_CALIBRATION_SetOffsetPressureS430_SDIREMOTE;
                m.setData(bl);
                MyApplication.MAINACTIVITY.doWriteMsg(m);
                mProgressDlg.show();
            }
        });
    }

    private void initData() {

        mProgressDlg = createProgressDialog("Waiting...");

        MyApplication.MAINACTIVITY.mIUpdateMisc = new MainActivity.IUpdateUI() {
            @Override public boolean updateUI(Integer msgid) {
                switch (msgid) {
                    case 0x000E:
                        showPressure();
                        break;
                    case CommandTypes.SET_ZERO_CALIBRATION_END:
                    // Either completion id closes the dialog, confirms the write and leaves the
                    // page.
                    case 0x0307:
                        mProgressDlg.dismiss();
                        Toast.makeText(ZeroPressureCalibrationActivity.this, getResources().getString(R.string.FOR_WRITE_TIP), Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    // Once the offset read completes, the dialog closes and monitoring is switched
                    // back on.
                    case CommandTypes.ZEROPRESURE_CALIBRATION_GetOffsetPressureS430:
                        mProgressDlg.dismiss();
                        MyApplication.MAINACTIVITY.doMonitorMessage(true);
                        break;
                    case CommandTypes.ERROR_FOR_READ:
                        if (mProgressDlg.isShowing()) {
                            mProgressDlg.dismiss();
                            Toast.makeText(ZeroPressureCalibrationActivity.this, getResources().getString(R.string.ERROR_FOR_READ), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case CommandTypes.ERROR_FOR_WRITE:
                        // As with read errors, the toast appears only if the dialog is still
                        // showing.
                        if (mProgressDlg.isShowing()) {
                            mProgressDlg.dismiss();
                            Toast.makeText(ZeroPressureCalibrationActivity.this, getResources().getString(R.string.ERROR_FOR_WRITE), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                return false;
            }
        };
        // Displays any reading already held before callbacks arrive.
        showPressure();
    }

    private void showPressure(){
        // Convert the monitored pressure to bar
        if (SensorData.MONITOR_DATA.Pressure.length() > 0) {
            // Units compare case-insensitively, and any unit other than psi, MPa or kPa is taken
            // as already in bar. Examples: 29 psi gives 2.00, 0.15 MPa gives 1.50 and 150 kPa
            // gives 1.50.
            if (SensorData.MONITOR_DATA.PressureUnit.compareToIgnoreCase("psi") == 0)
                mPressure = Float.parseFloat(SensorData.MONITOR_DATA.Pressure) / 14.5f;
            else if (SensorData.MONITOR_DATA.PressureUnit.compareToIgnoreCase("mpa") == 0)
                mPressure = Float.parseFloat(SensorData.MONITOR_DATA.Pressure) * 10f;
            else if (SensorData.MONITOR_DATA.PressureUnit.compareToIgnoreCase("kpa") == 0)
                mPressure = Float.parseFloat(SensorData.MONITOR_DATA.Pressure) / 100f;
            else
                mPressure = Float.parseFloat(SensorData.MONITOR_DATA.Pressure);
            // Two decimals, so 0.456 is shown as "0.46".
            DecimalFormat df = new DecimalFormat("0.00");
            edValue.setText(df.format(mPressure));
        }
    }

    @Override
    protected void onDestroy() {
        // Monitoring is stopped and the handler removed before the activity is torn down.
        MyApplication.MAINACTIVITY.doMonitorMessage(false);
        MyApplication.MAINACTIVITY.mIUpdateMisc = null;
        super.onDestroy();
    }

}
