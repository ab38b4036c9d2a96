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
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.internal.IMarkerDelegate;
import com.google.android.gms.maps.model.internal.MarkerDelegateStub;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    /** Told when an animated camera move ends. */
    public interface CancelableCallback {
        /**
         * Unlike the real interface, this one has no onCancel, so a camera move is never reported
         * as cancelled.
         */
        void onFinish();
    }

    /** Info-window adapter: a whole window, or (when that is null) its contents. */
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng position);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final SupportMapFragment fragment;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private int mapType = 1;
    private LatLng cameraTarget;
    private float cameraZoom;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapClickListener mapClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMarkerClickListener markerClickListener;
    private View infoWindow;
    private Marker infoWindowMarker;

    GoogleMap(SupportMapFragment fragment) {
        this.fragment = fragment;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Moves the camera at once. */
    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
        cameraZoom = update.zoom;
    }

    /** Moves the camera; the callback, if any, is told after the given time. */
    public void animateCamera(CameraUpdate update, int ms, final CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            // The callback fires after the given delay without any animation, whereas the real map
            // calls onFinish when its animation actually ends.
            new Handler(Looper.getMainLooper()).postDelayed(callback::onFinish, ms);
        }
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    public Marker addMarker(MarkerOptions options) {
        MarkerDelegate delegate = new MarkerDelegate(options);
        delegate.marker = new Marker(delegate, options.getIcon());
        markers.add(delegate.marker);
        return delegate.marker;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public int getMapType() {
        return mapType;
    }

    /**
     * The real GoogleMap has no such getter and keeps no list of its markers. The list returned
     * here is the map's own, so changing it changes the map's state.
     */
    public List<Marker> getMarkers() {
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

    public Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    /** A tap on the map. */
    public void click(LatLng position) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(position);
        }
    }

    /** A tap on a marker: the listener may consume it, else the info window opens. */
    public void clickMarker(Marker marker) {
        // When the listener returns false, the real map also moves the camera to the marker. Here
        // only the info window opens.
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            marker.showInfoWindow();
        }
    }

    /** A tap on the open info window. */
    public void clickInfoWindow(Marker marker) {
        if (infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    private void showInfoWindow(Marker marker) {
        View view = null;
        // With no adapter, or when both adapter calls give null, the real map shows a default
        // window with the title and snippet. Here no view is shown.
        if (infoWindowAdapter != null) {
            view = infoWindowAdapter.getInfoWindow(marker);
            if (view == null) {
                view = infoWindowAdapter.getInfoContents(marker);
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
    private final class MarkerDelegate extends MarkerDelegateStub {
        private final LatLng position;
        private final String title;
        private final String snippet;
        Marker marker;

        MarkerDelegate(MarkerOptions options) {
            position = options.getPosition();
            title = options.getTitle();
            snippet = options.getSnippet();
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public boolean equalsRemote(IMarkerDelegate other) {
            return other == this;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getSnippet() {
            return snippet;
        }

        @Override
        public void showInfoWindow() {
            GoogleMap.this.showInfoWindow(marker);
        }

        @Override
        public int hashCodeRemote() {
            return System.identityHashCode(this);
        }
    }
}
