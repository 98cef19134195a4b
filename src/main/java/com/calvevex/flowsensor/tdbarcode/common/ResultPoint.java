package com.calvevex.flowsensor.tdbarcode.common;

/**
 * A point found by the decoder (ZXing's ResultPoint under the project's name).
 */
public class ResultPoint extends com.google.zxing.ResultPoint {

    public ResultPoint(float x, float y) {
        super(x, y);
    }
}
