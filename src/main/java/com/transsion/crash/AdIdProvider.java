/*
 * Binds to the advertising-id service in the Google Play services package, waits for its binder,
 * sends one raw binder call and reads the id string from the reply. The connection callback and
 * the waiting caller meet through a one-slot queue. After a successful bind, the finally block
 * recycles both parcels and unbinds on every path, whether the call returns or throws.
 */
package com.transsion.crash;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the advertising id from Google Play services' advertising-id service, the way Android
 * offers it to apps. It blocks, so call it off the main thread; it throws where the service is
 * missing or does not answer.
 */
public class AdIdProvider {

    private static final String GMS = "com.google.android.gms";

    public static AdIdInfo getAdIdInfo(Context context) throws Exception {
        // Throws PackageManager.NameNotFoundException when the package is not installed, before
        // any bind is tried.
        context.getPackageManager().getPackageInfo(GMS, 0);
        // Capacity one: if onServiceConnected fires again after a reconnect, offer drops the extra
        // binder instead of blocking the main thread, where connection callbacks run.
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent(GMS + ".ads.identifier.service.START").setPackage(GMS);
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("advertising id service not found");
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // Waits up to 10 seconds for the connection; a timeout gives null, which leads to the
            // IOException below.
            IBinder binder = binders.poll(10, TimeUnit.SECONDS);
            if (binder == null) {
                throw new IOException("advertising id service did not connect");
            }
            data.writeInterfaceToken(GMS + ".ads.identifier.internal.IAdvertisingIdService");
            binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
            return new AdIdInfo(reply.readString());
        } finally {
            reply.recycle();
            data.recycle();
            context.unbindService(connection);
        }
    }

    public static class AdIdInfo {
        private final String adId;

        AdIdInfo(String adId) {
            this.adId = adId;
        }

        public String getAdId() {
            return adId;
        }
    }
}
