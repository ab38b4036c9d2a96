package com.google.android.gms.maps.model.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.bi;
import com.google.android.gms.internal.bk;
import com.google.android.gms.maps.model.Tile;

public final class c
  extends bi
  implements l
{
  c(IBinder binder)
  {
    super(binder, "com.google.android.gms.maps.model.internal.ITileProviderDelegate");
  }
  
  @Override
  public final Tile a(int x, int y, int zoom)
    throws RemoteException
  {
    // Arguments must be written in the order x, y, zoom to match transaction 1 on the stub side.
    Parcel data = c_();
    data.writeInt(x);
    data.writeInt(y);
    data.writeInt(zoom);
    Parcel reply = a(1, data);
    Tile tile = bk.a(reply, Tile.CREATOR);
    // The reply is recycled only after the Tile has been read out of it.
    reply.recycle();
    return tile;
  }
}
