// Stand-in for the proxy of the native ad view holder delegate (obfuscated name com.google.android.gms.internal.lm): it sends lk's calls to a remote binder.
package com.google.android.gms.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.a.a.a_2;

public class lm implements lk {
    private final IBinder remote;

    public lm(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void a(a_2 wrapped) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeStrongBinder(wrapped == null ? null : wrapped.asBinder());
        call(1, data);
    }

    @Override
    public void a() throws RemoteException {
        call(2, Parcel.obtain());
    }

    private void call(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
