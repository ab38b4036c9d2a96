/*
 * Circle client over a binder. Each method packs the interface token and any argument into a
 * Parcel, runs the transaction, reads the result, and recycles the reply.
 */
package com.google.android.gms.maps.model.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.BaseProxy;
import com.google.android.gms.internal.Codecs;

public final class CircleDelegateProxy
  extends BaseProxy
  implements ICircleDelegate
{
  CircleDelegateProxy(IBinder binder)
  {
    super(binder, "com.google.android.gms.maps.model.internal.ICircleDelegate");
  }
  
  @Override
  public final int hashCodeRemote()
    throws RemoteException
  {
    // Transaction 18 takes no arguments beyond the interface token from
    // obtainAndWriteInterfaceToken().
    Parcel reply = transactAndReadException(18, obtainAndWriteInterfaceToken());
    int result = reply.readInt();
    reply.recycle();
    return result;
  }
  
  @Override
  public final boolean equalsRemote(ICircleDelegate other)
    throws RemoteException
  {
    Parcel data = obtainAndWriteInterfaceToken();
    // Sends the other circle's binder so the remote side can compare the two objects.
    Codecs.writeStrongBinder(data, other);
    Parcel reply = transactAndReadException(17, data);
    // Read before recycle(); once recycled, the reply Parcel must not be read.
    boolean result = Codecs.createBoolean(reply);
    reply.recycle();
    return result;
  }
}
