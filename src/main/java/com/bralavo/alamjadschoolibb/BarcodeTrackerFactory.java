/*
 * Supplies the vision multi-processor with one tracker per detected barcode, each pairing a new
 * BarcodeGraphic with the shared overlay and the context stored at construction.
 */
package com.bralavo.alamjadschoolibb;

import android.content.Context;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;
import com.bralavo.alamjadschoolibb.camera.GraphicOverlay;

// creates a tracker with its own graphic for each new barcode
class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {

    private GraphicOverlay<BarcodeGraphic> overlay;
    private Context context;
    public BarcodeTrackerFactory(GraphicOverlay<BarcodeGraphic> overlay, Context context) {
        this.overlay = overlay;
        this.context = context;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        // Each new graphic advances the shared static color index, so successive barcodes cycle
        // through the three border colors.
        BarcodeGraphic graphic = new BarcodeGraphic(overlay);
        // The context must implement BarcodeUpdateListener, or the tracker constructor throws a
        // RuntimeException here.
        return new BarcodeTracker(overlay, graphic, context);
    }
}
