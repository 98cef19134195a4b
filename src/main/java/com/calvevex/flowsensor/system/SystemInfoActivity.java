/*
 * Shows a read-only page of sensor system information taken from the static SensorData records.
 * onCreate binds the views and calls initData. initData fills in the fields already known,
 * installs a callback on the shared MainActivity, requests a read with id 0x0020 and shows a
 * "Waiting..." dialog. As results arrive, the callback formats the matching SYS_INFO_DATA value
 * into its text view. The hardware-version id closes the dialog, and a read error closes it with a
 * toast. onDestroy removes the callback again.
 */
package com.calvevex.flowsensor.system;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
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
import com.calvevex.flowsensor.homepage.SensorType;

public class SystemInfoActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_devicename)
    TextView tvDevicename;
    @BindView(R.id.tv_serialnumber)
    TextView tvSerialnumber;
    @BindView(R.id.tv_productiondate)
    TextView tvProductiondate;
    @BindView(R.id.tv_calibrationdate)
    TextView tvCalibrationdate;
    @BindView(R.id.btn_calibration)
    Button btnCalibration;

    @BindView(R.id.tv_itemnumber)
    TextView tvItemnumber;
    @BindView(R.id.tv_optionname)
    TextView tvOptionname;
    @BindView(R.id.tv_range)
    TextView tvRange;

    @BindView(R.id.tv_directionalmeasurement)
    TextView tvDirectionalmeasurement;

    @BindView(R.id.tv_hardwareversion)
    TextView tvHardwareversion;
    @BindView(R.id.tv_firmwareversion)
    TextView tvFirmwareversion;

    /**
     * Created at the end of initData and dismissed by the callback on the hardware-version id or
     * on a read error.
     */
    private ProgressDialog mProgressDlg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_systeminfo);
        ButterKnife.bind(this);


        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initData();
    }

    @Override
    protected void onDestroy() {
        // Removing the handler from the shared MainActivity before teardown means MainActivity no
        // longer holds this activity's views.
        MyApplication.MAINACTIVITY.mIUpdateMisc = null;
        super.onDestroy();
    }

    private void initData() {
        // The calibration button starts disabled, and nothing in this class enables it.
        btnCalibration.setEnabled(false);
        tvDevicename.setText(SensorData.MONITOR_DATA.DeviceName);
        // A NaN range leaves the label unset here; the 0x0024 callback sets it later without this
        // check.
        if (!Float.isNaN(SensorData.SYS_INFO_DATA.Range)) {
            // Sensor type 3 uses two bands: above 45 and below 135 reads "1/3 of standard", and
            // above 135 reads "standard". For example, 100 gives the first and 150 the second; any
            // other value leaves the label as it was.
            if (SensorType.SensorType == 3) {
                if (SensorData.SYS_INFO_DATA.Range > 45 && SensorData.SYS_INFO_DATA.Range < 135)
                    tvRange.setText("1/3 of standard");
                else if (SensorData.SYS_INFO_DATA.Range > 135)
                    tvRange.setText("standard");
            } else {
                // Other types test ascending upper bounds in order, so the first bound not
                // exceeded wins. Examples: 25 gives "1/3 of standard", 60 "standard", 150
                // "maximun" and 200 "highspeed". Above 224, nothing is set.
                if (SensorData.SYS_INFO_DATA.Range <= 30.9F)
                    tvRange.setText("1/3 of standard");
                else if (SensorData.SYS_INFO_DATA.Range <= 92.7)
                    tvRange.setText("standard");
                else if (SensorData.SYS_INFO_DATA.Range <= 185)
                    tvRange.setText("maximun");
                else if (SensorData.SYS_INFO_DATA.Range <= 224)
                    tvRange.setText("highspeed");
            }
        }


        // Splits the serial after four characters, so "12345678" becomes "1234 5678". Serials of
        // four characters or fewer are not shown.
        if (SensorData.MONITOR_DATA.SerialNumber.length() > 4)
            tvSerialnumber.setText(SensorData.MONITOR_DATA.SerialNumber.substring(0,
                    4) + " " + SensorData.MONITOR_DATA.SerialNumber.substring(4));

        // Registered before the read request below so that callbacks for these ids find it in
        // place. Each id refreshes one field from SYS_INFO_DATA, and the method always returns
        // false.
        MyApplication.MAINACTIVITY.mIUpdateMisc = new MainActivity.IUpdateUI() {
            @Override
            public boolean updateUI(Integer msgid) {
                switch (msgid) {
                    case 0x0020:
                        // Type 3 shows a fixed item number. Other types split the item number
                        // after its third character and add an "S" prefix, so "6954120" becomes
                        // "S695 4120"; this needs at least three characters.
                        if (SensorType.SensorType == 3)
                            tvItemnumber.setText("S695 4120");
                        else
                            tvItemnumber.setText("S" + SensorData.SYS_INFO_DATA.ItemNumber.substring(0, 3) + " " + SensorData.SYS_INFO_DATA.ItemNumber.substring(3));
                        break;
                    case 0x0021:
                        tvProductiondate.setText(SensorData.SYS_INFO_DATA.ProductionDate);
                        break;
                    case 0x0022:
                        tvCalibrationdate.setText(SensorData.SYS_INFO_DATA.CalibrationDate);
                        break;
                    case 0x0023:
                        tvOptionname.setText(SensorData.SYS_INFO_DATA.OptionName);
                        break;
                    // Repeats the range banding from initData; a NaN range fails every comparison
                    // and so sets nothing.
                    case 0x0024: {
                        if (SensorType.SensorType == 3) {
                            if (SensorData.SYS_INFO_DATA.Range > 45 && SensorData.SYS_INFO_DATA.Range < 135)
                                tvRange.setText("1/3 of standard");
                            else if (SensorData.SYS_INFO_DATA.Range > 135)
                                tvRange.setText("standard");

                        } else {
                            if (SensorData.SYS_INFO_DATA.Range <= 30.9F)
                                tvRange.setText("1/3 of standard");
                            else if (SensorData.SYS_INFO_DATA.Range <= 92.7)
                                tvRange.setText("standard");
                            else if (SensorData.SYS_INFO_DATA.Range <= 185)
                                tvRange.setText("maximun");
                            else if (SensorData.SYS_INFO_DATA.Range <= 224)
                                tvRange.setText("highspeed");
                        }
                        break;
                    }
                    case 0x0025: {
                        // Takes the absolute value and inserts a point after the first digit for
                        // two- or three-digit numbers: 123 gives "1.23" and 12 gives "1.2", while
                        // 5 or 1234 are shown unchanged.
                        String strhw = "" + Math.abs(SensorData.SYS_INFO_DATA.HW);
                        if (strhw.length() == 3)
                            tvHardwareversion.setText(strhw.substring(0, 1) + "." + strhw.substring(1, 3));
                        else if (strhw.length() == 2)
                            tvHardwareversion.setText(strhw.substring(0, 1) + "." + strhw.substring(1, 2));
                        else
                            tvHardwareversion.setText(strhw);

                        //数据全部收到，可直接从客户端读取
                        mProgressDlg.dismiss();
                        break;
                    }
                    case CommandTypes.ERROR_FOR_READ:
                        // The toast appears only while the dialog is still showing, so an error
                        // after the hardware version has arrived is silent.
                        if (mProgressDlg.isShowing()) {
                            mProgressDlg.dismiss();
                            Toast.makeText(SystemInfoActivity.this, getResources().getString(R.string.ERROR_FOR_READ), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Write errors are ignored on this read-only page.
                    case CommandTypes.ERROR_FOR_WRITE:
                        break;
                }
                return false;
            }
        };
        MyApplication.MAINACTIVITY.doReadMsg(0x0020, true);
        // Firmware is shown only when positive. A two-digit value gets a point after its first
        // digit (21 gives "2.1"); any other length is shown as is (123 gives "123").
        if (SensorData.SYS_INFO_DATA.FW > 0) {
            String strfw = SensorData.SYS_INFO_DATA.FW + "";
            if (strfw.length() == 2)
                tvFirmwareversion.setText(strfw.substring(0, 1) + "." + strfw.substring(1, 2));
            else
                tvFirmwareversion.setText(strfw);
        }

        // The directional-measurement rows are made visible only for sensor types 1 and 2.
        if (SensorType.SensorType == 1
                || SensorType.SensorType == 2) {
            findViewById(R.id.vdirectionalmeasurement).setVisibility(View.VISIBLE);
            findViewById(R.id.lldirectionalmeasurement).setVisibility(View.VISIBLE);
        }

        // Type 4 always reads "N"; other types read "Y" only when BDIRECTION equals 1.
        if (SensorType.SensorType == 4)
            tvDirectionalmeasurement.setText("N");
        else
            tvDirectionalmeasurement.setText(SensorData.SYS_INFO_DATA.BDIRECTION == 1 ? "Y" : "N");

        // Shown last, after the handler is installed and the read is requested.
        mProgressDlg = createProgressDialog("Waiting...");
        mProgressDlg.show();
    }

}
