package com.calvevex.flowsensor.tdbarcode.common;

/**
 * Receives the possible points the decoder finds while it looks for a code. Passed to ZXing as
 * DecodeHintType.NEED_RESULT_POINT_CALLBACK; each ZXing point is handed on as a ResultPoint.
 */
public interface ResultPointCallback extends com.google.zxing.ResultPointCallback {

    void foundPossibleResultPoint(ResultPoint point);

    @Override
    default void foundPossibleResultPoint(com.google.zxing.ResultPoint point) {
        foundPossibleResultPoint(new ResultPoint(point.getX(), point.getY()));
    }
}
