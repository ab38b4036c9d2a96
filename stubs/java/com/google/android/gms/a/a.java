// Stand-in written for this project: the object wrapper interface that model/a/e reads from a reply.
package com.google.android.gms.a;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.bi;
import com.google.android.gms.internal.bj;

public interface a extends IInterface {

    abstract class a_2 extends bj implements a {
        static final String DESCRIPTOR = "com.google.android.gms.a.a";

        public a_2() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the local object if in-process, otherwise a proxy. */
        public static a a(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof a) {
                return (a) local;
            }
            return new Proxy(binder);
        }

        private static final class Proxy extends bi implements a {
            Proxy(IBinder binder) {
                super(binder, DESCRIPTOR);
            }
        }
    }
}
