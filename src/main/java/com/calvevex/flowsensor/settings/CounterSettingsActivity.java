/*
 * Lets the user view and, when logged in, edit two consumption counter values on the connected
 * sensor: a forward one and a reverse one. onCreate binds the views and wires the save button.
 * initData then registers a callback on the shared main activity, fills the fields from
 * SensorData.MONITOR_DATA and builds the progress dialog. Saving checks the input and hands a
 * write message to the main activity, whose end or error code comes back through the same callback
 * and closes the dialog. The main activity's callback slot is shared with other screens, so it is
 * claimed in initData and cleared in onDestroy.
 */
package com.calvevex.flowsensor.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.calvevex.flowsensor.homepage.SensorType;
import com.calvevex.flowsensor.utils.app.SpUtil;
import com.calvevex.flowsensor.widget.CustomDialog;
import com.calvevex.flowsensor.widget.MyEdittext;

public class CounterSettingsActivity extends BaseActivity{
    @BindView(R.id.et_consumption)
    MyEdittext etConsumption;
    @BindView(R.id.et_consumptionr)
    MyEdittext etConsumptionr;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.consumptionunit) TextView tvConsumptionunit;
    @BindView(R.id.consumptionrunit) TextView tvConsumptionrunit;

    /**
     * Created in initData, not here. The save handler and the callback both use it, and both run
     * only after onCreate has finished, so it is set by then.
     */
    private CustomDialog mProgressDlg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_countersettings);
        ButterKnife.bind(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initListener can run before initData because the click handler reads mProgressDlg only
        // when clicked, and by then initData has assigned it.
        initListener();
        initData();
        // Read-only mode for users who are not logged in. It runs after initData, so it disables
        // both fields even where initData left the reverse field enabled. Hiding the save button
        // removes the only path to a write.
        if(!SpUtil.getLoginInfo())
        {
            findViewById(R.id.ll_onlyread).setVisibility(View.VISIBLE);
            btnSave.setVisibility(View.GONE);
            etConsumption.setEnabled(false);
            etConsumptionr.setEnabled(false);
        }
    }


    private void initListener() {

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String consumption=etConsumption.getText().toString();
                String consumptionr=etConsumptionr.getText().toString();
                // The forward value is always required and must not be negative. parseInt accepts
                // a leading minus sign, so "-5" reaches the second check and gets its own message.
                if(TextUtils.isEmpty(consumption))
                {
                    Toast.makeText(CounterSettingsActivity.this,getResources().getString(R.string.countersettingsactivity_setconsumption),Toast.LENGTH_SHORT).show();
                    return ;
                }
                else if(Integer.parseInt(consumption)<0)
                {
                    Toast.makeText(CounterSettingsActivity.this,getResources().getString(R.string.countersettingsactivity_setconsumption2),Toast.LENGTH_SHORT).show();
                    return ;
                }
                // The reverse value is checked only when BDIRECTION is 1 and the sensor type is
                // not 3, 4 or 6. These are the cases where initData leaves the reverse field
                // usable.
                if(SensorData.SYS_INFO_DATA.BDIRECTION==1&&SensorType.SensorType!=4&&SensorType.SensorType!=3&&SensorType.SensorType!=6)
                {
                    if(TextUtils.isEmpty(consumptionr))
                    {
                        Toast.makeText(CounterSettingsActivity.this,getResources().getString(R.string.countersettingsactivity_setconsumptionr),Toast.LENGTH_SHORT).show();
                        return ;
                    }
                    else if(Integer.parseInt(consumptionr)<0)
                    {
                        Toast.makeText(CounterSettingsActivity.this,getResources().getString(R.string.countersettingsactivity_setconsumptionr2),Toast.LENGTH_SHORT).show();
                        return ;
                    }
                }

                Message msg=new Message();
                Bundle bundle=new Bundle();
                bundle.putString("consumption",consumption);
                // An empty reverse value is sent as "0". For example, with BDIRECTION 0, initData
                // has cleared the field, so the bundle gets consumptionr = "0".
                if(consumptionr.length()==0)
                    consumptionr="0";
                bundle.putString("consumptionr",consumptionr);
                // Both values travel as strings under the keys "consumption" and "consumptionr".
                // The dialog stays up until the callback reports the end code or an error code.
                msg.what= CommandTypes.SET_FLOWSET_W_Consumption;
                msg.setData(bundle);
                MyApplication.MAINACTIVITY.doWriteMsg(msg);
                mProgressDlg.show();
            }
        });


    }

    private void initData() {
        // Replaces whatever callback the main activity held before, so this screen receives the
        // end and error codes while it is alive.
        MyApplication.MAINACTIVITY.mIUpdateMisc = new MainActivity.IUpdateUI() {
            @Override
            public boolean updateUI(Integer msg) {
                switch (msg)
                {
                    case CommandTypes.SET_FLOWSET_W_Consumption_End:
                        // Each case acts only while the dialog is showing, so an end or error code
                        // that arrives with no write pending produces no toast.
                        if(mProgressDlg.isShowing()) {
                            mProgressDlg.dismiss();
                            Toast.makeText(CounterSettingsActivity.this, getResources().getString(R.string.FOR_WRITE_TIP), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case CommandTypes.ERROR_FOR_CONNETION:
                        if(mProgressDlg.isShowing()) {
                            mProgressDlg.dismiss();
                            Toast.makeText(CounterSettingsActivity.this, getResources().getString(R.string.ERROR_FOR_CONNECTTION), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case CommandTypes.ERROR_FOR_READ:
                        if(mProgressDlg.isShowing()) {
                            mProgressDlg.dismiss();
                            Toast.makeText(CounterSettingsActivity.this, getResources().getString(R.string.ERROR_FOR_READ), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case CommandTypes.ERROR_FOR_WRITE:
                        if(mProgressDlg.isShowing()) {
                            mProgressDlg.dismiss();
                            Toast.makeText(CounterSettingsActivity.this, getResources().getString(R.string.ERROR_FOR_WRITE), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                return false;
            }
        };

        // Fields and unit labels are filled only once a consumption value has been monitored;
        // otherwise they keep the layout's defaults.
        if(SensorData.MONITOR_DATA.Consumption.length()>0)
        {
            etConsumption.setText(SensorData.MONITOR_DATA.Consumption);
            etConsumptionr.setText(SensorData.MONITOR_DATA.Consumptionr);
            tvConsumptionunit.setText(SensorData.MONITOR_DATA.ConsumptionUnit);
            tvConsumptionrunit.setText(SensorData.MONITOR_DATA.ConsumptionrUnit);
        }
        // When BDIRECTION is anything but 1, the reverse field is cleared and locked, so the save
        // handler later sends "0" for it.
        if(SensorData.SYS_INFO_DATA.BDIRECTION!=1)
        {
            etConsumptionr.setEnabled(false);
            etConsumptionr.setText("");
        }
        mProgressDlg=createProgressDialog("Waiting...");
        // Sensor types 3, 4 and 6 also hide the whole reverse row and grey out the field.
        if(SensorType.SensorType==3||SensorType.SensorType==4||SensorType.SensorType==6)
        {
            etConsumptionr.setEnabled(false);
            etConsumptionr.setBackgroundColor(Color.parseColor("#DDFFFFFF"));
            findViewById(R.id.trConsumptionr).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the callback so the main activity no longer refers to this destroyed screen.
        MyApplication.MAINACTIVITY.mIUpdateMisc=null;
        super.onDestroy();
    }


}
