/*
 * Runs a zero-calibration wizard of five screens. Each Next press moves mStep from 0 up to 4 and
 * changes the picture and the HTML-formatted note. On the last screen it shows a waiting dialog
 * and asks the main activity to send SET_ZERO_CALIBRATION. The result comes back through the main
 * activity's shared mIUpdateMisc hook, which initData installs and onDestroy clears. Success
 * closes the wizard; a read or write error only dismisses the dialog and shows a message, and only
 * if the dialog was still showing.
 */
package com.calvevex.flowsensor.system;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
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
import com.calvevex.flowsensor.homepage.SensorType;
import com.calvevex.flowsensor.widget.CustomDialog;

/**
 * Auto Zero calibration wizard
 */
public class CalibrationStepActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, which needs non-private fields.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ivNote)
    ImageView ivNote;
    @BindView(R.id.note1)
    TextView tvNote1;
    @BindView(R.id.note2)
    TextView tvNote2;
    @BindView(R.id.ivPic)
    ImageView ivPic;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.btnNext)
    Button btnNext;


    /**
     * Created in initData; shown on the final Next press and dismissed by whichever hook message
     * answers the request.
     */
    private CustomDialog mProgressDlg;
    /**
     * Goes from 0 to 4 and then stays at 4, so each later Next press shows the dialog and sends
     * the calibration request again.
     */
    private int mStep = 0;  // current step


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calibrationstep);
        ButterKnife.bind(this);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalibrationStepActivity.this.finish();
            }
        });


        // initData sets the first-screen note and hides the picture and the second note; the first
        // Next press reveals them.
        initListener();
        initData();
    }


    // Listener
    private void initListener() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalibrationStepActivity.this.finish();
            }
        });


        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch sets mStep to its next value before changing the screen, so one
                // press moves forward exactly one screen.
                if (mStep == 0) {
                    // step0
                    mStep = 1;
                    // The intro icon and first note are swapped for the picture and the second
                    // note, which were hidden at the end of initData.
                    ivNote.setVisibility(View.GONE);
                    tvNote1.setVisibility(View.GONE);
                    ivPic.setVisibility(View.VISIBLE);
                    tvNote2.setVisibility(View.VISIBLE);
                }
                else if (mStep == 1) {
                    // step1
                    mStep = 2;
                    ivPic.setImageResource(R.drawable.n2);

                    String str = getResources().getString(R.string.calibrationstep_note2);
                    // The two %s placeholders are filled with bold tags that Html.fromHtml then
                    // renders. String.format ignores extra arguments but throws if the resource
                    // has more placeholders than arguments.
                    str = String.format(str, "<b>", "</b>");
                    tvNote2.setText(Html.fromHtml(str));
                }
                else if (mStep == 2) {
                    // step2
                    mStep = 3;
                    ivPic.setImageResource(R.drawable.n3);

                    String str;
                    // Sensor type 2 uses note3 with three bold pairs (six arguments); every other
                    // type uses note3_1 with two pairs.
                    if (SensorType.SensorType == 2) {
                        str = getResources().getString(R.string.calibrationstep_note3);
                        str = String.format(str, "<b>", "</b>", "<b>", "</b>", "<b>", "</b>");
                    }
                    else {
                        str = getResources().getString(R.string.calibrationstep_note3_1);
                        str = String.format(str, "<b>", "</b>", "<b>", "</b>");
                    }
                    tvNote2.setText(Html.fromHtml(str));
                }
                else if (mStep == 3) {
                    // step3
                    mStep = 4;
                    ivPic.setImageResource(R.drawable.n4);
                    // note4 is passed to Html.fromHtml without String.format, so any markup must
                    // already be in the resource.
                    String str = getResources().getString(R.string.calibrationstep_note4);
                    tvNote2.setText(Html.fromHtml(str));

                    // The button is relabelled so the last screen's press visibly sends the
                    // calibration.
                    btnNext.setText(getResources().getString(R.string.act_flowsettings_flowtype_fad_btn_OK));
                }
                else if (mStep == 4) {
                    // step4
                    // send calibrate_clear command
                    // show waiting progress dialog
                    mProgressDlg.show();
                    // No response comes back here; the hook installed in initData handles the
                    // result.
                    MyApplication.MAINACTIVITY.doReadMsg(CommandTypes.SET_ZERO_CALIBRATION, true);
                }
            }
        });
    }


    // create waiting dialog and listen for messages
    private void initData() {
        // prepare some string
        String str = getResources().getString(R.string.calibrationstep_note1_2);
        // Fills the first-screen note's two placeholders with bold tags before it is shown from
        // step 1 on.
        str = String.format(str, "<b>", "</b>");
        tvNote2.setText(Html.fromHtml(str));


        // waiting dialog
        mProgressDlg = createProgressDialog("Waiting...");

        // Listen the write-finish msg
        MyApplication.MAINACTIVITY.mIUpdateMisc = new MainActivity.IUpdateUI() {
            @Override
            public boolean updateUI(Integer msg) {
                // msg is unboxed for the switch, so a null message would throw
                // NullPointerException; codes not listed are ignored and false is returned.
                switch (msg) {
                    // Success dismisses the dialog, shows the write tip and closes the wizard in
                    // one pass.
                    case CommandTypes.SET_ZERO_CALIBRATION_END:
                        mProgressDlg.dismiss();

                        Toast.makeText(CalibrationStepActivity.this, getResources().getString(R.string.FOR_WRITE_TIP), Toast.LENGTH_SHORT).show();

                        // quit the step dialog
                        CalibrationStepActivity.this.finish();
                        break;

                    case CommandTypes.ERROR_FOR_READ:
                        // The isShowing guard means errors are reported only while a calibration
                        // request is waiting.
                        if (mProgressDlg.isShowing() == true) {
                            mProgressDlg.dismiss();

                            Toast.makeText(CalibrationStepActivity.this, getResources().getString(R.string.ERROR_FOR_READ), Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case CommandTypes.ERROR_FOR_WRITE:
                        // Same guard as the read-error branch: the message is shown only while the
                        // dialog is still up.
                        if (mProgressDlg.isShowing() == true) {
                            mProgressDlg.dismiss();

                            Toast.makeText(CalibrationStepActivity.this, getResources().getString(R.string.FOR_WRITE_TIP), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                return false;
            }
        };


        // INVISIBLE keeps the picture's layout space while hiding it; GONE removes the second note
        // from the layout until step 0 reveals it.
        ivPic.setVisibility(View.INVISIBLE);
        tvNote2.setVisibility(View.GONE);
    }


    // unregister hook
    @Override
    protected void onDestroy() {
        // unregister MAINACTIVITY.mIUpdateMisc
        MyApplication.MAINACTIVITY.mIUpdateMisc = null;

        // The shared hook is cleared before the superclass teardown so the main activity stops
        // delivering messages to this wizard.
        super.onDestroy();
    }


}
