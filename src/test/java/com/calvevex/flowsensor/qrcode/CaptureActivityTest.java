/*
 * Checks the path of a sensor QR code from the scanner back to the device list.
 * SelectDeviceActivity starts CaptureActivity for a result; a camera frame drawn from a generated
 * code is decoded into a qrcodeurl extra; the list then registers the sensor in SpUtil and shows
 * it, also after a restart. A second test feeds scanner results straight to the list. It checks
 * that a code whose model does not match its hash and an unknown code add nothing, and that a long
 * press deletes a registered sensor. setUp clears preferences and reports Bluetooth LE as present
 * and enabled before any list activity is built.
 */
package com.calvevex.flowsensor.qrcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvevex.flowsensor.AppTestSupport;
import com.calvevex.flowsensor.R;
import com.calvevex.flowsensor.homepage.SelectDeviceActivity;
import com.calvevex.flowsensor.stubs.FakeFlowSensor;
import com.calvevex.flowsensor.utils.X;
import com.calvevex.flowsensor.utils.app.SpUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    /**
     * A sensor code is /sensor/<model>/<serial>/ followed by an MD5 from X.EncryptHelper over a
     * string built from the same model and serial. The list shows it as S 401 - 12345678.
     */
    private static final String SENSOR = "/sensor/S401/12345678/"
            + X.EncryptHelper.md5("SENSOR_SALT_PLACEHOLDER/S401/12345678");

    @Before
    public void setUp() throws Exception {
        AppTestSupport.clearPreferences();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @Test
    public void scannedSensorCodeIsRegisteredShownAndKept() throws Exception {
        SelectDeviceActivity list = Robolectric.buildActivity(SelectDeviceActivity.class).setup().get();
        list.findViewById(R.id.btn_scanner).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(list).getNextStartedActivityForResult();
        // Request code 100 is the code under which CaptureActivity's result is delivered below.
        assertEquals(100, scan.requestCode);

        CaptureActivity back = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        // Back leaves the scanner with RESULT_CANCELED, so the list gets nothing to register.
        back.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
        assertTrue(back.isFinishing());

        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        SurfaceHolder holder = ((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder();
        // surfaceCreated is called directly to open the camera and start the preview that the
        // frame below is fed to.
        capture.surfaceCreated(holder);
        Camera camera = ReflectionHelpers.getField(capture, "mCamera");
        assertTrue(shadowOf(camera).isPreviewing());
        // The frame is drawn at the preview size the activity configured, so its luminance plane
        // has the size the decoder reads.
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(qrFrame(SENSOR, size.width, size.height));

        // A non-empty mPossibleResultPoints on the viewfinder shows that decoding found points in
        // the frame.
        List<?> points = ReflectionHelpers.getField(capture.findViewById(R.id.viewfinder_view), "mPossibleResultPoints");
        assertFalse(points.isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals(SENSOR, result.getStringExtra("qrcodeurl"));

        // The result is handed to the list by hand, and the main looper is idled so the rows are
        // drawn before they are read.
        shadowOf(list).receiveResult(scan.intent, Activity.RESULT_OK, result);
        shadowOf(getMainLooper()).idle();
        assertEquals("S 401 - 12345678", shownName(list, 0));
        // Registered sensors are kept as one string, each name followed by &.
        assertEquals("S 401 - 12345678&", SpUtil.getBLEDevicesInRegister());

        // A new list activity reads the register from the preferences and shows the sensor again
        // without a scan.
        SelectDeviceActivity restarted = Robolectric.buildActivity(SelectDeviceActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals("S 401 - 12345678", shownName(restarted, 0));

        // A sensor with a name shorter than eight characters is listed beside the registered one.
        FakeFlowSensor shortName = new FakeFlowSensor("S401", "00:11:22:33:44:77");
        shortName.install(RuntimeEnvironment.getApplication());
        shortName.advertise(-60);
        ListView listView = restarted.findViewById(R.id.listview);
        // Two rows: the registered entry and the advertising sensor.
        assertTrue(AppTestSupport.runUntil(() -> listView.getAdapter().getCount() == 2, 1000));
    }

    @Test
    public void wrongCodeAndForeignHostAddNothingAndLongPressDeletes() {
        // The register starts with one sensor, in the same name-plus-& form the first test reads
        // back.
        SpUtil.setBLEDeviceInRegister("S 401 - 12345678&");
        SelectDeviceActivity list = Robolectric.buildActivity(SelectDeviceActivity.class).setup().get();

        // Model S402 with a hash made over S401 does not match, so the register is left as it was.
        scanned(list, "/sensor/S402/87654321/" + X.EncryptHelper.md5("SENSOR_SALT_PLACEHOLDER/S401/12345678"));
        assertEquals("S 401 - 12345678&", SpUtil.getBLEDevicesInRegister());

        // With the phone-state permission and a device id set, an unknown code leads only to the
        // not-found toast, and the superuser flag stays false.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) list.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("359881030314356");
        scanned(list, "https://register.example.org/su/1");
        assertEquals(list.getString(R.string.regsuperuser_nofound), ShadowToast.getTextOfLatestToast());
        assertFalse(SpUtil.getSuperUser());

        shadowOf(getMainLooper()).idle();
        ListView listView = list.findViewById(R.id.listview);
        // A long press on the first row opens a context menu dialog. Its first item removes the
        // sensor from the list and from the register, leaving an empty string.
        listView.showContextMenuForChild(listView.getChildAt(0));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, 0, 0);
        shadowOf(getMainLooper()).idle();
        assertEquals(0, listView.getAdapter().getCount());
        assertEquals("", SpUtil.getBLEDevicesInRegister());
    }

    // The scanner, opened from the list, returns the text.
    private static void scanned(SelectDeviceActivity list, String text) {
        list.findViewById(R.id.btn_scanner).performClick();
        Intent scan = shadowOf(list).getNextStartedActivityForResult().intent;
        // Skips CaptureActivity: the started intent is answered at once with RESULT_OK and the
        // text as qrcodeurl.
        shadowOf(list).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("qrcodeurl", text));
    }

    /**
     * Reads the list's child view rather than the adapter, so it checks what the list draws. The
     * row must already be laid out.
     */
    private static String shownName(Activity list, int row) {
        ListView listView = list.findViewById(R.id.listview);
        return ((TextView) listView.getChildAt(row).findViewById(R.id.device_name)).getText().toString();
    }

    // A camera frame (NV21, luminance first) of the given size that shows a QR code of the text.
    private static byte[] qrFrame(String text, int width, int height) throws Exception {
        // The code is encoded as a height-by-height square and drawn into the left columns of the
        // luminance plane. Columns at x >= height are white; a dark module becomes 0 and a light
        // one 255.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height, height);
        // NV21 holds width*height luminance bytes followed by half as many chroma bytes. For
        // example, 640x480 gives 307200 + 153600 = 460800 bytes; the chroma part stays zero.
        byte[] frame = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // (byte) 255 is -1 in Java, but it reads as full white to a decoder that takes
                // bytes as unsigned.
                frame[y * width + x] = x < height && code.get(x, y) ? 0 : (byte) 255;
            }
        }
        return frame;
    }
}
