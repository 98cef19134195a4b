/*
 * Shows the system page as a fragment. Its rows open the system information, admin registration,
 * sensor registration and login screens. The language row shows a chooser that changes the locale
 * of the app's Resources, saves the choice through SpUtil, relabels this page and asks the main
 * activity to relabel. The login/logoff label follows SpUtil.getLoginInfo; it is set when the
 * language changes, after the logoff click, and whenever the page becomes visible once its view
 * exists.
 */
package com.calvevex.flowsensor.system;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvevex.flowsensor.MyApplication;
import com.calvevex.flowsensor.R;
import com.calvevex.flowsensor.base.BaseFragment;
import com.calvevex.flowsensor.utils.app.SpUtil;
import com.calvevex.flowsensor.welcome.AdminRegisterActivity;
import com.calvevex.flowsensor.welcome.LoginActivity;
import com.calvevex.flowsensor.welcome.SensorRegisterActivity;

import java.util.Locale;

/**
 * System Fragment
 */
public class SystemFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Filled by ButterKnife.bind in onCreateView through SystemFragment_ViewBinding, which writes
     * these fields directly.
     */
    @BindView(R.id.ll_systeminfo)
    LinearLayout llSysteminfo;
    @BindView(R.id.ll_language)
    LinearLayout llLanguage;
    @BindView(R.id.ll_logoff)
    LinearLayout llLogoff;
    @BindView(R.id.ll_adminRegistration)
    LinearLayout llAdminRegistration;
    @BindView(R.id.ll_sensorRegistration)
    LinearLayout llSensorRegistration;
    @BindView(R.id.tv_appversion)
    TextView tv_appversion;
    @BindView(R.id.tvLogoff)
    TextView tvLogoff;


    /**
     * Becomes true only at the end of onCreateView; setUserVisibleHint can be called before the
     * view exists, and this flag keeps it from touching the still-null tvLogoff.
     */
    private boolean mHasInitialize = false;
    /**
     * Kept so changeLanguageDisplay can look up its labels after the view has been created.
     */
    View mDisplayView = null;
    /**
     * Holds the language chooser so its item handler can dismiss it.
     */
    private AlertDialog mAlertDialog = null;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching (false) because the fragment system adds it to
        // the container itself.
        mDisplayView = inflater.inflate(R.layout.frag_sytem, container, false);
        ButterKnife.bind(this, mDisplayView);

        initToolbar(mDisplayView);
        initView(mDisplayView);

        // Set last, after the bindings and handlers exist, so visibility callbacks can safely
        // update tvLogoff.
        mHasInitialize = true;
        return mDisplayView;
    }


    // tool bar
    private void initToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar2);
        // The cast assumes the host activity is an AppCompatActivity; any other host throws
        // ClassCastException here.
        AppCompatActivity mAppCompatActivity = (AppCompatActivity) getActivity();
        ActionBar actionBar = mAppCompatActivity.getSupportActionBar();

        // getSupportActionBar returns null when the host has no support action bar, so the title
        // change is skipped then.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }


    // set onClick on buttons
    private void initView(View view) {
        llSysteminfo.setOnClickListener(this);
        llLogoff.setOnClickListener(this);
        llAdminRegistration.setOnClickListener(this);
        llLanguage.setOnClickListener(this);
        llSensorRegistration.setOnClickListener(this);

        // get version name
        try {
            // Any exception here, for example from the package lookup, leaves the version label
            // unchanged.
            tv_appversion.setText(
                    getActivity().getPackageManager().getPackageInfo(
                            getActivity().getPackageName(), 0).versionName
            );
        }
        catch (Exception e) {
            // ignore
        }
    }


    // change language UI
    private void changeLanguageDisplay()
    {
        // The strings are read again after a locale change so the views already inflated show the
        // new language; text views not listed here keep their old text.
        TextView tv = mDisplayView.findViewById(R.id.tv_title2);
        tv.setText(getActivity().getResources().getString(R.string.frag_system_title));

        TextView tv1 = mDisplayView.findViewById(R.id.tv_systeminfo);
        tv1.setText(getActivity().getResources().getString(R.string.frag_system_systeminfo));

        TextView tv2 = mDisplayView.findViewById(R.id.tv_language);
        tv2.setText( getActivity().getResources().getString(R.string.frag_system_language));

        TextView tv3 = mDisplayView.findViewById(R.id.tv_administratorregistration);
        tv3.setText( getActivity().getResources().getString(R.string.frag_system_administratorregistration));

        TextView tv4 = mDisplayView.findViewById(R.id.tv_sensorregistration);
        tv4.setText( getActivity().getResources().getString(R.string.frag_system_sensorregistration));

        TextView tv5 = mDisplayView.findViewById(R.id.tvLogoff);
        // The label is chosen from the stored login state: "log off" when logged in, "log in"
        // otherwise.
        tv5.setText( getActivity().getResources().getString(SpUtil.getLoginInfo() ? R.string.frag_system_logoff : R.string.frag_system_login));

        TextView tv6 = mDisplayView.findViewById(R.id.tv_appversion2);
        tv6.setText( getActivity().getResources().getString(R.string.act_systeminfo_appversion));
    }


    // Click listener
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Open Activity - System Information
            case R.id.ll_systeminfo:
                OpenActivity(SystemInfoActivity.class);
                break;


            case R.id.ll_language:
                // choose language dialog
                String[] item = {"中文", "English", "Deutsch", "Français"};
                // Chooser positions 0 to 3 match the item array order and map to locales in the
                // handler below.
                AlertDialog.Builder ab=new AlertDialog.Builder(getActivity());
                ab.setTitle("");
                ab.setItems(item, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Resources resources = getContext().getResources();
                        DisplayMetrics dm = resources.getDisplayMetrics();
                        Configuration config = resources.getConfiguration();

                        // Example: picking "Deutsch" gives which 2, sets Locale.GERMANY and stores
                        // 2; an index outside 0 to 3 leaves the locale unchanged.
                        if(which==0) {
                            config.locale = Locale.CHINA;
                        } else if(which==1) {
                            config.locale = Locale.ENGLISH;
                        } else if(which==2) {
                            config.locale = Locale.GERMANY;
                        } else if(which==3) {
                            config.locale = Locale.FRANCE;
                        }

                        // Applies the new locale to the app's Resources so later getString calls
                        // return text in that language.
                        resources.updateConfiguration(config, dm);

                        // mAlertDialog is assigned before show(), so it is non-null by the time an
                        // item can be clicked.
                        mAlertDialog.dismiss();

                        // save language
                        SpUtil.setLanguage(which);

                        // After the choice is saved, this page is relabelled first and then the
                        // main activity.
                        changeLanguageDisplay();

                        // change language
                        MyApplication.getInstances();
                        // The main activity, reached through the static
                        // MyApplication.MAINACTIVITY, relabels its own views.
                        MyApplication.MAINACTIVITY.changeLanguageDisplay();
                    }
                });
                mAlertDialog = ab.create();
                mAlertDialog.show();


                break;

            case R.id.ll_adminRegistration:
                // Open Activity - Admin Registration
                OpenActivity(AdminRegisterActivity.class);
                break;

            case R.id.ll_sensorRegistration:
                OpenActivity(SensorRegisterActivity.class);
                break;


            case R.id.ll_logoff:
                // After the stored login flag is cleared, the label is picked from whatever SpUtil
                // now reports, and then the login screen opens.
                SpUtil.setLoginInfo(false);
                if (!SpUtil.getLoginInfo()) {
                    tvLogoff.setText(getResources().getString(R.string.frag_system_login));
                } else {
                    tvLogoff.setText(getResources().getString(R.string.frag_system_logoff));
                }

                // Open Activity - Login
                OpenActivity(LoginActivity.class);
                break;
        }
    }


    // refresh the login/logoff label when the page becomes visible
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs only when the page becomes visible and onCreateView has finished, so that a login
        // state changed elsewhere shows up in the label.
        if (isVisibleToUser && mHasInitialize) {
            if (!SpUtil.getLoginInfo()) {
                tvLogoff.setText(getResources().getString(R.string.frag_system_login));
            } else {
                tvLogoff.setText(getResources().getString(R.string.frag_system_logoff));
            }
        }
    }
}
