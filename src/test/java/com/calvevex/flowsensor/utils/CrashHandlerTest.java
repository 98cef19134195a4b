/*
 * Checks that an exception left uncaught on a background thread is posted to the address in the
 * flowsensor.crash.url property, here a local CrashReportReceiver. It also checks that the single
 * report names the package, the version and the exception.
 */
package com.calvevex.flowsensor.utils;

import com.calvevex.flowsensor.stubs.CrashReportReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    /**
     * Read when the test instance is built, and put back in tearDown.
     */
    private final String mSetting = System.getProperty("flowsensor.crash.url");
    private CrashReportReceiver mReceiver;

    @After
    public void tearDown() {
        System.setProperty("flowsensor.crash.url", mSetting);
        mReceiver.stop();
    }

    @Test
    public void uncaughtExceptionReportReachesTheReceiver() throws Exception {
        mReceiver = new CrashReportReceiver();
        System.setProperty("flowsensor.crash.url", mReceiver.url());
        // MyApplication installed the handler when the test's application was created.
        Thread crashing = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("sensor link broken");
            }
        });
        crashing.start();
        // Waits up to 15 s for the thread, whose uncaught exception runs the installed handler,
        // before the number of reports is checked.
        crashing.join(15000);

        assertEquals(1, mReceiver.reports.size());
        String report = mReceiver.reports.get(0);
        assertTrue(report, report.contains("package=com.calvevex.flowsensor"));
        assertTrue(report, report.contains("version=1.0"));
        assertTrue(report, report.contains("IllegalStateException: sensor link broken"));
    }
}
