/* Stand-in for Google Vision's Detector, written for this project: finds items in frames and passes them on. */
package com.google.android.gms.vision;

import android.graphics.Bitmap;
import android.util.SparseArray;

public abstract class Detector<T> {
    private MultiProcessor<T> processor;

    /** Items found in the frame, keyed by id. */
    public abstract SparseArray<T> detect(Bitmap frame);

    public void setProcessor(MultiProcessor<T> processor) {
        this.processor = processor;
    }

    /**
     * Takes a Bitmap here; the library's detect and receiveFrame take a Frame.
     */
    public void receiveFrame(Bitmap frame) {
        Detections<T> detections = new Detections<T>(detect(frame));
        if (processor != null) {
            processor.receiveDetections(detections);
        }
    }

    public void release() {
        if (processor != null) {
            processor.release();
            processor = null;
        }
    }

    /** The detections of one frame. */
    public static class Detections<T> {
        private final SparseArray<T> items;

        public Detections(SparseArray<T> items) {
            this.items = items;
        }

        public SparseArray<T> getDetectedItems() {
            return items;
        }
    }
}
