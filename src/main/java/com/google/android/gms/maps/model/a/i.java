package com.google.android.gms.maps.model.a;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public abstract interface i
  extends IInterface
{
  public abstract LatLng a()
    throws RemoteException;
  
  /**
   * Equality is decided by the remote side, not by comparing proxies locally.
   */
  public abstract boolean a(i other)
    throws RemoteException;
  
  public abstract String b()
    throws RemoteException;
  
  public abstract String c()
    throws RemoteException;
  
  public abstract void d()
    throws RemoteException;
  
  /**
   * Returns an int computed remotely; compare with a() for identity instead.
   */
  public abstract int e()
    throws RemoteException;
}
