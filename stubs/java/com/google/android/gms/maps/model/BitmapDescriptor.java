// Stand-in written for this project: a marker icon, kept as the drawable resource it names.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
