/* Stand-in for Google Vision's Barcode, written for this project: a decoded value and its box. */
package com.google.android.gms.vision.barcode;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class Barcode implements Parcelable {
    public String displayValue;
    public String rawValue;
    /**
     * The real Barcode derives its box from corner points, while this one takes the box as given
     * and has no format field.
     */
    private final Rect box;

    public Barcode(String displayValue, String rawValue, Rect box) {
        this.displayValue = displayValue;
        this.rawValue = rawValue;
        this.box = box;
    }

    /** Bounding box in frame coordinates. */
    public Rect getBoundingBox() {
        return box;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayValue);
        dest.writeString(rawValue);
        dest.writeInt(box.left);
        dest.writeInt(box.top);
        dest.writeInt(box.right);
        dest.writeInt(box.bottom);
    }

    public static final Creator<Barcode> CREATOR = new Creator<Barcode>() {
        @Override
        public Barcode createFromParcel(Parcel in) {
            return new Barcode(in.readString(), in.readString(),
                    new Rect(in.readInt(), in.readInt(), in.readInt(), in.readInt()));
        }

        @Override
        public Barcode[] newArray(int size) {
            return new Barcode[size];
        }
    };
}
