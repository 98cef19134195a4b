/*
 * Declares BLESetter, a class with no fields or methods.
 */
package com.calvevex.flowsensor.homepage;

public class BLESetter {
}
