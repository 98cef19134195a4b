/*
 * Exercises the System page of MainActivity under Robolectric against scripted FakeFlowSensor
 * replies. systemPage connects and selects the System tab; systemInfo also waits for the first
 * readings and builds the SystemInfoActivity the click started. The tests cover what the info
 * screen shows at once and after its reads, a read that fails, and a language switch that must
 * survive an application restart. They also cover log off and admin registration. tearDown closes
 * the controller and clears preferences, so a saved language or login flag does not carry over to
 * the next test.
 */
package com.calvevex.flowsensor.system;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.calvevex.flowsensor.AppTestSupport;
import com.calvevex.flowsensor.MyApplication;
import com.calvevex.flowsensor.R;
import com.calvevex.flowsensor.homepage.MainActivity;
import com.calvevex.flowsensor.stubs.FakeFlowSensor;
import com.calvevex.flowsensor.utils.app.SpUtil;
import com.calvevex.flowsensor.welcome.AdminRegisterActivity;
import com.calvevex.flowsensor.welcome.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static com.calvevex.flowsensor.AppTestSupport.reply;
import static com.calvevex.flowsensor.AppTestSupport.runUntil;
import static com.calvevex.flowsensor.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The System page: system info, language and log off. */
@RunWith(RobolectricTestRunner.class)
public class SystemPageTest {
    /**
     * Set by systemPage. The French test closes it itself and sets it to null, so tearDown does
     * not close it a second time.
     */
    private ActivityController<MainActivity> mMain;

    /** Also drops the saved language, which the next test's application would apply. */
    @After
    public void tearDown() throws Exception {
        if (mMain != null) {
            AppTestSupport.close(mMain);
        }
        AppTestSupport.clearPreferences();
    }

    /** Opens MainActivity on the sensor and shows the System page. */
    private MainActivity systemPage(FakeFlowSensor sensor) throws Exception {
        mMain = AppTestSupport.connect(sensor);
        MainActivity main = mMain.get();
        main.findViewById(R.id.rb_system).performClick();
        // The condition never holds, so this call only lets 100 ms of queued work run after the
        // tab switch, and its result is ignored.
        runUntil(() -> false, 100);
        return main;
    }

    /** Opens System info once the readings show; MainActivity pauses as the new screen comes up. */
    private SystemInfoActivity systemInfo(FakeFlowSensor sensor) throws Exception {
        MainActivity main = systemPage(sensor);
        assertTrue(runUntil(() -> "23.5".equals(text(main, R.id.temparature)), 20000));
        main.findViewById(R.id.ll_systeminfo).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SystemInfoActivity.class.getName(), next.getComponent().getClassName());
        mMain.pause();
        return Robolectric.buildActivity(SystemInfoActivity.class, next).setup().get();
    }

    @Test
    public void systemInfoShowsWhatIsKnownAtOnceThenEachRead() throws Exception {
        FakeFlowSensor sensor = AppTestSupport.s401()
                .answer("01 07 01 FF 24", reply("B3 38 03 00"))
                .answer("01 07 01 FF 26", reply("00 00 00 00 00 F9 E5 40"))
                .answer("01 08 09 01 0B", reply("00 00 00 00 90 05 E6 40"))
                .answer("01 07 01 FF 09", reply("05 00 00 00"));
        SystemInfoActivity info = systemInfo(sensor);
        // These fields are checked before any wait, so they come from what is already known about
        // the connected sensor. The fields below need the scripted reads.
        assertEquals("S 401", text(info, R.id.tv_devicename));
        assertEquals("1234 5678", text(info, R.id.tv_serialnumber));
        assertEquals("standard", text(info, R.id.tv_range));
        assertEquals("2.1", text(info, R.id.tv_firmwareversion));
        assertEquals("N", text(info, R.id.tv_directionalmeasurement));
        assertTrue(info.findViewById(R.id.lldirectionalmeasurement).isShown());

        // The hardware version is awaited first. Once it shows, the other read fields are asserted
        // without waiting, and the range is checked again to still read standard.
        assertTrue(runUntil(() -> "5".equals(text(info, R.id.tv_hardwareversion)), 10000));
        assertEquals("S211 123", text(info, R.id.tv_itemnumber));
        assertEquals("2023-03-15", text(info, R.id.tv_productiondate));
        assertEquals("2023-06-23", text(info, R.id.tv_calibrationdate));
        assertEquals("4..20 mA+ pulse", text(info, R.id.tv_optionname));
        assertEquals("standard", text(info, R.id.tv_range));
    }

    @Test
    public void aFailedReadShowsErrorForRead() throws Exception {
        // The production date comes back 6 bytes long where 13 are read: sent again, then given up.
        FakeFlowSensor sensor = AppTestSupport.s401()
                .answer("01 07 01 FF 24", reply("B3 38 03 00"))
                .answer("01 07 01 FF 26", reply("00"));
        SystemInfoActivity info = systemInfo(sensor);
        String error = info.getString(R.string.ERROR_FOR_READ);
        assertTrue(runUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()), 10000));
        // After the error the item number still shows. The read scripted last in the first test is
        // never sent, so the sequence stops at the failed read.
        assertEquals("S211 123", text(info, R.id.tv_itemnumber));
        assertEquals(null, sensor.lastRequest("01 08 09 01 0B"));
    }

    @Test
    public void frenchRelabelsThePagesAndComesBackAfterARestart() throws Exception {
        MainActivity main = systemPage(AppTestSupport.s401());
        main.findViewById(R.id.ll_language).performClick();
        // Item 3 of the language list is the French choice, as the labels below show.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);

        // MainActivity relabels in place, including labels on pages not on screen, such as the
        // Settings page and its calibration row.
        assertEquals("Système", text(main, R.id.tv_title2));
        assertEquals("Langue", text(main, R.id.tv_language));
        assertEquals("Connexion", text(main, R.id.tvLogoff));
        assertEquals("Système", text(main, R.id.rb_system));
        assertEquals("En ligne", text(main, R.id.rb_online));
        assertEquals("Débit", text(main, R.id.flowtitle));
        assertEquals("Paramètres", text(main, R.id.tv_title3));
        assertEquals("Étalonnage", text(main, R.id.tv_calibration));

        // A restart: the application comes up in the device's language and applies the saved one.
        AppTestSupport.close(mMain);
        mMain = null;
        Application app = RuntimeEnvironment.getApplication();
        Resources resources = app.getResources();
        Configuration config = resources.getConfiguration();
        // Setting the configuration to US English plays the part of the device's language. The
        // assertion shows the resources really are English before onCreate runs.
        config.setLocale(Locale.US);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        assertEquals("System", app.getString(R.string.frag_system_title));
        ((MyApplication) app).onCreate();
        assertEquals("Système", app.getString(R.string.frag_system_title));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("Lecture seule", text(login, R.id.btn_readonly));
    }

    @Test
    public void logOffRelabelsTheRowAndOpensLoginAndAdminRegistrationOpensToo() throws Exception {
        MainActivity main = systemPage(AppTestSupport.s401());
        // The user is logged in first so Log off has something to end. The flag then goes false,
        // the row's label becomes the login text and LoginActivity is started.
        SpUtil.setLoginInfo(true);
        main.findViewById(R.id.ll_logoff).performClick();

        assertFalse(SpUtil.getLoginInfo());
        assertEquals(main.getString(R.string.frag_system_login), text(main, R.id.tvLogoff));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Each getNextStartedActivity takes the next queued start, so this one sees only the admin
        // registration screen.
        main.findViewById(R.id.ll_adminRegistration).performClick();
        assertEquals(AdminRegisterActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
