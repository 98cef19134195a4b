/*
 * Action codes and hex argument text for the BLE sensor protocol, which BLECommand combines into
 * frames. Codes are written partly in hex and partly in decimal. Several values are shared by more
 * than one action, so a code alone does not identify an action. For example, 0x07 is both
 * device-id read and gas-type write, and 0x09 is MBus-setting read, flow-unit read and
 * hardware-version read. The argument strings are even-length hex text of four, six or eight
 * digits.
 */
package com.calvevex.flowsensor.comunication;

public class BLESDIProtocol {
    /**
     * Holds the same value, 1, as ACT_GET_MEASUREMENT_VALUE below.
     */
    public static final int ACT_SET_MB485M_DRIVER_SETING = 1;
    public static final String ACT_SET_MB485M_DRIVER_SETING_SET_ARGS = "0206";


    public static final int ACT_GET_MEASUREMENT_VALUE = 0x01;


    public static final int ACT_GET_MB485S_DRIVER_SETING = 2;
    public static final String ACT_GET_ETHERNET_MB_ADDRESS_READ_ARGS = "0206";

    public static final int ACT_GET_SERIAL_NUMBER = 0x03;
    public static final String ACT_SERIAL_NUMBER_READ_ARGS = "01FF";


    public static final int ACT_GET_DIAMETER = 0x04;
    public static final String ACT_DIAMETER_ARGS = "0903";

    /**
     * 0x1C is also ACT_ENABLE_FIXED_INSERTION_DEPTH, so the two are told apart only by context.
     */
    public static final int ACT_GET_DEVICE_INFO = 0x1C;
    public static final String ACT_DEVICE_INFO_READ_ARGS = "01FF";


    public static final int ACT_SET_DIAMETER = 0x05;

    public static final int ACT_GET_GAS_TYPE = 0x06;
    public static final String ACT_GAS_TYPE_ARGS = "0903";

    public static final int ACT_GET_DEVICE_ID = 0x07;
    public static final String ACT_GET_DEVICE_ID_READ_ARGS =  "01FF";


    /**
     * Shares 0x07 with ACT_GET_DEVICE_ID above.
     */
    public static final int ACT_SET_GAS_TYPE = 0x07;

    public static final int ACT_CALCULATE_MIN_MAX_FLOW = 0x8;
    public static final String ACT_CALCULATE_MIN_MAX_FLOW_ARGS = "0903";

    public static final int ACT_GET_MBUS_SETTING = 0x09;
    public static final String ACT_GET_MBUS_SETTING_ARGS = "0901";

    /**
     * 0x0A is also ACT_SET_FLOW_UNIT, and 0x09 is also ACT_GET_FLOW_UNIT and ACT_GET_HW_VERSION.
     */
    public static final int ACT_SET_MBUS_SETTING = 0x0A;


    public static final int ACT_GET_FLOW_UNIT = 0x09;
    public static final String ACT_GET_FLOW_UNIT_ARGS = "0903";
    public static final int ACT_SET_FLOW_UNIT = 0x0A;

    public static final int ACT_GET_PRESSURE_UNIT = 0x0B;
    public static final String ACT_GET_PRESSURE_UNIT_ARGS = "0903";
    public static final int ACT_SET_CONSUMPTION = 0x0D;
    public static final String ACT_SET_CONSUMPTION_ARGS = "0903";
    public static final int ACT_SET_PRESSURE_UNIT = 0x0C;

    /**
     * Shares 0x0B with ACT_GET_PRESSURE_UNIT.
     */
    public static final int ACT_GET_CALI_DATE = 0x0B;


    /**
     * Six hex digits, one pair longer than the four-digit read arguments used by most reads.
     */
    public static final String ACT_CALI_DATE_READ_ARGS =  "090100";
    public static final int ACT_GET_OPTION_BOARD_INFO = 0x16;
    public static final String ACT_SOPTION_BOARD_INFO_READ_ARGS = "0903";

    public static final int ACT_GET_FLOW_TYPE = 0x0E;
    public static final String ACT_GET_FLOW_TYPE_ARGS = "0903";
    public static final int ACT_SET_FLOW_TYPE = 0x0F;

    public static final int ACT_GET_REF_PRESSURE = 0x12;
    public static final String ACT_REF_PRESSURE_ARGS = "0903";

    public static final int ACT_GET_SUPPORT_BIDIRECTIONAL = 0x11;
    public static final String ACT_GET_SUPPORT_BIDIRECTIONAL_ARGS = "0903";

    public static final int ACT_GET_SENSOR_STATUS = 0x10;
    public static final String ACT_GET_SENSOR_STATUS_ARGS = "0903";


    public static final int ACT_GET_DEVICE_NAME = 0x51;
    public static final String ACT_DEVICE_NAME_READ_ARGS = "0903";

    /**
     * Written in decimal: 23 is 0x17 and 30 is 0x1E.
     */
    public static final int ACT_GET_CALI_GAS_INDEX = 23;
    public static final String ACT_GET_CALI_GAS_INDEX_ARGS =  "090300";

    public static final int ACT_GET_CALI_GAS_TYPE = 30;
    public static final String ACT_GET_CALI_GAS_TYPE_ARGS = "090300";
    /**
     * Differs from ACT_GET_CALI_GAS_TYPE_ARGS only in its last pair, 01 instead of 00.
     */
    public static final String ACT_GET_CALI_GAS_TYPE1_ARGS = "090301";

    public static final int ACT_GET_CALI_GAS_NAME = 0x5D;
    public static final String ACT_CALI_GAS_NAME_READ_ARGS = "090300";
    public static final int ACT_GET_OP_GAS_NAME = 0x5F;
    public static final String ACT_GET_OP_GAS_NAME_READ_ARGS =  "0903";

    public static final int ACT_IS_INLINE_TYPE = 0x49;
    public static final String ACT_IS_INLINE_TYPE_ARGS = "0903";




    /**
     * Decimal 20 and 21; 19 is used both for reference-pressure write here and for filter-grade
     * write below.
     */
    public static final int ACT_GET_REF_TEMPERATURE = 20;
    public static final String ACT_REF_TEMPERATURE_ARGS = "0903";
    public static final int ACT_SET_REF_TEMPERATURE = 21;
    public static final int ACT_SET_REF_PRESSURE = 19;


    public static final int ACT_GET_FIXED_INSERTION_SETTING = 0x1D;
    public static final int ACT_ENABLE_FIXED_INSERTION_DEPTH = 0x1C;

    public static final String ACT_GET_FIXED_INSERTION_SETTING_ARGS = "0903";
    public static final int ACT_GET_CALI_REF_TEMP_PRESSURE = 0x3A;
    public static final String ACT_CALI_REF_TEMP_PRESSURE_READ_ARGS =  "090300";
    /**
     * Decimal 18 equals 0x12, the same value as ACT_GET_REF_PRESSURE.
     */
    public static final int ACT_GET_FILTER_GRADE = 18;
    public static final String ACT_FILTER_GRADE_ARGS = "0901";
    public static final int ACT_SET_FILTER_GRADE = 19;

    public static final String ACT_VELOCITY_UNIT_ARGS = "0903";
    public static final int ACT_SET_VELOCITY_UNIT = 0x66;
    public static final int ACT_GET_VELOCITY_UNIT = 0x65;

    /**
     * User slope reads send six digits while writes use the four-digit form.
     */
    public static final String ACT_USER_SLOPE_READ_ARGS = "090300";
    public static final String ACT_USER_SLOPE_WRITE_ARGS = "0903";
    public static final int ACT_GET_USER_SLOPE = 0x38;
    public static final int ACT_SET_USER_SLOPE = 0x39;

    public static final int ACT_GET_OVER_PRESSURE = 0x46;
    public static final String ACT_GET_OVER_PRESSURE_ARGS = "0903";
    public static final int ACT_SET_OVER_PRESSURE = 0x47;

    public static final int ACT_GET_HW_VERSION = 0x09;
    public static final String ACT_GET_HW_VERSION_ARGS = "01FF";

    public static final int ACT_GET_VELO_END_RANGE = 0x2C;
    public static final String ACT_GET_VELO_END_RANGE_ARGS = "0903";



    public static final String ACT_ITEM_NUM_READ_ARGS = "01FF";
    public static final int ACT_GET_ITEM_NUM = 0x24;



    public static final int ACT_GET_PRODUCTION_DATE = 0x26;
    public static final String ACT_PRODUCTION_DATE_READ_ARGS = "01FF";


    public static final int ACT_GET_SCALING = 0x18;
    public static final String ACT_SCALING_ARGS = "0903";

    public static final int ACT_SET_SCALING = 0x19;

    public static final int ACT_GET_PULSE_SETTING = 0x20;
    public static final String ACT_GET_PULSE_SETTING_READ_ARGS = "0903";
    public static final int ACT_SET_PULSE_SETTING = 0x21;

    public static final int ACT_GET_CONSUMPTION_UNIT = 0x67;
    public static final String ACT_CONSUMPTION_UNIT_ARGS= "0903";
    public static final int ACT_SET_CONSUMPTION_UNIT = 0x68;



    public static final int ACT_GET_TEMPERATURE_UNIT = 0x69;
    public static final String ACT_GET_TEMPERATURE_UNIT_ARGS= "0903";
    public static final int ACT_SET_TEMPERATURE_UNIT = 0x6A;

    public static final int ACT_VA_ZERO_CALIBRATION = 0x73;
    public static final String ACT_VA_ZERO_CALIBRATION_ARGS="0903";


    /**
     * These eight-digit read arguments differ only in their third pair of digits. Some share
     * identical text: Comsumptionr and S430 temperature are both 04010401, and temperature and
     * Velocity5 are both 04010501.
     */
    public static final String ACT_Velocity_READ_ARGS = "04010101";
    public static final String ACT_Flowrate_READ_ARGS = "04010201";
    public static final String ACT_Comsumption_READ_ARGS = "04010301";
    public static final String ACT_Comsumptionr_READ_ARGS = "04010401";
    public static final String ACT_Temperature_READ_ARGS = "04010501";
    public static final String ACT_S430Temperature_READ_ARGS = "04010401";
    public static final String ACT_Velocity_READ_ARGS5 = "04010501";
    /**
     * The S430 pressure read uses 00 in the pair where the other measurement reads use 01 to 07.
     */
    public static final String ACT_S430Pressure_READ_ARGS = "04010001";
    public static final String ACT_Flowrate_READ_ARGS6 = "04010601";
    public static final String ACT_S430Comsumptionr_READ_ARGS = "04010701";
}
