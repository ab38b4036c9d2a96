/*
 * Marker interface over Binder: position, title, snippet and info window, plus remote equality and
 * hash. Every method can throw RemoteException when the call to the other process fails.
 */
package com.google.android.gms.maps.model.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public abstract interface IMarkerDelegate
  extends IInterface
{
  public abstract LatLng getPosition()
    throws RemoteException;
  
  /**
   * Compares the remote objects behind both delegates; two proxy instances can wrap the same
   * remote marker.
   */
  public abstract boolean equalsRemote(IMarkerDelegate other)
    throws RemoteException;
  
  public abstract String getTitle()
    throws RemoteException;
  
  public abstract String getSnippet()
    throws RemoteException;
  
  public abstract void showInfoWindow()
    throws RemoteException;
  
  /**
   * Returns an int computed remotely; compare with equalsRemote for identity
   * instead.
   */
  public abstract int hashCodeRemote()
    throws RemoteException;
}
