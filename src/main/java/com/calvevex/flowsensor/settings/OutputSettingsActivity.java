/*
 * Shows and edits a flow sensor's output settings in one of four panels: analog scaling with pulse
 * output, Modbus, M-Bus, or M-Bus combined with analog. onResume asks MyApplication.MAINACTIVITY
 * to read the option board info and shows a progress dialog. The callback installed by initData
 * receives integer result codes, and the read result that arrives decides which panel is built
 * (setAnalog, setModBus, setMBus or setMBusAanalog). Each builder fills its fields from the static
 * SensorData structures and, when asked to, installs its own Save listener that validates input,
 * copies it back into SensorData and sends Message objects through doWriteMsg. Write-end and error
 * codes close the dialog again, and the SpUtil login flag decides whether anything can be edited.
 */
package com.calvevex.flowsensor.settings;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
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
import com.calvevex.flowsensor.utils.app.SpUtil;
import com.calvevex.flowsensor.widget.MyEdittext;

import java.util.List;

/**
 * Sensor Output Settings.
 */
public class OutputSettingsActivity extends BaseActivity {
    /**
     * Views bound by ButterKnife.bind in onCreate, so they can only be used after setContentView
     * and bind have run.
     */
    @BindView(R.id.tvScaleType)
    TextView tvScaleType;
    @BindView(R.id.spinner_signal)
    Spinner spinner_signal;
    @BindView(R.id.et_4ma)
    MyEdittext et4ma;
    @BindView(R.id.et_20ma)
    MyEdittext et20ma;
    @BindView(R.id.spinner_pulseperunit)
    Spinner spinner_pulseperunit;
    @BindView(R.id.modbusbaudrate)
    Spinner modbusbaudrate;
    @BindView(R.id.modbusparity)
    Spinner modbusparity;
    @BindView(R.id.modbusstopbit)
    Spinner modbusstopbit;
    @BindView(R.id.modbusdeviceaddress)
    MyEdittext modbusdeviceaddress;
    /**
     * The three tables tlModBus, tlAnalog and tlMBus are shown or hidden by each panel builder, so
     * the most recent read result decides which of them the user sees.
     */
    @BindView(R.id.tlModBus)
    TableLayout tlModBus;
    @BindView(R.id.tlAnalog)
    TableLayout tlAnalog;
    @BindView(R.id.tlMBus)
    TableLayout tlMBus;
    @BindView(R.id.mbusdeviceaddress)
    MyEdittext mbusdeviceaddress;
    @BindView(R.id.mbussecondarydeviceaddress)
    MyEdittext mbussecondarydeviceaddress;
    @BindView(R.id.mbusmanufacturecode)
    MyEdittext mbusmanufacturecode;
    @BindView(R.id.mbusversion)
    MyEdittext mbusversion;
    @BindView(R.id.mbusbaudrate)
    Spinner mbusbaudrate;
    @BindView(R.id.mbusfabricationnumber)
    MyEdittext mbusfabricationnumber;
    @BindView(R.id.mbusresponsedelay)
    MyEdittext mbusresponsedelay;
    @BindView(R.id.mbusrecvtimeout)
    MyEdittext mbusrecvtimeout;
    @BindView(R.id.mbusresponsetimeout)
    MyEdittext mbusresponsetimeout;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.etOutputUnit)
    MyEdittext etOutputUnit;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    private ArrayAdapter<String> arr_adapter;
    private List<String> data_list;

    /**
     * Shown whenever a read or write request goes out. Cases in the initData callback dismiss it,
     * and the error cases only report a failure while it is still showing.
     */
    private ProgressDialog mProgressDlg;
    /**
     * Set true once an analog-capable panel (analog alone or M-Bus with analog) has been built.
     * SET_W_OUTPUTANALOG_End checks it before copying the typed 4 mA and 20 mA values into
     * SensorData.OutputSettings_Data.
     */
    private boolean mAnalog = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up each annotated
        // view id in the current content view.
        setContentView(R.layout.act_outputsettings);

        ButterKnife.bind(this);
        // The back arrow only closes the activity. No settings are written unless Save was
        // pressed.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The callback has to be registered here, before onResume sends its first read, so that
        // the reply codes reach this screen.
        initData();

        //
        // Create progress dialog.
        //
        mProgressDlg = createProgressDialog("Waiting...");
    }

    /**
     * Applies the login rule shared by every panel. The 4 mA, 20 mA and unit fields are always
     * made read-only with a translucent background here, and only the signal-type spinner listener
     * enables the scale fields again. Without login, the read-only notice replaces the Save button
     * and the spinners and address fields are disabled.
     */
    private void initSaveButton() {
        et4ma.setEnabled(false);
        et4ma.setBackgroundColor(Color.parseColor("#66FFFFFF"));
        et20ma.setEnabled(false);
        et20ma.setBackgroundColor(Color.parseColor("#66FFFFFF"));
        etOutputUnit.setEnabled(false);
        etOutputUnit.setBackgroundColor(Color.parseColor("#66FFFFFF"));

        // SpUtil.getLoginInfo() returning false means view-only mode. Both branches set the same
        // Modbus and M-Bus controls, so rebuilding a panel after the login state changes flips
        // them consistently.
        if (!SpUtil.getLoginInfo()) {
            findViewById(R.id.ll_onlyread).setVisibility(View.VISIBLE);
            btnSave.setVisibility(View.GONE);

            spinner_signal.setEnabled(false);
            spinner_pulseperunit.setEnabled(false);

            modbusbaudrate.setEnabled(false);
            modbusparity.setEnabled(false);
            modbusstopbit.setEnabled(false);
            mbusdeviceaddress.setEnabled(false);
            mbussecondarydeviceaddress.setEnabled(false);

            mbusbaudrate.setEnabled(false);
            mbusrecvtimeout.setEnabled(false);
            modbusdeviceaddress.setEnabled(false);
        } else {
            // The logged-in branch leaves spinner_signal and spinner_pulseperunit alone. setAnalog
            // enables the pulse spinner itself right after calling this method.
            findViewById(R.id.ll_onlyread).setVisibility(View.GONE);
            btnSave.setVisibility(View.VISIBLE);

            modbusbaudrate.setEnabled(true);
            modbusparity.setEnabled(true);
            modbusstopbit.setEnabled(true);
            mbusdeviceaddress.setEnabled(true);
            mbussecondarydeviceaddress.setEnabled(true);

            mbusbaudrate.setEnabled(true);
            mbusrecvtimeout.setEnabled(true);
            modbusdeviceaddress.setEnabled(true);
        }
    }

    /**
     * onDestroy clears the callback on the shared MainActivity, so later result codes are no
     * longer delivered to views of a finished activity.
     */
    @Override
    protected void onDestroy() {
        MyApplication.MAINACTIVITY.mIUpdateMisc=null;
        super.onDestroy();
    }

    /**
     * Builds the combined M-Bus plus analog panel. Both fillers are called with false, so neither
     * installs its own Save listener, and the single listener installed below writes both groups.
     */
    private void setMBusAanalog() {
        setMBus(false);
        setAnalog(false);

        // Shows the analog and M-Bus tables together and hides Modbus. This overrides the
        // visibility that the fillers may have set.
        tlAnalog.setVisibility(View.VISIBLE);
        tlMBus.setVisibility(View.VISIBLE);
        tlModBus.setVisibility(View.GONE);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field is validated and then stored straight into
                // SensorData.MBUS_DRIVER_SETTING before the next one is read. A later empty field
                // therefore returns with the earlier values already changed in memory, though
                // nothing has been sent yet.
                String tmp = mbusdeviceaddress.getText().toString();
                if (tmp.length() == 0) {
                    Toast.makeText(OutputSettingsActivity.this, OutputSettingsActivity.this.getResources().getString(R.string.act_outputsettings_deviceaddress_range), Toast.LENGTH_SHORT).show();
                    return;
                } else if ((Integer.parseInt(tmp) < 1) || (Integer.parseInt(tmp) > 250)) {
                    Toast.makeText(OutputSettingsActivity.this, OutputSettingsActivity.this.getResources().getString(R.string.act_outputsettings_deviceaddress_range), Toast.LENGTH_SHORT).show();
                    return;
                }

                SensorData.MBUS_DRIVER_SETTING.PrimaryAddress = (byte) Integer.parseInt(tmp);
                tmp = mbussecondarydeviceaddress.getText().toString();
                if (tmp.length() == 0) {
                    Toast.makeText(OutputSettingsActivity.this, OutputSettingsActivity.this.getResources().getString(R.string.act_outputsettings_secondarydeviceaddress_tip), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The secondary address, also called the identification number, is kept as a full
                // int. Only emptiness is checked.
                SensorData.MBUS_DRIVER_SETTING.IdNumber = Integer.parseInt(tmp);
                tmp = mbusmanufacturecode.getText().toString();
                if (tmp.length() == 0) {
                    Toast.makeText(OutputSettingsActivity.this, OutputSettingsActivity.this.getResources().getString(R.string.act_outputsettings_secondarydeviceaddress_tip), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The manufacturer code is read as hexadecimal and cast to short. For example,
                // "1A2B" becomes 0x1A2B, or 6699, and setMBus shows it through
                // BLECommand.shortToHexStringHighFirst so the same text can be read back.
                SensorData.MBUS_DRIVER_SETTING.FactoryCode = (short) Integer.parseInt(tmp, 16);
                tmp = mbusversion.getText().toString();
                if (tmp.length() == 0) {
                    Toast.makeText(OutputSettingsActivity.this, OutputSettingsActivity.this.getResources().getString(R.string.act_outputsettings_mbusversion_range), Toast.LENGTH_SHORT).show();
                    return;
                } else if ((Integer.parseInt(tmp) < 0x00) || (Integer.parseInt(tmp) > 0xFF)) {
                    Toast.makeText(OutputSettingsActivity.this, OutputSettingsActivity.this.getResources().getString(R.string.act_outputsettings_mbusversion_range), Toast.LENGTH_SHORT).show();
                    return;
                }

                // This accepts 0 to 255 and stores it in a byte, so 255 is kept as -1. setMBus
                // shows it unsigned again.
                SensorData.MBUS_DRIVER_SETTING.Version = (byte) Integer.parseInt(tmp);
                // Spinner positions 0 to 7 map to 300, 600, 1200, 2400, 4800, 9600, 19200 and
                // 38400 baud. setMBus uses the same table in reverse, so the two must stay in step
                // with the spinner's entries. A position outside 0 to 7 leaves the stored baud
                // rate unchanged.
                if (mbusbaudrate.getSelectedItemPosition() == 0) {
                    SensorData.MBUS_DRIVER_SETTING.Baudrate = 300;
                } else if (mbusbaudrate.getSelectedItemPosition() == 1) {
                    SensorData.MBUS_DRIVER_SETTING.Baudrate = 600;
                } else if (mbusbaudrate.getSelectedItemPosition() == 2) {
                    SensorData.MBUS_DRIVER_SETTING.Baudrate = 1200;
                } else if (mbusbaudrate.getSelectedItemPosition() == 3) {
                    SensorData.MBUS_DRIVER_SETTING.Baudrate = 2400;
                } else if (mbusbaudrate.getSelectedItemPosition() == 4) {
                    SensorData.MBUS_DRIVER_SETTING.Baudrate = 4800;
                } else if (mbusbaudrate.getSelectedItemPosition() == 5) {
                    SensorData.MBUS_DRIVER_SETTING.Baudrate = 9600;
                } else if (mbusbaudrate.getSelectedItemPosition() == 6) {
                    SensorData.MBUS_DRIVER_SETTING.Baudrate = 19200;
                } else if (mbusbaudrate.getSelectedItemPosition() == 7) {
                    SensorData.MBUS_DRIVER_SETTING.Baudrate = 38400;
                }

                tmp = mbusfabricationnumber.getText().toString();
                if (tmp.length() == 0) {
                    Toast.makeText(OutputSettingsActivity.this, OutputSettingsActivity.this.getResources().getString(R.string.act_outputsettings_fabricationnumber_tip), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The fabrication number is parsed as an int. The three timing fields that follow
                // are parsed as short, so they must fit in the short range.
                SensorData.MBUS_DRIVER_SETTING.Fabrication = Integer.parseInt(tmp);
                tmp = mbusresponsedelay.getText().toString();
                if (tmp.length() == 0) {
                    Toast.makeText(OutputSettingsActivity.this, OutputSettingsActivity.this.getResources().getString(R.string.act_outputsettings_responsedelay_tip), Toast.LENGTH_SHORT).show();
                    return;
                }

                SensorData.MBUS_DRIVER_SETTING.ResponseDelay = Short.parseShort(tmp);
                tmp = mbusrecvtimeout.getText().toString();
                if (tmp.length() == 0) {
                    Toast.makeText(OutputSettingsActivity.this, OutputSettingsActivity.this.getResources().getString(R.string.act_outputsettings_receivetimeout_tip), Toast.LENGTH_SHORT).show();
                    return;
                }

                SensorData.MBUS_DRIVER_SETTING.ReceiveTimeout = Short.parseShort(tmp);
                tmp = mbusresponsetimeout.getText().toString();
                if (tmp.length() == 0) {
                    Toast.makeText(OutputSettingsActivity.this, OutputSettingsActivity.this.getResources().getString(R.string.act_outputsettings_responsetimeout_tip), Toast.LENGTH_SHORT).show();
                    return;
                }

                SensorData.MBUS_DRIVER_SETTING.ResponseTimeout = Short.parseShort(tmp);
                // One Message and one Bundle are reused for every write in this click. The bundle
                // accumulates its keys, and only message.what changes between sends.
                Message message = new Message();
                Bundle bundle = new Bundle();
                // The analog scaling and pulse writes go out before the M-Bus write, and only when
                // SensorData.SYS_INFO_DATA.BDIRECTION is 0.
                if (SensorData.SYS_INFO_DATA.BDIRECTION == 0) {
                    float scalelow;
                    float scalehight;
                    String scalelowTmp = et4ma.getText().toString();
                    String scalehightTmp = et20ma.getText().toString();

                    // "N/A" is the text setAnalog puts in the scale fields when no stored range
                    // applies. It is rejected here just like an empty field.
                    if (TextUtils.isEmpty(scalelowTmp) || scalelowTmp.equals("N/A")) {
                        Toast.makeText(OutputSettingsActivity.this, OutputSettingsActivity.this.getResources().getString(R.string.outputsettingactivity_4maalue), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(scalehightTmp) || scalehightTmp.equals("N/A")) {
                        Toast.makeText(OutputSettingsActivity.this, OutputSettingsActivity.this.getResources().getString(R.string.outputsettingactivity_20mavalue), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    scalelow = Float.valueOf(scalelowTmp);
                    scalehight = Float.valueOf(scalehightTmp);

                    // Sensors in SensorType.sSignalFlowSeneors always send index "2". Other
                    // sensors send the signal spinner position plus one, so position 1 sends "2".
                    if (SensorType.sSignalFlowSeneors.contains(SensorType.SensorType)) {
                        bundle.putString("index", "2");
                    } else {
                        bundle.putString("index", "" + (spinner_signal.getSelectedItemPosition() + 1));
                        // Signal position 0 replaces the typed values with a fixed range: -200 to
                        // 200 when bidirectional, otherwise 0 to 200.
                        if (spinner_signal.getSelectedItemPosition() == 0) {
                            if (SensorData.SYS_INFO_DATA.BDIRECTION == 1) {
                                scalelow = -200.f;
                                scalehight = 200.f;
                            } else {
                                scalelow = 0.f;
                                scalehight = 200.f;
                            }
                        }
                    }
                    bundle.putFloat("scalelow", scalelow);
                    bundle.putFloat("scalehight", scalehight);

                    // This is the first write, the scaling command carrying index, scalelow and
                    // scalehight.
                    message.what = CommandTypes.SET_W_OUTPUTANALOG_SetScaling;
                    message.setData(bundle);
                    MyApplication.MAINACTIVITY.doWriteMsg(message);
                    try {
                        // The wait runs on this listener object as its monitor and pauses for up
                        // to one second before the pulse write is sent.
                        synchronized (this) {
                            wait(1000);
                        }
                    } catch (Exception e) {

                    }

                    // Pulse spinner position 0 maps to 1 pulse per unit and position 1 to 10. Any
                    // other position maps to 100. The initData callback uses the same table in
                    // reverse.
                    int index = spinner_pulseperunit.getSelectedItemPosition();
                    if (index == 0) {
                        index = 1;
                    } else if (index == 1) {
                        index = 10;
                    } else {
                        index = 100;
                    }

                    bundle.putString("puls", "" + index);

                    // The same message is sent again with the pulse command. Its bundle now also
                    // carries "puls".
                    message.what = CommandTypes.SET_W_OUTPUTANALOG_PulsSetting;
                    MyApplication.MAINACTIVITY.doWriteMsg(message);
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {

                    }
                }
                // This is the final write. For a bidirectional sensor it is the only one sent,
                // with an empty bundle.
                message.what = CommandTypes.SET_OUTPUTMBUS_W_All;
                message.setData(bundle);
                MyApplication.MAINACTIVITY.doWriteMsg(message);
                // The dialog stays open until a SET_W_OUTPUTANALOG_End or error code dismisses it
                // in the initData callback.
                mProgressDlg.show();
            }
        });
    }

    /**
     * Sends the analog scaling command and then the pulse command, in the same way as the combined
     * M-Bus save. This method does not check for empty or "N/A" text itself; the analog Save
     * listener checks first, and it is also called directly when the callback receives code 36.
     */
    private void saveAnalogData() {
        float scalelow;
        float scalehight;
        String scalelowTmp = et4ma.getText().toString();
        String scalehightTmp = et20ma.getText().toString();
        scalelow = Float.valueOf(scalelowTmp);
        scalehight = Float.valueOf(scalehightTmp);

        Message message = new Message();
        Bundle bundle = new Bundle();
        // Index and range follow the same rule as the combined save. Signal sensors send index "2"
        // with the typed scale, while signal position 0 on other sensors forces the range to
        // -200..200 or 0..200.
        if (SensorType.sSignalFlowSeneors.contains(SensorType.SensorType)) {
            bundle.putString("index", "2");
        } else {
            bundle.putString("index", "" + (spinner_signal.getSelectedItemPosition() + 1));
            if (spinner_signal.getSelectedItemPosition() == 0) {
                if (SensorData.SYS_INFO_DATA.BDIRECTION == 1) {
                    scalelow = -200.f;
                    scalehight = 200.f;
                } else {
                    scalelow = 0.f;
                    scalehight = 200.f;
                }
            }
        }
        bundle.putFloat("scalelow", scalelow);
        bundle.putFloat("scalehight", scalehight);

        message.what = CommandTypes.SET_W_OUTPUTANALOG_SetScaling;
        message.setData(bundle);
        MyApplication.MAINACTIVITY.doWriteMsg(message);
        // Waits up to one second on the activity as monitor before sending the pulse command with
        // the same message.
        try {
            synchronized (this) {
                wait(1000);
            }
        } catch (Exception e) {

        }

        int index = spinner_pulseperunit.getSelectedItemPosition();
        if (index == 0) {
            index = 1;
        } else if (index == 1) {
            index = 10;
        } else {
            index = 100;
        }

        // For example, pulse position 1 puts "10" under "puls" next to the earlier scaling keys.
        bundle.putString("puls", "" + index);

        message.what = CommandTypes.SET_W_OUTPUTANALOG_PulsSetting;
        MyApplication.MAINACTIVITY.doWriteMsg(message);
    }

    /**
     * Fills the analog panel from SensorData and installs the signal-type listener. When btSave is
     * true, it also shows only the analog table and installs the analog Save listener;
     * setMBusAanalog passes false so that it can install its own listener instead.
     */
    private void setAnalog(boolean btSave) {

        // Signal sensors show -MaxFlow..MaxFlow when bidirectional. Otherwise they show "N/A" when
        // CH_INDEX is 1, or the stored ScaleLow/ScaleHigh. The signal spinner is always put at
        // position 1.
        if (SensorType.sSignalFlowSeneors.contains(SensorType.SensorType)) {
            if (SensorData.SYS_INFO_DATA.BDIRECTION == 1) {
                // MaxFlow is used as text, so a MaxFlow of "12.5" shows "-12.5" in the 4 mA field
                // and "12.5" in the 20 mA field.
                et4ma.setText("-" + SensorData.Flow_Settings_Data.MaxFlow);
                et20ma.setText(SensorData.Flow_Settings_Data.MaxFlow);
            } else {
                if (SensorData.FlowSetting_Params.CH_INDEX == 1) {
                    et4ma.setText("N/A");
                    et20ma.setText("N/A");
                } else {
                    et4ma.setText("" + SensorData.OutputSettings_Data.ScaleLow);
                    et20ma.setText("" + SensorData.OutputSettings_Data.ScaleHigh);
                }
            }

            spinner_signal.setSelection(1);
        } else {
            // Other sensors pick the spinner position from the data. Bidirectional sensors and
            // CH_INDEX 1 select position 0 with a range derived from MaxFlow, and any other case
            // selects position 1 with the stored scale.
            if (SensorData.SYS_INFO_DATA.BDIRECTION == 1) {
                et4ma.setText("-" + SensorData.Flow_Settings_Data.MaxFlow);
                et20ma.setText(SensorData.Flow_Settings_Data.MaxFlow);
                spinner_signal.setSelection(0);
            } else {
                if (SensorData.FlowSetting_Params.CH_INDEX == 1) {
                    et4ma.setText("0");
                    et20ma.setText(SensorData.Flow_Settings_Data.MaxFlow);
                    spinner_signal.setSelection(0);
                } else {
                    et4ma.setText("" + SensorData.OutputSettings_Data.ScaleLow);
                    et20ma.setText("" + SensorData.OutputSettings_Data.ScaleHigh);
                    spinner_signal.setSelection(1);
                }
            }
        }

        // The output unit is copied from the live monitor data and, like the scale fields, is made
        // read-only by initSaveButton.
        etOutputUnit.setText(SensorData.MONITOR_DATA.FlowRateUnit);

        // initSaveButton disables the scale fields, so it must run after the values are set and
        // before the spinner listener can enable them again.
        initSaveButton();

        spinner_pulseperunit.setEnabled(true);
        ArrayAdapter<CharSequence> spinner_pulseperunitAdapter;
        // Sensor types 6 and 4 use a separate pulse-per-unit array. The position-to-value mapping
        // used on save and on read assumes positions 0, 1 and 2 in both arrays.
        if ((SensorType.SensorType == 6) || (SensorType.SensorType == 4)) {
            spinner_pulseperunitAdapter = ArrayAdapter.createFromResource(this, R.array.act_outputsettings_spinner_pulseperunit418_data, android.R.layout.simple_spinner_item);
        } else {
            spinner_pulseperunitAdapter = ArrayAdapter.createFromResource(this, R.array.act_outputsettings_spinner_pulseperunit_data, android.R.layout.simple_spinner_item);
        }
        spinner_pulseperunit.setAdapter(spinner_pulseperunitAdapter);

        // For bidirectional sensors the signal spinner is hidden and the fixed scale-type label
        // and extra rows are shown instead. This happens regardless of btSave.
        if (SensorData.SYS_INFO_DATA.BDIRECTION == 1) {
            tlAnalog.setVisibility(View.VISIBLE);
            tvScaleType.setVisibility(View.VISIBLE);
            spinner_signal.setVisibility(View.GONE);
            findViewById(R.id.viewTmp).setVisibility(View.VISIBLE);
            findViewById(R.id.trTmp).setVisibility(View.VISIBLE);
        }

        if (btSave) {
            tlAnalog.setVisibility(View.VISIBLE);
            tlMBus.setVisibility(View.GONE);
            tlModBus.setVisibility(View.GONE);

            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String scalelowTmp = et4ma.getText().toString();
                    String scalehightTmp = et20ma.getText().toString();

                    // Empty or "N/A" scale values are refused here, before the dialog is shown,
                    // because saveAnalogData parses both fields as floats.
                    if (TextUtils.isEmpty(scalelowTmp) || scalelowTmp.equals("N/A")) {
                        Toast.makeText(OutputSettingsActivity.this, OutputSettingsActivity.this.getResources().getString(R.string.outputsettingactivity_4maalue), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(scalehightTmp) || scalehightTmp.equals("N/A")) {
                        Toast.makeText(OutputSettingsActivity.this, OutputSettingsActivity.this.getResources().getString(R.string.outputsettingactivity_20mavalue), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mProgressDlg.show();
                    OutputSettingsActivity.this.saveAnalogData();
                }
            });
        }

        // Position 0 locks the scale fields and requests read 60. The callback's case 60 then
        // fills them from MaxFlow and closes the dialog. Any other position unlocks them, restores
        // the stored scale, and shows Save only for a logged-in user.
        spinner_signal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    et4ma.setEnabled(false);
                    et20ma.setEnabled(false);
                    et4ma.setBackground(getResources().getDrawable(R.drawable.app_et_focus_bg));
                    et20ma.setBackground(getResources().getDrawable(R.drawable.app_et_focus_bg));
                    // This shows 0.0 only until the reply to read 60 fills in the range derived
                    // from MaxFlow.
                    et4ma.setText("0.0");
                    mProgressDlg.show();
                    MyApplication.MAINACTIVITY.doReadMsg(60, true);
                } else {
                    et4ma.setEnabled(true);
                    et20ma.setEnabled(true);
                    et4ma.setBackground(getResources().getDrawable(R.drawable.app_et_bg));
                    et20ma.setBackground(getResources().getDrawable(R.drawable.app_et_bg));
                    et4ma.setText("" + SensorData.OutputSettings_Data.ScaleLow);
                    et20ma.setText("" + SensorData.OutputSettings_Data.ScaleHigh);

                    if (SpUtil.getLoginInfo()) {
                        btnSave.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Installs the single callback that MainActivity uses to report result codes to this screen.
     * Every code returns false except 36, which re-sends the analog settings and returns true.
     */
    private void initData() {
        MyApplication.MAINACTIVITY.mIUpdateMisc = new MainActivity.IUpdateUI() {
            @Override
            public boolean updateUI(Integer msg) {
                switch (msg) {
                    // Code 36 sends the analog scaling and pulse writes again from the current
                    // field values, with no empty-field check.
                    case 36:
                        saveAnalogData();
                        return true;
                    // Code 60 answers the read requested by signal position 0. The range is
                    // -MaxFlow..MaxFlow when bidirectional and 0..MaxFlow otherwise.
                    case 60:
                        mProgressDlg.dismiss();
                        if (SensorData.SYS_INFO_DATA.BDIRECTION == 1) {
                            et4ma.setText("-" + SensorData.Flow_Settings_Data.MaxFlow);
                            et20ma.setText(SensorData.Flow_Settings_Data.MaxFlow);
                        } else {
                            et4ma.setText("0");
                            et20ma.setText(SensorData.Flow_Settings_Data.MaxFlow);
                        }
                        break;
                    // Each of the four read results builds its panel and dismisses the dialog. The
                    // analog and M-Bus-with-analog results also set mAnalog so that a later
                    // write-end updates the cached scale.
                    case CommandTypes.SET_OUTPUTSETTINGS_R_VAGetScalling:
                        setAnalog(true);
                        mAnalog = true;
                        mProgressDlg.dismiss();
                        break;
                    case CommandTypes.SET_OUTPUTSETTINGS_R_GetModBusSetting:
                        setModBus();
                        mProgressDlg.dismiss();
                        break;
                    case CommandTypes.SET_OUTPUTSETTINGS_R_GetMBusSetting:
                        setMBus(true);
                        mProgressDlg.dismiss();
                        break;
                    case CommandTypes.SET_OUTPUTSETTINGS_R_MBUSAnalog:
                        setMBusAanalog();
                        mAnalog = true;
                        mProgressDlg.dismiss();
                        break;
                    // The three error cases show a toast only if the dialog was still open, so an
                    // error arriving after the dialog has closed is not shown.
                    case CommandTypes.ERROR_FOR_READ:
                        if (mProgressDlg.isShowing()) {
                            mProgressDlg.dismiss();
                            Toast.makeText(OutputSettingsActivity.this, OutputSettingsActivity.this.getResources().getString(R.string.ERROR_FOR_READ), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case CommandTypes.ERROR_FOR_WRITE:
                        if (mProgressDlg.isShowing()) {
                            mProgressDlg.dismiss();
                            Toast.makeText(OutputSettingsActivity.this, OutputSettingsActivity.this.getResources().getString(R.string.ERROR_FOR_WRITE), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case CommandTypes.ERROR_FOR_CONNETION:
                        if (mProgressDlg.isShowing()) {
                            mProgressDlg.dismiss();
                            Toast.makeText(OutputSettingsActivity.this, OutputSettingsActivity.this.getResources().getString(R.string.ERROR_FOR_CONNECTTION), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // After a successful write, the typed 4 mA and 20 mA values become the stored
                    // ScaleLow/ScaleHigh. The spinner listener and setAnalog read these values
                    // later, so reopening the panel shows what was written.
                    case CommandTypes.SET_W_OUTPUTANALOG_End:
                        if (mProgressDlg.isShowing()) {
                            mProgressDlg.dismiss();
                            if (mAnalog) {
                                SensorData.OutputSettings_Data.ScaleLow = Float.parseFloat(et4ma.getText().toString());
                                SensorData.OutputSettings_Data.ScaleHigh = Float.parseFloat(et20ma.getText().toString());
                            }
                            Toast.makeText(OutputSettingsActivity.this, OutputSettingsActivity.this.getResources().getString(R.string.FOR_WRITE_TIP), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Selects the spinner entry for the stored pulses per unit: 1 selects 0, 10
                    // selects 1 and 100 selects 2. Any other value leaves the selection as it was.
                    case CommandTypes.SET_OUTPUTSETTINGS_R_GetPulsSetting:
                        switch (SensorData.OutputSettings_Data.PulsePerUnit) {
                            case 1:
                                spinner_pulseperunit.setSelection(0, true);
                                break;
                            case 10:
                                spinner_pulseperunit.setSelection(1, true);
                                break;
                            case 100:
                                spinner_pulseperunit.setSelection(2, true);
                                break;
                        }
                        break;
                }
                return false;
            }
        };
    }

    /**
     * A fresh option board read is requested on every resume. The dialog already exists at this
     * point because onCreate created it.
     */
    @Override
    protected void onResume() {
        MyApplication.MAINACTIVITY.doReadMsg(CommandTypes.SET_OUTPUTSETTINGS_R_GET_OPTION_BOARD_INFO, true);
        mProgressDlg.show();
        super.onResume();
    }

    /**
     * Builds the Modbus panel. It fills the address, baud rate, parity and stop-bit controls from
     * SensorData.OutputSettings_Data and installs a Save listener that writes
     * SensorData.MODBUS_DRIVER_SETTING.
     */
    private void setModBus() {
        tlAnalog.setVisibility(View.GONE);
        tlMBus.setVisibility(View.GONE);
        tlModBus.setVisibility(View.VISIBLE);

        initSaveButton();

        modbusdeviceaddress.setText(SensorData.OutputSettings_Data.DeviceAddress);

        ArrayAdapter<CharSequence> baudrateAdapter;
        // Sensor types 6 and 4 use separate baud rate and stop-bit arrays, and their stored baud
        // index is offset by 2 relative to the spinner.
        if ((SensorType.SensorType == 6) || (SensorType.SensorType == 4)) {
            baudrateAdapter = ArrayAdapter.createFromResource(this, R.array.act_outputsettings_spinner_baudrate418_data, android.R.layout.simple_spinner_item);
        } else {
            baudrateAdapter = ArrayAdapter.createFromResource(this, R.array.act_outputsettings_spinner_baudrate1_data, android.R.layout.simple_spinner_item);
        }
        modbusbaudrate.setAdapter(baudrateAdapter);

        ArrayAdapter<CharSequence> bitsAdapter;
        if ((SensorType.SensorType == 6) || (SensorType.SensorType == 4)) {
            bitsAdapter = ArrayAdapter.createFromResource(this, R.array.act_outputsettings_spinner_startorstop418_data, android.R.layout.simple_spinner_item);
        } else {
            bitsAdapter = ArrayAdapter.createFromResource(this, R.array.act_outputsettings_spinner_startorstop_data, android.R.layout.simple_spinner_item);
        }
        modbusstopbit.setAdapter(bitsAdapter);

        // The stored ParityAndBit code maps to a (stop bit, parity) pair of positions: "0" to
        // (0,2), "1" to (0,0), "2" to (1,1) and "3" to (0,1). Any other code leaves both spinners
        // unchanged. The Save listener reverses this table.
        switch (SensorData.OutputSettings_Data.ParityAndBit) {
            case "0":
                modbusstopbit.setSelection(0);
                modbusparity.setSelection(2);
                break;
            case "1":
                modbusstopbit.setSelection(0);
                modbusparity.setSelection(0);
                break;
            case "2":
                modbusstopbit.setSelection(1);
                modbusparity.setSelection(1);
                break;
            case "3":
                modbusstopbit.setSelection(0);
                modbusparity.setSelection(1);
                break;
        }

        // For types 6 and 4 a stored index of 5 selects position 3, and indexes below 2 are
        // clamped to position 0. An index past the end of the list selects the last entry.
        int baudrate = SensorData.OutputSettings_Data.Baudrate;
        if ((SensorType.SensorType == 6) || (SensorType.SensorType == 4)) {
            baudrate = baudrate - 2;
            if (baudrate < 0) {
                baudrate = 0;
            }
        }

        if (baudrate < modbusbaudrate.getCount()) {
            modbusbaudrate.setSelection(baudrate);
        } else {
            modbusbaudrate.setSelection(modbusbaudrate.getCount() - 1);
        }

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reverses the offset applied when loading: for types 6 and 4, position 3 is
                // written back as baud index 5.
                int baudratePos = modbusbaudrate.getSelectedItemPosition();
                int parityFraming = 0;
                if ((SensorType.SensorType == 6) || (SensorType.SensorType == 4)) {
                    baudratePos += 2;
                }

                // Parity positions 0 and 2 accept only stop-bit position 0, which gives codes 1
                // and 0. Parity position 1 gives code 3 for stop bit 0 and code 2 for stop bit 1.
                int pos = modbusparity.getSelectedItemPosition();
                if (pos == 0) {
                    int bitpos = modbusstopbit.getSelectedItemPosition();
                    if (bitpos == 0) {
                        parityFraming = 1;
                    } else {
                        Toast.makeText(OutputSettingsActivity.this, OutputSettingsActivity.this.getResources().getString(R.string.outputsettingactivity_setbusttip1), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (pos == 1) {
                    int bitpos = modbusstopbit.getSelectedItemPosition();
                    if (bitpos == 0) {
                        parityFraming = 3;
                    } else if (bitpos == 1) {
                        parityFraming = 2;
                    }
                } else if (pos == 2) {
                    int bitpos = modbusstopbit.getSelectedItemPosition();
                    if (bitpos == 0) {
                        parityFraming = 0;
                    } else {
                        Toast.makeText(OutputSettingsActivity.this, OutputSettingsActivity.this.getResources().getString(R.string.outputsettingactivity_setbusttip3), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                String modbusAddress = modbusdeviceaddress.getText().toString();
                if (modbusAddress.length() == 0) {
                    Toast.makeText(OutputSettingsActivity.this, OutputSettingsActivity.this.getResources().getString(R.string.outputsettingactivity_setbusttip4), Toast.LENGTH_SHORT).show();
                    return;
                }
                int address = Integer.parseInt(modbusAddress);
                // The slave address must be 1 to 247. Values outside this range, or an empty
                // field, stop the save with the same toast.
                if (address < 1 || address > 247) {
                    Toast.makeText(OutputSettingsActivity.this, OutputSettingsActivity.this.getResources().getString(R.string.outputsettingactivity_setbusttip4), Toast.LENGTH_SHORT).show();
                    return;
                }

                SensorData.MODBUS_DRIVER_SETTING.MB_SlaveAddress = address;
                SensorData.MODBUS_DRIVER_SETTING.MB_BaudrateIndex = baudratePos;
                SensorData.MODBUS_DRIVER_SETTING.MB_ParityFraming = parityFraming;

                // The Modbus values are sent through the SensorData statics assigned just above,
                // so the bundle stays empty.
                Message message = new Message();
                Bundle bundle = new Bundle();
                message.what = CommandTypes.SET_OUTPUTMODBUS_W_All;
                message.setData(bundle);
                MyApplication.MAINACTIVITY.doWriteMsg(message);

                mProgressDlg.show();
            }
        });
    }

    /**
     * Fills the M-Bus fields from SensorData.MBUS_DRIVER_SETTING. When btSave is true, it shows
     * only the M-Bus table and installs the M-Bus-only Save listener.
     */
    private void setMBus(boolean btSave) {
        initSaveButton();

        // Masking with 0xFF shows the signed bytes as 0 to 255, so a stored primary address of -6
        // appears as 250.
        mbusdeviceaddress.setText("" + (SensorData.MBUS_DRIVER_SETTING.PrimaryAddress & 0xFF));
        mbussecondarydeviceaddress.setText("" + SensorData.MBUS_DRIVER_SETTING.IdNumber);
        mbusmanufacturecode.setText(BLECommand.shortToHexStringHighFirst(SensorData.MBUS_DRIVER_SETTING.FactoryCode));
        mbusversion.setText("" + (SensorData.MBUS_DRIVER_SETTING.Version & 0xFF));

        // Baud rates not in the eight-entry table leave the spinner on whatever it currently
        // shows.
        if (SensorData.MBUS_DRIVER_SETTING.Baudrate == 300) {
            mbusbaudrate.setSelection(0);
        } else if (SensorData.MBUS_DRIVER_SETTING.Baudrate == 600) {
            mbusbaudrate.setSelection(1);
        } else if (SensorData.MBUS_DRIVER_SETTING.Baudrate == 1200) {
            mbusbaudrate.setSelection(2);
        } else if (SensorData.MBUS_DRIVER_SETTING.Baudrate == 2400) {
            mbusbaudrate.setSelection(3);
        } else if (SensorData.MBUS_DRIVER_SETTING.Baudrate == 4800) {
            mbusbaudrate.setSelection(4);
        } else if (SensorData.MBUS_DRIVER_SETTING.Baudrate == 9600) {
            mbusbaudrate.setSelection(5);
        } else if (SensorData.MBUS_DRIVER_SETTING.Baudrate == 19200) {
            mbusbaudrate.setSelection(6);
        } else if (SensorData.MBUS_DRIVER_SETTING.Baudrate == 38400) {
            mbusbaudrate.setSelection(7);
        }

        mbusfabricationnumber.setText("" + SensorData.MBUS_DRIVER_SETTING.Fabrication);
        mbusresponsedelay.setText("" + SensorData.MBUS_DRIVER_SETTING.ResponseDelay);
        mbusrecvtimeout.setText("" + SensorData.MBUS_DRIVER_SETTING.ReceiveTimeout);
        mbusresponsetimeout.setText("" + SensorData.MBUS_DRIVER_SETTING.ResponseTimeout);

        if (btSave) {
            tlAnalog.setVisibility(View.GONE);
            tlMBus.setVisibility(View.VISIBLE);
            tlModBus.setVisibility(View.GONE);

            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The validation and storage match the combined listener in setMBusAanalog.
                    // Values are committed field by field, and the address range is 1 to 250.
                    String tmp = mbusdeviceaddress.getText().toString();
                    if (tmp.length() == 0) {
                        Toast.makeText(OutputSettingsActivity.this, OutputSettingsActivity.this.getResources().getString(R.string.act_outputsettings_deviceaddress_range), Toast.LENGTH_SHORT).show();
                        return;
                    } else if ((Integer.parseInt(tmp) < 1) || (Integer.parseInt(tmp) > 250)) {
                        Toast.makeText(OutputSettingsActivity.this, OutputSettingsActivity.this.getResources().getString(R.string.act_outputsettings_deviceaddress_range), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    SensorData.MBUS_DRIVER_SETTING.PrimaryAddress = (byte) Integer.parseInt(tmp);
                    tmp = mbussecondarydeviceaddress.getText().toString();
                    if (tmp.length() == 0) {
                        Toast.makeText(OutputSettingsActivity.this, OutputSettingsActivity.this.getResources().getString(R.string.act_outputsettings_secondarydeviceaddress_tip), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    SensorData.MBUS_DRIVER_SETTING.IdNumber = Integer.parseInt(tmp);
                    tmp = mbusmanufacturecode.getText().toString();
                    if (tmp.length() == 0) {
                        Toast.makeText(OutputSettingsActivity.this, OutputSettingsActivity.this.getResources().getString(R.string.act_outputsettings_secondarydeviceaddress_tip), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The manufacturer code is parsed in base 16 so that it matches the hex text
                    // that setMBus displays.
                    SensorData.MBUS_DRIVER_SETTING.FactoryCode = (short) Integer.parseInt(tmp, 16);
                    tmp = mbusversion.getText().toString();
                    if (tmp.length() == 0) {
                        Toast.makeText(OutputSettingsActivity.this, OutputSettingsActivity.this.getResources().getString(R.string.act_outputsettings_mbusversion_range), Toast.LENGTH_SHORT).show();
                        return;
                    } else if ((Integer.parseInt(tmp) < 0x00) || (Integer.parseInt(tmp) > 0xFF)) {
                        Toast.makeText(OutputSettingsActivity.this, OutputSettingsActivity.this.getResources().getString(R.string.act_outputsettings_mbusversion_range), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The version is accepted as 0 to 255. After the byte cast, 200 is stored as
                    // -56, and the 0xFF mask in setMBus shows 200 again.
                    SensorData.MBUS_DRIVER_SETTING.Version = (byte) Integer.parseInt(tmp);
                    if (mbusbaudrate.getSelectedItemPosition() == 0) {
                        SensorData.MBUS_DRIVER_SETTING.Baudrate = 300;
                    } else if (mbusbaudrate.getSelectedItemPosition() == 1) {
                        SensorData.MBUS_DRIVER_SETTING.Baudrate = 600;
                    } else if (mbusbaudrate.getSelectedItemPosition() == 2) {
                        SensorData.MBUS_DRIVER_SETTING.Baudrate = 1200;
                    } else if (mbusbaudrate.getSelectedItemPosition() == 3) {
                        SensorData.MBUS_DRIVER_SETTING.Baudrate = 2400;
                    } else if (mbusbaudrate.getSelectedItemPosition() == 4) {
                        SensorData.MBUS_DRIVER_SETTING.Baudrate = 4800;
                    } else if (mbusbaudrate.getSelectedItemPosition() == 5) {
                        SensorData.MBUS_DRIVER_SETTING.Baudrate = 9600;
                    } else if (mbusbaudrate.getSelectedItemPosition() == 6) {
                        SensorData.MBUS_DRIVER_SETTING.Baudrate = 19200;
                    } else if (mbusbaudrate.getSelectedItemPosition() == 7) {
                        SensorData.MBUS_DRIVER_SETTING.Baudrate = 38400;
                    }

                    tmp = mbusfabricationnumber.getText().toString();
                    if (tmp.length() == 0) {
                        Toast.makeText(OutputSettingsActivity.this, OutputSettingsActivity.this.getResources().getString(R.string.act_outputsettings_fabricationnumber_tip), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    SensorData.MBUS_DRIVER_SETTING.Fabrication = Integer.parseInt(tmp);
                    tmp = mbusresponsedelay.getText().toString();
                    if (tmp.length() == 0) {
                        Toast.makeText(OutputSettingsActivity.this, OutputSettingsActivity.this.getResources().getString(R.string.act_outputsettings_responsedelay_tip), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    SensorData.MBUS_DRIVER_SETTING.ResponseDelay = Short.parseShort(tmp);
                    tmp = mbusrecvtimeout.getText().toString();
                    if (tmp.length() == 0) {
                        Toast.makeText(OutputSettingsActivity.this, OutputSettingsActivity.this.getResources().getString(R.string.act_outputsettings_receivetimeout_tip), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    SensorData.MBUS_DRIVER_SETTING.ReceiveTimeout = Short.parseShort(tmp);
                    tmp = mbusresponsetimeout.getText().toString();
                    if (tmp.length() == 0) {
                        Toast.makeText(OutputSettingsActivity.this, OutputSettingsActivity.this.getResources().getString(R.string.act_outputsettings_responsetimeout_tip), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    SensorData.MBUS_DRIVER_SETTING.ResponseTimeout = Short.parseShort(tmp);
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    // Only the M-Bus write-all command is sent here; no analog writes go out on
                    // this path.
                    message.what = CommandTypes.SET_OUTPUTMBUS_W_All;
                    message.setData(bundle);
                    MyApplication.MAINACTIVITY.doWriteMsg(message);

                    mProgressDlg.show();
                }
            });
        }
    }
}
