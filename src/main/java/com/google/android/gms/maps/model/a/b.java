package com.google.android.gms.maps.model.a;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.bj;
import com.google.android.gms.internal.bk;
import com.google.android.gms.maps.model.Tile;

public abstract class b
  extends bj
  implements l
{
  public static l a(IBinder binder)
  {
    if (binder == null) {
      return null;
    }
    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
    if ((localInterface instanceof l)) {
      return (l)localInterface;
    }
    // Falls back to a proxy when the binder lives in another process, so callers always get an l
    // or null.
    return new c(binder);
  }
  
  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    // Base-class transaction handling gets first chance; only unhandled codes reach the switch
    // below.
    if (a(code, data, reply, flags)) {
      return true;
    }
    switch (code)
    {
    case 1:
      // Reads x, y, zoom in the same order the proxy in c writes them; changing either side's
      // order breaks the call.
      Tile tile = a(data.readInt(), data.readInt(), data.readInt());
      reply.writeNoException();
      bk.b(reply, tile);
      return true;
    default: 
      return false;
    }
  }
}
