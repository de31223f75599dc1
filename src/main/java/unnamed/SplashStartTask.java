/*
 * Restores the login session from the UserInfo preferences and picks the next step of the splash
 * screen, doing nothing if the activity is not visible. With a stored bearer token, the token and
 * saved email are loaded into UdemyAPIConstants and the application, and LoggedUserLoadTask is
 * started with this task and the activity. Without one, both values are cleared and control goes
 * to either the deep link or the normal app start.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltaren.android.SplashActivity;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.helper.UdemyAPIConstants;

/**
 * Restores the stored login state and decides how the splash screen continues.
 */
public class SplashStartTask implements Runnable {

    private final SplashActivity activity;

    public SplashStartTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isVisible()) {
            UdemyApplication application = UdemyApplication.getInstance();
            SharedPreferences prefs = application.getSharedPreferences(
                    "UserInfo", Context.MODE_PRIVATE);
            // Only the presence of the key decides the branch, not the value stored under it.
            boolean shouldLoadLoggedInUser = prefs
                    .contains("com.veltaren.android.sa.transportationRiskAn.user.bearer_token");
            if (shouldLoadLoggedInUser) {
                UdemyAPIConstants.bearerToken = prefs.getString(
                        "com.veltaren.android.sa.transportationRiskAn.user.bearer_token", null);
                activity.application.mLoggedUserEmail = prefs.getString(
                        "com.veltaren.android.sa.transportationRiskAn.user.logged_in_user_email", null);
                // we have bearer token, load the logged in user
                new LoggedUserLoadTask(this, activity).execute();
            } else {
                // Both are reset so values from an earlier session are not used for an anonymous
                // start.
                UdemyAPIConstants.bearerToken = null;
                activity.application.mLoggedUserEmail = null;
                // The deep link opens directly only if one exists, deeplink_needs_logged_in_user
                // is false or missing, and isUfbApp is false; every other case goes to startApp.
                if (activity.hasDeepLink && !prefs.getBoolean("deeplink_needs_logged_in_user", false)
                        && !activity.application.isUfbApp()) {
                    // the deep link can be opened without a logged in user
                    SplashActivity.openDeepLink(activity);
                } else {
                    // start the app as usual
                    SplashActivity.startApp(activity);
                }
            }
        }
    }
}
