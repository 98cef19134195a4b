/*
 * A client binds, takes the service from LocalBinder, calls initialize with its listener and then
 * connect. Once the link is up, the callback starts service discovery; a successful discovery
 * enables notifications and stores the serial characteristic. That stored characteristic gates
 * writeToBle and isBLEGattEnable, and it is cleared again on disconnect or close. Unbinding closes
 * the link, so the connection lasts only while a client stays bound.
 */
package com.calvevex.flowsensor.comunication.blecomponents;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.UUID;

/**
 * Holds the GATT link to one sensor: connects to its address, enables notifications on the
 * sensor's serial characteristic, writes each request given to writeToBle and hands every
 * notification to the BLEInterface.
 */
public class BluetoothLeService extends Service {
    private static final String TAG = "BluetoothLeService";
    /**
     * The 16-bit ids are written in the Bluetooth base UUID form; 0x2902 is the standard Client
     * Characteristic Configuration descriptor.
     */
    public static final UUID SERIAL_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID SERIAL_CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Returns the service object itself, so only clients in the same process can use it.
     */
    private final IBinder mBinder = new LocalBinder();
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    /**
     * Non-null only from a successful discovery until a disconnect or close.
     */
    private BluetoothGattCharacteristic mSerial;
    private BLEInterface mListener;

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // The status is not checked here; discovery starts on every connected state.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // The characteristic is cleared before the listener hears onClose, so writes are
                // already ignored when onClose runs.
                mSerial = null;
                if (mListener != null) {
                    mListener.onClose();
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(SERIAL_SERVICE);
            BluetoothGattCharacteristic serial = service == null ? null : service.getCharacteristic(SERIAL_CHARACTERISTIC);
            // A failed discovery or a device without the serial characteristic stops here, and the
            // listener never gets onReadyForWrite.
            if (status != BluetoothGatt.GATT_SUCCESS || serial == null) {
                Log.e(TAG, "no serial characteristic, status " + status);
                return;
            }
            // Notifications need both the local flag and the descriptor write; without the
            // descriptor, only the local flag is set.
            gatt.setCharacteristicNotification(serial, true);
            BluetoothGattDescriptor config = serial.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
            if (config != null) {
                config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(config);
            }
            // The field is set before the listener is told, so a write made from inside
            // onReadyForWrite passes the check in writeToBle.
            mSerial = serial;
            if (mListener != null) {
                mListener.onReadyForWrite();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Notifications from any other characteristic are dropped.
            if (mListener != null && SERIAL_CHARACTERISTIC.equals(characteristic.getUuid())) {
                mListener.onReceive(characteristic.getValue());
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        close();
        return super.onUnbind(intent);
    }

    /**
     * False when the phone has no Bluetooth.
     */
    public boolean initialize(BLEInterface listener) {
        mListener = listener;
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = manager == null ? null : manager.getAdapter();
        return mBluetoothAdapter != null;
    }

    public boolean connect(String address) {
        if (mBluetoothAdapter == null || address == null) {
            return false;
        }
        // With the same address, the existing GATT object reconnects; a different address closes
        // the old link first and opens a new one.
        if (mBluetoothGatt != null && address.equals(mBluetoothGatt.getDevice().getAddress())) {
            return mBluetoothGatt.connect();
        }
        close();
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // With autoConnect false, this is a direct connection attempt.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        return mBluetoothGatt != null;
    }

    /**
     * The GATT object is kept, so a later connect to the same address can reuse it.
     */
    public void disconnect() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    public void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        mSerial = null;
    }

    /**
     * One GATT write of the whole array; nothing for null or while the link is not ready.
     */
    public void writeToBle(byte[] data) {
        // A local copy keeps the null check and the write on the same object even if a callback
        // clears the field between them.
        BluetoothGattCharacteristic serial = mSerial;
        if (data == null || serial == null || mBluetoothGatt == null) {
            return;
        }
        serial.setValue(data);
        mBluetoothGatt.writeCharacteristic(serial);
    }

    public boolean isBLEGattEnable() {
        return mBluetoothGatt != null && mSerial != null;
    }

    /**
     * Turns the adapter on when asked; tells whether it is on.
     */
    public boolean switchBT(boolean on) {
        if (mBluetoothAdapter == null) {
            return false;
        }
        // enable() is asynchronous, so the result read right after may still be false.
        if (on && !mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        }
        return mBluetoothAdapter.isEnabled();
    }
}
