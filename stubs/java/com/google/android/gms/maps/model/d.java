// Stand-in written for this project: a marker on the map, handing its calls on to an i delegate.
package com.google.android.gms.maps.model;

import android.os.RemoteException;

import com.google.android.gms.maps.model.a.i;

public final class d {
    private final i delegate;
    private final BitmapDescriptor icon;

    public d(i delegate, BitmapDescriptor icon) {
        this.delegate = delegate;
        this.icon = icon;
    }

    /** Position. */
    public LatLng a() {
        try {
            return delegate.a();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Title. */
    public String b() {
        try {
            return delegate.b();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Snippet. */
    public String c() {
        try {
            return delegate.c();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Shows this marker's info window. */
    public void d() {
        try {
            delegate.d();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
