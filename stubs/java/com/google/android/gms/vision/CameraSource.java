/*
 * Plain stand-in for Google Vision's CameraSource, written for this project: the camera is a
 * device, so frames come from the image file named by the system property
 * "school.camera.image" (or env SCHOOL_CAMERA_IMAGE), sent to the detector every 100 ms.
 */
package com.google.android.gms.vision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CameraSource {
    private static final long FRAME_DELAY_MS = 100;

    private final Detector<?> detector;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable feed;

    /**
     * The library has no public constructor; it uses CameraSource.Builder.
     */
    public CameraSource(Context context, Detector<?> detector) {
        this.detector = detector;
    }

    /**
     * This returns nothing; the library's start returns the CameraSource.
     */
    public void start() throws IOException {
        String path = System.getProperty("school.camera.image", System.getenv("SCHOOL_CAMERA_IMAGE"));
        if (path == null) {
            throw new IOException("No camera image set");
        }
        final Bitmap frame;
        // A stream rather than decodeFile: the host's decodeFile needs extra JVM module access.
        try (InputStream in = new FileInputStream(path)) {
            frame = BitmapFactory.decodeStream(in);
        }
        if (frame == null) {
            throw new IOException("Not an image: " + path);
        }
        stop();
        feed = new Runnable() {
            @Override
            public void run() {
                detector.receiveFrame(frame);
                // The detector's callbacks may have stopped the camera.
                if (feed == this) {
                    handler.postDelayed(this, FRAME_DELAY_MS);
                }
            }
        };
        handler.post(feed);
    }

    public void stop() {
        if (feed != null) {
            handler.removeCallbacks(feed);
            feed = null;
        }
    }

    public void release() {
        stop();
        detector.release();
    }
}
