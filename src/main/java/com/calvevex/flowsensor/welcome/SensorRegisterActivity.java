/*
 * Screen where the user enters a sensor's model, serial number and code to register it. A tap on
 * the register button checks that each field is filled, in that order, then hands all three to
 * SelectDeviceActivity.registerSensor. Success shows a toast and closes the screen, while an empty
 * field or a refused registration shakes the field concerned.
 */
package com.calvevex.flowsensor.welcome;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvevex.flowsensor.R;
import com.calvevex.flowsensor.base.BaseActivity;
import com.calvevex.flowsensor.homepage.SelectDeviceActivity;
import com.calvevex.flowsensor.widget.MyEdittext;

public class SensorRegisterActivity extends BaseActivity {


    /**
     * Package-private, not private, because the binding class assigns these fields directly.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_model)
    MyEdittext mModel;
    @BindView(R.id.et_serial)
    MyEdittext mSerial;
    @BindView(R.id.et_code)
    MyEdittext mCode;
    @BindView(R.id.btn_register)
    Button mRegister;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sensorregister);
        // Must follow setContentView, since the binding looks the views up in the window's decor
        // view.
        ButterKnife.bind(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first empty field shakes: with the model filled and the serial empty,
                // mSerial shakes and mCode is not checked.
                if (mModel.getText().toString().length() == 0) {
                    shakeEditText(mModel);
                    return;
                } else if (mSerial.getText().toString().length() == 0) {
                    shakeEditText(mSerial);
                    return;
                } else if (mCode.getText().toString().length() == 0) {
                    shakeEditText(mCode);
                    return;
                }

                if (SelectDeviceActivity.registerSensor(mModel.getText().toString(),
                        mSerial.getText().toString(), mCode.getText().toString())) {
                    Toast.makeText(SensorRegisterActivity.this, getResources().getString(R.string.FOR_REGSUCCESS_TIP), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // A refused registration is shown on the code field; the screen stays open and
                    // the fields keep their text.
                    shakeEditText(mCode);
                }
            }
        });


    }

    private void shakeEditText(MyEdittext et) {
        Animation ani = AnimationUtils.loadAnimation(this, R.anim.shake);
        et.startAnimation(ani);
    }
}
