/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps the handler it
 * replaced. On a crash, uncaughtException builds a URL-encoded form body and posts it from a
 * separate thread to each endpoint in turn until one answers 2xx. It waits a bounded time for that
 * thread, then passes the exception to the kept handler. getInstance must come before init.
 */
package com.calvevex.flowsensor.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends a report of each uncaught exception (package, version, stack trace) to the report endpoint,
 * then hands the exception on to the handler that was in place before. The endpoint is the first
 * URL, or the second when the first fails; the system property "flowsensor.crash.url", when set,
 * points both at another receiver.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Connect and read timeout for each POST, in milliseconds; the crashing thread waits twice
     * this, 10 000 ms, for all sends together.
     */
    private static final int TIMEOUT = 5000;
    private static CrashHandler sInstance;

    private final String mPackageName;
    private final String mUrl1;
    private final String mUrl2;
    private String mVersion = "";
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler(String packageName, String url1, String url2) {
        mPackageName = packageName;
        mUrl1 = url1;
        mUrl2 = url2;
    }

    /**
     * Only the first call's arguments take effect; later calls return the same instance and ignore
     * theirs.
     */
    public static synchronized CrashHandler getInstance(String packageName, String url1, String url2) {
        if (sInstance == null) {
            sInstance = new CrashHandler(packageName, url1, url2);
        }
        return sInstance;
    }

    public void init(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(mPackageName, 0);
            mVersion = info.versionName;
        } catch (Exception e) {
        }
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Guards a repeated init: without it the kept handler would become this one, and a crash
        // would loop back into itself.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        final String body;
        try {
            // String.valueOf turns a null versionName into the text null, so encode never gets a
            // null.
            body = "package=" + URLEncoder.encode(mPackageName, "UTF-8")
                    + "&version=" + URLEncoder.encode(String.valueOf(mVersion), "UTF-8")
                    + "&error=" + URLEncoder.encode(trace.toString(), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        String receiver = System.getProperty("flowsensor.crash.url");
        // With the property unset, mUrl1 is tried first and mUrl2 only if it fails.
        final String[] urls = receiver != null ? new String[]{receiver} : new String[]{mUrl1, mUrl2};
        // The main thread may not open a connection, so the report goes out on its own thread.
        Thread sender = new Thread(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    if (send(url, body)) {
                        return;
                    }
                }
            }
        });
        sender.start();
        try {
            // After 10 s, or on interrupt, the crash goes on to the kept handler whether or not
            // the report was sent.
            sender.join(2 * TIMEOUT);
        } catch (InterruptedException e) {
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private static boolean send(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Only a 2xx answer counts: 200/100 and 204/100 give 2, while 301 gives 3 and 500
            // gives 5, which sends the loop to the next URL.
            return conn.getResponseCode() / 100 == 2;
        } catch (Exception e) {
            // Any failure, such as a bad URL, a timeout or a refused connection, counts as not
            // sent.
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
