/*
 * Builds a full-screen, animated dialog with a single humidity field. getInstance caches one
 * dialog per context, init inflates the layout and wires the show and background-tap listeners,
 * initContent writes the humidity, and the with… and set… methods configure title, colours,
 * buttons, animation and cancel behaviour, returning the dialog for chaining. The caller shows it
 * and reads the entered text through getHumidity, usually from a button listener.
 */
package com.calvevex.flowsensor.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvevex.flowsensor.R;

import java.text.DecimalFormat;

public class XDialog2 extends Dialog implements DialogInterface {

    /**
     * Single cached dialog handed out by getInstance; replaced when a caller passes a context
     * different from the last one.
     */
    private static XDialog2 sInstance;
    /**
     * Context from the latest getInstance call, compared with the next caller's to decide reuse.
     */
    private static Context mContext;
    private static int mOrientation = 1;
    private EditText etHumidity;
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
     * Governs only background taps; the platform cancel flags are set separately.
     */
    private boolean isCancelable = true;

    public XDialog2(Context context) {
        super(context);
        init(context);
    }

    public XDialog2(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    /**
     * Returns the raw text, typed or written by initContent; parsing is left to the caller.
     */
    public String getHumidity() {
        return etHumidity.getEditableText().toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stretches the window to match the parent in both directions, so the dismiss-on-tap
        // background fills the window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = (WindowManager.LayoutParams.MATCH_PARENT);
        lp.width = (WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setAttributes(lp);
    }

    /**
     * A reused dialog keeps its earlier settings and text; only a different context gives a fresh
     * dialog.
     */
    public static XDialog2 getInstance(Context context) {
        if (sInstance == null || !mContext.equals(context)) {
            synchronized (XDialog2.class) {
                if (sInstance == null || !mContext.equals(context))
                    sInstance = new XDialog2(context, R.style.dialog_untran);
            }
        }
        mContext = context;
        return sInstance;
    }

    @SuppressWarnings("ResourceType")
    private void init(Context context) {
        // All views are looked up at construction, so builder methods and getHumidity work before
        // the dialog is shown.
        mDialogView = View.inflate(context, R.layout.dialog_layout2, null);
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
                // The first show stores Slidetop as the default effect, which later shows then
                // reuse unless withEffect changes it.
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

        etHumidity = mDialogView.findViewById(R.id.daf_humidity);
    }

    /**
     * Pattern "0" rounds to a whole number with half-even rounding, e.g. 62.4 becomes "62" and
     * 62.5 also becomes "62".
     */
    public XDialog2 initContent (float humidity) {
        DecimalFormat format = new DecimalFormat();
        format.applyPattern("0");
        etHumidity.setText(format.format(humidity));
        return this;
    }

    public XDialog2 withTitle(CharSequence title) {
        // A null title hides the whole top panel.
        toggleView(mLinearLayoutTopView, title);
        mTitle.setText(title);
        return this;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    public XDialog2 withTitleColor(String colorString) {
        mTitle.setTextColor(Color.parseColor(colorString));
        return this;
    }

    public XDialog2 withTitleColor(int color) {
        mTitle.setTextColor(color);
        return this;
    }

    public XDialog2 withDialogColor(String colorString) {
        mLinearLayoutView.setBackgroundColor(Color.parseColor(colorString));
        return this;
    }

    public XDialog2 withDialogColor(int color) {
        mLinearLayoutView.setBackgroundColor(color);
        return this;
    }

    /**
     * Any value other than -1 is used as its absolute value, e.g. -250 gives 250 ms.
     */
    public XDialog2 withDuration(int duration) {
        this.mDuration = duration;
        return this;
    }

    public XDialog2 withEffect(Effectstype type) {
        this.type = type;
        return this;
    }

    public XDialog2 withButtonDrawable(int resid) {
        mOK.setBackgroundResource(resid);
        mCancel.setBackgroundResource(resid);
        return this;
    }

    /**
     * Setting a button's text is what makes it visible.
     */
    public XDialog2 withButton1Text(CharSequence text) {
        mOK.setVisibility(View.VISIBLE);
        mOK.setText(text);
        return this;
    }

    public XDialog2 withButton2Text(CharSequence text) {
        mCancel.setVisibility(View.VISIBLE);
        mCancel.setText(text);
        return this;
    }

    /**
     * Replaces any earlier listener; dismissing on click is up to the listener.
     */
    public XDialog2 setButton1Click(View.OnClickListener click) {
        mOK.setOnClickListener(click);
        return this;
    }

    public XDialog2 setButton2Click(View.OnClickListener click) {
        mCancel.setOnClickListener(click);
        return this;
    }

    /**
     * This and isCancelable write the same flag, so the last call decides whether background taps
     * dismiss.
     */
    public XDialog2 isCancelableOnTouchOutside(boolean cancelable) {
        this.isCancelable = cancelable;
        this.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public XDialog2 isCancelable(boolean cancelable){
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
     * Runs the effect on the background panel, applying the custom duration only when one was set.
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
