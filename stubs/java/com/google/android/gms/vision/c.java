/*
 * Stand-in for Google Vision's MultiProcessor, written for this project: keeps one tracker per
 * item id, made by the factory; an item missing for 3 frames is dropped.
 */
package com.google.android.gms.vision;

import android.util.SparseArray;
import android.util.SparseIntArray;

public class c<T> {
    private static final int MAX_MISSING = 3;

    public interface b<T> {
        d<T> a(T item);
    }

    private final b<T> factory;
    private final SparseArray<d<T>> trackers = new SparseArray<>();
    private final SparseIntArray missing = new SparseIntArray();

    public c(b<T> factory) {
        this.factory = factory;
    }

    public void receiveDetections(a.a_2<T> detections) {
        SparseArray<T> items = detections.getDetectedItems();
        for (int i = 0; i < items.size(); i++) {
            int id = items.keyAt(i);
            T item = items.valueAt(i);
            d<T> tracker = trackers.get(id);
            if (tracker == null) {
                tracker = factory.a(item);
                trackers.put(id, tracker);
                tracker.a(id, item);
            }
            missing.delete(id);
            tracker.a(detections, item);
        }
        for (int i = trackers.size() - 1; i >= 0; i--) {
            int id = trackers.keyAt(i);
            if (items.indexOfKey(id) >= 0) {
                continue;
            }
            d<T> tracker = trackers.valueAt(i);
            tracker.a(detections);
            int count = missing.get(id) + 1;
            if (count >= MAX_MISSING) {
                tracker.a();
                trackers.removeAt(i);
                missing.delete(id);
            } else {
                missing.put(id, count);
            }
        }
    }

    public void release() {
        for (int i = 0; i < trackers.size(); i++) {
            trackers.valueAt(i).a();
        }
        trackers.clear();
        missing.clear();
    }
}
