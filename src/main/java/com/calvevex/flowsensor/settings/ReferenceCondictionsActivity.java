/*
 * Shows and edits the two reference-condition values in the etHpa and etC fields, along with a
 * radio choice of two fixed presets or a custom setting. On each resume it asks
 * MyApplication.MAINACTIVITY to read the parameter and shows a progress dialog. The callback that
 * initData installs in mIUpdateMisc then fills the radio group and fields from
 * SensorData.ReferenceCondictions_Data and dismisses the dialog. Save parses both fields into
 * floats and hands a write message to MAINACTIVITY, and the write-end or error code later closes
 * the dialog with a toast. The callback slot is shared with MainActivity, so it is set in onCreate
 * and cleared in onDestroy.
 */
package com.calvevex.flowsensor.settings;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvevex.flowsensor.MyApplication;
import com.calvevex.flowsensor.R;
import com.calvevex.flowsensor.base.BaseActivity;
import com.calvevex.flowsensor.homepage.CommandTypes;
import com.calvevex.flowsensor.homepage.MainActivity;
import com.calvevex.flowsensor.homepage.SensorData;
import com.calvevex.flowsensor.utils.app.SpUtil;
import com.calvevex.flowsensor.widget.MyEdittext;

/**
 * Relies on SensorData.ReferenceCondictions_Data being filled by MainActivity before the read
 * callback arrives, since every display path copies from it.
 */
public class ReferenceCondictionsActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.et_hpa)
    MyEdittext etHpa;
    @BindView(R.id.et_c)
    MyEdittext etC;
    @BindView(R.id.rb1)
    RadioButton rb1;
    @BindView(R.id.rb2)
    RadioButton rb2;
    @BindView(R.id.rb3)
    RadioButton rb3;
    @BindView(R.id.rg)
    RadioGroup rg;

    private ProgressDialog mProgressDlg;
    /**
     * Set only by the radio listener, so it stays 0 until a button is checked by the user or by
     * setChecked in the read callback. Save compares it with rb3's id to decide whether to run the
     * preset-clash checks.
     */
    int mCheckedId = 0;//记录选择的rb

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_referencecondictions);
        // Binding must happen before initView and the login check below, because both use the
        // bound fields.
        ButterKnife.bind(this);
        initView();

        initData();
        // Must exist before onResume, which shows it straight away, and before any callback in
        // initData tries to dismiss it.
        mProgressDlg = createProgressDialog("Waiting...");

        // Without a login the screen becomes read-only: a notice is shown, Save is hidden, both
        // fields are disabled, and every child of the radio group is disabled.
        if (!SpUtil.getLoginInfo()) {
            findViewById(R.id.ll_onlyread).setVisibility(View.VISIBLE);
            btnSave.setVisibility(View.GONE);
            etHpa.setEnabled(false);
            etC.setEnabled(false);
            for (int i = 0; i < rg.getChildCount(); i++) {
                rg.getChildAt(i).setEnabled(false);
            }
        }


    }


    @Override
    protected void onResume() {
        // Every resume starts a fresh read, so returning to the screen reloads device values. The
        // dialog stays up until the callback sees the read result or one of the error codes.
        MyApplication.MAINACTIVITY.doReadMsg(CommandTypes.SET_REFERENCECONDICTIONS_R_GetParameter, true);
        mProgressDlg.show();
        super.onResume();
    }

    private void initView() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String hpaTmp = etHpa.getText().toString();
                String cTmp = etC.getText().toString();
                // Both fields must hold text; otherwise the else branch shows the same toast as a
                // parse failure and nothing is sent.
                if (!TextUtils.isEmpty(hpaTmp) && !TextUtils.isEmpty(cTmp)) {

                    //判断不能和规范条件和标准条件相同
                    if (mCheckedId == rb3.getId()) {
                        // Only applies when the custom button is checked and the stored Index is
                        // already 3. The match is on raw text, so only these exact strings are
                        // refused: "1000" with "20" here, and "1013.25" with "0" below.
                        if (hpaTmp.equals("1000") && cTmp.equals("20") && SensorData.ReferenceCondictions_Data.Index == 3) {
                            Toast.makeText(ReferenceCondictionsActivity.this,
                                    "can't equal with Norm conditions!",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (hpaTmp.equals("1013.25") && cTmp.equals("0") && SensorData.ReferenceCondictions_Data.Index == 3) {
                            Toast.makeText(ReferenceCondictionsActivity.this,
                                    "can't equal with   Standard conditions!",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    try {
                        // Accepts a comma as the decimal separator. For example, "1013,25" becomes
                        // "1013.25" and parses to 1013.25f.
                        hpaTmp = hpaTmp.replace(',', '.');
                        cTmp = cTmp.replace(',', '.');
                        // Non-numeric text throws NumberFormatException here. It is caught below:
                        // nothing is sent and the toast for the values is shown.
                        float hpa = Float.valueOf(hpaTmp);
                        float c = Float.valueOf(cTmp);
                        //保存当前设置的值
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putFloat("hpa", hpa);
                        bundle.putFloat("c", c);
                        // Both floats travel in the bundle under the keys "hpa" and "c". The
                        // outcome comes back asynchronously as SET_REFERENCECONDICTIONS_W_End or
                        // ERROR_FOR_WRITE through mIUpdateMisc.
                        message.what = CommandTypes.SET_REFERENCECONDICTIONS_W_SethPa;
                        message.setData(bundle);
                        MyApplication.MAINACTIVITY.doWriteMsg(message);

                        // Shown only after the message is handed off, so a parse failure never
                        // leaves the dialog open.
                        mProgressDlg.show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(ReferenceCondictionsActivity.this,
                                getResources().getString(R.string.outputsettingactivity_setvalue),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ReferenceCondictionsActivity.this,
                            getResources().getString(R.string.outputsettingactivity_setvalue),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Also fires when the read callback calls setChecked on a button that was not already
        // checked. In that case the preset text written here is then overwritten by the device
        // values.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Any checked id is recorded, even one that matches none of the three buttons.
                mCheckedId = checkedId;
                if (rb1.getId() == checkedId) {
                    //规范条件
                    etHpa.setText("1000.00");
                    etC.setText("20.00");
                    etHpa.setEnabled(false);
                    etC.setEnabled(false);
                } else if ((rb2.getId() == checkedId)) {
                    //标准条件
                    etHpa.setText("1013.25");
                    etC.setText("0.00");
                    etHpa.setEnabled(false);
                    etC.setEnabled(false);
                } else if (rb3.getId() == checkedId) {
                    //自定义条件
                    etHpa.setText(SensorData.ReferenceCondictions_Data.Hpa);
                    etC.setText(SensorData.ReferenceCondictions_Data.C);
                    // Without a login the fields stay read-only.
                    etHpa.setEnabled(SpUtil.getLoginInfo());
                    etC.setEnabled(SpUtil.getLoginInfo());
                }
            }
        });
    }

    private void initData() {


        // Replaces whatever callback was in the shared slot. MainActivity delivers command codes
        // through it, and it always returns false.
        MyApplication.MAINACTIVITY.mIUpdateMisc = new MainActivity.IUpdateUI() {
            @Override
            public boolean updateUI(Integer msg) {
                switch (msg) {
                    case CommandTypes.SET_REFERENCECONDICTIONS_R_GetParameter:
                        //设置rb选值，和用户标准条件
                        switch (SensorData.ReferenceCondictions_Data.Index) {
                            case 1:
                                //规范条件
                                rb1.setChecked(true);
                                etHpa.setText(SensorData.ReferenceCondictions_Data.Hpa);
                                etC.setText(SensorData.ReferenceCondictions_Data.C);
                                etHpa.setEnabled(false);
                                etC.setEnabled(false);
                                break;
                            case 2:
                                //标准条件
                                rb2.setChecked(true);
                                etHpa.setText(SensorData.ReferenceCondictions_Data.Hpa);
                                etC.setText(SensorData.ReferenceCondictions_Data.C);
                                etHpa.setEnabled(false);
                                etC.setEnabled(false);
                                break;
                            case 3:
                                //用户自定义条件
                                rb3.setChecked(true);
                                etHpa.setText(SensorData.ReferenceCondictions_Data.Hpa);
                                etC.setText(SensorData.ReferenceCondictions_Data.C);
                                // Unlike the first two cases, the enabled state is not touched
                                // here and is left to the radio listener and the login check.
                                break;
                        }

                        mProgressDlg.dismiss();
                        break;
                    case CommandTypes.SET_REFERENCECONDICTIONS_W_End:
                        mProgressDlg.dismiss();
                        Toast.makeText(ReferenceCondictionsActivity.this, getResources().getString(R.string.FOR_WRITE_TIP), Toast.LENGTH_SHORT).show();
                        break;

                    case CommandTypes.ERROR_FOR_CONNETION:
                        // Errors only produce a toast when a read or write is pending, which is
                        // when the dialog is showing. Otherwise they are dropped silently.
                        if (mProgressDlg.isShowing()) {
                            mProgressDlg.dismiss();
                            Toast.makeText(ReferenceCondictionsActivity.this, getResources().getString(R.string.ERROR_FOR_CONNECTTION), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case CommandTypes.ERROR_FOR_READ:
                        if (mProgressDlg.isShowing()) {
                            mProgressDlg.dismiss();
                            Toast.makeText(ReferenceCondictionsActivity.this, getResources().getString(R.string.ERROR_FOR_READ), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case CommandTypes.ERROR_FOR_WRITE:
                        if (mProgressDlg.isShowing()) {
                            mProgressDlg.dismiss();
                            Toast.makeText(ReferenceCondictionsActivity.this, getResources().getString(R.string.ERROR_FOR_WRITE), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                return false;
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Clears the shared slot so that MainActivity stops delivering results to this finished
        // screen.
        MyApplication.MAINACTIVITY.mIUpdateMisc = null;
        super.onDestroy();
    }
}
