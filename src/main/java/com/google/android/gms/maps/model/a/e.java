package com.google.android.gms.maps.model.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.bi;

public final class e
  extends bi
  implements a
{
  e(IBinder binder)
  {
    super(binder, "com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
  }
  
  @Override
  public final com.google.android.gms.a.a a(int value)
    throws RemoteException
  {
    Parcel data = c_();
    data.writeInt(value);
    // Transaction code 1 must match the remote factory's numbering.
    Parcel reply = a(1, data);
    // The reply carries a strong binder that is wrapped, so it must be read before recycling.
    com.google.android.gms.a.a wrapper = com.google.android.gms.a.a.a_2.a(reply.readStrongBinder());
    reply.recycle();
    return wrapper;
  }
}
