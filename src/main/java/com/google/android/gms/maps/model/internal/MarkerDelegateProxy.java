/*
 * Marker client over a binder. Each method writes the token and any argument, calls
 * transactAndReadException, which raises any remote exception, then reads the reply in the remote
 * method's own format and recycles it. Transaction codes are specific to this interface:
 * hashCodeRemote uses 17 here, while the circle proxy uses 17 for equalsRemote.
 */
package com.google.android.gms.maps.model.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.BaseProxy;
import com.google.android.gms.internal.Codecs;
import com.google.android.gms.maps.model.LatLng;

public final class MarkerDelegateProxy
  extends BaseProxy
  implements IMarkerDelegate
{
  MarkerDelegateProxy(IBinder binder)
  {
    super(binder, "com.google.android.gms.maps.model.internal.IMarkerDelegate");
  }
  
  @Override
  public final LatLng getPosition()
    throws RemoteException
  {
    Parcel reply = transactAndReadException(4, obtainAndWriteInterfaceToken());
    // The position comes back as a parceled LatLng, rebuilt through LatLng.CREATOR.
    LatLng position = Codecs.createParcelable(reply, LatLng.CREATOR);
    reply.recycle();
    return position;
  }
  
  @Override
  public final boolean equalsRemote(IMarkerDelegate other)
    throws RemoteException
  {
    Parcel data = obtainAndWriteInterfaceToken();
    Codecs.writeStrongBinder(data, other);
    // The other marker goes as its binder, so equality is decided remotely.
    Parcel reply = transactAndReadException(16, data);
    boolean result = Codecs.createBoolean(reply);
    reply.recycle();
    return result;
  }
  
  @Override
  public final String getTitle()
    throws RemoteException
  {
    Parcel reply = transactAndReadException(6, obtainAndWriteInterfaceToken());
    // readString gives null when a null string was written.
    String str = reply.readString();
    reply.recycle();
    return str;
  }
  
  @Override
  public final String getSnippet()
    throws RemoteException
  {
    Parcel reply = transactAndReadException(8, obtainAndWriteInterfaceToken());
    String str = reply.readString();
    reply.recycle();
    return str;
  }
  
  @Override
  public final void showInfoWindow()
    throws RemoteException
  {
    // No value to read; this only checks the reply for a remote exception.
    transactAndReadExceptionReturnVoid(11, obtainAndWriteInterfaceToken());
  }
  
  @Override
  public final int hashCodeRemote()
    throws RemoteException
  {
    Parcel reply = transactAndReadException(17, obtainAndWriteInterfaceToken());
    int result = reply.readInt();
    reply.recycle();
    return result;
  }
}
