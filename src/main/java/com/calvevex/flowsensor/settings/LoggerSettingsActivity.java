/*
 * Edits a logger's sample interval and on/off state, and shows its start date, end date and sample
 * count, by exchanging numbered messages with the main activity. initData installs an IUpdateUI
 * callback on MyApplication.MAINACTIVITY. Reads go out through doReadMsg and writes through
 * doWriteMsg, and replies come back through that callback by action code, which updates the views
 * from the shared SensorData.Logger fields. A progress dialog covers each pending request and is
 * dismissed by the matching reply or by an error code. A self-rescheduling handler keeps
 * re-reading the sample count while the screen is open.
 */
package com.calvevex.flowsensor.settings;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoggerSettingsActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.etLoggerMinute)
    MyEdittext etLoggerMinute;
    @BindView(R.id.etLoggerSecond)
    MyEdittext etLoggerSecond;
    @BindView(R.id.btnLoggerSet)
    Button btnLoggerSet;
    @BindView(R.id.scleanup)
    SlideSwitch mCleanUp;
    @BindView(R.id.tvLoggerStartDate)
    TextView tvLoggerStartDate;
    @BindView(R.id.tvLoggerEndDate)
    TextView tvLoggerEndDate;
    @BindView(R.id.tvLoggerNumberOfSample)
    TextView tvLoggerNumberOfSample;

    /**
     * Created at the end of initData, which runs before the listeners are attached and before
     * onResume, so the click handlers and onResume find it set.
     */
    private CustomDialog mProgressDlg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_loggersettings);
        ButterKnife.bind(this);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // initData must run before initListener and onResume: both show the progress dialog it
        // creates, and both rely on its callback to dismiss that dialog.
        initData();

        // Without a saved login the screen is read-only. The Set button is hidden, the switch
        // cannot slide and both fields are disabled. No listeners are attached, so no write can
        // start.
        if(!SpUtil.getLoginInfo()){
            btnLoggerSet.setVisibility(View.GONE);
            mCleanUp.setSlideable(false);
            etLoggerMinute.setEnabled(false);
            etLoggerSecond.setEnabled(false);
        }
        else{
            initListener();
        }
    }

    private void initListener(){
        btnLoggerSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String minuteString = etLoggerMinute.getText().toString();
                String secondString = etLoggerSecond.getText().toString();
                // If both fields are empty, the input is rejected. If only one is empty, it counts
                // as zero, so minute "2" with an empty second field gives 120 seconds.
                if(TextUtils.isEmpty(minuteString)&&TextUtils.isEmpty(secondString)){
                    Toast.makeText(LoggerSettingsActivity.this,
                            getResources().getString(R.string.act_loggersettings_settip),Toast.LENGTH_SHORT).show();

                    return;
                }
                if(minuteString.length() == 0){
                    minuteString = "0";
                }
                if(secondString.length() == 0){
                    secondString = "0";
                }
                int minute = Integer.parseInt(minuteString);
                int second = Integer.parseInt(secondString);
                // Total interval in seconds; for example, minute 2 and second 5 give 2 * 60 + 5 =
                // 125. A total of zero is rejected below.
                int seconds = minute * 60 + second;
                if(seconds == 0){
                    Toast.makeText(LoggerSettingsActivity.this,
                            getResources().getString(R.string.act_loggersettings_settip),Toast.LENGTH_SHORT).show();

                    return;
                }
                Message message = new Message();
                Bundle bundle = new Bundle();
                // The new rate is staged in SecondSampleRate; it is copied into SampleRate only
                // when action 1030 arrives in the callback.
                SensorData.Logger.SecondSampleRate = seconds;
                bundle.putInt("seconds",seconds);
                message.what = 1030;
                message.setData(bundle);
                // Clearing the pending handler messages first leaves a single poll chain. The next
                // sample-count read is then held off for five seconds while the write is in
                // flight.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessageDelayed(100,5000);
                MyApplication.MAINACTIVITY.doWriteMsg(message);
                mProgressDlg.show();
            }
        });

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
     * Called from the switch listener with the new position. It stores the position as 1 or 0 in
     * SecondStatus and sends it as the "flag" extra with what 1029. It then shows the dialog and
     * restarts the poll delay, as the rate write does.
     */
    private void setStatus(boolean isRun){
        SensorData.Logger.SecondStatus = 0;
        if(isRun){
            SensorData.Logger.SecondStatus = 1;
        }
        else{
            SensorData.Logger.SecondStatus = 0;
        }
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("flag",(SensorData.Logger.SecondStatus));
        message.what = 1029;
        message.setData(bundle);

        MyApplication.MAINACTIVITY.doWriteMsg(message);
        mProgressDlg.show();
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(100,5000);
    }

    private void initData(){
        MyApplication.MAINACTIVITY.mIUpdateMisc = new MainActivity.IUpdateUI() {
            @Override
            public boolean updateUI(Integer action) {
                // Formats in the device's default time zone and locale. The dates are held in
                // seconds, hence the multiplication by 1000 before building each Date.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // The action codes match the what values of the messages sent. The dialog is
                // dismissed in cases 1028 and 1030, and in the error cases when it is showing.
                switch (action){
                    case 1025:
                        // Sets the switch from the logger status; only status 1 counts as on.
                        if(SensorData.Logger.Status == 1){
                            mCleanUp.setState(true);
                        }
                        else{
                            mCleanUp.setState(false);
                        }
                        break;
                    case 1026:
                        // Values below 65535 are shown as "--" instead of a date.
                        if(SensorData.Logger.StartDate < 65535){
                            tvLoggerStartDate.setText("--");
                        }
                        else {
                            long startTime = SensorData.Logger.StartDate * 1000L;
                            tvLoggerStartDate.setText(sdf.format(new Date(startTime)));
                        }
                        // While the logger status is 1, no end date is shown, only the running
                        // label.
                        if(SensorData.Logger.Status == 1){
                            tvLoggerEndDate.setText("("+getResources().getString(R.string.act_loggersettings_running)+")");
                        }
                        else{
                            if(SensorData.Logger.EndDate < 65535){
                                tvLoggerEndDate.setText("--");
                            }
                            else{
                                long endTime = SensorData.Logger.EndDate * 1000L;
                                tvLoggerEndDate.setText(sdf.format(new Date(endTime)));
                            }
                        }
                        break;
                    case 1027:
                        tvLoggerNumberOfSample.setText(""+SensorData.Logger.NumberOfSample);
                        break;
                    case 1028:
                        // Splits the rate into two-digit fields; for example, 125 gives "02" and
                        // "05", while minutes of 100 or more keep all their digits. It then
                        // dismisses the progress dialog and starts the sample-count poll two
                        // seconds later.
                        int min = SensorData.Logger.SampleRate / 60;
                        int sec = SensorData.Logger.SampleRate % 60;
                        String minuteString = "" + min;
                        if(minuteString.length() == 1){
                            minuteString = "0"+minuteString;
                        }
                        String secondString = "" + sec;
                        if(secondString.length() == 1){
                            secondString = "0"+secondString;
                        }
                        etLoggerMinute.setText(minuteString);
                        etLoggerSecond.setText(secondString);
                        mProgressDlg.dismiss();
                        mHandler.sendEmptyMessageDelayed(100,2000);
                        break;
                    case 1029:
                        if(SensorData.Logger.Status == 1){
                            tvLoggerEndDate.setText("("+getResources().getString(R.string.act_loggersettings_running)+")");
                        }
                        else if(SensorData.Logger.Status == 1){
                            tvLoggerEndDate.setText("("+getResources().getString(R.string.act_loggersettings_running)+")");
                        }
                        else{
                            if(SensorData.Logger.EndDate < 65535){
                                tvLoggerEndDate.setText("--");
                            }
                            else{
                                long endTime = SensorData.Logger.EndDate * 1000L;
                                tvLoggerEndDate.setText(sdf.format(new Date(endTime)));
                            }
                        }
                        // Re-reads the status (1025) so the switch reflects what the logger now
                        // reports.
                        MyApplication.MAINACTIVITY.doReadMsg(1025,true);
                        Toast.makeText(LoggerSettingsActivity.this,
                                getResources().getString(R.string.FOR_WRITE_TIP),Toast.LENGTH_SHORT).show();
                        break;
                    case 1030:
                        // Commits the rate staged by the Set button.
                        SensorData.Logger.SampleRate = SensorData.Logger.SecondSampleRate;
                        int minutes = SensorData.Logger.SampleRate / 60;
                        int seconds = SensorData.Logger.SampleRate % 60;
                        mProgressDlg.dismiss();
                        Toast.makeText(LoggerSettingsActivity.this,
                                getResources().getString(R.string.FOR_WRITE_TIP),Toast.LENGTH_SHORT).show();
                        break;
                    case CommandTypes.ERROR_FOR_CONNETION:
                        // Errors raise a toast only while a request is pending. When the dialog is
                        // closed they are ignored, so failures of the background poll stay silent.
                        if (mProgressDlg.isShowing()) {
                            mProgressDlg.dismiss();
                            Toast.makeText(LoggerSettingsActivity.this,getResources().getString(R.string.ERROR_FOR_CONNECTTION),Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case CommandTypes.ERROR_FOR_READ:
                        if (mProgressDlg.isShowing()) {
                            mProgressDlg.dismiss();
                            Toast.makeText(LoggerSettingsActivity.this,getResources().getString(R.string.ERROR_FOR_READ),Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case CommandTypes.ERROR_FOR_WRITE:
                        if (mProgressDlg.isShowing()) {
                            mProgressDlg.dismiss();
                            Toast.makeText(LoggerSettingsActivity.this,getResources().getString(R.string.ERROR_FOR_WRITE),Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                return false;
            }
        };
        mProgressDlg = createProgressDialog("Waiting...");
    }

    // Polls the number of samples every two seconds
    private Handler mHandler = new Handler(){
        // Every message triggers a sample-count read (1027) and schedules the next one, whatever
        // its what value. Once started, the chain repeats until its messages are removed.
        @Override
        public void handleMessage(Message msg) {
            MyApplication.MAINACTIVITY.doReadMsg(1027,true);
            mHandler.sendEmptyMessageDelayed(100,2000);
        }
    };

    @Override
    protected void onResume() {
        // Each return to the screen re-reads the status (1025) behind the progress dialog.
        MyApplication.MAINACTIVITY.doReadMsg(1025,true);
        mProgressDlg.show();

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Detaches the callback so the main activity stops updating this activity's views. It also
        // stops the poll chain, which would otherwise keep reading after the screen closes.
        MyApplication.MAINACTIVITY.mIUpdateMisc = null;
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
