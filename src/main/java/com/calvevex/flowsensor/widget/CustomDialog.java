package com.calvevex.flowsensor.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The waiting dialog that BaseActivity.createProgressDialog gives the screens, with their tip, while
 * a read or write is outstanding. Screens keep it in ProgressDialog fields.
 */
public class CustomDialog extends ProgressDialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }
}
