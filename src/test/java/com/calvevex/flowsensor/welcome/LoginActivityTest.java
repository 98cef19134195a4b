/*
 * Checks LoginActivity's two ways on. Login needs both account and password; with both it sets the
 * login flag, opens SelectDeviceActivity and finishes, while an empty password only animates that
 * field. Read only opens the same device list and leaves the login flag false. setUp clears
 * preferences so each test starts logged out.
 */
package com.calvevex.flowsensor.welcome;

import android.content.Intent;

import com.calvevex.flowsensor.AppTestSupport;
import com.calvevex.flowsensor.R;
import com.calvevex.flowsensor.homepage.SelectDeviceActivity;
import com.calvevex.flowsensor.utils.app.SpUtil;
import com.calvevex.flowsensor.widget.MyEdittext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.clearPreferences();
    }

    @Test
    public void emptyPasswordShakesAndStays() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((MyEdittext) login.findViewById(R.id.et_account)).setText("admin");
        login.findViewById(R.id.btn_login).performClick();

        // Only the empty field is animated; the filled account field has no animation.
        assertNotNull(login.findViewById(R.id.et_password).getAnimation());
        assertNull(login.findViewById(R.id.et_account).getAnimation());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(SpUtil.getLoginInfo());
    }

    @Test
    public void loginWithBothFieldsOpensTheDeviceList() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((MyEdittext) login.findViewById(R.id.et_account)).setText("admin");
        ((MyEdittext) login.findViewById(R.id.et_password)).setText("secret");
        // With both fields filled the click logs in, even though setUp left preferences empty.
        login.findViewById(R.id.btn_login).performClick();

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SelectDeviceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SpUtil.getLoginInfo());
        // A login also closes the login screen behind the device list.
        assertTrue(login.isFinishing());
    }

    @Test
    public void readOnlyOpensTheDeviceListWithoutLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // No fields are filled, since Read only needs neither of them.
        login.findViewById(R.id.btn_readonly).performClick();

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SelectDeviceActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(SpUtil.getLoginInfo());
    }
}
