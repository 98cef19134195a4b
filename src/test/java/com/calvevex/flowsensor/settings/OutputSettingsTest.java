/*
 * Checks that the output settings screen shows the tables that match the option board the sensor
 * reports, fills them from the sensor's replies and writes them back byte for byte. Each test
 * builds a sensor whose first reply bytes name the board, connects and opens the screen through
 * Screens, then waits for the expected table to become visible before reading any field. Saves are
 * verified by the write tip and by decoding the last recorded write at little-endian offsets.
 * Range checks must toast their tip and send nothing.
 */
package com.calvevex.flowsensor.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.calvevex.flowsensor.AppTestSupport;
import com.calvevex.flowsensor.R;
import com.calvevex.flowsensor.stubs.FakeFlowSensor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;

import static com.calvevex.flowsensor.AppTestSupport.reply;
import static com.calvevex.flowsensor.AppTestSupport.runUntil;
import static com.calvevex.flowsensor.settings.Screens.le;
import static com.calvevex.flowsensor.settings.Screens.split;
import static com.calvevex.flowsensor.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Output settings: the screen the option board asks for, read from the sensor and saved. */
@RunWith(RobolectricTestRunner.class)
public class OutputSettingsTest {
    /** Modbus: slave 5, 9600 (index 3), parity code 3, 10 ms, 0, interframe 1750 us, 7 chars, RTU. */
    private static final String MODBUS = "05 00 80 25 00 00 03 00 03 00 0A 00 00 00 D6 06 00 00 07 00 00 00";
    /** M-Bus: primary 5, id 12345678, code 1234, version 7, 2400, fabrication 0x11223344, 400, 300, 100. */
    private static final String MBUS = "05 4E 61 BC 00 34 12 07 60 09 00 00 44 33 22 11 90 01 2C 01 64 00";

    /**
     * Holds the main and output activities for one test; tearDown closes them.
     */
    private final Screens mScreens = new Screens();
    /**
     * Set by open and read by every helper below, so open must run before any of them.
     */
    private OutputSettingsActivity mOut;

    @After
    public void tearDown() {
        mScreens.close();
    }

    /** The sensor of s401 with the board pid, the scale channel 2 at 0..200 and 10 pulses. */
    private static FakeFlowSensor sensor(String pid) throws Exception {
        // The scale reply is channel 2, then the floats 0 and 200 (00 00 48 43); 0A is 10 pulses.
        // The Modbus and M-Bus reads come in two packets through split, and every write is acked
        // with 00.
        return AppTestSupport.s401()
                .answer("01 07 09 03 16", reply(pid + " 00 00"))
                .answer("01 07 09 03 18", reply("02 00 00 00 00 00 00 48 43"))
                .answer("01 07 09 03 20", reply("0A 00 00 00"))
                .answer("01 07 02 06 02", split(MODBUS))
                .answer("01 07 09 01 09", split(MBUS))
                .answer("01 10 09 03 19", reply("00"))
                .answer("01 0B 09 03 21", reply("00"))
                .answer("01 1D 02 06 01", reply("00"))
                .answer("01 1D 09 01 0A", reply("00"));
    }

    private void open(FakeFlowSensor sensor, boolean login, int table) throws Exception {
        // The monitor must show a consumption of 10000 before the Settings row is tapped.
        mScreens.connect(sensor, login, "10000");
        mOut = mScreens.open(R.id.ll_outputsettings, OutputSettingsActivity.class, true);
        View shown = mOut.findViewById(table);
        // The table becoming visible confirms that the board reply was read before any field is
        // checked.
        assertTrue(runUntil(() -> shown.getVisibility() == View.VISIBLE, 8000));
    }

    private void type(int id, String value) {
        ((EditText) mOut.findViewById(id)).setText(value);
    }

    private Spinner spinner(int id) {
        return mOut.findViewById(id);
    }

    private void saveAndAwaitTip() throws Exception {
        // Taps save, then waits up to 6 s for the write tip, which signals that the save's writes
        // completed.
        mOut.findViewById(R.id.btn_save).performClick();
        String tip = mOut.getString(R.string.FOR_WRITE_TIP);
        assertTrue(runUntil(() -> tip.equals(ShadowToast.getTextOfLatestToast()), 6000));
    }

    private void assertMBusShown(String version) {
        assertEquals("5", text(mOut, R.id.mbusdeviceaddress));
        assertEquals("12345678", text(mOut, R.id.mbussecondarydeviceaddress));
        assertEquals("1234", text(mOut, R.id.mbusmanufacturecode));
        assertEquals(version, text(mOut, R.id.mbusversion));
        // Baud 2400 sits at index 3 of the spinner.
        assertEquals(3, spinner(R.id.mbusbaudrate).getSelectedItemPosition());
        // The fabrication number 0x11223344 is shown in decimal as 287454020.
        assertEquals("287454020", text(mOut, R.id.mbusfabricationnumber));
        assertEquals("400", text(mOut, R.id.mbusresponsedelay));
        assertEquals("100", text(mOut, R.id.mbusrecvtimeout));
        assertEquals("300", text(mOut, R.id.mbusresponsetimeout));
    }

    /** Request 260 carries every M-Bus field, the response delay 400 as read. */
    private void assertMBusSent(FakeFlowSensor sensor, int version) {
        // Offsets count from the start of the recorded request: the address is at byte 5, then the
        // fields are packed with no gaps, the id at 6, the code at 10, the version at 12, the baud
        // at 13, the fabrication number at 17, and the three timings at 21, 23 and 25.
        ByteBuffer mbus = le(sensor.lastRequest("01 1D 09 01 0A"));
        assertEquals(5, mbus.get(5));
        assertEquals(12345678, mbus.getInt(6));
        assertEquals(0x1234, mbus.getShort(10));
        assertEquals(version, mbus.get(12));
        assertEquals(2400, mbus.getInt(13));
        assertEquals(0x11223344, mbus.getInt(17));
        assertEquals(400, mbus.getShort(21));
        assertEquals(300, mbus.getShort(23));
        assertEquals(100, mbus.getShort(25));
    }

    @Test
    public void analogBoardShowsScaleAndPulsesAndSavesThem() throws Exception {
        FakeFlowSensor sensor = sensor("00 80");
        open(sensor, true, R.id.tlAnalog);
        Spinner pulses = spinner(R.id.spinner_pulseperunit);
        // The 10 pulses read select index 1; waiting on it ensures that the pulse read arrived.
        assertTrue(runUntil(() -> pulses.getSelectedItemPosition() == 1, 5000));
        assertEquals(View.GONE, mOut.findViewById(R.id.tlModBus).getVisibility());
        assertEquals(View.GONE, mOut.findViewById(R.id.tlMBus).getVisibility());
        // The 0 and 200 from the scale reply show with one decimal.
        assertEquals("0.0", text(mOut, R.id.et_4ma));
        assertEquals("200.0", text(mOut, R.id.et_20ma));
        assertEquals("m³/h", text(mOut, R.id.etOutputUnit));
        assertEquals(View.GONE, mOut.findViewById(R.id.ll_onlyread).getVisibility());

        type(R.id.et_20ma, "150");
        // Index 2 of the pulse spinner is written as 100, as the check below shows, while index 1
        // is written as 10 in the M-Bus-with-analog test.
        pulses.setSelection(2);
        saveAndAwaitTip();
        // Byte 5 is the channel read, 2, followed by the 4 mA float at byte 6 and the 20 mA float
        // at byte 10.
        ByteBuffer scaling = le(sensor.lastRequest("01 10 09 03 19"));
        assertEquals(2, scaling.get(5));
        assertEquals(0f, scaling.getFloat(6), 0f);
        assertEquals(150f, scaling.getFloat(10), 0f);
        assertEquals(100, le(sensor.lastRequest("01 0B 09 03 21")).getInt(5));
    }

    @Test
    public void modbusBoardChecksAndSavesTheAddressKeepingTheInterframeSpacingRead() throws Exception {
        FakeFlowSensor sensor = sensor("01 80");
        open(sensor, true, R.id.tlModBus);
        assertEquals("5", text(mOut, R.id.modbusdeviceaddress));
        assertEquals(3, spinner(R.id.modbusbaudrate).getSelectedItemPosition());
        assertEquals(1, spinner(R.id.modbusparity).getSelectedItemPosition());
        assertEquals(0, spinner(R.id.modbusstopbit).getSelectedItemPosition());

        // The address must be 1..247; odd and even parity take one stop bit only.
        type(R.id.modbusdeviceaddress, "248");
        // Address 248 is out of range and toasts tip 4.
        mOut.findViewById(R.id.btn_save).performClick();
        assertEquals(mOut.getString(R.string.outputsettingactivity_setbusttip4), ShadowToast.getTextOfLatestToast());
        type(R.id.modbusdeviceaddress, "17");
        spinner(R.id.modbusparity).setSelection(0);
        spinner(R.id.modbusstopbit).setSelection(1);
        // Parity index 0 with stop bit index 1 toasts tip 1.
        mOut.findViewById(R.id.btn_save).performClick();
        assertEquals(mOut.getString(R.string.outputsettingactivity_setbusttip1), ShadowToast.getTextOfLatestToast());
        spinner(R.id.modbusparity).setSelection(2);
        // Parity index 2 with the same stop bit toasts tip 3; none of the three taps sends the
        // Modbus write.
        mOut.findViewById(R.id.btn_save).performClick();
        assertEquals(mOut.getString(R.string.outputsettingactivity_setbusttip3), ShadowToast.getTextOfLatestToast());
        assertNull(sensor.lastRequest("01 1D 02 06 01"));

        // Parity index 1 with stop bit index 0 passes every check.
        spinner(R.id.modbusparity).setSelection(1);
        spinner(R.id.modbusstopbit).setSelection(0);
        saveAndAwaitTip();
        ByteBuffer modbus = le(sensor.lastRequest("01 1D 02 06 01"));
        // Only the address changed, to 17; baud 9600, the codes 3 and 3, 10 ms and 7 characters
        // are written as read, and so is the interframe spacing of 1750 at byte 19.
        assertEquals(17, modbus.getShort(5));
        assertEquals(9600, modbus.getInt(7));
        assertEquals(3, modbus.getShort(11));
        assertEquals(3, modbus.getShort(13));
        assertEquals(10, modbus.getShort(15));
        assertEquals(1750, modbus.getInt(19));
        assertEquals(7, modbus.getShort(23));
    }

    @Test
    public void mbusBoardChecksAndSavesKeepingTheResponseDelayUnsigned() throws Exception {
        // Version 200 shows unsigned.
        FakeFlowSensor sensor = sensor("02 80").answer("01 07 09 01 09", split(MBUS.replace("34 12 07", "34 12 C8")));
        // Replacing the version byte 07 with C8 makes the sensor report version 200.
        open(sensor, true, R.id.tlMBus);
        assertEquals(View.GONE, mOut.findViewById(R.id.tlAnalog).getVisibility());
        // The version byte C8 shows as 200, not as the signed byte −56.
        assertMBusShown("200");

        // The primary address must be 1..250, the version 0..255.
        type(R.id.mbusdeviceaddress, "251");
        // Address 251 toasts the address-range tip.
        mOut.findViewById(R.id.btn_save).performClick();
        assertEquals(mOut.getString(R.string.act_outputsettings_deviceaddress_range), ShadowToast.getTextOfLatestToast());
        type(R.id.mbusdeviceaddress, "5");
        type(R.id.mbusversion, "256");
        // Version 256 toasts the version-range tip; the M-Bus write is not sent while either check
        // fails.
        mOut.findViewById(R.id.btn_save).performClick();
        assertEquals(mOut.getString(R.string.act_outputsettings_mbusversion_range), ShadowToast.getTextOfLatestToast());
        assertNull(sensor.lastRequest("01 1D 09 01 0A"));

        type(R.id.mbusversion, "8");
        saveAndAwaitTip();
        // The new version 8 goes out with every other M-Bus field as read, including the response
        // delay of 400.
        assertMBusSent(sensor, 8);
    }

    @Test
    public void mbusWithAnalogBoardSavesScalePulsesAndMBus() throws Exception {
        // Board id 08 shows the analog and M-Bus tables together, but not Modbus.
        FakeFlowSensor sensor = sensor("08 80");
        open(sensor, true, R.id.tlAnalog);
        Spinner pulses = spinner(R.id.spinner_pulseperunit);
        assertTrue(runUntil(() -> pulses.getSelectedItemPosition() == 1, 5000));
        assertEquals(View.VISIBLE, mOut.findViewById(R.id.tlMBus).getVisibility());
        assertEquals(View.GONE, mOut.findViewById(R.id.tlModBus).getVisibility());
        assertEquals("200.0", text(mOut, R.id.et_20ma));
        assertMBusShown("7");

        type(R.id.et_4ma, "10");
        saveAndAwaitTip();
        // One save writes the scale with the new 4 mA value of 10, the unchanged 10 pulses, and
        // the M-Bus fields with version 7.
        assertEquals(10f, le(sensor.lastRequest("01 10 09 03 19")).getFloat(6), 0f);
        assertEquals(10, le(sensor.lastRequest("01 0B 09 03 21")).getInt(5));
        assertMBusSent(sensor, 7);
    }

    @Test
    public void withoutLoginTheScreenIsReadOnly() throws Exception {
        // Without login the values are still read and shown, but the read-only banner appears,
        // save is hidden and the signal spinner is disabled.
        open(sensor("00 80"), false, R.id.tlAnalog);
        assertEquals("200.0", text(mOut, R.id.et_20ma));
        assertEquals(View.VISIBLE, mOut.findViewById(R.id.ll_onlyread).getVisibility());
        assertEquals(View.GONE, mOut.findViewById(R.id.btn_save).getVisibility());
        assertFalse(spinner(R.id.spinner_signal).isEnabled());
    }
}
