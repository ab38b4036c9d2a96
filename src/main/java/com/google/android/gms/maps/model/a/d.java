package com.google.android.gms.maps.model.a;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.bj;

public abstract class d
  extends bj
  implements a
{
  /**
   * Returns null for a null binder, the local object if in-process, otherwise a proxy e.
   */
  public static a a(IBinder binder)
  {
    if (binder == null) {
      return null;
    }
    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
    if ((localInterface instanceof a)) {
      return (a)localInterface;
    }
    return new e(binder);
  }
  
  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
  {
    // This stub never serves incoming calls; any transaction throws.
    throw new NoSuchMethodError();
  }
}
