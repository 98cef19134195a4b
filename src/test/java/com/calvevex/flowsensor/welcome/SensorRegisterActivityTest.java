/*
 * Walks from the System page to sensor registration and checks the registration code. A missing
 * code animates its field, and a code built for another serial stores nothing and keeps the screen
 * open. The code for the typed model and serial stores the sensor, shows the success toast and
 * finishes the screen.
 */
package com.calvevex.flowsensor.welcome;

import android.content.Intent;
import android.widget.EditText;

import com.calvevex.flowsensor.AppTestSupport;
import com.calvevex.flowsensor.R;
import com.calvevex.flowsensor.homepage.MainActivity;
import com.calvevex.flowsensor.utils.X;
import com.calvevex.flowsensor.utils.app.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SensorRegisterActivityTest {

    @Test
    public void systemPageRegistersASensorWithItsCode() throws Exception {
        ActivityController<MainActivity> app = AppTestSupport.connect(AppTestSupport.s401());
        MainActivity main = app.get();
        main.findViewById(R.id.rb_system).performClick();
        // Runs the queued main-thread work so the System page is shown before its row is clicked.
        shadowOf(getMainLooper()).idle();
        main.findViewById(R.id.ll_sensorRegistration).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SensorRegisterActivity.class.getName(), open.getComponent().getClassName());
        SensorRegisterActivity register = Robolectric.buildActivity(SensorRegisterActivity.class, open).setup().get();

        type(register, R.id.et_model, "S401");
        type(register, R.id.et_serial, "12345678");
        register.findViewById(R.id.btn_register).performClick();
        assertNotNull(register.findViewById(R.id.et_code).getAnimation());

        // X.EncryptHelper.md5 of a string with the typed model but serial 87654321 instead of the
        // typed 12345678. The code is rejected: nothing is stored, no success toast shows and the
        // screen stays open.
        type(register, R.id.et_code, X.EncryptHelper.md5("SENSOR_SALT_PLACEHOLDER/S401/87654321"));
        register.findViewById(R.id.btn_register).performClick();
        assertEquals("", SpUtil.getBLEDevicesInRegister());
        assertFalse(ShadowToast.showedToast(register.getString(R.string.FOR_REGSUCCESS_TIP)));
        assertFalse(register.isFinishing());

        type(register, R.id.et_code, X.EncryptHelper.md5("SENSOR_SALT_PLACEHOLDER/S401/12345678"));
        register.findViewById(R.id.btn_register).performClick();
        // Starting from an empty store, one registration leaves this single entry, followed by
        // '&'.
        assertEquals("S 401 - 12345678&", SpUtil.getBLEDevicesInRegister());
        assertEquals(register.getString(R.string.FOR_REGSUCCESS_TIP), ShadowToast.getTextOfLatestToast());
        assertTrue(register.isFinishing());
        // Closed here at the end, since the class has no tearDown.
        AppTestSupport.close(app);
    }

    private static void type(SensorRegisterActivity register, int id, String text) {
        ((EditText) register.findViewById(id)).setText(text);
    }
}
