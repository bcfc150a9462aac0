/*
 * Receiver side of a Binder interface. The static a(IBinder) returns the local lk when one exists
 * in this process and wraps the binder in lm otherwise. onTransact sends call codes 1 and 2 to the
 * a(...) methods.
 */
package com.google.android.gms.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ll extends gv implements lk {
	public static lk a(IBinder iBinder) {
		// A null binder yields null rather than a proxy.
		if (iBinder == null) {
			return null;
		}
		IInterface queryLocalInterface = iBinder
				.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdViewHolderDelegate");
		return queryLocalInterface instanceof lk ? (lk) queryLocalInterface : new lm(iBinder);
	}

	@Override
	public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
		// The inherited a(...) handles the transaction first; when it returns true the switch is
		// skipped.
		if (a(i, parcel, parcel2, i2)) {
			return true;
		}
		switch (i) {
			case 1:
				a(com.google.android.gms.a.a.a_2.a(parcel.readStrongBinder()));
				break;
			case 2:
				a();
				break;
			default:
				return false;
		}
		// Only handled codes reach this line; other codes return false.
		parcel2.writeNoException();
		return true;
	}
}
