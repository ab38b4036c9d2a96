// Stand-in written for this project: a marker on the map, handing its calls on to an IMarkerDelegate.
package com.google.android.gms.maps.model;

import android.os.RemoteException;

import com.google.android.gms.maps.model.internal.IMarkerDelegate;

public final class Marker {
    private final IMarkerDelegate delegate;
    private final BitmapDescriptor icon;

    public Marker(IMarkerDelegate delegate, BitmapDescriptor icon) {
        this.delegate = delegate;
        this.icon = icon;
    }

    public LatLng getPosition() {
        try {
            return delegate.getPosition();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getTitle() {
        try {
            return delegate.getTitle();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getSnippet() {
        try {
            return delegate.getSnippet();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Shows this marker's info window. */
    public void showInfoWindow() {
        try {
            delegate.showInfoWindow();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The real Marker has setIcon but no getter, while this one keeps the icon it was made with.
     */
    public BitmapDescriptor getIcon() {
        return icon;
    }
}
