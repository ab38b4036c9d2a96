package com.google.android.gms.maps.model.a;

import android.os.IInterface;
import android.os.RemoteException;

public interface a
  extends IInterface
{
  /**
   * Remote call that sends one int and returns the wrapper built from the reply's binder.
   */
  public abstract com.google.android.gms.a.a a(int value)
    throws RemoteException;
}
