/*
 * Wraps one private SharedPreferences file, named transacme_crash, in static get, put and remove
 * helpers that the crash and device-info code share. Each call opens the file by name rather than
 * keeping a reference. Writes go through EditorCompat, which calls Editor.apply by reflection when
 * the platform has it and falls back to a blocking commit otherwise.
 */
package com.transsion.crash;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PrefsStore {
    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("transacme_crash", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        EditorCompat.apply(editor);
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("transacme_crash", Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        EditorCompat.apply(editor);
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences settings = context.getSharedPreferences("transacme_crash", Context.MODE_PRIVATE);
        return settings.getString(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        SharedPreferences settings = context.getSharedPreferences("transacme_crash", Context.MODE_PRIVATE);
        return settings.getLong(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences settings = context.getSharedPreferences("transacme_crash", Context.MODE_PRIVATE);
        return settings.getBoolean(key, defValue);
    }

    public static void remove(Context context, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences("transacme_crash", Context.MODE_PRIVATE).edit();
        editor.remove(key);
        EditorCompat.apply(editor);
    }

    private static class EditorCompat {
        /**
         * Looked up once, when the class loads. Null means apply is not available.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException ex) {
                // ignore
            }
            return null;
        }

        /**
         * apply updates memory at once and writes to disk in the background. commit, used when the
         * method is missing or a reflective call fails, blocks until the write is done. All three
         * reflection failures are ignored and end in commit.
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException ex) {
                // ignore
            } catch (IllegalAccessException ex) {
                // ignore
            } catch (InvocationTargetException ex) {
                // ignore
            }
            editor.commit();
        }
    }
}
