/*
 * Keeps crash records as a JSON array of strings under the crashlog preference key and prepares
 * them for sending. logCrash builds one record from the crash time, app version and message, and
 * buildEntry appends it to the array parsed from the stored text. Each record is one flat string
 * made of key, then U+001C, then value, then U+001F, repeated for each field.
 * appendDeviceInfoToAll adds the stored device identifiers to every record in an array, and
 * mergeJsonArrays joins two such arrays.
 */
package com.transsion.crash;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class CrashLogStore {

    public static void logCrash(Context context, String error){
        HashMap<String, String> crashdata;
        crashdata = new HashMap<String, String>();
        // CRASHTIME is local time as 14 digits from year to second. CVER is null when the package
        // lookup fails, and buildEntry writes that as an empty value.
        crashdata.put("CRASHTIME", DeviceInfo.getDateTime());
        crashdata.put("CVER",DeviceInfo.getAppVersion(context));
        crashdata.put("CRASHMSG", error);

        // An empty stored string fails to parse in buildEntry, which then starts a fresh array, so
        // the first crash yields a one-element array.
        String olddata = PrefsStore.getString(context, "crashlog", "");
        String curdata = buildEntry(olddata, crashdata);
        PrefsStore.putString(context, "crashlog", curdata);
    }

    private static String buildEntry(String data, HashMap<String, String> dict) {
        StringBuffer sb = new StringBuffer();
        // HashMap order decides the field order inside the record, so fields need not appear in
        // the order they were put. Readers must split on the separators rather than rely on
        // position.
        Set<String> keys = dict.keySet();
        Iterator<String> it = keys.iterator();
        while (it.hasNext()) {
            String key = it.next();
            String val = dict.get(key) == null ? "" : dict.get(key);
            // Example: CRASHMSG mapped to boom becomes CRASHMSG, U+001C, boom, U+001F. A null
            // value is written as an empty string.
            sb.append(key).append("\u001c").append(val).append("\u001f");

        }
        JSONArray jArray;
        try {
            // Any parse failure, including empty or corrupted stored text, drops the old records
            // and starts a new array that holds only this one.
            jArray = new JSONArray(data);
        } catch (Exception e) {
            e.printStackTrace();
            jArray = new JSONArray();
        }
        jArray.put(sb.toString());
        return jArray.toString();

    }

    public static String appendDeviceInfoToAll(Context ctx, String crashlog) {
        JSONArray repData = new JSONArray();
        try {
            // Malformed input ends the loop at the exception, so the result holds only the records
            // handled before it, or an empty array.
            JSONArray jArray = new JSONArray(crashlog);
            for (int i = 0; i < jArray.length(); i++) {
                String rec = appendDeviceInfo(ctx, jArray.getString(i));
                repData.put(rec);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return repData.toString();
    }

    private static String appendDeviceInfo(Context ctx, String rec) {
        // Device fields go after the record's own fields, with the same separators, so the record
        // stays one flat key/value string. Identifiers never fetched are written as empty values.
        // OSID is worked out fresh from the screen size class.
        StringBuffer sb = new StringBuffer(rec);
        String imei = PrefsStore.getString(ctx, "IMEI", "");
        String androidId = PrefsStore.getString(ctx, "ANDROIDID", "");
        String bizid = PrefsStore.getString(ctx, "BIZID", "");
        String ua = PrefsStore.getString(ctx, "UA", "");
        String gadid = PrefsStore.getString(ctx, "GADID", "");
        String osid = DeviceInfo.isPad(ctx) ? "androidpad" : "android";

        sb.append("ANDROIDID").append("\u001c").append(androidId).append("\u001f");

        sb.append("IMEI").append("\u001c").append(imei).append("\u001f");

        sb.append("BIZID").append("\u001c").append(bizid).append("\u001f");

        sb.append("UA").append("\u001c").append(ua).append("\u001f");

        sb.append("OSID").append("\u001c").append(osid).append("\u001f");

        sb.append("GADID").append("\u001c").append(gadid).append("\u001f");

        return sb.toString();
    }

    public static String mergeJsonArrays(String jsonArrayString1,
                                         String jsonArrayString2) {
        JSONArray newJsonArray = new JSONArray();
        try {

            // Items from the first array come first, then those from the second. An empty string
            // skips that side. A parse failure or a null argument throws inside the try and is
            // swallowed, so the result keeps only what was already copied. For example, a valid
            // first array with a malformed second returns just the first array's items.
            if (jsonArrayString1.length() > 0) {

                // Convert JSON strings to JSONArray objects
                JSONArray jsonArray1 = new JSONArray(jsonArrayString1);

                // Merge the two arrays into a single array
                for (int i = 0; i < jsonArray1.length(); i++) {
                    newJsonArray.put(jsonArray1.getString(i));
                }
            }

            if (jsonArrayString2.length() > 0) {
                JSONArray jsonArray2 = new JSONArray(jsonArrayString2);

                // Merge the two arrays into a single array
                for (int i = 0; i < jsonArray2.length(); i++) {
                    newJsonArray.put(jsonArray2.getString(i));
                }
            }

        } catch (Exception exception) {
        }

        return newJsonArray.toString();
    }

}
