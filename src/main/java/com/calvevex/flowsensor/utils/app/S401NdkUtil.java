/*
 * Java side of a native library: each native method here is bound to the library loaded in the
 * static initializer, and that initializer always runs before any of these methods can be called.
 */
package com.calvevex.flowsensor.utils.app;

public class S401NdkUtil {

    static {
        // Runs once, when the class is first initialized; if the library can't be found,
        // loadLibrary throws UnsatisfiedLinkError and the class fails to initialize.
        System.loadLibrary("s401-lib");
    }

    public static native int cmdInteger(int value);

    public static native int cmdString(String value);

    public static native byte[] cmdVelocity();

    public static native byte[] cmdFlowrate();

    public static native byte[] cmdComsumption();

    public static native byte[] cmdSerialnumber();

    public static native byte[] cmdItemnumber();

    public static native byte[] cmdCalibrationdate();

    public static native byte[] cmdProductiondate();

    public static native String stringFromJNI();

    public static native byte[] cmdDevicename();
}
