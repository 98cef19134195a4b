package com.calvevex.flowsensor.comunication.blecomponents;

/**
 * What BluetoothLeService tells its user (MainActivity) about the link to the sensor.
 */
public interface BLEInterface {
    /**
     * The serial characteristic is ready: requests may be written.
     */
    void onReadyForWrite();

    /**
     * One notification of the serial characteristic, as it came.
     */
    void onReceive(byte[] data);

    /**
     * The link dropped.
     */
    void onClose();
}
