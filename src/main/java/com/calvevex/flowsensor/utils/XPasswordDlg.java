/*
 * Builds a full-screen, animated dialog with a single password field whose text the caller reads
 * back through getPassword. getInstance caches one dialog per context, init inflates the layout
 * and wires the show and background-tap listeners, and the with… and set… methods configure title,
 * colours, buttons, animation and cancel behaviour, returning the dialog for chaining. Checking
 * the password is left to the code that reads it, typically inside a button click listener.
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

public class XPasswordDlg extends Dialog implements DialogInterface {

    /**
     * Single cached dialog handed out by getInstance; replaced when a caller passes a different
     * context from the last one.
     */
    private static XPasswordDlg sInstance;
    /**
     * Context from the latest getInstance call, compared with the next caller's to decide reuse.
     */
    private static Context mContext;
    private static int mOrientation = 1;
    private EditText etPassword;
    private Effectstype type = null;
    private LinearLayout mLinearLayoutView;
    private RelativeLayout mRelativeLayoutView;
    private LinearLayout mLinearLayoutTopView;
    private TextView mTitle;
    private Button mOK;
    private Button mCancel;
    private View mDialogView;
    /**
     * -1 is a sentinel meaning the animator keeps its default duration.
     */
    private int mDuration = -1;
    /**
     * Governs only background taps; the platform cancel flags are set separately.
     */
    private boolean isCancelable = true;

    public XPasswordDlg(Context context) {
        super(context);
        init(context);
    }

    public XPasswordDlg(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    /**
     * Returns whatever text the field holds; because a reused dialog keeps its views, text from an
     * earlier show remains until something clears it.
     */
    public String getPassword() {
        return etPassword.getEditableText().toString();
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
     * Only a different context builds a new dialog; the same context returns the existing one with
     * its earlier settings and text.
     */
    public static XPasswordDlg getInstance(Context context) {
        if (sInstance == null || !mContext.equals(context)) {
            synchronized (XPasswordDlg.class) {
                if (sInstance == null || !mContext.equals(context))
                    sInstance = new XPasswordDlg(context, R.style.dialog_untran);
            }
        }
        mContext = context;
        return sInstance;
    }

    @SuppressWarnings("ResourceType")
    private void init(Context context) {
        // Views are looked up at construction, so builder methods and getPassword work before the
        // dialog is shown.
        mDialogView = View.inflate(context, R.layout.dialog_layout3, null);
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

        etPassword = mDialogView.findViewById(R.id.cal_password);
    }

    public XPasswordDlg withTitle(CharSequence title) {
        // A null title hides the whole top panel.
        toggleView(mLinearLayoutTopView, title);
        mTitle.setText(title);
        return this;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    public XPasswordDlg withTitleColor(String colorString) {
        mTitle.setTextColor(Color.parseColor(colorString));
        return this;
    }

    public XPasswordDlg withTitleColor(int color) {
        mTitle.setTextColor(color);
        return this;
    }

    public XPasswordDlg withDialogColor(String colorString) {
        mLinearLayoutView.setBackgroundColor(Color.parseColor(colorString));
        return this;
    }

    public XPasswordDlg withDialogColor(int color) {
        mLinearLayoutView.setBackgroundColor(color);
        return this;
    }

    /**
     * Any value other than -1 is used as its absolute value, e.g. -400 gives 400 ms.
     */
    public XPasswordDlg withDuration(int duration) {
        this.mDuration = duration;
        return this;
    }

    public XPasswordDlg withEffect(Effectstype type) {
        this.type = type;
        return this;
    }

    public XPasswordDlg withButtonDrawable(int resid) {
        mOK.setBackgroundResource(resid);
        mCancel.setBackgroundResource(resid);
        return this;
    }

    /**
     * Setting a button's text is what makes it visible.
     */
    public XPasswordDlg withButton1Text(CharSequence text) {
        mOK.setVisibility(View.VISIBLE);
        mOK.setText(text);
        return this;
    }

    public XPasswordDlg withButton2Text(CharSequence text) {
        mCancel.setVisibility(View.VISIBLE);
        mCancel.setText(text);
        return this;
    }

    /**
     * Replaces any earlier listener; dismissing on click is up to the listener.
     */
    public XPasswordDlg setButton1Click(View.OnClickListener click) {
        mOK.setOnClickListener(click);
        return this;
    }

    public XPasswordDlg setButton2Click(View.OnClickListener click) {
        mCancel.setOnClickListener(click);
        return this;
    }

    /**
     * This and isCancelable write the same flag, so the last call decides whether background taps
     * dismiss.
     */
    public XPasswordDlg isCancelableOnTouchOutside(boolean cancelable) {
        this.isCancelable = cancelable;
        this.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public XPasswordDlg isCancelable(boolean cancelable){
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
