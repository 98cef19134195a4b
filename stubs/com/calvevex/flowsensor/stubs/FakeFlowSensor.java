/*
 * Stand-in for the flow sensor, a BLE device, for runs under Robolectric; it models nothing.
 * It is found by the app's LE scan under its name and address, accepts the GATT connection,
 * offers BluetoothLeService's serial characteristic, records every request the app writes (a
 * request split into 20-byte writes is joined by its length byte [1]) and answers each whole
 * request with the notifications a table gives for the longest request prefix that matches,
 * posted later on the main looper as a device answers. The table is filled by a test through
 * answer(), or read from a file such as stubs/s401.sensor.
 */
package com.calvevex.flowsensor.stubs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calvevex.flowsensor.comunication.blecomponents.BluetoothLeService;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

public class FakeFlowSensor {
    /** Time between a request and its first notification, and between notifications. */
    private static final long ANSWER_DELAY_MS = 30;
    private static final long ADVERTISING_INTERVAL_MS = 500;

    public final String name;
    public final String address;
    private final Map<String, List<byte[]>> mAnswers = new HashMap<>();
    private final List<byte[]> mRequests = new ArrayList<>();
    private final ByteArrayOutputStream mPending = new ByteArrayOutputStream();
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private BluetoothAdapter mAdapter;
    private BluetoothGatt mGatt;
    private BluetoothGattCallback mApp;

    public FakeFlowSensor(String name, String address) {
        this.name = name;
        this.address = address;
    }

    /**
     * Reads a sensor file: "name <name>", "address <address>", then one line a request,
     * "<request prefix> = <notification> | <notification> ...", all bytes in hex; # starts a comment.
     */
    public static FakeFlowSensor load(String path) throws IOException {
        String name = null;
        String address = null;
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
            line = line.replaceAll("#.*", "").trim();
            if (line.startsWith("name ")) {
                name = line.substring(5).trim();
            } else if (line.startsWith("address ")) {
                address = line.substring(8).trim();
            } else if (line.contains("=")) {
                rows.add(line.split("=", 2));
            }
        }
        FakeFlowSensor sensor = new FakeFlowSensor(name, address);
        for (String[] row : rows) {
            sensor.answer(row[0], row[1].split("\\|"));
        }
        return sensor;
    }

    /** Sets the notifications that answer every request starting with requestPrefix. */
    public FakeFlowSensor answer(String requestPrefix, String... notifications) {
        List<byte[]> frames = new ArrayList<>();
        for (String n : notifications) {
            frames.add(bytes(n));
        }
        mAnswers.put(hex(bytes(requestPrefix)), frames);
        return this;
    }

    /** Every whole request received so far, in order. */
    public synchronized List<byte[]> requests() {
        return new ArrayList<>(mRequests);
    }

    /** The last request that starts with prefix, or null. */
    public synchronized byte[] lastRequest(String prefix) {
        String p = hex(bytes(prefix));
        for (int i = mRequests.size() - 1; i >= 0; i--) {
            if (hex(mRequests.get(i)).startsWith(p)) {
                return mRequests.get(i);
            }
        }
        return null;
    }

    /** Puts the sensor in range: the adapter is on and the device answers GATT connections. */
    public void install(Context context) {
        mAdapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(mAdapter).setEnabled(true);
        BluetoothDevice device = mAdapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName(name);
        shadow.setGattConnectionInterceptor(this::onConnect);
    }

    /** Advertises the sensor from now on, as a device does every interval: running scans find it. */
    public void advertise(final int rssi) {
        final ScanResult result = new ScanResult(mAdapter.getRemoteDevice(address), null, rssi, 0);
        mMain.post(new Runnable() {
            @Override
            public void run() {
                for (ScanCallback callback : shadowOf(mAdapter.getBluetoothLeScanner()).getScanCallbacks()) {
                    callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
                mMain.postDelayed(this, ADVERTISING_INTERVAL_MS);
            }
        });
    }

    private void onConnect(BluetoothGatt gatt) {
        mGatt = gatt;
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(BluetoothLeService.SERIAL_SERVICE,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic serial = new BluetoothGattCharacteristic(BluetoothLeService.SERIAL_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE | BluetoothGattCharacteristic.PERMISSION_READ);
        serial.addDescriptor(new BluetoothGattDescriptor(BluetoothLeService.CLIENT_CHARACTERISTIC_CONFIG,
                BluetoothGattDescriptor.PERMISSION_WRITE | BluetoothGattDescriptor.PERMISSION_READ));
        service.addCharacteristic(serial);
        shadow.addDiscoverableService(service);
        mApp = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                mApp.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                mApp.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                mApp.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                received(c.getValue());
                mApp.onCharacteristicWrite(g, c, status);
            }
        });
        mMain.post(() -> shadow.notifyConnection(address));
    }

    private synchronized void received(byte[] data) {
        mPending.write(data, 0, data.length);
        byte[] buffer = mPending.toByteArray();
        if (buffer.length < 2 || buffer.length < (buffer[1] & 0xFF)) {
            return;
        }
        mPending.reset();
        // Writes of 20 bytes or less may be padded with zeros: the length byte tells the request.
        byte[] request = Arrays.copyOf(buffer, Math.max(buffer[1] & 0xFF, 2));
        mRequests.add(request);
        String key = hex(request);
        String best = null;
        for (String prefix : mAnswers.keySet()) {
            if (key.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        if (best == null) {
            return;
        }
        long delay = ANSWER_DELAY_MS;
        for (final byte[] frame : mAnswers.get(best)) {
            mMain.postDelayed(() -> notifyApp(frame), delay);
            delay += ANSWER_DELAY_MS;
        }
    }

    private void notifyApp(byte[] frame) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(BluetoothLeService.SERIAL_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        c.setValue(frame.clone());
        mApp.onCharacteristicChanged(mGatt, c);
    }

    public static byte[] bytes(String hex) {
        String h = hex.replaceAll("\\s", "");
        byte[] b = new byte[h.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    public static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
