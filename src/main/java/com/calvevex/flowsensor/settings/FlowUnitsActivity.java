/*
 * Lets the user view and change a sensor's flow, pressure, consumption and temperature units over
 * the app's BLE link, going through the shared MainActivity held in MyApplication. Each time the
 * screen resumes it issues a read and shows a progress dialog. The MainActivity.IUpdateUI handler
 * installed in initData receives each reply and either fills in the radio groups or sends the next
 * write. A save starts a chain of writes (flow, then pressure and/or temperature when those apply,
 * then consumption), each sent only after the previous write reports its end, and may finish by
 * reading command 60 and rewriting the analog output scaling. The checked position of each radio
 * group is used directly as an index into the code tables and the string switches.
 */
package com.calvevex.flowsensor.settings;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.calvevex.flowsensor.utils.app.SpUtil;
import com.calvevex.flowsensor.widget.CustomDialog;
import com.calvevex.flowsensor.widget.MyRadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * One MyRadioGroup per unit kind; because a checked button's position indexes the code tables
 * directly, the button order in the layout has to stay in step with flowUnitTable, pressureTable,
 * ConsumptionUnitTable and the switches in initData and the update handler.
 */
public class FlowUnitsActivity  extends BaseActivity {
    /**
     * The checked index picks the code from flowUnitTable on save, and each change of it decides
     * which consumption units stay selectable.
     */
    @BindView(R.id.rbflowunit)
    MyRadioGroup rbflowunit;
    @BindView(R.id.rbpressureunit)
    MyRadioGroup rbpressureunit;
    @BindView(R.id.rbconsumptionunit)
    MyRadioGroup rbconsumptionunit;
    /**
     * The checked index plus one is sent as the temperature value, so index 0 sends "1" and index
     * 1 sends "2".
     */
    @BindView(R.id.rbtempunit)
    MyRadioGroup rbtempunit;

    /**
     * Hidden in onCreate when no login is stored, which leaves the screen read-only.
     */
    @BindView(R.id.btn_save)
    Button bSave;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * Label and arrow of the flow section's expand control; the arrow's tag records whether the
     * extra rows are currently shown.
     */
    @BindView(R.id.tvflowunitsshow)
    TextView tvflowunitsshow ;
    @BindView(R.id.ivflowunitsshow)
    ImageView ivflowunitsshow ;

    @BindView(R.id.tvconsumptionnunitsshow)
    TextView tvconsumptionnunitsshow ;
    @BindView(R.id.ivconsumptionnunitsshow)
    ImageView ivconsumptionnunitsshow ;

    @BindView(R.id.tvpressureunitsshow)
    TextView tvpressureunitsshow ;
    @BindView(R.id.ivpressureunitsshow)
    ImageView ivpressureunitsshow ;

    /**
     * Device codes in the order of the flow radio buttons; on save the code is turned into a hex
     * string with BLECommand.byteToHexString, and after the writes it also indexes
     * SensorData.UnitTable.
     */
    private int[]  flowUnitTable ={
            0x0e,                // m³/h
            0x0f,                // m³/min
            0x12,                // cfm
            0x10,                // l/min
            0x11,                // l/s
            0x34,                // kg/h
            0x35,                // kg/min
            0x2e,                // kg/s
            0x75,                // t/h
            0x76,                // lb/h
            0x13,                // Nm³/h
            0x14,                // Nm³/min
            0x17,                // Ncfm
            0x15,                // Nl/min
            0x16                 // Nl/s
    };

    private String[]  temperatureTable ={
            "01",                // °C
            "02",                // °F
    };

    /**
     * Index order (bar 0, psi 1, kPa 2, MPa 3) matches the pressure switch in initData, so a read
     * unit and a written code use the same position.
     */
    private String[]  pressureTable ={
            "26",                // bar
            "27",                // psi
            "23",                // kPa
            "24",                // MPa
    };
    /**
     * Index order matches the consumption switches in the update handler and the indices used by
     * the flow-to-consumption mapping, e.g. index 6 is Nm³ and sends "1B".
     */
    private String[]  ConsumptionUnitTable ={
            "18",           // m³
            "19",           // l
            "1A",           // cf
            "2F",           // kg
            "77",           // t
            "78",           // lb
            "1B",           // Nm³
            "1C",           // Nl
            "1D",           // Ncf
    };

    /**
     * Each stays -1 when the device's unit string matches no case, and that -1 is then passed to
     * setRadioButtonChecked; pressure starts at 0, so an unmatched pressure string selects the
     * first button, bar.
     */
    private int mFlowunitIndex = -1;
    private int mPressureunitIndex = 0;
    private int mConsumptionnunitIndex = -1;
    private int mTempnunitIndex = -1;

    /**
     * Set only when this screen sends the analog scaling write after command 60, so the summary
     * alert appears for that write and is cleared once shown.
     */
    boolean mShowTip=false;
    // progress dialog shown while reading or writing
    private CustomDialog mProgressDlg;
    /**
     * Builds the screen, then turns it read-only when SpUtil reports no login.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_flowunit);
        // Must run before initView and initData, since both use the @BindView fields.
        ButterKnife.bind(this);
        
        initView();
        initData();

        // Without a login the only-read banner is shown, Save is removed and every group is
        // disabled, so no write chain can start from here.
        if (!SpUtil.getLoginInfo()) {
            findViewById(R.id.ll_onlyread).setVisibility(View.VISIBLE);
            bSave.setVisibility(View.GONE);
            rbflowunit.enableAllRadioButtons(false);
            rbpressureunit.enableAllRadioButtons(false);
            rbconsumptionunit.enableAllRadioButtons(false);
            rbtempunit.enableAllRadioButtons(false);
        }
    }

    /**
     * Restricts the selectable units by gas type and sensor type, wires the three expand/collapse
     * arrows and the Save button, and registers the flow listener that filters consumption units.
     */
    private void initView() {
        // For gas type 12 only flow buttons 5, 8 and 9 stay enabled, which the flowUnitTable
        // comments list as kg/h, t/h and lb/h; every other button is greyed with btn_press_color.
        // The sensor-type checks further down run afterwards and can disable more.
        if(SensorData.Flow_Settings_Data.GasTypeIndex==12) {
            List<RadioButton> rbs = rbflowunit.getAllRButtons();
            for(int n=0; n<rbs.size(); n++)
            {
                if(n==5 || n==8 || n==9) {
                    rbs.get(n).setEnabled(true);
                    rbs.get(n).setTextColor(Color.parseColor("#1A1618"));
                }
                else {
                    rbs.get(n).setEnabled(false);
                    rbs.get(n).setTextColor(getResources().getColor(R.color.btn_press_color));
                }
            }
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Toggles the extra flow rows; when shown, the former bottom-row buttons get the centre
        // background so the rounded bottom corners stay on the lowest visible row, and collapsing
        // restores the rounded ones.
        ivflowunitsshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty tag means collapsed, so this branch expands and stores "show";
                // the else branch collapses and clears the tag back to "".
                if(ivflowunitsshow.getTag()==null || ivflowunitsshow.getTag().toString().length()==0)
                {
                    ivflowunitsshow.setImageResource(R.drawable.ic_up_arrow);
                    tvflowunitsshow.setText(getResources().getString(R.string.show_less));
                    ivflowunitsshow.setTag("show");
                    findViewById(R.id.trFlowUnit1).setVisibility(View.VISIBLE);
                    findViewById(R.id.trFlowUnit2).setVisibility(View.VISIBLE);
                    findViewById(R.id.tvflowunit1).setVisibility(View.VISIBLE);
                    findViewById(R.id.tvflowunit2).setVisibility(View.VISIBLE);

                    // Only sensor type 1 swaps the background of rbflowunitright2 between rounded
                    // and centre.
                    if(SensorType.SensorType==1)
                        findViewById(R.id.rbflowunitright2).setBackground(getResources().getDrawable(R.drawable.selector_list_item_rightbootomround));
                    findViewById(R.id.trFlowUnit3).setVisibility(View.VISIBLE);
                    findViewById(R.id.tvflowunit3).setVisibility(View.VISIBLE);
                    findViewById(R.id.trFlowUnit4).setVisibility(View.VISIBLE);
                    findViewById(R.id.tvflowunit4).setVisibility(View.VISIBLE);
                    findViewById(R.id.rbflowunitleft).setBackground(getResources().getDrawable(R.drawable.selector_list_item_center));
                    findViewById(R.id.rbflowunitright).setBackground(getResources().getDrawable(R.drawable.selector_list_item_center));
                }
                else
                {
                    ivflowunitsshow.setImageResource(R.drawable.ic_down_arrow);
                    ivflowunitsshow.setTag("");
                    tvflowunitsshow.setText(getResources().getString(R.string.show_more));
                    findViewById(R.id.trFlowUnit1).setVisibility(View.GONE);
                    findViewById(R.id.trFlowUnit2).setVisibility(View.GONE);
                    findViewById(R.id.tvflowunit1).setVisibility(View.GONE);
                    findViewById(R.id.tvflowunit2).setVisibility(View.GONE);
                    if(SensorType.SensorType==1)
                        findViewById(R.id.rbflowunitright2).setBackground(getResources().getDrawable(R.drawable.selector_list_item_center));
                    findViewById(R.id.trFlowUnit3).setVisibility(View.GONE);
                    findViewById(R.id.tvflowunit3).setVisibility(View.GONE);
                    findViewById(R.id.trFlowUnit4).setVisibility(View.GONE);
                    findViewById(R.id.tvflowunit4).setVisibility(View.GONE);
                    findViewById(R.id.rbflowunitleft).setBackground(getResources().getDrawable(R.drawable.selector_list_item_leftbootomround));
                    findViewById(R.id.rbflowunitright).setBackground(getResources().getDrawable(R.drawable.selector_list_item_rightbootomround));
                }
            }
        });

        // Type 2 always shows the pressure and temperature sections; type 6 shows each one only
        // when the matching MONITOR_DATA flag is set. Other types leave them as the layout has
        // them.
        if(SensorType.SensorType == 2) {
            findViewById(R.id.llpressure).setVisibility(View.VISIBLE) ;
            findViewById(R.id.lltempunit).setVisibility(View.VISIBLE) ;
        }
        else if(SensorType.SensorType == 6) {
            if(SensorData.MONITOR_DATA.Show418PressureMonitor)
                findViewById(R.id.llpressure).setVisibility(View.VISIBLE) ;
            if(SensorData.MONITOR_DATA.ShowTempMonitor)
                findViewById(R.id.lltempunit).setVisibility(View.VISIBLE) ;
        }

        // Same tag-driven expand/collapse as the flow section, for the single extra pressure row.
        ivpressureunitsshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ivpressureunitsshow.getTag()==null || ivpressureunitsshow.getTag().toString().length()==0)
                {
                    ivpressureunitsshow.setImageResource(R.drawable.ic_up_arrow);
                    tvpressureunitsshow.setText(getResources().getString(R.string.show_less));
                    ivpressureunitsshow.setTag("show");
                    findViewById(R.id.trpressureunit1).setVisibility(View.VISIBLE);
                    findViewById(R.id.tvpressureunit1).setVisibility(View.VISIBLE);
                    findViewById(R.id.rbpressureunitleft).setBackground(getResources().getDrawable(R.drawable.selector_list_item_center));
                    findViewById(R.id.rbpressureunitright).setBackground(getResources().getDrawable(R.drawable.selector_list_item_center));
                }
                else
                {

                    ivpressureunitsshow.setImageResource(R.drawable.ic_down_arrow);
                    ivpressureunitsshow.setTag("");
                    tvpressureunitsshow.setText(getResources().getString(R.string.show_more));
                    findViewById(R.id.trpressureunit1).setVisibility(View.GONE);
                    findViewById(R.id.tvpressureunit1).setVisibility(View.GONE);
                    findViewById(R.id.rbpressureunitleft).setBackground(getResources().getDrawable(R.drawable.selector_list_item_leftbootomround));
                    findViewById(R.id.rbpressureunitright).setBackground(getResources().getDrawable(R.drawable.selector_list_item_rightbootomround));
                }
            }
        });

        // Same expand/collapse logic for the two extra consumption rows.
        ivconsumptionnunitsshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ivconsumptionnunitsshow.getTag()==null || ivconsumptionnunitsshow.getTag().toString().length()==0)
                {
                    ivconsumptionnunitsshow.setImageResource(R.drawable.ic_up_arrow);
                    tvconsumptionnunitsshow.setText(getResources().getString(R.string.show_less));
                    ivconsumptionnunitsshow.setTag("show");
                    findViewById(R.id.trconsumptionunit1).setVisibility(View.VISIBLE);
                    findViewById(R.id.tvconsumptionunit1).setVisibility(View.VISIBLE);
                    findViewById(R.id.trconsumptionunit2).setVisibility(View.VISIBLE);
                    findViewById(R.id.tvconsumptionunit2).setVisibility(View.VISIBLE);
                    findViewById(R.id.rbconsumptionunitleft).setBackground(getResources().getDrawable(R.drawable.selector_list_item_center));
                    findViewById(R.id.rbconsumptionunitright).setBackground(getResources().getDrawable(R.drawable.selector_list_item_center));
                }
                else
                {
                    ivconsumptionnunitsshow.setImageResource(R.drawable.ic_down_arrow);
                    ivconsumptionnunitsshow.setTag("");
                    tvconsumptionnunitsshow.setText(getResources().getString(R.string.show_more));
                    findViewById(R.id.trconsumptionunit1).setVisibility(View.GONE);
                    findViewById(R.id.tvconsumptionunit1).setVisibility(View.GONE);
                    findViewById(R.id.trconsumptionunit2).setVisibility(View.GONE);
                    findViewById(R.id.tvconsumptionunit2).setVisibility(View.GONE);
                    findViewById(R.id.rbconsumptionunitleft).setBackground(getResources().getDrawable(R.drawable.selector_list_item_leftbootomround));
                    findViewById(R.id.rbconsumptionunitright).setBackground(getResources().getDrawable(R.drawable.selector_list_item_rightbootomround));
                }
            }
        });
        // With these tags preset, the first tap on the consumption or pressure arrow takes the
        // collapse branch; the flow arrow has no tag, so its first tap expands.
        ivconsumptionnunitsshow.setTag("show");
        ivpressureunitsshow.setTag("show");

        // Starts the write chain with the flow unit; the remaining writes are sent from the update
        // handler as each end message arrives.
        bSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int flowUnitIndex = rbflowunit.getRadioButtonChecked();
                // The checked index must be in 0..14, e.g. index 5 (kg/h) sends the code 0x34.
                // With no flow unit checked nothing is written.
                if (flowUnitIndex < 0) {
                    return;
                }
                // The int code becomes the hex string carried under the "flowunit" key, so index 5
                // sends the string made from 0x34.
                String flowUnitCode = BLECommand.byteToHexString(flowUnitTable[flowUnitIndex]);
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("flowunit", flowUnitCode);
                message.what = CommandTypes.SET_FLOWUNITS_W_SetFlowUnits;
                message.setData(bundle);
                // Only queues the write through MainActivity; success arrives later as
                // SET_FLOWUNITS_W_End in updateUI.
                MyApplication.MAINACTIVITY.doWriteMsg(message);

                // The dialog stays up until the chain ends, an end branch dismisses it, or an
                // error case closes it.
                mProgressDlg.show();
            }
        });

        // Maps the chosen flow unit to the consumption units that fit it; the first entry of the
        // list is also checked automatically. A flow index matching no branch, such as -1, leaves
        // the list empty and disables every consumption button.
        rbflowunit.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {

                // Flow indices 0/1 give m³ (0), 2 gives cf (2), 5–7 give kg (3), 8 gives t (4), 9
                // gives lb (5), 10/11 give Nm³ (6), 12 gives Ncf (8), while 3/4 and 13/14 enable
                // two units each.
                int index = rbflowunit.getRadioButtonChecked();
                List<Integer> enableList = new ArrayList<>();
                if(index==0 || index==1) {
                    enableList.add(0);
                }
                else if(index==3 || index==4) {
                    // Only the order differs by sensor type: on types 4 and 6, l/min or l/s checks
                    // m³ (0) and also enables l (1); on other types l (1) is checked and m³ stays
                    // enabled.
                    if(SensorType.SensorType==4 || SensorType.SensorType==6) {
                        enableList.add(0);
                        enableList.add(1);
                    }
                    else {
                        enableList.add(1);
                        enableList.add(0);
                    }
                }
                else if(index==13 || index==14){
                    if(SensorType.SensorType==4 || SensorType.SensorType==6) {
                        enableList.add(6);
                        enableList.add(7);
                    }
                    else {
                        enableList.add(7);
                        enableList.add(6);
                    }
                } 
                else if(index==2) {
                    enableList.add(2);
                }
                else if(index==7 || index==6 || index==5) {
                    enableList.add(3);
                }
                else if(index==8) {
                    enableList.add(4);
                }
                else if(index==9) {
                    enableList.add(5);
                }
                else if(index==10 || index==11) {
                    enableList.add(6);
                }
                else if(index==12) {
                    enableList.add(8);
                }
                // Recomputed on every flow change, so a consumption unit checked earlier can end
                // up disabled once the flow unit changes.
                enableConsumptionRadioButtons(enableList);
            }
        });

        // Types 1 and 3 grey out the t and lb consumption buttons and the t/h and lb/h flow
        // buttons, matched by their shown text, ignoring case.
        if(SensorType.SensorType == 1 || SensorType.SensorType == 3) {
            List<RadioButton> rbs = rbconsumptionunit.getAllRButtons();
            for(RadioButton rb : rbs) {
                if(rb.getText().toString().compareToIgnoreCase("t")==0 || rb.getText().toString().compareToIgnoreCase("lb")==0)
                {
                    rb.setEnabled(false);
                    rb.setTextColor(getResources().getColor(R.color.btn_press_color));
                }
            }
            rbs = rbflowunit.getAllRButtons();
            for(RadioButton rb : rbs) {
                if(rb.getText().toString().compareToIgnoreCase("t/h")==0 || rb.getText().toString().compareToIgnoreCase("lb/h")==0)
                {
                    rb.setTextColor(getResources().getColor(R.color.btn_press_color));
                    rb.setEnabled(false);
                }
            }
        }
        else if(SensorType.SensorType == 4
                || SensorType.SensorType == 6) {
            // Types 4 and 6 also drop t and lb for consumption, and then keep only the flow
            // buttons whose text passes the label checks below.
            List<RadioButton> rbs = rbconsumptionunit.getAllRButtons();
            for(RadioButton rb : rbs) {
                if(rb.getText().toString().compareToIgnoreCase("t")==0 || rb.getText().toString().compareToIgnoreCase("lb")==0) {
                    rb.setEnabled(false);
                    rb.setTextColor(getResources().getColor(R.color.btn_press_color));
                }
            }
            // In the else-if, a flow button is disabled when its text equals none of the listed
            // labels; Nm³/h is matched as a substring, so any label containing it stays enabled.
            rbs = rbflowunit.getAllRButtons();
            for (RadioButton rb : rbs) {
                if (rb.getText().toString().equals("m3/h") && SensorType.SensorType != 4 && SensorType.SensorType != 6) {
                    rb.setTextColor(getResources().getColor(R.color.btn_press_color));
                    rb.setEnabled(false);
                }
                else if(!rb.getText().toString().equals("m3/h")
                        && !rb.getText().toString().equals("l/min")
                        && !rb.getText().toString().equals("cfm")
                        && !rb.getText().toString().equals("kg")
                        && !rb.getText().toString().equals("kg/h")
                        && rb.getText().toString().indexOf("Nm³/h")<0
                        && !rb.getText().toString().equals("Nl/min")
                        && !rb.getText().toString().equals("Ncfm")
                        && !rb.getText().toString().equals(" Nl/s")
                )
                {
                    rb.setTextColor(getResources().getColor(R.color.btn_press_color));
                    rb.setEnabled(false);
                }
            }
        }
    }

    /**
     * Enables each consumption button whose position is in enableList and disables and greys the
     * rest. When a position matches the list's first entry and the list has at most two entries,
     * that button is also checked. Example: list [1,0] checks l (position 1) and only enables m³
     * (position 0).
     */
    private void enableConsumptionRadioButtons(List<Integer> enableList)
    {
        List<RadioButton> rbs = rbconsumptionunit.getAllRButtons();
        for(int n=0; n<rbs.size(); n++) {
            RadioButton rb = rbs.get(n);
            boolean bHit = false;
            for(int m=0; m<enableList.size(); m++)
            {
                if(n==enableList.get(m)) {
                    rb.setEnabled(true);
                    rb.setTextColor(Color.parseColor("#1A1618"));
                    bHit = true;
                    // Later list entries, or lists longer than two, only enable the button, so
                    // exactly one automatic check happens per call.
                    if(enableList.size()>2 || m!=0)
                        break;
                    rb.setChecked(true);
                    break;
                }
            }
            if(bHit)
                continue;
            // Reached only when no list entry matched this position.
            rb.setTextColor(getResources().getColor(R.color.btn_press_color));
            rb.setEnabled(false);
        }
    }

    /**
     * Selects the flow and pressure buttons from the unit strings already in
     * SensorData.MONITOR_DATA, installs the reply handler on MainActivity and creates the progress
     * dialog. Switching on a null String throws NullPointerException, so these strings must be set
     * before the screen opens.
     */
    private void initData() {
        //获取流量单位的index;
        switch (SensorData.MONITOR_DATA.FlowRateUnit) {
            case "m³/h":
                mFlowunitIndex = 0;
                break;
            case "m³/min":
                mFlowunitIndex = 1;
                break;
            case "cfm":
                mFlowunitIndex = 2;
                break;
            case "l/min":
                mFlowunitIndex = 3;
                break;
            case "l/s":
                mFlowunitIndex = 4;
                break;
            case "kg/h":
                mFlowunitIndex = 5;
                break;
            case "kg/min":
                mFlowunitIndex = 6;
                break;
            case "kg/s":
                mFlowunitIndex = 7;
                break;
            case "t/h":
                mFlowunitIndex = 8;
                break;
            case "lb/h":
                mFlowunitIndex = 9;
                break;
            case "Nm³/h":
                mFlowunitIndex = 10;
                break;
            case "Nm³/min":
                mFlowunitIndex = 11;
                break;
            case "Ncfm":
                mFlowunitIndex = 12;
                break;
            case "Nl/min":
                mFlowunitIndex = 13;
                break;
            case "Nl/s":
                mFlowunitIndex = 14;
                break;
        }

        // The flow listener was registered in initView, before this first selection is made.
        rbflowunit.setRadioButtonChecked(mFlowunitIndex);

        // Same condition as the pressure write in the handler: type 2, or type 6 with the pressure
        // monitor shown.
        if(SensorType.SensorType == 2 || (SensorType.SensorType == 6 && SensorData.MONITOR_DATA.Show418PressureMonitor)) {
            //获取压力单位的index;
            switch (SensorData.MONITOR_DATA.PressureUnit) {
                case "bar":
                    mPressureunitIndex = 0;
                    break;
                case "psi":
                    mPressureunitIndex = 1;
                    break;
                case "kPa":
                    mPressureunitIndex = 2;
                    break;
                case "MPa":
                    mPressureunitIndex = 3;
                    break;
            }
            rbpressureunit.setRadioButtonChecked(mPressureunitIndex);
        }

        // Single handler shared through MainActivity.mIUpdateMisc; each write-end message starts
        // the next write, and each read reply fills a group. It stays installed until onDestroy
        // clears it.
        MyApplication.MAINACTIVITY.mIUpdateMisc = new MainActivity.IUpdateUI() {
            @Override
            public boolean updateUI(Integer msg) {
                // without pressure but with temperature, 102 is handled as the temperature unit write
                if(SensorType.SensorType == 6 && SensorData.MONITOR_DATA.Show418PressureMonitor==false && SensorData.MONITOR_DATA.ShowTempMonitor && msg==CommandTypes.SET_FLOWUNITS_W_End)
                    msg = CommandTypes.SET_PRESSUREUNITS_W_End;
                // The switch works on the possibly remapped msg, so on a type-6 sensor with
                // temperature but no pressure, the flow write end goes straight to the temperature
                // write.
                switch (msg) {
                    // Reply to the command 60 read issued after the consumption write. It writes
                    // output index "2" with scaling from 0 to the current MaxFlow and arms
                    // mShowTip.
                    case 60: {
                        String scalehightTmp = SensorData.Flow_Settings_Data.MaxFlow;
                        // MaxFlow must hold a number; Float.valueOf throws NumberFormatException
                        // otherwise.
                        float scalehight = Float.valueOf(scalehightTmp);
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("index", "2");
                        bundle.putFloat("scalelow", 0.0f);
                        bundle.putFloat("scalehight", scalehight);
                        message.what = CommandTypes.SET_W_OUTPUTANALOG_SetScaling;
                        message.setData(bundle);
                        MyApplication.MAINACTIVITY.doWriteMsg(message);
                        mShowTip = true;
                    }
                        break;
                    // The flow write has finished, so the new code is stored in FlowSetting_Params
                    // before the next write goes out.
                    case CommandTypes.SET_FLOWUNITS_W_End: {
                        int unitindex = rbflowunit.getRadioButtonChecked();
                        // Each flowUnitTable value is below 0x80, so the byte cast keeps it
                        // unchanged. The Save handler returned early on a negative index, so a
                        // checked flow button exists here unless the selection changed meanwhile.
                        SensorData.FlowSetting_Params.FlowUnit = (byte) flowUnitTable[unitindex];
                        // With pressure available the next write is pressure, and temperature and
                        // consumption follow through later end messages.
                        if(SensorType.SensorType == 2 || (SensorType.SensorType == 6 && SensorData.MONITOR_DATA.Show418PressureMonitor)) {
                            int pressureIndex = rbpressureunit.getRadioButtonChecked();
                            String pressureCode = pressureTable[pressureIndex];
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("pressure", pressureCode);
                            message.what = CommandTypes.SET_PRESSUREUNITS_W_SetPressureUnits;
                            message.setData(bundle);
                            MyApplication.MAINACTIVITY.doWriteMsg(message);
                            break;
                        } else {
                            // Without pressure the consumption write comes straight after the flow
                            // write; the remapping above catches type 6 with temperature before it
                            // reaches this point.
                            int consumptionIndex = rbconsumptionunit.getRadioButtonChecked();
                            String consumptionCode = ConsumptionUnitTable[consumptionIndex];
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("consumptionunit", consumptionCode);
                            message.what = CommandTypes.SET_CONSUMPTIONUNITS_W_SetConmUnits;
                            message.setData(bundle);
                            MyApplication.MAINACTIVITY.doWriteMsg(message);
                        }
                    }
                        break;
                    // Sends the temperature choice as "index+1" under "temp" through the
                    // other-units command, once pressure is written or once the remapped flow end
                    // arrives.
                    case CommandTypes.SET_PRESSUREUNITS_W_End: {
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("temp", "" + (rbtempunit.getRadioButtonChecked() + 1));
                        message.what = CommandTypes.SET_OTHERUNITS_W_SetOtherUnits;
                        message.setData(bundle);
                        MyApplication.MAINACTIVITY.doWriteMsg(message);
                    }
                        break;
                    // Read reply that ends the load sequence: the consumption button is selected
                    // from the device string, then the dialog is closed.
                    case CommandTypes.SET_CONSUMPTIONUNITS_R_GetConmUnits: {
                        switch (SensorData.MONITOR_DATA.ConsumptionUnit) {
                            case "m³":
                                mConsumptionnunitIndex = 0;
                                break;
                            case "l":
                                mConsumptionnunitIndex = 1;
                                break;
                            case "cf":
                                mConsumptionnunitIndex = 2;
                                break;
                            case "kg":
                                mConsumptionnunitIndex = 3;
                                break;
                            case "t":
                                mConsumptionnunitIndex = 4;
                                break;
                            case "lb":
                                mConsumptionnunitIndex = 5;
                                break;
                            case "Nm³":
                                mConsumptionnunitIndex = 6;
                                break;
                            case "Nl":
                                mConsumptionnunitIndex = 7;
                                break;
                            case "Ncf":
                                mConsumptionnunitIndex = 8;
                                break;
                        }
                        rbconsumptionunit.setRadioButtonChecked(mConsumptionnunitIndex);
                        mProgressDlg.dismiss();
                    }
                        break;
                    // First read reply for types 2 and 6 with pressure or temperature shown. Type
                    // 2 then resolves consumption from the already known MONITOR_DATA string,
                    // while type 6 issues a separate consumption read.
                    case CommandTypes.SET_OTHERUNITS_R_GetOtherUnits: {
                        switch (SensorData.OtherUnits.Temp) {
                            case "°C":
                                mTempnunitIndex = 0;
                                break;
                            case "°F":
                                mTempnunitIndex = 1;
                                break;
                        }
                        rbtempunit.setRadioButtonChecked(mTempnunitIndex);

                        // That consumption read is answered by the
                        // SET_CONSUMPTIONUNITS_R_GetConmUnits case, which closes the dialog.
                        if(SensorType.SensorType != 2)
                            MyApplication.MAINACTIVITY.doReadMsg(CommandTypes.SET_CONSUMPTIONUNITS_R_GetConmUnits, true);
                        else {
                            switch (SensorData.MONITOR_DATA.ConsumptionUnit) {
                                case "m³":
                                    mConsumptionnunitIndex = 0;
                                    break;
                                case "l":
                                    mConsumptionnunitIndex = 1;
                                    break;
                                case "cf":
                                    mConsumptionnunitIndex = 2;
                                    break;
                                case "kg":
                                    mConsumptionnunitIndex = 3;
                                    break;
                                case "t":
                                    mConsumptionnunitIndex = 4;
                                    break;
                                case "lb":
                                    mConsumptionnunitIndex = 5;
                                    break;
                                case "Nm³":
                                    mConsumptionnunitIndex = 6;
                                    break;
                                case "Nl":
                                    mConsumptionnunitIndex = 7;
                                    break;
                                case "Ncf":
                                    mConsumptionnunitIndex = 8;
                                    break;
                            }
                            rbconsumptionunit.setRadioButtonChecked(mConsumptionnunitIndex);
                            mProgressDlg.dismiss();
                        }
                    }
                    break;
                // Temperature written; consumption is sent next, which is the last unit write on
                // the pressure and temperature paths.
                case CommandTypes.SET_OTHERUNITS_W_End:
                {
                    int consumptionIndex = rbconsumptionunit.getRadioButtonChecked();
                    String consumptionCode = ConsumptionUnitTable[consumptionIndex];
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("consumptionunit", consumptionCode);
                    message.what = CommandTypes.SET_CONSUMPTIONUNITS_W_SetConmUnits;
                    message.setData(bundle);
                    MyApplication.MAINACTIVITY.doWriteMsg(message);
                }
                break;
                    // Last step of the longest chain; the alert uses the new FlowRateUnit set in
                    // the consumption-end case, so it reports MaxFlow in the unit just chosen.
                    case CommandTypes.SET_W_OUTPUTANALOG_End:
                        mProgressDlg.dismiss();
                        if(mShowTip) {
                            mShowTip = false;
                            String tip = getResources().getString(R.string.updateoutputtip);
                            // The updateoutputtip string is formatted with a single value, MaxFlow
                            // plus the unit label.
                            tip = String.format(tip, SensorData.Flow_Settings_Data.MaxFlow
                                    + " " + SensorData.MONITOR_DATA.FlowRateUnit);
                            new AlertDialog.Builder(FlowUnitsActivity.this).setCancelable(true)
                                    .setMessage(tip).setPositiveButton("OK", null).show();
                        }
                        break;
                    // Every write path ends here. Boards whose OPT_BOARD_PID is not in
                    // sOPT_BOARD_PIDTips finish with a toast; the others go on to read command 60
                    // and rewrite the analog scaling.
                    case CommandTypes.SET_CONSUMPTIONUNITS_W_End: {
                        if (!SensorType.sOPT_BOARD_PIDTips.contains(SensorData.FlowSetting_Params.OPT_BOARD_PID)) {
                            mProgressDlg.dismiss();
                            Toast.makeText(FlowUnitsActivity.this, getResources().getString(R.string.FOR_WRITE_TIP), Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            // The unit label is looked up by device code, e.g. flow index 5 gives
                            // 0x34, which reads SensorData.UnitTable[52].
                            SensorData.MONITOR_DATA.FlowRateUnit = SensorData.UnitTable[flowUnitTable[rbflowunit.getRadioButtonChecked()]];
                            MyApplication.MAINACTIVITY.doReadMsg(60, true);
                        }
                    }
                        break;
                    // The error cases only act while the dialog is showing, so an error arriving
                    // when no read or write from this screen is pending shows no toast.
                    case CommandTypes.ERROR_FOR_CONNETION:
                        if(mProgressDlg.isShowing()) {
                            mProgressDlg.dismiss();
                            Toast.makeText(FlowUnitsActivity.this, FlowUnitsActivity.this.getResources().getString(R.string.ERROR_FOR_CONNECTTION), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case CommandTypes.ERROR_FOR_READ:
                        if(mProgressDlg.isShowing()) {
                            mProgressDlg.dismiss();
                            Toast.makeText(FlowUnitsActivity.this, FlowUnitsActivity.this.getResources().getString(R.string.ERROR_FOR_READ), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case CommandTypes.ERROR_FOR_WRITE:
                        if(mProgressDlg.isShowing()) {
                            mProgressDlg.dismiss();
                            Toast.makeText(FlowUnitsActivity.this, FlowUnitsActivity.this.getResources().getString(R.string.ERROR_FOR_WRITE), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                // Returns false in every case.
                return false;
            }
        };
        // Created before onResume first shows it. The Save and handler code use it later, so it
        // must exist by then.
        mProgressDlg = createProgressDialog("Waiting...");
    }

    /**
     * Starts a fresh read every time the screen becomes visible, so the groups reflect the device
     * even after a return from another screen.
     */
    @Override
    protected void onResume() {
        
        // Type 2, and type 6 with pressure or temperature shown, start with the other-units read,
        // which then leads to the consumption values; all other cases read consumption directly.
        if(SensorType.SensorType == 2)
            MyApplication.MAINACTIVITY.doReadMsg(CommandTypes.SET_OTHERUNITS_R_GetOtherUnits, true);
        else if(SensorType.SensorType == 6)
        {
            if(SensorData.MONITOR_DATA.Show418PressureMonitor || SensorData.MONITOR_DATA.ShowTempMonitor)
                MyApplication.MAINACTIVITY.doReadMsg(CommandTypes.SET_OTHERUNITS_R_GetOtherUnits, true);
            else
                MyApplication.MAINACTIVITY.doReadMsg(CommandTypes.SET_CONSUMPTIONUNITS_R_GetConmUnits, true);
        }
        else
            MyApplication.MAINACTIVITY.doReadMsg(CommandTypes.SET_CONSUMPTIONUNITS_R_GetConmUnits, true);
        // The dialog is dismissed by the consumption read reply, by the type-2 branch of the
        // other-units reply, or by an error case.
        mProgressDlg.show();
        super.onResume();
    }

    /**
     * Clears the handler installed in initData so MainActivity no longer holds this activity's
     * callback.
     */
    @Override
    protected void onDestroy() {
        MyApplication.MAINACTIVITY.mIUpdateMisc = null;
        super.onDestroy();
    }
}
