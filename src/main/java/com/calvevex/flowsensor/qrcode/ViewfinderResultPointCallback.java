/*
 * Forwards each candidate point that the ZXing decoder reports to a ViewfinderView, which collects
 * it through addPossibleResultPoint.
 */
package com.calvevex.flowsensor.qrcode;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * 扫描可能的兴趣点回调方法实现类
 *
 */

public class ViewfinderResultPointCallback implements ResultPointCallback {

    private final ViewfinderView mViewFinderView;

    public ViewfinderResultPointCallback(ViewfinderView viewFinderView) {
        this.mViewFinderView = viewFinderView;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        // Runs once for each reported point, and the receiving view is fixed at construction.
        mViewFinderView.addPossibleResultPoint(point);
    }
}
