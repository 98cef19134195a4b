package com.calvevex.flowsensor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text field of every form; layouts inflate it by this name.
 */
public class MyEdittext extends EditText {

    public MyEdittext(Context context) {
        super(context);
    }

    public MyEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
