/*
 * Reads and writes the ad settings in the private "app_config" preferences. getConfig always
 * returns every key in KEYS, with "0" for SHOWFBAD and empty text for the rest, so the screens can
 * call get(...).equalsIgnoreCase without null checks. saveConfig stores every key of the JSON, but
 * getConfig reads back only the keys in KEYS.
 */
package com.seltarel.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The ad settings the splash screen fetches, kept in SharedPreferences. Before any were kept, the
 * keys the screens read answer their first-start values, so no screen fails offline.
 */
public class AppPreferences {

    public static final String[] KEYS = {"SHOWFBAD", "FBBANNER", "FBNATIVE", "FBINTER", "GOOGLEBANNER", "GOOGLENATIVE", "GOOGLEINTER"};

    public SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public HashMap<String, String> getConfig() {
        HashMap<String, String> config = new HashMap<>();
        for (String key : KEYS) {
            config.put(key, preferences.getString(key, key.equals("SHOWFBAD") ? "0" : ""));
        }
        return config;
    }

    /**
     * Keeps every value of the given JSON object under its key; text that is no JSON object
     * leaves the kept settings as they were.
     */
    public void saveConfig(String json) {
        try {
            JSONObject values = new JSONObject(json);
            SharedPreferences.Editor editor = preferences.edit();
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // getString turns numbers and booleans into text, so {"SHOWFBAD":1} is stored as
                // "1".
                editor.putString(key, values.getString(key));
            }
            // apply updates the in-memory values at once and writes them to disk in the
            // background.
            editor.apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
