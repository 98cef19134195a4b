package com.calvevex.flowsensor.homepage;

/**
 * The name MainActivity and the parser use for Constant: CommandTypes.SensorMsg is Constant's own
 * field, so the older copies that read Constant.SensorMsg see the same request number.
 */
public class CommandTypes extends Constant {
}
