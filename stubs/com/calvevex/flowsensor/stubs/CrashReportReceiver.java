/*
 * Stand-in for the crash report endpoint that MyApplication names: a small HTTP receiver on this
 * machine (127.0.0.1) that prints each report it gets and keeps it. CrashHandler sends to it when
 * the system property "flowsensor.crash.url" is set to url().
 */
package com.calvevex.flowsensor.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CrashReportReceiver {
    private final HttpServer mServer;
    public final List<String> reports = new CopyOnWriteArrayList<>();

    public CrashReportReceiver() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            String report = URLDecoder.decode(body.toString("UTF-8"), "UTF-8");
            System.out.println("crash report: " + report);
            reports.add(report);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        mServer.start();
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/recv?";
    }

    public void stop() {
        mServer.stop(0);
    }
}
