/*
 * Barcode scanner screen. onCreate wires a BarcodeDetector to a MultiProcessor, which gets a
 * tracker and graphic for each barcode from BarcodeTrackerFactory, with the overlay and this
 * activity as listener; a CameraSource feeds the detector. The camera runs from onResume to
 * onPause and is released in onDestroy. onBarcodeUpdated ends the screen with the result.
 */
package com.bralavo.alamjadschoolibb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.bralavo.alamjadschoolibb.camera.GraphicOverlay;

import java.io.IOException;

/**
 * Scans with the camera and returns the first barcode it is told of as the "Barcode" extra with
 * CommonStatusCodes.SUCCESS.
 */
public class BarcodeCaptureActivity extends AppCompatActivity implements BarcodeTracker.BarcodeUpdateListener {

    /**
     * Made in onCreate; started, stopped and released with the activity's lifecycle.
     */
    private CameraSource cameraSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_capture);
        GraphicOverlay<BarcodeGraphic> graphicOverlay = (GraphicOverlay<BarcodeGraphic>) findViewById(R.id.graphicOverlay);

        // Each detected barcode gets a tracker and graphic from the factory; the tracker reports
        // new barcodes back to this activity.
        BarcodeDetector detector = new BarcodeDetector(this);
        detector.setProcessor(new MultiProcessor<>(new BarcodeTrackerFactory(graphicOverlay, this)));
        cameraSource = new CameraSource(this, detector);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            cameraSource.start();
        } catch (IOException e) {
            // A failed start is only logged; the screen stays open with no camera running.
            Log.e("BarcodeCapture", "Unable to start camera source", e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopped whenever the screen is paused, so onResume must start it again.
        cameraSource.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraSource.release();
    }

    @Override
    public void onBarcodeUpdated(Barcode barcode) {
        // Trackers can report more barcodes before the screen closes; once finish() is called
        // later updates are dropped, so the first barcode's result stays.
        if (isFinishing()) return;
        Intent data = new Intent();
        data.putExtra("Barcode", barcode);
        setResult(CommonStatusCodes.SUCCESS, data);
        finish();
    }
}
