// Stand-in written for this project: the circle delegate interface that CircleDelegateStub and CircleDelegateProxy implement.
package com.google.android.gms.maps.model.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface ICircleDelegate extends IInterface {
    int hashCodeRemote() throws RemoteException;

    boolean equalsRemote(ICircleDelegate other) throws RemoteException;
}
