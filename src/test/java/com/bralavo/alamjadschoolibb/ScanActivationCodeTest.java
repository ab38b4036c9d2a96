/*
 * Drives the activation-code scan from the login screen to the filled field. A QR code for a known
 * value is drawn into a temporary PNG, and its path is put in the school.camera.image system
 * property, which is cleared after each test so it cannot reach another test. The barcode icon
 * must start BarcodeCaptureActivity for a result, with autofocus on and flash off. The capture
 * screen then runs until it finishes with the decoded Barcode, and that result is handed back to
 * the login screen, which must copy the raw value into the code field.
 */
package com.bralavo.alamjadschoolibb;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScanActivationCodeTest extends AppTest {

    @After
    public void forgetCameraImage() {
        System.clearProperty("school.camera.image");
    }

    @Test
    public void scannedQrCodeFillsTheActivationCode() throws Exception {
        System.setProperty("school.camera.image", qrImage("ACT-493021").getPath());
        giveDeviceId();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.barcode_icon).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(BarcodeCaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // receiveResult below passes the same intent back, and Robolectric uses that intent to
        // match the result to this request code.
        assertEquals(9001, scan.requestCode);
        assertTrue(scan.intent.getBooleanExtra("AutoFocus", false));
        assertFalse(scan.intent.getBooleanExtra("UseFlash", true));

        ActivityController<BarcodeCaptureActivity> capture =
                Robolectric.buildActivity(BarcodeCaptureActivity.class, scan.intent).setup();
        // Runs the work posted while the capture screen was set up, so that it can decode the
        // image and finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(capture.get().isFinishing());
        assertEquals(CommonStatusCodes.SUCCESS, shadowOf(capture.get()).getResultCode());
        Intent result = shadowOf(capture.get()).getResultIntent();
        assertEquals("ACT-493021", ((Barcode) result.getParcelableExtra("Barcode")).rawValue);
        // The capture activity is torn down before its result reaches the login screen.
        capture.pause().stop().destroy();

        shadowOf(login).receiveResult(scan.intent, CommonStatusCodes.SUCCESS, result);
        assertEquals("ACT-493021", ((EditText) login.findViewById(R.id.input_pass)).getText().toString());
    }

    /** A PNG of the QR code for the value, as the camera would see it. */
    private static File qrImage(String value) throws Exception {
        // QRCodeWriter gives a matrix at least 300 by 300. The bitmap takes the matrix's own size,
        // and each set cell becomes a black pixel and each unset cell a white one.
        BitMatrix matrix = new QRCodeWriter().encode(value, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = File.createTempFile("scan", ".png");
        // The PNG is removed only when the JVM exits, not at the end of the test.
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
