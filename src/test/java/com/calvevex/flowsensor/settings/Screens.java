package com.calvevex.flowsensor.settings;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calvevex.flowsensor.AppTestSupport;
import com.calvevex.flowsensor.R;
import com.calvevex.flowsensor.homepage.MainActivity;
import com.calvevex.flowsensor.stubs.FakeFlowSensor;
import com.calvevex.flowsensor.utils.app.SpUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import static com.calvevex.flowsensor.AppTestSupport.reply;
import static com.calvevex.flowsensor.AppTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the settings tests share: the main screen on the stand-in, and a screen opened from its Settings page. */
final class Screens {
    ActivityController<MainActivity> main;
    ActivityController<? extends Activity> screen;

    /** Opens MainActivity on the sensor, logged in or not, and waits for the monitor to show this consumption. */
    void connect(FakeFlowSensor sensor, boolean login, String consumption) throws Exception {
        main = AppTestSupport.connect(sensor);
        SpUtil.setLoginInfo(login);
        MainActivity m = main.get();
        assertTrue(runUntil(() -> consumption.equals(text(m, R.id.consumption)), 20000));
    }

    /** Taps the Settings tab and the row; builds the screen it starts, with the monitor paused if asked. */
    <T extends Activity> T open(int row, Class<T> cls, boolean pauseMain) throws InterruptedException {
        MainActivity m = main.get();
        m.findViewById(R.id.rb_settings).performClick();
        m.findViewById(row).performClick();
        Intent next = shadowOf(m).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        if (pauseMain) {
            // The monitor stops; its answer in flight lands before the screen's first read goes out.
            main.pause();
            runUntil(() -> false, 300);
        }
        ActivityController<T> c = Robolectric.buildActivity(cls, next).setup();
        screen = c;
        return c.get();
    }

    void closeScreen() {
        if (screen != null) {
            screen.pause().stop().destroy();
            screen = null;
        }
    }

    void close() {
        closeScreen();
        if (main != null) {
            AppTestSupport.close(main);
            main = null;
        }
    }

    /** The S430 of SensorLinkTest (calibrated with CO2, Modbus board), with pressure and velocity. */
    static FakeFlowSensor s430() {
        return new FakeFlowSensor("S 430 - 00123456", "00:11:22:33:44:66")
                .answer("01 07 01 FF 07", reply("00 00 00 00"))
                .answer("01 07 01 FF 1C", reply("00 60 34 12 40 E2 01 00"))
                .answer("01 07 09 03 04", reply("00 00 48 42"))
                .answer("01 08 09 03 17", reply("03 00 00 00"))
                .answer("01 07 09 03 12", reply("00 50 7D 44"))
                .answer("01 07 09 03 14", reply("00 00 00 00"))
                .answer("01 07 09 03 06", reply("00 00 80 8F 43"))
                .answer("01 07 09 03 09", reply("0E 00 00 00"))
                // Flow type 2, humidity 0.45, FAD humidity 0.5, 20 C, 1000: the first 20 bytes only.
                .answer("01 07 09 03 0E", "01 16 3E 02 66 66 E6 3E 00 00 00 3F 00 00 A0 41 00 00 7A 44")
                .answer("01 07 09 03 1D", reply("01 00 00 00"))
                .answer("01 2A 09 03 08", reply("00 00 C0 3F 00 C0 7A 43"))
                .answer("01 07 09 03 16", reply("01 80 00 00"))
                .answer("01 08 09 03 2C", reply("00 00 48 43"))
                .answer("01 07 09 03 11", reply("00 00 00 00"))
                .answer("01 09 04 01 01 02", reply("79 E9 F6 42 02 0E 00"))
                .answer("01 09 04 01 01 01", reply("00 00 48 41 01 0A 00"))
                .answer("01 09 04 01 01 00", reply("7D 3F D9 40 02 26 00"))
                .answer("01 09 04 01 01 03", reply("10 27 00 00 00 18 00"))
                .answer("01 09 04 01 01 04", reply("9A 99 BB 41 01 01 00"));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Acknowledges every request that starts with one of the prefixes. */
    static void acks(FakeFlowSensor sensor, String... prefixes) {
        for (String p : prefixes) {
            sensor.answer(p, reply("00"));
        }
    }

    /** The little-endian float at byte index of the last request with that prefix. */
    static float floatAt(FakeFlowSensor sensor, String prefix, int index) {
        return ByteBuffer.wrap(sensor.lastRequest(prefix)).order(ByteOrder.LITTLE_ENDIAN).getFloat(index);
    }
}
