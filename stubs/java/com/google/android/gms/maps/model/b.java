// Stand-in written for this project: marker icon factory.
package com.google.android.gms.maps.model;

public final class b {
    private b() {
    }

    /** An icon from a drawable resource. */
    public static BitmapDescriptor a(int resId) {
        return new BitmapDescriptor(resId);
    }
}
