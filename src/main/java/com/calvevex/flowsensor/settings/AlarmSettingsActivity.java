/*
 * Screen for reading and writing a sensor's filter grade, zero pressure and user slope over
 * Bluetooth through the app's MainActivity. On creation it registers a callback in
 * MainActivity.mIUpdateMisc, starts a read and shows a progress dialog. The callback fills the
 * fields from SensorData.Factory_Settings_Data as results arrive. It dismisses the dialog on the
 * user-slope result, on the end-of-write result, or on an error while the dialog is showing. Save
 * checks the inputs, packs them into a Message and hands it to doWriteMsg, and onDestroy removes
 * the callback.
 */
package com.calvevex.flowsensor.settings;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvevex.flowsensor.MyApplication;
import com.calvevex.flowsensor.R;
import com.calvevex.flowsensor.base.BaseActivity;
import com.calvevex.flowsensor.comunication.BLECommand;
import com.calvevex.flowsensor.homepage.CommandTypes;
import com.calvevex.flowsensor.homepage.MainActivity;
import com.calvevex.flowsensor.homepage.SensorData;
import com.calvevex.flowsensor.homepage.SensorType;
import com.calvevex.flowsensor.utils.app.SpUtil;
import com.calvevex.flowsensor.widget.CustomDialog;
import com.calvevex.flowsensor.widget.MyEdittext;

public class AlarmSettingsActivity extends BaseActivity {

    @BindView(R.id.et_fillter_grade)
    MyEdittext etFillterGrade;
    @BindView(R.id.et_zero_pressure)
    MyEdittext etZeroPressure;
    @BindView(R.id.et_user_slope)
    MyEdittext etUserSlope;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * Progress dialog created in initData; it is shown while a read or write is running, and both
     * Save and the callback use it.
     */
    private CustomDialog mProgressDlg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_factorysettings);
        // Binding must come before the listeners below touch ivBack and btnSave, which are null
        // until then.
        ButterKnife.bind(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initListener runs before initData, so Save is wired before the first read starts.
        initListener();
        initData();
    }

    private void initListener() {
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When SpUtil.getLoginInfo() is false, nothing is written: the read-only row is
                // shown and the Save button is hidden, so it cannot be pressed again.
                if (!SpUtil.getLoginInfo()){findViewById(R.id.ll_onlyread).setVisibility(View.VISIBLE);btnSave.setVisibility(View.GONE);}else {
                    //保存数据
                    String fillterGradeTmp = etFillterGrade.getText().toString();
                    String zeroPressure = etZeroPressure.getText().toString();
                    String userSlopeTmp = etUserSlope.getText().toString();
                    float userSlope;
                    String fillterGrade;
                    // The fields are checked in the order grade, zero pressure, slope, and only
                    // the first empty one gets a toast.
                    if (TextUtils.isEmpty(fillterGradeTmp)) {
                        Toast.makeText(AlarmSettingsActivity.this,
                                getResources().getString(R.string.factorysettingsactivity_filtergradevalue),
                                Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(zeroPressure)) {
                        Toast.makeText(AlarmSettingsActivity.this,
                                getResources().getString(R.string.factorysettingsactivity_zeropressurevalue),
                                Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(userSlopeTmp)) {
                        Toast.makeText(AlarmSettingsActivity.this,
                                getResources().getString(R.string.factorysettingsactivity_userslopvalue),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // A slope that is not a number, or a grade that is not an integer,
                            // throws here: nothing is sent and the slope toast is shown, as in
                            // the factory settings.
                            userSlope = Float.valueOf(userSlopeTmp).floatValue();
                            // The grade is sent as the string returned by
                            // BLECommand.intToHexString, while the slope goes into the bundle as a
                            // float under "userslope".
                            fillterGrade = BLECommand.intToHexString(Integer.valueOf(fillterGradeTmp));
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("filtergrade", fillterGrade);
                            bundle.putFloat("userslope", userSlope);
                            // Keeps the device's over-pressure from the 211 read, which 226 writes back.
                            if (SensorType.SensorType != 2)
                                bundle.putFloat("overpressure", Float.valueOf(SensorData.Factory_Settings_Data.OverPressure));
                            // The what code tells doWriteMsg which write to run. The dialog is
                            // shown only after the message is handed over, and the
                            // SET_FACTORYSETTINGS_W_End callback dismisses it.
                            message.what = CommandTypes.SET_FACTORYSETTINGS_W_SetFilterGrade;
                            message.setData(bundle);
                            MyApplication.MAINACTIVITY.doWriteMsg(message);
                            mProgressDlg.show();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Toast.makeText(AlarmSettingsActivity.this,
                                    getResources().getString(R.string.factorysettingsactivity_userslopvalue),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
            }
        });
    }

    private void initData() {
        // Replaces whatever callback MainActivity held before. updateUI returns false for every
        // value, and values that match no case are ignored.
        MyApplication.MAINACTIVITY.mIUpdateMisc = new MainActivity.IUpdateUI() {

            @Override
            public boolean updateUI(Integer val) {
                switch (val) {
                    case CommandTypes.ERROR_FOR_CONNETION: //蓝牙连接失败
                        // Errors show a toast only while the dialog is showing, so an error after
                        // a read or write has finished stays silent.
                        if (mProgressDlg.isShowing()) {
                            mProgressDlg.dismiss();
                            Toast.makeText(AlarmSettingsActivity.this,
                                    getResources().getString(R.string.ERROR_FOR_CONNECTTION), Toast.LENGTH_SHORT)
                                    .show();
                        }
                        break;
                    case CommandTypes.ERROR_FOR_READ: // 蓝牙读失败
                        if (mProgressDlg.isShowing()) {
                            mProgressDlg.dismiss();
                            Toast.makeText(AlarmSettingsActivity.this,
                                    getResources().getString(R.string.ERROR_FOR_READ), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    case CommandTypes.ERROR_FOR_WRITE: // 写设备表单失败
                        if (mProgressDlg.isShowing()) {
                            mProgressDlg.dismiss();
                            Toast.makeText(AlarmSettingsActivity.this,
                                    getResources().getString(R.string.ERROR_FOR_WRITE), Toast.LENGTH_SHORT)
                                    .show();
                        }
                        break;
                    case CommandTypes.SET_FACTORYSETTINGS_R_GetFilterGrade: //读过滤系数、零点压力
                        // These texts come from the shared SensorData.Factory_Settings_Data, which
                        // MainActivity fills before signalling. The dialog stays up here, waiting
                        // for the user-slope result.
                        etFillterGrade.setText(SensorData.Factory_Settings_Data.FilterGrade);
                        etZeroPressure.setText(SensorData.Factory_Settings_Data.ZeroPressure);
                        break;
                    case CommandTypes.SET_FACTORYSETTINGS_R_GetUserSlope: //读完用户斜率
                        etUserSlope.setText(SensorData.Factory_Settings_Data.UserSlope);
                        // The user-slope result is the point at which the initial read counts as
                        // finished.
                        mProgressDlg.dismiss();
                        break;
                    case CommandTypes.SET_FACTORYSETTINGS_W_End://写完
                        mProgressDlg.dismiss();
                        Toast.makeText(AlarmSettingsActivity.this, getResources().getString(R.string.FOR_WRITE_TIP),
                                Toast.LENGTH_SHORT).show();
                        break;

                }
                return false;
            }
        };
        // Reading starts with SET_FACTORYSETTINGS_R_GetDiameter, although the switch above has no
        // case for that value.
        MyApplication.MAINACTIVITY.doReadMsg(CommandTypes.SET_FACTORYSETTINGS_R_GetDiameter, true);
        // The dialog is created and shown right after the read request is sent, with a fixed
        // English label.
        mProgressDlg = createProgressDialog("Waiting...");
        mProgressDlg.show();
    }

    @Override
    protected void onDestroy() {
        // Clears the shared callback before teardown, so MainActivity keeps no reference to this
        // activity's views.
        MyApplication.MAINACTIVITY.mIUpdateMisc = null;
        super.onDestroy();
    }


}
