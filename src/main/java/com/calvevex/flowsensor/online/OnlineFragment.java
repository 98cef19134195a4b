/*
 * Shows live sensor readings in four selectable tiles and two consumption fields, with a gauge
 * needle that turns to show the selected reading as a fraction of its configured range. The main
 * activity delivers numbered update codes to the callback that initData installs. Each code copies
 * values from SensorData.MONITOR_DATA into text views; for the selected tile it also calls
 * rotateWithIt, which maps the value onto 0 to 239 degrees and passes it to rotatePanel for
 * animation. Tile clicks set mParamType, which both the callback and rotateWithIt read. A one-time
 * pre-draw pass places the needle and sets its resting angle before any update turns it.
 */
package com.calvevex.flowsensor.online;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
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

import java.util.ArrayList;
import java.util.List;

public class OnlineFragment extends BaseFragment {
    View mFragment;
    AppCompatActivity mActivity;

    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.rltemparature) RelativeLayout rltemparature;
    @BindView(R.id.rlvelocity) RelativeLayout rlvelocity;
    @BindView(R.id.rlpressure) RelativeLayout rlpressure;
    @BindView(R.id.rlflowrate) RelativeLayout rlflowrate;
    @BindView(R.id.ivFinger)
    ImageView ivFinger;
    @BindView(R.id.tvPanelValue)
    TextView tvPanelValue;

    @BindView(R.id.consumption)
    TextView tvConsumption;
    @BindView(R.id.consumptionr)
    TextView tvConsumptionr;
    @BindView(R.id.consumptionunit)
    TextView tvConsumptionunit;
    @BindView(R.id.consumptionrunit)
    TextView tvConsumptionrunit;
    @BindView(R.id.velocity)
    TextView tvVelocity;
    @BindView(R.id.velocityunit)
    TextView tvVelocityunit;
    @BindView(R.id.temparature)
    TextView tvTemparature;
    @BindView(R.id.temparatureunit)
    TextView tvTemparatureunit;
    @BindView(R.id.flowrate)
    TextView tvFlowrate;
    @BindView(R.id.flowrateunit)
    TextView tvFlowrateunit;
    @BindView(R.id.pressure)
    TextView tvPressure;
    @BindView(R.id.pressureunit)
    TextView tvPressureunit;

    /**
     * Set once the pre-draw listener has positioned the needle; later pre-draw calls see it and
     * return at once.
     */
    boolean mHasReSize = false;
    /**
     * Flow-rate units for which velocity is shown in ft/min rather than m/s; filled in initView
     * and read by the velocity update and rotateWithIt.
     */
    List<String> mFtMinList = new ArrayList<String>();
    /**
     * True from the start to the end of a non-initial needle sweep; rotateWithIt skips new
     * readings while it is set, so a sweep is never cut short.
     */
    boolean mAinimating = false;
    float mXTmpCenter = 1f;
    float mYTmpCenter = 0f;
    float angle = 10f;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = (AppCompatActivity)getActivity();
        mFragment = inflater.inflate(R.layout.frag_online, null, false);
        // Binding must come before initData and the listeners, because the update callback and
        // click handlers write to the bound views.
        ButterKnife.bind(this, mFragment);

        initData();

        // Needle width is only known once layout has run, so positioning waits for the first
        // pre-draw rather than running here.
        ViewTreeObserver vto = ivFinger.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                // The listener stays registered, so this flag keeps every pass after the first
                // from moving the needle again; returning true lets drawing go ahead.
                if (mHasReSize) return mHasReSize;

                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)ivFinger.getLayoutParams();
                float scale = getResources().getDisplayMetrics().density;
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                int screenHeight = getResources().getDisplayMetrics().heightPixels;
                // Puts the needle's left edge so that it ends 12 dp right of screen centre. With
                // density 2, a 1080 px wide screen and a 300 px wide needle: 540 - 300 + 24 = 264
                // px.
                int x = screenWidth / 2 - ivFinger.getWidth() + (int) (12 * scale);
                // Top margin is a fifth of the screen height less 10 dp. For example, on a 1920 px
                // high screen at density 2: 384 - 20 = 364 px.
                int y = screenHeight / 5 - (int) (10 * scale);
                lp.setMargins(x, y, 0, 0);

                ivFinger.setLayoutParams(lp);

                mHasReSize = true;

                // Sets the resting angle of -29 degrees without a duration and records it in
                // mRotateAngle, so the first real sweep starts from there.
                rotatePanel(-29, true);

                return mHasReSize;
            }
        });

        initView();

        return mFragment;
    }

    private void initView() {
        // Velocity switches to ft/min when the current flow-rate unit is one of these strings.
        mFtMinList.add("cfm");mFtMinList.add("Ncfm");mFtMinList.add("Nl/min");mFtMinList.add("Nl/s");
        mFtMinList.add("Nm³/min");mFtMinList.add("Nm³/h");

        // Each tile click selects which reading drives the panel text and needle (1 flow, 2
        // velocity, 3 pressure, 4 temperature), gives that tile the highlight colour and resets
        // the other three. The needle does not move here; it moves on the next update for that
        // reading.
        rlflowrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mParamType = 1;
                tvPanelValue.setText(SensorData.MONITOR_DATA.FlowRate);
                rlflowrate.setBackground(new ColorDrawable(Color.parseColor("#FFE100")));
                rlvelocity.setBackground(new ColorDrawable(Color.parseColor("#00A885")));
                rlpressure.setBackground(new ColorDrawable(Color.parseColor("#00A885")));
                rltemparature.setBackground(new ColorDrawable(Color.parseColor("#00A885")));
            }
        });

        rlvelocity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mParamType = 2;
                tvPanelValue.setText(SensorData.MONITOR_DATA.Veloctity + "");
                rlvelocity.setBackground(new ColorDrawable(Color.parseColor("#FFE100")));
                rlflowrate.setBackground(new ColorDrawable(Color.parseColor("#00A885")));
                rlpressure.setBackground(new ColorDrawable(Color.parseColor("#00A885")));
                rltemparature.setBackground(new ColorDrawable(Color.parseColor("#00A885")));
            }
        });

        rlpressure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With sensor type 1 the pressure tile cannot be selected, so clicks on it change
                // nothing.
                if (SensorType.SensorType != 1) {
                    mParamType = 3;
                    tvPanelValue.setText(SensorData.MONITOR_DATA.Pressure);
                    rlpressure.setBackground(new ColorDrawable(Color.parseColor("#FFE100")));
                    rlvelocity.setBackground(new ColorDrawable(Color.parseColor("#00A885")));
                    rlflowrate.setBackground(new ColorDrawable(Color.parseColor("#00A885")));
                    rltemparature.setBackground(new ColorDrawable(Color.parseColor("#00A885")));
                }
            }
        });

        rltemparature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mParamType = 4;
                tvPanelValue.setText(SensorData.MONITOR_DATA.Temprature);
                rltemparature.setBackground(new ColorDrawable(Color.parseColor("#FFE100")));
                rlvelocity.setBackground(new ColorDrawable(Color.parseColor("#00A885")));
                rlpressure.setBackground(new ColorDrawable(Color.parseColor("#00A885")));
                rlflowrate.setBackground(new ColorDrawable(Color.parseColor("#00A885")));
            }
        });

        // Opens device selection and finishes the host activity, so back from there does not
        // return to this screen.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectDeviceActivity.class);
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        });

    }

    // Rotates the needle; the duration grows with the swept angle
    public boolean rotatePanel(float angleSelf, boolean isInit) {
        if (Float.isNaN(angleSelf)) return false;

        long during = 1200;
        if (!isInit) {
            angleSelf -= 29;
            float diff = Math.abs(angleSelf - mRotateAngle);
            if (diff < 0.01f) return false;
            // The cast binds before the division, so this is integer steps of 37 degrees with a
            // minimum of one. From -29 to 100 (after the shift) the difference is 129, n = 3, and
            // the sweep takes 3600 ms.
            int n = (int)diff / 37;
            if (n == 0) n = 1;
            during = during * n;

        }

        // Pivot sits at 88 % of the needle image's width and half its height, so it turns about a
        // point near its right end.
        float xCenter = 0.88f, yCenter = 0.5f;
        if (isInit) {
            RotateAnimation animation = new RotateAnimation(0.0f, angleSelf, RotateAnimation.RELATIVE_TO_SELF, xCenter, RotateAnimation.RELATIVE_TO_SELF, yCenter);
            // Fill-after keeps the needle at the end angle; without it the view would snap back to
            // zero rotation.
            animation.setFillAfter(true);

            ivFinger.clearAnimation();
            ivFinger.startAnimation(animation);

            mRotateAngle = angleSelf;
        } else {
            // Starts from the last recorded angle so consecutive sweeps join without a jump.
            RotateAnimation animation = new RotateAnimation(mRotateAngle, angleSelf, RotateAnimation.RELATIVE_TO_SELF, xCenter, RotateAnimation.RELATIVE_TO_SELF, yCenter);
            animation.setFillAfter(true);
            animation.setDuration(during);


            mRotateAngle = angleSelf;
            // The cap applies only to the stored start angle for the next sweep; this animation
            // still runs to angleSelf.
            if (mRotateAngle > 239) mRotateAngle = 239;

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mAinimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mAinimating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            ivFinger.clearAnimation();
            ivFinger.startAnimation(animation);
        }

        return true;
    }

    /**
     * Selected tile, read by the click handlers, the update callback and rotateWithIt; starts on
     * flow rate.
     */
    int mParamType = 1;
    /**
     * Last target angle in degrees as given to RotateAnimation, including the -29 shift.
     */
    float mRotateAngle = 0;
    @Override
    public void onResume() {
        super.onResume();

        // Passes true on resume and false on pause, so the call brackets the period the fragment
        // is visible.
        MyApplication.MAINACTIVITY.doMonitorMessage(true);
    }
    @Override
    public void onPause() {
        MyApplication.MAINACTIVITY.doMonitorMessage(false);

        super.onPause();
    }

    private void initData() {
        // The main activity calls this callback with a message code after it has updated
        // SensorData.MONITOR_DATA. Each code refreshes one field; when that field is the selected
        // tile it also refreshes the panel and moves the needle. The return value is always false.
        MyApplication.MAINACTIVITY.mIUpdateOnlineData = new MainActivity.IUpdateUI() {
            @Override
            public boolean updateUI(Integer msg) {
                switch(msg) {
                    case 9:/** FLOWRATE **/ {
                        tvFlowrate.setText(SensorData.MONITOR_DATA.FlowRate);
                        tvFlowrateunit.setText(SensorData.MONITOR_DATA.FlowRateUnit);
                        if (mParamType == 1) {
                            tvPanelValue.setText(SensorData.MONITOR_DATA.FlowRate);
                            // Flow rate is the only reading whose needle path checks for an empty
                            // string or "Infinity" before parsing.
                            rotateWithIt(SensorType.SensorType, mParamType);
                        }
                        break;
                    }
                    case 10:/** Velocity **/ {
                        tvVelocity.setText(SensorData.MONITOR_DATA.Veloctity+"");
                        // The velocity unit follows the flow-rate unit: any unit in mFtMinList
                        // gives ft/min, anything else gives m/s.
                        if (mFtMinList.contains(SensorData.MONITOR_DATA.FlowRateUnit)) {
                            tvVelocityunit.setText("ft/min");
                        } else {
                            tvVelocityunit.setText("m/s");
                        }
                        if (mParamType == 2) {
                            tvPanelValue.setText(SensorData.MONITOR_DATA.Veloctity + "");
                            // For sensor type 2 velocity returns the needle to rest:
                            // rotatePanel(0, false) targets -29, and returns false if the needle
                            // is already there.
                            if (SensorType.SensorType == 2) {
                                rotatePanel(0, false);
                            } else {
                                rotateWithIt(SensorType.SensorType, mParamType);
                            }
                        }
                        break;
                    }
                    case 11: /** Consumption **/ {
                        tvConsumption.setText(SensorData.MONITOR_DATA.Consumption);
                        tvConsumptionunit.setText(SensorData.MONITOR_DATA.ConsumptionUnit);
                        break;
                    }
                    case 12:/** Consumptionr **/ {
                        tvConsumptionr.setText(SensorData.MONITOR_DATA.Consumptionr);
                        tvConsumptionrunit.setText(SensorData.MONITOR_DATA.ConsumptionrUnit);
                        break;
                    }
                    case 14: /** Pressure **/ {
                        tvPressure.setText(SensorData.MONITOR_DATA.Pressure);
                        tvPressureunit.setText(SensorData.MONITOR_DATA.PressureUnit);
                        if (mParamType == 3) {
                            tvPanelValue.setText(SensorData.MONITOR_DATA.Pressure);
                            rotateWithIt(SensorType.SensorType, mParamType);
                        }
                        break;
                    }
                    // Codes 14 and 15 do the same work; likewise 13 and 16 share the temperature
                    // branch below.
                    case 15: /** Pressure **/ {
                        tvPressure.setText(SensorData.MONITOR_DATA.Pressure);
                        tvPressureunit.setText(SensorData.MONITOR_DATA.PressureUnit);
                        if (mParamType == 3) {
                            tvPanelValue.setText(SensorData.MONITOR_DATA.Pressure);
                            rotateWithIt(SensorType.SensorType, mParamType);
                        }
                        break;
                    }
                    case 13: /** Temprature **/
                    case 16: {/** Temprature **/
                        tvTemparature.setText(SensorData.MONITOR_DATA.Temprature);
                        tvTemparatureunit.setText(SensorData.MONITOR_DATA.TempratureUnit);
                        if (mParamType == 4) {
                            tvPanelValue.setText(SensorData.MONITOR_DATA.Temprature);
                            rotateWithIt(SensorType.SensorType, mParamType);
                        }
                        break;
                    }
                    // Rearranges the layout once the sensor type is known. Types 1, 3 and 4 lose
                    // the pressure/temperature row, and the consumption block slides up from that
                    // row's height into place over 1300 ms. Type 4 also blanks and dims the second
                    // consumption field and the velocity tile.
                    case 4: { // type
                        if (SensorType.SensorType == 1 || SensorType.SensorType == 3 || SensorType.SensorType == 4) {
                            View v = mFragment.findViewById(R.id.trPT);
                            TableLayout tl = mFragment.findViewById(R.id.tl);
                            int height = v.getHeight();

                            TranslateAnimation ta = new TranslateAnimation(0, 0, height, 0);
                            ta.setDuration(1300);
                            ta.setInterpolator(new AccelerateDecelerateInterpolator());
                            ta.setFillAfter(true);
                            mFragment.findViewById(R.id.rlconsumption).startAnimation(ta);

                            // The row is removed after its height has been read, because the
                            // translation needs that height.
                            tl.removeView(v);
                            if (SensorType.SensorType == 4) {
                                tvConsumptionr.setText("");
                                tvConsumptionrunit.setText("");
                                ((TextView)mFragment.findViewById(R.id.consumptionrtitle)).setText("");
                                mFragment.findViewById(R.id.rlConsumptionr).setAlpha(0.5f);

                                tvVelocity.setText("");
                                tvVelocityunit.setText("");
                                rlvelocity.setAlpha(0.5f);
                            }
                            break;
                        } else if (SensorType.SensorType == 6) {
                            if (!SensorData.MONITOR_DATA.Show418PressureMonitor && !SensorData.MONITOR_DATA.ShowTempMonitor) {
                                View v = mFragment.findViewById(R.id.trPT);
                                TableLayout tl = mFragment.findViewById(R.id.tl);
                                int height = v.getHeight();

                                TranslateAnimation ta = new TranslateAnimation(0, 0, height, 0);
                                ta.setDuration(1300);
                                ta.setInterpolator(new AccelerateDecelerateInterpolator());
                                ta.setFillAfter(true);
                                mFragment.findViewById(R.id.rlconsumption).startAnimation(ta);

                                tl.removeView(v);
                            } else if (!SensorData.MONITOR_DATA.Show418PressureMonitor) {
                                tvPressure.setText("");
                                tvPressureunit.setText("");
                                rlpressure.setAlpha(0.5f);
                            } else if (!SensorData.MONITOR_DATA.ShowTempMonitor) {
                                tvTemparature.setText("");
                                tvTemparatureunit.setText("");
                                rltemparature.setAlpha(0.5f);
                            }
                            tvConsumptionr.setText("");
                            tvConsumptionrunit.setText("");
                            ((TextView)mFragment.findViewById(R.id.consumptionrtitle)).setText("");
                            mFragment.findViewById(R.id.rlConsumptionr).setAlpha(0.5f);

                            tvVelocity.setText("");
                            tvVelocityunit.setText("");
                        }
                        break;
                    }
                }
                return false;
            }
        };
    }

    /**
     * Reloads three titles from the current resources after a language change; the fragment's view
     * must already exist, since mFragment is dereferenced.
     */
    public void changeLanguageDisplay() {
        TextView tv = mFragment.findViewById(R.id.tv_title1);
        tv.setText(getActivity().getResources().getString(R.string.activity_main_online));

        TextView tv1 = mFragment.findViewById(R.id.tv_consumptiontitle);
        tv1.setText(getActivity().getResources().getString(R.string.frag_online_consumption));

        TextView tv2 = mFragment.findViewById(R.id.consumptionrtitle);
        tv2.setText(getActivity().getResources().getString(R.string.frag_online_consumptionr));
    }

    /**
     * Maps the selected reading onto 0 to 239 degrees by its position between the configured
     * minimum and maximum, then calls rotatePanel. The needle stays put while a sweep is running,
     * when the value is above the maximum, or when it is below the minimum (percent under zero).
     * Pressure and temperature move it only for sensor types 2 and 6.
     */
    private void rotateWithIt(int sensortype, int type) {
        if (mAinimating) return;

        if (type == 1) {
            if ("".equals(SensorData.Flow_Settings_Data.MaxFlow)) return;

            float maxFlow = Float.parseFloat(SensorData.Flow_Settings_Data.MaxFlow);
            boolean isShow = false;
            float percent = 0f;
            if (SensorData.MONITOR_DATA.FlowRate.equals("Infinity") || SensorData.MONITOR_DATA.FlowRate.length() == 0) {
            } else {
                float flowrate = Float.parseFloat(SensorData.MONITOR_DATA.FlowRate);
                // A flow rate near zero sends the needle to rest (percent 0) without using
                // MinFlow. A maximum below 0.001 leaves it unmoved.
                if (flowrate < 0.0001f) {
                    percent = 0f;
                    isShow = true;
                } else if (maxFlow < flowrate || maxFlow < 0.001f){
                } else {
                    // With MinFlow 0, MaxFlow 100 and flow 50, percent is 0.5; rotatePanel gets
                    // 119.5 and, after its -29 shift, turns to 90.5 degrees.
                    percent = (flowrate - Float.parseFloat(SensorData.Flow_Settings_Data.MinFlow)) / (maxFlow - Float.parseFloat(SensorData.Flow_Settings_Data.MinFlow));
                    isShow = !(percent < -0.00001f);
                }
                if (isShow) {
                    rotatePanel( percent * 239.0f, false);
                }
            }
        } else if(type == 2) {
            float maxVelocity = Float.parseFloat(SensorData.Flow_Settings_Data.MaxVelocity);
            if (mFtMinList.contains(SensorData.MONITOR_DATA.FlowRateUnit)) {
                // 196.8 is the factor from m/s to ft/min. The units whose velocity shows in
                // ft/min scale the maximum this way.
                maxVelocity *= 196.8;
            }
            float velocity = SensorData.MONITOR_DATA.Veloctity;
            boolean isShow = false;
            float percent = 0.0f;
            if (maxVelocity < velocity) {
            } else {
                percent = (velocity - Float.parseFloat(SensorData.Flow_Settings_Data.MinVelocity)) / (maxVelocity - Float.parseFloat(SensorData.Flow_Settings_Data.MinVelocity));
                // Velocity 7.5 m/s with range 0 to 15 gives 0.5 and the same 119.5 passed to
                // rotatePanel.
                isShow = !(percent < -0.00001f);
            }
            if (isShow) {
                rotatePanel( percent * 239.0f, false);
            }
        } else if (type == 3 && (sensortype == 2 || sensortype == 6)){
            float maxPressure = Float.parseFloat(SensorData.Flow_Settings_Data.MaxPressure);
            float pressure = Float.parseFloat(SensorData.MONITOR_DATA.Pressure);
            boolean isShow = false;
            float percent = 0.0f;
            if (maxPressure < pressure) {
            } else {
                percent = (pressure - Float.parseFloat(SensorData.Flow_Settings_Data.MinPressure)) / (maxPressure - Float.parseFloat(SensorData.Flow_Settings_Data.MinPressure));
                isShow = !(percent < -0.00001f);
            }
            if (isShow) {
                rotatePanel( percent * 239.0f, false);
            }
        } else if (type == 4 && (sensortype == 2 || sensortype == 6)){
            // An empty temperature string returns before parsing; the pressure branch has no such
            // check.
            if (TextUtils.isEmpty(SensorData.MONITOR_DATA.Temprature)) return;
            float maxTemprature = Float.parseFloat(SensorData.Flow_Settings_Data.MaxTemperature);
            float temperature = Float.parseFloat(SensorData.MONITOR_DATA.Temprature);
            boolean isShow = false;
            float percent = 0.0f;
            if (maxTemprature < temperature) {
            } else {
                percent = (temperature - Float.parseFloat(SensorData.Flow_Settings_Data.MinTemperature)) / (maxTemprature - Float.parseFloat(SensorData.Flow_Settings_Data.MinTemperature));
                isShow = !(percent < -0.00001f);
            }
            if (isShow) {
                rotatePanel( percent * 239.0f, false);
            }
        }


    }

}
