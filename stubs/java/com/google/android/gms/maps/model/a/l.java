// Stand-in written for this project: the tile provider delegate interface that model/a/b and c implement.
package com.google.android.gms.maps.model.a;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;

public interface l extends IInterface {
    Tile a(int x, int y, int zoom) throws RemoteException;
}
