/*
 * Turns request codes from CommandTypes into the byte arrays that BLECommand builds for the
 * sensor, with one static selector per settings or monitoring screen. Each selector compares msg
 * against its own codes in turn and returns the first match, or null when nothing matches, so
 * callers must check for null before sending. The class keeps no state of its own. It reads the
 * static SensorData and SensorType fields at call time, so the min/max-flow request and the
 * sensor-dependent monitor requests reflect whatever was stored before the call. getMonitor hands
 * its two 418 codes on to GET_PRESSURE_FUNCS and GET_TEMP_FUNCS, which hold the matching branches.
 */
package com.calvevex.flowsensor.homepage;

import com.calvevex.flowsensor.comunication.BLECommand;

public class BLEGetter {
    // Gas constant of the selected gas type
    private static float getGasConstant() {
        // Indexes 0 to 11 each set a fixed value, and index 12 keeps this 287 default, the same
        // value index 0 sets. Indexes 3 and 7 both give 188.9. For example, index 4 returns
        // 2077.27f.
        float v = 287.0f;
        //if u want to add gas type, u should add new logical here,too.
        if (SensorData.Flow_Settings_Data.GasTypeIndex == 0)
        {
            v = 287;
        } else if (SensorData.Flow_Settings_Data.GasTypeIndex == 1)
        {
            v = (float) 296.8;
        } else if (SensorData.Flow_Settings_Data.GasTypeIndex == 2)
        {
            v = 208;
        } else if (SensorData.Flow_Settings_Data.GasTypeIndex == 3)
        {
            v = (float) 188.9;
        } else if (SensorData.Flow_Settings_Data.GasTypeIndex == 4)
        {
            v = (float) 2077.27;
        } else if (SensorData.Flow_Settings_Data.GasTypeIndex == 5)
        {
            v = 4124;
        } else if (SensorData.Flow_Settings_Data.GasTypeIndex == 6)
        {
            v = (float) 518.3;
        } else if (SensorData.Flow_Settings_Data.GasTypeIndex == 7)
        {
            v = (float) 188.9;
        } else if (SensorData.Flow_Settings_Data.GasTypeIndex == 8)
        {
            v = 143;
        } else if (SensorData.Flow_Settings_Data.GasTypeIndex == 9)
        {
            v = (float) 259.8;
        } else if (SensorData.Flow_Settings_Data.GasTypeIndex == 10)
        {
            v = (float) 187.8;
        } else if (SensorData.Flow_Settings_Data.GasTypeIndex == 11)
        {
            v = 446;
        } else if (SensorData.Flow_Settings_Data.GasTypeIndex == 12)
        {
            // index 12 keeps the default constant
        } else {
            // Any index outside 0 to 12, negative or above 12, uses the user-entered
            // OtherGasConstant. For example, index 20 returns whatever OtherGasConstant currently
            // holds.
            v = SensorData.Flow_Settings_Data.OtherGasConstant;
        }
        return v;
    }

    /**
     * Builds the flow-settings read request for msg, and an unmatched code gives null. Only the
     * min/max-flow code carries data, because it packs the current settings into the request.
     */
    public static byte[] getFlowSettings(int msg) {
        byte[] tmp = null;

        if (msg == CommandTypes.SET_FLOWSET_R_GetDiameter) {
            tmp = BLECommand.ACT_GET_DIAMETER();
        } else if (msg == CommandTypes.SET_FLOWSET_R_CalGasName) {
            tmp = BLECommand.ACT_GET_CALI_GAS_NAME();
        } else if (msg == CommandTypes.SET_FLOWSET_R_GetRefPressure) {
            tmp = BLECommand.ACT_GET_REF_PRESSURE();
        } else if (msg == CommandTypes.SET_FLOWSET_R_GetRefTemperature) {
            tmp = BLECommand.ACT_GET_REF_TEMPERATURE();
        } else if (msg == CommandTypes.SET_FLOWSET_R_GetGasType) {
            tmp = BLECommand.ACT_GET_GAS_TYPE();
        } else if (msg == CommandTypes.SET_FLOWSET_R_GetFIXED_INSERTION_SETTING) {
            tmp = BLECommand.ACT_GET_FIXED_INSERTION_SETTING();
        } else if (msg == CommandTypes.SET_FLOWSET_R_GetCaliRefTempPressure) {
            tmp = BLECommand.ACT_GET_CALI_REF_TEMP_PRESSURE();
        } else if (msg == CommandTypes.SET_FLOWSET_R_GetFlowUnits) {
            tmp = BLECommand.ACT_GET_FLOW_UNIT();
        } else if (msg == CommandTypes.SET_FLOWSET_R_GetFlowType) {
            tmp = BLECommand.ACT_GET_FLOW_TYPE();
        } else if (msg == CommandTypes.SET_FLOWSET_R_CaculateMinMaxFlow) {
            // S415 sensors get a parameterless calculation request, and every other sensor type
            // sends the full set of stored flow parameters.
            if (SensorType.SensorType != SensorType.SENSOR_S415) {

                // Gas index, flow unit and flow type go as decimal text via %d, so GasTypeIndex 3
                // becomes "3". The gas constant is derived here from that same index, so both
                // values come from one settings state.
                tmp = BLECommand.ACT_CALCULATE_MIN_MAX_FLOW(SensorData.FlowSetting_Params.Diameter,
                        SensorData.FlowSetting_Params.POp,
                        SensorData.FlowSetting_Params.TOp,
                        getGasConstant(),
                        String.format("%d", SensorData.Flow_Settings_Data.GasTypeIndex),
                        String.format("%d", SensorData.FlowSetting_Params.FlowUnit),
                        String.format("%d", SensorData.FlowSetting_Params.FlowType),
                        SensorData.FlowSetting_Params.Humidity,
                        SensorData.FlowSetting_Params.FAD_Humidity,
                        SensorData.FlowSetting_Params.FAD_Temperature,
                        SensorData.FlowSetting_Params.FAD_Pressure);
            } else {
                tmp = BLECommand.ACT_CALCULATE_MIN_MAX_FLOW_415();
            }
        }
        return tmp;

    }

    /**
     * Handles only the temperature-unit read, and any other code gives null.
     */
    public static byte[] getOtherUnits(int msg) {
        byte[] tmp = null;

        if (msg == CommandTypes.SET_OTHERUNITS_R_GetOtherUnits) {
            tmp = BLECommand.ACT_GET_TEMPERATURE_UNIT();
        }

        return tmp;
    }

    public static byte[] getConsumptionUnits(int msg) {
        byte[] tmp = null;

        if (msg == CommandTypes.SET_CONSUMPTIONUNITS_R_GetConmUnits) {
            tmp = BLECommand.ACT_GET_CONSUMPTION_UNIT();
        }

        return tmp;
    }

    /**
     * Reuses the same reference-pressure, reference-temperature and gas-type commands as
     * getFlowSettings, so both screens send identical requests.
     */
    public static byte[] getReferenceConditions(int msg) {
        byte[] tmp = null;

        if (msg == CommandTypes.SET_REFERENCECONDICTIONS_R_GetRefPressure) {
            tmp = BLECommand.ACT_GET_REF_PRESSURE();
        } else if (msg == CommandTypes.SET_REFERENCECONDICTIONS_R_GetRefTemperature) {
            tmp = BLECommand.ACT_GET_REF_TEMPERATURE();
        } else if (msg == CommandTypes.SET_REFERENCECONDICTIONS_R_GetParameter) {
            tmp = BLECommand.ACT_GET_GAS_TYPE();
        }

        return tmp;
    }

    /**
     * Reads diameter, filter grade, over-pressure or user slope, and anything else gives null.
     */
    public static byte[] getFactorySettings(int msg) {
        byte[] tmp = null;

        if (msg == CommandTypes.SET_FACTORYSETTINGS_R_GetDiameter) {
            tmp = BLECommand.ACT_GET_DIAMETER();
        } else if (msg == CommandTypes.SET_FACTORYSETTINGS_R_GetFilterGrade) {
            tmp = BLECommand.ACT_GET_FILTER_GRADE();
        } else if (msg == CommandTypes.SET_FACTORYSETTINGS_R_GetOverPressure) {
            tmp = BLECommand.ACT_GET_OVER_PRESSURE();
        } else if (msg == CommandTypes.SET_FACTORYSETTINGS_R_GetUserSlope) {
            tmp = BLECommand.ACT_GET_USER_SLOPE();
        }

        return tmp;
    }

    public static byte[] getOutputSettings(int msg) {
        byte[] tmp = null;

        if (msg == CommandTypes.SET_OUTPUTSETTINGS_R_GET_OPTION_BOARD_INFO) {
            tmp = BLECommand.ACT_GET_OPTION_BOARD_INFO();
        } else if (msg == CommandTypes.SET_OUTPUTSETTINGS_R_GetMBusSetting) {
            tmp = BLECommand.cmdGetMBusSetting();
        } else if (msg == CommandTypes.SET_OUTPUTSETTINGS_R_GetModBusSetting) {
            tmp = BLECommand.ACT_GET_MB485S_DRIVER_SETING();
        } else if (msg == CommandTypes.SET_OUTPUTSETTINGS_R_VAGetScalling) {
            tmp = BLECommand.ACT_GET_SCALING();
        }  else if (msg == CommandTypes.SET_OUTPUTSETTINGS_R_GetPulsSetting) {
            tmp = BLECommand.ACT_GET_PULSE_SETTING();
        }  else if (msg == CommandTypes.SET_OUTPUTSETTINGS_R_MBUSAnalog) {
            tmp = BLECommand.cmdGetMBusSetting();
        }

        return tmp;
    }

    /**
     * Chooses the identity or live-value read for msg, with null for unknown codes.
     */
    public static byte [] getMonitor(int msg) {
        byte[] tmp = null;

        if (msg == CommandTypes.MON_DeviceName) {
            tmp = BLECommand.ACT_GET_DEVICE_NAME();
        } else if (msg == CommandTypes.MON_SerialNumber) {
            tmp = BLECommand.ACT_GET_SERIAL_NUMBER();
        } else if (msg == CommandTypes.MON_GET_SUPPORT_BIDIRECTIONAL) {
            tmp = BLECommand.ACT_GET_SUPPORT_BIDIRECTIONAL();
        } else if (msg == CommandTypes.MON_Flowrate) {
            tmp = BLECommand.cmdFlowrate();
        } else if (msg == CommandTypes.MON_Velocity) {
            tmp = BLECommand.cmdVelocity();
        } else if (msg == CommandTypes.MON_Comsumption) {
            tmp = BLECommand.cmdComsumption();
        } else if (msg == CommandTypes.MON_Comsumptionr) {
            // The consumption and temperature reads pass the current SensorType, so BLECommand can
            // vary the request per sensor type.
            tmp = BLECommand.cmdComsumptionr(SensorType.SensorType);
        } else if (msg == CommandTypes.MON_Temperature) {
            tmp = BLECommand.cmdTemperature(SensorType.SensorType);
        } else if (msg == CommandTypes.MON_Pressure) {
            // Pressure uses the generic measurement-value read rather than a dedicated command.
            tmp = BLECommand.ACT_GET_MEASUREMENT_VALUE();
        } else if (msg == CommandTypes.MON_418Pressure) {
            // Both 418 codes pass back through the helpers below unchanged, and those helpers map
            // them to the 418 parameter reads.
            tmp = GET_PRESSURE_FUNCS(CommandTypes.MON_418Pressure);
        } else if (msg == CommandTypes.MON_418Temperature) {
            tmp = GET_TEMP_FUNCS(CommandTypes.MON_418Temperature);
        }
        return tmp;
    }

    /**
     * These three getters return a fixed request without inspecting any code.
     */
    public static byte [] getInlineType() {
        return BLECommand.ACT_IS_INLINE_TYPE();
    }


    public static byte[] getDeviceInfo() {
        return BLECommand.ACT_GET_DEVICE_INFO();
    }


    public static byte[] getDeviceId() {
        return BLECommand.ACT_GET_DEVICE_ID();
    }


    /**
     * Option board info is also reachable through getOutputSettings with its own code. Unmatched
     * codes give null.
     */
    public static byte[] getSensorInfo(int msg) {
        byte[] tmp = null;

        if (msg == CommandTypes.SYS_SYSTEMINFO_Itemnumber) {
            tmp = BLECommand.ACT_GET_ITEM_NUM();
        } else if (msg == CommandTypes.SYS_SYSTEMINFO_ProductionDate) {
            tmp = BLECommand.ACT_GET_PRODUCTION_DATE();
        } else if (msg == CommandTypes.SYS_SYSTEMINFO_CalibrationDate) {
            tmp = BLECommand.ACT_GET_CALI_DATE();
        } else if (msg == CommandTypes.SYS_SYSTEMINFO_GET_OPTION_BOARD_INFO) {
            tmp = BLECommand.ACT_GET_OPTION_BOARD_INFO();
        } else if (msg == CommandTypes.SYS_SYSTEMINFO_GET_VELO_END_RANGE) {
            tmp = BLECommand.ACT_GET_VELO_END_RANGE();
        } else if (msg == CommandTypes.SYS_SYSTEMINFO_ACT_GET_HW_VERSION) {
            tmp = BLECommand.ACT_GET_HW_VERSION();
        }

        return tmp;
    }

    /**
     * The MON_418Pressure branch is the one getMonitor reaches, and the enable branch serves
     * direct callers.
     */
    public static byte[] GET_PRESSURE_FUNCS(int msg) {
        byte[] tmp= null;

        if (msg == CommandTypes.GET_PRESSURE_MEASUREMENT_EN) {
            tmp = BLECommand.GET_PRESSURE_MEASUREMENT_EN();
        } else if (msg == CommandTypes.MON_418Pressure) {
            tmp = BLECommand.GET_418PRESSURE_PARAMS();
        }

        return tmp;
    }

    /**
     * Mirrors GET_PRESSURE_FUNCS for temperature: it returns media-temperature output enable or
     * the 418 temperature parameters, and null otherwise.
     */
    public static byte[] GET_TEMP_FUNCS(int msg) {
        byte[] tmp = null;

        if (msg == CommandTypes.ACT_GSET_MEDIA_TEMP_OUTPUT_EN) {
            tmp = BLECommand.ACT_GSET_MEDIA_TEMP_OUTPUT_EN();
        } else if (msg == CommandTypes.MON_418Temperature) {
            tmp = BLECommand.GET_418TEMP_PARAMS();
        }
        return tmp;
    }


}
