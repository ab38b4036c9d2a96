package com.google.android.gms.maps.model.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.bi;
import com.google.android.gms.internal.bk;

public final class h
  extends bi
  implements f
{
  h(IBinder binder)
  {
    super(binder, "com.google.android.gms.maps.model.internal.ICircleDelegate");
  }
  
  @Override
  public final int a()
    throws RemoteException
  {
    // Transaction 18 takes no arguments beyond the interface token from c_().
    Parcel reply = a(18, c_());
    int result = reply.readInt();
    reply.recycle();
    return result;
  }
  
  @Override
  public final boolean a(f other)
    throws RemoteException
  {
    Parcel data = c_();
    // The other circle is written as a binder so the remote side can compare identities under code
    // 17.
    bk.a(data, other);
    Parcel reply = a(17, data);
    boolean result = bk.a(reply);
    reply.recycle();
    return result;
  }
}
