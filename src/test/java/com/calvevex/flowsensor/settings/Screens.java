package com.calvevex.flowsensor.settings;

import android.app.Activity;
import android.content.Intent;

import com.calvevex.flowsensor.AppTestSupport;
import com.calvevex.flowsensor.R;
import com.calvevex.flowsensor.homepage.MainActivity;
import com.calvevex.flowsensor.stubs.FakeFlowSensor;
import com.calvevex.flowsensor.utils.app.SpUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import static android.os.Looper.getMainLooper;
import static com.calvevex.flowsensor.AppTestSupport.reply;
import static com.calvevex.flowsensor.AppTestSupport.runUntil;
import static com.calvevex.flowsensor.AppTestSupport.text;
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
        shadowOf(getMainLooper()).idle();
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

    /** A 27-byte answer (22 bytes of payload) as the sensor sends it: 20 bytes, then 7. */
    static String[] split(String payload) {
        String frame = reply(payload);
        return new String[]{frame.substring(0, 40), frame.substring(40)};
    }

    static ByteBuffer le(byte[] request) {
        return ByteBuffer.wrap(request).order(ByteOrder.LITTLE_ENDIAN);
    }
}
