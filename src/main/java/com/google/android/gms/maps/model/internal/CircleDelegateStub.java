/*
 * Turns a binder into an ICircleDelegate: the local object when in-process, else a
 * CircleDelegateProxy. It does not serve incoming calls.
 */
package com.google.android.gms.maps.model.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.BaseStub;

public abstract class CircleDelegateStub
  extends BaseStub
  implements ICircleDelegate
{
  /**
   * Returns null for a null binder, the local object if in-process, otherwise a
   * CircleDelegateProxy.
   */
  public static ICircleDelegate asInterface(IBinder binder)
  {
    if (binder == null) {
      return null;
    }
    // The descriptor must match the one CircleDelegateProxy sends.
    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.ICircleDelegate");
    if ((localInterface instanceof ICircleDelegate)) {
      return (ICircleDelegate)localInterface;
    }
    return new CircleDelegateProxy(binder);
  }
  
  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
  {
    // Every incoming transaction throws NoSuchMethodError, as no codes are handled.
    throw new NoSuchMethodError();
  }
}
