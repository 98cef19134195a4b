/*
 * Logging helper: Loge writes a message to Android's error log only while the static debug flag is
 * set.
 */
package com.calvevex.flowsensor.utils.app;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FlowSenserUtil {

    /**
     * Checked on every Loge call; when false, Loge does nothing.
     */
    private static boolean debug = true;

    public static void Loge(String tag, String content) {
        if (debug) {
            Log.e(tag, content);
        }
    }

    public static void printDateTime(String tag, String content) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        sdf.format(new Date(System.currentTimeMillis()));
    }
}
