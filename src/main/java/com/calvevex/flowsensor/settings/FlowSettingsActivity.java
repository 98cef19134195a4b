/*
 * Lets the user view and edit a flow sensor's pipe diameter, gas type, gas constant, installation
 * type and flow type, and shows the maximum and minimum flow read back from the device. onCreate
 * builds the screen in a fixed order: initData adapts the layout to SensorType.SensorType and
 * registers a callback on MyApplication.MAINACTIVITY, initView attaches listeners, and read-only
 * mode follows if no login is stored. onResume asks the main activity to read the settings, and
 * each reply arrives in the callback as a numeric code that copies values from the static
 * SensorData fields into the views. Saving sends a write message, and the write-end reply starts a
 * re-read whose final flow reply can also rewrite the analog output scaling. Two boolean fields
 * link the save, the re-read and the tip dialog.
 */
package com.calvevex.flowsensor.settings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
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
import com.calvevex.flowsensor.utils.Effectstype;
import com.calvevex.flowsensor.utils.XDialog;
import com.calvevex.flowsensor.utils.XDialog2;
import com.calvevex.flowsensor.utils.app.SpUtil;
import com.calvevex.flowsensor.widget.MyEdittext;
import com.calvevex.flowsensor.widget.MyRadioGroup;

import java.util.List;

/**
 * All device I/O goes through MyApplication.MAINACTIVITY via doReadMsg and doWriteMsg, and results
 * come back only through the IUpdateUI callback set in initData.
 */
public class FlowSettingsActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * Editable pipe diameter; it is disabled for sensor types 3, 4 and 6 and hidden for types 4
     * and 6.
     */
    @BindView(R.id.tv_chaneldiameter)
    MyEdittext tvChaneldiameter;
    @BindView(R.id.diamterunit)
    TextView tvDiamterunit;
    @BindView(R.id.rgGasType)
    MyRadioGroup rgGasType;
    /**
     * Gas constant field; it is enabled only while Others is checked, its text is what save
     * encodes, and the write-end reply stores it as OtherGasConstant.
     */
    @BindView(R.id.tv_gasconstant)
    MyEdittext tvGasconstant;
    @BindView(R.id.tv_gasfactor)
    TextView tvGasfactor;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.tv_maximunflow)
    TextView tvMaximunflow;
    @BindView(R.id.tv_maximunflow_unit)
    TextView tvMaximunflowUnit;
    @BindView(R.id.tv_minmunflow)
    TextView tvMinmunflow;
    @BindView(R.id.tv_minmunflow_unit)
    TextView tvMinmunflowUnit;
    @BindView(R.id.showMore)
    ImageView ivShowMore;
    @BindView(R.id.showMoreText)
    TextView tvShowMoreText;
    @BindView(R.id.showMoreFlowType)
    TextView tvShowMoreFlowType;
    @BindView(R.id.rgInstallationType)
    MyRadioGroup rgInstallationType;
    @BindView(R.id.ivshowMoreFlowType)
    ImageView ivShowMoreFlowType;
    @BindView(R.id.rgFlowType)
    MyRadioGroup rgFlowType;



    /**
     * 等待进度条
     */
    private ProgressDialog mProgressDlg;
    /**
     * Set when the device reports the end of a settings write. The next code 60 reply then counts
     * as the result of that save, so it clears this flag, sets mShowTip and may rewrite the analog
     * scaling instead of requesting the true-gas list.
     */
    private boolean mUpdateRefresh = false;
    /**
     * Set by the post-save flow reply so that only the analog-output write started from a save
     * shows the scaling tip dialog, once; showing the dialog clears it again.
     */
    private boolean mShowTip = false;

    @Override
    protected void onDestroy() {
        // Clearing the callback stops MainActivity from calling updateUI after this screen is
        // gone, which would touch views and dialogs of a destroyed activity.
        MyApplication.MAINACTIVITY.mIUpdateMisc = null;
        super.onDestroy();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_flowsettings);
        ButterKnife.bind(this);
        // initData runs before mProgressDlg is created. This works because the callback reads
        // mProgressDlg only when a reply arrives, and no read is started before onResume.
        initData();
        mProgressDlg = createProgressDialog("Waiting...");

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Keeps the layout's default unit text when the cached unit is empty.
        if (SensorData.Flow_Settings_Data.DiameterUnit.length() > 0) {
            tvDiamterunit.setText(SensorData.Flow_Settings_Data.DiameterUnit);
        }
        // initView attaches the flow-type listener only after initData has checked the
        // installation and flow-type buttons, so those initial checks happen before any flow-type
        // listener exists and cannot open the humidity or FAD dialogs.
        initView();

        // Without a stored login the screen is read-only: the save button is hidden and the three
        // radio groups are disabled. The diameter and gas-constant text fields are not changed
        // here.
        if (!SpUtil.getLoginInfo()) {
            findViewById(R.id.ll_onlyread).setVisibility(View.VISIBLE);
            btnSave.setVisibility(View.GONE);
            rgFlowType.enableAllRadioButtons(false);
            rgInstallationType.enableAllRadioButtons(false);
            rgGasType.enableAllRadioButtons(false);
        }
    }

    private void initData() {
        // Type 2 shows the pressure and installation sections. A FIXED_INSERTION_SETTING of 0
        // checks button 0 and any other value checks button 1. FlowType is stored 1-based, so
        // FlowType 3 checks button 2.
        if (SensorType.SensorType == 2) {
            findViewById(R.id.llPressure).setVisibility(View.VISIBLE);
            findViewById(R.id.llInstallation).setVisibility(View.VISIBLE);
            if(SensorData.Flow_Settings_Data.FIXED_INSERTION_SETTING==0){
                rgInstallationType.setRadioButtonChecked(0);
            }else {
                rgInstallationType.setRadioButtonChecked(1);
            }
            rgFlowType.setRadioButtonChecked(SensorData.Flow_Settings_Data.FlowType-1);
        } else if ((SensorType.SensorType == 3)||(SensorType.SensorType == 4)||(SensorType.SensorType == 6)) {
            // Types 3, 4 and 6 show the diameter greyed out and not editable. Types 4 and 6 also
            // hide it, and type 4 further hides the gas constant and gas factor rows.
            tvChaneldiameter.setEnabled(false);
            tvChaneldiameter.setTextColor(Color.GRAY);
            if((SensorType.SensorType==4)||(SensorType.SensorType == 6)){
                if(SensorType.SensorType==4){
                    findViewById(R.id.rlgasconstant).setVisibility(View.GONE);
                    findViewById(R.id.rlgasfactor).setVisibility(View.GONE);
                }
                tvChaneldiameter.setVisibility(View.GONE);
                // With the diameter field gone, the unit text's right margin is multiplied by six,
                // so 8 px becomes 48 px; the other three margins stay as they are.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)tvDiamterunit.getLayoutParams();
                lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin*6, lp.bottomMargin );
                tvDiamterunit.setLayoutParams(lp);
            }
        }
        // Every read and write reply for this screen is delivered here as a command code. The
        // handler only reads static SensorData fields, which the caller has filled before the
        // call.
        MyApplication.MAINACTIVITY.mIUpdateMisc = new MainActivity.IUpdateUI(){

            @Override
            public boolean updateUI(Integer msg) {
                switch (msg) {
                    // Shows the channel diameter read from the device.
                    case CommandTypes.SET_FLOWSET_R_GetDiameter: { // 49 通道直径
                        tvChaneldiameter.setText(SensorData.Flow_Settings_Data.ChannelDiameter);
                        break;
                    }
                    // Code 50 and SET_FLOWSET_R_CalGasName share this branch. The button whose
                    // text equals CalGas, ignoring case, is bolded and underlined, and He and H2
                    // are greyed and disabled unless one of them is that gas. For CalGas "n2", N2
                    // is marked and both He and H2 are disabled. Nothing happens if CalGas is
                    // empty.
                    case 50: // 校准气体名称
                    case CommandTypes.SET_FLOWSET_R_CalGasName: {
                        if (SensorData.Flow_Settings_Data.CalGas.length() > 0) {
                            List<RadioButton> rbs = rgGasType.getAllRButtons();
                            for (int n = 0; n < rbs.size(); ++n) {
                                RadioButton rb = rbs.get(n);
                                if (rb.getText().toString().compareToIgnoreCase(SensorData.Flow_Settings_Data.CalGas) == 0) {
                                    rgGasType.setRadioButtonTextBoldUnderline(n);
                                } else {
                                    if ((rb.getText().toString().compareToIgnoreCase("He") == 0) || (rb.getText().toString().compareToIgnoreCase("H2") == 0)) {
                                        rb.setEnabled(false);
                                        rb.setTextColor(Color.parseColor("#22000000"));
                                    }
                                }
                            }
                        }
                        break;
                    }
                    case 52: {
                        // FlowSettingTrueGas holds radio-button indexes separated by "&". For
                        // example, "0&3" bolds and underlines buttons 0 and 3. It stays empty
                        // while no gas walked so far has 3 or more points.
                        if (SensorData.Flow_Settings_True_CaliGas.FlowSettingTrueGasIndex >= 0 && SensorData.Flow_Settings_True_CaliGas.FlowSettingTrueGas.length() > 0) {
                            // Integer.parseInt throws on any part that is not a plain integer,
                            // such as an empty part left by "0&&3".
                            String[] index = SensorData.Flow_Settings_True_CaliGas.FlowSettingTrueGas.split("&");
                            for (String st : index) {
                                rgGasType.setRadioButtonTextBoldUnderline(Integer.parseInt(st));
                            }
                        }
                        break;
                    }
                    case 55: { //其他气体的气体常数
                        // The device reports Others as 255, while Others is radio button 13, so
                        // 255 is mapped to 13 before checking. Any other index is used directly as
                        // the button position.
                        int gastypeindex = SensorData.Flow_Settings_Data.GasTypeIndex;
                        if (gastypeindex == 255) {//气体类型，如果 gastypeindex == 255 ，气体类型改为 Others
                            gastypeindex = 13;
                        }
                        rgGasType.setRadioButtonChecked(gastypeindex);
                        // The device's constant is written after the check. If the check fires the
                        // gas-type listener, that listener has already emptied the field for
                        // Others, and this text replaces it.
                        if (gastypeindex == 13) {
                            tvGasconstant.setText(""+ (SensorData.Flow_Settings_Data.OtherGasConstant));
                        }
                        break;
                    }


                    case 60:
                        // Maximum and minimum flow both use the monitor's flow-rate unit.
                        tvMaximunflow.setText(SensorData.Flow_Settings_Data.MaxFlow);
                        tvMaximunflowUnit.setText(SensorData.MONITOR_DATA.FlowRateUnit);

                        tvMinmunflow.setText(SensorData.Flow_Settings_Data.MinFlow);
                        tvMinmunflowUnit.setText(SensorData.MONITOR_DATA.FlowRateUnit);


                        // For this screen a read ends at code 60, so the wait dialog opened in
                        // onResume or by save closes here.
                        mProgressDlg.dismiss();
                        // After a save, and only if the board PID is in sOPT_BOARD_PIDTips, analog
                        // output 2 is rescaled from 0 to the new maximum flow. For example,
                        // MaxFlow "150.0" sends scalelow 0.0 and scalehight 150.0. Float.valueOf
                        // throws if MaxFlow is empty or not numeric.
                        if (mUpdateRefresh) {
                            mUpdateRefresh = false;
                            mShowTip = true;
                            if (SensorType.sOPT_BOARD_PIDTips.contains(SensorData.FlowSetting_Params.OPT_BOARD_PID)) {
                                //设置曲线参数
                                String scalehightTmp = SensorData.Flow_Settings_Data.MaxFlow;
                                float scalehight = Float.valueOf(scalehightTmp);

                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("index", "2");
                                bundle.putFloat("scalelow", 0.0f);
                                bundle.putFloat("scalehight", scalehight);
                                message.what = CommandTypes.SET_W_OUTPUTANALOG_SetScaling;
                                message.setData(bundle);
                                MyApplication.MAINACTIVITY.doWriteMsg(message);
                            }
                        }else{
                            // On a plain read, sensors listed in sCalGasByPointsSeneors request
                            // code 52 while FlowSettingTrueGasIndex is below 1, so the true-gas
                            // markings are fetched after the flow range.
                            if(SensorType.sCalGasByPointsSeneors.contains(SensorType.SensorType)){
                                if(SensorData.Flow_Settings_True_CaliGas.FlowSettingTrueGasIndex<1) {
                                    MyApplication.MAINACTIVITY.doReadMsg(52,true);
                                }
                            }
                        }
                        break;
                    case CommandTypes.SET_W_OUTPUTANALOG_End:
                        // Only the analog write that followed a save shows the tip. It formats the
                        // new maximum flow and unit into updateoutputtip, so MaxFlow "150.0" gives
                        // "150.0 " followed by the unit. It also stores the altitude choice
                        // locally again.
                        if (mShowTip) {
                            mShowTip = false;

                            String tip = getResources().getString(R.string.updateoutputtip);
                            tip = String.format(tip, SensorData.Flow_Settings_Data.MaxFlow + " " + SensorData.MONITOR_DATA.FlowRateUnit);
                            SpUtil.setAltitudeChecked(SensorData.FlowSetting_Params.AltitudeChecked);
                            SpUtil.setAltitudeValue(SensorData.FlowSetting_Params.AltitudeValue);
                            new AlertDialog.Builder(FlowSettingsActivity.this)
                                    .setCancelable(true)
                                    .setMessage(tip)
                                    .setPositiveButton("OK",
                                            null).show();
                        }
                        break;
                    case CommandTypes.SET_FLOWSET_W_End:
                        // The write toast appears only for boards outside sOPT_BOARD_PIDTips. For
                        // boards in that set, the following flow reply sends the scaling write,
                        // and its end shows the tip dialog.
                        if (!SensorType.sOPT_BOARD_PIDTips.contains(SensorData.FlowSetting_Params.OPT_BOARD_PID)) {
                            Toast.makeText(FlowSettingsActivity.this,
                                    getResources().getString(R.string.FOR_WRITE_TIP),
                                    Toast.LENGTH_SHORT).show();
                        }
                        // MaxFlow is emptied until the re-read fills it again. The installation
                        // choice is kept locally, mUpdateRefresh marks the coming code 60 reply as
                        // post-save, and the re-read starts again at the diameter.
                        // Float.parseFloat here throws if the gas-constant field is empty or not a
                        // number.
                        SensorData.Flow_Settings_Data.MaxFlow="";
                        SensorData.Flow_Settings_Data.FIXED_INSERTION_SETTING=rgInstallationType.getRadioButtonChecked();
                        mUpdateRefresh = true;
                        SpUtil.setAltitudeChecked(SensorData.FlowSetting_Params.AltitudeChecked);
                        SpUtil.setAltitudeValue(SensorData.FlowSetting_Params.AltitudeValue);
                        SensorData.Flow_Settings_Data.OtherGasConstant = Float.parseFloat(tvGasconstant.getText().toString());
                        MyApplication.MAINACTIVITY.doReadMsg(CommandTypes.SET_FLOWSET_R_GetDiameter,true);
                        break;
                    // Each error code closes the wait dialog and shows its toast only if the
                    // dialog is still open, so an error that arrives while nothing is being waited
                    // on stays silent.
                    case CommandTypes.ERROR_FOR_WRITE://写入错误
                        if (mProgressDlg.isShowing()) {
                            mProgressDlg.dismiss();
                            Toast.makeText(FlowSettingsActivity.this,
                                    getResources().getString(R.string.ERROR_FOR_WRITE),
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case CommandTypes.ERROR_FOR_READ:
                        if (mProgressDlg.isShowing()) {
                            mProgressDlg.dismiss();
                            Toast.makeText(FlowSettingsActivity.this,
                                    getResources().getString(R.string.ERROR_FOR_READ),
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case CommandTypes.ERROR_FOR_CONNETION:
                        if (mProgressDlg.isShowing()) {
                            mProgressDlg.dismiss();
                            Toast.makeText(FlowSettingsActivity.this,
                                    getResources().getString(R.string.ERROR_FOR_CONNECTTION),
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                return false;
            }
        };

        // Sensors other than type 2 mark the cached true gases at start-up the same way code 52
        // does, without waiting for a reply.
        if((SensorType.SensorType != 2) &&(SensorData.Flow_Settings_True_CaliGas.FlowSettingTrueGasIndex >= 0) && SensorData.Flow_Settings_True_CaliGas.FlowSettingTrueGas.length() > 0){
            String[] index = SensorData.Flow_Settings_True_CaliGas.FlowSettingTrueGas.split("&");
            for (String st : index) {
                rgGasType.setRadioButtonTextBoldUnderline(Integer.parseInt(st));
            }
        }
    }

    @Override
    protected void onResume() {
        // Every return to this screen re-reads the settings starting with the diameter. The wait
        // dialog stays until code 60 or an error code dismisses it.
        super.onResume();
        //弹出等待窗口
        MyApplication.MAINACTIVITY.doReadMsg(CommandTypes.SET_FLOWSET_R_GetDiameter, true);
        mProgressDlg.show();
    }

    /**
     * Sets up the two expand/collapse toggles, the flow-type and gas-type listeners and the save
     * button, then disables the gas buttons that the current sensor type does not support.
     */
    private void initView() {

        ivShowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image's tag holds the toggle state: null or empty means collapsed, and
                // "show" means expanded. Expanding shows the extra gas rows and gives the left and
                // right buttons the center background, since they are no longer the bottom row.
                // Collapsing restores their rounded bottom corners.
                if (ivShowMore.getTag() == null || ivShowMore.getTag().toString().length() == 0) {
                    ivShowMore.setImageResource(R.drawable.ic_up_arrow);
                    tvShowMoreText.setText(getResources().getString(R.string.show_less));
                    ivShowMore.setTag("show");
                    findViewById(R.id.tvGasTypeDivider).setVisibility(View.VISIBLE);
                    findViewById(R.id.tvGasTypeDivider2).setVisibility(View.VISIBLE);
                    findViewById(R.id.tvGasTypeDivider3).setVisibility(View.VISIBLE);
                    findViewById(R.id.rbGasttypeLeft).setBackground(getResources().getDrawable(R.drawable.selector_list_item_center));
                    findViewById(R.id.rbGasttypeRight).setBackground(getResources().getDrawable(R.drawable.selector_list_item_center));
                    findViewById(R.id.trGasType1).setVisibility(View.VISIBLE);
                    findViewById(R.id.trGasType2).setVisibility(View.VISIBLE);
                    findViewById(R.id.trGasType3).setVisibility(View.VISIBLE);
                    findViewById(R.id.trGasType4).setVisibility(View.VISIBLE);
                    findViewById(R.id.trGasType4line).setVisibility(View.VISIBLE);

                } else {
                    ivShowMore.setImageResource(R.drawable.ic_down_arrow);
                    ivShowMore.setTag("");
                    tvShowMoreText.setText(getResources().getString(R.string.show_more));
                    findViewById(R.id.tvGasTypeDivider).setVisibility(View.GONE);
                    findViewById(R.id.tvGasTypeDivider2).setVisibility(View.GONE);
                    findViewById(R.id.tvGasTypeDivider3).setVisibility(View.GONE);
                    findViewById(R.id.trGasType1).setVisibility(View.GONE);
                    findViewById(R.id.trGasType2).setVisibility(View.GONE);
                    findViewById(R.id.trGasType3).setVisibility(View.GONE);
                    findViewById(R.id.rbGasttypeLeft).setBackground(getResources().getDrawable(R.drawable.selector_list_item_leftbootomround));
                    findViewById(R.id.rbGasttypeRight).setBackground(getResources().getDrawable(R.drawable.selector_list_item_rightbootomround));

                    findViewById(R.id.trGasType4).setVisibility(View.GONE);
                    findViewById(R.id.trGasType4line).setVisibility(View.GONE);
                }
            }
        });
        ivShowMoreFlowType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like the gas-type toggle, using the tag the same way, but for the
                // flow-type group with one extra row and one divider.
                if (ivShowMoreFlowType.getTag() == null || ivShowMoreFlowType.getTag().toString().length() == 0) {
                    ivShowMoreFlowType.setImageResource(R.drawable.ic_up_arrow);
                    tvShowMoreFlowType.setText(getResources().getString(R.string.show_less));
                    ivShowMoreFlowType.setTag("show");
                    findViewById(R.id.tvFlowTypeDivider).setVisibility(View.VISIBLE);
                    findViewById(R.id.rbflowttypeLeft).setBackground(getResources().getDrawable(R.drawable.selector_list_item_center));
                    findViewById(R.id.rbflowttypeRight).setBackground(getResources().getDrawable(R.drawable.selector_list_item_center));
                    findViewById(R.id.trFlowType1).setVisibility(View.VISIBLE);
                } else {
                    ivShowMoreFlowType.setImageResource(R.drawable.ic_down_arrow);
                    ivShowMoreFlowType.setTag("");
                    tvShowMoreFlowType.setText(getResources().getString(R.string.show_more));
                    findViewById(R.id.tvFlowTypeDivider).setVisibility(View.GONE);
                    findViewById(R.id.rbflowttypeLeft).setBackground(getResources().getDrawable(R.drawable.selector_list_item_leftbootomround));
                    findViewById(R.id.rbflowttypeRight).setBackground(getResources().getDrawable(R.drawable.selector_list_item_rightbootomround));
                    findViewById(R.id.trFlowType1).setVisibility(View.GONE);
                }
            }
        });

        // Flow type selection only for sensor type 2
        if (SensorType.SensorType == 2) {
            // Type 2 hides the gas factor row, and only this type gets flow-type handling.
            findViewById(R.id.rlgasfactor).setVisibility(View.GONE);
            rgFlowType.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                    // FlowType is stored as the checked button plus one, the reverse of initData,
                    // so button 2 stores 3.
                    SensorData.Flow_Settings_Data.FlowType = rgFlowType.getRadioButtonChecked() + 1;
                    // Button 1 asks for a humidity from 0 to 100. Empty or out-of-range input
                    // keeps the dialog open with a toast, and only an accepted value is saved to
                    // FlowSetting_Params.Humidity. Float.parseFloat throws on non-numeric text.
                    if (rgFlowType.getRadioButtonChecked() == 1) {
                        final XDialog2 dialog;
                        dialog = XDialog2.getInstance(FlowSettingsActivity.this);
                        dialog.withTitleColor("#747C7E")
                                .withDialogColor("#FFFFFF")
                                .isCancelableOnTouchOutside(true)
                                .withDuration(1000)
                                .withEffect(Effectstype.Slidetop)
                                .initContent(SensorData.FlowSetting_Params.Humidity)
                                .setButton1Click(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (dialog.getHumidity().length() == 0) {
                                            Toast.makeText(FlowSettingsActivity.this,
                                                    getResources().getString(R.string.flowsettingsactivity_fad_humidity),
                                                    Toast.LENGTH_SHORT).show();
                                        } else {
                                            float humidity = Float.parseFloat(dialog.getHumidity());
                                            if (humidity < 0.0f || humidity > 100.0f) {
                                                Toast.makeText(FlowSettingsActivity.this,
                                                        getResources().getString(R.string.flowsettingsactivity_fad_humidity),
                                                        Toast.LENGTH_SHORT).show();
                                            } else {
                                                SensorData.FlowSetting_Params.Humidity = humidity;
                                                dialog.dismiss();
                                            }
                                        }
                                    }
                                })
                                .setButton2Click(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }else if(rgFlowType.getRadioButtonChecked() == 2){
                        // Button 2 opens the FAD dialog, filled in advance with the stored
                        // pressure, temperature and humidity.
                        final XDialog dialog;
                        dialog = XDialog.getInstance(FlowSettingsActivity.this);
                        dialog.withTitleColor("#747C7E")
                                .withDialogColor("#FFFFFF")
                                .isCancelableOnTouchOutside(true)
                                .withDuration(1000)
                                .withEffect(Effectstype.Slidetop)
                                .initContent(SensorData.FlowSetting_Params.FAD_Pressure,SensorData.FlowSetting_Params.FAD_Temperature,SensorData.FlowSetting_Params.FAD_Humidity,0.0f)
                                .setButton1Click(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Fields are checked in a fixed order and the first
                                        // failure wins: temperature from -20 to 60, humidity from
                                        // 0 to 100, a non-empty pressure with no range check, and
                                        // an altitude only when its checkbox is set. With
                                        // temperature 25 and humidity 120, the check stops at the
                                        // humidity toast and nothing is saved.
                                        if (dialog.getTemperature().length() == 0) {
                                            Toast.makeText(FlowSettingsActivity.this,
                                                    getResources().getString(R.string.flowsettingsactivity_fad_temperature),
                                                    Toast.LENGTH_SHORT).show();
                                        } else {
                                            float temperature = Float.parseFloat(dialog.getTemperature());
                                            if (temperature < -20.0f || temperature > 60.0f) {
                                                Toast.makeText(FlowSettingsActivity.this,
                                                        getResources().getString(R.string.flowsettingsactivity_fad_temperature),
                                                        Toast.LENGTH_SHORT).show();
                                            } else {
                                                if (dialog.getHumidity().length() == 0) {
                                                    Toast.makeText(FlowSettingsActivity.this,
                                                            getResources().getString(R.string.flowsettingsactivity_fad_humidity),
                                                            Toast.LENGTH_SHORT).show();
                                                } else {
                                                    float humidity = Float.parseFloat(dialog.getHumidity());
                                                    if (humidity < 0.0f || humidity > 100.0f) {
                                                        Toast.makeText(FlowSettingsActivity.this,
                                                                getResources().getString(R.string.flowsettingsactivity_fad_humidity),
                                                                Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        if (dialog.getPressure().length() == 0) {
                                                            Toast.makeText(FlowSettingsActivity.this,
                                                                    getResources().getString(R.string.flowsettingsactivity_fad_pressure),
                                                                    Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            float pressure = Float.parseFloat(dialog.getPressure());
                                                            if (dialog.getAltitudeCheck() && dialog.getAltitude().length() == 0) {
                                                                Toast.makeText(FlowSettingsActivity.this,
                                                                        getResources().getString(R.string.flowsettingsactivity_fad_altitude),
                                                                        Toast.LENGTH_SHORT).show();
                                                            } else {
                                                                // All five values are committed together only after
                                                                // every check has passed, and the altitude text is
                                                                // stored exactly as entered.
                                                                SensorData.FlowSetting_Params.FAD_Humidity=humidity;
                                                                SensorData.FlowSetting_Params.FAD_Pressure=pressure;
                                                                SensorData.FlowSetting_Params.FAD_Temperature=temperature;
                                                                SensorData.FlowSetting_Params.AltitudeChecked=dialog.getAltitudeCheck();
                                                                SensorData.FlowSetting_Params.AltitudeValue=dialog.getAltitude();
                                                                dialog.dismiss();
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                })
                                .setButton2Click(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();

                    }
                }
            });
        }

        rgGasType.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                // The checked button's text picks the gas constant and gas factor, and the
                // constant field is locked and translucent except for Others. Test order matters
                // because indexOf matches substrings: N2O is tested before N2 and CO2 before O2,
                // or "N2O" would get the N2 values and "CO2" the O2 values. He must start the
                // label. A label that matches no test leaves the previous values.
                RadioButton rb = findViewById(group.getCheckedRadioButtonId());
                String type = rb.getText().toString();
                tvGasconstant.setEnabled(false);
                tvGasconstant.setBackgroundColor(Color.parseColor("#66FFFFFF"));
                if (type.indexOf("Air") >= 0) {
                    tvGasconstant.setText("287");
                    tvGasfactor.setText("1.0");
                } else if (type.indexOf("N2O") >= 0) {
                    tvGasconstant.setText("187.8");
                    tvGasfactor.setText("0.6979");
                } else if (type.indexOf("N2") >= 0) {
                    tvGasconstant.setText("296.8");
                    tvGasfactor.setText("1.0");
                } else if (type.indexOf("Ar") >= 0) {
                    tvGasconstant.setText("208");
                    tvGasfactor.setText("1.275");
                } else if (type.indexOf("CO2") >= 0) {
                    tvGasconstant.setText("188.9");
                    tvGasfactor.setText("0.659");
                } else if (type.indexOf("He") == 0) {
                    tvGasconstant.setText("2077.27");
                    tvGasfactor.setText("1.0");
                } else if (type.indexOf("H2") >= 0) {
                    tvGasconstant.setText("4124.0");
                    tvGasfactor.setText("1.0");
                } else if (type.indexOf("CH4") >= 0) {
                    tvGasconstant.setText("518.3");
                    tvGasfactor.setText("1.299");
                } else if (type.indexOf("Propane") >= 0) {
                    tvGasconstant.setText("188.9");
                    tvGasfactor.setText("0.285");
                } else if (type.indexOf("Butane") >= 0) {
                    tvGasconstant.setText("143");
                    tvGasfactor.setText("0.285");
                } else if (type.indexOf("O2") >= 0) {
                    tvGasconstant.setText("259.8");
                    tvGasfactor.setText("0.9385");
                } else if (type.indexOf("Nat. gas") >= 0) {
                    tvGasconstant.setText("446");
                    tvGasfactor.setText("1.0");
                } else if (type.indexOf("Steam") >= 0) {
                    tvGasconstant.setText("287");
                    tvGasfactor.setText("1.0");
                }else if (type.indexOf("Others") >= 0) {
                    // Others unlocks the constant field and empties it. Save rejects an empty or
                    // non-numeric constant, so a value has to be typed.
                    tvGasconstant.setEnabled(true);
                    tvGasconstant.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                    tvGasconstant.setText("");
                    tvGasfactor.setText("1.0");
                }

                // For type 2 the gas limits the flow types. Steam enables and checks only button
                // 3, any gas other than Air enables only buttons 0 and 3, and Air enables them
                // all.
                if(SensorType.SensorType == 2) {
                    if (type.indexOf("Steam") >= 0) {
                        List<RadioButton> rbs = rgFlowType.getAllRButtons();
                        for(int n=0;n<rbs.size();n++){
                            if(n==3) {
                                rbs.get(n).setEnabled(true);
                                rbs.get(n).setChecked(true);
                            }else{
                                rbs.get(n).setEnabled(false);
                            }
                        }
                    }else {
                        if(type.indexOf("Air") <0){
                            List<RadioButton> rbs = rgFlowType.getAllRButtons();
                            for(int n=0;n<rbs.size();n++){
                                if(n==0||n==3){
                                    rbs.get(n).setEnabled(true);
                                }else{
                                    rbs.get(n).setEnabled(false);
                                }
                            }
                        }else{
                            List<RadioButton> rbs = rgFlowType.getAllRButtons();
                            for(int n=0;n<rbs.size();n++){
                                rbs.get(n).setEnabled(true);
                            }
                        }
                    }
                }
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs in order: an empty diameter is rejected first, then for Others
                // the constant must lie between 0 and 5000, then the diameter must parse. Each
                // failure shows a toast and sends nothing.
                String diameterTmp = tvChaneldiameter.getText().toString();

                // Button 13 (Others) is sent as 255, the value that code 55 maps back to 13. Other
                // gases send their button index. Either value is encoded by
                // BLECommand.byteToHexString.
                int gesTypeIndex = rgGasType.getRadioButtonChecked();
                if (gesTypeIndex == 13) {//其他气体
                    gesTypeIndex = 255;
                }
                String gastype = BLECommand.byteToHexString(gesTypeIndex);
                if (TextUtils.isEmpty(diameterTmp)) {
                    Toast.makeText(FlowSettingsActivity.this,
                            getResources().getString(R.string.flowsettingsactivity_diametervalue), Toast.LENGTH_SHORT).show();
                } else {
                    // Gases other than Others send this fixed string. Only Others sends a typed
                    // constant, such as 42.5, encoded by BLECommand.floatToHexString.
                    String gasconstant ="00000000";
                    if (gesTypeIndex == 255) {//气体常数
                        // Empty or non-numeric text stops the save with the same toast.
                        float value;
                        try {
                            value = Float.parseFloat(tvGasconstant.getText().toString());
                        } catch (NumberFormatException e) {
                            Toast.makeText(FlowSettingsActivity.this,
                                    getResources().getString(R.string.flowsettingsactivity_othergasconstant), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (value < 0.0f || value > 5000.0f) {
                            Toast.makeText(FlowSettingsActivity.this,
                                    getResources().getString(R.string.flowsettingsactivity_othergasconstantminmax), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        gasconstant = BLECommand.floatToHexString(value);
                    }
                    float diameter;
                    try {
                        diameter = Float.valueOf(diameterTmp);
                    } catch (NumberFormatException e) {
                        Toast.makeText(FlowSettingsActivity.this,
                                getResources().getString(R.string.flowsettingsactivity_diametervalue), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The write carries the diameter, the encoded gas type and constant, and the
                    // installation button index as text, such as "1". The wait dialog stays open
                    // until the re-read that follows the write-end reply reaches code 60, or until
                    // an error arrives.
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putFloat("diameter", diameter);
                    bundle.putString("gastype", gastype);
                    bundle.putString("gasconstant", gasconstant);
                    bundle.putString("ENABLE_FIXED_INSERTION_DEPTH", rgInstallationType.getRadioButtonChecked() + "");
                    message.what = CommandTypes.SET_FLOWSET_W_SetDiameter;
                    message.setData(bundle);
                    MyApplication.MAINACTIVITY.doWriteMsg(message);
                    mProgressDlg.show();
                }
            }
        });
        // Steam is offered only to type 2 sensors; other types see it greyed and disabled.
        if (SensorType.SensorType != 2) {
            RadioButton rb = findViewById(R.id.rbrGasTypeSteam);
            rb.setEnabled(false);
            rb.setTextColor(Color.parseColor("#22000000"));
        }
        // Type 4 sensors may pick only Air or N2. Every other gas button is greyed and disabled,
        // using an exact match on the label text.
        if (SensorType.SensorType == 4){
            List<RadioButton> rbs = rgGasType.getAllRButtons();
            for (RadioButton rb:rbs){
                if(!rb.getText().equals("Air") && !rb.getText().equals("N2")){
                    rb.setEnabled(false);
                    rb.setTextColor(Color.parseColor("#22000000"));
                }
            }
        }
    }
}
