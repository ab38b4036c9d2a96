package com.google.android.gms.maps.model.a;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.bj;

public abstract class g
  extends bj
  implements f
{
  /**
   * Returns null for a null binder, the local object if in-process, otherwise a proxy h.
   */
  public static f a(IBinder binder)
  {
    if (binder == null) {
      return null;
    }
    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.ICircleDelegate");
    if ((localInterface instanceof f)) {
      return (f)localInterface;
    }
    return new h(binder);
  }
  
  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
  {
    // This stub never serves incoming calls; any transaction throws.
    throw new NoSuchMethodError();
  }
}
