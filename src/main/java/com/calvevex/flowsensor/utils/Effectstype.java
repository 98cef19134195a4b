/*
 * Supplies the animation the dialogs play when shown; Slidetop moves the view down into place
 * while it fades in.
 */
package com.calvevex.flowsensor.utils;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The show effects of the dialogs (XDialog, XDialog2, XPasswordDlg).
 */
public enum Effectstype {
    Slidetop;

    public BaseEffects getAnimator() {
        // A fresh BaseEffects per call, so one caller's setDuration does not change another's.
        return new BaseEffects() {
            @Override
            protected void setupAnimation(View view) {
                getAnimatorSet().playTogether(
                        ObjectAnimator.ofFloat(view, "translationY", -300, 0).setDuration(mDuration),
                        ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(mDuration * 3 / 2));
            }
        };
    }
}
