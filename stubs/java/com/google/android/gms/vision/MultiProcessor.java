/*
 * Stand-in for Google Vision's MultiProcessor, written for this project: keeps one tracker per
 * item id, made by the factory; an item missing for 3 frames is dropped.
 */
package com.google.android.gms.vision;

import android.util.SparseArray;
import android.util.SparseIntArray;

public class MultiProcessor<T> {
    /**
     * Fixed at 3 here, whereas the real processor is made with MultiProcessor.Builder, whose
     * setMaxGapFrames sets this gap.
     */
    private static final int MAX_MISSING = 3;

    public interface Factory<T> {
        Tracker<T> create(T item);
    }

    private final Factory<T> factory;
    private final SparseArray<Tracker<T>> trackers = new SparseArray<>();
    private final SparseIntArray missing = new SparseIntArray();

    public MultiProcessor(Factory<T> factory) {
        this.factory = factory;
    }

    public void receiveDetections(Detector.Detections<T> detections) {
        SparseArray<T> items = detections.getDetectedItems();
        for (int i = 0; i < items.size(); i++) {
            int id = items.keyAt(i);
            T item = items.valueAt(i);
            Tracker<T> tracker = trackers.get(id);
            if (tracker == null) {
                tracker = factory.create(item);
                trackers.put(id, tracker);
                tracker.onNewItem(id, item);
            }
            missing.delete(id);
            tracker.onUpdate(detections, item);
        }
        for (int i = trackers.size() - 1; i >= 0; i--) {
            int id = trackers.keyAt(i);
            if (items.indexOfKey(id) >= 0) {
                continue;
            }
            Tracker<T> tracker = trackers.valueAt(i);
            tracker.onMissing(detections);
            int count = missing.get(id) + 1;
            if (count >= MAX_MISSING) {
                tracker.onDone();
                trackers.removeAt(i);
                missing.delete(id);
            } else {
                missing.put(id, count);
            }
        }
    }

    public void release() {
        for (int i = 0; i < trackers.size(); i++) {
            trackers.valueAt(i).onDone();
        }
        trackers.clear();
        missing.clear();
    }
}
