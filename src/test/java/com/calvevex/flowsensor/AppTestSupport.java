package com.calvevex.flowsensor;

import android.content.SharedPreferences;

import com.calvevex.flowsensor.utils.app.SpUtil;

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
