// Stand-in written for this project: stub base for the maps delegate stubs (model/internal/*Stub).
package com.google.android.gms.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BaseStub extends Binder implements IInterface {

    @Override
    public IBinder asBinder() {
        return this;
    }

    /** The base handling: system codes go to Binder, the interface's own codes are left to the caller. */
    protected boolean routeToSuper(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        return false;
    }
}
