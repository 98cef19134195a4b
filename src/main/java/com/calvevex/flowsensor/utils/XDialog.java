/*
 * Builds a full-screen, animated input dialog in which the user enters pressure, temperature and
 * humidity, or ticks an altitude box and types an altitude from which the pressure is computed.
 * getInstance caches one dialog per context, init inflates the layout and wires the listeners,
 * initContent fills the fields, and the with… and set… methods configure title, colours, buttons,
 * animation and cancel behaviour, each returning the dialog so calls can chain. The caller shows
 * the dialog and, typically from a button click listener, reads the entered strings through the
 * getters. The show listener plays the chosen entrance animation each time the dialog appears.
 */
package com.calvevex.flowsensor.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvevex.flowsensor.R;
import com.calvevex.flowsensor.utils.app.SpUtil;

import java.text.DecimalFormat;

public class XDialog extends Dialog implements DialogInterface {

    /**
     * Single cached dialog handed out by getInstance; it is replaced whenever a caller passes a
     * context that differs from the last one.
     */
    private static XDialog sInstance;
    /**
     * Context from the most recent getInstance call, compared with the next caller's context to
     * decide whether the cached dialog can be reused.
     */
    private static Context mContext;
    private static int mOrientation = 1;
    private final String defDividerColor = "#11000000";
    private final String defDialogColor = "#FFE100";
    private CheckBox cbAltitude;
    private EditText etPressure, etTemperature, etHumidity, etAltitude;
    /**
     * Entrance animation; null means the show listener substitutes Slidetop on first show.
     */
    private Effectstype type = null;
    private LinearLayout mLinearLayoutView;
    private RelativeLayout mRelativeLayoutView;
    private LinearLayout mLinearLayoutTopView;
    private TextView mTitle;
    private Button mOK;
    private Button mCancel;
    private View mDialogView;
    /**
     * -1 is a sentinel meaning the animator keeps its own default duration.
     */
    private int mDuration = -1;
    /**
     * Governs only taps on the background panel; the platform's own cancel flags are set
     * separately through setCancelable and setCanceledOnTouchOutside.
     */
    private boolean isCancelable = true;

    public XDialog(Context context) {
        super(context);
        init(context);
    }

    public XDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    /**
     * Getters return the raw field text, either typed or written by initContent, without parsing;
     * converting and validating the number is the caller's job.
     */
    public String getPressure() {
        return etPressure.getEditableText().toString();
    }

    public boolean getAltitudeCheck() {
        return cbAltitude.isChecked();
    }

    public String getTemperature() {
        return etTemperature.getEditableText().toString();
    }

    public String getHumidity() {
        return etHumidity.getEditableText().toString();
    }

    public String getAltitude() {
        return etAltitude.getEditableText().toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stretches the window to match the parent in both directions, so the background panel
        // that dismisses on tap covers the whole window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = (WindowManager.LayoutParams.MATCH_PARENT);
        lp.width = (WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setAttributes(lp);
    }

    /**
     * Reusing the cached dialog also keeps its earlier settings and typed text; only a different
     * context yields a fresh dialog with default state.
     */
    public static XDialog getInstance(Context context) {
        if (sInstance == null || !mContext.equals(context)) {
            synchronized (XDialog.class) {
                if (sInstance == null || !mContext.equals(context))
                    sInstance = new XDialog(context, R.style.dialog_untran);
            }
        }
        // Updated on every call, including when the cached dialog is reused.
        mContext = context;
        return sInstance;
    }

    @SuppressWarnings("ResourceType")
    private void init(Context context) {
        // Looks up every view from the inflated layout before setContentView, so the getters and
        // builder methods can be used right after construction, before the dialog has been shown.
        mDialogView = View.inflate(context, R.layout.dialog_layout, null);
        mLinearLayoutView = mDialogView.findViewById(R.id.parentPanel);
        mRelativeLayoutView = mDialogView.findViewById(R.id.main);
        mLinearLayoutTopView = mDialogView.findViewById(R.id.topPanel);
        mTitle = mDialogView.findViewById(R.id.alertTitle);
        mOK = mDialogView.findViewById(R.id.button1);
        mCancel = mDialogView.findViewById(R.id.button2);

        setContentView(mDialogView);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mLinearLayoutView.setVisibility(View.VISIBLE);
                // Remembering the default in type means later shows reuse Slidetop unless
                // withEffect changes it.
                if (type == null) {
                    type = Effectstype.Slidetop;
                }
                start(type);
            }
        });

        mRelativeLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCancelable) {
                    dismiss();
                }
            }
        });

        etPressure = mDialogView.findViewById(R.id.fad_pressure);
        etTemperature = mDialogView.findViewById(R.id.fad_temperature);
        // Focus goes to the temperature field and the window asks for the soft keyboard to stay
        // visible whenever the dialog appears.
        etTemperature.setFocusable(true);
        etTemperature.setFocusableInTouchMode(true);
        etTemperature.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        etHumidity = mDialogView.findViewById(R.id.fad_humidity);
        etAltitude = mDialogView.findViewById(R.id.fad_altitude);
        // Starts disabled to match the unticked checkbox; the checkbox listener enables it and
        // disables the pressure field when ticked.
        etAltitude.setEnabled(false);
        etAltitude.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Nothing is computed for an empty field or when altitude mode is off, so typing
                // in pressure mode never overwrites pressure.
                if (s.toString().length() == 0) return;
                if (cbAltitude.isChecked() == false) return;
                try {
                    // Partial input such as "-" or "." throws NumberFormatException, which the
                    // catch below swallows, leaving pressure unchanged.
                    float fAltitude = Float.parseFloat(s.toString());
                    // Standard-atmosphere barometric formula: sea-level 101325 Pa times (1 −
                    // 2.25577e-5·h)^5.25588, divided by 100 to give hPa, with h in metres. For h =
                    // 1000: base 0.9774423, power ≈ 0.88699, times 101325 ≈ 89874.6 Pa, shown as
                    // 898.75.
                    float pressure = (float) (101325 * Math.pow(1 - (2.25577f * fAltitude) / 100000.0, 5.255879878997803)) / 100.0F;
                    // Above about 44331 m the base turns negative and pow with a fractional
                    // exponent returns NaN, so the pressure field is left as it was.
                    if (Float.isNaN(pressure) == false) {
                        DecimalFormat format = new DecimalFormat();
                        format.applyPattern("0.00");
                        etPressure.setText(format.format(pressure));
                    }
                } catch (Exception e) {
                    // do nothing
                }
            }
        });
        cbAltitude = mDialogView.findViewById(R.id.chkAltitude);
        // Keeps exactly one of pressure and altitude editable: ticked means altitude is the input
        // and pressure is derived, unticked means pressure is typed directly.
        cbAltitude.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cbAltitude.isChecked()) {
                    etPressure.setEnabled(false);
                    etAltitude.setEnabled(true);
                } else {
                    etPressure.setEnabled(true);
                    etAltitude.setEnabled(false);
                }
            }
        });
    }

    /**
     * Writes the given readings into the fields and returns the dialog for chaining; views exist
     * from construction, so this may be called before show.
     */
    public XDialog initContent (float pressure, float temperature, float humidity, float altitude) {
        // Plain float-to-string conversion, e.g. 21.5 becomes "21.5" and 20 becomes "20.0".
        etTemperature.setText(""+temperature);
        DecimalFormat format = new DecimalFormat();
        // Pattern "0" rounds humidity to a whole number using DecimalFormat's default half-even
        // rounding, e.g. 45.6 becomes "46".
        format.applyPattern("0");
        etHumidity.setText(format.format(humidity));
        // The same formatter is reused with two decimals, e.g. 1013.256 becomes "1013.26".
        format.applyPattern("0.00");
        etPressure.setText(format.format(pressure));
        // The checkbox is restored before either altitude is written, so a box left ticked by an
        // earlier use does not recompute the pressure. In the stored altitude mode, the stored
        // altitude recomputes the pressure and replaces the pressure argument.
        cbAltitude.setChecked(SpUtil.getAltitudeChecked());
        etAltitude.setText(""+altitude);
        // This second write replaces the text from the altitude argument, so the field ends up
        // showing the stored value; in altitude mode the watcher recomputes pressure after each
        // write.
        etAltitude.setText(SpUtil.getAltitudeValue());
        return this;
    }

    public XDialog withTitle(CharSequence title) {
        // A null title hides the whole top panel rather than showing an empty heading.
        toggleView(mLinearLayoutTopView, title);
        mTitle.setText(title);
        return this;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    public XDialog withTitleColor(String colorString) {
        mTitle.setTextColor(Color.parseColor(colorString));
        return this;
    }

    public XDialog withTitleColor(int color) {
        mTitle.setTextColor(color);
        return this;
    }

    public XDialog withDialogColor(String colorString) {
        mLinearLayoutView.setBackgroundColor(Color.parseColor(colorString));
        return this;
    }

    public XDialog withDialogColor(int color) {
        mLinearLayoutView.setBackgroundColor(color);
        return this;
    }

    /**
     * Any value other than -1 is used as its absolute value, so -300 gives 300 ms; -1 keeps the
     * animator default.
     */
    public XDialog withDuration(int duration) {
        this.mDuration = duration;
        return this;
    }

    /**
     * Takes effect on the next show, since the show listener reads type each time.
     */
    public XDialog withEffect(Effectstype type) {
        this.type = type;
        return this;
    }

    public XDialog withButtonDrawable(int resid) {
        mOK.setBackgroundResource(resid);
        mCancel.setBackgroundResource(resid);
        return this;
    }

    /**
     * Setting the text is what makes a button visible.
     */
    public XDialog withButton1Text(CharSequence text) {
        mOK.setVisibility(View.VISIBLE);
        mOK.setText(text);
        return this;
    }

    public XDialog withButton2Text(CharSequence text) {
        mCancel.setVisibility(View.VISIBLE);
        mCancel.setText(text);
        return this;
    }

    /**
     * The listener replaces any earlier one; the dialog does not dismiss itself on button clicks,
     * so the listener must call dismiss if needed.
     */
    public XDialog setButton1Click(View.OnClickListener click) {
        mOK.setOnClickListener(click);
        return this;
    }

    public XDialog setButton2Click(View.OnClickListener click) {
        mCancel.setOnClickListener(click);
        return this;
    }

    /**
     * This and isCancelable both write the same flag, so the last call decides whether background
     * taps dismiss.
     */
    public XDialog isCancelableOnTouchOutside(boolean cancelable) {
        this.isCancelable = cancelable;
        this.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public XDialog isCancelable(boolean cancelable){
        this.isCancelable = cancelable;
        this.setCancelable(cancelable);
        return this;
    }

    private void toggleView(View view, Object content) {
        if (content == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Runs the chosen effect on the background panel, applying the custom duration only when one
     * was set.
     */
    private void start(Effectstype type) {
        BaseEffects animator = type.getAnimator();
        if (mDuration != -1) {
            animator.setDuration(Math.abs(mDuration));
        }
        animator.start(mRelativeLayoutView);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
