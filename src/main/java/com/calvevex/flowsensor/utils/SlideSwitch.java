package com.calvevex.flowsensor.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * An on/off switch drawn as a track with a round thumb. A tap or a slide by the user toggles it
 * and calls the listener. setState only shows a state and never calls the listener.
 */
public class SlideSwitch extends View {

    public interface SlideListener {
        void open();

        void close();
    }

    private static final int COLOR_ON = Color.parseColor("#43A047");
    private static final int COLOR_OFF = Color.parseColor("#BDBDBD");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mTouchSlop;
    private SlideListener mListener;
    private boolean mOpen = false;
    private boolean mSlideable = true;
    private float mDownX;

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSlideListener(SlideListener listener) {
        mListener = listener;
    }

    public void setState(boolean open) {
        mOpen = open;
        invalidate();
    }

    /**
     * With false the user can no longer toggle the switch, as with setEnabled(false).
     */
    public void setSlideable(boolean slideable) {
        mSlideable = slideable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = h / 2;
        // Dimmed while the user can't toggle it.
        int alpha = (isEnabled() && mSlideable) ? 255 : 110;

        mPaint.setColor(mOpen ? COLOR_ON : COLOR_OFF);
        mPaint.setAlpha(alpha);
        mRect.set(0, 0, w, h);
        canvas.drawRoundRect(mRect, r, r, mPaint);

        mPaint.setColor(Color.WHITE);
        mPaint.setAlpha(alpha);
        float cx = mOpen ? w - r : r;
        canvas.drawCircle(cx, r, r - h / 10, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !mSlideable) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - mDownX;
                if (Math.abs(dx) <= mTouchSlop) {
                    performClick();
                } else if ((dx > 0) != mOpen) {
                    // A slide moves the thumb to the side it went to.
                    toggle();
                }
                break;
        }
        return true;
    }

    /**
     * A tap toggles the switch, unless it is disabled or not slideable.
     */
    @Override
    public boolean performClick() {
        if (isEnabled() && mSlideable) {
            toggle();
        }
        super.performClick();
        return true;
    }

    private void toggle() {
        mOpen = !mOpen;
        invalidate();
        if (mListener != null) {
            if (mOpen) {
                mListener.open();
            } else {
                mListener.close();
            }
        }
    }
}
