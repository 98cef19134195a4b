/*
 * Drives the sensor link end to end under Robolectric against a FakeFlowSensor. It covers scanning
 * and picking a device in SelectDeviceActivity, MainActivity's startup requests and the readings
 * it shows each cycle, the request that carries the flow type, and the repeat of a read that gets
 * no answer. Tests that open MainActivity go through AppTestSupport.connect and keep the
 * controller in mMain, so tearDown can close it even when an assertion fails. runUntil returns
 * whether its condition came true before the timeout, so assertFalse around it checks that a value
 * stays unchanged for that long.
 */
package com.calvevex.flowsensor.homepage;

import android.content.Intent;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvevex.flowsensor.AppTestSupport;
import com.calvevex.flowsensor.R;
import com.calvevex.flowsensor.stubs.FakeFlowSensor;
import com.calvevex.flowsensor.utils.app.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import static com.calvevex.flowsensor.AppTestSupport.reply;
import static com.calvevex.flowsensor.AppTestSupport.runUntil;
import static com.calvevex.flowsensor.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The link to the sensor: the device list, MainActivity's startup chain and the live readings. */
@RunWith(RobolectricTestRunner.class)
public class SensorLinkTest {
    /**
     * Controller of the MainActivity a test opened. It stays null in the device-list test and is
     * reassigned when a test opens a second connection.
     */
    private ActivityController<MainActivity> mMain;

    @After
    public void tearDown() {
        // Only the last assigned controller is closed here, so a test that opens two connections
        // closes the first one itself.
        if (mMain != null) {
            AppTestSupport.close(mMain);
        }
    }

    @Test
    public void deviceListScansListsAndOpensTheTappedSensor() throws Exception {
        // Starts from empty preferences, so the stored device name and address checked at the end
        // can only come from the tap.
        AppTestSupport.clearPreferences();
        FakeFlowSensor sensor = AppTestSupport.s401();
        sensor.install(RuntimeEnvironment.getApplication());
        SelectDeviceActivity list = Robolectric.buildActivity(SelectDeviceActivity.class).setup().get();
        sensor.advertise(-60);
        ListView devices = list.findViewById(R.id.listview);
        // Waits up to a second for the one row. The result is not asserted, so an empty list fails
        // at getView below instead.
        runUntil(() -> devices.getCount() == 1, 1000);
        android.view.View row = devices.getAdapter().getView(0, null, devices);
        assertEquals(sensor.name, ((TextView) row.findViewById(R.id.device_name)).getText().toString());
        // The row for a sensor advertising at -60 shows the u3 signal icon.
        assertEquals(R.drawable.u3, shadowOf(((android.widget.ImageView) row.findViewById(R.id.ivSignal)).getDrawable()).getCreatedFromResId());

        // A tap while the scan is still running only shows the waiting toast and starts nothing.
        devices.performItemClick(row, 0, 0);
        assertEquals(list.getString(R.string.selectdeviceactivitywaiting), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());

        ProgressBar progress = list.findViewById(R.id.progressbar);
        // The progress bar hides when the scan ends, within six seconds here. Refresh shows it
        // again and starts a new scan, whose end the next wait covers.
        assertTrue(runUntil(() -> progress.getVisibility() != android.view.View.VISIBLE, 6000));
        list.findViewById(R.id.btn_refresh).performClick();
        assertEquals(android.view.View.VISIBLE, progress.getVisibility());
        runUntil(() -> devices.getCount() == 1 && progress.getVisibility() != android.view.View.VISIBLE, 6000);

        // Once the scan is over, the same tap opens MainActivity and stores the chosen sensor's
        // name and address in SpUtil.
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(sensor.name, SpUtil.getDeviceName());
        assertEquals(sensor.address, SpUtil.getDeviceAddress());
    }

    @Test
    public void s401StartupShowsItsReadingsEachCycle() throws Exception {
        FakeFlowSensor sensor = AppTestSupport.s401();
        mMain = AppTestSupport.connect(sensor);
        MainActivity main = mMain.get();
        // The first flow reading shows only after the whole startup chain, hence the 20-second
        // limit; later readings follow within a few seconds.
        assertTrue(runUntil(() -> "123.5".equals(text(main, R.id.flowrate)), 20000));
        // SensorType.SensorType is a static field, set to 1 by the S401 startup and to 2 by the
        // S430 one.
        assertEquals(1, SensorType.SensorType);
        assertEquals("m³/h", text(main, R.id.flowrateunit));
        assertTrue(runUntil(() -> "10000".equals(text(main, R.id.consumption)), 3000));
        assertEquals("m³", text(main, R.id.consumptionunit));
        assertTrue(runUntil(() -> "23.5".equals(text(main, R.id.temparature)), 3000));
        assertEquals("°C", text(main, R.id.temparatureunit));
        // An S401 shows no pressure or velocity, and one direction shows no reverse consumption.
        assertNull(main.findViewById(R.id.trPT));
        assertNull(main.findViewById(R.id.trvelocity));
        assertNull(main.findViewById(R.id.trconsumption2));
        // mProgressDlg is private, so it is read by reflection. Once readings show, the dialog
        // must be dismissed.
        assertFalse(((android.app.Dialog) getField(main, "mProgressDlg")).isShowing());

        ProgressBar bar = main.findViewById(R.id.pb_progressbar);
        // 48 is the bar position expected for the 123.5 flow shown above.
        assertTrue(runUntil(() -> bar.getProgress() == 48, 3000));
        // An S401's temperature tile computes no fraction: the bar goes back to the flow's and stays.
        main.findViewById(R.id.rltemparature).performClick();
        // The first wait lets the bar settle back at 48. The second wait must time out, which
        // proves the bar stays there for two seconds.
        assertTrue(runUntil(() -> bar.getProgress() == 48, 5000));
        assertFalse(runUntil(() -> bar.getProgress() != 48, 2000));

        // A screen opened while the bar moves stops the page; back on it, the bar follows again.
        main.findViewById(R.id.rlflowrate).performClick();
        assertTrue(runUntil(() -> bar.getProgress() > 0, 3000));
        // Pausing and stopping MainActivity, as another screen would, then restarting and resuming
        // it, must start the page's updates again.
        mMain.pause().stop();
        mMain.restart().resume();
        // A new answer to this read changes the reading, so the flow 50.0 and bar 19 below can
        // only come from a cycle run after the resume.
        sensor.answer("01 09 04 01 01 02", reply("00 00 48 42 01 0E 00"));
        assertTrue(runUntil(() -> "50.0".equals(text(main, R.id.flowrate)) && bar.getProgress() == 19, 8000));

        // Back leaves for the device list and finishes MainActivity rather than keeping it on the
        // stack.
        main.findViewById(R.id.iv_back).performClick();
        assertEquals(SelectDeviceActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void s430StartupSendsItsFlowTypeAndShowsPressureAndVelocity() throws Exception {
        FakeFlowSensor sensor = AppTestSupport.s430();
        mMain = AppTestSupport.connect(sensor);
        MainActivity main = mMain.get();
        assertTrue(runUntil(() -> "23.5".equals(text(main, R.id.temparature)), 20000));
        // The S430 startup also shows the device name and the pressure and velocity rows that the
        // S401 screen lacks.
        assertEquals(2, SensorType.SensorType);
        assertEquals("S 430", SensorData.MONITOR_DATA.DeviceName);
        assertEquals("6.79", text(main, R.id.pressure));
        assertEquals("bar", text(main, R.id.pressureunit));
        assertEquals("12.5", text(main, R.id.velocity));

        // Request 60 carries the flow type and the humidities that 58 read, as fractions.
        ByteBuffer minMax = ByteBuffer.wrap(sensor.lastRequest("01 2A 09 03 08")).order(ByteOrder.LITTLE_ENDIAN);
        // The request is read little-endian at absolute offsets from its first byte. Byte 23 holds
        // the flow type, and the floats start at 24, 28 and 32, four bytes each.
        assertEquals(2, minMax.get(23));
        assertEquals(0.45f, minMax.getFloat(24), 1e-6f);
        assertEquals(0.5f, minMax.getFloat(28), 1e-6f);
        assertEquals(20f, minMax.getFloat(32), 1e-6f);
    }

    @Test
    public void s401AfterAnS430SendsNoFlowType() throws Exception {
        FakeFlowSensor s430 = AppTestSupport.s430();
        mMain = AppTestSupport.connect(s430);
        // This wait makes sure the S430 session got as far as request 60 before it is closed.
        assertTrue(runUntil(() -> s430.lastRequest("01 2A 09 03 08") != null, 20000));
        AppTestSupport.close(mMain);

        FakeFlowSensor s401 = AppTestSupport.s401();
        mMain = AppTestSupport.connect(s401);
        assertTrue(runUntil(() -> s401.lastRequest("01 2A 09 03 08") != null, 20000));
        // SensorType is static and outlives a MainActivity. This checks that the S430's flow type
        // does not carry over: the S401's request 60 holds 0 at byte 23.
        assertEquals(0, s401.lastRequest("01 2A 09 03 08")[23]);
    }

    @Test
    public void unansweredReadIsSentAgainThenReported() throws Exception {
        FakeFlowSensor sensor = AppTestSupport.s401();
        mMain = AppTestSupport.connect(sensor);
        MainActivity main = mMain.get();
        assertTrue(runUntil(() -> "123.5".equals(text(main, R.id.flowrate)), 20000));
        List<Integer> codes = new ArrayList<>();
        // Replaces the misc update callback so that every code MainActivity reports is recorded.
        // The handler returns false for each code.
        main.mIUpdateMisc = new MainActivity.IUpdateUI() {
            @Override
            public boolean updateUI(Integer code) {
                codes.add(code);
                return false;
            }
        };
        main.doMonitorMessage(false);
        // A condition that never holds only lets 1.5 seconds pass after doMonitorMessage(false),
        // before doReadMsg sends its read.
        runUntil(() -> false, 1500);
        main.doReadMsg(32, true);

        // The read gets no answer, and MainActivity reports 65534 through the callback. Up to 30
        // seconds are allowed for the repeats and the report.
        assertTrue(runUntil(() -> codes.contains(65534), 30000));
        // Counts every request with the read's prefix that the fake received in the session. Four
        // in all includes the first send.
        int sent = 0;
        for (byte[] request : sensor.requests()) {
            if (FakeFlowSensor.hex(request).startsWith("010701ff24")) {
                sent++;
            }
        }
        assertEquals(4, sent);
    }

    /**
     * getDeclaredField looks only at the target's own class, not inherited fields, and throws
     * NoSuchFieldException for a missing name.
     */
    private static Object getField(Object target, String name) throws Exception {
        java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
