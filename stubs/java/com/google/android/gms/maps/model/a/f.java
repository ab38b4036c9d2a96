// Stand-in written for this project: the circle delegate interface that model/a/g and h implement.
package com.google.android.gms.maps.model.a;

import android.os.IInterface;
import android.os.RemoteException;

public interface f extends IInterface {
    int a() throws RemoteException;

    boolean a(f other) throws RemoteException;
}
