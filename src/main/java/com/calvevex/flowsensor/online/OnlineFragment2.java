/*
 * Shows live readings from a flow sensor (flow rate, velocity, consumption, reverse consumption,
 * pressure and temperature) and animates a progress bar for whichever of four quantities the user
 * has selected. onCreateView binds the views and then calls initData, which installs a callback on
 * MyApplication.MAINACTIVITY, and initView, which fills the velocity-unit tables and click
 * listeners. Each integer code passed to the callback copies values from the static
 * SensorData.MONITOR_DATA into text views. For the selected quantity it also calls setProgressbar,
 * which places the reading between the configured minimum and maximum in Flow_Settings_Data. The
 * Handler then moves mProgress toward that target one step every 20 ms, and mRunProgress stops a
 * second animation from starting while one is running.
 */
package com.calvevex.flowsensor.online;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvevex.flowsensor.MyApplication;
import com.calvevex.flowsensor.R;
import com.calvevex.flowsensor.base.BaseFragment;
import com.calvevex.flowsensor.homepage.MainActivity;
import com.calvevex.flowsensor.homepage.SelectDeviceActivity;
import com.calvevex.flowsensor.homepage.SensorData;
import com.calvevex.flowsensor.homepage.SensorType;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class OnlineFragment2 extends BaseFragment {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.flowrate)
    TextView tvFlowrate;
    @BindView(R.id.velocity)
    TextView tvVelocity;
    @BindView(R.id.consumption)
    TextView tvConsumption;
    @BindView(R.id.pressure)
    TextView tvPressure;
    @BindView(R.id.consumptionr)
    TextView tvConsumptionr;
    @BindView(R.id.temparature)
    TextView tvTemparature;

    @BindView(R.id.consumptionunit)
    TextView tvConsumptionunit;
    @BindView(R.id.consumptionrunit)
    TextView tvConsumptionrunit;
    @BindView(R.id.pressureunit)
    TextView tvPressureunit;
    @BindView(R.id.temparatureunit)
    TextView tvTemparatureunit;
    @BindView(R.id.flowrateunit)
    TextView tvFlowrateunit;
    @BindView(R.id.velocityunit)
    TextView tvVelocityunit;

    /**
     * Host activity, cast once in onCreateView; the back button uses getActivity() directly
     * instead.
     */
    AppCompatActivity mActivity;
    View mFragment;

    /**
     * Fraction of the configured range the reading covers, usually 0 to 1. It keeps its value
     * between calls, so a setProgressbar call whose branch assigns nothing animates to the
     * previous fraction.
     */
    float mPercent = 0;
    /**
     * Current bar position from 0 to 100. Only the Handler and the row click listeners change it,
     * and a click resets it to 0.
     */
    int mProgress = 0;
    /**
     * Target bar position for the running animation, set by setProgressbar and capped at 100.
     */
    int mMaxProgress = 0;

    @BindView(R.id.pb_progressbar)
    ProgressBar pbBar;

    @BindView(R.id.rlflowrate)
    RelativeLayout rlflowrate;
    @BindView(R.id.rlvelocity)
    RelativeLayout rlvelocity;
    @BindView(R.id.rlpressure)
    RelativeLayout rlpressure;
    @BindView(R.id.rltemparature)
    RelativeLayout rltemparature;

    /**
     * True from the moment setProgressbar posts the first step until the Handler reaches its
     * target. While it is set, new readings change the text but not the bar.
     */
    volatile boolean mRunProgress = false;

    /**
     * Rows of the form "flow units=>velocity unit". setVelocityUnit picks one of these three lists
     * by SensorType.
     */
    List<String> mVelUnit430 = new ArrayList<>();
    List<String> mVelUnit401421450452 = new ArrayList<>();
    List<String> mVelUnit415418 = new ArrayList<>();

    /**
     * Message 0 steps the bar up and message 1 steps it down. Each step posts the same message
     * again after 20 ms, so going from 0 to 50 takes 50 steps, about one second.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0:
                    // The bound of 100 also stops the climb even if mMaxProgress were larger.
                    if (mProgress < mMaxProgress && mProgress < 100) {
                        mProgress++;
                        pbBar.setProgress(mProgress);
                        mHandler.sendEmptyMessageDelayed(0, 20);
                    } else {
                        // Clearing the flag lets the next reading of the selected quantity start a
                        // new animation.
                        mRunProgress = false;
                    }

                    break;
                case 1:
                    // The bound of 0 stops the descent for a negative target.
                    if (mProgress > mMaxProgress && mProgress > 0) {
                        mProgress--;
                        pbBar.setProgress(mProgress);
                        mHandler.sendEmptyMessageDelayed(1, 20);
                    } else {
                        mRunProgress = false;
                    }

                    break;

            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = (AppCompatActivity) getActivity();
        mFragment = inflater.inflate(R.layout.frag_online2, null, false);
        // Binding has to come before initData and initView, because both use the bound views.
        ButterKnife.bind(this, mFragment);
        initData();
        initView();
        return mFragment;
    }

    /**
     * Derives the velocity unit from the current flow-rate unit, shows it, and formats the
     * velocity to match. SensorType 2 uses mVelUnit430, types 4 and 6 use mVelUnit415418, and
     * types 1, 3, 5 and 7 use mVelUnit401421450452. Any other type returns with nothing updated.
     */
    private void setVelocityUnit() {
        String velocityunit = "";
        List<String> list = null;
        if (SensorType.SensorType == 2) {
            list = mVelUnit430;
        } else {
            if (SensorType.SensorType == 4 || SensorType.SensorType == 6) {
                list = mVelUnit415418;
            } else {
                if (SensorType.SensorType == 1 || SensorType.SensorType == 3 || SensorType.SensorType == 5 || SensorType.SensorType == 7) {
                    list = mVelUnit401421450452;
                } else {
                    return;
                }
            }
        }
        // The first row whose text contains the flow unit wins, and an "others" row gives a
        // fallback. For example, with type 1 and unit "Ncfm", the row "cfm=>ft/min" does not
        // contain "Ncfm" but "Ncfm=>Nft/min" does, so the result is "Nft/min". A plain "cfm"
        // matches the first row and gives "ft/min".
        for (String s : list) {
            if (s.lastIndexOf(SensorData.MONITOR_DATA.FlowRateUnit) >= 0) {
                velocityunit = s.split("=>")[1];
                break;
            } else if (s.lastIndexOf("others") >= 0) {
                // There is no break here, so a later row that matches still replaces the fallback.
                velocityunit = s.split("=>")[1];
            }
        }

        tvVelocityunit.setText(velocityunit);
        // kg/min gets two decimals, kg/s and t/h get three, and every other unit gets one.
        DecimalFormat df;
        if (velocityunit.compareToIgnoreCase("kg/min") == 0) {
            df = new DecimalFormat("0.00");
        } else if (velocityunit.compareToIgnoreCase("kg/s") == 0 || velocityunit.compareToIgnoreCase("t/h") == 0) {
            df = new DecimalFormat("0.000");
        } else {
            df = new DecimalFormat("0.0");
        }
        // Forces '.' as the separator whatever the locale, so 3.14159 shows as "3.1" and never
        // "3,1".
        DecimalFormatSymbols symbol = new DecimalFormatSymbols();
        symbol.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(symbol);
        tvVelocity.setText(df.format(SensorData.MONITOR_DATA.Veloctity));
    }

    // 1 -- FlowRate, 2 -- Velocity, 3 -- Pressure, 4 -- Temperature
    int mParamType = 1;

    /**
     * Must run before any velocity update reaches setVelocityUnit, because that method reads the
     * lists filled here.
     */
    private void initView() {
        // Flow units are comma-separated before "=>", and the velocity unit follows it. Matching
        // is by substring, so "Nl/min" does not match a row that lists only "l/min".
        mVelUnit430.add("cfm,Ncfm=>ft/min");
        mVelUnit430.add("l/min,l/s,m\u00b3/min,m\u00b3/h,Nl/min,Nl/s,Nm\u00b3/min,Nm\u00b3/h=>m/s");
        mVelUnit430.add("others=>m/s");

        mVelUnit401421450452.add("cfm=>ft/min");
        mVelUnit401421450452.add("Ncfm=>Nft/min");
        mVelUnit401421450452.add("l/min,l/s,m\u00b3/min,m\u00b3/h=>m/s");
        mVelUnit401421450452.add("Nl/min,Nl/s,Nm\u00b3/min,Nm\u00b3/h=>Nm/s");
        mVelUnit401421450452.add("others=>m/s");

        mVelUnit415418.add("cfm=>m/s");
        mVelUnit415418.add("Ncfm=>Nm/s");
        mVelUnit415418.add("l/min,l/s,m\u00b3/min,m\u00b3/h=>m/s");
        mVelUnit415418.add("Nl/min,Nl/s,Nm\u00b3/min,Nm\u00b3/h=>Nm/s");
        mVelUnit415418.add("others=>m/s");

        // Selecting a row colours its value and unit #FFE100 and the other three rows #009900. It
        // also resets the bar to 0, so the next reading of the new quantity animates from empty.
        // Clicking the row that is already selected does nothing.
        rlflowrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mParamType != 1) {
                    pbBar.setProgress(0);
                    mProgress = 0;
                    mParamType = 1;

                    tvFlowrate.setTextColor(Color.parseColor("#FFE100"));
                    tvFlowrateunit.setTextColor(Color.parseColor("#FFE100"));

                    tvVelocity.setTextColor(Color.parseColor("#009900"));
                    tvVelocityunit.setTextColor(Color.parseColor("#009900"));

                    tvTemparature.setTextColor(Color.parseColor("#009900"));
                    tvTemparatureunit.setTextColor(Color.parseColor("#009900"));

                    tvPressure.setTextColor(Color.parseColor("#009900"));
                    tvPressureunit.setTextColor(Color.parseColor("#009900"));

                }
            }
        });

        rlvelocity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mParamType != 2) {
                    pbBar.setProgress(0);
                    mProgress = 0;
                    mParamType = 2;

                    tvFlowrate.setTextColor(Color.parseColor("#009900"));
                    tvFlowrateunit.setTextColor(Color.parseColor("#009900"));

                    tvVelocity.setTextColor(Color.parseColor("#FFE100"));
                    tvVelocityunit.setTextColor(Color.parseColor("#FFE100"));

                    tvTemparature.setTextColor(Color.parseColor("#009900"));
                    tvTemparatureunit.setTextColor(Color.parseColor("#009900"));

                    tvPressure.setTextColor(Color.parseColor("#009900"));
                    tvPressureunit.setTextColor(Color.parseColor("#009900"));
                }
            }
        });

        rlpressure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On SensorType 1, pressure cannot be selected, so its row ignores clicks.
                if ((SensorType.SensorType != 1) && (mParamType != 3)) {
                    pbBar.setProgress(0);
                    mProgress = 0;
                    mParamType = 3;

                    tvFlowrate.setTextColor(Color.parseColor("#009900"));
                    tvFlowrateunit.setTextColor(Color.parseColor("#009900"));

                    tvVelocity.setTextColor(Color.parseColor("#009900"));
                    tvVelocityunit.setTextColor(Color.parseColor("#009900"));

                    tvTemparature.setTextColor(Color.parseColor("#009900"));
                    tvTemparatureunit.setTextColor(Color.parseColor("#009900"));

                    tvPressure.setTextColor(Color.parseColor("#FFE100"));
                    tvPressureunit.setTextColor(Color.parseColor("#FFE100"));
                }
            }
        });

        rltemparature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mParamType != 4) {
                    pbBar.setProgress(0);
                    mProgress = 0;
                    mParamType = 4;

                    tvFlowrate.setTextColor(Color.parseColor("#009900"));
                    tvFlowrateunit.setTextColor(Color.parseColor("#009900"));

                    tvVelocity.setTextColor(Color.parseColor("#009900"));
                    tvVelocityunit.setTextColor(Color.parseColor("#009900"));

                    tvTemparature.setTextColor(Color.parseColor("#FFE100"));
                    tvTemparatureunit.setTextColor(Color.parseColor("#FFE100"));

                    tvPressure.setTextColor(Color.parseColor("#009900"));
                    tvPressureunit.setTextColor(Color.parseColor("#009900"));
                }
            }
        });

        // Goes back to device selection and finishes the host activity, so this screen is not left
        // on the back stack.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), SelectDeviceActivity.class);
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Monitor messages are enabled only while the fragment is resumed, so updateUI is fed only
        // while it is visible.
        MyApplication.MAINACTIVITY.doMonitorMessage(true);
    }

    @Override
    public void onPause() {
        // Turned off before super.onPause(), so no further updates are requested once the fragment
        // starts leaving the foreground.
        MyApplication.MAINACTIVITY.doMonitorMessage(false);
        super.onPause();
    }

    /**
     * Stores the callback in the single mIUpdateOnlineData field of the main activity, which
     * replaces any callback set there before.
     */
    private void initData() {
        MyApplication.MAINACTIVITY.mIUpdateOnlineData = new MainActivity.IUpdateUI() {
            @Override
            public boolean updateUI(Integer msg) {
                // Each msg code refreshes one part of the screen. The bar is re-animated only when
                // the updated quantity is the selected mParamType.
                switch (msg) {
                    // Code 4 trims the table to the rows the sensor type uses. For types in
                    // sSuportTemp2 and for type 4, it removes the rows trPT and trvelocity, and it
                    // removes trPT2 unless ShowTempMonitor is set. Type 4 also drops
                    // trconsumption2. Removed rows do not come back for this view.
                    case 4:
                        if (SensorType.sSuportTemp2.contains(SensorType.SensorType)) {
                            // hide pressure display
                            View trPT = mFragment.findViewById(R.id.trPT);
                            TableLayout tl = mFragment.findViewById(R.id.tl);
                            tl.removeView(trPT);
                            trPT = mFragment.findViewById(R.id.trvelocity);
                            tl.removeView(trPT);
                            if (!SensorData.MONITOR_DATA.ShowTempMonitor) {
                                trPT = mFragment.findViewById(R.id.trPT2);
                                tl.removeView(trPT);

                            }
                        } else if (SensorType.SensorType == 4) {
                            // hide pressure display
                            View trPT = mFragment.findViewById(R.id.trPT);
                            TableLayout tl = mFragment.findViewById(R.id.tl);
                            tl.removeView(trPT);

                            trPT = mFragment.findViewById(R.id.trvelocity);
                            tl.removeView(trPT);
                            trPT = mFragment.findViewById(R.id.trconsumption2);
                            tl.removeView(trPT);

                            if (!SensorData.MONITOR_DATA.ShowTempMonitor) {
                                trPT = mFragment.findViewById(R.id.trPT2);
                                tl.removeView(trPT);

                            }
                        } else if (SensorType.SensorType == 6) {
                            TableLayout tl = mFragment.findViewById(R.id.tl);
                            // Type 6 keeps trPT only when Show418PressureMonitor is set and trPT2
                            // only when ShowTempMonitor is set. It always removes trconsumption2
                            // and trvelocity.
                            if (SensorData.MONITOR_DATA.Show418PressureMonitor == false && SensorData.MONITOR_DATA.ShowTempMonitor == false) {
                                View trPT = mFragment.findViewById(R.id.trPT);
                                tl.removeView(trPT);
                                trPT = mFragment.findViewById(R.id.trPT2);
                                tl.removeView(trPT);
                            } else if (SensorData.MONITOR_DATA.Show418PressureMonitor == false) {
                                View trPT = mFragment.findViewById(R.id.trPT);
                                tl.removeView(trPT);
                            } else if (SensorData.MONITOR_DATA.ShowTempMonitor == false) {
                                View trPT = mFragment.findViewById(R.id.trPT2);
                                tl.removeView(trPT);
                            }
                            View trPT = mFragment.findViewById(R.id.trconsumption2);
                            tl.removeView(trPT);

                            trPT = mFragment.findViewById(R.id.trvelocity);
                            tl.removeView(trPT);
                        }
                        break;
                    case 7:
                        // Only sensors that support two directions and have BDIRECTION set to 0
                        // lose this row.
                        if (SensorType.supportBiDirection() && SensorData.SYS_INFO_DATA.BDIRECTION == 0) {
                            // hide BidirectionalMass flow display
                            View trConsumption2 = mFragment.findViewById(R.id.trconsumption2);
                            TableLayout tl = mFragment.findViewById(R.id.tl);
                            tl.removeView(trConsumption2);

                        }
                        break;

                    case 9:
                        // Flow rate arrives as text and is shown as received. setProgressbar
                        // parses it later.
                        tvFlowrate.setText(SensorData.MONITOR_DATA.FlowRate);
                        tvFlowrateunit.setText(SensorData.MONITOR_DATA.FlowRateUnit);
                        if (mParamType == 1) {
                            setProgressbar(SensorType.SensorType, mParamType);
                        }
                        break;
                    case 10:
                        // The velocity text is written by setVelocityUnit, because its decimals
                        // depend on the unit.
                        setVelocityUnit();
                        if (mParamType == 2) {
                            setProgressbar(SensorType.SensorType, mParamType);
                        }
                        break;
                    case 11:
                        tvConsumption.setText(SensorData.MONITOR_DATA.Consumption);
                        tvConsumptionunit.setText(SensorData.MONITOR_DATA.ConsumptionUnit);
                        break;
                    case 12:
                        tvConsumptionr.setText(SensorData.MONITOR_DATA.Consumptionr);
                        tvConsumptionrunit.setText(SensorData.MONITOR_DATA.ConsumptionrUnit);
                        break;
                    case 13:
                    // Codes 13 and 16 both refresh the temperature row, and codes 14 and 15 both
                    // refresh the pressure row.
                    case 16:
                        tvTemparature.setText(SensorData.MONITOR_DATA.Temprature);
                        tvTemparatureunit.setText(SensorData.MONITOR_DATA.TempratureUnit);
                        if (mParamType == 4) {
                            setProgressbar(SensorType.SensorType, mParamType);
                        }
                        break;
                    case 14:
                    case 15:
                        tvPressure.setText(SensorData.MONITOR_DATA.Pressure);
                        tvPressureunit.setText(SensorData.MONITOR_DATA.PressureUnit);
                        if (mParamType == 3) {
                            setProgressbar(SensorType.SensorType, mParamType);
                        }
                        break;


                    default:
                        break;
                }
                // Always returns false, whatever msg is.
                return false;
            }
        };
    }

    /**
     * Reloads each title from the current resources after a language change. Each lookup is
     * null-checked, so a title missing from the view is skipped.
     */
    public void changeLanguageDisplay() {
        TextView tv = mFragment.findViewById(R.id.tv_title1);
        if (tv != null) {
            tv.setText(getActivity().getResources().getString(R.string.activity_main_online));
        }
        tv = mFragment.findViewById(R.id.flowtitle);
        if (tv != null) {
            tv.setText(getActivity().getResources().getString(R.string.frag_online_flow));
        }
        tv = mFragment.findViewById(R.id.velocitytitle);
        if (tv != null) {
            tv.setText(getActivity().getResources().getString(R.string.frag_online_velocity));
        }
        tv = mFragment.findViewById(R.id.pressuretitle);
        if (tv != null) {
            tv.setText(getActivity().getResources().getString(R.string.frag_online_pressure));
        }
        tv = mFragment.findViewById(R.id.tv_consumptiontitle);
        if (tv != null) {
            tv.setText(getActivity().getResources().getString(R.string.frag_online_consumption));
        }
        tv = mFragment.findViewById(R.id.consumptionrtitle);
        if (tv != null) {
            tv.setText(getActivity().getResources().getString(R.string.frag_online_consumptionr));
        }
        tv = mFragment.findViewById(R.id.temparaturetitle);
        if (tv != null) {
            tv.setText(getActivity().getResources().getString(R.string.frag_online_temperature));
        }


    }


    /**
     * Sets mPercent from the reading of the given quantity, then starts an animation toward it
     * unless one is already running. Float.parseFloat throws NumberFormatException on text that is
     * not a number, and nothing in this method catches it.
     */
    private void setProgressbar(int sensortype, int type) {

        if (type == 1) {//flowrate
            // With no MaxFlow, flow skips the range check and falls through with the previous
            // mPercent.
            if (!"".equals(SensorData.Flow_Settings_Data.MaxFlow)) {
                float maxFlow = Float.parseFloat(SensorData.Flow_Settings_Data.MaxFlow);
                // Readings of "Infinity" or empty text leave the bar alone.
                if (SensorData.MONITOR_DATA.FlowRate.equals("Infinity") || SensorData.MONITOR_DATA.FlowRate.length() == 0) {
                    return;
                }
                float flowrate = Float.parseFloat(SensorData.MONITOR_DATA.FlowRate);
                // A near-zero flow sets mPercent to 0 but returns before animating, so the bar
                // stays where it is until the next animated update.
                if (flowrate < 0.0001f) {
                    mPercent = 0;
                    return;
                }
                // A reading above the maximum, or a maximum near zero, leaves the bar unchanged.
                if (maxFlow < flowrate || maxFlow < 0.001f) {
                    return;
                }
                // For example, MinFlow 0, MaxFlow 200 and a flow of 50 give 0.25, which becomes a
                // target of 25.
                mPercent = (flowrate - Float.parseFloat(SensorData.Flow_Settings_Data.MinFlow)) / (maxFlow - Float.parseFloat(SensorData.Flow_Settings_Data.MinFlow));
                // Readings below the minimum give a negative fraction and are ignored.
                if (mPercent < -0.00001f) {
                    return;
                }
            }


        } else if (type == 2) {//velocity

            float maxVelocity = Float.parseFloat(SensorData.Flow_Settings_Data.MaxVelocity);
            if (SensorData.MONITOR_DATA.FlowRateUnit.compareToIgnoreCase("cfm") == 0 || tvVelocityunit.getText().toString().endsWith("ft/min")) {
                // Scales the maximum by 196.8 when the flow unit is cfm or the velocity shows in
                // ft/min or Nft/min, the m/s to ft/min factor.
                // For example, a maximum of 10 becomes 1968 and is compared with the velocity
                // reading.
                maxVelocity = (float) (maxVelocity * 196.8);
            }
            // Velocity is already a float, so unlike the other quantities it needs no parsing.
            float velocity = SensorData.MONITOR_DATA.Veloctity;
            if (maxVelocity < velocity) {
                return;
            }
            // For example, MinVelocity 0, a maximum of 10 scaled to 1968, and 984 ft/min give 0.5,
            // which becomes a target of 50.
            mPercent = (velocity - Float.parseFloat(SensorData.Flow_Settings_Data.MinVelocity)) / (maxVelocity - Float.parseFloat(SensorData.Flow_Settings_Data.MinVelocity));
            if (mPercent < -0.00001f) {
                return;
            }
        } else if (type == 3) {//pressure
            // Pressure and temperature move the bar only for sensor types 2 and 6. Other types
            // fall through with the previous mPercent.
            if (sensortype == 2 || sensortype == 6) {
                float maxPressure = Float.parseFloat(SensorData.Flow_Settings_Data.MaxPressure);
                float pressure = Float.parseFloat(SensorData.MONITOR_DATA.Pressure);

                if (maxPressure < pressure) {
                    return;
                }

                mPercent = (pressure - Float.parseFloat(SensorData.Flow_Settings_Data.MinPressure)) / (maxPressure - Float.parseFloat(SensorData.Flow_Settings_Data.MinPressure));
                if (mPercent < -0.00001f) {
                    return;
                }

            }
        } else if (type == 4) {//temperature
            if (sensortype == 2 || sensortype == 6) {
                float maxTemprature = Float.parseFloat(SensorData.Flow_Settings_Data.MaxTemperature);
                float temperature = Float.parseFloat(SensorData.MONITOR_DATA.Temprature);
                // Temperature has no check against the maximum, so a reading above it gives a
                // fraction over 1, which the cap below clamps to 100.
                mPercent = (temperature - Float.parseFloat(SensorData.Flow_Settings_Data.MinTemperature)) / (maxTemprature - Float.parseFloat(SensorData.Flow_Settings_Data.MinTemperature));
                if (mPercent < -0.00001f) {
                    return;
                }
            }

        }

        // A zero span (max equal to min) gives NaN when the reading equals the minimum, and that
        // case is skipped here. Any other reading gives infinity, which the cast and cap below
        // turn into 100.
        if (Float.isNaN(mPercent) || mRunProgress) {
            return;
        }
        // Set before the first message is posted, so calls that arrive during the animation return
        // at the check above.
        mRunProgress = true;

        // The cast truncates, so 0.257 gives 25.
        mMaxProgress = (int) (mPercent * 100);
        if (mMaxProgress > 100) {
            mMaxProgress = 100;
        }

        // When the bar is already at its target, message 0 is posted anyway. The Handler then
        // finds nothing to do and clears mRunProgress on the first step.
        if (mProgress <= mMaxProgress) {

            mHandler.sendEmptyMessageDelayed(0, 20);
        } else {

            mHandler.sendEmptyMessageDelayed(1, 20);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops pending animation steps so none run after the fragment stops, and lets the next
        // reading start a new animation.
        mHandler.removeCallbacksAndMessages(null);
        mRunProgress = false;
    }


}
