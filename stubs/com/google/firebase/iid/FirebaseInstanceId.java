// Stand-in for Firebase's instance id (com.google.firebase.iid.FirebaseInstanceId): getToken() gives this install's token, made once and kept.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** This install's token: a random UUID made on the first call and kept in the app's preferences. */
    public synchronized String getToken() {
        // Never null here; Firebase's getToken() gets its token from its servers and can give null
        // before it arrives.
        SharedPreferences prefs = ActivityThread.currentApplication()
                .getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }
}
