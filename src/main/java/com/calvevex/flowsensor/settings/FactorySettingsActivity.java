/*
 * Reads and writes the sensor's factory settings: filter grade, zero pressure, over-pressure and
 * user slope. Each onResume asks the main activity to start a read and shows a progress dialog.
 * The callback registered in initData fills the fields as each read result code arrives and closes
 * the dialog when the user slope arrives. Saving checks the fields in nested order, then sends one
 * write message whose end or error code returns through the same callback. Sensor type 2 has no
 * over-pressure, the user slope row is hidden from non-super users, and users who are not logged
 * in get a read-only screen.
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

public class FactorySettingsActivity extends BaseActivity{

    @BindView(R.id.et_fillter_grade)
    MyEdittext etFillterGrade;
    @BindView(R.id.et_zero_pressure)
    MyEdittext etZeroPressure;
    @BindView(R.id.et_user_slope)
    MyEdittext etUserSlope;
    @BindView(R.id.et_over_pressure)
    MyEdittext etOverPressure;

    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_factorysettings);
        ButterKnife.bind(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initListener();
        initData();
        // Type 2 sensors hide the over-pressure row, and the save handler also skips reading and
        // sending that value for them.
        if(SensorType.SensorType==2)
        {
            findViewById(R.id.troverpressure).setVisibility(View.GONE);
        }
        // Runs after initData, so read-only mode disables all four fields and hides save
        // regardless of what initData set up.
        if(!SpUtil.getLoginInfo())
        {
            findViewById(R.id.ll_onlyread).setVisibility(View.VISIBLE);
            btnSave.setVisibility(View.GONE);
            etFillterGrade.setEnabled(false);
            etZeroPressure.setEnabled(false);
            etUserSlope.setEnabled(false);
            etOverPressure.setEnabled(false);
        }

    }

    /**
     * Assigned in initData during onCreate. onResume shows it, which works because onCreate always
     * runs before onResume in the activity lifecycle.
     */
    private CustomDialog mProgressDlg;

    private void initListener() {

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each failed check shows its own message and nothing is sent. Because of the
                // nesting, a field is checked only after every earlier field has passed, so at
                // most one message appears per click.
                String filtergradetmp=etFillterGrade.getText().toString();
                String zeropressure=etZeroPressure.getText().toString();
                // Stays empty for type 2, and the over-pressure check below tolerates an empty
                // value only for that type.
                String overpressure="";
                if(SensorType.SensorType!=2)
                    overpressure=etOverPressure.getText().toString();
                String userslopetmp=etUserSlope.getText().toString();
                if(TextUtils.isEmpty(filtergradetmp))
                {
                    Toast.makeText(FactorySettingsActivity.this,getResources().getString(R.string.factorysettingsactivity_filtergradevalue),Toast.LENGTH_SHORT).show();
                }
                else
                {
                    int filtergradetmpint=Integer.parseInt(filtergradetmp);
                    // Filter grade must lie between 0 and 127 inclusive: 127 passes, while 128 or
                    // -1 shows the range message.
                    if(filtergradetmpint<0||filtergradetmpint>127)
                    {
                        Toast.makeText(FactorySettingsActivity.this,getResources().getString(R.string.factorysettingsactivity_filtergradevalueminmax),Toast.LENGTH_SHORT).show();
                        return ;
                    }
                    // Zero pressure only has to be non-empty for the checks to continue.
                    if(TextUtils.isEmpty(zeropressure))
                    {
                        Toast.makeText(FactorySettingsActivity.this,getResources().getString(R.string.factorysettingsactivity_zeropressurevalue),Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        if(TextUtils.isEmpty(overpressure)&&SensorType.SensorType!=2)
                        {
                            Toast.makeText(FactorySettingsActivity.this,getResources().getString(R.string.factorysettingsactivity_overpressurevalue),Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            if(TextUtils.isEmpty(userslopetmp))
                            {
                                Toast.makeText(FactorySettingsActivity.this,getResources().getString(R.string.factorysettingsactivity_userslopvalue),Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                float userslope=0;
                                float foverpressure=0;
                                // A parse failure in either the slope or the over-pressure shows
                                // the user slope message, even when the over-pressure text was the
                                // bad one.
                                try
                                {
                                   userslope=Float.valueOf(userslopetmp);
                                   if(SensorType.SensorType!=2)
                                        foverpressure=Float.valueOf(overpressure);
                                }
                                catch (Exception ex)
                                {
                                    Toast.makeText(FactorySettingsActivity.this,getResources().getString(R.string.factorysettingsactivity_userslopvalue),Toast.LENGTH_SHORT).show();
                                    return ;
                                }
                                // The slope bounds are inclusive: 0.001 and 9.999 pass, while
                                // 0.0005 and 10 fail. Over-pressure gets no range check here.
                                if(userslope<0.001F||userslope>9.999F)
                                {
                                    Toast.makeText(FactorySettingsActivity.this,getResources().getString(R.string.factorysettingsactivity_userslopvalue),Toast.LENGTH_SHORT).show();
                                    return ;
                                }
                                // The filter grade goes into the bundle as the string from
                                // BLECommand.intToHexString, while slope and over-pressure go in
                                // as floats. For type 2, over-pressure is left out of the bundle
                                // entirely.
                                String filtergrade=BLECommand.intToHexString(Integer.valueOf(filtergradetmp));
                                Message msg=new Message();
                                Bundle bundle=new Bundle();
                                bundle.putString("filtergrade",filtergrade);
                                bundle.putFloat("userslope",userslope);
                                if(SensorType.SensorType!=2)
                                    bundle.putFloat("overpressure",foverpressure);
                                // One message with this code carries all the values. The dialog
                                // stays up until the callback sees SET_FACTORYSETTINGS_W_End or an
                                // error code.
                                msg.what= CommandTypes.SET_FACTORYSETTINGS_W_SetFilterGrade;
                                msg.setData(bundle);
                                MyApplication.MAINACTIVITY.doWriteMsg(msg);
                                mProgressDlg.show();
                            }
                        }
                    }
                }
            }
        });
    }

    private void initData() {

        // Replaces any callback the main activity held, so both the read results and the write
        // results for this screen arrive here.
        MyApplication.MAINACTIVITY.mIUpdateMisc = new MainActivity.IUpdateUI() {
            @Override
            public boolean updateUI(Integer msg) {
                switch (msg)
                {
                    // Filter grade and zero pressure arrive together under one result code;
                    // over-pressure and user slope each have their own.
                    case CommandTypes.SET_FACTORYSETTINGS_R_GetFilterGrade:
                        etFillterGrade.setText(SensorData.Factory_Settings_Data.FilterGrade);
                        etZeroPressure.setText(SensorData.Factory_Settings_Data.ZeroPressure);
                        break;
                    case CommandTypes.SET_FACTORYSETTINGS_R_GetOverPressure:
                        etOverPressure.setText(SensorData.Factory_Settings_Data.OverPressure);
                        break;
                    case CommandTypes.SET_FACTORYSETTINGS_R_GetUserSlope:
                        etUserSlope.setText(SensorData.Factory_Settings_Data.UserSlope);
                        // The user slope result is treated as the last step of the read, so the
                        // dialog opened in onResume closes here. If this code never arrives, only
                        // an error code closes the dialog.
                        mProgressDlg.dismiss();
                        break;
                    // Unlike the error cases, the end code closes the dialog and shows the success
                    // toast without checking isShowing.
                    case CommandTypes.SET_FACTORYSETTINGS_W_End:
                        mProgressDlg.dismiss();
                        Toast.makeText(FactorySettingsActivity.this, getResources().getString(R.string.FOR_WRITE_TIP), Toast.LENGTH_SHORT).show();
                        break;
                    case CommandTypes.ERROR_FOR_CONNETION:
                        // Error codes close the dialog and show a toast only while the dialog is
                        // showing, so an error with nothing pending stays silent.
                        if(mProgressDlg.isShowing()) {
                            mProgressDlg.dismiss();
                            Toast.makeText(FactorySettingsActivity.this, getResources().getString(R.string.ERROR_FOR_CONNECTTION), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case CommandTypes.ERROR_FOR_READ:
                        if(mProgressDlg.isShowing()) {
                            mProgressDlg.dismiss();
                            Toast.makeText(FactorySettingsActivity.this, getResources().getString(R.string.ERROR_FOR_READ), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case CommandTypes.ERROR_FOR_WRITE:
                        if(mProgressDlg.isShowing()) {
                            mProgressDlg.dismiss();
                            Toast.makeText(FactorySettingsActivity.this, getResources().getString(R.string.ERROR_FOR_WRITE), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                return false;
            }
        };
        mProgressDlg=createProgressDialog("Waiting...");
        // Non-super users do not see the user slope row, but the save handler still reads and
        // range-checks that field's text.
        if(!SpUtil.getSuperUser())
        {
            findViewById(R.id.truserslope).setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        // Starts a read on every resume, including the first one after onCreate, so returning to
        // this screen reloads the fields and shows the dialog again.
        MyApplication.MAINACTIVITY.doReadMsg(CommandTypes.SET_FACTORYSETTINGS_R_GetDiameter,true);
        mProgressDlg.show();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Drops the callback so the main activity no longer refers to this destroyed screen.
        MyApplication.MAINACTIVITY.mIUpdateMisc=null;
        super.onDestroy();
    }
}
