/*
 * Tests the flow units and reference conditions screens against scripted sensors: what each screen
 * reads and offers, which choices constrain others, what is rejected before any write, and the
 * exact values written. Each test acks the write prefixes it expects through Screens.acks,
 * connects logged in, opens the screen with the main monitor paused, and then waits on a field the
 * screen fills from its reads. Write payloads are checked by byte or by little-endian float at
 * fixed offsets of the last matching request.
 */
package com.calvevex.flowsensor.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.calvevex.flowsensor.AppTestSupport;
import com.calvevex.flowsensor.R;
import com.calvevex.flowsensor.stubs.FakeFlowSensor;
import com.calvevex.flowsensor.widget.MyRadioGroup;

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

/** Flow units and reference conditions. */
@RunWith(RobolectricTestRunner.class)
public class UnitsAndReferenceTest {
    /**
     * Owns this test's activities; tearDown closes them.
     */
    private final Screens mScreens = new Screens();

    @After
    public void tearDown() {
        mScreens.close();
    }

    @Test
    public void s430ReadsItsFourUnitsAndWritesEachInTurn() throws Exception {
        // The S430's extra read is answered with 01 00 00 00 before connecting, and the four unit
        // writes are acked with 00.
        FakeFlowSensor sensor = AppTestSupport.s430().answer("01 07 09 03 69", reply("01 00 00 00"));
        acks(sensor, "01 08 09 03 0A", "01 08 09 03 0C", "01 08 09 03 6A", "01 08 09 03 68");
        mScreens.connect(sensor, true, "10000");
        FlowUnitsActivity units = mScreens.open(R.id.ll_flowunits, FlowUnitsActivity.class, true);
        MyRadioGroup flow = units.findViewById(R.id.rbflowunit);
        MyRadioGroup pressure = units.findViewById(R.id.rbpressureunit);
        MyRadioGroup consumption = units.findViewById(R.id.rbconsumptionunit);
        MyRadioGroup temperature = units.findViewById(R.id.rbtempunit);

        // The temperature group is waited on before the other groups are checked.
        assertTrue(runUntil(() -> temperature.getRadioButtonChecked() == 0, 5000));
        assertEquals(View.VISIBLE, units.findViewById(R.id.llpressure).getVisibility());
        assertEquals(0, flow.getRadioButtonChecked()); // m³/h
        assertEquals(0, pressure.getRadioButtonChecked()); // bar
        assertEquals(0, consumption.getRadioButtonChecked()); // m³

        // Choosing cfm moves consumption to index 2 and disables m³.
        flow.getAllRButtons().get(2).performClick(); // cfm, which counts in cf only
        assertEquals(2, consumption.getRadioButtonChecked());
        assertFalse(consumption.getAllRButtons().get(0).isEnabled());
        pressure.getAllRButtons().get(1).performClick(); // psi
        temperature.getAllRButtons().get(1).performClick(); // °F
        // One save writes all four units in turn; byte 5 of each write is the code of the new
        // choice, checked once the write tip appears.
        units.findViewById(R.id.btn_save).performClick();

        String ok = units.getString(R.string.FOR_WRITE_TIP);
        assertTrue(runUntil(() -> ok.equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(0x12, sensor.lastRequest("01 08 09 03 0A")[5]);
        assertEquals(0x27, sensor.lastRequest("01 08 09 03 0C")[5]);
        assertEquals(0x02, sensor.lastRequest("01 08 09 03 6A")[5]);
        assertEquals(0x1A, sensor.lastRequest("01 08 09 03 68")[5]);
    }

    @Test
    public void referenceConditionsShowTheStandardAndSaveACustomPair() throws Exception {
        FakeFlowSensor sensor = AppTestSupport.s401();
        acks(sensor, "01 0B 09 03 13", "01 0B 09 03 15");
        mScreens.connect(sensor, true, "10000");
        ReferenceCondictionsActivity ref = mScreens.open(R.id.ll_referencesettings, ReferenceCondictionsActivity.class, true);
        // rb2 is the standard pair, rb1 fills in 1000 hPa and 20 °C, and rb3 lets both values be
        // typed.
        RadioButton standard = ref.findViewById(R.id.rb2);
        EditText hpa = ref.findViewById(R.id.et_hpa);
        EditText c = ref.findViewById(R.id.et_c);

        // 1013.25 hPa and 0 °C, read at startup, are the standard conditions.
        assertTrue(runUntil(standard::isChecked, 5000));
        assertEquals("1013.25", text(ref, R.id.et_hpa));
        assertEquals("0.00", text(ref, R.id.et_c));
        assertFalse(hpa.isEnabled());

        ref.findViewById(R.id.rb1).performClick();
        assertEquals("1000.00", text(ref, R.id.et_hpa));
        assertEquals("20.00", text(ref, R.id.et_c));
        ref.findViewById(R.id.rb3).performClick();
        assertTrue(hpa.isEnabled());
        // The comma is taken as a decimal mark, since the value is later written as 1000.5.
        hpa.setText("1000,5");
        c.setText("");
        // An empty temperature toasts the set-value tip, and no pressure write goes out.
        ref.findViewById(R.id.btn_save).performClick();
        assertEquals(ref.getString(R.string.outputsettingactivity_setvalue), ShadowToast.getTextOfLatestToast());
        assertNull(sensor.lastRequest("01 0B 09 03 13"));

        c.setText("15");
        ref.findViewById(R.id.btn_save).performClick();
        String ok = ref.getString(R.string.FOR_WRITE_TIP);
        assertTrue(runUntil(() -> ok.equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Each value is a little-endian float at byte 5 of its own write.
        assertEquals(1000.5f, floatAt(sensor, "01 0B 09 03 13", 5), 0f);
        assertEquals(15f, floatAt(sensor, "01 0B 09 03 15", 5), 0f);
    }

    @Test
    public void s418OffersOnlyItsFlowUnits() throws Exception {
        // The reply 0E 12 makes the sensor an S418, and the read ending 67 (the consumption unit,
        // per the last test) answers 18.
        FakeFlowSensor sensor = AppTestSupport.s401()
                .answer("01 07 01 FF 07", reply("0E 12 00 00")) // S418
                .answer("01 08 09 03 7F", reply("00"))
                .answer("01 08 09 03 83", reply("00"))
                .answer("01 07 09 03 67", reply("18 00 00 00"));
        mScreens.connect(sensor, true, "10000");
        FlowUnitsActivity units = mScreens.open(R.id.ll_flowunits, FlowUnitsActivity.class, true);
        MyRadioGroup flow = units.findViewById(R.id.rbflowunit);
        assertTrue(runUntil(() -> flow.getRadioButtonChecked() == 0, 8000));
        // Expected enabled state of each of the 15 flow-unit buttons in screen order; the
        // assertion message names any button that differs.
        boolean[] offered = {true, false, true, true, false, true, false, false, false, false, true, false, true, true, true};
        for (int i = 0; i < offered.length; i++) {
            assertEquals(flow.getAllRButtons().get(i).getText().toString(), offered[i], flow.getAllRButtons().get(i).isEnabled());
        }
    }

    @Test
    public void unknownUnitsEndInAReadErrorAndSaveWritesNoFlowUnit() throws Exception {
        // Flow in m/s, consumption unit 255: neither is on the screen.
        FakeFlowSensor sensor = AppTestSupport.s401()
                .answer("01 09 04 01 01 02", reply("79 E9 F6 42 02 0A 00"))
                .answer("01 07 09 03 67", reply("FF 00 00 00"));
        mScreens.connect(sensor, true, "10000");
        FlowUnitsActivity units = mScreens.open(R.id.ll_flowunits, FlowUnitsActivity.class, true);
        String error = units.getString(R.string.ERROR_FOR_READ);
        // Either unknown unit ends the read with the read-error toast, and no flow button is left
        // checked (-1).
        assertTrue(runUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertEquals(-1, ((MyRadioGroup) units.findViewById(R.id.rbflowunit)).getRadioButtonChecked());

        // With no flow unit checked, save writes none; the half-second run gives any write time to
        // appear.
        units.findViewById(R.id.btn_save).performClick();
        runUntil(() -> false, 500);
        assertNull(sensor.lastRequest("01 08 09 03 0A"));
    }
}
