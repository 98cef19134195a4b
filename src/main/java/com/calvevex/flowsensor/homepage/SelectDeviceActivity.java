/*
 * Lists nearby Bluetooth LE devices together with locally registered sensor entries and opens
 * MainActivity for the one the user taps. A scan runs until a Handler stops it SCAN_PERIOD later;
 * below API 21 results come to the LeScanCallback, otherwise to a ScanCallback, and both hop to
 * the UI thread before touching the list adapter. A QR code read through CaptureActivity either
 * registers a sensor or starts an HTTPS GET on a two-thread pool, whose reply sets or clears
 * superuser and calibration flags in SpUtil. A counter raised on each revalidation in onCreate and
 * reset on a positive reply drops those flags once it passes 3.
 */
package com.calvevex.flowsensor.homepage;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvevex.flowsensor.MyApplication;
import com.calvevex.flowsensor.R;
import com.calvevex.flowsensor.homepage.adapter.LeDeviceListAdapter;
import com.calvevex.flowsensor.qrcode.CaptureActivity;
import com.calvevex.flowsensor.utils.X;
import com.calvevex.flowsensor.utils.app.SpUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Besides the scanning screen, the class implements X509TrustManager and HostnameVerifier, and
 * each of those methods defers to the platform defaults.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class SelectDeviceActivity extends AppCompatActivity implements X509TrustManager,HostnameVerifier
{

    @BindView(R.id.listview)
    ListView mListView;
    @BindView(R.id.btn_refresh)
    Button mBtnRefresh;
    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;

    /**
     * Set in checkIsSupportBlueAndBLE from onCreate; onResume and scanLeDevice dereference it, so
     * that call must come first.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * True from the start of a scan until the delayed stop or scanLeDevice(false); while true, row
     * taps only show a wait toast and updateUI keeps the refresh button disabled.
     */
    private boolean mScanning;
    /**
     * Created with the activity, so its posts run on the main thread; onDestroy removes anything
     * still pending.
     */
    private Handler mHandler = new Handler();
    /**
     * onActivityResult closes the activity when the enable prompt with this code is cancelled.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    // 5秒后停止查找搜索.
    private static final long SCAN_PERIOD = 5000;

    /**
     * Cleared at the start of each scan and in onPause, then refilled with registered entries
     * before scan results are added.
     */
    private LeDeviceListAdapter mLeDeviceListAdapter;
    /**
     * Shared scratch field written by both scan callbacks, only from their UI-thread runnables.
     */
    String deviceName ="";
    /**
     * Built by initScanCallback on API 21 and above; stays null on older platforms, where
     * mLeScanCallback is used instead.
     */
    private ScanCallback mScanCallback = null;
    /**
     * 查找BLE设备的回调接口
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback()
    {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord)
        {
            // The callback may run off the main thread, so the adapter update is posted to the UI
            // thread.
            SelectDeviceActivity.this.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {


                    if (device != null)
                    {
                        try {
                            deviceName = device.getName();
                            // Devices that advertise no name are never listed.
                            if(deviceName != null && deviceName.length() !=0 )
                            {
                                // Signal floor for the legacy path: -99 dBm is listed, -100 dBm is
                                // dropped.
                                if(rssi >= -99) {
                                    mLeDeviceListAdapter.addDevice(device,rssi);
                                    mLeDeviceListAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        catch (Exception e)
                        {

                        }
                    }
                }
            });
        }
    };
    /**
     * Position of the long-pressed row, saved in onCreateContextMenu so onContextItemSelected acts
     * on the same row.
     */
    int mItemId =0;
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    void initScanCallback()
    {
        // Keeps one instance across calls, since stopScan must get the same callback object that
        // startScan was given.
        if(mScanCallback == null) {
            mScanCallback = new ScanCallback() {
                @Override
                public void onScanResult(final int callbackType, final ScanResult result) {
                    // Adapter changes are posted to the UI thread, as in the legacy callback.
                    SelectDeviceActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BluetoothDevice device = result.getDevice();
                            if (device != null) {
                                try {
                                    deviceName = device.getName();
                                    if (deviceName != null && deviceName.length() != 0) {
                                        // Stricter floor than the legacy path: -95 dBm is listed,
                                        // -96 dBm is dropped.
                                        if (result.getRssi() >= -95) {
                                            mLeDeviceListAdapter.addDevice(device, result.getRssi());
                                            mLeDeviceListAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }
                    });


                }

                // Batch results are only logged; the settings built in scanLeDevice set no report
                // delay, so results come one by one to onScanResult.
                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    for (ScanResult sr : results) {
                        Log.i("ScanResult - Results", sr.toString());
                    }
                }

                // A failed start is only logged; mScanning stays true until the delayed stop
                // clears it.
                @Override
                public void onScanFailed(int errorCode) {
                    Log.e("Scan Failed", "Error Code: " + errorCode);
                }
            };
        }
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_selectdevice);
        // Binding must come before initView, which uses the bound views.
        ButterKnife.bind(this);
        initView();
        checkIsSupportBlueAndBLE();
        // Revalidates a stored URL at most once per process: mHasValidate is set at once, and the
        // count is raised before any reply comes back.
        if(SpUtil.getSuperuserUrl().length() >0 && !MyApplication.getInstances().mHasValidate)
        {
            httpGet(SpUtil.getSuperuserUrl());
            MyApplication.getInstances().mHasValidate = true;
            SpUtil.setSuperuserCount(SpUtil.getSuperuserCount() +1);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ){
            initScanCallback();
        }
        // The reply is asynchronous, so this check sees the raised count; e.g. four launches in
        // fresh processes with no positive reply leave the count at 4, and both flags are cleared.
        if(SpUtil.getSuperuserCount() > 3)
        {
            SpUtil.setSuperUser(false);
            SpUtil.setCaliUser(false);
        }
        // Long presses on rows go to onCreateContextMenu.
        registerForContextMenu(mListView);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        mItemId = info.position;
        // Only rows of type 3 get the delete menu; other rows open an empty menu.
        if(mLeDeviceListAdapter.getMyLedDevice(mItemId).getType() == 3) {
            MenuInflater inflater = new MenuInflater(this);
            inflater.inflate(R.menu.menu_delete, menu);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case R.id.menu_delete:
                if (mLeDeviceListAdapter.getMyLedDevice(mItemId).getType() == 3) {
                    mLeDeviceListAdapter.DeleteItem(mItemId);
                    mLeDeviceListAdapter.notifyDataSetChanged();
                }
               break;
        }
        // Returns true for any item, so every selection counts as handled here.
        return true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // With Bluetooth off the user is asked to enable it and no scan starts; returning from the
        // prompt resumes the activity again, which then scans.
        if (!mBluetoothAdapter.isEnabled())
        {
            Intent enableBtIntent =  new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
        else
        {
            scanLeDevice(true);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Scanning stops and the list empties while paused, so each resume starts from a fresh
        // scan.
        scanLeDevice(false);
        mLeDeviceListAdapter.clear();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mLeScanCallback = null;
        // Drops a pending delayed stop; shutdown lets running GETs finish but takes no new ones.
        mHandler.removeCallbacksAndMessages(null);
        mThreadPool.shutdown();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 100 is the QR scan started from btn_scanner.
        if(requestCode == 100 && resultCode == Activity.RESULT_OK){
            if(data != null){
                String  str = data.getStringExtra("qrcodeurl");
                if(str.indexOf("sensor") >=0){
                    // The first character is dropped and the rest must split into exactly four
                    // parts: "/sensor/S401/12345678/c" gives sensor, S401, 12345678, c, so model
                    // S401, serial 12345678, code c.
                    String[] arr = str.substring(1).split("/");
                    if(arr.length !=4)
                        return;
                    if(registerSensor(arr[1], arr[2], arr[3])){
                        // A fresh scan reloads registered entries, so the new sensor shows at
                        // once.
                        scanLeDevice(true);
                    }
                }else if(str.startsWith("https://")){
                    TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                    // The HTTPS path sends the device ID as the last path segment, so without one
                    // it stops with a toast.
                    if(tm.getDeviceId() == null || tm.getDeviceId().length() ==0){
                        Toast.makeText(this, getResources().getString(R.string.tipforimei), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    String[] arr = str.replace("https://","").split("/");
                    str = arr[0];
                    if(str.indexOf(":")>=0) {
                        str = str.substring(0, str.indexOf(":"));
                    }

                    // Only hosts ending in this fixed domain are contacted; any other gets the
                    // not-found toast.
                    if(str.endsWith("flowmeter-vendor.example")) {
                        // Sends the whole scanned URL plus "/" and the device ID.
                        httpGet(data.getStringExtra("qrcodeurl")+"/"+tm.getDeviceId());
                    }
                    else{
                        Toast.makeText(this, getResources().getString(R.string.regsuperuser_nofound), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(this, getResources().getString(R.string.regsuperuser_nofound), Toast.LENGTH_SHORT).show();
                }
            }
        }

        // Checked apart from the QR block, so result code 100 also falls through to super.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED)
        {
            finish();
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Registers a sensor: its code must be the salted MD5 of model and serial. Adds the entry
     * (e.g. "S 401 - 12345678" for S401, 12345678) to the registered list unless it is there.
     * Returns whether the code matched.
     */
    public static boolean registerSensor(String model, String serial, String code) {
        // The hash input is a fixed prefix, then model and serial, joined by "/"; equals makes the
        // code match exact and case-sensitive.
        String mStrMD5Str = X.EncryptHelper.md5("SENSOR_SALT_PLACEHOLDER/"+model+"/"+serial);
        if(mStrMD5Str.equals(code)){
            StringBuilder sbName = new StringBuilder();
            // A model without a space becomes "S", a space and the model minus its first
            // character, so "S401" turns into "S 401"; a model with a space is kept as it is.
            if(model.indexOf(" ")<0){
                sbName.append("S").append(" ").append(model.substring(1));
            }else{
                sbName.append(model);
            }
            sbName.append(" ").append("-").append(" ").append(serial);
            // The registered list is one string with each entry followed by "&", and presence is a
            // substring test.
            String devicesName = SpUtil.getBLEDevicesInRegister();
            if(devicesName.indexOf(sbName.toString())<0){
                SpUtil.setBLEDeviceInRegister(devicesName+sbName.toString()+"&");
            }
            // Returns true for a matching code even when the entry was already stored.
            return true;
        }
        return false;
    }

    /**
     * Two worker threads; as a field initialiser it exists before onCreate calls httpGet.
     */
    ExecutorService mThreadPool = Executors.newFixedThreadPool(2);
    private void httpGet( final String httpUrl) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(httpUrl);
                    // The cast needs an https URL; any other scheme throws and ends in the catch
                    // below, like a network error.
                    HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    // A connect timeout after 16 seconds also lands in the catch.
                    conn.setConnectTimeout(16000);
                    InputStream inputStream = conn.getInputStream();
                    final StringBuilder sb = new StringBuilder();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] data = new byte[2048];
                    int index;
                    // Reads 2048-byte chunks until the stream ends; the bytes are turned into a
                    // string with the platform default charset.
                    while ((index = inputStream.read(data)) > 0) {
                        bos.write(data, 0, index);
                    }
                    sb.append(bos.toString());
                    inputStream.close();
                    bos.close();
                    final String result = sb.toString();

                    SelectDeviceActivity.this.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The reply is sorted by substring: "superuser" or "calibrationuser"
                            // means success, and "used" is checked only when neither appears.
                            if(result.indexOf("superuser")>=0||result.indexOf("calibrationuser")>=0)
                            {
                                MyApplication.getInstances().mHasValidate = true;
                                if(result.indexOf("calibrationuser")>=0)
                                    SpUtil.setCaliUser(true);
                                // The toast shows only when the superuser flag was not yet set, so
                                // the silent revalidation from onCreate gives no message.
                                if(!SpUtil.getSuperUser()) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (SpUtil.getCaliUser())
                                                Toast.makeText(SelectDeviceActivity.this, getResources().getString(R.string.regcaliuser_success), Toast.LENGTH_SHORT).show();
                                            else
                                                Toast.makeText(SelectDeviceActivity.this, getResources().getString(R.string.regsuperuser_success), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                                // Stores the URL for later revalidation, resets the count and
                                // hides the scanner button.
                                SpUtil.setSuperUser(true);
                                SpUtil.setSuperuserUrl(httpUrl);
                                SpUtil.setSuperuserCount(0);
                                findViewById(R.id.btn_scanner).setVisibility(View.GONE);
                            }
                            else
                            {
                                // "used" gives the failed toast and any other reply the not-found
                                // toast; both show the scanner button again and clear only the
                                // superuser flag.
                                if(result.indexOf("used")>=0)
                                {
                                    runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            Toast.makeText(SelectDeviceActivity.this, getResources().getString(R.string.regsuperuser_failed), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    findViewById(R.id.btn_scanner).setVisibility(View.VISIBLE);
                                    SpUtil.setSuperUser(false);
                                }
                                else
                                {
                                    runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            Toast.makeText(SelectDeviceActivity.this, getResources().getString(R.string.regsuperuser_nofound), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    findViewById(R.id.btn_scanner).setVisibility(View.VISIBLE);
                                    SpUtil.setSuperUser(false);
                                }
                            }
                            // Each reply restarts the scan, which also rebuilds the list.
                            scanLeDevice(true);
                        }
                    });
                } catch (Exception e) {
                    SelectDeviceActivity.this.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Network and read errors leave the flags alone; the scanner button is
                            // only shown once the count is above 3, and onCreate clears the flags.
                            if(SpUtil.getSuperuserCount() > 3) {
                                findViewById(R.id.btn_scanner).setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        });
    }

    private void initView()
    {
        mLeDeviceListAdapter = new LeDeviceListAdapter(this);
        mListView.setAdapter(mLeDeviceListAdapter); //设置适配器

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Taps during a scan are refused, so results are not read while the list is still
                // changing.
                if (mScanning)
                {
                    Toast.makeText(SelectDeviceActivity.this, getResources().getString(R.string.selectdeviceactivitywaiting), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Rows of type 3 ignore taps; type 2 stores login info false, every other type
                    // true.
                    if(mLeDeviceListAdapter.getMyLedDevice(position).getType() != 3) {
                        if(mLeDeviceListAdapter.getMyLedDevice(position).getType() == 2){
                            SpUtil.setLoginInfo(false);
                        }
                        else{
                            SpUtil.setLoginInfo(true);
                        }
                        // The scan is stopped before leaving, and the device name and address are
                        // saved in SpUtil for MainActivity; finish removes this screen from the
                        // back stack.
                        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ) {
                            mBluetoothAdapter.stopLeScan(mLeScanCallback);
                        }else{
                            mBluetoothAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
                        }
                        SpUtil.setDeviceName(mLeDeviceListAdapter.getDevice(position).getName());
                        SpUtil.setDeviceAddress(mLeDeviceListAdapter.getDevice(position).getAddress());
                        startActivity(new Intent(SelectDeviceActivity.this, MainActivity.class));
                        SelectDeviceActivity.this.finish();
                    }
                }
            }
        });


        mBtnRefresh.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                scanLeDevice(true);
            }
        });

        // Calibration users never see the scanner button; for others it is only wired here and
        // keeps the layout's visibility.
        if(SpUtil.getCaliUser())
            findViewById(R.id.btn_scanner).setVisibility(View.GONE);
        else {
            findViewById(R.id.btn_scanner).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent openCameraIntent = new Intent(SelectDeviceActivity.this,CaptureActivity.class);
                    startActivityForResult(openCameraIntent,100);
                }
            });
        }
    }

    private void scanLeDevice(boolean enable)
    {
        if (enable)
        {
            // A restarted scan drops the stop of the earlier one.
            mHandler.removeCallbacksAndMessages(null);
            // The stop runs SCAN_PERIOD after the latest start: a refresh at 0 ms would stop at
            // 5000 ms, but a restart at 3000 ms moves the stop to 8000 ms.
            mHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    mScanning = false;
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ) {
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    }else if(mBluetoothAdapter.getBluetoothLeScanner() != null){
                        mBluetoothAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
                    }

                    updateUI();
                }
            }, SCAN_PERIOD);
            mScanning = true;
            // Registered entries go in first, and scan results are added after them.
            mLeDeviceListAdapter.clear();
            mLeDeviceListAdapter.initRegisterDevice();
            mLeDeviceListAdapter.notifyDataSetChanged();

            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ) {
                mBluetoothAdapter.startLeScan(mLeScanCallback);
            }else{
                List<ScanFilter> scanFilters = new ArrayList<ScanFilter>();
                // An empty filter list means every advertiser is reported; low-power mode scans
                // less often.
                ScanSettings bleScanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_POWER).build();
                mBluetoothAdapter.getBluetoothLeScanner().startScan(scanFilters,bleScanSettings,mScanCallback);
            }
        }
        else
        {
            mScanning = false;
            // The LE scanner is null while Bluetooth is off.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ) {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }else if(mBluetoothAdapter.getBluetoothLeScanner() != null){
                mBluetoothAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
            }
        }

        // Runs after both branches, so the button and progress bar follow mScanning.
        updateUI();
    }

    private void updateUI()
    {
        // Idle shows the refresh label and enables the button; scanning shows the progress bar and
        // disables it.
        if (!mScanning)
        {
            mProgressBar.setVisibility(View.GONE);
            mBtnRefresh.setText(getResources().getString(R.string.act_selectdevice_refresh));
            mBtnRefresh.setEnabled(true);
        }
        else
        {
            mProgressBar.setVisibility(View.VISIBLE);
            mBtnRefresh.setText(getResources().getString(R.string.act_selectdevice_refreshing));
            mBtnRefresh.setEnabled(false);
        }
    }

    //check if support bluetooth and BLE
    private void checkIsSupportBlueAndBLE()
    {
        // finish only asks the activity to close, so the method goes on to fetch the adapter.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
        {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            finish();
        }

        final BluetoothManager bluetoothManager =  (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();

        if (mBluetoothAdapter == null)
        {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Initialising with a null KeyStore loads the system trust store; the first X509 manager found
     * is returned, and a new factory is built on each call.
     */
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // Hostnames are checked by the platform default verifier.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Client chains are checked by the default trust manager, whose CertificateException
        // passes to the caller.
        defaultTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Server chains are checked the same way as client chains.
        defaultTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        try {
            // If the default manager cannot be built, an empty issuer array is returned rather
            // than an exception.
            return defaultTrustManager().getAcceptedIssuers();
        } catch (CertificateException e) {
            return new X509Certificate[0];
        }
    }
}
