/*
 * Launcher screen. It copies any UTM values from the incoming link into the UserInfo preferences,
 * and on each resume posts a SplashStartTask to run after SPLASH_DELAY_MS. startApp and
 * openDeepLink end the splash, either by opening the main screen or by passing the same link on to
 * LectureActivity.
 */
package com.veltaren.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.veltaren.android.helper.Constants;

import unnamed.SplashStartTask;

/** The launcher: after a short splash, loads the stored login and opens the link or main screen. */
public class SplashActivity extends Activity {

    static final long SPLASH_DELAY_MS = 1000;

    public UdemyApplication application;

    public boolean hasDeepLink;

    /**
     * True between onResume and onPause; isVisible reports it.
     */
    private boolean visible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (UdemyApplication) getApplication();
        Uri deepLink = getIntent().getData();
        hasDeepLink = deepLink != null;
        if (hasDeepLink) {
            // Saved for the next visit, which sends and then clears them.
            for (String key : Constants.UTM_CONSTANTS_ARRAY) {
                String value = deepLink.getQueryParameter(key);
                if (value != null) {
                    // Only keys present in the link are written, so a value saved from an earlier
                    // link stays when the new link lacks that key.
                    application.addToSharedPref(key, value);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
        new Handler(getMainLooper()).postDelayed(new SplashStartTask(this), SPLASH_DELAY_MS);
    }

    @Override
    protected void onPause() {
        visible = false;
        super.onPause();
    }

    public boolean isVisible() {
        return visible;
    }

    public static void startApp(SplashActivity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        // Finishing the splash keeps Back from returning to it.
        activity.finish();
    }

    public static void openDeepLink(SplashActivity activity) {
        activity.startActivity(new Intent(activity, LectureActivity.class).setData(activity.getIntent().getData()));
        activity.finish();
    }
}
