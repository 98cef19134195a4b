/*
 * Exercises the factory, alarm and counter settings screens against a FakeFlowSensor through the
 * Screens helper, which connects MainActivity and opens each screen from its menu item. Each test
 * first sets the sensor's answers and write acknowledgements. It then checks what the screen
 * reads, which wrong inputs Save rejects with a toast and no write, and the bytes a valid Save
 * sends. The last test opens every screen without a login and checks that each is read-only; alarm
 * settings turn read-only only when Save is pressed.
 */
package com.calvevex.flowsensor.settings;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.calvevex.flowsensor.AppTestSupport;
import com.calvevex.flowsensor.R;
import com.calvevex.flowsensor.stubs.FakeFlowSensor;
import com.calvevex.flowsensor.utils.app.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.calvevex.flowsensor.AppTestSupport.reply;
import static com.calvevex.flowsensor.AppTestSupport.runUntil;
import static com.calvevex.flowsensor.settings.Screens.acks;
import static com.calvevex.flowsensor.settings.Screens.floatAt;
import static com.calvevex.flowsensor.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Factory, alarm and counter settings, and every screen's read-only state without a login. */
@RunWith(RobolectricTestRunner.class)
public class FactoryAlarmCounterTest {
    /**
     * Holds the connection and the open screens for one test; closed after every test in tearDown.
     */
    private final Screens mScreens = new Screens();

    @After
    public void tearDown() {
        mScreens.close();
    }

    /** The S401 with filter grade 20, over-pressure 16 and user slope 1, acknowledging their writes. */
    private static FakeFlowSensor factorySensor() throws Exception {
        // Each read answered here pairs with a write acked below: the grade with 01 0B 09 01 13,
        // the over-pressure with 01 0B 09 03 47, and the slope with 01 0C 09 03 39.
        FakeFlowSensor sensor = AppTestSupport.s401()
                .answer("01 07 09 01 12", reply("14 00 00 00"))
                .answer("01 07 09 03 46", reply("00 00 80 41"))
                .answer("01 08 09 03 38", reply("00 00 80 3F"));
        // Acknowledges the three writes so that a valid Save can end in the success toast the
        // tests wait for.
        acks(sensor, "01 0B 09 01 13", "01 0B 09 03 47", "01 0C 09 03 39");
        return sensor;
    }

    /**
     * Any validation toast is already shown when this returns, which is why rejections are
     * asserted at once while writes are waited for.
     */
    private static void save(Activity screen) {
        screen.findViewById(R.id.btn_save).performClick();
    }

    private static void set(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    @Test
    public void factorySettingsCheckGradeAndSlopeThenWriteAllThree() throws Exception {
        FakeFlowSensor sensor = factorySensor();
        mScreens.connect(sensor, true, "10000");
        // The superuser flag is set after connecting but before the screen opens.
        SpUtil.setSuperUser(true);
        FactorySettingsActivity factory = mScreens.open(R.id.ll_factorysettings, FactorySettingsActivity.class, true);

        // Once the slope shows 1.000, the other fields are checked without waiting.
        assertTrue(runUntil(() -> "1.000".equals(text(factory, R.id.et_user_slope)), 5000));
        assertEquals("20", text(factory, R.id.et_fillter_grade));
        assertEquals("16.000", text(factory, R.id.et_over_pressure));
        assertFalse(text(factory, R.id.et_zero_pressure).isEmpty());

        set(factory, R.id.et_fillter_grade, "128");
        // 128 is outside the grade's range, so Save stops at the grade check.
        save(factory);
        assertEquals(factory.getString(R.string.factorysettingsactivity_filtergradevalueminmax), ShadowToast.getTextOfLatestToast());
        set(factory, R.id.et_fillter_grade, "30");
        set(factory, R.id.et_user_slope, "10");
        save(factory);
        assertEquals(factory.getString(R.string.factorysettingsactivity_userslopvalue), ShadowToast.getTextOfLatestToast());
        // The next rejection shows the same text, so the toast is reset first; otherwise the stale
        // toast would pass the assertion.
        ShadowToast.reset();
        set(factory, R.id.et_user_slope, "0.0005");
        save(factory);
        assertEquals(factory.getString(R.string.factorysettingsactivity_userslopvalue), ShadowToast.getTextOfLatestToast());
        // None of the rejected saves wrote the grade.
        assertNull(sensor.lastRequest("01 0B 09 01 13"));

        set(factory, R.id.et_user_slope, "1.25");
        set(factory, R.id.et_over_pressure, "12.5");
        // One valid Save writes all three values: the grade as a byte at offset 5, the
        // over-pressure as a float from offset 5, and the slope as a float from offset 6.
        save(factory);
        String ok = factory.getString(R.string.FOR_WRITE_TIP);
        assertTrue(runUntil(() -> ok.equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(30, sensor.lastRequest("01 0B 09 01 13")[5]);
        assertEquals(12.5f, floatAt(sensor, "01 0B 09 03 47", 5), 0f);
        assertEquals(1.25f, floatAt(sensor, "01 0C 09 03 39", 6), 0f);
    }

    @Test
    public void alarmSettingsOpenFromTheMenuAndKeepTheOverPressureRead() throws Exception {
        FakeFlowSensor sensor = factorySensor();
        mScreens.connect(sensor, true, "10000");
        // Alarm settings open without the superuser flag and read the same three values.
        AlarmSettingsActivity alarm = mScreens.open(R.id.ll_alarmsettings, AlarmSettingsActivity.class, true);

        assertTrue(runUntil(() -> "1.000".equals(text(alarm, R.id.et_user_slope)), 5000));
        assertEquals("20", text(alarm, R.id.et_fillter_grade));

        set(alarm, R.id.et_fillter_grade, "25");
        save(alarm);
        String ok = alarm.getString(R.string.FOR_WRITE_TIP);
        assertTrue(runUntil(() -> ok.equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Only the grade changed, yet all three values are written; the other two carry the values
        // read, 16 and 1.
        assertEquals(25, sensor.lastRequest("01 0B 09 01 13")[5]);
        assertEquals(16f, floatAt(sensor, "01 0B 09 03 47", 5), 0f);
        assertEquals(1f, floatAt(sensor, "01 0C 09 03 39", 6), 0f);
    }

    @Test
    public void countersOfABidirectionalSensorAreCheckedAndBothWritten() throws Exception {
        FakeFlowSensor sensor = AppTestSupport.s401()
                .answer("01 07 09 03 11", reply("01 00 00 00"))
                .answer("01 07 09 03 10", reply("00 00 00 00"))
                .answer("01 09 04 01 01 04", reply("2A 00 00 00 00 19 00")); // 42 l backwards
        acks(sensor, "01 0C 09 03 0D");
        mScreens.connect(sensor, true, "10000");
        // The reverse reading must reach MainActivity before the counter screen opens, since the
        // screen shows 42 without waiting.
        assertTrue(runUntil(() -> "42".equals(text(mScreens.main.get(), R.id.consumptionr)), 5000));
        CounterSettingsActivity counter = mScreens.open(R.id.ll_countersettings, CounterSettingsActivity.class, true);

        assertEquals("10000", text(counter, R.id.et_consumption));
        assertEquals("m³", text(counter, R.id.consumptionunit));
        assertEquals("42", text(counter, R.id.et_consumptionr));
        assertEquals("l", text(counter, R.id.consumptionrunit));

        // Each rule gives the forward counter, the reverse counter and the name of the expected
        // toast string. An empty or negative forward counter is reported before the reverse
        // counter is checked.
        String[][] rules = {{"", "7", "countersettingsactivity_setconsumption"},
                {"-5", "7", "countersettingsactivity_setconsumption2"},
                {"12345", "", "countersettingsactivity_setconsumptionr"},
                {"12345", "-1", "countersettingsactivity_setconsumptionr2"}};
        for (String[] rule : rules) {
            set(counter, R.id.et_consumption, rule[0]);
            set(counter, R.id.et_consumptionr, rule[1]);
            save(counter);
            // getIdentifier finds the toast string by name, so each rule can name it as text.
            int id = counter.getResources().getIdentifier(rule[2], "string", counter.getPackageName());
            assertEquals(counter.getString(id), ShadowToast.getTextOfLatestToast());
        }
        // The rules leave the forward counter at 12345, and no write was sent.
        assertNull(sensor.lastRequest("01 0C 09 03 0D"));

        set(counter, R.id.et_consumptionr, "7");
        save(counter);
        String ok = counter.getString(R.string.FOR_WRITE_TIP);
        assertTrue(runUntil(() -> ok.equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Both counters go through the same request, with a selector byte of 00 for forward and 01
        // for reverse, then the value as four little-endian bytes. 12345 is 0x3039, giving 39 30
        // 00 00, and 7 gives 07 00 00 00. substring(0, 20) compares the first ten bytes.
        assertEquals("010c09030d0039300000", FakeFlowSensor.hex(sensor.lastRequest("01 0C 09 03 0D 00")).substring(0, 20));
        assertEquals("010c09030d0107000000", FakeFlowSensor.hex(sensor.lastRequest("01 0C 09 03 0D 01")).substring(0, 20));
    }

    @Test
    public void withoutALoginEveryScreenIsReadOnly() throws Exception {
        FakeFlowSensor sensor = AppTestSupport.s401();
        // Connecting with false leaves the screens without a login.
        mScreens.connect(sensor, false, "10000");
        // Each row pairs a menu item with an input that must be disabled on the screen it opens.
        // classes lists the screens in the same order.
        int[][] screens = {{R.id.ll_flowsettings, R.id.rbGasttypeLeft}, {R.id.ll_flowunits, R.id.rbflowunitleft},
                {R.id.ll_referencesettings, R.id.et_hpa}, {R.id.ll_factorysettings, R.id.et_fillter_grade},
                {R.id.ll_countersettings, R.id.et_consumption}};
        Class<?>[] classes = {FlowSettingsActivity.class, FlowUnitsActivity.class, ReferenceCondictionsActivity.class,
                FactorySettingsActivity.class, CounterSettingsActivity.class};
        for (int i = 0; i < classes.length; i++) {
            // asSubclass turns Class<?> into a Class of an Activity for open, and fails at once if
            // an entry is not one.
            Activity screen = mScreens.open(screens[i][0], classes[i].asSubclass(Activity.class), false);
            String name = classes[i].getSimpleName();
            // The class name serves as the assertion message, so a failure names the screen.
            assertEquals(name, View.VISIBLE, screen.findViewById(R.id.ll_onlyread).getVisibility());
            assertEquals(name, View.GONE, screen.findViewById(R.id.btn_save).getVisibility());
            assertFalse(name, screen.findViewById(screens[i][1]).isEnabled());
            if (screen instanceof FlowUnitsActivity) {
                // An S401 has no pressure or temperature unit to set.
                assertEquals(View.GONE, screen.findViewById(R.id.llpressure).getVisibility());
                assertEquals(View.GONE, screen.findViewById(R.id.lltempunit).getVisibility());
            }
            // Each screen is closed before the next one opens from MainActivity's menu.
            mScreens.closeScreen();
        }

        // Alarm settings refuse at Save.
        AlarmSettingsActivity alarm = mScreens.open(R.id.ll_alarmsettings, AlarmSettingsActivity.class, false);
        // Alarm settings start editable; only Save shows the read-only notice and hides the
        // button.
        assertEquals(View.GONE, alarm.findViewById(R.id.ll_onlyread).getVisibility());
        save(alarm);
        assertEquals(View.VISIBLE, alarm.findViewById(R.id.ll_onlyread).getVisibility());
        assertEquals(View.GONE, alarm.findViewById(R.id.btn_save).getVisibility());
        // This wait never succeeds and only lets 300 ms pass, giving any write time to appear
        // before the check that none went out.
        runUntil(() -> false, 300);
        assertNull(sensor.lastRequest("01 0B 09 01 13"));
    }
}
