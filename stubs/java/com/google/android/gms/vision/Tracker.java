/* Stand-in for Google Vision's Tracker, written for this project: callbacks for one tracked item. */
package com.google.android.gms.vision;

public abstract class Tracker<T> {
    /** A new item with this id. */
    public void onNewItem(int id, T item) {
    }

    /** The item was seen again. */
    public void onUpdate(Detector.Detections<T> detections, T item) {
    }

    /** The item is missing from this frame. */
    public void onMissing(Detector.Detections<T> detections) {
    }

    /** The item is gone for good. */
    public void onDone() {
    }
}
