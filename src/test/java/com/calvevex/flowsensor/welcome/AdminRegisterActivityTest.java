/*
 * Checks the admin registration form. With one of its six fields empty, that field gets an
 * animation and nothing is started or saved. With all six filled, the success toast shows, the
 * login flag is set, LoginActivity is started and the form finishes. setUp clears preferences so
 * the login flag starts false.
 */
package com.calvevex.flowsensor.welcome;

import android.content.Intent;
import android.widget.EditText;

import com.calvevex.flowsensor.AppTestSupport;
import com.calvevex.flowsensor.R;
import com.calvevex.flowsensor.utils.app.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdminRegisterActivityTest {
    /**
     * These are the six fields the form requires. The first test fills all but email.
     */
    private static final int[] FIELDS = {R.id.companyname, R.id.city, R.id.country, R.id.name, R.id.email, R.id.phone};

    @Before
    public void setUp() throws Exception {
        AppTestSupport.clearPreferences();
    }

    @Test
    public void emptyFieldShakesAndNothingIsRegistered() {
        AdminRegisterActivity register = Robolectric.buildActivity(AdminRegisterActivity.class).setup().get();
        for (int id : FIELDS) {
            if (id != R.id.email) {
                ((EditText) register.findViewById(id)).setText("x");
            }
        }
        register.findViewById(R.id.btn_register).performClick();

        // A non-null animation on the email field is the shake the test name refers to.
        assertNotNull(register.findViewById(R.id.email).getAnimation());
        // Null means the click started no activity.
        assertNull(shadowOf(register).getNextStartedActivity());
        assertFalse(SpUtil.getLoginInfo());
    }

    @Test
    public void allSixFieldsRegisterLogInAndOpenLogin() {
        AdminRegisterActivity register = Robolectric.buildActivity(AdminRegisterActivity.class).setup().get();
        for (int id : FIELDS) {
            ((EditText) register.findViewById(id)).setText("x");
        }
        register.findViewById(R.id.btn_register).performClick();

        // In this test a single "x" in each field is enough for registration to succeed.
        assertEquals(register.getString(R.string.FOR_REGSUCCESS_TIP), ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SpUtil.getLoginInfo());
        assertTrue(register.isFinishing());
    }
}
