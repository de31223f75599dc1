package com.apsalar.sdk;

import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the Apsalar analytics SDK, which can't be had here: it logs each event and its
 * payload under the tag "Apsalar" instead of sending them.
 */
public class Apsalar {

    public static void event(String name, JSONObject attributes) {
        Log.i("Apsalar", name + " " + attributes);
    }
}
