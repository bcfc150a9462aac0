// Stand-in for the Play services Binder base (obfuscated name com.google.android.gms.internal.gv) that internal.ll extends.
package com.google.android.gms.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class gv extends Binder {
    public IBinder asBinder() {
        return this;
    }

    /**
     * Sees every transaction before the subclass: it answers the system's own codes (interface,
     * ping, dump) and leaves the interface's call codes to the subclass.
     */
    protected boolean a(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return code > LAST_CALL_TRANSACTION && super.onTransact(code, data, reply, flags);
    }
}
