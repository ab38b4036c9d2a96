// Stand-in written for this project: one map tile image (the tile provider delegates carry it).
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class Tile implements Parcelable {
    public static final Parcelable.Creator<Tile> CREATOR = new Parcelable.Creator<Tile>() {
        @Override
        public Tile createFromParcel(Parcel in) {
            return new Tile(in.readInt(), in.readInt(), in.createByteArray());
        }

        @Override
        public Tile[] newArray(int size) {
            return new Tile[size];
        }
    };

    public final int width;
    public final int height;
    public final byte[] data;

    public Tile(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(width);
        out.writeInt(height);
        out.writeByteArray(data);
    }
}
