package com.google.android.gms.maps.model.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.BaseStub;
import com.google.android.gms.internal.Codecs;
import com.google.android.gms.maps.model.Tile;

/**
 * Turns a binder into an ITileProviderDelegate and serves transaction 1.
 */
public abstract class TileProviderDelegateStub
  extends BaseStub
  implements ITileProviderDelegate
{
  public static ITileProviderDelegate asInterface(IBinder binder)
  {
    if (binder == null) {
      return null;
    }
    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
    if ((localInterface instanceof ITileProviderDelegate)) {
      return (ITileProviderDelegate)localInterface;
    }
    // Falls back to a proxy when the binder lives in another process, so callers always get an
    // ITileProviderDelegate or null.
    return new TileProviderDelegateProxy(binder);
  }
  
  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    // Base-class transaction handling gets first chance; only unhandled codes reach the switch
    // below.
    if (routeToSuper(code, data, reply, flags)) {
      return true;
    }
    switch (code)
    {
    // Java evaluates the arguments left to right, which fixes the read order.
    case 1:
      // Reads x, y, zoom in the same order the proxy in TileProviderDelegateProxy writes them; changing either side's
      // order breaks the call.
      Tile tile = getTile(data.readInt(), data.readInt(), data.readInt());
      // The no-exception marker comes before the tile, so the proxy reads no exception and then
      // the tile.
      reply.writeNoException();
      Codecs.writeParcelable(reply, tile);
      return true;
    default: 
      // Unknown codes return false, so the transaction is reported as not handled.
      return false;
    }
  }
}
