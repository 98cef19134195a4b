/*
 * Administrator registration form: it checks that each of its six fields has text, then marks the
 * user as logged in and opens the login screen. Validation runs top to bottom and stops at the
 * first empty field, shaking only that one. The fields are checked only for length; their contents
 * aren't read further or saved.
 */
package com.calvevex.flowsensor.welcome;

import android.content.Intent;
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
import com.calvevex.flowsensor.utils.app.SpUtil;
import com.calvevex.flowsensor.widget.MyEdittext;

public class AdminRegisterActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.companyname)
    MyEdittext mCompanyname;
    @BindView(R.id.city)
    MyEdittext mCity;
    @BindView(R.id.country)
    MyEdittext mCountry;

    @BindView(R.id.name)
    MyEdittext mName;
    @BindView(R.id.email)
    MyEdittext mMail;
    @BindView(R.id.phone)
    MyEdittext mPhone;
    @BindView(R.id.btn_register)
    Button mRegister;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_adminregister);
        // Must come after setContentView so the annotated views exist to be bound; until this runs
        // those fields are null.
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
                // Only the first empty field is shaken, in the order company, city, country, name,
                // email, phone. For example, with city and phone both empty, only city shakes; the
                // user sees the next problem only after fixing that one.
                if (mCompanyname.getText().toString().length() == 0) {
                    shakeEditText(mCompanyname);
                    return;
                } else if (mCity.getText().toString().length() == 0) {
                    shakeEditText(mCity);
                    return;
                } else if (mCountry.getText().toString().length() == 0) {
                    shakeEditText(mCountry);
                    return;
                } else if (mName.getText().toString().length() == 0) {
                    shakeEditText(mName);
                    return;
                } else if (mMail.getText().toString().length() == 0) {
                    shakeEditText(mMail);
                    return;
                } else if (mPhone.getText().toString().length() == 0) {
                    shakeEditText(mPhone);
                    return;
                }


                Toast.makeText(AdminRegisterActivity.this, getResources().getString(R.string.FOR_REGSUCCESS_TIP), Toast.LENGTH_SHORT).show();
                startActivity(new Intent(AdminRegisterActivity.this, LoginActivity.class));
                // Written after startActivity but still before LoginActivity's onCreate runs,
                // because the new activity starts only after this click handler returns. Since
                // commit() finishes first, LoginActivity sees the flag and forwards straight to
                // SelectDeviceActivity.
                SpUtil.setLoginInfo(true);
                finish();
            }
        });


    }

    /**
     * Plays the shake animation from resources on one field to mark it as empty; it doesn't move
     * focus or show a message.
     */
    private void shakeEditText(MyEdittext et) {
        Animation ani = AnimationUtils.loadAnimation(this, R.anim.shake);
        et.startAnimation(ani);
    }
}
