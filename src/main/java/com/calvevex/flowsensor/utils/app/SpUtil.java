/*
 * Typed getters and setters over one private SharedPreferences file, covering login state, user
 * roles, the chosen Bluetooth device and per-device flow settings. Every setter writes with
 * commit(), so the value is stored before the call returns. Getters fall back to defaults when a
 * key is absent: empty string, false, -1 or 0. The super-user flag overrides two reads:
 * getLoginInfo reports true and getBLEDevicesInRegister reports empty while it is set. Gas
 * settings are keyed by the stored device address, so setDeviceAddress must be called first for
 * them to land under the right device.
 */
package com.calvevex.flowsensor.utils.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvevex.flowsensor.MyApplication;

public class SpUtil {
    public static String SP_NAME = "flowsenser_sp";
    /**
     * Opened during class initialization, so MyApplication.getInstances() must return a non-null
     * Context before any SpUtil member is first used; a null there makes initialization fail with
     * ExceptionInInitializerError.
     */
    private static SharedPreferences mSharedPreferences = MyApplication.getInstances().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

    /**
     * Prefix for the three key constants below; for example, USERID becomes "sp_userid". Those
     * constants are computed once at class initialization, so reassigning SP later doesn't change
     * them.
     */
    public static String SP = "sp_";
    public static final String USERID = SP + "userid";
    public static final String DEVICENAME = SP + "devicename";
    public static final String DEVICEADDRESS = SP + "deviceaddress";

    public static String getUserId() {
        return mSharedPreferences.getString(USERID, "");
    }

    public static void setUserId(String userid) {
        mSharedPreferences.edit().putString(USERID, userid).commit();
    }

    public static String getDeviceName() {
        return mSharedPreferences.getString(DEVICENAME, "");
    }

    public static void setDeviceName(String devicename) {
        mSharedPreferences.edit().putString(DEVICENAME, devicename).commit();
    }

    public static String getDeviceAddress() {
        return mSharedPreferences.getString(DEVICEADDRESS, "");
    }

    public static void setDeviceAddress(String deviceaddress) {
        mSharedPreferences.edit().putString(DEVICEADDRESS, deviceaddress).commit();
    }

    /**
     * A super user counts as logged in even if LoginInfo was never stored.
     */
    public static boolean getLoginInfo() {
        if (getSuperUser()) {
            return true;
        }
        return mSharedPreferences.getBoolean("LoginInfo", false);
    }

    public static void setLoginInfo(boolean loginInfo) {
        mSharedPreferences.edit().putBoolean("LoginInfo", loginInfo).commit();
    }

    public static boolean getBLEList() {
        return mSharedPreferences.getBoolean("blelist", false);
    }

    public static void setBLEList(boolean islist) {
        mSharedPreferences.edit().putBoolean("blelist", islist).commit();
    }

    public static boolean getRFCondition() {
        return mSharedPreferences.getBoolean("RFCondition", false);
    }

    /**
     * Returns -1 when no language has been saved. Passing null to setLanguage throws
     * NullPointerException, because the Integer is unboxed for putInt.
     */
    public static Integer getLanguage() {
        return mSharedPreferences.getInt("Language", -1);
    }

    public static void setLanguage(Integer language) {
        mSharedPreferences.edit().putInt("Language", language).commit();
    }

    /**
     * For a super user this returns empty, whatever setBLEDeviceInRegister stored.
     */
    public static String getBLEDevicesInRegister() {
        if (getSuperUser()) {
            return "";
        }
        return mSharedPreferences.getString("BLEDevicesInRegister", "");
    }

    public static void setBLEDeviceInRegister(String blenames) {
        mSharedPreferences.edit().putString("BLEDevicesInRegister", blenames).commit();
    }

    public static boolean getSuperUser() {
        return mSharedPreferences.getBoolean("SuperUser", false);
    }

    public static void setSuperUser(boolean isSuperUser) {
        mSharedPreferences.edit().putBoolean("SuperUser", isSuperUser).commit();
    }

    /**
     * The value is stored under the literal key as written; changing that string would leave
     * values saved earlier unreachable.
     */
    public static boolean getCaliUser() {
        return mSharedPreferences.getBoolean("adsfasdfSFee", false);
    }

    public static void setCaliUser(boolean isCaliUser) {
        mSharedPreferences.edit().putBoolean("adsfasdfSFee", isCaliUser).commit();
    }

    public static String getSuperuserUrl() {
        return mSharedPreferences.getString("SuperuserUrl", "");
    }

    public static void setSuperuserUrl(String superUrl) {
        mSharedPreferences.edit().putString("SuperuserUrl", superUrl).commit();
    }

    public static int getSuperuserCount() {
        return mSharedPreferences.getInt("SuperuserCount", 0);
    }

    public static void setSuperuserCount(int superCount) {
        mSharedPreferences.edit().putInt("SuperuserCount", superCount).commit();
    }

    /**
     * The key is the current device address plus "gas"; for example, address "AA:BB" gives the key
     * "AA:BBgas". With no address saved the key is just "gas", which every device without an
     * address then shares.
     */
    public static String getFlowSettingTrueGas() {
        return mSharedPreferences.getString(getDeviceAddress() + "gas", "");
    }

    public static void setFlowSettingTrueGas(String gas) {
        mSharedPreferences.edit().putString(getDeviceAddress() + "gas", gas).commit();
    }

    /**
     * Returns -1 when no gas index has been saved for the current device address.
     */
    public static int getFlowSettingTrueGasIndex() {
        return mSharedPreferences.getInt(getDeviceAddress() + "gasindex", -1);

    }

    public static void setFlowSettingTrueGasIndex(int index) {
        mSharedPreferences.edit().putInt(getDeviceAddress() + "gasindex", index).commit();
    }


    /**
     * Unlike the gas settings, the altitude flag and value aren't keyed by device address, so one
     * setting applies to every device.
     */
    public static boolean getAltitudeChecked() {
        return mSharedPreferences.getBoolean("adadfdsfagfadjfl234746123Swedsd", false);
    }

    public static void setAltitudeChecked(boolean ischecked) {
        mSharedPreferences.edit().putBoolean("adadfdsfagfadjfl234746123Swedsd", ischecked).commit();
    }

    public static String getAltitudeValue() {
        return mSharedPreferences.getString("adadfdsfDadfagfadj34746123Swedsd", "");
    }

    public static void setAltitudeValue(String altitude) {
        mSharedPreferences.edit().putString("adadfdsfDadfagfadj34746123Swedsd", altitude).commit();
    }


}
