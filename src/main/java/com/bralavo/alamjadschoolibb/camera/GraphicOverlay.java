package com.bralavo.alamjadschoolibb.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * View drawn over the camera preview: it draws every graphic added to it, each in the overlay's
 * coordinates.
 */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {

    /**
     * Guards graphics, so onDraw never iterates the set while add or remove changes it.
     */
    private final Object lock = new Object();
    /**
     * A set: adding the same graphic twice keeps one copy, and the drawing order is not defined.
     */
    private final Set<T> graphics = new HashSet<>();

    /**
     * One item drawn on the overlay; subclasses draw it in draw(Canvas).
     */
    public static abstract class Graphic {
        private GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        // The frames are shown unscaled, so image and overlay coordinates are the same.
        public float translateX(float x) {
            return x;
        }

        public float translateY(float y) {
            return y;
        }

        public void postInvalidate() {
            // postInvalidate works from any thread, not only the UI thread.
            overlay.postInvalidate();
        }
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void add(T graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
        // The redraw is requested after the lock is released.
        postInvalidate();
    }

    public void remove(T graphic) {
        synchronized (lock) {
            graphics.remove(graphic);
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            // Drawing holds the lock, so add and remove wait until the pass finishes.
            for (T graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
