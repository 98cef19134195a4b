/*
 * Holds the integer codes the app's screens share, grouped in named blocks (FLOWSET,
 * REFERENCECONDICTIONS, FACTORYSETTINGS, MON, SYS and others) with an R or W tag, plus a few high
 * sentinel values and two flags. Every member but SensorMsg is a static final compile-time
 * constant. The compiler therefore copies each value into every class that uses it, and a changed
 * value here only takes effect in classes rebuilt against it.
 */
package com.calvevex.flowsensor.homepage;

public class CommandTypes {
    /**
     * 0xf001 is 61441, above every command code in this class (the largest is 773), so it cannot
     * be mistaken for one of them when both travel in the same int.
     */
    public static final int BLE_TIMEOUT 					=0xf001;
    /**
     * A guard such as if (SHOW_DEBUG_TRACE) is a constant condition, so with false the compiler
     * can leave the guarded code out entirely.
     */
    public static final boolean SHOW_DEBUG_TRACE            =true;

    /**
     * The FLOWSET reads take 49 to 61 (57 is declared further down) and its writes take 65 to 69,
     * plus 148 and 149. The lines are not in value order, so check the whole class before adding a
     * code.
     */
    public static final int SET_FLOWSET_R_CalGasName		 				= 51;
    public static final int SET_FLOWSET_R_GetDiameter		 				= 49;
    public static final int SET_FLOWSET_R_GetGasConstant_dummy		 		= 50;
    public static final int SET_FLOWSET_R_GetRefPressure		 			= 52;
    public static final int SET_FLOWSET_R_GetRefTemperature		 			= 53;
    public static final int SET_FLOWSET_R_GetGasType		 				= 54;
    public static final int SET_FLOWSET_R_GetCaliRefTempPressure		 	= 55;
    public static final int SET_FLOWSET_R_GetFlowUnits		 				= 56;
    public static final int SET_FLOWSET_R_GetFlowType =59;
    public static final int SET_FLOWSET_R_GetFIXED_INSERTION_SETTING =60;
    public static final int SET_FLOWSET_R_GetMaxVelocity            =58;
    public static final int SET_FLOWSET_R_CaculateMinMaxFlow            =61;
    public static final int SET_FLOWSET_W_SetDiameter            =65;
    public static final int SET_FLOWSET_W_SetGasType            =66;
    public static final int SET_FLOWSET_W_SetFlowType            =67;
    public static final int SET_FLOWSET_W_ENABLE_FIXED_INSERTION_DEPTH            =68;
    public static final int SET_FLOWSET_W_Consumption           =148;
    public static final int SET_FLOWSET_W_Consumption_End           =149;
    public static final int SET_FLOWUNITS_W_SetFlowUnits        =97;
    public static final int SET_FLOWSET_W_End				 				= 69;

    /**
     * Most later blocks begin one past a multiple of 16: 113, 129, 145, 177, 193, 209, 225, 241,
     * 257 and 273. For example, reference conditions read at 177 to 179 and write at 193 to 195,
     * 16 higher.
     */
    public static final int SET_CONSUMPTIONUNITS_R_GetConmUnits        =113;
    public static final int SET_CONSUMPTIONUNITS_W_SetConmUnits        =129;
    public static final int SET_CONSUMPTIONUNITS_W_End        =130;
    public static final int SET_OTHERUNITS_R_GetOtherUnits                = 145;
    public static final int SET_OTHERUNITS_W_SetOtherUnits                = 146;
    public static final int SET_OTHERUNITS_W_End                = 147;
    public static final int SET_REFERENCECONDICTIONS_R_GetRefPressure    =177;
    public static final int SET_REFERENCECONDICTIONS_R_GetRefTemperature    =178;
    public static final int SET_REFERENCECONDICTIONS_R_GetParameter =179;
    public static final int SET_REFERENCECONDICTIONS_W_SethPa    =193;
    public static final int SET_REFERENCECONDICTIONS_W_SetC            =194;
    public static final int SET_REFERENCECONDICTIONS_W_End            =195;
    public static final int SET_FACTORYSETTINGS_R_GetDiameter            =209;
    public static final int SET_FACTORYSETTINGS_R_GetFilterGrade            =210;
    public static final int SET_FACTORYSETTINGS_R_GetOverPressure            =211;
    public static final int SET_FACTORYSETTINGS_R_GetUserSlope            =212;

    public static final int SET_FACTORYSETTINGS_W_SetFilterGrade            =225;
    public static final int SET_FACTORYSETTINGS_W_End                =228;

    public static final int SET_FLOWSET_R_GetMaxMinFlow =57;



    /**
     * The codes 1 to 23 belong to the MON_, SENSOR_ and SYS_ names and the two ..._EN names, each
     * value once among them but spread across the class.
     */
    public static final int MON_DeviceName         = 5;
    public static final int MON_SerialNumber       = 6;
    public static final int MON_Flowrate=              8;
    public static final int MON_Pressure=              13;


    public static final int SET_FLOWUNITS_W_End =102;

    public static final int SET_PRESSUREUNITS_W_SetPressureUnits =103;
    public static final int SET_PRESSUREUNITS_W_End =106;


    public static final int ACT_GSET_MEDIA_TEMP_OUTPUT_EN                  = 3;

    public static final int SET_OUTPUTSETTINGS_R_GetModBusSetting             =243;
    public static final int SET_OUTPUTMODBUS_W_All             =257;

    public static final int SET_OUTPUTSETTINGS_R_GetMBusSetting             =242;

    public static final int SET_OUTPUTSETTINGS_R_GetPulsSetting             =245;

    /**
     * The calibration codes sit highest: zero calibration at 513 and 516, and zero pressure
     * calibration at 769 to 773.
     */
    public static final int SET_ZERO_CALIBRATION = 513;

    public static final int SET_W_OUTPUTANALOG_SetScaling						=273;

    public static final int SET_W_OUTPUTANALOG_PulsSetting 						=274;

    public static final int SET_ZERO_CALIBRATION_END                 =516;

    public static final int SET_W_OUTPUTANALOG_End                 =275;

    public static final int SENSOR_DeviceId                        = 1;

    public static final int MON_418Pressure = 14;
    public static final int MON_418Temperature = 15;

    public static final int MON_Velocity = 9;

    public static final  int MON_Comsumption = 10;

    public static final  int MON_Comsumptionr = 11;

    public static final  int MON_Temperature = 12;

    public static final int SET_OUTPUTSETTINGS_R_VAGetScalling = 244;

    public static final int SET_OUTPUTMBUS_W_All = 260;
    public static final int SET_OUTPUTSETTINGS_R_GET_OPTION_BOARD_INFO = 241;

    public static final int SENSOR_DeviceInfo                        = 4;

    public static final int SENSOR_ONLINE_MSG                        = 16;

    public static final int SYS_SYSTEMINFO_Itemnumber=17;

    public static final int SYS_SYSTEMINFO_ProductionDate=18;

    public static final int SYS_SYSTEMINFO_CalibrationDate=19;

    public static final int SYS_SYSTEMINFO_GET_OPTION_BOARD_INFO=20;

    public static final int SYS_SYSTEMINFO_GET_VELO_END_RANGE=21;
    public static final int SYS_SYSTEMINFO_ACT_GET_HW_VERSION = 22;
    public static final int SYS_SYSTEMINFO_ACT_GET_FW_VERSION = 23;
    public static final int SET_OUTPUTSETTINGS_R_MBUSAnalog = 246;
    public static final int ZEROPRESURE_CALIBRATION_GetOffsetPressureS430 = 770;
    public static final int ZEROPRESURE_CALIBRATION_GetOffsetPressureS430_SDIREMOTE =769;
    public static final int ZEROPRESURE_CALIBRATION_SetOffsetPressureS430 = 772;
    public static final int GET_PRESSURE_MEASUREMENT_EN = 2;
    public static final int ZEROPRESURE_CALIBRATION_SetOffsetPressureS430_SDIREMOTE = 771;
    public static final int ZEROPRESURE_CALIBRATION_SDIRESTART = 773;

    public static final int MON_GET_SUPPORT_BIDIRECTIONAL           = 7;


    public static final int SET_FACTORYSETTINGS_W_SetOverPressure        = 226;

    public static final int SET_FACTORYSETTINGS_W_SetUserSlope           = 227;

    /**
     * The three ERROR_FOR_ values are 65533 to 65535, the top of the 16-bit range, clear of all
     * command codes and of BLE_TIMEOUT.
     */
    public static final int ERROR_FOR_READ = 0xfffe;
    public static final int ERROR_FOR_WRITE = 0xffff;
    public static final int ERROR_FOR_CONNETION = 0xfffd;
    /**
     * ERROR_TIPCOUNT has the value 3, which ACT_GSET_MEDIA_TEMP_OUTPUT_EN also has, so the two
     * cannot be told apart by value alone.
     */
    public static final int ERROR_TIPCOUNT                = 3;
    /**
     * The only non-final member: one value shared by every class that reads or writes it, starting
     * at 0, the value of MSG_UNKNOW. Unlike the constants it is read at run time, so a change is
     * seen without a rebuild.
     */
    public static int SensorMsg = 0;
    public static final int MSG_UNKNOW  = 0;
}
