package com.calvevex.flowsensor.welcome;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;

import com.calvevex.flowsensor.AppTestSupport;
import com.calvevex.flowsensor.R;
import com.calvevex.flowsensor.comunication.blecomponents.BluetoothLeService;
import com.calvevex.flowsensor.homepage.MainActivity;
import com.calvevex.flowsensor.utils.X;
import com.calvevex.flowsensor.utils.app.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SensorRegisterActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.clearPreferences();
    }

    @Test
    public void systemPageRegistersASensorWithItsCode() {
        // MainActivity binds the BLE service, as the system would hand it over, for the chosen sensor.
        SpUtil.setDeviceAddress("00:11:22:33:44:55");
        BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BluetoothLeService.class), service.onBind(null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_system).performClick();
        shadowOf(getMainLooper()).idle();
        main.findViewById(R.id.ll_sensorRegistration).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        SensorRegisterActivity register = Robolectric.buildActivity(SensorRegisterActivity.class, open).setup().get();

        type(register, R.id.et_model, "S401");
        type(register, R.id.et_serial, "12345678");
        register.findViewById(R.id.btn_register).performClick();
        assertNotNull(register.findViewById(R.id.et_code).getAnimation());

        type(register, R.id.et_code, X.EncryptHelper.md5("SENSOR_SALT_PLACEHOLDER/S401/87654321"));
        register.findViewById(R.id.btn_register).performClick();
        assertEquals("", SpUtil.getBLEDevicesInRegister());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());

        type(register, R.id.et_code, X.EncryptHelper.md5("SENSOR_SALT_PLACEHOLDER/S401/12345678"));
        register.findViewById(R.id.btn_register).performClick();
        assertEquals("S 401 - 12345678&", SpUtil.getBLEDevicesInRegister());
        assertEquals(register.getString(R.string.FOR_REGSUCCESS_TIP), ShadowToast.getTextOfLatestToast());
        assertTrue(register.isFinishing());
    }

    private static void type(SensorRegisterActivity register, int id, String text) {
        ((EditText) register.findViewById(id)).setText(text);
    }
}
