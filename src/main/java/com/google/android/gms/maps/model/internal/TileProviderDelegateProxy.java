/*
 * Client-side Binder proxy for the tile provider: getTile writes x, y and zoom into a parcel after
 * the interface token, sends transaction 1 and reads a Tile back from the reply.
 */
package com.google.android.gms.maps.model.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.BaseProxy;
import com.google.android.gms.internal.Codecs;
import com.google.android.gms.maps.model.Tile;

public final class TileProviderDelegateProxy
  extends BaseProxy
  implements ITileProviderDelegate
{
  TileProviderDelegateProxy(IBinder binder)
  {
    super(binder, "com.google.android.gms.maps.model.internal.ITileProviderDelegate");
  }
  
  @Override
  public final Tile getTile(int x, int y, int zoom)
    throws RemoteException
  {
    Parcel data = obtainAndWriteInterfaceToken();
    // The remote side must read the three ints in this same order, x, y, zoom, because a Parcel is
    // read sequentially.
    data.writeInt(x);
    data.writeInt(y);
    data.writeInt(zoom);
    Parcel reply = transactAndReadException(1, data);
    Tile tile = Codecs.createParcelable(reply, Tile.CREATOR);
    // The reply is recycled only after the Tile has been read from it.
    reply.recycle();
    return tile;
  }
}
