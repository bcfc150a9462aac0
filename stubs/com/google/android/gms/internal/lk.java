// Stand-in for the native ad view holder delegate interface (obfuscated name com.google.android.gms.internal.lk) that internal.ll serves.
package com.google.android.gms.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.a.a.a_2;

public interface lk extends IInterface {
    /** Call code 1: hands over a wrapped object. */
    void a(a_2 wrapped) throws RemoteException;

    /** Call code 2. */
    void a() throws RemoteException;
}
