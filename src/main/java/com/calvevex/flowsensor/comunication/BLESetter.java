/*
 * Declares an empty setter class with no fields or methods.
 */
package com.calvevex.flowsensor.comunication;

public class BLESetter {

}
