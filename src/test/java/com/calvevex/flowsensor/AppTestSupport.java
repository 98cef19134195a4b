package com.calvevex.flowsensor;

import android.app.Application;
import android.content.ComponentName;
import android.content.SharedPreferences;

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
