/*
 * Shared constants; SplashActivity stores each of these UTM keys found in a deep link under the
 * same key.
 */
package com.veltaren.android.helper;

public class Constants {

    /** The UTM keys that a deep link may carry and the next visit sends. */
    public static final String[] UTM_CONSTANTS_ARRAY = {"utm_id", "utm_source", "utm_term",
            "utm_medium", "utm_content", "utm_name", "utm_matchtype"};
}
