/*
 * Turns numeric request codes from the settings, monitor and info screens into the byte commands
 * built by BLECommand. Each getter checks the code against a chain of named constants and literal
 * numbers, and the first match wins. It returns null when nothing matches, so callers must handle
 * a null command. Some results depend on shared static state. SensorType.SensorType chooses
 * between command variants, and the min/max flow calculation reads the current flow parameters and
 * gas settings from SensorData. That state must be filled in before those codes are requested.
 */
package com.calvevex.flowsensor.comunication;

import com.calvevex.flowsensor.homepage.CommandTypes;
import com.calvevex.flowsensor.homepage.SensorData;
import com.calvevex.flowsensor.homepage.SensorType;

/**
 * Builds the BLE read commands for the request codes used by the settings screens.
 */
public class BLEGetter {
    /**
     * Picks the gas constant for the selected gas index. A negative index is raised to 0, so -2
     * gives GasConstant[0]. An index inside the table returns that entry, so 3 gives
     * GasConstant[3]. An index at or past the table length returns the user-entered
     * OtherGasConstant instead: with a 5-entry table, 5 or 7 both return OtherGasConstant.
     */
    private static float getGasConstant(){
        int n = SensorData.Flow_Settings_Data.GasTypeIndex;
        if(n<0){
            n = 0;
        }else if(n>=SensorData.GasConstant.length){
            n = SensorData.GasConstant.length-1;
            return SensorData.Flow_Settings_Data.OtherGasConstant;
        }

        return SensorData.GasConstant[n];
    }

    /**
     * Codes 50 to 60, written as literals, sit beside two named constants; an unlisted code, such
     * as 51, falls through and returns null.
     */
    public static byte[] getFlowSettings(int what){
        byte[] tmp = null;
        if (what == CommandTypes.SET_FLOWSET_R_GetDiameter) {
            tmp =  BLECommand.ACT_GET_DIAMETER();
        } else if (what == CommandTypes.SET_FLOWSET_R_CalGasName) {
            tmp =  BLECommand.ACT_GET_CALI_GAS_NAME();
        } else if (what == 50) {
            tmp =  BLECommand.ACT_GET_CALI_GAS_INDEX();
        } else if (what == 52) {
            tmp =  BLECommand.ACT_GET_CALI_GAS_TYPE();
        } else if (what == 53) {
            tmp =  BLECommand.ACT_GET_REF_PRESSURE();
        } else if (what == 54) {
            tmp =  BLECommand.ACT_GET_REF_TEMPERATURE();
        } else if (what == 55) {
            tmp =  BLECommand.ACT_GET_GAS_TYPE();
        } else if (what == 59) {
            tmp =  BLECommand.ACT_GET_FIXED_INSERTION_SETTING();
        }
        else if (what == 56) {
            tmp =  BLECommand.ACT_GET_CALI_REF_TEMP_PRESSURE();
        } else if (what == 57) {
            tmp =  BLECommand.ACT_GET_FLOW_UNIT();
        } else if (what == 58) {
            tmp =  BLECommand.ACT_GET_FLOW_TYPE();
        }else if (what == 60){
            // Sensor type 4 uses a calculation command that takes no arguments; every other type
            // sends the full set of current flow parameters.
            if(SensorType.SensorType == 4){
                tmp = BLECommand.ACT_CALCULATE_MIN_MAX_FLOW_415();
            }else {
                // The gas index is formatted as lowercase hex, so 10 becomes "a", and the flow
                // unit is cast to int and written in decimal. Both humidity percentages are
                // divided by 100, so 45 becomes 0.45F. The gas constant comes from getGasConstant,
                // so an out-of-range index sends OtherGasConstant.
                tmp = BLECommand.ACT_CALCULATE_MIN_MAX_FLOW(
                        SensorData.FlowSetting_Params.Diameter,
                        SensorData.FlowSetting_Params.POp,
                        SensorData.FlowSetting_Params.TOp,
                        getGasConstant(),
                        String.format("%x", SensorData.Flow_Settings_Data.GasTypeIndex),
                        String.format("%d", (int) SensorData.FlowSetting_Params.FlowUnit),
                        String.format("%d", SensorData.Flow_Settings_Data.FlowType),
                        SensorData.FlowSetting_Params.Humidity / 100.0F,
                        SensorData.FlowSetting_Params.FAD_Humidity / 100.0F,
                        SensorData.FlowSetting_Params.FAD_Temperature,
                        SensorData.FlowSetting_Params.FAD_Pressure);
            }
        }
        return tmp;
    }

    /**
     * Only the one "other units" code is recognised, and it reads the temperature unit; any other
     * code gives null.
     */
    public static byte[] getOtherUnits(int what){
        byte[] tmp = null;

         if (what == CommandTypes.SET_OTHERUNITS_R_GetOtherUnits) {
             tmp =  BLECommand.ACT_GET_TEMPERATURE_UNIT();
        }

        return tmp;
    }
    public static byte[] getConsumptionUnits(int what){
        byte[] tmp = null;

        if (what == CommandTypes.SET_CONSUMPTIONUNITS_R_GetConmUnits) {
            tmp =  BLECommand.ACT_GET_CONSUMPTION_UNIT();
        }

        return tmp;
    }
    /**
     * The GetParameter code for reference conditions sends the same gas-type read that code 55
     * sends in getFlowSettings.
     */
    public static byte[] getReferenceConditions(int what){
        byte[] tmp = null;

        if(what == CommandTypes.SET_REFERENCECONDICTIONS_R_GetRefPressure){
            tmp =  BLECommand.ACT_GET_REF_PRESSURE();
        }else if(what == CommandTypes.SET_REFERENCECONDICTIONS_R_GetRefTemperature) {
            tmp =  BLECommand.ACT_GET_REF_TEMPERATURE();
        }else if(what == CommandTypes.SET_REFERENCECONDICTIONS_R_GetParameter){
            tmp =  BLECommand.ACT_GET_GAS_TYPE();
        }
        return tmp;
    }
    public static byte[] getFactorySettings(int what){
        byte[] tmp = null;

        if(what == CommandTypes.SET_FACTORYSETTINGS_R_GetDiameter){
            tmp =  BLECommand.ACT_GET_DIAMETER();
        }else if(what == CommandTypes.SET_FACTORYSETTINGS_R_GetFilterGrade) {
            tmp =  BLECommand.ACT_GET_FILTER_GRADE();
        }else if(what == CommandTypes.SET_FACTORYSETTINGS_R_GetOverPressure) {
            tmp =  BLECommand.ACT_GET_OVER_PRESSURE();
        }else if(what == CommandTypes.SET_FACTORYSETTINGS_R_GetUserSlope) {
            tmp =  BLECommand.ACT_GET_USER_SLOPE();
        }
        return tmp;
    }
    /**
     * GetMBusSetting and MBUSAnalog both send the same M-Bus settings read, so either code fetches
     * identical data.
     */
    public static byte[] getOutputSettings(int what){
        byte[] tmp = null;

        if(what == CommandTypes.SET_OUTPUTSETTINGS_R_GET_OPTION_BOARD_INFO){
            tmp =  BLECommand.ACT_GET_OPTION_BOARD_INFO();
        }else if(what == CommandTypes.SET_OUTPUTSETTINGS_R_GetMBusSetting)
        {
            tmp =  BLECommand.cmdGetMBusSetting();
        }
        else if(what == CommandTypes.SET_OUTPUTSETTINGS_R_GetModBusSetting) {
            tmp =  BLECommand.ACT_GET_MB485S_DRIVER_SETING();
        }else if(what == CommandTypes.SET_OUTPUTSETTINGS_R_VAGetScalling) {
            tmp =  BLECommand.ACT_GET_SCALING();
        }else if(what == CommandTypes.SET_OUTPUTSETTINGS_R_GetPulsSetting) {
            tmp =  BLECommand.ACT_GET_PULSE_SETTING();
        }else if(what == CommandTypes.SET_OUTPUTSETTINGS_R_MBUSAnalog){
            tmp =  BLECommand.cmdGetMBusSetting();
        }
        return tmp;
    }
    /**
     * Codes 15 and 16 pass the same number on to GET_PRESSURE_FUNCS and GET_TEMP_FUNCS. Each of
     * those checks a named constant before its literal branch, so 15 and 16 reach the 418
     * parameter reads unless those named constants also equal 15 or 16.
     */
    public static byte[] getMonitor(int what){
        byte[] tmp = null;

        if(what == CommandTypes.MON_DeviceName){
            tmp =  BLECommand.ACT_GET_DEVICE_NAME();
        }else if(what == CommandTypes.MON_SerialNumber){
            tmp =  BLECommand.ACT_GET_SERIAL_NUMBER();
        }else if(what == CommandTypes.MON_GET_SUPPORT_BIDIRECTIONAL){
            tmp =  BLECommand.ACT_GET_SUPPORT_BIDIRECTIONAL();
        }else if(what == 8){
            tmp =  BLECommand.ACT_GET_SENSOR_STATUS();
        }else if(what == 9)
        {
            tmp =BLECommand.cmdFlowrate();
        }else if(what == 10){
            tmp =BLECommand.cmdVelocity();
        }else if(what == 11){
            tmp =BLECommand.cmdComsumption();
        }else if(what == 12){
            // The consumption and temperature commands take the current sensor type, so the bytes
            // sent can vary by model.
            tmp =BLECommand.cmdComsumptionr(SensorType.SensorType);
        }else if(what == 13){
            tmp =BLECommand.cmdTemperature(SensorType.SensorType);
        }else if(what == 14){
            tmp =  BLECommand.ACT_GET_MEASUREMENT_VALUE();
        }else if(what == 15){
            tmp =   GET_PRESSURE_FUNCS(15);
        }else if(what == 16){
            tmp =    GET_TEMP_FUNCS(16);
        }
        return tmp;
    }
    /**
     * These three builders take no request code and always return a command.
     */
    public static byte[] getInlineType(){
       return  BLECommand.ACT_IS_INLINE_TYPE();
    }
    public static byte[] getDeviceInfo(){
        return  BLECommand.ACT_GET_DEVICE_INFO();
    }
    public static byte[] getDeviceId(){
        return  BLECommand.ACT_GET_DEVICE_ID();
    }
    /**
     * Sensor-info codes run from 32 to 37, with 35 sending the same option-board read as
     * getOutputSettings; any other code returns null.
     */
    public static byte[] getSensorInfo(int what){
        byte[] tmp = null;
        if(what == 32)
        {
            tmp =  BLECommand.ACT_GET_ITEM_NUM();
        }
        else if(what == 33)
        {
            tmp = BLECommand.ACT_GET_PRODUCTION_DATE();
        }
        else if(what == 34)
        {
            tmp =BLECommand.ACT_GET_CALI_DATE();
        }
        else if(what == 35)
        {
            tmp =BLECommand.ACT_GET_OPTION_BOARD_INFO();
        }
        else if(what == 36)
        {
            tmp =BLECommand.ACT_GET_VELO_END_RANGE();
        }
        else if(what == 37)
        {
            tmp =BLECommand.ACT_GET_HW_VERSION();
        }
        return tmp;
    }

    /**
     * The named pressure-enable code is tested first; the literal 15 branch is reached only when
     * that constant differs from 15.
     */
    public static byte[] GET_PRESSURE_FUNCS(int what){
        byte[] tmp = null;
        if(what == CommandTypes.GET_PRESSURE_MEASUREMENT_EN)
        {
            tmp = BLECommand.GET_PRESSURE_MEASUREMENT_EN();
        }
        else if(what == 15)
        {
            tmp = BLECommand.GET_418PRESSURE_PARAMS();
        }

        return tmp;
    }
    public static byte[]  GET_TEMP_FUNCS(int what){
        byte[] tmp = null;
        // sSuportTemp2 is checked before sSuportTemp1, so a type listed in both gets the EN2
        // command. A type in neither set leaves the result null.
        if (what == CommandTypes.ACT_GSET_MEDIA_TEMP_OUTPUT_EN) {
            if (SensorType.sSuportTemp2.contains(SensorType.SensorType)) {
                tmp = BLECommand.ACT_GSET_MEDIA_TEMP_OUTPUT_EN2();
            } else if (SensorType.sSuportTemp1.contains(SensorType.SensorType)) {
                tmp = BLECommand.ACT_GSET_MEDIA_TEMP_OUTPUT_EN();
            }

        }else if(what == 16)
        {
            tmp =  BLECommand.GET_418TEMP_PARAMS();
        }


        return tmp;
    }
}
