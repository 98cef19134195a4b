package com.calvevex.flowsensor.utils;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * A dialog's show animation: subclasses add their animators to the set for the given view.
 */
public abstract class BaseEffects {
    private static final int DURATION = 700;

    protected long mDuration = DURATION;

    private AnimatorSet mAnimatorSet;

    protected abstract void setupAnimation(View view);

    public void start(View view) {
        mAnimatorSet = new AnimatorSet();
        setupAnimation(view);
        mAnimatorSet.setDuration(mDuration);
        mAnimatorSet.start();
    }

    public AnimatorSet getAnimatorSet() {
        return mAnimatorSet;
    }

    public BaseEffects setDuration(long duration) {
        this.mDuration = duration;
        return this;
    }
}
