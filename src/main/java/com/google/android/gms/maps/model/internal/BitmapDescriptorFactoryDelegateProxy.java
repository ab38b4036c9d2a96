/*
 * Client side of a bitmap descriptor factory in another process. Each call writes the interface
 * token and its arguments to a Parcel, sends it under a transaction code, checks the reply for a
 * remote exception and reads the result.
 */
package com.google.android.gms.maps.model.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.BaseProxy;

public final class BitmapDescriptorFactoryDelegateProxy
  extends BaseProxy
  implements IBitmapDescriptorFactoryDelegate
{
  BitmapDescriptorFactoryDelegateProxy(IBinder binder)
  {
    // The descriptor written as the token; the receiving side checks that it matches.
    super(binder, "com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
  }
  
  @Override
  public final IObjectWrapper fromResource(int value)
    throws RemoteException
  {
    Parcel data = obtainAndWriteInterfaceToken();
    data.writeInt(value);
    // Binder transaction codes choose the remote method; 1 must be the number the remote side uses
    // for fromResource.
    Parcel reply = transactAndReadException(1, data);
    IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
    // The reply is recycled only after the binder has been read from it.
    reply.recycle();
    return wrapper;
  }
}
