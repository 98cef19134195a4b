/*
 * Drives the calibration screens reached from the Settings page under Robolectric, against a
 * FakeFlowSensor whose replies each test scripts with answer. calibrationMenu connects
 * MainActivity, sets the login flag, waits for the first readings, clicks the calibration row and
 * builds the CalibrationActivity that click started; open repeats that hand-over for each later
 * screen. The tests then click through a wizard and check toasts, whether the screen finishes and,
 * through lastRequest, which frames the app sent and at which step. The MainActivity controller is
 * kept in mMain so tearDown can close it.
 */
package com.calvevex.flowsensor.system;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.calvevex.flowsensor.AppTestSupport;
import com.calvevex.flowsensor.MyApplication;
import com.calvevex.flowsensor.R;
import com.calvevex.flowsensor.homepage.MainActivity;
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

import static com.calvevex.flowsensor.AppTestSupport.reply;
import static com.calvevex.flowsensor.AppTestSupport.runUntil;
import static com.calvevex.flowsensor.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calibration from the Settings page: zero flow (both wizards) and the S430's zero pressure. */
@RunWith(RobolectricTestRunner.class)
public class CalibrationTest {
    /**
     * These frames serve both to script replies with answer and to look them up with lastRequest.
     * lastRequest gives the whole request, which for the offset write runs past these 7 bytes,
     * since offsetWritten reads a float at byte 11.
     */
    private static final String ZERO_CALIBRATION = "01 07 09 03 73";
    private static final String REMOTE = "01 0B 0C 00 00 00 37";
    private static final String WRITE_OFFSET = "01 12 0C 00 00 00 49";
    private static final String RESTART = "01 0B 0C 00 00 00 38";
    /**
     * Set by calibrationMenu. It stays null when a test fails before connecting, hence the check
     * in tearDown.
     */
    private ActivityController<MainActivity> mMain;

    @After
    public void tearDown() {
        if (mMain != null) {
            AppTestSupport.close(mMain);
        }
    }

    /** An S430 at 6.79 bar whose pressure offset is 1.5, answering the calibration requests. */
    private static FakeFlowSensor s430() {
        // The offset read is scripted here for every S430 test, and zeroPressure asserts that it
        // was sent.
        return AppTestSupport.s430()
                .answer(ZERO_CALIBRATION, reply("00"))
                .answer(REMOTE, reply("00"))
                .answer("01 0E 0C 00 00 00 4A", reply("00 00 3E 05 00 00 C0 3F"))
                .answer(WRITE_OFFSET, reply("00"));
    }

    /** The activity that the last click started, as the system starts it. */
    private static <T extends Activity> T open(Class<T> cls) {
        // getNextStartedActivity takes the intent the last click started, so each call consumes
        // one start. Building the screen from that intent hands it its extras as the system would.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** A logged-in user opens the calibration menu from the Settings page once the readings show. */
    private CalibrationActivity calibrationMenu(FakeFlowSensor sensor) throws Exception {
        mMain = AppTestSupport.connect(sensor);
        MainActivity main = mMain.get();
        SpUtil.setLoginInfo(true);
        // Waiting for the 23.5 temperature makes sure the reading cycle has run before the menu is
        // opened.
        assertTrue(runUntil(() -> "23.5".equals(text(main, R.id.temparature)), 20000));
        main.findViewById(R.id.rb_settings).performClick();
        View row = main.findViewById(R.id.ll_calibration);
        assertTrue(runUntil(() -> row.getVisibility() == View.VISIBLE, 1000));
        row.performClick();
        mMain.pause();
        return open(CalibrationActivity.class);
    }

    @Test
    public void s401TwoStepShowsTheLiveFlowThenWritesTheZeroCalibration() throws Exception {
        FakeFlowSensor sensor = AppTestSupport.s401().answer(ZERO_CALIBRATION, reply("00"));
        CalibrationActivity menu = calibrationMenu(sensor);
        // An S401 hides zero pressure calibration, while zeroPressure asserts the row is visible
        // for the S430.
        assertEquals(View.GONE, menu.findViewById(R.id.llZeroPressureCalibration).getVisibility());
        menu.findViewById(R.id.llZeroFlowCalibration).performClick();
        Calibration2StepActivity wizard = open(Calibration2StepActivity.class);

        wizard.findViewById(R.id.btnNext).performClick();
        // The first Next shows the flow from the S401 defaults and relabels the button as the
        // calibration action, without writing anything yet.
        assertEquals("Current flow: 123.5 m³/h", text(wizard, R.id.note2));
        assertEquals(wizard.getString(R.string.frag_system_calibration), text(wizard, R.id.btnNext));
        // A new reply to the flow read must show up in note2, so this step keeps reading live.
        sensor.answer("01 09 04 01 01 02", reply("00 00 48 42 01 0E 00"));
        assertTrue(runUntil(() -> "Current flow: 50.0 m³/h".equals(text(wizard, R.id.note2)), 5000));
        assertNull(sensor.lastRequest(ZERO_CALIBRATION));

        wizard.findViewById(R.id.btnNext).performClick();
        String written = wizard.getString(R.string.FOR_WRITE_TIP);
        // The second Next writes the zero calibration. The toast is awaited first, then the screen
        // gets up to 30 s to finish.
        assertTrue(runUntil(() -> written.equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNotNull(sensor.lastRequest(ZERO_CALIBRATION));
        assertTrue(runUntil(wizard::isFinishing, 30000));
    }

    @Test
    public void s430PictureWizardWritesTheZeroCalibrationAndClosesOnTheAck() throws Exception {
        FakeFlowSensor sensor = s430();
        CalibrationActivity menu = calibrationMenu(sensor);
        menu.findViewById(R.id.llZeroFlowCalibration).performClick();
        CalibrationStepActivity wizard = open(CalibrationStepActivity.class);

        View next = wizard.findViewById(R.id.btnNext);
        // Three clicks step through the pictures to the warning note. The fourth shows picture n4
        // with an OK button, and still nothing is written.
        for (int i = 0; i < 3; i++) {
            next.performClick();
        }
        assertTrue(text(wizard, R.id.note2).endsWith("do not remove the sensor."));
        next.performClick();
        assertEquals(R.drawable.n4, shadowOf(((ImageView) wizard.findViewById(R.id.ivPic))
                .getDrawable()).getCreatedFromResId());
        assertEquals("OK", text(wizard, R.id.btnNext));
        assertNull(sensor.lastRequest(ZERO_CALIBRATION));

        // Only the OK click sends the zero calibration, and the wizard finishes once the sensor
        // answers it.
        next.performClick();
        assertTrue(runUntil(wizard::isFinishing, 5000));
        assertEquals(wizard.getString(R.string.FOR_WRITE_TIP), ShadowToast.getTextOfLatestToast());
        assertNotNull(sensor.lastRequest(ZERO_CALIBRATION));
    }

    /** Opens zero pressure calibration with the pressure answer given, once it shows. */
    private ZeroPressureCalibrationActivity zeroPressure(FakeFlowSensor sensor, String pressure, String shown)
            throws Exception {
        CalibrationActivity menu = calibrationMenu(sensor);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.llZeroPressureCalibration).getVisibility());
        menu.findViewById(R.id.llZeroPressureCalibration).performClick();
        ZeroPressureCalibrationActivity zero = open(ZeroPressureCalibrationActivity.class);
        // The field starts at the pressure already read, 6.79. It then shows the new reply as the
        // screen formats it, for example 0.50 or 1.03.
        assertEquals("6.79", text(zero, R.id.et_cal_pressure));
        sensor.answer("01 09 04 01 01 00", reply(pressure));
        assertTrue(runUntil(() -> shown.equals(text(zero, R.id.et_cal_pressure)), 10000));
        assertNotNull(sensor.lastRequest("01 0E 0C 00 00 00 4A"));
        return zero;
    }

    private static float offsetWritten(FakeFlowSensor sensor) {
        // Reads a little-endian float at byte 11 of the last offset write. ByteBuffer.wrap throws
        // NullPointerException when no such write was sent.
        return ByteBuffer.wrap(sensor.lastRequest(WRITE_OFFSET)).order(ByteOrder.LITTLE_ENDIAN).getFloat(11);
    }

    @Test
    public void s430ZeroPressureCalWritesTheReadingPlusTheOffsetAndRestarts() throws Exception {
        FakeFlowSensor sensor = s430();
        ZeroPressureCalibrationActivity zero = zeroPressure(sensor, "00 00 00 3F 02 26 00", "0.50");

        zero.findViewById(R.id.btnCal).performClick();
        assertTrue(runUntil(zero::isFinishing, 5000));
        assertEquals(zero.getString(R.string.FOR_WRITE_TIP), ShadowToast.getTextOfLatestToast());
        // The reading plus the offset: 0.50 shown + 1.5 stored = 2.0 written, followed by the
        // restart request.
        assertEquals(2.0f, offsetWritten(sensor), 1e-6f);
        assertNotNull(sensor.lastRequest(RESTART));
    }

    @Test
    public void calIsRefusedAboveOneBarWhileRemoveWritesAZeroOffset() throws Exception {
        FakeFlowSensor sensor = s430();
        // 15 psi: 1.03 bar.
        ZeroPressureCalibrationActivity zero = zeroPressure(sensor, "00 00 70 41 02 27 00", "1.03");

        // 1.03 bar is above 1 bar, so Cal only shows the tip. The 500 ms wait leaves time for a
        // write to appear if one were sent.
        zero.findViewById(R.id.btnCal).performClick();
        assertEquals(zero.getString(R.string.zeropressurecalibration_tip), ShadowToast.getTextOfLatestToast());
        runUntil(() -> false, 500);
        assertNull(sensor.lastRequest(WRITE_OFFSET));

        // A write that gets no answer, with no reading in flight, is reported as failed.
        sensor.answer(REMOTE);
        // REMOTE was scripted just above with no reply, so the Remove below goes unanswered. This
        // call and the 2 s wait both come before that Remove.
        MyApplication.MAINACTIVITY.doMonitorMessage(false);
        runUntil(() -> false, 2000);
        zero.findViewById(R.id.btnRemove).performClick();
        String failed = zero.getString(R.string.ERROR_FOR_WRITE);
        assertTrue(runUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 5000));
        // After a failed write the screen stays open, and once REMOTE is answered again a second
        // Remove succeeds.
        assertFalse(zero.isFinishing());
        sensor.answer(REMOTE, reply("00"));
        zero.findViewById(R.id.btnRemove).performClick();
        assertTrue(runUntil(zero::isFinishing, 5000));
        // Remove writes exactly zero, whatever offset was read, and then sends the restart.
        assertEquals(0f, offsetWritten(sensor), 0f);
        assertNotNull(sensor.lastRequest(RESTART));
    }
}
