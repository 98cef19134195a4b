/*
 * Records which sensor model is attached in one static field and groups model codes into
 * capability lists. Each list is filled by a static block that runs, in textual order, right after
 * the list is created. supportBiDirection() checks the current model against one list, and reset()
 * returns the model and two SensorData.SYS_INFO_DATA fields to their unknown values.
 */
package com.calvevex.flowsensor.homepage;

import java.util.ArrayList;
import java.util.List;

public class SensorType {

    public static final int SENSOR_UNKNOW = 0;
    public static final int SENSOR_S401 = 1;
    public static final int SENSOR_S430 = 2;
    public static final int SENSOR_S421 = 3;
    public static final int SENSOR_S415 = 4;
    public static final int SENSOR_S450 = 5;
    public static final int SENSOR_S418 = 6;
    public static final int SENSOR_S452 = 7;

    /**
     * This field has the same name as its class, so callers write SensorType.SensorType.
     */
    public static int SensorType = SENSOR_UNKNOW;

    public static List<Integer> sSuportTemp2 = new ArrayList<>();

    static {
        sSuportTemp2.add(SENSOR_S421);
        sSuportTemp2.add(SENSOR_S401);
    }

    public static List<Integer> sSuportTemp1 = new ArrayList<>();

    static {
        sSuportTemp1.add(SENSOR_S415);
        sSuportTemp1.add(SENSOR_S418);
    }

    static List<Integer> sBiDirectionSeneors = new ArrayList<>();

    static {
        sBiDirectionSeneors.add(SENSOR_S430);
        sBiDirectionSeneors.add(SENSOR_S401);
        sBiDirectionSeneors.add(SENSOR_S421);
    }

    /**
     * The int model code is autoboxed and matched by equals, so only S430, S401 and S421 return
     * true, and the unknown code 0 returns false.
     */
    public static boolean supportBiDirection() {
        return sBiDirectionSeneors.contains(SensorType);
    }

    public static List<Integer> sCalGasByPointsSeneors = new ArrayList<>();

    static {
        sCalGasByPointsSeneors.add(SENSOR_S415);
        sCalGasByPointsSeneors.add(SENSOR_S418);
        sCalGasByPointsSeneors.add(SENSOR_S401);
        sCalGasByPointsSeneors.add(SENSOR_S421);
    }

    public static List<Integer> sSignalFlowSeneors = new ArrayList<>();

    static {
        sSignalFlowSeneors.add(SENSOR_S415);
        sSignalFlowSeneors.add(SENSOR_S418);
        sSignalFlowSeneors.add(SENSOR_S401);
        sSignalFlowSeneors.add(SENSOR_S421);
        sSignalFlowSeneors.add(SENSOR_S430);
    }

    public static List<Integer> sOPT_BOARD_PIDTips = new ArrayList<>();

    static {
        sOPT_BOARD_PIDTips.add(0x8008);
        sOPT_BOARD_PIDTips.add(0x8006);
        sOPT_BOARD_PIDTips.add(0x8000);
    }

    static public void reset() {
        SensorType = SENSOR_UNKNOW;
        SensorData.SYS_INFO_DATA.BDIRECTION = -1;
        SensorData.SYS_INFO_DATA.SENSOR_STATUS = 0;
    }

}
