/*
 * Binder interface with one remote call, fromResource, which takes an int, returns an
 * IObjectWrapper and can throw RemoteException.
 */
package com.google.android.gms.maps.model.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface IBitmapDescriptorFactoryDelegate
  extends IInterface
{
  public abstract IObjectWrapper fromResource(int value)
    throws RemoteException;
}
