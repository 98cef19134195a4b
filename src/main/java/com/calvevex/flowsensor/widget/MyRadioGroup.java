package com.calvevex.flowsensor.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A radio group whose RadioButtons may sit inside nested rows at any depth. At most one of them is
 * checked at a time. Buttons are indexed in layout order.
 */
public class MyRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }

    private final List<RadioButton> mButtons = new ArrayList<>();
    private OnCheckedChangeListener mListener;
    /**
     * Set while the other buttons are being unchecked, so those changes are not handled again.
     */
    private boolean mProtectFromCheckedChange = false;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mProtectFromCheckedChange || !isChecked) {
                return;
            }
            mProtectFromCheckedChange = true;
            for (RadioButton rb : mButtons) {
                if (rb != buttonView) {
                    rb.setChecked(false);
                }
            }
            mProtectFromCheckedChange = false;
            // Fires for a tap as well as for setChecked(true) from code.
            if (mListener != null) {
                mListener.onCheckedChanged(MyRadioGroup.this, buttonView.getId());
            }
        }
    };

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        collectButtons(this);
    }

    private void collectButtons(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton rb = (RadioButton) child;
                // Callers look the checked button up by its id, so every button needs one.
                if (rb.getId() == View.NO_ID) {
                    rb.setId(View.generateViewId());
                }
                rb.setOnCheckedChangeListener(mChildListener);
                mButtons.add(rb);
            } else if (child instanceof ViewGroup) {
                collectButtons((ViewGroup) child);
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    /**
     * Returns the view id of the checked button, or View.NO_ID (-1) if none is checked.
     */
    public int getCheckedRadioButtonId() {
        int index = getRadioButtonChecked();
        return index < 0 ? View.NO_ID : mButtons.get(index).getId();
    }

    /**
     * Returns the index of the checked button, or -1 if none is checked.
     */
    public int getRadioButtonChecked() {
        for (int i = 0; i < mButtons.size(); i++) {
            if (mButtons.get(i).isChecked()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Checks the button at index, which fires the listener if it was not checked before. An index
     * out of range (e.g. -1) clears the group without firing the listener.
     */
    public void setRadioButtonChecked(int index) {
        if (index >= 0 && index < mButtons.size()) {
            mButtons.get(index).setChecked(true);
        } else {
            mProtectFromCheckedChange = true;
            for (RadioButton rb : mButtons) {
                rb.setChecked(false);
            }
            mProtectFromCheckedChange = false;
        }
    }

    public List<RadioButton> getAllRButtons() {
        return mButtons;
    }

    public void enableAllRadioButtons(boolean enable) {
        for (RadioButton rb : mButtons) {
            rb.setEnabled(enable);
        }
    }

    /**
     * Shows the label of the button at index in bold and underlined. The text itself stays as it
     * is, so label comparisons keep working. An index out of range is ignored.
     */
    public void setRadioButtonTextBoldUnderline(int index) {
        if (index < 0 || index >= mButtons.size()) {
            return;
        }
        RadioButton rb = mButtons.get(index);
        rb.setTypeface(rb.getTypeface(), Typeface.BOLD);
        rb.setPaintFlags(rb.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
