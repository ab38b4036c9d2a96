package com.google.android.gms.maps.model.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.bi;
import com.google.android.gms.internal.bk;
import com.google.android.gms.maps.model.LatLng;

public final class k
  extends bi
  implements i
{
  k(IBinder binder)
  {
    super(binder, "com.google.android.gms.maps.model.internal.IMarkerDelegate");
  }
  
  @Override
  public final LatLng a()
    throws RemoteException
  {
    // Transaction 4 replies with a parcelable LatLng read through CREATOR.
    Parcel reply = a(4, c_());
    LatLng position = bk.a(reply, LatLng.CREATOR);
    reply.recycle();
    return position;
  }
  
  @Override
  public final boolean a(i other)
    throws RemoteException
  {
    Parcel data = c_();
    bk.a(data, other);
    // The other marker travels as a binder; code 16 must match the remote numbering.
    Parcel reply = a(16, data);
    boolean result = bk.a(reply);
    reply.recycle();
    return result;
  }
  
  @Override
  public final String b()
    throws RemoteException
  {
    Parcel reply = a(6, c_());
    String str = reply.readString();
    reply.recycle();
    return str;
  }
  
  @Override
  public final String c()
    throws RemoteException
  {
    Parcel reply = a(8, c_());
    String str = reply.readString();
    reply.recycle();
    return str;
  }
  
  @Override
  public final void d()
    throws RemoteException
  {
    // One-way style call: no reply parcel is read or recycled here.
    b(11, c_());
  }
  
  @Override
  public final int e()
    throws RemoteException
  {
    // Code 17 here differs from the circle delegate's 17; numbers are per interface.
    Parcel reply = a(17, c_());
    int result = reply.readInt();
    reply.recycle();
    return result;
  }
}
