/*
 * Presents the settings menu as a list of rows, each opening its own settings screen when tapped.
 * onCreateView inflates and binds the layout, hides the action bar title, and attaches click
 * handlers to the rows that are always present. setUserVisibleHint decides which rows can be seen,
 * using SensorType.SensorType and the SpUtil user flags, and runs only once the view exists. It
 * also attaches handlers to the logger and user-calibration rows when they are shown.
 * changeLanguageDisplay resets the row captions from the current resources.
 */
package com.calvevex.flowsensor.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvevex.flowsensor.R;
import com.calvevex.flowsensor.base.BaseFragment;
import com.calvevex.flowsensor.homepage.SensorData;
import com.calvevex.flowsensor.homepage.SensorType;
import com.calvevex.flowsensor.system.CalibrationActivity;
import com.calvevex.flowsensor.utils.app.SpUtil;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tv_title3)
    TextView tvTitle3;
    @BindView(R.id.toolbar3)
    Toolbar toolbar3;
    @BindView(R.id.ll_flowsettings)
    LinearLayout llFlowsettings;
    @BindView(R.id.ll_usercalill)
    LinearLayout ll_usercalill;
    @BindView(R.id.ll_flowunits)
    LinearLayout llFlowunits;
    @BindView(R.id.ll_referencesettings)
    LinearLayout llReferencesettings;
    @BindView(R.id.ll_factorysettings)
    LinearLayout llFactorysettings;
    @BindView(R.id.ll_outputsettings)
    LinearLayout llOutputsettings;
    @BindView(R.id.ll_calibration)
    LinearLayout llCalibration;
    @BindView(R.id.ll_countersettings)
    LinearLayout lCountersettings;
    @BindView(R.id.ll_alarmsettings)
    LinearLayout llAlarmsettings;
    @BindView(R.id.ll_loggersettings)
    LinearLayout llLoggersettings;

    /**
     * Guards setUserVisibleHint, which can run before onCreateView has bound the row fields.
     */
    private boolean mHasInitialize = false; // 是否创建过视图
    /**
     * Holds the inflated root for changeLanguageDisplay. It is null until onCreateView runs, so
     * that method must only be called afterwards.
     */
    private View mDisplayView = null;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mDisplayView = inflater.inflate(R.layout.frag_settings, container, false);
        ButterKnife.bind(this,mDisplayView);
        initToolbar(mDisplayView);
        initListener();
        mHasInitialize = true;
        return mDisplayView;
    }

    /**
     * The logger and user-calibration rows are left out here; they get the listener only when
     * setUserVisibleHint makes them visible.
     */
    private void initListener() {
        llFlowsettings.setOnClickListener(this);
        llCalibration.setOnClickListener(this);
        llFlowunits.setOnClickListener(this);
        llReferencesettings.setOnClickListener(this);
        llFactorysettings.setOnClickListener(this);
        llOutputsettings.setOnClickListener(this);
        lCountersettings.setOnClickListener(this);
        llAlarmsettings.setOnClickListener(this);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Row visibility is recomputed each time the fragment becomes visible, so changes to login
        // state or sensor type appear on the next visit.
        if (isVisibleToUser && mHasInitialize) {
            // The logger row is shown only when SensorType.SensorType equals 6.
            if(SensorType.SensorType != 6){
                llLoggersettings.setVisibility(View.GONE);
            }else {
                llLoggersettings.setVisibility(View.VISIBLE);
                llLoggersettings.setOnClickListener(this);
            }
            // Hidden first, then shown if any one of the calibration-user, super-user or login
            // flags is true.
            llCalibration.setVisibility(View.GONE);
            if(SpUtil.getCaliUser()||SpUtil.getSuperUser()||SpUtil.getLoginInfo()){
                llCalibration.setVisibility(View.VISIBLE);
            }
            // The user-calibration row needs both a SensorType.SensorType other than 2 and the
            // calibration-user flag. For example, type 2 with the flag set stays hidden.
            if(SensorType.SensorType != 2&&SpUtil.getCaliUser()){
                ll_usercalill.setVisibility(View.VISIBLE);
                ll_usercalill.setOnClickListener(this);
            }else {
                ll_usercalill.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The cast requires the host activity to be an AppCompatActivity. With no support action bar,
     * nothing is changed.
     */
    private void initToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar3);
        AppCompatActivity mAppCompatActivity = (AppCompatActivity) getActivity();
        ActionBar actionBar = mAppCompatActivity.getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayShowTitleEnabled(false);
    }

    /**
     * Each caption is looked up in mDisplayView and null-checked, so an id missing from the layout
     * is simply skipped.
     */
    public void changeLanguageDisplay() {
        TextView tv = mDisplayView.findViewById(R.id.tv_title3);
        if(tv!=null)
            tv.setText(getActivity().getResources().getString(R.string.frag_settings_title));
        tv = mDisplayView.findViewById(R.id.tv_flowsettings);
        if(tv!=null)
            tv.setText(getActivity().getResources().getString(R.string.frag_settings_flowsettings));
        tv = mDisplayView.findViewById(R.id.tv_flowunits);
        if(tv!=null)
            tv.setText(getActivity().getResources().getString(R.string.frag_settings_flowunits));
        tv = mDisplayView.findViewById(R.id.tv_referenceconditions);
        if(tv!=null)
            tv.setText(getActivity().getResources().getString(R.string.frag_settings_referenceconditions));
        tv = mDisplayView.findViewById(R.id.tv_factorysettings);
        if(tv!=null)
            tv.setText(getActivity().getResources().getString(R.string.frag_settings_factorysettings));
        tv = mDisplayView.findViewById(R.id.tv_countersettings);
        if(tv!=null)
            tv.setText(getActivity().getResources().getString(R.string.frag_settings_countersettings));
        tv = mDisplayView.findViewById(R.id.tv_alarmsettings);
        if(tv!=null)
            tv.setText(getActivity().getResources().getString(R.string.frag_settings_alarmsettings));
        tv = mDisplayView.findViewById(R.id.tv_outputsettings);
        if(tv!=null)
            tv.setText(getActivity().getResources().getString(R.string.frag_settings_outputsettings));
        tv = mDisplayView.findViewById(R.id.tv_calibration);
        if(tv!=null)
            tv.setText(getActivity().getResources().getString(R.string.frag_system_calibration));
        tv = mDisplayView.findViewById(R.id.tv_alarmsettings);
        if(tv!=null)
            tv.setText(getActivity().getResources().getString(R.string.frag_settings_alarmsettings));
        tv = mDisplayView.findViewById(R.id.tv_usercali);
        if(tv!=null)
            tv.setText(getActivity().getResources().getString(R.string.act_usercali_title));
        tv = mDisplayView.findViewById(R.id.tv_loggersettings);
        if(tv!=null)
            tv.setText(getActivity().getResources().getString(R.string.act_loggersettings_title));

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped row. Rows not listed here do nothing.
        switch (v.getId()) {
            case R.id.ll_calibration:
                OpenActivity(CalibrationActivity.class);
                break;
            case R.id.ll_flowsettings:
                OpenActivity(FlowSettingsActivity.class);
                break;
            case R.id.ll_flowunits:
                OpenActivity(FlowUnitsActivity.class);
                break;
            case R.id.ll_referencesettings:
                // The reference-conditions row opens nothing while
                // SensorData.Flow_Settings_Data.GasTypeIndex is 12.
                if (SensorData.Flow_Settings_Data.GasTypeIndex != 12)
                    OpenActivity(ReferenceCondictionsActivity.class);
                break;
            case R.id.ll_factorysettings:
                OpenActivity(FactorySettingsActivity.class);
                break;
            case R.id.ll_countersettings:
                OpenActivity(CounterSettingsActivity.class);
                break;
            case R.id.ll_alarmsettings:
                OpenActivity(AlarmSettingsActivity.class);
                break;
            case R.id.ll_outputsettings:
                OpenActivity(OutputSettingsActivity.class);
                break;
            case R.id.ll_usercalill:
                OpenActivity(UserCaliActivity.class);
                break;
            case R.id.ll_loggersettings:
                OpenActivity(LoggerSettingsActivity.class);
                break;
        }
    }
}
