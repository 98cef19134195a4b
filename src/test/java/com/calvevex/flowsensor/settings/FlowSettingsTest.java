/*
 * Checks the flow settings screen against a FakeFlowSensor on an S401 and an S430. It covers the
 * values the screen reads, the walk through calibration gases that underlines the true gas and
 * stores it in SpUtil, Save's validation, and the bytes a valid Save sends. On the S430, the flow
 * type radio buttons open dialogs whose pressure, temperature and humidities end up in the
 * flow-type write. The last test checks that a gas with too few points is not marked and that the
 * screen opens again in the same session.
 */
package com.calvevex.flowsensor.settings;

import android.app.Dialog;
import android.graphics.Paint;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.calvevex.flowsensor.AppTestSupport;
import com.calvevex.flowsensor.R;
import com.calvevex.flowsensor.stubs.FakeFlowSensor;
import com.calvevex.flowsensor.utils.app.SpUtil;
import com.calvevex.flowsensor.widget.MyRadioGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.calvevex.flowsensor.AppTestSupport.reply;
import static com.calvevex.flowsensor.AppTestSupport.runUntil;
import static com.calvevex.flowsensor.settings.Screens.acks;
import static com.calvevex.flowsensor.settings.Screens.floatAt;
import static com.calvevex.flowsensor.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Flow settings: diameter, gas type, the true calibration gases, and the S430's flow type and installation. */
@RunWith(RobolectricTestRunner.class)
public class FlowSettingsTest {
    /**
     * Holds one test's connection and screens; closed in tearDown.
     */
    private final Screens mScreens = new Screens();

    @After
    public void tearDown() {
        mScreens.close();
    }

    @Test
    public void s401ReadsFindsItsCalibrationGasesAndSavesOthersWithItsConstant() throws Exception {
        // Each candidate takes two answers under the same last byte, its gas id and then its point
        // count: 00 for the first candidate and 01 for the second.
        FakeFlowSensor sensor = AppTestSupport.s401()
                .answer("01 07 09 03 16", reply("01 80 00 00")) // Modbus board: no output tip
                // Request 52: candidate Ar (2) with 4 points, then candidate 5 with none.
                .answer("01 08 09 03 1E 00", reply("02 00 00 00 00"))
                .answer("01 08 09 03 28 00", reply("04 00 00 00"))
                .answer("01 08 09 03 1E 01", reply("05 00 00 00 00"))
                .answer("01 08 09 03 28 01", reply("00 00 00 00"));
        acks(sensor, "01 0B 09 03 05", "01 0C 09 03 07");
        mScreens.connect(sensor, true, "10000");
        FlowSettingsActivity flow = mScreens.open(R.id.ll_flowsettings, FlowSettingsActivity.class, true);

        // The maximum flow is waited for; the other values read are checked right after it without
        // waiting.
        assertTrue(runUntil(() -> "250.8".equals(text(flow, R.id.tv_maximunflow)), 10000));
        assertEquals("50.0", text(flow, R.id.tv_chaneldiameter));
        assertEquals("1.5", text(flow, R.id.tv_minmunflow));
        assertEquals("m³/h", text(flow, R.id.tv_maximunflow_unit));
        MyRadioGroup gas = flow.findViewById(R.id.rgGasType);
        assertEquals(0, gas.getRadioButtonChecked());
        assertEquals("287", text(flow, R.id.tv_gasconstant));
        List<RadioButton> gases = gas.getAllRButtons();
        // The walk of request 52 marks Ar, and keeps it for the device.
        assertTrue(runUntil(() -> (gases.get(2).getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0, 5000));
        // SpUtil keeps the marked gas as the string 2 and the index 1.
        assertEquals("2", SpUtil.getFlowSettingTrueGas());
        assertEquals(1, SpUtil.getFlowSettingTrueGasIndex());
        assertFalse(gases.get(4).isEnabled()); // He, not the calibration gas Air
        assertFalse(gases.get(12).isEnabled()); // Steam only on an S430

        // Button 13 makes the gas constant editable. The saves below hit the checks in order:
        // diameter, then the constant, then the constant's range.
        gases.get(13).performClick();
        EditText constant = flow.findViewById(R.id.tv_gasconstant);
        assertTrue(constant.isEnabled());
        // A lone decimal point is no number, in the diameter or in the constant.
        ((EditText) flow.findViewById(R.id.tv_chaneldiameter)).setText(".");
        constant.setText("300.5");
        // This Save has a bad diameter and a good constant, so the diameter toast shows that the
        // diameter is checked first.
        flow.findViewById(R.id.btn_save).performClick();
        assertEquals(flow.getString(R.string.flowsettingsactivity_diametervalue), ShadowToast.getTextOfLatestToast());
        ((EditText) flow.findViewById(R.id.tv_chaneldiameter)).setText("40");
        constant.setText(".");
        flow.findViewById(R.id.btn_save).performClick();
        assertEquals(flow.getString(R.string.flowsettingsactivity_othergasconstant), ShadowToast.getTextOfLatestToast());
        constant.setText("6000");
        flow.findViewById(R.id.btn_save).performClick();
        assertEquals(flow.getString(R.string.flowsettingsactivity_othergasconstantminmax), ShadowToast.getTextOfLatestToast());
        // No rejected Save wrote the diameter.
        assertNull(sensor.lastRequest("01 0B 09 03 05"));

        constant.setText("300.5");
        // The valid Save writes the diameter 40 as a float from offset 5, and the gas as 0xFF at
        // offset 5 followed by the constant 300.5.
        flow.findViewById(R.id.btn_save).performClick();
        String ok = flow.getString(R.string.FOR_WRITE_TIP);
        assertTrue(runUntil(() -> ok.equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(40f, floatAt(sensor, "01 0B 09 03 05", 5), 0f);
        assertEquals((byte) 0xFF, sensor.lastRequest("01 0C 09 03 07")[5]);
        assertEquals(300.5f, floatAt(sensor, "01 0C 09 03 07", 6), 0f);
    }

    @Test
    public void s430FlowTypeDialogsSetWhatTheFlowTypeWriteSends() throws Exception {
        FakeFlowSensor sensor = AppTestSupport.s430();
        // Acks the diameter, gas, flow-type and installation writes that this Save may send.
        acks(sensor, "01 0B 09 03 05", "01 0C 09 03 07", "01 18 09 03 0F", "01 08 09 03 1C");
        mScreens.connect(sensor, true, "10000");
        FlowSettingsActivity flow = mScreens.open(R.id.ll_flowsettings, FlowSettingsActivity.class, true);

        assertTrue(runUntil(() -> "250.8".equals(text(flow, R.id.tv_maximunflow)), 10000));
        MyRadioGroup gas = flow.findViewById(R.id.rgGasType);
        MyRadioGroup type = flow.findViewById(R.id.rgFlowType);
        MyRadioGroup installation = flow.findViewById(R.id.rgInstallationType);
        // The S430's default answers mark gas 3 as the true gas and read flow type and
        // installation as index 1.
        assertTrue((gas.getAllRButtons().get(3).getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        assertEquals(0, gas.getRadioButtonChecked());
        assertEquals(1, type.getRadioButtonChecked());
        assertEquals(1, installation.getRadioButtonChecked());

        // FAD asks for pressure, temperature and humidity; "dry" for the humidity.
        type.getAllRButtons().get(2).performClick();
        // Choosing flow type 2 opens the FAD dialog, with pressure, temperature and humidity
        // fields.
        Dialog fad = ShadowDialog.getLatestDialog();
        // An altitude box left ticked in a cancelled dialog does not replace the pressure shown next.
        String pressure = ((EditText) fad.findViewById(R.id.fad_pressure)).getText().toString();
        ((CheckBox) fad.findViewById(R.id.chkAltitude)).setChecked(true);
        // Cancels with the altitude box ticked. After a detour through type 1's dialog, choosing
        // type 2 again shows the same dialog, whose pressure must be unchanged.
        fad.findViewById(R.id.button2).performClick();
        type.getAllRButtons().get(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        type.getAllRButtons().get(2).performClick();
        assertEquals(pressure, ((EditText) fad.findViewById(R.id.fad_pressure)).getText().toString());
        ((EditText) fad.findViewById(R.id.fad_temperature)).setText("25");
        ((EditText) fad.findViewById(R.id.fad_humidity)).setText("40");
        ((EditText) fad.findViewById(R.id.fad_pressure)).setText("990");
        // OK with valid values closes the dialog.
        fad.findViewById(R.id.button1).performClick();
        assertFalse(fad.isShowing());
        type.getAllRButtons().get(1).performClick();
        Dialog dry = ShadowDialog.getLatestDialog();
        ((EditText) dry.findViewById(R.id.daf_humidity)).setText("120");
        // A humidity of 120 is refused with a toast and the dialog stays open; 60 is then
        // accepted.
        dry.findViewById(R.id.button1).performClick();
        assertEquals(flow.getString(R.string.flowsettingsactivity_fad_humidity), ShadowToast.getTextOfLatestToast());
        ((EditText) dry.findViewById(R.id.daf_humidity)).setText("60");
        dry.findViewById(R.id.button1).performClick();
        assertFalse(dry.isShowing());
        installation.getAllRButtons().get(0).performClick();

        flow.findViewById(R.id.btn_save).performClick();
        String ok = flow.getString(R.string.FOR_WRITE_TIP);
        assertTrue(runUntil(() -> ok.equals(ShadowToast.getTextOfLatestToast()), 5000));
        // After the type at offset 5 come four floats. 0.6 and 0.4 are the humidities 60 and 40
        // divided by 100, followed by the temperature 25 and the pressure 990.
        byte[] flowType = sensor.lastRequest("01 18 09 03 0F");
        assertEquals(2, flowType[5]);
        assertEquals(0.6f, floatAt(sensor, "01 18 09 03 0F", 6), 1e-6f);
        assertEquals(0.4f, floatAt(sensor, "01 18 09 03 0F", 10), 1e-6f);
        assertEquals(25f, floatAt(sensor, "01 18 09 03 0F", 14), 0f);
        assertEquals(990f, floatAt(sensor, "01 18 09 03 0F", 18), 0f);
        // Installation 0 and gas index 0 are each written as a single byte at offset 5.
        assertEquals(0, sensor.lastRequest("01 08 09 03 1C")[5]);
        assertEquals(0, sensor.lastRequest("01 0C 09 03 07")[5]);
    }

    @Test
    public void gasWithTooFewPointsMarksNothingAndTheScreenOpensAgain() throws Exception {
        FakeFlowSensor sensor = AppTestSupport.s401()
                .answer("01 07 09 03 16", reply("01 80 00 00"))
                // Request 52: candidate Ar (2) with one point only.
                .answer("01 08 09 03 1E 00", reply("02 00 00 00 00"))
                .answer("01 08 09 03 28 00", reply("01 00 00 00"));
        mScreens.connect(sensor, true, "10000");
        mScreens.open(R.id.ll_flowsettings, FlowSettingsActivity.class, true);
        // With nothing marked, the stored index goes to 0 and the stored gas to an empty string.
        assertTrue(runUntil(() -> SpUtil.getFlowSettingTrueGasIndex() == 0, 10000));
        assertEquals("", SpUtil.getFlowSettingTrueGas());
        // The screen is closed and reopened, this time with false. The maximum flow still loads,
        // and Ar stays without an underline.
        mScreens.closeScreen();

        FlowSettingsActivity flow = mScreens.open(R.id.ll_flowsettings, FlowSettingsActivity.class, false);
        assertTrue(runUntil(() -> "250.8".equals(text(flow, R.id.tv_maximunflow)), 10000));
        MyRadioGroup gas = flow.findViewById(R.id.rgGasType);
        assertEquals(0, gas.getAllRButtons().get(2).getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);
    }
}
