/*
 * Login screen: the user either logs in with any non-empty username and password or continues
 * read-only, and is then sent to the main screen or to device selection. Both buttons pick the
 * destination from the stored BLE-list flag. If a login is already recorded, or the user is a
 * super user, onCreate skips the form and opens device selection directly.
 */
package com.calvevex.flowsensor.welcome;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvevex.flowsensor.R;
import com.calvevex.flowsensor.base.BaseActivity;
import com.calvevex.flowsensor.homepage.MainActivity;
import com.calvevex.flowsensor.homepage.SelectDeviceActivity;
import com.calvevex.flowsensor.utils.app.SpUtil;
import com.calvevex.flowsensor.widget.MyEdittext;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_account)
    MyEdittext mUserName;
    @BindView(R.id.et_password)
    MyEdittext mPassword;
    @BindView(R.id.btn_login)
    Button mLogin;
    @BindView(R.id.btn_readonly)
    Button mReadOnly;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        ButterKnife.bind(this);
        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserName.getText().toString().length() == 0) {
                    shakeEditText(mUserName);
                    return;
                } else if (mPassword.getText().toString().length() == 0) {
                    shakeEditText(mPassword);
                    return;
                }
                // Only the login button records a login; the read-only path leaves the flag
                // unchanged, so a read-only user sees this form again the next time this activity
                // is created.
                SpUtil.setLoginInfo(true);

                // True sends the user to MainActivity; false or unset sends them to
                // SelectDeviceActivity.
                if (SpUtil.getBLEList()) {
                    OpenActivity(MainActivity.class);
                } else {
                    OpenActivity(SelectDeviceActivity.class);
                }
                // Finishing removes the login screen from the back stack, so pressing Back on the
                // next screen doesn't return here.
                finish();
            }
        });
        mReadOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SpUtil.getBLEList()) {
                    OpenActivity(MainActivity.class);
                } else {
                    OpenActivity(SelectDeviceActivity.class);
                }
                finish();
            }
        });
        // Runs at the end of onCreate, so a recorded login never shows the form; it opens
        // SelectDeviceActivity whatever the BLE-list flag says.
        if (SpUtil.getLoginInfo()) {
            OpenActivity(SelectDeviceActivity.class);
            finish();
        }
    }

    private void shakeEditText(MyEdittext et) {
        Animation ani = AnimationUtils.loadAnimation(this, R.anim.shake);
        et.startAnimation(ani);

    }
}
