/*
 * Lets a user build a table of calibration points and writes that table to the device through the
 * shared main activity. Each point pairs the live flow reading with a typed reference flow.
 * On-screen rows in llParent and mLLArray match SensorData.UserCali.Points index for index, and
 * adding, deleting and sorting keep the two lists in step. Saving pauses monitoring, computes one
 * line per pair of neighbouring points in calculate, and starts a write chain with 1051. The
 * handler installed in initData reacts to each reply code: it sends the next write in the chain,
 * refreshes the UI, and turns monitoring back on at the end of the chain or on an error.
 */
package com.calvevex.flowsensor.settings;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvevex.flowsensor.MyApplication;
import com.calvevex.flowsensor.R;
import com.calvevex.flowsensor.base.BaseActivity;
import com.calvevex.flowsensor.homepage.CommandTypes;
import com.calvevex.flowsensor.homepage.MainActivity;
import com.calvevex.flowsensor.homepage.SensorData;
import com.calvevex.flowsensor.utils.SlideSwitch;
import com.calvevex.flowsensor.utils.app.SpUtil;
import com.calvevex.flowsensor.widget.CustomDialog;
import com.calvevex.flowsensor.widget.MyEdittext;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Every device read and write, and every reply, goes through MyApplication.MAINACTIVITY, so that
 * object must already be set when this screen opens.
 */
public class UserCaliActivity extends BaseActivity {

    @BindView(R.id.btnUserCaliSet)
    Button btnUserCaliSet;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.scleanup)
    SlideSwitch mCleanUp;

    @BindView(R.id.llParent)
    LinearLayout llParent;
    @BindView(R.id.tvactflow)
    TextView tvactflow;
    @BindView(R.id.tvreflow)
    TextView tvreflow;
    @BindView(R.id.etactflow)
    MyEdittext etactflow;
    @BindView(R.id.etreflow)
    MyEdittext etreflow;
    @BindView(R.id.etDebug)
    EditText etDebug;

    /**
     * Formats every number shown on screen with two decimals; it is built in initData and is null
     * before that.
     */
    DecimalFormat mDecimalFormat;

    /**
     * Holds one inflated row per calibration point, in the same order as
     * SensorData.UserCali.Points; refreshPoints relies on that order to fill row n from point n.
     */
    List<LinearLayout> mLLArray=new ArrayList<>();
    /**
     * Set while a delete is running so further delete taps are ignored until the slide-up
     * animation ends and the rows are renumbered.
     */
    volatile boolean mIsDeleting = false;

    /**
     * Shown while a read or write chain runs; the reply handler dismisses it, and the error
     * branches show their toast only if it was showing.
     */
    private CustomDialog mProgressDlg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_usercali);
        ButterKnife.bind(this);
        initListener();
        // initData must run before onResume, which formats with mDecimalFormat and shows
        // mProgressDlg, both created there.
        initData();

        // Without super-user rights the points can still be viewed and added, but not saved, and
        // the enable switch cannot be toggled.
        if(!SpUtil.getSuperUser()){
            btnUserCaliSet.setVisibility(View.GONE);
            mCleanUp.setEnabled(false);
        }
        // etDebug only receives text from debugTrace when mDebug is set, so it is hidden
        // otherwise.
        if(!mDebug){
            etDebug.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnUserCaliSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least two points are needed because calculate builds one line for each pair
                // of neighbouring points; with fewer points only a toast is shown.
                if (SensorData.UserCali.Points.size() >= 2) {
                    boolean bIsSaved = false;
                    // A write happens only if some point has type below 2 or the count differs
                    // from NumOfPoints; for example, three points all of type 2 with NumOfPoints 3
                    // send nothing.
                    for (int n = 0; n < SensorData.UserCali.Points.size(); n++) {
                        if (SensorData.UserCali.Points.get(n).getPointType() < 2) {
                            bIsSaved = true;
                            break;
                        }
                    }
                    if (SensorData.UserCali.NumOfPoints != SensorData.UserCali.Points.size()) //points is deleted, enforce write.
                        bIsSaved = true;
                    if (bIsSaved) {

                        // Monitoring stays paused during the chain and is resumed by the handler
                        // when 1053 or an error code arrives.
                        MyApplication.MAINACTIVITY.doMonitorMessage(false);
                        sleep(500);

                        // NumOfPoints must be updated before calculate, which loops over
                        // NumOfPoints - 1 segments.
                        SensorData.UserCali.NumOfPoints = SensorData.UserCali.Points.size();
                        calculate();

                        Message message = new Message();
                        message.what = 1051; //ACT_SET_NUM_OF_CALI_POINTS, to triger the chain.
                        MyApplication.MAINACTIVITY.doWriteMsg(message);

                        mProgressDlg.show();
                    }
                } else
                    Toast.makeText(UserCaliActivity.this, getResources().getString(R.string.act_usercali_save_tip), Toast.LENGTH_SHORT).show();
            }
        });

        // Each toggle writes the new enable flag at once; the 1050 reply then reads the flag back
        // with 1040 so the switch shows the device's value.
        mCleanUp.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                setStatus(true);
            }

            @Override
            public void close() {
               setStatus(false);
            }
        });
    }

    /**
     * Fits a straight line through each pair of neighbouring points, mapping factory velocity to
     * reference velocity, with A1 as the slope and A0 as the intercept. For example, points
     * (FacVel 1, RefVel 2) and (3, 6) give A1 = (6-2)/(3-1) = 2 and A0 = 2 - 1*2 = 0. If two
     * neighbouring points have the same FacVel, the divisor is zero and float math makes A1
     * infinite or NaN.
     */
    private void calculate() {
        // Clearing the lists first means they end with exactly NumOfPoints - 1 entries each.
        SensorData.UserCali.A0.clear();
        SensorData.UserCali.A1.clear();
        for(int n=0; n< SensorData.UserCali.NumOfPoints-1; n++){
            float f0 = SensorData.UserCali.Points.get(n).getRefVel();
            float f1 = SensorData.UserCali.Points.get(n+1).getRefVel();

            float A1 = (f1-f0)/(SensorData.UserCali.Points.get(n+1).getFacVel()
                    - SensorData.UserCali.Points.get(n).getFacVel());
            float A0 = f0 - SensorData.UserCali.Points.get(n).getFacVel() * A1;
            SensorData.UserCali.A0.add(A0);
            SensorData.UserCali.A1.add(A1);
        }
    }

    /**
     * Pauses monitoring, stores the flag as 1 or 0 and sends it under the key "flag". The 1050
     * reply then reads it back and sets mFromUserCaliSetEn so that monitoring resumes after that
     * read.
     */
    private void setStatus(boolean enable) {
        MyApplication.MAINACTIVITY.doMonitorMessage(false);
        sleep(500);

        SensorData.UserCali.Status = enable ? 1 : 0;
        Message message = new Message();
        Bundle bundle=new Bundle();
        bundle.putInt("flag", SensorData.UserCali.Status);
        message.what = 1050; //ACT_SET_USER_CALI_EN, to triger the chain.
        message.setData(bundle);
        MyApplication.MAINACTIVITY.doWriteMsg(message);

        mProgressDlg.show();
    }

    /**
     * Appends msg to etDebug on a new line, with CR LF between entries; it does nothing unless
     * mDebug is set.
     */
    void debugTrace(String msg){
        if(mDebug) {
            String tmp = etDebug.getText().toString();
            if(tmp!=null&&tmp.length()>0) tmp+="\r\n";
            tmp += msg;
            etDebug.setText(tmp);
        }
    }

    private void initData() {
        // Handles device responses while this screen is open. The save chain runs 1051 -> 1052 ->
        // 1054 -> 1053, each response sending the next write. 1053 closes the dialog and resumes
        // monitoring, as the error codes do.
        MyApplication.MAINACTIVITY.mIUpdateMisc = new MainActivity.IUpdateUI() {
            @Override
            public boolean updateUI(Integer msg) {
                switch (msg) {
                    // This reply arrives both for the read in onResume and for the read-back after
                    // each 1050 write. Monitoring is resumed here only in the second case, which
                    // mFromUserCaliSetEn marks.
                    case 1040: //ACT_GET_USER_CALI_EN
                        mCleanUp.setState(SensorData.UserCali.Status == 1);
                        debugTrace("response from ACT_GET_USER_CALI_EN");

                        if(mFromUserCaliSetEn) {
                            MyApplication.MAINACTIVITY.doMonitorMessage(true);
                            mFromUserCaliSetEn = false;
                        }
                        if (mProgressDlg.isShowing()) {
                            mProgressDlg.dismiss();
                        }
                        break;
                    // Reply to the read that onAddPoint sends after pausing monitoring; monitoring
                    // resumes here.
                    case 1042: //ACT_GET_FACTORY_VELO
                        debugTrace("response from ACT_GET_FACTORY_VELO");
                        MyApplication.MAINACTIVITY.doMonitorMessage(true);
                        break;
                    // On each live reading, refreshes the unit labels and the actual-flow field
                    // that onAddPoint copies into new rows.
                    case 9: //flow rate update
                        tvactflow.setText(getResources().getString(R.string.act_usercali_actflow)+"("+ SensorData.MONITOR_DATA.FlowRateUnit+")");
                        tvreflow.setText(getResources().getString(R.string.act_usercali_reflow)+"("+ SensorData.MONITOR_DATA.FlowRateUnit+")");
                        // Float.parseFloat throws if UnroundedFlowRate is null or not numeric.
                        etactflow.setText(mDecimalFormat.format(Float.parseFloat(SensorData.MONITOR_DATA.UnroundedFlowRate)));
                        break;
                    // Builds one row per stored point when this reply arrives, then resumes
                    // monitoring.
                    case 1045: //ACT_GET_VOLTAGE_DIVISION
                        debugTrace("response from ACT_GET_VOLTAGE_DIVISION");
                        initPoints();

                        MyApplication.MAINACTIVITY.doMonitorMessage(true);
                        break;
                    case 1050: //ACT_SET_USER_CALI_EN
                        MyApplication.MAINACTIVITY.doReadMsg(1040, true);
                        debugTrace("response from ACT_SET_USER_CALI_EN");
                        Toast.makeText(UserCaliActivity.this, getResources().getString(R.string.FOR_WRITE_TIP), Toast.LENGTH_SHORT).show();
                        mFromUserCaliSetEn = true;
                        break;
                    case 1051: //ACT_SET_NUM_OF_CALI_POINTS
                        debugTrace("response from ACT_SET_NUM_OF_CALI_POINTS");
                        Message message = new Message();
                        message.what = 1052; //ACT_SET_CALI_POINTS, to triger the chain.
                        MyApplication.MAINACTIVITY.doWriteMsg(message);

                        break;
                    case 1052: //ACT_SET_CALI_POINTS
                        debugTrace("response from ACT_SET_CALI_POINTS");

                        Message message1 = new Message();
                        message1.what = 1054; //ACT_SET_VOLTAGE_DIVISION, to triger the chain.
                        MyApplication.MAINACTIVITY.doWriteMsg(message1);

                        break;
                    case 1054: //ACT_SET_VOLTAGE_DIVISION
                        debugTrace("response from ACT_SET_VOLTAGE_DIVISION");

                        Message message2 = new Message();
                        message2.what = 1053; //ACT_SET_CALI_COEFF, to triger the chain.
                        MyApplication.MAINACTIVITY.doWriteMsg(message2);
                        break;
                    case 1053: //ACT_SET_CALI_COEFF
                        debugTrace("response from ACT_SET_CALI_COEFF");

                        if (mProgressDlg.isShowing()) {
                            mProgressDlg.dismiss();
                        }

                        Toast.makeText(UserCaliActivity.this, getResources().getString(R.string.FOR_WRITE_TIP), Toast.LENGTH_SHORT).show();
                        MyApplication.MAINACTIVITY.doMonitorMessage(true);
                        break;
                    // Each error code ends any running chain: it dismisses the dialog, shows a
                    // toast only if the dialog was waiting, and always resumes monitoring.
                    case CommandTypes.ERROR_FOR_CONNETION: //connection error
                        if (mProgressDlg.isShowing()) {
                            mProgressDlg.dismiss();
                            Toast.makeText(UserCaliActivity.this, getResources().getString(R.string.ERROR_FOR_CONNECTTION), Toast.LENGTH_SHORT).show();
                        }
                        MyApplication.MAINACTIVITY.doMonitorMessage(true);
                        break;
                    case CommandTypes.ERROR_FOR_READ: //read error
                        if (mProgressDlg.isShowing()) {
                            mProgressDlg.dismiss();
                            Toast.makeText(UserCaliActivity.this, getResources().getString(R.string.ERROR_FOR_READ), Toast.LENGTH_SHORT).show();
                        }
                        MyApplication.MAINACTIVITY.doMonitorMessage(true);
                        break;
                    // NumOfPoints is lowered by one only when the dialog was showing, that is,
                    // while a write was in progress.
                    case CommandTypes.ERROR_FOR_WRITE: //write error
                        if (mProgressDlg.isShowing()) {
                            mProgressDlg.dismiss();
                            SensorData.UserCali.NumOfPoints--;
                            Toast.makeText(UserCaliActivity.this, getResources().getString(R.string.ERROR_FOR_WRITE), Toast.LENGTH_SHORT).show();
                        }
                        MyApplication.MAINACTIVITY.doMonitorMessage(true);
                        break;
                    default:
                        break;
                }
                return false;
            }
        };
        mProgressDlg=createProgressDialog("Waiting...");
        // The pattern "0.00" always prints two decimals, so 3.456 becomes "3.46" and 2 becomes
        // "2.00". The symbols set a '.' separator whatever the device locale.
        mDecimalFormat = new DecimalFormat();
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        mDecimalFormat.setDecimalFormatSymbols(symbols);
        mDecimalFormat.applyPattern("0.00");
    }

    @Override
    protected void onResume() {
        // On every resume the screen requests the enable flag and shows the dialog until the 1040
        // reply dismisses it.
        MyApplication.MAINACTIVITY.doReadMsg(1040, true); //ACT_GET_USER_CALI_EN
        mProgressDlg.show();

        tvactflow.setText(getResources().getString(R.string.act_usercali_actflow)+"("+ SensorData.MONITOR_DATA.FlowRateUnit+")");
        tvreflow.setText(getResources().getString(R.string.act_usercali_reflow)+"("+ SensorData.MONITOR_DATA.FlowRateUnit+")");
        etactflow.setText(mDecimalFormat.format(Float.parseFloat(SensorData.MONITOR_DATA.UnroundedFlowRate)));

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Detaches the handler so later replies no longer reach this screen's views, then empties
        // the shared point list and resets the count.
        MyApplication.MAINACTIVITY.mIUpdateMisc=null;

        SensorData.UserCali.Points.clear();
        SensorData.UserCali.NumOfPoints=0;
        super.onDestroy();
    }

    /**
     * Rewrites each row's label, actual flow and reference flow from the point at the same index;
     * it runs after a sort or delete changes which point each row shows. Reference flow is shown
     * as RefVel divided by Coefficient, the reverse of the scaling in onAddPoint; for example,
     * RefVel 10 with Coefficient 2 shows "5.00".
     */
    private void refreshPoints(){
        for(int n=0; n<mLLArray.size();n++) {
            String point = "Point" + (n + 1);
            TextView tv = (TextView) mLLArray.get(n).getChildAt(0);
            tv.setText(point);
            MyEdittext etPointActFlow = (MyEdittext) mLLArray.get(n).getChildAt(1);
            etPointActFlow.setText(mDecimalFormat.format(SensorData.UserCali.Points.get(n).getActFlow()));
            MyEdittext etPointRefFlow = (MyEdittext) mLLArray.get(n).getChildAt(2);
            etPointRefFlow.setText(mDecimalFormat.format(SensorData.UserCali.Points.get(n).getRefVel() / SensorData.UserCali.Coefficient));
        }
    }

    /**
     * Called from a row's delete control, whose parent is the row. The row is hidden, the next row
     * slides up from two thirds of the row height, and the rows are renumbered when that animation
     * ends.
     */
    public void onDeletePoint(View view) {
        if(mIsDeleting)
            return;
        mIsDeleting=true;

        ViewParent parent=view.getParent();
        int selectedIndex=0;
        LinearLayout ll;
        if(parent instanceof LinearLayout) {
            ll=(LinearLayout)parent;
            ll.setVisibility(View.GONE);

            LinearLayout llMove=null;
            for(int n=0;n<mLLArray.size();n++){
                if(mLLArray.get(n)==ll){
                    if(n<mLLArray.size()-1)
                        llMove = mLLArray.get(n + 1);
                    selectedIndex=n;
                    break;
                }
            }

            // The last row has no following row to animate, so the flag is cleared at once; no
            // renumbering is needed because the rows before it keep their numbers.
            if(llMove!=null) {
                int height = ll.getHeight();
                TranslateAnimation ta = new TranslateAnimation(0, 0, height * 2 / 3, 0);
                ta.setDuration(800);
                ta.setInterpolator(new AccelerateDecelerateInterpolator());
                ta.setFillAfter(true);
                llMove.startAnimation(ta);
                ta.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        refreshPoints();
                        mIsDeleting=false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
            else
                mIsDeleting=false;

            // The row and its point are removed at the same index, right after the animation
            // starts, so refreshPoints sees the shortened lists when the animation ends.
            llParent.removeView(ll);
            mLLArray.remove(ll);
            SensorData.UserCali.Points.remove(selectedIndex);
        }
    }

    /**
     * Sorts Points by reference velocity, then inflates a row for each of the first NumOfPoints
     * points. Labels are numbered from the current row count.
     */
    private void initPoints(){
        Collections.sort(SensorData.UserCali.Points, mComparator);
        debugTrace("initPoints with:" + SensorData.UserCali.NumOfPoints +" points.");
        for(int n = 0; n< SensorData.UserCali.NumOfPoints; n++){
            // Row children are: 0 label, 1 actual flow, 2 reference flow, 3 delete control;
            // refreshPoints and onDeletePoint depend on these positions.
            LinearLayout ll=(LinearLayout) LayoutInflater.from(this).inflate(R.layout.module_usercali, null);
            ll.getChildAt(3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDeletePoint(view);
                }
            });

            mLLArray.add(ll);
            llParent.addView(ll);

            String point = "Point" + mLLArray.size();
            TextView tv = (TextView) ll.getChildAt(0);
            tv.setText(point);
            MyEdittext etPointActFlow = (MyEdittext) ll.getChildAt(1);
            etPointActFlow.setText(mDecimalFormat.format(SensorData.UserCali.Points.get(n).getActFlow()));
            MyEdittext etPointRefFlow = (MyEdittext) ll.getChildAt(2);
            etPointRefFlow.setText(mDecimalFormat.format(SensorData.UserCali.Points.get(n).getRefVel()/SensorData.UserCali.Coefficient));

            ll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set by the 1050 reply so that the next 1040 reply resumes monitoring; that reply clears it
     * again.
     */
    boolean mFromUserCaliSetEn=false;
    /**
     * Adds a point from the live reading and the typed reference flow, up to 10 rows. The new row
     * shows the typed text as entered. The stored point keeps RefVel = typed value * Coefficient
     * and ActFlow taken from UnroundedFlowRate; for example, typing 5 with Coefficient 2 stores
     * RefVel 10.
     */
    public void onAddPoint(View view) {
        if(mLLArray.size()>=10){
            Toast.makeText(this,getResources().getString(R.string.act_usercali_pointfull),Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty or non-numeric reference adds no row.
        try {
            Float.parseFloat(etreflow.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(this, getResources().getString(R.string.act_usercali_rctflow_tip), Toast.LENGTH_SHORT).show();
            etreflow.setFocusable(true);
            return;
        }

        LinearLayout ll=(LinearLayout) LayoutInflater.from(this).inflate(R.layout.module_usercali, null);
        ll.getChildAt(3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDeletePoint(view);
            }
        });

        mLLArray.add(ll);
        llParent.addView(ll);

        String point = "Point" + mLLArray.size();
        TextView tv = (TextView) ll.getChildAt(0);
        tv.setText(point);
        MyEdittext etPointActFlow = (MyEdittext) ll.getChildAt(1);
        etPointActFlow.setText(etactflow.getText().toString());
        MyEdittext etPointRefFlow = (MyEdittext) ll.getChildAt(2);
        etPointRefFlow.setText(etreflow.getText().toString());

        //Point record
        float refvel = Float.parseFloat(etreflow.getText().toString()) * SensorData.UserCali.Coefficient;
        SensorData.Point newPoint = new SensorData.Point();
        newPoint.setRefVel(refvel);
        newPoint.setActFlow(Float.parseFloat(SensorData.MONITOR_DATA.UnroundedFlowRate));
        newPoint.setPointType(SensorData.Point.NEWPOINT);
        // If the new RefVel is more than 0.001 above the last one, appending keeps the list
        // sorted. Otherwise the list is sorted and every row is rewritten; for example, with last
        // 10 and new 4, the new point moves to its sorted place and the rows show the new order.
        if(SensorData.UserCali.Points.size()==0||refvel-SensorData.UserCali.Points.get(SensorData.UserCali.Points.size()-1).getRefVel()>0.001f) { // Always add to last
            SensorData.UserCali.Points.add(newPoint);
        }
        else{
            SensorData.UserCali.Points.add(newPoint);
            Collections.sort(SensorData.UserCali.Points, mComparator);
            refreshPoints();
        }

        // The slide-in animation is used only when an earlier row exists to take the height from.
        if(mLLArray.size()>1) {
            int height = mLLArray.get(0).getHeight();
            TranslateAnimation ta = new TranslateAnimation(0, 0, height, 0);
            ta.setDuration(800);
            ta.setInterpolator(new AccelerateDecelerateInterpolator());
            ta.setFillAfter(true);
            ll.startAnimation(ta);
        }

        ll.setVisibility(View.VISIBLE);

        // Pauses monitoring and requests 1042; the handler resumes monitoring when that reply
        // arrives.
        MyApplication.MAINACTIVITY.doMonitorMessage(false);
        sleep(500);
        MyApplication.MAINACTIVITY.doReadMsg(1042, false); //ACT_GET_FACTORY_VELO
    }

    /**
     * Orders points by reference velocity, lowest first, and treats differences within 0.001 as
     * equal. For example, 1.0000 and 1.0005 compare as 0, and because Collections.sort is stable
     * it keeps their current order.
     */
    private Comparator<SensorData.Point> mComparator = new Comparator<SensorData.Point>() {
        @Override
        public int compare(SensorData.Point lhs, SensorData.Point rhs) {
            // 按照point进行升序排列
            return lhs.getRefVel() - rhs.getRefVel() > 0.001 ? 1 : (lhs.getRefVel() - rhs.getRefVel() < -0.001 ? -1 : 0);
        }
    };
}
