/*
 * Timestamps kept in the UserInfo preferences; this needs the application instance, which is set
 * in its onCreate.
 */
package com.veltaren.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltaren.android.UdemyApplication;

public class Utils {

    /** True, and then stores now, when no time under the key is newer than the timeout. */
    public static boolean isJobTimeoutReached(String key, int minutes) {
        SharedPreferences prefs = UdemyApplication.getInstance().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // Example with 30 minutes: a time stored 10 minutes ago gives 600,000 < 1,800,000, so the
        // method returns false and stores nothing; a missing key reads 0 and passes. The L suffix
        // keeps the product a long.
        if (now - prefs.getLong(key, 0L) < minutes * 60000L) {
            return false;
        }
        prefs.edit().putLong(key, now).commit();
        return true;
    }
}
