/* Stand-in for Google Vision's Tracker, written for this project: callbacks for one tracked item. */
package com.google.android.gms.vision;

public abstract class d<T> {
    /** A new item with this id. */
    public void a(int id, T item) {
    }

    /** The item was seen again. */
    public void a(a.a_2<T> detections, T item) {
    }

    /** The item is missing from this frame. */
    public void a(a.a_2<T> detections) {
    }

    /** The item is gone for good. */
    public void a() {
    }
}
