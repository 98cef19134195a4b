/*
 * Keeps the sensor's settings, readings and calibration state in public static fields, grouped
 * into nested holder classes, next to fixed lookup tables for profile factors, unit labels and
 * per-gas constants. Only Point and PLF_TYPE carry instance fields. Every other value exists once
 * per process, so whatever one caller writes is what the next reader sees, and none of these
 * classes synchronises access. SensorType.reset() clears two SYS_INFO_DATA fields here, so the two
 * classes share that state.
 */
package com.calvevex.flowsensor.homepage;

import java.util.ArrayList;
import java.util.List;

public class SensorData {

    /**
     * Pairs of Diameter and EndProfile, sorted by strictly increasing Diameter from 06.0 to 300,
     * while EndProfile never decreases, going from 0.5000 to 0.8400. Code that scans or bisects by
     * diameter needs that order, so insert new rows in place. The literal 06.0 is the decimal
     * value 6.0, because Java treats a leading zero as octal only in integer literals.
     * Neighbouring rows can share a value: 36 and 36.1 both give 0.7840.
     */
    public static final PLF_TYPE Tube_Plf[] = {
            new PLF_TYPE(06.0, 0.5000),
            new PLF_TYPE(10.0, 0.5750),
            new PLF_TYPE(13.6, 0.6400),
            new PLF_TYPE(15, 0.6600),
            new PLF_TYPE(16.1, 0.6710),
            new PLF_TYPE(19.6, 0.7070),
            new PLF_TYPE(19.7, 0.7080),
            new PLF_TYPE(20, 0.7090),
            new PLF_TYPE(21.7, 0.7220),
            new PLF_TYPE(25, 0.7460),
            new PLF_TYPE(25.5, 0.7480),
            new PLF_TYPE(26, 0.7500),
            new PLF_TYPE(27.3, 0.7560),
            new PLF_TYPE(27.8, 0.7580),
            new PLF_TYPE(28.5, 0.7610),
            new PLF_TYPE(30, 0.7670),
            new PLF_TYPE(32.8, 0.7760),
            new PLF_TYPE(36, 0.7840),
            new PLF_TYPE(36.1, 0.7840),
            new PLF_TYPE(39.3, 0.7920),
            new PLF_TYPE(40, 0.7930),
            new PLF_TYPE(41, 0.7950),
            new PLF_TYPE(41.9, 0.7970),
            new PLF_TYPE(43.1, 0.8000),
            new PLF_TYPE(44.3, 0.8020),
            new PLF_TYPE(45.8, 0.8040),
            new PLF_TYPE(50, 0.8100),
            new PLF_TYPE(51.2, 0.8110),
            new PLF_TYPE(53.1, 0.8120),
            new PLF_TYPE(54.5, 0.8130),
            new PLF_TYPE(55.1, 0.8150),
            new PLF_TYPE(56.3, 0.8160),
            new PLF_TYPE(57.5, 0.8180),
            new PLF_TYPE(60, 0.8200),
            new PLF_TYPE(64.2, 0.8230),
            new PLF_TYPE(68.9, 0.8250),
            new PLF_TYPE(70, 0.8260),
            new PLF_TYPE(70.3, 0.8270),
            new PLF_TYPE(71.1, 0.8270),
            new PLF_TYPE(74.5, 0.8280),
            new PLF_TYPE(76.1, 0.8290),
            new PLF_TYPE(80, 0.8300),
            new PLF_TYPE(82.5, 0.8310),
            new PLF_TYPE(84.9, 0.8310),
            new PLF_TYPE(90, 0.8320),
            new PLF_TYPE(100, 0.8330),
            new PLF_TYPE(100.30, 0.8330),
            new PLF_TYPE(100.8, 0.8330),
            new PLF_TYPE(102.2, 0.8330),
            new PLF_TYPE(107.1, 0.8340),
            new PLF_TYPE(110, 0.8340),
            new PLF_TYPE(110.3, 0.8340),
            new PLF_TYPE(125, 0.8350),
            new PLF_TYPE(130, 0.8350),
            new PLF_TYPE(133.7, 0.8350),
            new PLF_TYPE(150, 0.8360),
            new PLF_TYPE(159.3, 0.8360),
            new PLF_TYPE(160, 0.8360),
            new PLF_TYPE(162.3, 0.8360),
            new PLF_TYPE(164, 0.8360),
            new PLF_TYPE(165.3, 0.8360),
            new PLF_TYPE(182.5, 0.8370),
            new PLF_TYPE(190, 0.8370),
            new PLF_TYPE(195, 0.8370),
            new PLF_TYPE(200, 0.8380),
            new PLF_TYPE(206, 0.8380),
            new PLF_TYPE(220, 0.8380),
            new PLF_TYPE(250, 0.8390),
            new PLF_TYPE(300, 0.8400)
    };

    /**
     * Equals the number of rows in Tube_Plf, 69, but it is a separate literal, so adding or
     * removing a row there needs this changed too.
     */
    public static final int MAX_POINTS = 69;

    public static final String[] UnitTable = {
            /*0*/" ",
            /*1*/ "\u00b0C",
            /*2*/ "\u00b0F",
            /*3*/ "%",
            /*4*/ "\u00b0C td",
            /*5*/ "\u00b0F td",
            /*6*/ "mg/kg",
            /*7*/ "mg/m\u00b3",
            /*8*/ "g/kg",
            /*9*/ "g/m\u00b3",
            /*10*/ "m/s",
            /*11*/ "ft/min",
            /*12*/ "Nm/s",
            /*13*/ "Nft/min",
            /*14*/ "m\u00b3/h",
            /*15*/ "m\u00b3/min",
            /*16*/ "l/min",
            /*17*/ "l/s",
            /*18*/ "cfm",
            /*19*/ "Nm\u00b3/h",
            /*20*/ "Nm\u00b3/min",
            /*21*/ "Nl/min",
            /*22*/ "Nl/s",
            /*23*/ "Ncfm",
            /*24*/ "m\u00b3",
            /*25*/ "l",
            /*26*/ "cf",
            /*27*/ "Nm\u00b3",
            /*28*/ "Nl",
            /*29*/ "Ncf",
            /*30*/ "ppm",
            /*31*/ "\u00b0C td at",
            /*32*/ "\u00b0F td at",
            /*33*/ "Pa",
            /*34*/ "hPa",
            /*35*/ "kPa",
            /*36*/ "MPa",
            /*37*/ "mbar",
            /*38*/ "bar",
            /*39*/ "psi",
            /*40*/ "mV",
            /*41*/ "V",
            /*42*/ "uV",
            /*43*/ "kV",
            /*44*/ "mA",
            /*45*/ "A",
            /*46*/ "kg/s",
            /*47*/ "kg",
            /*48*/ "m\u00b3/h AV",
            /*49*/ "l/h AV",
            /*50*/ "kg/h AV",
            /*51*/ "cf/h AV",
            /*52*/ "kg/h",
            /*53*/ "kg/min",
            /*54*/ " ",
            /*55*/ " ",
            /*56*/ " ",
            /*57*/ " ",
            /*58*/ " ",
            /*59*/ " ",
            /*60*/ " ",
            /*61*/ " ",
            /*62*/ " ",
            /*63*/ " ",
            /*64*/ " ",
            /*65*/ " ",
            /*66*/ " ",
            /*67*/ " ",
            /*68*/ " ",
            /*69*/ " ",
            /*70*/ " ",
            /*71*/ " ",
            /*72*/ " ",
            /*73*/ " ",
            /*74*/ " ",
            /*75*/ " ",
            /*76*/ " ",
            /*77*/ " ",
            /*78*/ " ",
            /*79*/ " ",
            /*80*/ " ",
            /*81*/ " ",
            /*82*/ " ",
            /*83*/ " ",
            /*84*/ " ",
            /*85*/ " ",
            /*86*/ " ",
            /*87*/ " ",
            /*88*/ " ",
            /*89*/ " ",
            /*90*/ " ",
            /*91*/ " ",
            /*92*/ " ",
            /*93*/ " ",
            /*94*/ " ",
            /*95*/ " ",
            /*96*/ " ",
            /*97*/ " ",
            /*98*/ " ",
            /*99*/ " ",
            /*100*/ " ",
            /*101*/ " ",
            /*102*/ " ",
            /*103*/ " ",
            /*104*/ " ",
            /*105*/ " ",
            /*106*/ " ",
            /*107*/ " ",
            /*108*/ " ",
            /*109*/ " ",
            /*110*/ " ",
            /*111*/ " ",
            /*112*/ " ",
            /*113*/ " ",
            /*114*/ " ",
            /*115*/ " ",
            /*116*/ " ",
            /*117*/ "t/h",
            /*118*/ "lb/h",
            /*119*/ "t",
            /*120*/ "lb"
    };

    /**
     * The three leading spaces are part of the value, so appending it straight after a label still
     * leaves a gap before (CAL).
     */
    public static final String CalChr = "   (CAL)";

    /**
     * One shared calibration set for the whole process. NumOfPoints is a separate counter rather
     * than Points.size(), so code that adds or clears points has to keep both in step.
     */
    public static class UserCali {
        public static List<Point> Points = new ArrayList<>();

        public static List<Float> A0 = new ArrayList<>();
        public static List<Float> A1 = new ArrayList<>();

        public static int NumOfPoints = 0;
        public static int Status = 0;

        public static float Coefficient;
    }

    /**
     * One calibration point; unlike the holder classes, each instance has its own RefVel, FacVel,
     * PointType and ActFlow.
     */
    public static class Point {
        /**
         * The three type codes 0, 1 and 2 are what PointType holds. They are static but not final,
         * so assigning to one changes the meaning of every comparison made against it.
         */
        public static int NEWPOINT = 0;// 新点
        public static int NEWPOINTFAC = 1;// 已有该气体的新点
        public static int OLDPOINT = 2;// 用来表示原来的点

        private float RefVel;
        private float FacVel;
        private int PointType;
        private float ActFlow;

        /**
         * A fresh point starts with both velocities and the flow at zero and is marked NEWPOINT,
         * type 0.
         */
        public Point() {
            RefVel = 0;
            FacVel = 0;
            PointType = NEWPOINT;
            ActFlow = 0;
        }

        /**
         * Stores any int as given, including values other than the three type codes.
         */
        public void setPointType(int pointType) {
            PointType = pointType;
        }

        public int getPointType() {
            return PointType;
        }

        public void setActFlow(float actFlow) {
            ActFlow = actFlow;
        }

        public float getActFlow() {
            return ActFlow;
        }

        public void setRefVel(float refVel) {
            RefVel = refVel;
        }

        public float getRefVel() {
            return RefVel;
        }

        public void setFacVel(float facVel) {
            FacVel = facVel;
        }

        public float getFacVel() {
            return FacVel;
        }

    }

    /**
     * Sampling state for the primary log and a second one; every field is 0 until assigned,
     * whether set explicitly or by the int default.
     */
    public static class Logger {
        public static int SampleRate;
        public static int NumberOfSample;
        public static int Status = 0;
        public static int StartDate = 0;
        public static int EndDate = 0;

        public static int SecondSampleRate;
        public static int SecondStatus = 0;
    }

    public static class Calibration {
        public static float PressureOffset = 0.0f;
    }

    public static class OtherUnits {
        public static String Temp;
    }

    /**
     * DeviceAddress and ParityAndBit start as empty strings rather than null, so calling string
     * methods on them does not throw before anything assigns them.
     */
    public static class OutputSettings_Data {
        public static String DeviceAddress = "";
        public static int Baudrate;
        public static String ParityAndBit = "";
        public static int MeasChannelIndex;
        public static float ScaleLow;
        public static float ScaleHigh;
        public static int PulsePerUnit;
        public static int Index = 0;
    }

    public static class Factory_Settings_Data {
        public static String ZeroPressure = "";
        public static String OverPressure = "";
        public static String FilterGrade = "";

        public static String UserSlope = "";
        public static byte UserSlopeDirection = 0x00;
    }

    /**
     * Reference pressure and temperature are kept as text, so callers must parse them before any
     * arithmetic. Float.parseFloat on the empty default throws NumberFormatException.
     */
    public static class ReferenceCondictions_Data {
        public static String Hpa = "";
        public static String C = "";
        public static int Index;
    }

    public static class Flow_Settings_True_CaliGas {
        /**
         * Both indexes start at -1, which is never a valid array index, so using either one as an
         * array index throws until it is assigned.
         */
        public static int FlowSettingTrueGasIndex = -1;
        public static String FlowSettingTrueGas = "";
        public static int FlowSettingTrueGasTempIndex = -1;
    }

    public static class Flow_Settings_Data {
        public static int FlowType = 0;
        public static String ChannelDiameter = "";
        public static String CalGas = "";
        public static String GasConstant = "";
        public static int GasTypeIndex;
        public static String MaxFlow = "";
        public static String MinFlow = "";
        /**
         * The velocity, pressure and temperature limits are text with non-empty defaults, such as
         * MinTemperature "-40", whereas MaxFlow and MinFlow start empty, so parsing code must
         * handle both.
         */
        public static String MaxVelocity = "92.7";
        public static String MinVelocity = "0";
        public static String MaxPressure = "16";
        public static String MinPressure = "1.6";
        public static String MaxTemperature = "230";
        public static String MinTemperature = "-40";
        /**
         * A boxed Float, unlike the other numeric fields here. Null can be assigned, and unboxing
         * it would throw NullPointerException.
         */
        public static Float OtherGasConstant = 0.0f;
        public static int FIXED_INSERTION_SETTING = 0;
        public static String DiameterUnit = "";
    }

    public static class SYS_INFO_DATA {
        public static String ItemNumber = "";
        public static String ProductionDate = "";
        public static String CalibrationDate = "";
        public static String OptionsInstalled = "";
        public static String OptionName = "";
        /**
         * NaN marks an unknown range. Every comparison with NaN is false, even Range == Range, so
         * test it with Float.isNaN.
         */
        public static float Range = Float.NaN;

        /**
         * Starts at -1, and SensorType.reset() sets it back to -1 along with SENSOR_STATUS to 0.
         */
        public static int BDIRECTION = -1;

        public static int FW = 0;//固件
        public static int HW = 0;//硬件

        public static int SENSOR_STATUS = 0;//传感器处于什么状态
    }

    public static class MONITOR_DATA {
        public static String Consumption = "";
        public static String Consumptionr = "";
        /**
         * Readings are held as preformatted strings starting at "0.00", except Veloctity, which is
         * a float; Consumption and all the unit labels start empty.
         */
        public static String FlowRate = "0.00";
        public static String UnroundedFlowRate = "0.00";
        public static float Veloctity = 0.00f;
        public static String Temprature = "0.00";
        public static String Pressure = "0.00";

        public static String FlowRateUnit = "";
        public static String VeloctityUnit = "";
        public static String ConsumptionUnit = "";
        public static String ConsumptionrUnit = "";
        public static String PressureUnit = "";
        public static String TempratureUnit = "";

        public static String DeviceName = "";
        public static String SerialNumber = "";

        /**
         * Both flags default to true, so these monitors count as shown until something sets them
         * false.
         */
        public static boolean Show418PressureMonitor = true;
        public static boolean ShowTempMonitor = true;
    }

    public static class MBUS_DRIVER_SETTING {
        public static int PrimaryAddress;
        /**
         * Java short is signed, so these fields hold -32768 to 32767, and the byte Version holds
         * -128 to 127. Reading one as unsigned needs a mask such as & 0xFFFF.
         */
        public static short ResponseDelay;
        public static short ResponseTimeout;
        public static short FactoryCode;
        public static int Baudrate;
        public static short ReceiveTimeout;
        public static byte Version;
        public static int Fabrication;
        public static int IdNumber;
    }

    public static class MODBUS_DRIVER_SETTING {
        public static int MB_ParityFraming;
        public static int MB_BaudrateIndex;
        public static int MB_BaudrateDword = -1515913216;
        public static int MB_SlaveAddress;
        public static int MB_ResponseTimeOut = 10;//10ms
        public static int MB_ResponseDelay = 0;
        public static int MB_InterframeSpacingUs = -1515870811;
        public static int MB_InterframeSpacingChar = 7;
        public static int MB_TransmissionMode = 0;//0RTU,1ASCII
    }

    /**
     * Each label gives data bits, parity letter and stop bits, in four entries indexed 0 to 3.
     */
    public static String[] ParityFraming = {"8, E, 1", "8, O, 1", "8, N, 2", "8, N, 1"};

    /**
     * GasConstant and Cf are parallel arrays of 14 entries, indexed by the same gas position, so
     * change both together. Each Cf matches GasConstant divided by 287.0 to three decimals, for
     * example 296.8 / 287.0 ≈ 1.034 and 4124.0 / 287.0 ≈ 14.369, which makes entries 0 and 12
     * exactly 1.0. The last entry breaks the pattern, with GasConstant 0 and Cf 1.
     */
    public static float[] GasConstant = {287.0f, 296.8f, 208.0f, 188.9f, 2077.27f, 4124.0f, 518.3f, 188.9f, 143.0f, 259.8f, 187.8f, 446.0f, 287.0f, 0};

    public static float[] Cf = {1.0f, 1.034f, 0.725f, 0.658f, 7.238f, 14.369f, 1.806f, 0.658f, 0.498f, 0.905f, 0.654f, 1.554f, 1.0f, 1f};

    public static class FlowSetting_Params {
        public static byte CH_INDEX = 0;
        public static int OPT_BOARD_PID;
        public static byte FlowType = 0;
        public static byte FlowUnit;
        public static float Diameter;
        public static double ProfileFactor;
        public static float TOp;
        public static float Humidity;
        public static float POp;
        public static double AOp;
        public static double ROp;
        public static double TCSNorm = 0;
        public static double PCSNorm;
        public static double RCSNorm = 0;
        public static float ScaleLow = 0;
        public static float ScaleHigh;

        public static float FAD_Temperature;
        public static float FAD_Humidity;
        public static float FAD_Pressure;

        /**
         * AltitudeValue starts null, not empty like most String fields in this file, so check it
         * for null before use.
         */
        public static boolean AltitudeChecked = false;
        public static String AltitudeValue;
    }

    /**
     * A single Tube_Plf row. Its fields are public and non-final, so code can change a shared
     * table entry in place.
     */
    public static class PLF_TYPE {
        public double Diameter = 0;
        public double EndProfile = 0;

        public PLF_TYPE(double dia, double val) {
            this.Diameter = dia;
            this.EndProfile = val;
        }
    }

}
