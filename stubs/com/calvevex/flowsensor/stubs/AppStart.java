/*
 * The app's start here: Robolectric is its host. Runs the app from its launcher activity (Login)
 * with the stand-in sensor of stubs/s401.sensor, walks Login -> "Read only" -> device list -> the
 * sensor -> Online page, and prints what each screen shows. Run: mvn -B -q test -Dtest=AppStart
 */
package com.calvevex.flowsensor.stubs;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvevex.flowsensor.R;
import com.calvevex.flowsensor.comunication.blecomponents.BluetoothLeService;
import com.calvevex.flowsensor.homepage.MainActivity;
import com.calvevex.flowsensor.homepage.SelectDeviceActivity;
import com.calvevex.flowsensor.welcome.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        FakeFlowSensor sensor = FakeFlowSensor.load("stubs/s401.sensor");
        sensor.install(RuntimeEnvironment.getApplication());
        // The service that MainActivity binds, as the system would hand it over.
        BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BluetoothLeService.class), service.onBind(null));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        print(login);
        login.findViewById(R.id.btn_readonly).performClick();

        SelectDeviceActivity list = Robolectric.buildActivity(SelectDeviceActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        sensor.advertise(-60);
        run(6000);
        print(list);
        ListView devices = list.findViewById(R.id.listview);
        int position = devices.getCount() - 1;
        devices.performItemClick(devices.getAdapter().getView(position, null, devices), position, position);

        Intent next = shadowOf(list).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        run(20000);
        print(main);
    }

    private static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 10) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    private static void print(Activity activity) {
        System.out.println("==== " + activity.getClass().getSimpleName() + " ====");
        StringBuilder screen = new StringBuilder();
        describe(activity.getWindow().getDecorView(), screen);
        System.out.println(screen);
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 || !(view instanceof EditText)
                    ? text.getText().toString() : "[" + text.getHint() + "]";
            if (shown.trim().length() > 0) {
                out.append(shown.trim().replace('\n', ' ')).append(view instanceof EditText || view.isClickable() ? "  " : " | ");
            }
        }
        if (view instanceof ViewPager) {
            // Only the current page is on the screen.
            describe(((ViewPager) view).getChildAt(((ViewPager) view).getCurrentItem()), out);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
            if (group instanceof ListView || group.getChildCount() > 1 && out.length() > 0 && out.charAt(out.length() - 1) != '\n') {
                out.append('\n');
            }
        }
    }
}
