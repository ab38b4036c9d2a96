package com.bralavo.alamjadschoolibb;

import android.content.Context;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;
import com.bralavo.alamjadschoolibb.camera.GraphicOverlay;

/**
 * Tracker that shows a graphic at the detected barcode location
 * and reports new barcodes to the hosting activity
 */
public class BarcodeTracker extends Tracker<Barcode> {

    // define the graphicOverlay to get notification of graphic added and removed
    private GraphicOverlay<BarcodeGraphic> overlay;
    //graphic will represent the item
    private BarcodeGraphic graphic;
    // declare interface update
    private BarcodeUpdateListener listener;
    /*  The hosting activity implements this listener interface
       so it receives the detected barcodes
        */
    public interface BarcodeUpdateListener {
        /**
         * Listener for tracker confirmation,
         * @param item : detected barcode item
           */
        void onBarcodeUpdated(Barcode item);
    }
   /* constructor*/
    BarcodeTracker(GraphicOverlay<BarcodeGraphic> overlay, BarcodeGraphic graphic, Context context) {
        // One tracker owns exactly one graphic; the factory builds both together.
        this.overlay = overlay;
        this.graphic = graphic;
         /* we check if the hosting activity implements the listener interface */
        if (context instanceof BarcodeUpdateListener) {
            // The context must be the hosting activity, so a plain application context is refused
            // here.
            listener = (BarcodeUpdateListener)context;
        }
        else {
            // Fails fast when the tracker is built, not later when the first barcode is found.
            throw new RuntimeException("Hosting activity must implement BarcodeUpdateListener");
        }

    }

    /**
     * called when the tracked item is updated
     * @param detections : contains the items tha are currently visible in the camera
     * @param item : the updated data
     */
    @Override
    public void onUpdate(Detector.Detections<Barcode> detections, Barcode item) {
        // Adding the same graphic again on every update relies on the overlay tolerating repeated
        // adds of one instance.
        overlay.add(graphic);
        graphic.setBarcode(item);
    }

    /**
     * called when a new item is detected to the camera
     * @param id : id of the new item
     * @param item : the detected barcode
     */
    @Override
    public void onNewItem(int id, Barcode item) {
        // Only this new-item callback notifies the listener, so the activity hears about each
        // barcode once, not on every frame it stays visible.
        graphic.setBarcodeId(id);
        // pass the new item to the hosting activity
        listener.onBarcodeUpdated(item);
    }

    @Override
    public void onDone() {
        // Called when tracking ends for good; the graphic is dropped from the overlay just as it
        // is while the item is missing.
        overlay.remove(graphic);
    }
    /**
     * removes the graphic while the item is missing
     * @param detections : contains the items tha are currently visible in the camera
     */
    @Override
    public void onMissing(Detector.Detections<Barcode> detections) {
        // Hides the box while the barcode is out of view; the next update adds it back.
        overlay.remove(graphic);
    }
}
