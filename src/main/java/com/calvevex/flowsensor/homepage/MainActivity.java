/*
 * Drives a Bluetooth LE flow sensor behind a three-tab pager. Each request stores its id in the
 * shared CommandTypes.SensorMsg, arms an 1800 ms timeout and writes a frame. onReceive dispatches
 * the answer on that id to a parse method, which requests the next step of its chain, updates a
 * screen through IUpdateUI, or retries. After connecting, the code reads the device id and info,
 * then, with monitoring paused, flow settings 49 to 60 and system info 35 and 36. Only then does
 * it loop monitor reads, restarted every second by handler message 31. mMonitor true allows the
 * monitor and startup reads; false allows the settings reads and some writes.
 */
package com.calvevex.flowsensor.homepage;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvevex.flowsensor.MyApplication;
import com.calvevex.flowsensor.R;
import com.calvevex.flowsensor.base.BaseActivity;
import com.calvevex.flowsensor.comunication.BLECommand;
import com.calvevex.flowsensor.comunication.BLEGetter;
import com.calvevex.flowsensor.comunication.BLEParser;
import com.calvevex.flowsensor.comunication.blecomponents.BLEInterface;
import com.calvevex.flowsensor.comunication.blecomponents.BluetoothLeService;
import com.calvevex.flowsensor.homepage.adapter.MainPagerAdapter;
import com.calvevex.flowsensor.homepage.MyHandler;
import com.calvevex.flowsensor.utils.app.SpUtil;
import com.calvevex.flowsensor.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers the BLEInterface callbacks from BluetoothLeService (onReadyForWrite, onReceive,
 * onClose). Exposes doReadMsg, doWriteMsg and doMonitorMessage. Results go to whatever is stored
 * in the public IUpdateUI fields.
 */
public class MainActivity extends BaseActivity implements BLEInterface {
    /**
     * Delay in milliseconds between the end of one monitor round and the handler message 31 that
     * starts the next one.
     */
    private static final int MonitorInterval = 1000;
    /**
     * Milliseconds that setTimeout waits for an answer before BLE_TIMEOUT is handled; every new
     * request re-arms it.
     */
    private static final int WaitTimeout = 1800;
    /**
     * True while a request waits for its answer. setTimeout sets it and an accepted answer in
     * onReceive clears it. A BLE_TIMEOUT message still queued after the answer arrived therefore
     * does nothing, because the handler checks this flag first.
     */
    public static volatile boolean mOverTime = true;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.rb_online)
    RadioButton mRbOnline;
    @BindView(R.id.rb_settings)
    RadioButton mRbSettings;
    @BindView(R.id.rb_system)
    RadioButton mRbSystem;
    @BindView(R.id.rg_tab_bar)
    RadioGroup mRp;
    /**
     * Receivers of results and error codes, both sent as integer ids. Calls on mIUpdateMisc are
     * guarded by a null check.
     */
    public IUpdateUI mIUpdateOnlineData = null;
    public IUpdateUI mIUpdateMisc = null;
    /**
     * mCheckDevice selects the device-info answer length parseDeviceInfo expects (0: 13 bytes, 1:
     * 9 bytes). mIdentification is filled by BLEParser, which receives this activity, and is
     * compared with known ids after the id and info reads.
     */
    public int mCheckDevice = 0;
    public int mIdentification = 0;
    /**
     * Decides which request family may write: true for the startup and monitor getters, false for
     * the settings getters. doMonitorMessage sets it. It is volatile because doReadMsg calls
     * getters from pool threads.
     */
    volatile boolean mMonitor = true;
    /**
     * Handles message 31, which starts a monitor round, and BLE_TIMEOUT, which arrives when no
     * accepted answer came within WaitTimeout.
     */
    public MyHandler mHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = (MainActivity) mActivity.get();
            switch (msg.what) {
                // Chooses where the round begins. With no device name, the round starts at 5, the
                // step that reads it. With the direction still unknown (-1), it starts at 7. With
                // bidirectional flow supported and set, it starts at 8; otherwise it goes straight
                // to 9.
                case 31:
                    if (TextUtils.isEmpty(SensorData.MONITOR_DATA.DeviceName)) {
                        MainActivity.this.getMonitor(5);
                    } else if (SensorData.SYS_INFO_DATA.BDIRECTION == -1) {
                        MainActivity.this.getMonitor(7);
                    } else if (SensorData.SYS_INFO_DATA.BDIRECTION == 1 && SensorType.supportBiDirection()) {
                        MainActivity.this.getMonitor(8);
                    } else {
                        MainActivity.this.getMonitor(9);
                    }
                    break;
                case CommandTypes.BLE_TIMEOUT:
                    // no answer arrived in time: reconnect or retry the pending request
                    if (MainActivity.mOverTime) {
                        // The retry path runs when the link can be used or the service is not
                        // bound; a bound service with an unusable link takes the reconnect branch
                        // below.
                        if (MainActivity.this.mBluetoothLeService == null || MainActivity.this.isBLERWEnable()) {

                            // Startup requests have fallbacks. A missing id answer (1) moves on to
                            // device info after 900 ms. A missing temperature answer (3) is
                            // treated as no temperature function. Monitor requests up to 16 are
                            // repeated after 900 ms.
                            if (CommandTypes.SensorMsg == 1) {
                                MainActivity.this.sleep(900L);
                                MainActivity.this.getDeviceInfo();
                            } else if (CommandTypes.SensorMsg == 3) {
                                MainActivity.this.parse418TempFuncs(null);
                            } else if (CommandTypes.SensorMsg <= 16) {
                                MainActivity.this.sleep(900L);
                                MainActivity.this.getMonitor(CommandTypes.SensorMsg);
                            } else if (MainActivity.this.mIsRead) {
                                if (MainActivity.this.mErrorTick++ >= 3) {
                                    if (MainActivity.this.mIUpdateMisc != null) {
                                        MainActivity.this.mIUpdateMisc.updateUI(CommandTypes.ERROR_FOR_READ);
                                    }

                                    MainActivity.this.mErrorTick = 0;
                                } else {
                                    MainActivity.this.sleep(900L);
                                    Log.e("xtrace", "******************try " + MainActivity.this.mErrorTick + " times!!!!*******************");
                                    MainActivity.this.doReadMsg(CommandTypes.SensorMsg, false);
                                }
                            } else if (MainActivity.this.mIUpdateMisc != null) {
                                MainActivity.this.mIUpdateMisc.updateUI(CommandTypes.ERROR_FOR_WRITE);
                            }
                        } else {
                            // Link lost: the service is asked to reconnect to the saved address
                            // and the listener is told ERROR_FOR_CONNETION.
                            MainActivity.this.mBluetoothLeService.connect(MainActivity.this.mDeviceAddress);
                            if (MainActivity.this.mIUpdateMisc != null) {
                                MainActivity.this.mIUpdateMisc.updateUI(CommandTypes.ERROR_FOR_CONNETION);
                            }

                            // A longer 18 s timeout is posted unless one is already queued. The
                            // check then repeats until onReadyForWrite resumes work or an answer
                            // clears mOverTime.
                            if (!MainActivity.this.mHandler.hasMessages(CommandTypes.BLE_TIMEOUT)) {
                                MainActivity.this.mHandler.sendEmptyMessageDelayed(CommandTypes.BLE_TIMEOUT, 18000L);
                            }
                        }
                    }
                default:
                    break;
            }

        }
    };
    /**
     * Bundles kept from the first step of a multi-step write, so that later steps started from the
     * answer handlers can still read their values.
     */
    Bundle flowSettingBundle;
    Bundle refCondictionsBundle;
    Bundle facSettingsBundle;
    Bundle zeroPressureBundle;
    private MainPagerAdapter mAdapter;
    private String mDeviceAddress;
    private BluetoothLeService mBluetoothLeService;
    private CustomDialog mProgressDlg;
    SensorData.MBUS_DRIVER_SETTING mBusSetting = new SensorData.MBUS_DRIVER_SETTING();
    /**
     * Set by onReadyForWrite; cleared by onClose and by the adapter turning off. isBLERWEnable
     * needs it true.
     */
    private volatile boolean mConnected = false;
    /**
     * True while the pending request is a read. It selects retry versus ERROR_FOR_WRITE on failure
     * and enables the duplicate-answer filter in onReceive. getMonitor and doReadMsg set it;
     * doWriteMsg clears it.
     */
    private boolean mIsRead = true;
    /**
     * Makes the direction-0 notice to the online screen (update 7) fire only once for this
     * activity.
     */
    private boolean mCheckBiDirection = false;
    /**
     * Once bound, the service is initialised with this activity and told to connect to the saved
     * address. If initialisation fails, the activity closes.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) iBinder).getService();
            if (!mBluetoothLeService.initialize(MainActivity.this)) {
                MainActivity.this.finish();
            } else {
                mBluetoothLeService.connect(mDeviceAddress);
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothLeService = null;
        }
    };
    /**
     * Last accepted answer and the request id it belonged to, used by onReceive to drop a repeated
     * answer.
     */
    private byte[] mLasttimeData = null;
    private int mLastMessage = 0;
    /**
     * Request ids whose answers onReceive accepts even when byte 2 is not 62; filled by the static
     * block at the end.
     */
    private static List<Integer> mPassMessages = new ArrayList();
    /**
     * Follows the adapter state. Turning off marks the link down and calls switchBT(true) on the
     * service. Turning on reconnects to the saved address. Other states are ignored.
     */
    private final BroadcastReceiver mBLEStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (intent.getAction().equals("android.bluetooth.adapter.action.STATE_CHANGED")) {
                int blueState = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", 0);
                switch (blueState) {
                    case BluetoothAdapter.STATE_OFF:
                        MainActivity.this.mConnected = false;
                        if (MainActivity.this.mBluetoothLeService != null) {
                            MainActivity.this.mBluetoothLeService.switchBT(true);
                        }
                        break;
                    case BluetoothAdapter.STATE_ON:
                        if (MainActivity.this.mBluetoothLeService != null) {
                            MainActivity.this.mBluetoothLeService.connect(MainActivity.this.mDeviceAddress);
                        }
                        break;
                    default:
                        return;
                }
            }


        }
    };
    /**
     * 246 while the output-settings chain runs the path that ends in a 246 update; 0 otherwise.
     * Reset at every 241 answer.
     */
    int mOutputSettingTmp = 0;
    /**
     * Consecutive bad answers in the current chain. Parse methods reset it on success and report
     * ERROR_FOR_READ once it passes 3.
     */
    int mErrorTick = 0;
    /**
     * Set in onDestroy so that onClose no longer arms a timeout that would try to reconnect.
     */
    boolean mReturn = false;
    /**
     * Two worker threads for doReadMsg, so its 160 ms pause does not block the caller; shut down
     * in onDestroy.
     */
    ExecutorService mThreadPools = Executors.newFixedThreadPool(2);
    /**
     * Reassembly state for user-calibration answers (1044, 1045) longer than one 20-byte packet:
     * the buffer, the announced length and the fill position.
     */
    byte[] mBuffer = null;
    int mDataLen = 0;
    int mDataPos = 0;
    /**
     * False until the first pass of flow settings and system info after connecting finishes. While
     * false, doMonitorMessage(true) runs that pass instead of monitoring. Cleared again after a
     * reference-conditions write.
     */
    private boolean mFirstGetMaxFlow = false;

    public MainActivity() {
    }

    /**
     * Back steps to the previous tab. On the first tab it opens SelectDeviceActivity and finishes
     * this one. The back key always counts as handled; other keys go to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.mViewPager.getCurrentItem() > 0) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
            } else {
                Intent intent = new Intent(this, SelectDeviceActivity.class);
                startActivity(intent);
                finish();
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;


    }

    /**
     * Called when the service accepts writes. Ids below 31 mean startup or monitoring was in
     * progress: read the device id if the first settings pass has not run, else resume monitoring.
     * Higher ids repeat the pending settings read.
     */
    public void onReadyForWrite() {
        mConnected = true;
        if (CommandTypes.SensorMsg < 31) {
            if (!this.mFirstGetMaxFlow) {
                this.getSensorDeviceId();
            } else {
                this.doMonitorMessage(true);
            }
        } else {
            this.doReadMsg(CommandTypes.SensorMsg, false);
        }

    }

    /**
     * Receives every notification from the sensor. An answer is accepted if it has more than 4
     * bytes and byte 2 is 62, or if the pending request is in mPassMessages. Because && binds
     * before ||, the length test applies only to the first form. Accepted answers clear mOverTime
     * and are routed on CommandTypes.SensorMsg; rejected ones take the fallbacks at the end.
     */
    public void onReceive(byte[] data) {

        BLEParser.traceData(data, "response data:");
        if (data.length > 4 && data[2] == 62 || mPassMessages.contains(CommandTypes.SensorMsg)) {
            mOverTime = false;
            // skip a repeated identical answer to a different request
            if (this.mLasttimeData != null && this.mIsRead && this.mLasttimeData.length == data.length && this.mLastMessage != CommandTypes.SensorMsg && data[2] != 62 && data[3] != 0) {
                boolean eaqual = true;

                // Compared byte by byte; any difference keeps the answer. The condition above also
                // requires byte 2 not equal to 62 and byte 3 not 0, so only answers let through by
                // mPassMessages can be dropped this way.
                for (int n = 0; n < this.mLasttimeData.length; ++n) {
                    if (data[n] != this.mLasttimeData[n]) {
                        eaqual = false;
                        break;
                    }
                }

                if (eaqual) {
                    return;
                }
            }

            // Routing on the pending id. 5 to 31 go to parseMonitor, 32 to 37 to parseSysInfoData,
            // 49 to 60 to parseFlowSettingsData, 65 to 68 to parseWFlowSettingsData, 177 to 179
            // and 193 to 194 to the reference-condition parsers. 209 to 212, 225 to 227 and 773 to
            // 774 go to the factory-setting parsers, and 241 to 246 to parseOutSettingsData.
            if (CommandTypes.SensorMsg == 1) {
                this.parseDeviceId(data);
            } else if (CommandTypes.SensorMsg == 2) {
                this.parse418PressureFuncs(data);
            } else if (CommandTypes.SensorMsg == 3) {
                this.parse418TempFuncs(data);
            } else if (CommandTypes.SensorMsg == 4) {
                this.parseDeviceInfo(data);
            } else if (CommandTypes.SensorMsg <= 31 && CommandTypes.SensorMsg > 4) {
                this.parseMonitor(data);
            } else if (CommandTypes.SensorMsg >= 32 && CommandTypes.SensorMsg <= 37) {
                this.parseSysInfoData(data);
            } else if (CommandTypes.SensorMsg >= 49 && CommandTypes.SensorMsg <= 60) {
                this.parseFlowSettingsData(data);
            } else if (CommandTypes.SensorMsg >= 65 && CommandTypes.SensorMsg <= 68) {
                this.parseWFlowSettingsData(data);
            } else if (CommandTypes.SensorMsg == CommandTypes.SET_FLOWUNITS_W_SetFlowUnits) {
                this.parseWFlowUnitsData(data);
            } else if (CommandTypes.SensorMsg == CommandTypes.SET_PRESSUREUNITS_W_SetPressureUnits) {
                this.parsePressureUnits(data);
            } else if (CommandTypes.SensorMsg == CommandTypes.SET_CONSUMPTIONUNITS_R_GetConmUnits) {
                this.parseConsumptionUnitsData(data);
            } else if (CommandTypes.SensorMsg == CommandTypes.SET_CONSUMPTIONUNITS_W_SetConmUnits) {
                this.parseWConsumptionUnitsData(data);
            } else if (CommandTypes.SensorMsg == CommandTypes.SET_OTHERUNITS_R_GetOtherUnits) {
                this.parseOtherUnitsData(data);
            } else if (CommandTypes.SensorMsg == CommandTypes.SET_OTHERUNITS_W_SetOtherUnits) {
                this.parseWOtherUnitsData(data);
            } else if (CommandTypes.SensorMsg >= 177 && CommandTypes.SensorMsg <= 179) {
                this.parseRefCondictionsData(data);
            } else if (CommandTypes.SensorMsg >= 193 && CommandTypes.SensorMsg <= 194) {
                this.parseWRefCondictionsData(data);
            } else if (CommandTypes.SensorMsg >= 209 && CommandTypes.SensorMsg <= 212) {
                this.parseFacSettingsData(data);
            } else if (CommandTypes.SensorMsg >= 225 && CommandTypes.SensorMsg <= 227 || CommandTypes.SensorMsg >= 773 && CommandTypes.SensorMsg <= 774) {
                this.parseWFacSettingsData(data);
            } else if (CommandTypes.SensorMsg >= 241 && CommandTypes.SensorMsg <= 246) {
                this.parseOutSettingsData(data);
            } else if (CommandTypes.SensorMsg == CommandTypes.SET_OUTPUTMODBUS_W_All) {
                this.parseWOutputModBus(data);
            } else if (CommandTypes.SensorMsg == CommandTypes.SET_OUTPUTMBUS_W_All) {
                this.parseWOutputMBus(data);
            } else if (CommandTypes.SensorMsg != CommandTypes.SET_W_OUTPUTANALOG_SetScaling && CommandTypes.SensorMsg != CommandTypes.SET_W_OUTPUTANALOG_PulsSetting) {
                if (CommandTypes.SensorMsg == CommandTypes.SET_FLOWSET_W_Consumption) {
                    this.parseWConsumption(data);
                } else if (CommandTypes.SensorMsg == CommandTypes.SET_ZERO_CALIBRATION) {
                    this.parseCalibrationData(data);
                } else if (CommandTypes.SensorMsg != CommandTypes.ZEROPRESURE_CALIBRATION_GetOffsetPressureS430_SDIREMOTE && CommandTypes.SensorMsg != CommandTypes.ZEROPRESURE_CALIBRATION_GetOffsetPressureS430) {
                    if (CommandTypes.SensorMsg != CommandTypes.ZEROPRESURE_CALIBRATION_SetOffsetPressureS430_SDIREMOTE && CommandTypes.SensorMsg != CommandTypes.ZEROPRESURE_CALIBRATION_SetOffsetPressureS430) {
                        if (CommandTypes.SensorMsg >= 1025 && CommandTypes.SensorMsg <= 1028) {
                            this.parseGetLoggerData(data);
                        } else if (CommandTypes.SensorMsg != 1029 && CommandTypes.SensorMsg != 1030) {
                            if (CommandTypes.SensorMsg >= 1040 && CommandTypes.SensorMsg <= 1045) {
                                this.parseUserCaliData(data);
                            } else if (CommandTypes.SensorMsg >= 1050 && CommandTypes.SensorMsg <= 1054) {
                                this.parseSetUserCaliData(data);
                            }
                        } else {
                            this.parseSetLoggerData(data);
                        }
                    } else {
                        this.parseSetZeroPressureCalibrationData(data);
                    }
                } else {
                    this.parseZeroPressureCalibrationData(data);
                }
            } else {
                this.parseWOutputAnalog(data);
            }

            // Stored only for accepted answers and after parsing, so the next accepted answer is
            // compared with this one.
            this.mLasttimeData = data;
            this.mLastMessage = CommandTypes.SensorMsg;
        } else if (CommandTypes.SensorMsg == 1) {
            this.sleep(900L);
            this.getDeviceInfo();
        } else if (CommandTypes.SensorMsg <= 14) {
            this.sleep(900L);
            this.getMonitor(CommandTypes.SensorMsg);
        } else if (!this.mIsRead && this.mIUpdateMisc != null) {
            this.mIUpdateMisc.updateUI(CommandTypes.ERROR_FOR_WRITE);
        }

    }

    /**
     * Link closed: mark it down and, unless the activity is being destroyed, arm a timeout so that
     * mHandler's reconnect branch runs after WaitTimeout.
     */
    public void onClose() {
        mConnected = false;
        if (!mReturn) {
            setTimeout();
        }
    }

    /**
     * Only adapter state changes are registered; mBLEStateReceiver still compares the action
     * itself.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        return intentFilter;
    }

    /**
     * Writes two consumption frames, index "00" then "01", with 200 ms between them; one answer
     * goes to parseWConsumption. Both bundle strings must parse as int, or Integer.parseInt throws
     * NumberFormatException.
     */
    private void setConsumption(int msg, Bundle value) {
        CommandTypes.SensorMsg = msg;
        if (msg == CommandTypes.SET_FLOWSET_W_Consumption) {
            byte[] tmp = BLECommand.ACT_SET_CONSUMPTION("00", Integer.parseInt(value.getString("consumption")));
            mBluetoothLeService.writeToBle(tmp);
            this.sleep(200L);
            tmp = BLECommand.ACT_SET_CONSUMPTION("01", Integer.parseInt(value.getString("consumptionr")));
            mBluetoothLeService.writeToBle(tmp);
        }

    }

    /**
     * Sends the scaling range read from the "index", "scalelow" and "scalehight" bundle entries;
     * the answer goes to parseWOutputAnalog.
     */
    private void setOutputAnalog(int msg, Bundle values) {
        CommandTypes.SensorMsg = msg;
        byte[] tmp = null;
        if (msg == CommandTypes.SET_W_OUTPUTANALOG_SetScaling) {
            tmp = BLECommand.ACT_SET_SCALING(values.getString("index"), values.getFloat("scalelow"), values.getFloat("scalehight"));
        }

        mBluetoothLeService.writeToBle(tmp);
    }

    /**
     * Sends the pulse setting parsed from the "puls" string; the answer shares parseWOutputAnalog
     * with the scaling write.
     */
    private void setPulsSetting(int msg, Bundle values) {
        CommandTypes.SensorMsg = msg;
        byte[] tmp = null;
        if (msg == CommandTypes.SET_W_OUTPUTANALOG_PulsSetting) {
            tmp = BLECommand.ACT_SET_PULSE_SETTING(Integer.parseInt(values.getString("puls")));
        }

        mBluetoothLeService.writeToBle(tmp);
    }

    /**
     * Ack for either analog output write. Success reports 275 and failure ERROR_FOR_WRITE, each
     * only when a listener is set.
     */
    private void parseWOutputAnalog(byte[] data) {
        if (BLECommand.getDeviceResp(data) && this.mIUpdateMisc != null) {
            this.mIUpdateMisc.updateUI(275);
        } else if (this.mIUpdateMisc != null) {
            this.mIUpdateMisc.updateUI(CommandTypes.ERROR_FOR_WRITE);
        }

    }

    /**
     * One answer covers both consumption frames; success reports SET_FLOWSET_W_Consumption_End.
     */
    private void parseWConsumption(byte[] data) {
        if (BLECommand.getDeviceResp(data) && this.mIUpdateMisc != null) {
            this.mIUpdateMisc.updateUI(CommandTypes.SET_FLOWSET_W_Consumption_End);
        } else if (this.mIUpdateMisc != null) {
            this.mIUpdateMisc.updateUI(CommandTypes.ERROR_FOR_WRITE);
        }

    }

    /**
     * Sends the frame from ACT_SET_MB485M_DRIVER_SETING through setDevice, which splits it or pads
     * it to 20-byte packets.
     */
    private void setOutputModBus(int msg, Bundle values) {
        CommandTypes.SensorMsg = msg;
        this.setDevice(BLECommand.ACT_SET_MB485M_DRIVER_SETING());
    }

    private void parseWOutputModBus(byte[] data) {
        if (BLECommand.getDeviceResp(data) && this.mIUpdateMisc != null) {
            this.mIUpdateMisc.updateUI(275);
        } else if (this.mIUpdateMisc != null) {
            this.mIUpdateMisc.updateUI(CommandTypes.ERROR_FOR_WRITE);
        }

    }

    /**
     * Same path as setOutputModBus, with the frame from ACT_SET_MBUS_SETTING.
     */
    private void setOutputMBus(int msg, Bundle values) {
        CommandTypes.SensorMsg = msg;
        this.setDevice(BLECommand.ACT_SET_MBUS_SETTING());
    }

    private void parseWOutputMBus(byte[] data) {
        if (BLECommand.getDeviceResp(data) && this.mIUpdateMisc != null) {
            this.mIUpdateMisc.updateUI(275);
        } else if (this.mIUpdateMisc != null) {
            this.mIUpdateMisc.updateUI(CommandTypes.ERROR_FOR_WRITE);
        }

    }

    /**
     * Settings getter pattern, repeated by the get* methods below. It writes only while monitoring
     * is paused: it stores the id, arms the timeout, then sends the BLEGetter frame for that id.
     */
    private void getOutSettings(int msg) {
        if (!this.mMonitor) {
            CommandTypes.SensorMsg = msg;
            this.setTimeout();
            this.mBluetoothLeService.writeToBle(BLEGetter.getOutputSettings(msg));
        }

    }

    /**
     * Output-settings read chain from 241. The 9-byte 241 answer picks the path from
     * OPT_BOARD_PID: 32768 or 32774 go to 244, 32769 to 243 and 32770 to 242. 32776 sends request
     * 246 with mOutputSettingTmp set to 246. Other PIDs stop after the 241 update. A wrong length
     * for the current step falls to the retry at the end.
     */
    private void parseOutSettingsData(byte[] data) {
        if (CommandTypes.SensorMsg == 241) {
            if (data.length == 9) {
                this.mErrorTick = 0;
                BLEParser.parseOutSettingsData(data);

                this.mOutputSettingTmp = 0;
                if (SensorData.FlowSetting_Params.OPT_BOARD_PID != 32768 && SensorData.FlowSetting_Params.OPT_BOARD_PID != 32774) {
                    if (SensorData.FlowSetting_Params.OPT_BOARD_PID == 32769) {
                        this.getOutSettings(243);
                    } else if (SensorData.FlowSetting_Params.OPT_BOARD_PID == 32770) {
                        this.getOutSettings(242);
                    } else if (SensorData.FlowSetting_Params.OPT_BOARD_PID == 32774) {
                        if (2 != SensorType.SensorType) {
                            this.getOutSettings(244);
                        } else {
                            mOutputSettingTmp = 246;
                            this.getOutSettings(mOutputSettingTmp);
                            CommandTypes.SensorMsg = 242;
                        }
                    } else if (SensorData.FlowSetting_Params.OPT_BOARD_PID == 32776) {
                        // Request 246 is written, then SensorMsg is overwritten to 242. Its answer
                        // is therefore parsed by the 242 branch, and it passes onReceive through
                        // mPassMessages. With mOutputSettingTmp at 246, that branch continues to
                        // 244.
                        mOutputSettingTmp = 246;
                        this.getOutSettings(mOutputSettingTmp);
                        CommandTypes.SensorMsg = 242;
                    }
                } else {
                    this.getOutSettings(244);
                }

                if (this.mIUpdateMisc != null) {
                    this.mIUpdateMisc.updateUI(241);
                }

                return;
            }
        } else if (CommandTypes.SensorMsg == 242) {
            if (data.length == 20) {
                this.mErrorTick = 0;
                BLEParser.parseOutSettingsData(data);
                return;
            }

            if (data.length == 7) {
                this.mErrorTick = 0;
                BLEParser.parseOutSettingsData(data);
                if (this.mIUpdateMisc != null) {
                    // Continuing to 244 happens only with a listener set, because the request sits
                    // inside the null check.
                    if (this.mOutputSettingTmp == 0) {
                        this.mIUpdateMisc.updateUI(242);
                    } else {
                        this.getOutSettings(244);
                    }
                }

                return;
            }
        } else if (CommandTypes.SensorMsg == 243) {
            if (data.length == 20) {
                this.mErrorTick = 0;
                BLEParser.parseOutSettingsData(data);
                return;
            }

            if (data.length == 7) {
                this.mErrorTick = 0;
                BLEParser.parseOutSettingsData(data);
                if (this.mIUpdateMisc != null) {
                    this.mIUpdateMisc.updateUI(243);
                }

                return;
            }
        } else if (CommandTypes.SensorMsg == 244) {
            if (data.length > 10) {
                this.mErrorTick = 0;
                BLEParser.parseOutSettingsData(data);
                if (this.mIUpdateMisc != null) {
                    if (this.mOutputSettingTmp == 0) {
                        this.mIUpdateMisc.updateUI(244);
                    } else {
                        this.mIUpdateMisc.updateUI(246);
                    }
                }

                this.getOutSettings(245);
                return;
            }
        } else if (CommandTypes.SensorMsg == 245 && data.length >= 4) {
            BLEParser.parseOutSettingsData(data);
            if (this.mIUpdateMisc != null) {
                this.mIUpdateMisc.updateUI(245);
            }

            this.mErrorTick = 0;
            return;
        }

        // Shared retry. After a bad answer, mErrorTick values 1, 2 and 3 repeat the pending
        // request; the fourth consecutive failure (4 > 3) reports ERROR_FOR_READ and resets the
        // count.
        if (++this.mErrorTick > 3) {
            if (this.mIUpdateMisc != null) {
                this.mIUpdateMisc.updateUI(CommandTypes.ERROR_FOR_READ);
            }

            this.mErrorTick = 0;
        } else {
            this.getOutSettings(CommandTypes.SensorMsg);
        }

    }

    /**
     * Factory-settings write steps. Filter grade is the entry from doWriteMsg and keeps the bundle
     * for later steps. For sensor type 2, the user-slope step sends SDIRemote under id 773, then
     * the slope under 774, then a restart under 775. Other types send ACT_SET_USER_SLOPE directly.
     */
    private void setFacSettings(int msg, Bundle values) {
        CommandTypes.SensorMsg = msg;
        byte[] tmp = null;
        if (msg == CommandTypes.SET_FACTORYSETTINGS_W_SetFilterGrade) {
            this.facSettingsBundle = values;
            tmp = BLECommand.ACT_SET_FILTER_GRADE(values.getString("filtergrade"));
        } else if (msg == CommandTypes.SET_FACTORYSETTINGS_W_SetOverPressure) {
            tmp = BLECommand.ACT_SET_OVER_PRESSURE(values.getFloat("overpressure"));
        } else if (msg == CommandTypes.SET_FACTORYSETTINGS_W_SetUserSlope) {
            if (SensorType.SensorType != 2) {
                tmp = BLECommand.ACT_SET_USER_SLOPE(values.getFloat("userslope"));
            } else {
                CommandTypes.SensorMsg = 773;
                tmp = BLECommand.SDIRemote();
            }
        } else if (msg == 774) {
            tmp = BLECommand.SDISetUserSlopS430(values.getFloat("userslope"), 0);
        } else if (msg == 775) {
            tmp = BLECommand.SDIRestart();
        }

        mBluetoothLeService.writeToBle(tmp);
    }

    /**
     * Each positive answer advances the chain: filter grade, then over pressure (not for type 2),
     * then user slope, then SET_FACTORYSETTINGS_W_End. On the type 2 path, the 773 answer must be
     * 6 bytes with byte 3 equal to 0 before the slope is sent. After the 774 ack, the restart is
     * sent and End is reported at once.
     */
    private void parseWFacSettingsData(byte[] data) {
        if (BLECommand.getDeviceResp(data)) {
            if (CommandTypes.SensorMsg == CommandTypes.SET_FACTORYSETTINGS_W_SetFilterGrade) {
                if (SensorType.SensorType != 2) {
                    this.setFacSettings(CommandTypes.SET_FACTORYSETTINGS_W_SetOverPressure, this.facSettingsBundle);
                } else {
                    this.setFacSettings(CommandTypes.SET_FACTORYSETTINGS_W_SetUserSlope, this.facSettingsBundle);
                }
            } else if (CommandTypes.SensorMsg == CommandTypes.SET_FACTORYSETTINGS_W_SetOverPressure) {
                this.setFacSettings(CommandTypes.SET_FACTORYSETTINGS_W_SetUserSlope, this.facSettingsBundle);
            } else if (CommandTypes.SensorMsg == CommandTypes.SET_FACTORYSETTINGS_W_SetUserSlope) {
                if (this.mIUpdateMisc != null) {
                    this.mIUpdateMisc.updateUI(CommandTypes.SET_FACTORYSETTINGS_W_End);
                }
            } else if (CommandTypes.SensorMsg == 773) {
                if (data.length == 6 && data[3] == 0) {
                    this.setFacSettings(774, this.facSettingsBundle);
                }
            } else if (CommandTypes.SensorMsg == 774) {
                this.setFacSettings(775, this.facSettingsBundle);
                if (this.mIUpdateMisc != null) {
                    this.mIUpdateMisc.updateUI(CommandTypes.SET_FACTORYSETTINGS_W_End);
                }
            }
        } else if (this.mIUpdateMisc != null) {
            this.mIUpdateMisc.updateUI(CommandTypes.ERROR_FOR_WRITE);
        }

    }

    private void getFacSettings(int msg) {
        if (!this.mMonitor) {
            CommandTypes.SensorMsg = msg;
            this.setTimeout();
            this.mBluetoothLeService.writeToBle(BLEGetter.getFactorySettings(msg));
        }

    }

    /**
     * Factory-settings read chain: diameter, filter grade, over pressure (skipped for sensor type
     * 2), then user slope. Every step needs a 9-byte answer. Every step but the diameter reports
     * its own id to the listener.
     */
    private void parseFacSettingsData(byte[] data) {
        if (CommandTypes.SensorMsg == CommandTypes.SET_FACTORYSETTINGS_R_GetDiameter) {
            if (data.length == 9) {
                this.mErrorTick = 0;
                BLEParser.parseFactorySettings(data);
                this.getFacSettings(CommandTypes.SET_FACTORYSETTINGS_R_GetFilterGrade);
                return;
            }
        } else if (CommandTypes.SensorMsg == CommandTypes.SET_FACTORYSETTINGS_R_GetFilterGrade) {
            if (data.length == 9) {
                this.mErrorTick = 0;
                BLEParser.parseFactorySettings(data);
                if (this.mIUpdateMisc != null) {
                    this.mIUpdateMisc.updateUI(CommandTypes.SET_FACTORYSETTINGS_R_GetFilterGrade);
                }

                if (SensorType.SensorType != 2) {
                    this.getFacSettings(CommandTypes.SET_FACTORYSETTINGS_R_GetOverPressure);
                } else {
                    this.getFacSettings(CommandTypes.SET_FACTORYSETTINGS_R_GetUserSlope);
                }

                return;
            }
        } else if (CommandTypes.SensorMsg == CommandTypes.SET_FACTORYSETTINGS_R_GetOverPressure) {
            if (data.length == 9) {
                this.mErrorTick = 0;
                BLEParser.parseFactorySettings(data);
                if (this.mIUpdateMisc != null) {
                    this.mIUpdateMisc.updateUI(CommandTypes.SET_FACTORYSETTINGS_R_GetOverPressure);
                }

                this.getFacSettings(CommandTypes.SET_FACTORYSETTINGS_R_GetUserSlope);
                return;
            }
        } else if (CommandTypes.SensorMsg == CommandTypes.SET_FACTORYSETTINGS_R_GetUserSlope && data.length == 9) {
            this.mErrorTick = 0;
            BLEParser.parseFactorySettings(data);
            if (this.mIUpdateMisc != null) {
                this.mIUpdateMisc.updateUI(CommandTypes.SET_FACTORYSETTINGS_R_GetUserSlope);
            }

            return;
        }

        // Same retry rule as the output settings: three repeats, then ERROR_FOR_READ.
        if (++this.mErrorTick > 3) {
            if (this.mIUpdateMisc != null) {
                this.mIUpdateMisc.updateUI(CommandTypes.ERROR_FOR_READ);
            }

            this.mErrorTick = 0;
        } else {
            this.getFacSettings(CommandTypes.SensorMsg);
        }

    }

    /**
     * Reference-condition writes. The hPa step is the entry and keeps the bundle; its positive
     * answer triggers the temperature step with the same bundle.
     */
    private void setRefCondictions(int msg, Bundle values) {
        CommandTypes.SensorMsg = msg;
        byte[] tmp = null;
        if (msg == CommandTypes.SET_REFERENCECONDICTIONS_W_SethPa) {
            this.refCondictionsBundle = values;
            tmp = BLECommand.ACT_SET_REF_PRESSURE(values.getFloat("hpa"));
        } else if (msg == CommandTypes.SET_REFERENCECONDICTIONS_W_SetC) {
            tmp = BLECommand.ACT_SET_REF_TEMPERATURE(values.getFloat("c"));
        }

        mBluetoothLeService.writeToBle(tmp);
    }

    private void parseWRefCondictionsData(byte[] data) {
        if (BLECommand.getDeviceResp(data)) {
            if (CommandTypes.SensorMsg == CommandTypes.SET_REFERENCECONDICTIONS_W_SethPa) {
                this.setRefCondictions(CommandTypes.SET_REFERENCECONDICTIONS_W_SetC, this.refCondictionsBundle);
            } else if (CommandTypes.SensorMsg == CommandTypes.SET_REFERENCECONDICTIONS_W_SetC) {
                // After the last step, mFirstGetMaxFlow is cleared (only when a listener is set).
                // The next doMonitorMessage(true) then reads flow settings and system info again
                // before monitoring.
                if (this.mIUpdateMisc != null) {
                    this.mIUpdateMisc.updateUI(CommandTypes.SET_REFERENCECONDICTIONS_W_End);
                    this.mFirstGetMaxFlow = false;
                }
            }
        } else if (this.mIUpdateMisc != null) {
            this.mIUpdateMisc.updateUI(CommandTypes.ERROR_FOR_WRITE);
        }

    }

    private void getRefSettings(int msg) {
        if (!this.mMonitor) {
            CommandTypes.SensorMsg = msg;
            this.setTimeout();
            this.mBluetoothLeService.writeToBle(BLEGetter.getReferenceConditions(msg));
        }

    }

    /**
     * Reference read chain: pressure and temperature need 9 bytes; the parameter step needs 10
     * bytes and reports to the listener.
     */
    private void parseRefCondictionsData(byte[] data) {
        if (CommandTypes.SensorMsg == CommandTypes.SET_REFERENCECONDICTIONS_R_GetRefPressure) {
            if (data.length == 9) {
                this.mErrorTick = 0;
                BLEParser.parseReferenceConditions(data);
                this.getRefSettings(CommandTypes.SET_REFERENCECONDICTIONS_R_GetRefTemperature);
                return;
            }
        } else if (CommandTypes.SensorMsg == CommandTypes.SET_REFERENCECONDICTIONS_R_GetRefTemperature) {
            if (data.length == 9) {
                BLEParser.parseReferenceConditions(data);
                this.getRefSettings(CommandTypes.SET_REFERENCECONDICTIONS_R_GetParameter);
                return;
            }
        } else if (CommandTypes.SensorMsg == CommandTypes.SET_REFERENCECONDICTIONS_R_GetParameter && data.length == 10) {
            this.mErrorTick = 0;
            BLEParser.parseReferenceConditions(data);
            if (this.mIUpdateMisc != null) {
                this.mIUpdateMisc.updateUI(CommandTypes.SET_REFERENCECONDICTIONS_R_GetParameter);
            }

            return;
        }

        if (++this.mErrorTick > 3) {
            if (this.mIUpdateMisc != null) {
                this.mIUpdateMisc.updateUI(CommandTypes.ERROR_FOR_READ);
            }

            this.mErrorTick = 0;
        } else {
            this.getRefSettings(CommandTypes.SensorMsg);
        }

    }

    private void getOtherUnits(int msg) {
        if (!this.mMonitor) {
            CommandTypes.SensorMsg = msg;
            this.setTimeout();
            this.mBluetoothLeService.writeToBle(BLEGetter.getOtherUnits(msg));
        }

    }

    /**
     * A 9-byte answer carries the temperature unit as an unsigned index in byte 3; for example,
     * byte 2 selects UnitTable[2]. An index outside the table falls through to the retry.
     */
    private void parseOtherUnitsData(byte[] data) {
        if (data.length == 9) {
            int unit = data[3] & 255;
            if (unit < SensorData.UnitTable.length) {
                this.mErrorTick = 0;
                SensorData.OtherUnits.Temp = SensorData.UnitTable[unit];
                if (this.mIUpdateMisc != null) {
                    this.mIUpdateMisc.updateUI(CommandTypes.SET_OTHERUNITS_R_GetOtherUnits);
                }

                return;
            }
        }

        if (++this.mErrorTick > 3) {
            if (this.mIUpdateMisc != null) {
                this.mIUpdateMisc.updateUI(CommandTypes.ERROR_FOR_READ);
            }

            this.mErrorTick = 0;
        } else {
            this.getOtherUnits(CommandTypes.SensorMsg);
        }

    }

    /**
     * Writes the temperature unit from the "temp" string; parseWOtherUnitsData reports the result.
     */
    private void setOtherUnits(int msg, Bundle values) {
        CommandTypes.SensorMsg = msg;
        byte[] tmp = null;
        if (msg == CommandTypes.SET_OTHERUNITS_W_SetOtherUnits) {
            tmp = BLECommand.ACT_SET_TEMPERATURE_UNIT(values.getString("temp"));
        }

        mBluetoothLeService.writeToBle(tmp);
    }

    private void parseWOtherUnitsData(byte[] data) {
        if (BLECommand.getDeviceResp(data) && this.mIUpdateMisc != null) {
            this.mIUpdateMisc.updateUI(CommandTypes.SET_OTHERUNITS_W_End);
        } else if (this.mIUpdateMisc != null) {
            this.mIUpdateMisc.updateUI(CommandTypes.ERROR_FOR_WRITE);
        }

    }

    /**
     * Writes the consumption unit from the "consumptionunit" string; parseWConsumptionUnitsData
     * reports the result.
     */
    private void setConsumptionUnits(int msg, Bundle values) {
        CommandTypes.SensorMsg = msg;
        byte[] tmp = null;
        if (msg == CommandTypes.SET_CONSUMPTIONUNITS_W_SetConmUnits) {
            tmp = BLECommand.ACT_SET_CONSUMPTION_UNIT(values.getString("consumptionunit"));
        }

        mBluetoothLeService.writeToBle(tmp);
    }

    private void parseWConsumptionUnitsData(byte[] data) {
        if (BLECommand.getDeviceResp(data) && this.mIUpdateMisc != null) {
            this.mIUpdateMisc.updateUI(CommandTypes.SET_CONSUMPTIONUNITS_W_End);
        } else if (this.mIUpdateMisc != null) {
            this.mIUpdateMisc.updateUI(CommandTypes.ERROR_FOR_WRITE);
        }

    }

    private void getConsumptionUnits(int msg) {
        if (!this.mMonitor) {
            CommandTypes.SensorMsg = msg;
            this.setTimeout();
            this.mBluetoothLeService.writeToBle(BLEGetter.getConsumptionUnits(msg));
        }

    }

    private void parseConsumptionUnitsData(byte[] data) {
        // Byte 3 is read unsigned (& 255), so a byte of 0xFF gives index 255 rather than -1.
        if (data.length == 9) {
            // An out-of-range unit counts as a failed read.
            int unit = data[3] & 255;
            if (unit < SensorData.UnitTable.length) {
                this.mErrorTick = 0;
                SensorData.MONITOR_DATA.ConsumptionUnit = SensorData.UnitTable[unit];
                if (this.mIUpdateMisc != null) {
                    this.mIUpdateMisc.updateUI(CommandTypes.SET_CONSUMPTIONUNITS_R_GetConmUnits);
                }

                return;
            }
        }

        if (++this.mErrorTick > 3) {
            if (this.mIUpdateMisc != null) {
                this.mIUpdateMisc.updateUI(CommandTypes.ERROR_FOR_READ);
            }

            this.mErrorTick = 0;
        } else {
            this.getConsumptionUnits(CommandTypes.SensorMsg);
        }

    }

    /**
     * Writes the flow unit; parseWFlowUnitsData reports SET_FLOWUNITS_W_End or ERROR_FOR_WRITE.
     */
    private void setFlowUnits(int msg, Bundle values) {
        CommandTypes.SensorMsg = msg;
        byte[] tmp = null;
        if (msg == CommandTypes.SET_FLOWUNITS_W_SetFlowUnits) {
            tmp = BLECommand.ACT_SET_FLOW_UNIT(values.getString("flowunit"));
        }

        mBluetoothLeService.writeToBle(tmp);
    }

    private void parseWFlowUnitsData(byte[] data) {
        if (BLECommand.getDeviceResp(data) && this.mIUpdateMisc != null) {
            this.mIUpdateMisc.updateUI(CommandTypes.SET_FLOWUNITS_W_End);
        } else if (this.mIUpdateMisc != null) {
            this.mIUpdateMisc.updateUI(CommandTypes.ERROR_FOR_WRITE);
        }

    }

    /**
     * Builds the pressure-unit frame from the "pressure" string for whatever id is passed;
     * doWriteMsg passes only SET_PRESSUREUNITS_W_SetPressureUnits.
     */
    private void setPressureUnits(int msg, Bundle values) {
        CommandTypes.SensorMsg = msg;
        byte[] tmp = BLECommand.ACT_SET_PRESSURE_UNIT(values.getString("pressure"));
        mBluetoothLeService.writeToBle(tmp);
    }

    private void parsePressureUnits(byte[] data) {
        if (BLECommand.getDeviceResp(data) && this.mIUpdateMisc != null) {
            this.mIUpdateMisc.updateUI(CommandTypes.SET_PRESSUREUNITS_W_End);
        } else if (this.mIUpdateMisc != null) {
            this.mIUpdateMisc.updateUI(CommandTypes.ERROR_FOR_WRITE);
        }

    }

    /**
     * Flow-settings write steps. Diameter is the entry and keeps the bundle. Gas type joins
     * "gastype" and "gasconstant" into one string. Flow type is built from SensorData, with
     * humidities divided by 100 (50.0 becomes 0.5), and goes out in 20-byte packets. Insertion
     * depth sends its flag string.
     */
    private void setFlowSettings(int msg, Bundle values) {
        CommandTypes.SensorMsg = msg;
        byte[] tmp = null;
        if (msg == CommandTypes.SET_FLOWSET_W_SetDiameter) {
            this.flowSettingBundle = values;
            tmp = BLECommand.ACT_SET_DIAMETER(values.getFloat("diameter"));
        } else if (msg == CommandTypes.SET_FLOWSET_W_SetGasType) {
            tmp = BLECommand.ACT_SET_GAS_TYPE(values.getString("gastype") + values.getString("gasconstant"));
        } else {
            if (msg == CommandTypes.SET_FLOWSET_W_SetFlowType) {
                tmp = BLECommand.ACT_SET_FLOW_TYPE(String.format("%d", SensorData.Flow_Settings_Data.FlowType), SensorData.FlowSetting_Params.Humidity / 100.0F, SensorData.FlowSetting_Params.FAD_Humidity / 100.0F, SensorData.FlowSetting_Params.FAD_Temperature, SensorData.FlowSetting_Params.FAD_Pressure);
                this.writeLongDataToBle(tmp);
                return;
            }

            if (msg == CommandTypes.SET_FLOWSET_W_ENABLE_FIXED_INSERTION_DEPTH) {
                tmp = BLECommand.ACT_ENABLE_FIXED_INSERTION_DEPTH(values.getString("ENABLE_FIXED_INSERTION_DEPTH"));
            }
        }

        mBluetoothLeService.writeToBle(tmp);
    }

    /**
     * Chain: diameter, gas type, then for sensor type 2 flow type and fixed insertion depth, then
     * SET_FLOWSET_W_End. A negative answer to the flow-type or insertion-depth step also reports
     * SET_FLOWSET_W_End; other negative answers report ERROR_FOR_WRITE.
     */
    private void parseWFlowSettingsData(byte[] data) {
        if (BLECommand.getDeviceResp(data)) {
            if (CommandTypes.SensorMsg == CommandTypes.SET_FLOWSET_W_SetDiameter) {
                this.setFlowSettings(CommandTypes.SET_FLOWSET_W_SetGasType, this.flowSettingBundle);
            } else {
                if (CommandTypes.SensorMsg == CommandTypes.SET_FLOWSET_W_SetGasType) {
                    if (SensorType.SensorType == 2) {
                        this.setFlowSettings(CommandTypes.SET_FLOWSET_W_SetFlowType, this.flowSettingBundle);
                        return;
                    }
                } else if (CommandTypes.SensorMsg == CommandTypes.SET_FLOWSET_W_SetFlowType && SensorType.SensorType == 2) {
                    this.setFlowSettings(CommandTypes.SET_FLOWSET_W_ENABLE_FIXED_INSERTION_DEPTH, this.flowSettingBundle);
                    return;
                }

                if (this.mIUpdateMisc != null) {
                    this.mIUpdateMisc.updateUI(CommandTypes.SET_FLOWSET_W_End);
                }
            }
        } else if (CommandTypes.SensorMsg != CommandTypes.SET_FLOWSET_W_SetFlowType && CommandTypes.SensorMsg != CommandTypes.SET_FLOWSET_W_ENABLE_FIXED_INSERTION_DEPTH) {
            if (this.mIUpdateMisc != null) {
                this.mIUpdateMisc.updateUI(CommandTypes.ERROR_FOR_WRITE);
            }
        } else if (this.mIUpdateMisc != null) {
            this.mIUpdateMisc.updateUI(CommandTypes.SET_FLOWSET_W_End);
        }

    }

    /**
     * Frames longer than 20 bytes are split by writeLongDataToBle; shorter ones go out in one
     * write.
     */
    public void getFlowSettings(int msg) {
        if (!this.mMonitor) {
            CommandTypes.SensorMsg = msg;
            this.setTimeout();
            final byte[] tmp = BLEGetter.getFlowSettings(msg);
            if (tmp.length > 20) {
                this.writeLongDataToBle(tmp);
            } else {
                this.mBluetoothLeService.writeToBle(tmp);
            }
        }

    }

    /**
     * Flow-settings read chain from 49. Type 4 continues 49 to 53, type 2 49, 50, 53, others 49,
     * 51, 53. Then 53, 54, 55, then 56 and 57 (type 2 skips 56), then 58 and 59 for type 2 only,
     * ending at 60. Every step accepts one answer length.
     */
    private void parseFlowSettingsData(byte[] data) {
        if (CommandTypes.SensorMsg == 49) {
            if (data.length == 9) {
                this.mErrorTick = 0;
                BLEParser.parseFlowSettingsData(data);
                if (this.mIUpdateMisc != null) {
                    this.mIUpdateMisc.updateUI(49);
                }

                if (SensorType.SensorType == 4) {
                    this.getFlowSettings(53);
                } else if (SensorType.SensorType == 2) {
                    this.getFlowSettings(50);
                } else {
                    this.getFlowSettings(51);
                }

                return;
            }
        } else if (CommandTypes.SensorMsg != 51 && CommandTypes.SensorMsg != 50) {
            if (CommandTypes.SensorMsg == 53) {
                if (data.length == 9) {
                    this.mErrorTick = 0;
                    BLEParser.parseFlowSettingsData(data);
                    this.getFlowSettings(54);
                    return;
                }
            } else if (CommandTypes.SensorMsg == 54) {
                if (data.length == 9) {
                    this.mErrorTick = 0;
                    BLEParser.parseFlowSettingsData(data);
                    this.getFlowSettings(55);
                    return;
                }
            } else if (CommandTypes.SensorMsg == 55) {
                if (data.length == 10) {
                    this.mErrorTick = 0;
                    BLEParser.parseFlowSettingsData(data);
                    if (this.mIUpdateMisc != null) {
                        this.mIUpdateMisc.updateUI(55);
                    }

                    if (SensorType.SensorType == 2) {
                        this.getFlowSettings(57);
                    } else {
                        this.getFlowSettings(56);
                    }

                    return;
                }
            } else if (CommandTypes.SensorMsg == 56) {
                if (data.length == 13) {
                    this.mErrorTick = 0;
                    BLEParser.parseFlowSettingsData(data);
                    this.getFlowSettings(57);
                    return;
                }
            } else if (CommandTypes.SensorMsg == 57) {
                if (data.length == 9) {
                    this.mErrorTick = 0;
                    BLEParser.parseFlowSettingsData(data);
                    if (SensorType.SensorType != 2) {
                        // Sensors other than type 2 never read 58 and 59, so the flow type, humidity
                        // and FAD values are zeroed rather than kept from an earlier sensor.
                        SensorData.Flow_Settings_Data.FlowType = 0;
                        SensorData.FlowSetting_Params.Humidity = 0.0F;
                        SensorData.FlowSetting_Params.FAD_Humidity = 0.0F;
                        SensorData.FlowSetting_Params.FAD_Temperature = 0.0F;
                        SensorData.FlowSetting_Params.FAD_Pressure = 0.0F;
                        this.getFlowSettings(60);
                    } else {
                        this.getFlowSettings(58);
                    }

                    return;
                }
            } else if (CommandTypes.SensorMsg == 58) {
                if (data.length == 20) {
                    this.mErrorTick = 0;
                    BLEParser.parseFlowSettingsData(data);
                    this.getFlowSettings(59);
                    return;
                }
            } else if (CommandTypes.SensorMsg == 59) {
                if (data.length == 9) {
                    this.mErrorTick = 0;
                    BLEParser.parseFlowSettingsData(data);
                    this.getFlowSettings(60);
                    return;
                }
            } else if (CommandTypes.SensorMsg != 60) {
                // 52 is separate from the chain; it walks the true-gas calibration list. A 10-byte
                // answer records byte 3 as the temperature index and advances
                // FlowSettingTrueGasIndex. It then requests the point count for the next index
                // directly, without arming a timeout.
                if (CommandTypes.SensorMsg == 52) {
                    if (data.length == 10) {
                        SensorData.Flow_Settings_True_CaliGas.FlowSettingTrueGasTempIndex = data[3];
                        SensorData.Flow_Settings_True_CaliGas.FlowSettingTrueGasIndex++;
                        byte[] wdata = BLECommand.ACT_GET_NUM_OF_CALI_POINTS((byte) SensorData.Flow_Settings_True_CaliGas.FlowSettingTrueGasIndex);
                        this.mBluetoothLeService.writeToBle(wdata);
                        return;
                    }

                    // A 9-byte answer saves the index. If byte 3 is 3 or more, the temperature
                    // index is appended to the "&"-separated FlowSettingTrueGas list ("4" plus
                    // index 7 gives "4&7"); the list is saved and the walk restarts from 52.
                    if (data.length == 9) {
                        SpUtil.setFlowSettingTrueGasIndex(SensorData.Flow_Settings_True_CaliGas.FlowSettingTrueGasIndex);
                        if (data[3] >= 3) {
                            if (SensorData.Flow_Settings_True_CaliGas.FlowSettingTrueGas.length() > 0) {
                                SensorData.Flow_Settings_True_CaliGas.FlowSettingTrueGas = SensorData.Flow_Settings_True_CaliGas.FlowSettingTrueGas + "&" + SensorData.Flow_Settings_True_CaliGas.FlowSettingTrueGasTempIndex;
                            } else {
                                SensorData.Flow_Settings_True_CaliGas.FlowSettingTrueGas = "" + SensorData.Flow_Settings_True_CaliGas.FlowSettingTrueGasTempIndex;
                            }

                            SpUtil.setFlowSettingTrueGas(SensorData.Flow_Settings_True_CaliGas.FlowSettingTrueGas);
                            this.doReadMsg(52, true);
                        }

                        if (SensorData.Flow_Settings_True_CaliGas.FlowSettingTrueGasIndex >= 1 && this.mIUpdateMisc != null) {
                            this.mIUpdateMisc.updateUI(52);
                        }

                        return;
                    }
                }

                // Any other 52 answer is ignored without counting an error.
                return;
            } else if (data.length == 13) {
                this.mErrorTick = 0;
                BLEParser.parseFlowSettingsData(data);
                if (!this.mFirstGetMaxFlow) {
                    this.getSysInfo(35);
                } else if (this.mIUpdateMisc != null) {
                    this.mIUpdateMisc.updateUI(60);
                }

                return;
            }
        } else if (data.length == 15 || data.length == 9) {
            this.mErrorTick = 0;
            BLEParser.parseFlowSettingsData(data);
            if (this.mIUpdateMisc != null) {
                this.mIUpdateMisc.updateUI(CommandTypes.SensorMsg);
            }

            this.getFlowSettings(53);
            return;
        }

        if (++this.mErrorTick > 3) {
            if (this.mIUpdateMisc != null) {
                this.mIUpdateMisc.updateUI(CommandTypes.ERROR_FOR_READ);
            }

            this.mErrorTick = 0;
        } else {
            this.getFlowSettings(CommandTypes.SensorMsg);
        }

    }

    private void getSysInfo(int msg) {
        if (!this.mMonitor) {
            CommandTypes.SensorMsg = msg;
            this.setTimeout();
            this.mBluetoothLeService.writeToBle(BLEGetter.getSensorInfo(msg));
        }

    }

    /**
     * System-info reads: 32, 33 and 34 report and move on. 35 reports only when OPT_BOARD_PID is
     * within 32768 to 32776. 36 takes 9 or 13 bytes. 37 reports and ends the chain. Ids outside
     * these return without a retry.
     */
    private void parseSysInfoData(byte[] data) {
        if (CommandTypes.SensorMsg == 32) {
            if (data.length == 9) {
                this.mErrorTick = 0;
                BLEParser.parseSensorInfo(data);
                if (this.mIUpdateMisc != null) {
                    this.mIUpdateMisc.updateUI(32);
                }

                this.getSysInfo(33);
                return;
            }
        } else if (CommandTypes.SensorMsg == 33) {
            if (data.length == 13) {
                this.mErrorTick = 0;
                BLEParser.parseSensorInfo(data);
                if (this.mIUpdateMisc != null) {
                    this.mIUpdateMisc.updateUI(33);
                }

                this.getSysInfo(34);
                return;
            }
        } else if (CommandTypes.SensorMsg == 34) {
            if (data.length == 13) {
                this.mErrorTick = 0;
                BLEParser.parseSensorInfo(data);
                if (this.mIUpdateMisc != null) {
                    this.mIUpdateMisc.updateUI(34);
                }

                this.getSysInfo(35);
                return;
            }
        } else if (CommandTypes.SensorMsg == 35) {
            if (data.length == 9) {
                this.mErrorTick = 0;
                BLEParser.parseSensorInfo(data);
                if (SensorData.FlowSetting_Params.OPT_BOARD_PID >= 32768 && SensorData.FlowSetting_Params.OPT_BOARD_PID <= 32776) {
                    if (this.mIUpdateMisc != null) {
                        this.mIUpdateMisc.updateUI(35);
                    }
                }

                this.getSysInfo(36);
                return;
            }
        } else if (CommandTypes.SensorMsg == 36) {
            if (data.length == 9 || data.length == 13) {
                this.mErrorTick = 0;
                BLEParser.parseSensorInfo(data);
                // During the first pass, 36 sets mFirstGetMaxFlow and starts monitoring.
                // Afterwards it goes on to 37 unless the listener returns true for 36; no other
                // call in the class reads the updateUI result.
                if (!this.mFirstGetMaxFlow) {
                    this.mFirstGetMaxFlow = true;
                    this.doMonitorMessage(true);
                } else if (this.mIUpdateMisc == null || !this.mIUpdateMisc.updateUI(36)) {
                    this.getSysInfo(37);
                }

                return;
            }
        } else {
            if (CommandTypes.SensorMsg != 37) {
                return;
            }

            if (data.length == 9) {
                this.mErrorTick = 0;
                BLEParser.parseSensorInfo(data);
                if (this.mIUpdateMisc != null) {
                    this.mIUpdateMisc.updateUI(37);
                }

                return;
            }
        }

        if (++this.mErrorTick > 3) {
            if (this.mIUpdateMisc != null) {
                this.mIUpdateMisc.updateUI(CommandTypes.ERROR_FOR_READ);
            }

            this.mErrorTick = 0;
        } else {
            this.getSysInfo(CommandTypes.SensorMsg);
        }

    }

    /**
     * Device-id step (request 1). A 9-byte answer lets BLEParser fill mIdentification; each listed
     * id updates the online screen. Any other length takes the shared retry, which repeats the id
     * request.
     */
    private void parseDeviceId(byte[] data) {
        // Cleared before parsing, so no diameter unit from an earlier device remains.
        SensorData.Flow_Settings_Data.DiameterUnit = "";
        if (data.length == 9) {
            this.mErrorTick = 0;
            BLEParser.parseDeviceId(data, this);
            if (this.mIdentification != 4634 && this.mIdentification != 4618 && this.mIdentification != 4619 && this.mIdentification != 4620 && this.mIdentification != 4621) {
                if (this.mIdentification != 4611 && this.mIdentification != 4612 && this.mIdentification != 4613 && this.mIdentification != 4616 && this.mIdentification != 4617) {
                    if (this.mIdentification == 4608 || this.mIdentification == 4609 || this.mIdentification == 4610 || this.mIdentification == 4614 || this.mIdentification == 4615) {
                        this.mIUpdateOnlineData.updateUI(4);
                    }
                } else {
                    this.mIUpdateOnlineData.updateUI(4);
                }
            } else {
                this.mIUpdateOnlineData.updateUI(4);
            }

            // Sensor type 6 continues with pressure functions (2) then temperature (3). Types in
            // sSuportTemp1 or sSuportTemp2 go to temperature. The rest go straight to device info
            // (4).
            if (SensorType.SensorType == 6) {
                this.get418PressureFuncs(2);
            } else if (!SensorType.sSuportTemp2.contains(SensorType.SensorType) && !SensorType.sSuportTemp1.contains(SensorType.SensorType)) {
                this.getDeviceInfo();
            } else {
                this.get418TempFuncs(3);
            }

        } else {
            if (++this.mErrorTick > 3) {
                if (this.mIUpdateMisc != null) {
                    this.mIUpdateMisc.updateUI(CommandTypes.ERROR_FOR_READ);
                }

                this.mErrorTick = 0;
            } else {
                this.getSensorDeviceId();
            }

        }
    }

    /**
     * Startup getter pattern: writes only with a usable link and monitoring enabled, arming the
     * timeout before storing the id and writing.
     */
    private void get418TempFuncs(int msg) {
        if (this.isBLERWEnable() && this.mMonitor) {
            this.setTimeout();
            CommandTypes.SensorMsg = msg;
            this.mBluetoothLeService.writeToBle(BLEGetter.GET_TEMP_FUNCS(msg));
        }

    }

    /**
     * A null argument comes from the timeout handler: the temperature monitor is switched off and
     * startup continues with device info. Accepted answers are 6 or 9 bytes; other lengths are
     * ignored.
     */
    private void parse418TempFuncs(byte[] data) {
        if (CommandTypes.SensorMsg == 3) {
            if (data == null) {
                SensorData.MONITOR_DATA.ShowTempMonitor = false;
                this.mIUpdateOnlineData.updateUI(4);
                this.getDeviceInfo();
            } else if (data.length == 6 || data.length == 9) {
                this.mErrorTick = 0;
                BLEParser.parseTemp(data);
                this.mIUpdateOnlineData.updateUI(4);
                this.getDeviceInfo();
            }
        }

    }

    private void get418PressureFuncs(int msg) {
        if (this.isBLERWEnable() && this.mMonitor) {
            this.setTimeout();
            CommandTypes.SensorMsg = msg;
            this.mBluetoothLeService.writeToBle(BLEGetter.GET_PRESSURE_FUNCS(msg));
        }

    }

    /**
     * Only a 6-byte answer to request 2 is used; it then asks for the temperature functions.
     */
    private void parse418PressureFuncs(byte[] data) {
        if (CommandTypes.SensorMsg == 2 && data.length == 6) {
            this.mErrorTick = 0;
            BLEParser.parsePressure(data);
            this.get418TempFuncs(3);
        }

    }

    /**
     * Device-info step (request 4). With mCheckDevice 0, a 13-byte answer is parsed. Ids 13424 and
     * 13440 with no device name yet also request the inline type, which reuses id 4 so its answer
     * returns here. Otherwise monitoring starts. With mCheckDevice 1, a 9-byte answer is expected.
     */
    private void parseDeviceInfo(byte[] data) {
        if (this.mCheckDevice == 0) {
            if (data.length == 13) {
                this.mErrorTick = 0;
                BLEParser.parseDeviceInfo(data, this);
                if (this.mIdentification != 13424 && this.mIdentification != 13440) {
                    this.mIUpdateOnlineData.updateUI(4);
                    this.doMonitorMessage(true);
                    return;
                }

                // The inline-type request is sent only while DeviceName is still empty; once a
                // name is known, monitoring starts directly.
                if (SensorData.MONITOR_DATA.DeviceName.length() == 0) {
                    this.getInlineType();
                    return;
                }

                this.doMonitorMessage(true);
                return;
            }
        } else if (this.mCheckDevice == 1 && data.length == 9) {
            BLEParser.parseDeviceInfo(data, this);
            this.mIUpdateOnlineData.updateUI(4);
            this.mErrorTick = 0;
            this.doMonitorMessage(true);
            return;
        }

        // Retries repeat the request that matches mCheckDevice: device info for 0, inline type
        // otherwise.
        if (++this.mErrorTick > 3) {
            if (this.mIUpdateMisc != null) {
                this.mIUpdateMisc.updateUI(CommandTypes.ERROR_FOR_READ);
            }

            this.mErrorTick = 0;
        } else if (this.mCheckDevice == 0) {
            this.getDeviceInfo();
        } else {
            this.getInlineType();
        }

    }

    /**
     * Monitor round: 5, 6, 7, optional 8, 9, then 10 and 14 for type 2, then 11. After that come
     * 15/16 for type 6, 16 for type 4, or 12 and 13 otherwise. The last step posts message 31
     * after MonitorInterval to start the next round. Most steps continue even on a wrong length,
     * so one bad answer does not stop the loop.
     */
    private void parseMonitor(byte[] data) {
        if (CommandTypes.SensorMsg == 5) {
            BLEParser.parseMonitor(data);
            this.getMonitor(6);
        } else if (CommandTypes.SensorMsg == 6) {
            if (data.length == 9) {
                BLEParser.parseMonitor(data);
            }

            this.getMonitor(7);
        } else {
            if (CommandTypes.SensorMsg == 7) {
                if (data.length == 9) {
                    SensorData.SYS_INFO_DATA.BDIRECTION = data[3];
                }

                if (SensorData.SYS_INFO_DATA.BDIRECTION == 1 && SensorType.supportBiDirection()) {
                    this.getMonitor(8);
                } else {
                    this.getMonitor(9);
                }
            } else if (CommandTypes.SensorMsg == 8) {
                if (data.length == 9) {
                    // Bit 1 of byte 4 becomes a 0/1 status: 0x06 & 2 = 2, stored as 1; 0x04 & 2 =
                    // 0. The round continues to 9 only after a 9-byte answer.
                    int status = data[4] & 2;
                    if (status > 0) {
                        status = 1;
                    }
                    SensorData.SYS_INFO_DATA.SENSOR_STATUS = status;
                    this.getMonitor(9);
                }
            } else if (CommandTypes.SensorMsg == 9) {
                // For type 2, a 9-byte answer to 9 is read as a direction byte instead; direction
                // 1 goes back to step 8.
                if (SensorType.SensorType != 2 || data.length != 9) {
                    // Notifies the online screen once (update 7) when the direction is 0.
                    if (!this.mCheckBiDirection && SensorData.SYS_INFO_DATA.BDIRECTION == 0) {
                        this.mCheckBiDirection = true;
                        this.mIUpdateOnlineData.updateUI(7);
                    }

                    if (data.length == 12) {
                        // The first 12-byte answer to 9 hides the "Waiting..." dialog shown in
                        // onCreate.
                        if (this.mProgressDlg.isShowing()) {
                            this.mProgressDlg.hide();
                        }

                        BLEParser.parseMonitor(data);
                        this.mIUpdateOnlineData.updateUI(9);
                        if (this.mIUpdateMisc != null) {
                            this.mIUpdateMisc.updateUI(9);
                        }
                    }

                    if (SensorType.SensorType == 2) {
                        this.getMonitor(10);
                    } else {
                        this.getMonitor(11);
                    }
                } else {
                    SensorData.SYS_INFO_DATA.BDIRECTION = data[3];
                    if (SensorData.SYS_INFO_DATA.BDIRECTION == 1) {
                        this.getMonitor(8);
                    }
                }
            } else if (CommandTypes.SensorMsg == 10) {
                if (data.length == 12) {
                    BLEParser.parseMonitor(data);
                    this.mIUpdateOnlineData.updateUI(10);
                }

                this.getMonitor(14);
            } else if (CommandTypes.SensorMsg == 14) {
                if (data.length == 12) {
                    BLEParser.parseMonitor(data);
                    this.mIUpdateOnlineData.updateUI(14);
                    if (this.mIUpdateMisc != null) {
                        this.mIUpdateMisc.updateUI(14);
                    }
                }

                this.getMonitor(11);
            } else if (CommandTypes.SensorMsg == 11) {
                if (data.length == 12) {
                    BLEParser.parseMonitor(data);
                    this.mIUpdateOnlineData.updateUI(11);
                }

                // Tail of the round by sensor type. 15 and 16 are read only when
                // Show418PressureMonitor or ShowTempMonitor is set; otherwise the next round is
                // scheduled.
                if (SensorType.SensorType == 6) {
                    if (SensorData.MONITOR_DATA.Show418PressureMonitor) {
                        this.getMonitor(15);
                    } else if (SensorData.MONITOR_DATA.ShowTempMonitor) {
                        this.getMonitor(16);
                    } else if (!this.mHandler.hasMessages(31)) {
                        this.mHandler.sendEmptyMessageDelayed(31, MonitorInterval);
                    }
                } else if (SensorType.SensorType == 4) {
                    if (SensorData.MONITOR_DATA.ShowTempMonitor) {
                        this.getMonitor(16);
                    } else if (!this.mHandler.hasMessages(31)) {
                        this.mHandler.sendEmptyMessageDelayed(31, MonitorInterval);
                    }
                } else if (SensorData.SYS_INFO_DATA.BDIRECTION == 1 && SensorType.supportBiDirection()) {
                    this.getMonitor(12);
                } else {
                    this.getMonitor(13);
                }
            } else if (CommandTypes.SensorMsg == 15) {
                if (data.length == 12) {
                    BLEParser.parseMonitor(data);
                    this.mIUpdateOnlineData.updateUI(15);
                    if (SensorData.MONITOR_DATA.ShowTempMonitor) {
                        this.getMonitor(16);
                    } else if (!this.mHandler.hasMessages(31)) {
                        this.mHandler.sendEmptyMessageDelayed(31, MonitorInterval);
                    }
                }
            } else if (CommandTypes.SensorMsg == 16) {
                if (data.length == 12) {
                    BLEParser.parseMonitor(data);
                    this.mIUpdateOnlineData.updateUI(16);
                    if (!this.mHandler.hasMessages(31)) {
                        this.mHandler.sendEmptyMessageDelayed(31, MonitorInterval);
                    }
                }
            } else if (CommandTypes.SensorMsg == 12) {
                if (data.length == 12) {
                    BLEParser.parseMonitor(data);
                    this.mIUpdateOnlineData.updateUI(12);
                }

                if (SensorType.supportBiDirection()) {
                    this.getMonitor(13);
                } else if (!this.mHandler.hasMessages(31)) {
                    this.mHandler.sendEmptyMessageDelayed(31, MonitorInterval);
                }
            } else if (CommandTypes.SensorMsg == 13) {
                if (data.length == 12) {
                    BLEParser.parseMonitor(data);
                    this.mIUpdateOnlineData.updateUI(13);
                }

                if (!this.mHandler.hasMessages(31)) {
                    this.mHandler.sendEmptyMessageDelayed(31, MonitorInterval);
                }
            }

        }
    }

    /**
     * Writes the id request only if switchBT(true) returns true. The timeout is armed either way,
     * so a refusal is handled by BLE_TIMEOUT, which moves on to device info.
     */
    private void getSensorDeviceId() {
        if (this.isBLERWEnable() && this.mMonitor) {
            this.setTimeout();
            CommandTypes.SensorMsg = 1;
            if (this.mBluetoothLeService.switchBT(true)) {
                this.mBluetoothLeService.writeToBle(BLEGetter.getDeviceId());
            }
        }

    }

    private void getDeviceInfo() {
        if (this.isBLERWEnable() && this.mMonitor) {
            this.setTimeout();
            CommandTypes.SensorMsg = 4;
            this.mBluetoothLeService.writeToBle(BLEGetter.getDeviceInfo());
        }

    }

    /**
     * Unlike the other startup getters, it checks neither the link nor mMonitor. It reuses id 4,
     * so the answer reaches parseDeviceInfo.
     */
    private void getInlineType() {
        this.setTimeout();
        CommandTypes.SensorMsg = 4;
        this.mBluetoothLeService.writeToBle(BLEGetter.getInlineType());
    }

    /**
     * Marks the pending request as a read, arms the timeout, and waits 150 ms on the calling
     * thread. It writes only when switchBT(true) allows it.
     */
    private void getMonitor(int msg) {
        this.mIsRead = true;
        if (this.isBLERWEnable() && this.mMonitor) {
            this.setTimeout();
            this.sleep(150L);
            CommandTypes.SensorMsg = msg;
            if (this.mBluetoothLeService.switchBT(true)) {
                this.mBluetoothLeService.writeToBle(BLEGetter.getMonitor(msg));
            }
        }

    }

    /**
     * Re-reads the three tab labels from resources and lets the adapter refresh its pages after a
     * language change.
     */
    public void changeLanguageDisplay() {
        mRbOnline.setText(getResources().getString(R.string.activity_main_online));
        mRbSettings.setText(getResources().getString(R.string.activity_main_settings));
        mRbSystem.setText(getResources().getString(R.string.activity_main_system));
        mAdapter.changeLanguageDisplay();
    }

    /**
     * Registers this activity in MyApplication.MAINACTIVITY, binds the views, and starts the
     * service binding. Shows a progress dialog that the first 12-byte answer to monitor step 9
     * hides. SpUtil.setBLEList(true) is undone in onDestroy.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        MyApplication.MAINACTIVITY = this;
        this.initView();
        this.initData();
        mProgressDlg = createProgressDialog("Waiting...");
        mProgressDlg.show();

        SpUtil.setBLEList(true);
    }

    /**
     * BIND_AUTO_CREATE starts BluetoothLeService if needed; connecting continues in
     * mServiceConnection. The saved true-gas index and list are restored, so request 52 extends
     * them.
     */
    private void initData() {
        this.mDeviceAddress = SpUtil.getDeviceAddress();
        Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
        this.bindService(gattServiceIntent, this.mServiceConnection, Context.BIND_AUTO_CREATE);
        this.registerReceiver(this.mBLEStateReceiver, makeGattUpdateIntentFilter());
        SensorData.Flow_Settings_True_CaliGas.FlowSettingTrueGasIndex = SpUtil.getFlowSettingTrueGasIndex();
        SensorData.Flow_Settings_True_CaliGas.FlowSettingTrueGas = SpUtil.getFlowSettingTrueGas();
    }

    /**
     * Keeps the pager and the radio tabs in step: settling on a page checks its button, and
     * checking a button selects its page.
     */
    private void initView() {
        this.mAdapter = new MainPagerAdapter(this.getSupportFragmentManager());
        this.mViewPager.setAdapter(this.mAdapter);
        this.mViewPager.setCurrentItem(0);
        this.mRbOnline.setChecked(true);
        this.mViewPager.setOffscreenPageLimit(2);
        this.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
            }

            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    switch (MainActivity.this.mViewPager.getCurrentItem()) {
                        case 0:
                            MainActivity.this.mRbOnline.setChecked(true);
                            break;
                        case 1:
                            MainActivity.this.mRbSettings.setChecked(true);
                            break;
                        case 2:
                            MainActivity.this.mRbSystem.setChecked(true);
                    }
                }

            }
        });
        this.mRp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_online:
                        MainActivity.this.mViewPager.setCurrentItem(0);
                        break;
                    case R.id.rb_settings:
                        MainActivity.this.mViewPager.setCurrentItem(1);
                        break;
                    case R.id.rb_system:
                        MainActivity.this.mViewPager.setCurrentItem(2);
                }

            }
        });
    }

    /**
     * Teardown order: mReturn is set so onClose stays quiet, monitoring stops, and queued handler
     * messages are dropped. The service is then disconnected and closed with a 2 s pause after
     * each call. Finally the shared request id is reset and the receiver, binding and threads are
     * released.
     */
    protected void onDestroy() {
        mReturn = true;
        this.doMonitorMessage(false);
        this.mHandler.removeCallbacksAndMessages(null);
        this.mBluetoothLeService.disconnect();
        this.sleep(2000L);
        this.mBluetoothLeService.close();
        this.sleep(2000L);
        CommandTypes.SensorMsg = 0;
        this.unregisterReceiver(this.mBLEStateReceiver);
        this.unbindService(this.mServiceConnection);
        SpUtil.setBLEList(false);
        SensorType.reset();
        this.mThreadPools.shutdown();
        super.onDestroy();
    }

    /**
     * Entry point for writes. Without a usable link, BLE_TIMEOUT is posted at once and handled
     * according to mOverTime. Otherwise the request is marked as a write and the timeout is armed.
     * Only the first step of each chain is started here; later steps are sent from the answer
     * handlers.
     */
    public void doWriteMsg(Message m) {
        if (!this.isBLERWEnable()) {
            this.mHandler.sendEmptyMessage(CommandTypes.BLE_TIMEOUT);
        } else {
            this.mIsRead = false;
            this.setTimeout();
            // Logger ids 1029/1030 and user-calibration ids 1050 to 1054 are passed through as
            // given; every other branch accepts one id.
            if (m.what == CommandTypes.SET_FLOWSET_W_SetDiameter) this.setFlowSettings(m.what, m.getData());
            else if (m.what == CommandTypes.SET_FLOWUNITS_W_SetFlowUnits) this.setFlowUnits(m.what, m.getData());
            else if (m.what == CommandTypes.SET_PRESSUREUNITS_W_SetPressureUnits) this.setPressureUnits(m.what, m.getData());
            else if (m.what == CommandTypes.SET_CONSUMPTIONUNITS_W_SetConmUnits) this.setConsumptionUnits(m.what, m.getData());
            else if (m.what == CommandTypes.SET_OTHERUNITS_W_SetOtherUnits) this.setOtherUnits(m.what, m.getData());
            else if (m.what == CommandTypes.SET_REFERENCECONDICTIONS_W_SethPa) this.setRefCondictions(m.what, m.getData());
            else if (m.what == CommandTypes.SET_FACTORYSETTINGS_W_SetFilterGrade) this.setFacSettings(m.what, m.getData());
            else if (m.what == CommandTypes.SET_OUTPUTMODBUS_W_All) this.setOutputModBus(m.what, null);
            else if (m.what == CommandTypes.SET_OUTPUTMBUS_W_All) this.setOutputMBus(m.what, null);
            else if (m.what == CommandTypes.SET_W_OUTPUTANALOG_SetScaling) this.setOutputAnalog(m.what, m.getData());
            else if (m.what == CommandTypes.SET_FLOWSET_W_Consumption) this.setConsumption(m.what, m.getData());
            else if (m.what == CommandTypes.SET_W_OUTPUTANALOG_PulsSetting) this.setPulsSetting(m.what, m.getData());
            else if (m.what == CommandTypes.ZEROPRESURE_CALIBRATION_SetOffsetPressureS430_SDIREMOTE) this.SetOffsetPressureS430(m.what, m.getData());
            else if (m.what == 1029 || m.what == 1030) this.setLogger(m.what, m.getData());
            else if (m.what >= 1050 && m.what <= 1054) this.setUserCali(m.what, m.getData());
        }
    }

    /**
     * Keeps a single pending timeout: any queued BLE_TIMEOUT is removed before a new one is posted
     * WaitTimeout ms ahead, so only the latest request is timed.
     */
    private void setTimeout() {
        mOverTime = true;
        this.mHandler.removeMessages(CommandTypes.BLE_TIMEOUT);
        this.mHandler.sendEmptyMessageDelayed(CommandTypes.BLE_TIMEOUT, WaitTimeout);
    }

    /**
     * Entry point for reads. Without a usable link, it posts BLE_TIMEOUT with mOverTime set.
     * Otherwise a pool thread waits 160 ms and calls the matching getter. With reset true the
     * chain starts at msg; with reset false the pending CommandTypes.SensorMsg is repeated, which
     * is how timeouts retry.
     */
    public void doReadMsg(final int msg, final boolean reset) {
        if (!this.isBLERWEnable()) {
            mOverTime = true;
            this.mHandler.sendEmptyMessage(CommandTypes.BLE_TIMEOUT);
        } else {
            this.mThreadPools.execute(new Runnable() {
                public void run() {
                    MainActivity.this.sleep(160L);
                    MainActivity.this.mIsRead = true;
                    // Each range test holds an inner if/else on reset, and the next else binds to
                    // the range test, so the branches work as one else-if chain. Unit,
                    // zero-calibration, offset, logger and user-calibration reads ignore reset.
                    // The logger starts only from 1025 or 1027.
                    if (msg >= 49 && msg <= 60) if (reset)
                        MainActivity.this.getFlowSettings(msg);
                    else MainActivity.this.getFlowSettings(CommandTypes.SensorMsg);
                    else if (msg >= 32 && msg <= 37)
                        if (reset) MainActivity.this.getSysInfo(msg);
                        else MainActivity.this.getSysInfo(CommandTypes.SensorMsg);
                    else if (msg == CommandTypes.SET_CONSUMPTIONUNITS_R_GetConmUnits) MainActivity.this.getConsumptionUnits(msg);
                    else if (msg == CommandTypes.SET_OTHERUNITS_R_GetOtherUnits) MainActivity.this.getOtherUnits(msg);
                    else if (msg >= 177 && msg <= 179)
                        if (reset) MainActivity.this.getRefSettings(msg);
                        else MainActivity.this.getRefSettings(CommandTypes.SensorMsg);
                    else if (msg >= 209 && msg <= 212)
                        if (reset) MainActivity.this.getFacSettings(msg);
                        else MainActivity.this.getFacSettings(CommandTypes.SensorMsg);
                    else if (msg >= 241 && msg <= 245)
                        if (reset) MainActivity.this.getOutSettings(msg);
                        else MainActivity.this.getOutSettings(CommandTypes.SensorMsg);
                    else if (msg == CommandTypes.SET_ZERO_CALIBRATION) MainActivity.this.setZeroCalibration();
                    else if (msg == CommandTypes.ZEROPRESURE_CALIBRATION_GetOffsetPressureS430_SDIREMOTE || msg == CommandTypes.ZEROPRESURE_CALIBRATION_GetOffsetPressureS430) MainActivity.this.GetOffsetPressureS430(msg);
                    else if (msg == 1025 || msg == 1027) MainActivity.this.GetLogger(msg);
                    else if (msg >= 1040 && msg <= 1045) MainActivity.this.GetUserCalis(msg);
                }
            });
        }
    }

    /**
     * Logger read steps. parseGetLoggerData chains them in the order 1025, 1026, 1028, 1027.
     */
    private void GetLogger(int msg) {
        if (!this.mMonitor) {
            CommandTypes.SensorMsg = msg;
            this.setTimeout();
            byte[] data = null;
            if (msg == 1025) {
                data = BLECommand.ACT_GET_LOG_EN();
            } else if (msg == 1026) {
                data = BLECommand.ACT_GET_START_END_TIME();
            } else if (msg == 1028) {
                data = BLECommand.ACT_GET_LOG_EN_SmapleRate();
            } else if (msg == 1027) {
                data = BLECommand.ACT_GET_LOG_EN_NumberOfSmaple();
            }
            mBluetoothLeService.writeToBle(data);
        }

    }

    /**
     * Each step needs its own length and byte 2 equal to 62. The next request goes out before the
     * listener update. Failures are only counted: there is no repeat, and the fourth bad answer
     * reports ERROR_FOR_READ.
     */
    private void parseGetLoggerData(byte[] data) {
        if (CommandTypes.SensorMsg == 1025) {
            if (data.length == 6 && data[2] == 62) {
                BLEParser.parseLogger(data);
                this.GetLogger(1026);
                if (this.mIUpdateMisc != null) {
                    this.mIUpdateMisc.updateUI(1025);
                }

                return;
            }
        } else if (CommandTypes.SensorMsg == 1026) {
            if (data.length == 13 && data[2] == 62) {
                BLEParser.parseLogger(data);
                this.GetLogger(1028);
                if (this.mIUpdateMisc != null) {
                    this.mIUpdateMisc.updateUI(1026);
                }

                return;
            }
        } else if (CommandTypes.SensorMsg == 1027) {
            if (data.length == 9 && data[2] == 62) {
                BLEParser.parseLogger(data);
                if (this.mIUpdateMisc != null) {
                    this.mIUpdateMisc.updateUI(1027);
                }

                return;
            }
        } else if (CommandTypes.SensorMsg == 1028 && data.length == 9 && data[2] == 62) {
            BLEParser.parseLogger(data);
            this.GetLogger(1027);
            if (this.mIUpdateMisc != null) {
                this.mIUpdateMisc.updateUI(1028);
            }

            return;
        }

        if (++this.mErrorTick > 3) {
            if (this.mIUpdateMisc != null) {
                this.mIUpdateMisc.updateUI(CommandTypes.ERROR_FOR_READ);
            }
            this.mErrorTick = 0;
        }

    }

    /**
     * Logger writes, only while monitoring is paused: 1030 sends the sample rate in seconds, 1029
     * the enable flag cast to a byte. doWriteMsg has already armed the timeout.
     */
    private void setLogger(int msg, Bundle values) {
        if (!this.mMonitor) {
            CommandTypes.SensorMsg = msg;
            byte[] data = null;
            if (msg == 1030) {
                data = BLECommand.ACT_SET_LOG_EN_SmapleRate(values.getInt("seconds"));
            } else if (msg == 1029) {
                data = BLECommand.ACT_SET_LOG_EN((byte) values.getInt("flag"));
            }

            this.mBluetoothLeService.writeToBle(data);
        }

    }

    /**
     * 1030 expects 9 bytes and 1029 expects 5 bytes, both with byte 2 equal to 62. Any other
     * answer reports ERROR_FOR_WRITE.
     */
    private void parseSetLoggerData(byte[] data) {
        if (CommandTypes.SensorMsg == 1030) {
            if (data.length == 9 && data[2] == 62) {
                if (this.mIUpdateMisc != null) {
                    this.mIUpdateMisc.updateUI(1030);
                }

                return;
            }
        } else if (CommandTypes.SensorMsg == 1029 && data.length == 5 && data[2] == 62) {
            if (this.mIUpdateMisc != null) {
                this.mIUpdateMisc.updateUI(1029);
            }

            return;
        }

        if (this.mIUpdateMisc != null) {
            this.mIUpdateMisc.updateUI(CommandTypes.ERROR_FOR_WRITE);
        }

    }

    /**
     * User-calibration read steps. 1044 and 1045 pass SensorData.UserCali.NumOfPoints; in the
     * chain they come after 1043.
     */
    private void GetUserCalis(int msg) {
        if (!this.mMonitor) {
            CommandTypes.SensorMsg = msg;
            this.setTimeout();
            byte[] data = null;
            if (msg == 1040) {
                data = BLECommand.ACT_GET_USER_CALI_EN();
            } else if (msg == 1041) {
                data = BLECommand.ACT_GET_VELO2FLOW_COEFF();
            } else if (msg == 1042) {
                data = BLECommand.ACT_GET_FACTORY_VELO();
            } else if (msg == 1043) {
                data = BLECommand.ACT_GET_NUM_OF_CALI_POINTS();
            } else if (msg == 1044) {
                data = BLECommand.ACT_GET_CALI_POINTS(SensorData.UserCali.NumOfPoints);
            } else if (msg == 1045) {
                data = BLECommand.ACT_GET_VOLTAGE_DIVISION(SensorData.UserCali.NumOfPoints);
            }

            this.mBluetoothLeService.writeToBle(data);
        }

    }

    /**
     * Chain: 1040, then 1041 only while no points are held, then 1043, 1044 and 1045; 1042 is read
     * only on request. 1040 and 1043 report to the listener; 1041 does not.
     */
    private void parseUserCaliData(byte[] data) {
        if (CommandTypes.SensorMsg == 1040) {

            if (data.length == 9 && data[2] == 62) {
                BLEParser.parseUserCali(data);
                if (SensorData.UserCali.Points.size() == 0) {

                    this.GetUserCalis(1041);

                }

                if (this.mIUpdateMisc != null) {
                    this.mIUpdateMisc.updateUI(1040);
                }

                return;
            }
        } else if (CommandTypes.SensorMsg == 1041) {
            if (data.length == 9 && data[2] == 62) {
                BLEParser.parseUserCali(data);
                this.GetUserCalis(1043);

                return;
            }
        } else if (CommandTypes.SensorMsg == 1042) {
            if (data.length == 9 && data[2] == 62) {
                BLEParser.parseUserCali(data);
                if (this.mIUpdateMisc != null) {
                    this.mIUpdateMisc.updateUI(1042);
                }

                return;
            }
        } else if (CommandTypes.SensorMsg == 1043) {
            if (data.length == 9 && data[2] == 62) {
                BLEParser.parseUserCali(data);
                if (this.mIUpdateMisc != null) {
                    this.mIUpdateMisc.updateUI(1043);
                }

                this.GetUserCalis(1044);
                return;
            }
        } else if (CommandTypes.SensorMsg == 1044 || CommandTypes.SensorMsg == 1045) {

            // the first packet carries the total length of a possibly split answer
            if (data.length > 3 && data[2] == 62 && mDataLen == 0) {
                // The announced length is byte 1 of the first packet; 20 or less means the whole
                // answer fits in this one packet.
                mDataLen = data[1];
                mDataPos = 0;
            }

            if (mDataLen <= 20) {

                BLEParser.parseUserCali(data);
                mDataLen = 0;
                if (CommandTypes.SensorMsg == 1044) {

                    this.GetUserCalis(1045);

                } else {
                    if (mIUpdateMisc != null) {
                        mIUpdateMisc.updateUI(1045);
                    }
                }
                return;

            } else {
                // Longer answers are copied packet by packet into mBuffer. The answer counts as
                // complete when a packet ends in a 0 byte and more than 20 bytes are collected.
                // For example, with 33 announced, packets of 20 and 13 bytes reach position 33 and
                // are parsed if the last byte is 0.
                if (mBuffer == null) {

                    mBuffer = new byte[mDataLen];
                }
                if (data.length == 0 || mDataPos < 0 || mDataPos + data.length > mBuffer.length) {
                    // fragments do not fit the announced length: drop the partial answer
                    mDataLen = 0;
                    mDataPos = 0;
                    mBuffer = null;
                } else {
                    System.arraycopy(data, 0, mBuffer, mDataPos, data.length);

                    mDataPos += data.length;
                    if (data[data.length - 1] == 0 && mDataPos > 20) {

                        BLEParser.parseUserCali(mBuffer);

                        mDataLen = 0;
                        mBuffer = null;
                        if (CommandTypes.SensorMsg == 1044) {
                            GetUserCalis(1045);
                        } else {
                            if (mIUpdateMisc != null) {
                                mIUpdateMisc.updateUI(1045);
                            }
                        }
                    }
                    return;
                }

            }
        }

        // Same counting as the logger: no repeat, and ERROR_FOR_READ after four failures. Dropped
        // fragments count as one.
        if (++this.mErrorTick > 3) {
            if (this.mIUpdateMisc != null) {
                this.mIUpdateMisc.updateUI(CommandTypes.ERROR_FOR_READ);
            }
            this.mErrorTick = 0;
        }

    }

    /**
     * User-calibration writes, only while monitoring is paused. 1050 sends the enable flag, 1051
     * the point count, 1052 the points, and 1054 the voltage division. 1053 sends the A0 and A1
     * lists with a count one below the points (5 points give 4). The last three go out in 20-byte
     * packets.
     */
    private void setUserCali(int msg, Bundle values) {
        if (!this.mMonitor) {
            CommandTypes.SensorMsg = msg;
            byte[] data = null;
            if (msg == 1050) {
                data = BLECommand.ACT_SET_USER_CALI_EN((byte) values.getInt("flag"));
            } else if (msg == 1051) {
                data = BLECommand.ACT_SET_NUM_OF_CALI_POINTS(SensorData.UserCali.NumOfPoints);
            } else {
                SensorData.Point[] points;
                int num;
                if (msg == 1052) {
                    num = SensorData.UserCali.NumOfPoints;
                    points = SensorData.UserCali.Points.toArray(new SensorData.Point[0]);
                    data = BLECommand.ACT_SET_CALI_POINTS(num, points);
                    this.writeLongDataToBle(data);
                    return;
                }

                if (msg == 1054) {
                    num = SensorData.UserCali.NumOfPoints;
                    points = SensorData.UserCali.Points.toArray(new SensorData.Point[0]);
                    data = BLECommand.ACT_SET_VOLTAGE_DIVISION(num, points);
                    this.writeLongDataToBle(data);
                    return;
                }

                if (msg == 1053) {
                    num = SensorData.UserCali.NumOfPoints - 1;
                    Float[] A0 = SensorData.UserCali.A0.toArray(new Float[0]);
                    Float[] A1 = SensorData.UserCali.A1.toArray(new Float[0]);
                    data = BLECommand.ACT_SET_CALI_COEFF(num, A0, A1);
                    this.writeLongDataToBle(data);
                    return;
                }
            }

            this.mBluetoothLeService.writeToBle(data);
        }

    }

    /**
     * 1050 needs a 9-byte answer; the other ids need only byte 2 equal to 62, and 1052 and 1054
     * report their own id. Any other answer reports ERROR_FOR_WRITE.
     */
    private void parseSetUserCaliData(byte[] data) {
        if (CommandTypes.SensorMsg == 1050) {
            if (data.length == 9 && data[2] == 62) {
                if (this.mIUpdateMisc != null) {
                    this.mIUpdateMisc.updateUI(1050);
                }

                return;
            }
        } else if (CommandTypes.SensorMsg == 1051) {
            if (data[2] == 62) {
                if (this.mIUpdateMisc != null) {
                    this.mIUpdateMisc.updateUI(1051);
                }

                return;
            }
        } else if (CommandTypes.SensorMsg != 1052 && CommandTypes.SensorMsg != 1054) {
            if (CommandTypes.SensorMsg == 1053 && data[2] == 62) {
                if (this.mIUpdateMisc != null) {
                    this.mIUpdateMisc.updateUI(1053);
                }

                return;
            }
        } else if (data[2] == 62) {
            if (this.mIUpdateMisc != null) {
                this.mIUpdateMisc.updateUI(CommandTypes.SensorMsg);
            }

            return;
        }

        if (this.mIUpdateMisc != null) {
            this.mIUpdateMisc.updateUI(CommandTypes.ERROR_FOR_WRITE);
        }

    }

    /**
     * Offset reads take two steps: SDIRemote under the _SDIREMOTE id, then the offset query.
     */
    private void GetOffsetPressureS430(int msg) {
        if (!this.mMonitor) {
            CommandTypes.SensorMsg = msg;
            this.setTimeout();
            byte[] data = null;
            if (msg == CommandTypes.ZEROPRESURE_CALIBRATION_GetOffsetPressureS430_SDIREMOTE) {
                data = BLECommand.SDIRemote();
            } else if (msg == CommandTypes.ZEROPRESURE_CALIBRATION_GetOffsetPressureS430) {
                data = BLECommand.SDIGetOffsetPressureS430();
            }

            this.mBluetoothLeService.writeToBle(data);
        }

    }

    /**
     * The first step needs a 6-byte answer with byte 3 equal to 0, the second a 13-byte answer.
     * Failures repeat the pending step up to three times, then report ERROR_FOR_READ.
     */
    private void parseZeroPressureCalibrationData(byte[] data) {
        if (CommandTypes.SensorMsg == CommandTypes.ZEROPRESURE_CALIBRATION_GetOffsetPressureS430_SDIREMOTE) {
            if (data.length == 6 && data[3] == 0) {
                this.GetOffsetPressureS430(CommandTypes.ZEROPRESURE_CALIBRATION_GetOffsetPressureS430);
                return;
            }
        } else if (CommandTypes.SensorMsg == CommandTypes.ZEROPRESURE_CALIBRATION_GetOffsetPressureS430 && data.length == 13) {
            BLEParser.parseGetOffsetPressureS430(data);
            if (this.mIUpdateMisc != null) {
                this.mIUpdateMisc.updateUI(CommandTypes.ZEROPRESURE_CALIBRATION_GetOffsetPressureS430);
            }

            return;
        }

        if (++this.mErrorTick > 3) {
            if (this.mIUpdateMisc != null) {
                this.mIUpdateMisc.updateUI(CommandTypes.ERROR_FOR_READ);
            }

            this.mErrorTick = 0;
        } else {
            this.GetOffsetPressureS430(CommandTypes.SensorMsg);
        }

    }

    /**
     * Offset writes, only while monitoring is paused. The _SDIREMOTE step keeps the bundle and
     * sends SDIRemote. The next step sends "pressoffset" from the stored bundle. 775 sends
     * SDIRestart.
     */
    private void SetOffsetPressureS430(int msg, Bundle values) {
        if (!this.mMonitor) {
            CommandTypes.SensorMsg = msg;
            byte[] data = null;
            if (msg == CommandTypes.ZEROPRESURE_CALIBRATION_SetOffsetPressureS430_SDIREMOTE) {
                this.zeroPressureBundle = values;
                data = BLECommand.SDIRemote();
            } else if (msg == CommandTypes.ZEROPRESURE_CALIBRATION_SetOffsetPressureS430) {
                data = BLECommand.SDISetOffsetPressureS430(this.zeroPressureBundle.getFloat("pressoffset"));
            } else if (msg == 775) {
                data = BLECommand.SDIRestart();
            }

            this.mBluetoothLeService.writeToBle(data);
        }

    }

    /**
     * Advances only on 6-byte answers with byte 3 equal to 0. On the second ack it sends the
     * restart and reports 775. Other answers are not reported.
     */
    private void parseSetZeroPressureCalibrationData(byte[] data) {
        if (CommandTypes.SensorMsg == CommandTypes.ZEROPRESURE_CALIBRATION_SetOffsetPressureS430_SDIREMOTE) {
            if (data.length == 6 && data[3] == 0) {
                this.SetOffsetPressureS430(CommandTypes.ZEROPRESURE_CALIBRATION_SetOffsetPressureS430, null);
            }
        } else if (CommandTypes.SensorMsg == CommandTypes.ZEROPRESURE_CALIBRATION_SetOffsetPressureS430 && data.length == 6 && data[3] == 0) {
            this.SetOffsetPressureS430(775, null);
            if (this.mIUpdateMisc != null) {
                this.mIUpdateMisc.updateUI(775);
            }
        }

    }

    /**
     * The link is usable only after onReadyForWrite and while the service reports GATT as enabled.
     */
    private boolean isBLERWEnable() {
        return this.mConnected && this.mBluetoothLeService.isBLEGattEnable();
    }

    /**
     * Sets mMonitor and, with a usable link, starts work. Sensor type 0 shows a toast. Before the
     * first settings pass, it clears mMonitor and reads flow settings from 49; step 36 of that
     * pass calls back here. Afterwards it posts message 31 unless one is queued.
     */
    public void doMonitorMessage(boolean enable) {
        this.mMonitor = enable;
        if (this.isBLERWEnable() && this.mMonitor) {
            if (SensorType.SensorType == 0) {
                Toast.makeText(this, this.getResources().getString(R.string.unknowsensortype), Toast.LENGTH_SHORT).show();
            } else if (!this.mFirstGetMaxFlow) {
                this.mMonitor = false;
                this.doReadMsg(49, true);
            } else if (this.mMonitor && !this.mHandler.hasMessages(31)) {
                this.mHandler.sendEmptyMessage(31);
            }
        }

    }

    // BLE writes are split into packets of at most 20 bytes
    private void writeLongDataToBle(byte[] data) {
        // Full 20-byte chunks are sent while more than 20 bytes remain, then the rest: 45 bytes go
        // as 20, 20 and 5, and exactly 40 as 20 and 20. The writes follow each other with no
        // pause.
        int index;
        for (index = 0; data.length - index > 20; index += 20) {
            byte[] tmp = new byte[20];
            System.arraycopy(data, index, tmp, 0, tmp.length);
            this.mBluetoothLeService.writeToBle(tmp);
        }

        if (data.length - index > 0) {
            byte[] tmp = new byte[data.length - index];
            System.arraycopy(data, index, tmp, 0, tmp.length);
            this.mBluetoothLeService.writeToBle(tmp);
        }

    }

    /**
     * A frame of more than 20 bytes goes out as its first 20 bytes and, 10 ms later, all the rest
     * in one write. Shorter frames are padded with zero bytes to exactly 20; a 12-byte frame gets
     * 8 zeros.
     */
    private void setDevice(byte[] data) {
        byte[] tmp;
        if (data.length > 20) {
            tmp = new byte[20];
            System.arraycopy(data, 0, tmp, 0, tmp.length);
            this.mBluetoothLeService.writeToBle(tmp);
            this.sleep(10L);
            tmp = new byte[data.length - 20];
            System.arraycopy(data, 20, tmp, 0, tmp.length);
            this.mBluetoothLeService.writeToBle(tmp);
        } else {
            tmp = new byte[20];

            for (int n = 0; n < data.length; ++n) {
                tmp[n] = data[n];
            }

            this.mBluetoothLeService.writeToBle(tmp);
        }

    }

    /**
     * Reached through doReadMsg but sends a calibration frame; parseCalibrationData reports
     * SET_ZERO_CALIBRATION_END or ERROR_FOR_WRITE.
     */
    private void setZeroCalibration() {
        CommandTypes.SensorMsg = CommandTypes.SET_ZERO_CALIBRATION;
        byte[] tmp = BLECommand.ACT_VA_ZERO_CALIBRATION();
        mBluetoothLeService.writeToBle(tmp);
    }

    private void parseCalibrationData(byte[] data) {
        if (BLECommand.getDeviceResp(data) && this.mIUpdateMisc != null) {
            this.mIUpdateMisc.updateUI(CommandTypes.SET_ZERO_CALIBRATION_END);
        } else if (this.mIUpdateMisc != null) {
            this.mIUpdateMisc.updateUI(CommandTypes.ERROR_FOR_WRITE);
        }

    }

    // requests whose answers are accepted even without the usual response marker
    static {
        // Covers the output ids 242 and 243, the flow ids 59 and 60, and the user-calibration ids
        // 1044 and 1045. Request 246 is covered too, because its answer is awaited under 242.
        mPassMessages.add(242);
        mPassMessages.add(243);
        mPassMessages.add(60);
        mPassMessages.add(1044);
        mPassMessages.add(1045);
        mPassMessages.add(59);
    }

    /**
     * Receives a request id or an error code. The boolean result is read only after system-info
     * step 36, where true stops the chain before 37.
     */
    public interface IUpdateUI {
        boolean updateUI(Integer what);
    }
}
