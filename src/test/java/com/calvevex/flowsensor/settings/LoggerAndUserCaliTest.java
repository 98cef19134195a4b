/*
 * Drives the logger settings and user calibration screens under Robolectric against a scripted
 * FakeFlowSensor, and checks both what the screens show and the exact bytes they send. Each test
 * sets the sensor's canned replies first, then connects the main screen through Screens, which
 * must happen before any settings row can be opened. tearDown closes everything Screens opened, so
 * the next test starts with no live activities. Results are read from toasts, from the
 * SlideSwitch's private state and from the sensor's recorded requests, while runUntil drives the
 * looper until a condition holds or time runs out.
 */
package com.calvevex.flowsensor.settings;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvevex.flowsensor.AppTestSupport;
import com.calvevex.flowsensor.MyApplication;
import com.calvevex.flowsensor.R;
import com.calvevex.flowsensor.homepage.MainActivity;
import com.calvevex.flowsensor.stubs.FakeFlowSensor;
import com.calvevex.flowsensor.utils.SlideSwitch;
import com.calvevex.flowsensor.utils.app.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.calvevex.flowsensor.AppTestSupport.reply;
import static com.calvevex.flowsensor.AppTestSupport.runUntil;
import static com.calvevex.flowsensor.settings.Screens.le;
import static com.calvevex.flowsensor.settings.Screens.split;
import static com.calvevex.flowsensor.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The S418's logger settings and the calibration users' user calibration. */
@RunWith(RobolectricTestRunner.class)
public class LoggerAndUserCaliTest {
    /**
     * Holds the main and settings activity controllers for one test; JUnit builds a new instance
     * for each test, so none are shared.
     */
    private final Screens mScreens = new Screens();

    /**
     * Runs after every test, passed or failed, so a failed assertion still destroys the activities
     * the test started.
     */
    @After
    public void tearDown() {
        mScreens.close();
    }

    /**
     * An S418 (id 0x120E, pressure and temperature functions off) whose logger runs since
     * 1700000000 s, samples every 60 s and holds 5000 samples.
     */
    private static FakeFlowSensor s418() throws Exception {
        // The tests re-answer a prefix to change its reply partway through, so later answers
        // govern the requests that follow. The logger replies are little-endian: 00 F1 53 65 is
        // 1700000000, 3C 00 00 00 is 60 and 88 13 00 00 is 5000.
        return AppTestSupport.s401()
                .answer("01 07 01 FF 07", reply("0E 12 00 00"))
                .answer("01 08 09 03 7F", reply("00"))
                .answer("01 08 09 03 83", reply("00"))
                .answer("01 08 03 01 01", reply("01"))
                .answer("01 07 03 01 03", reply("00 F1 53 65 00 00 00 00"))
                .answer("01 07 03 02 04", reply("3C 00 00 00"))
                .answer("01 07 03 01 02", reply("88 13 00 00"))
                .answer("01 0B 03 02 03", reply("00 00 00 00"))
                .answer("01 09 03 01 01 01", reply(""));
    }

    /**
     * Adds user calibration on, with coefficient 2 and the points 2 and 6 (factory velocities 1
     * and 3) of which the first count are read; a new point reads the factory velocity 5; writes
     * of two points are acked.
     */
    private static FakeFlowSensor withUserCali(FakeFlowSensor sensor, String count) {
        // Floats are little-endian IEEE 754: 00 00 00 40 is 2, 00 00 C0 40 is 6, 00 00 80 3F is 1,
        // 00 00 40 40 is 3 and 00 00 A0 40 is 5. The count becomes the first byte of the
        // point-count reply, so "02" reads two points from each table.
        return sensor
                .answer("01 07 09 03 90", reply("01 00 00 00"))
                .answer("01 07 09 03 92", reply("00 00 00 40"))
                .answer("01 08 09 03 28 04", reply(count + " 00 00 00"))
                .answer("01 09 09 03 3E 04", reply("00 00 00 40 00 00 C0 40"))
                .answer("01 09 09 03 2A 04", reply("00 00 80 3F 00 00 40 40"))
                .answer("01 07 09 03 93", reply("00 00 A0 40"))
                .answer("01 08 09 03 91", reply("00 00 00 00"))
                .answer("01 09 09 03 29 04", reply("00"))
                .answer("01 11 09 03 3F 04", reply("00"))
                .answer("01 11 09 03 2B 04", reply("00"))
                .answer("01 11 09 03 64 04", reply("00"));
    }

    /** Logged in (and super user) or not, a calibration user opens the row's screen. */
    private <T extends Activity> T open(FakeFlowSensor sensor, int row, Class<T> cls, boolean user) throws Exception {
        // Connecting sets the login state and waits for the monitor to show 10000; the
        // calibration-user and super-user flags are set after that but before the row is tapped,
        // so the new screen sees them.
        mScreens.connect(sensor, user, "10000");
        SpUtil.setCaliUser(true);
        SpUtil.setSuperUser(user);
        return open(row, cls);
    }

    private <T extends Activity> T open(int row, Class<T> cls) throws Exception {
        // Always pauses the main screen, so its monitor's answer in flight lands before the
        // screen's first read goes out.
        return mScreens.open(row, cls, true);
    }

    private static boolean isOn(Activity a) throws Exception {
        // Reads the switch state from its private mOpen field by reflection; on both screens the
        // on/off switch has the id scleanup.
        Field open = SlideSwitch.class.getDeclaredField("mOpen");
        open.setAccessible(true);
        return open.getBoolean(a.findViewById(R.id.scleanup));
    }

    private static int sent(FakeFlowSensor sensor, String prefix) {
        int n = 0;
        for (byte[] r : sensor.requests()) {
            // Both sides are turned into bytes and back into hex, so a prefix written with spaces
            // compares in the same form as the recorded request; each match adds one.
            n += FakeFlowSensor.hex(r).startsWith(FakeFlowSensor.hex(FakeFlowSensor.bytes(prefix))) ? 1 : 0;
        }
        return n;
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static View withText(View v, String s) {
        // Depth-first search that checks the view itself before its children and returns the first
        // TextView whose text equals s exactly, or null when none does; the test uses it to find
        // the add-point button by its label.
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), s);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Each row of the points list is a ViewGroup whose children are its columns: 0 is the point
     * label, 2 the factory velocity, and 3 the delete control clicked in the test.
     */
    private static String cell(LinearLayout points, int row, int child) {
        return ((TextView) ((ViewGroup) points.getChildAt(row)).getChildAt(child)).getText().toString();
    }

    @Test
    public void loggerShowsItsStateSetsTheSampleRateAndSwitchesOff() throws Exception {
        FakeFlowSensor sensor = s418();
        LoggerSettingsActivity log = open(sensor, R.id.ll_loggersettings, LoggerSettingsActivity.class, true);
        // Waits up to 8000 ms for the sample count of 5000 before the other fields are checked
        // without waiting.
        assertTrue(runUntil(() -> "5000".equals(text(log, R.id.tvLoggerNumberOfSample)), 8000));
        assertTrue(isOn(log));
        // The expected text is built with the same pattern and the default time zone, so it
        // follows the zone of the machine running the test.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1700000000000L)),
                text(log, R.id.tvLoggerStartDate));
        String running = "(" + log.getString(R.string.act_loggersettings_running) + ")";
        assertEquals(running, text(log, R.id.tvLoggerEndDate));
        // The 60 s read from the sensor splits into 1 minute and 0 seconds, each shown with two
        // digits.
        assertEquals("01", text(log, R.id.etLoggerMinute));
        assertEquals("00", text(log, R.id.etLoggerSecond));

        // The rate must be above 0 s.
        String rateTip = log.getString(R.string.act_loggersettings_settip);
        type(log, R.id.etLoggerMinute, "");
        type(log, R.id.etLoggerSecond, "");
        // With both fields empty, tapping set must toast the rate tip and send nothing.
        log.findViewById(R.id.btnLoggerSet).performClick();
        assertEquals(rateTip, ShadowToast.getTextOfLatestToast());
        type(log, R.id.etLoggerMinute, "0");
        type(log, R.id.etLoggerSecond, "00");
        log.findViewById(R.id.btnLoggerSet).performClick();
        // 0 minutes and 00 seconds are rejected as well: a second tip makes the count 2, and no
        // rate write has reached the sensor.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(sensor.lastRequest("01 0B 03 02 03"));

        type(log, R.id.etLoggerMinute, "2");
        type(log, R.id.etLoggerSecond, "5");
        log.findViewById(R.id.btnLoggerSet).performClick();
        String tip = log.getString(R.string.FOR_WRITE_TIP);
        assertTrue(runUntil(() -> tip.equals(ShadowToast.getTextOfLatestToast()), 5000));
        // 2 minutes and 5 seconds go out as 2 × 60 + 5 = 125 seconds, a little-endian int starting
        // at byte 5 of the write.
        assertEquals(125, le(sensor.lastRequest("01 0B 03 02 03")).getInt(5));

        // Switched off, the logger is read again: stopped, with no end date yet.
        sensor.answer("01 08 03 01 01", reply("00"));
        log.findViewById(R.id.scleanup).performClick();
        assertTrue(runUntil(() -> "--".equals(text(log, R.id.tvLoggerEndDate)), 8000));
        // Byte 6 of the switch write carries the new state, 0 for off.
        assertEquals(0, sensor.lastRequest("01 09 03 01 01 01")[6]);
        // The two rate tips and the rate write's tip account for three of the four toasts;
        // switching off adds the fourth.
        assertEquals(4, ShadowToast.shownToastCount());
        assertFalse(isOn(log));
    }

    @Test
    public void userCaliReadsChecksAddsDeletesAndSavesPointsAndSwitchesOff() throws Exception {
        FakeFlowSensor sensor = withUserCali(AppTestSupport.s401(), "02");
        UserCaliActivity cali = open(sensor, R.id.ll_usercalill, UserCaliActivity.class, true);
        LinearLayout points = cali.findViewById(R.id.llParent);
        // The count reply 02 yields two rows, built from the two point tables.
        assertTrue(runUntil(() -> points.getChildCount() == 2, 8000));
        assertTrue(isOn(cali));
        assertEquals("Point1", cell(points, 0, 0));
        assertEquals("0.50", cell(points, 0, 1));
        // Column 2 holds the factory velocities read: 1 for the first point and 3 for the second.
        assertEquals("1.00", cell(points, 0, 2));
        assertEquals("3.00", cell(points, 1, 2));

        // A point needs a reference; the first point goes, and one point is too few to save.
        View add = withText(cali.getWindow().getDecorView(), cali.getString(R.string.act_usercali_addpoint));
        // With the reference field empty, tapping add only toasts the reference tip.
        add.performClick();
        assertEquals(cali.getString(R.string.act_usercali_rctflow_tip), ShadowToast.getTextOfLatestToast());
        // A lone "." is not a number either, so this tap adds no row and the count stays at 2.
        type(cali, R.id.etreflow, ".");
        add.performClick();
        assertEquals(2, points.getChildCount());
        ((ViewGroup) points.getChildAt(0)).getChildAt(3).performClick();
        assertEquals(1, points.getChildCount());
        // The condition is never true, so this runs the looper for the full second and lets the
        // list relabel its rows; the remaining point becomes Point1 and keeps factory velocity 3.
        runUntil(() -> false, 1000);
        assertEquals("Point1", cell(points, 0, 0));
        assertEquals("3.00", cell(points, 0, 2));
        // With one point left, saving toasts the save tip and writes no point count.
        cali.findViewById(R.id.btnUserCaliSet).performClick();
        assertEquals(cali.getString(R.string.act_usercali_save_tip), ShadowToast.getTextOfLatestToast());
        assertNull(sensor.lastRequest("01 09 09 03 29 04"));

        // A point at reference 5 (velocity 10) reads its factory velocity, 5.
        type(cali, R.id.etreflow, "5");
        // The new row's factory velocity comes from the read ending 93, whose reply 00 00 A0 40 is
        // 5.
        add.performClick();
        assertEquals("Point2", cell(points, 1, 0));
        assertEquals("5", cell(points, 1, 2));
        assertTrue(runUntil(() -> sensor.lastRequest("01 07 09 03 93") != null, 3000));
        // Gives the reply to that read time to land before saving.
        runUntil(() -> false, 500);

        cali.findViewById(R.id.btnUserCaliSet).performClick();
        String tip = cali.getString(R.string.FOR_WRITE_TIP);
        assertTrue(runUntil(() -> tip.equals(ShadowToast.getTextOfLatestToast()), 6000));
        // Byte 6 of the count write is 2, the number of points now in the list.
        assertEquals(2, sensor.lastRequest("01 09 09 03 29 04")[6]);
        // The reference table holds 6 from the kept point and 10, the entered reference 5 times
        // the coefficient 2, as floats starting at byte 7.
        ByteBuffer ref = le(sensor.lastRequest("01 11 09 03 3F 04"));
        assertEquals(6f, ref.getFloat(7), 0f);
        assertEquals(10f, ref.getFloat(11), 0f);
        ByteBuffer fac = le(sensor.lastRequest("01 11 09 03 2B 04"));
        assertEquals(3f, fac.getFloat(7), 0f);
        assertEquals(5f, fac.getFloat(11), 0f);
        // One segment: ref = A0 + A1 * fac through (3, 6) and (5, 10).
        ByteBuffer coeff = le(sensor.lastRequest("01 11 09 03 64 04"));
        // Byte 6 is the segment count. Through the points (3, 6) and (5, 10), the slope is (10 −
        // 6) / (5 − 3) = 2 and the offset is 6 − 2 × 3 = 0; they appear as the floats at bytes 7
        // and 11.
        assertEquals(1, coeff.get(6));
        assertEquals(2f, coeff.getFloat(7), 0f);
        assertEquals(0f, coeff.getFloat(11), 0f);

        // Toasts are counted before switching off, so the check below proves that a new toast
        // appeared.
        int toasts = ShadowToast.shownToastCount();
        // The enable read now answers 0, so the read after switching off finds calibration off.
        sensor.answer("01 07 09 03 90", reply("00 00 00 00"));
        cali.findViewById(R.id.scleanup).performClick();
        // Switching off reads the enable flag again, which makes two such reads in all, counting
        // the one made when the screen opened.
        assertTrue(runUntil(() -> sent(sensor, "01 07 09 03 90") == 2, 5000));
        // Byte 5 of the switch write is 0, for off.
        assertEquals(0, sensor.lastRequest("01 08 09 03 91")[5]);
        assertTrue(ShadowToast.shownToastCount() > toasts);
        assertEquals(tip, ShadowToast.getTextOfLatestToast());
        assertFalse(isOn(cali));

        // A switch write that gets no answer, with no reading in flight, is reported, and the live
        // flow shows again.
        sensor.answer("01 08 09 03 91");
        runUntil(() -> false, 1000);
        // Stops the main screen's monitor, so no reading is in flight when the switch is tapped.
        MyApplication.MAINACTIVITY.doMonitorMessage(false);
        runUntil(() -> false, 2000);
        cali.findViewById(R.id.scleanup).performClick();
        String failed = cali.getString(R.string.ERROR_FOR_WRITE);
        assertTrue(runUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 6000));
        // A live reading whose first four bytes are the little-endian float 50 now shows as 50.00
        // in the actual-flow field.
        sensor.answer("01 09 04 01 01 02", reply("00 00 48 42 01 0E 00"));
        assertTrue(runUntil(() -> "50.00".equals(text(cali, R.id.etactflow)), 5000));
    }

    @Test
    public void withoutLoginLoggerAndUserCaliAreReadOnly() throws Exception {
        // Four points: both tables come in two packets.
        FakeFlowSensor sensor = withUserCali(s418(), "04")
                .answer("01 09 09 03 3E 04", split("00 00 00 40 00 00 C0 40 00 00 00 41 00 00 20 41"))
                .answer("01 09 09 03 2A 04", split("00 00 80 3F 00 00 40 40 00 00 80 40 00 00 A0 40"));
        // Without login, open turns super user off; the four points arrive in two packets per
        // table through split.
        LoggerSettingsActivity log = open(sensor, R.id.ll_loggersettings, LoggerSettingsActivity.class, false);
        assertTrue(runUntil(() -> "01".equals(text(log, R.id.etLoggerMinute)), 8000));
        // Read-only: the set button is gone and the minute field is disabled, and tapping the
        // switch leaves it on.
        assertEquals(View.GONE, log.findViewById(R.id.btnLoggerSet).getVisibility());
        assertFalse(log.findViewById(R.id.etLoggerMinute).isEnabled());
        log.findViewById(R.id.scleanup).performClick();
        assertTrue(isOn(log));
        // Closes only the logger screen; the main screen stays connected for the next row.
        mScreens.closeScreen();

        // This overload skips connecting and reuses the main screen and the flags set above.
        UserCaliActivity cali = open(R.id.ll_usercalill, UserCaliActivity.class);
        List<Integer> reports = new ArrayList<>();
        MainActivity.IUpdateUI screen = MyApplication.MAINACTIVITY.mIUpdateMisc;
        // Wraps the main screen's misc callback so that every code it receives is recorded and
        // still passed on, since ArrayList.add returns true.
        MyApplication.MAINACTIVITY.mIUpdateMisc = what -> reports.add(what) && screen.updateUI(what);
        LinearLayout points = cali.findViewById(R.id.llParent);
        assertTrue(runUntil(() -> points.getChildCount() == 4, 8000));
        // Code 65534 must not be reported while the four points load.
        assertFalse(reports.contains(65534));
        assertEquals(View.GONE, cali.findViewById(R.id.btnUserCaliSet).getVisibility());
        cali.findViewById(R.id.scleanup).performClick();
        runUntil(() -> false, 1000);
        assertTrue(isOn(cali));
        // Neither the logger switch write nor the calibration switch write was sent.
        assertNull(sensor.lastRequest("01 09 03 01 01 01"));
        assertNull(sensor.lastRequest("01 08 09 03 91"));
    }
}
