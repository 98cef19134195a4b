package com.calvevex.flowsensor;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.calvevex.flowsensor.comunication.blecomponents.BluetoothLeService;
import com.calvevex.flowsensor.homepage.CommandTypes;
import com.calvevex.flowsensor.homepage.MainActivity;
import com.calvevex.flowsensor.homepage.SensorData;
import com.calvevex.flowsensor.homepage.SensorType;
import com.calvevex.flowsensor.stubs.FakeFlowSensor;
import com.calvevex.flowsensor.utils.app.SpUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: SpUtil keeps the preferences of the first Application that loaded it, so
 * they are cleared before each test; and the main looper is run in step with the real clock while
 * MainActivity's worker threads sleep.
 */
public final class AppTestSupport {
    private static final long STEP_MS = 10;

    private AppTestSupport() {
    }

    /** The sensor of stubs/s401.sensor: an S401 with flow, consumption and temperature. */
    public static FakeFlowSensor s401() throws Exception {
        return FakeFlowSensor.load("stubs/s401.sensor");
    }

    /** An S430 (calibrated with CO2, flow type 2, Modbus board) with pressure and velocity. */
    public static FakeFlowSensor s430() {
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

    /** An answer frame: 01, its length, 3E, the payload, the checksum and 00. */
    public static String reply(String payload) {
        byte[] p = FakeFlowSensor.bytes(payload);
        byte[] frame = new byte[p.length + 5];
        frame[0] = 1;
        frame[1] = (byte) frame.length;
        frame[2] = 0x3E;
        System.arraycopy(p, 0, frame, 3, p.length);
        int sum = 0;
        for (int i = 0; i < frame.length - 2; i++) {
            sum += frame[i];
        }
        frame[frame.length - 2] = (byte) -sum;
        return FakeFlowSensor.hex(frame);
    }

    /**
     * Opens MainActivity on the sensor as the device list does (its address stored), with the
     * service that it binds handed over as the system would.
     */
    public static ActivityController<MainActivity> connect(FakeFlowSensor sensor) throws Exception {
        clearPreferences();
        SensorType.reset();
        CommandTypes.SensorMsg = 0;
        SensorData.MONITOR_DATA.DeviceName = "";
        Application app = RuntimeEnvironment.getApplication();
        sensor.install(app);
        BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                service.onBind(null));
        SpUtil.setDeviceName(sensor.name);
        SpUtil.setDeviceAddress(sensor.address);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Closes MainActivity, so that no request of it is left running into the next test. */
    public static void close(ActivityController<MainActivity> main) {
        main.pause().stop().destroy();
    }

    public static void clearPreferences() throws Exception {
        Field field = SpUtil.class.getDeclaredField("mSharedPreferences");
        field.setAccessible(true);
        ((SharedPreferences) field.get(null)).edit().clear().commit();
    }

    /** The text that the screen's TextView (or EditText, Button) with this id shows. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds; false if it still fails after ms. */
    public static boolean runUntil(BooleanSupplier condition, long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += STEP_MS) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(STEP_MS);
        }
        return condition.getAsBoolean();
    }
}
