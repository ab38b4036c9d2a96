// Stand-in written for this project: the map. There is no renderer; it keeps what the code gives
// it, shows info windows in the fragment's view, and takes simulated taps.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.a.i;
import com.google.android.gms.maps.model.a.j;

import java.util.ArrayList;
import java.util.List;

public final class c {

    /** Told when an animated camera move ends. */
    public interface a {
        void a();
    }

    /** Info-window adapter: a whole window, or (when that is null) its contents. */
    public interface b {
        View a(com.google.android.gms.maps.model.d marker);

        View b(com.google.android.gms.maps.model.d marker);
    }

    public interface c_2 {
        void a(LatLng position);
    }

    public interface d {
        void a(com.google.android.gms.maps.model.d marker);
    }

    public interface e {
        boolean b(com.google.android.gms.maps.model.d marker);
    }

    private final SupportMapFragment fragment;
    private final UiSettings uiSettings = new UiSettings();
    private final List<com.google.android.gms.maps.model.d> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private int mapType = 1;
    private LatLng cameraTarget;
    private float cameraZoom;
    private b infoWindowAdapter;
    private c_2 mapClickListener;
    private d infoWindowClickListener;
    private e markerClickListener;
    private View infoWindow;
    private com.google.android.gms.maps.model.d infoWindowMarker;

    c(SupportMapFragment fragment) {
        this.fragment = fragment;
    }

    public void a(int type) {
        mapType = type;
    }

    public UiSettings a() {
        return uiSettings;
    }

    /** Moves the camera at once. */
    public void a(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
        cameraZoom = update.zoom;
    }

    /** Moves the camera; the callback, if any, is told after the given time. */
    public void a(CameraUpdate update, int ms, final a callback) {
        a(update);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).postDelayed(callback::a, ms);
        }
    }

    public Circle a(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    public com.google.android.gms.maps.model.d a(MarkerOptions options) {
        Marker delegate = new Marker(options);
        delegate.marker = new com.google.android.gms.maps.model.d(delegate, options.getIcon());
        markers.add(delegate.marker);
        return delegate.marker;
    }

    public void a(b adapter) {
        infoWindowAdapter = adapter;
    }

    public void a(c_2 listener) {
        mapClickListener = listener;
    }

    public void a(d listener) {
        infoWindowClickListener = listener;
    }

    public void a(e listener) {
        markerClickListener = listener;
    }

    public int getMapType() {
        return mapType;
    }

    public List<com.google.android.gms.maps.model.d> getMarkers() {
        return markers;
    }

    public List<Circle> getCircles() {
        return circles;
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    public float getCameraZoom() {
        return cameraZoom;
    }

    /** The view the adapter last made for an info window (null without an adapter). */
    public View getInfoWindow() {
        return infoWindow;
    }

    public com.google.android.gms.maps.model.d getInfoWindowMarker() {
        return infoWindowMarker;
    }

    /** A tap on the map. */
    public void click(LatLng position) {
        if (mapClickListener != null) {
            mapClickListener.a(position);
        }
    }

    /** A tap on a marker: the listener may consume it, else the info window opens. */
    public void clickMarker(com.google.android.gms.maps.model.d marker) {
        if (markerClickListener == null || !markerClickListener.b(marker)) {
            marker.d();
        }
    }

    /** A tap on the open info window. */
    public void clickInfoWindow(com.google.android.gms.maps.model.d marker) {
        if (infoWindowClickListener != null) {
            infoWindowClickListener.a(marker);
        }
    }

    private void showInfoWindow(com.google.android.gms.maps.model.d marker) {
        View view = null;
        if (infoWindowAdapter != null) {
            view = infoWindowAdapter.a(marker);
            if (view == null) {
                view = infoWindowAdapter.b(marker);
            }
        }
        if (infoWindow != null && infoWindow.getParent() instanceof ViewGroup) {
            ((ViewGroup) infoWindow.getParent()).removeView(infoWindow);
        }
        infoWindow = view;
        infoWindowMarker = marker;
        View root = fragment.getView();
        if (view != null && root instanceof FrameLayout) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            ((FrameLayout) root).addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    /** The marker's delegate: keeps what the marker was made from. */
    private final class Marker extends j {
        private final LatLng position;
        private final String title;
        private final String snippet;
        com.google.android.gms.maps.model.d marker;

        Marker(MarkerOptions options) {
            position = options.getPosition();
            title = options.getTitle();
            snippet = options.getSnippet();
        }

        @Override
        public LatLng a() {
            return position;
        }

        @Override
        public boolean a(i other) {
            return other == this;
        }

        @Override
        public String b() {
            return title;
        }

        @Override
        public String c() {
            return snippet;
        }

        @Override
        public void d() {
            showInfoWindow(marker);
        }

        @Override
        public int e() {
            return System.identityHashCode(this);
        }
    }
}
