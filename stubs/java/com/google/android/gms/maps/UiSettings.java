// Stand-in written for this project: the map's four UI switches, kept as set (a, b, c, d).
package com.google.android.gms.maps;

public final class UiSettings {
    private final boolean[] values = new boolean[4];

    public void a(boolean on) {
        values[0] = on;
    }

    public void b(boolean on) {
        values[1] = on;
    }

    public void c(boolean on) {
        values[2] = on;
    }

    public void d(boolean on) {
        values[3] = on;
    }

    /** The value last given to a, b, c or d (index 0 to 3). */
    public boolean get(int index) {
        return values[index];
    }
}
