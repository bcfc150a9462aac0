// Stand-in for the Play services object wrapper (obfuscated name com.google.android.gms.a.a.a_2): a(IBinder) wraps the binder that internal.ll receives.
package com.google.android.gms.a.a;

import android.os.IBinder;
import android.os.IInterface;

public class a_2 implements IInterface {
    private final IBinder binder;

    private a_2(IBinder binder) {
        this.binder = binder;
    }

    /** Wraps a binder; null stays null. */
    public static a_2 a(IBinder binder) {
        return binder == null ? null : new a_2(binder);
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
