/*
 * Runs from the splash. doInBackground fetches the user for the current bearer token off the main
 * thread, turning any failure into a logged null. onPostExecute acts on the result on the main
 * thread. The task injects itself in its constructor, which is why AppModule lists it.
 */
package unnamed;

import android.os.AsyncTask;

import com.veltaren.android.SplashActivity;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.helper.AnalyticsHelper;
import com.veltaren.android.helper.L;
import com.veltaren.android.job.GetFraudUserJob;
import com.veltaren.android.job.JobExecuter;

import javax.inject.Inject;

import push.PushService;

/**
 * Loads the user of the stored bearer token, then continues the start: the deep link if the splash
 * has one, else the main screen. Without a user the app starts as usual.
 */
public class LoggedUserLoadTask extends AsyncTask<Void, Void, User> {

    @Inject
    UdemyAPI.UdemyAPIClient apiClient;

    @Inject
    JobExecuter jobExecuter;

    private final SplashActivity activity;

    public LoggedUserLoadTask(SplashStartTask startTask, SplashActivity activity) {
        this.activity = activity;
        UdemyApplication.getObjectGraph().inject(this);
    }

    @Override
    protected User doInBackground(Void... params) {
        try {
            // Any throwable counts as no user, so a lost connection starts the app as if nobody
            // were logged in.
            return apiClient.getLoggedInUser();
        } catch (Throwable t) {
            L.e(t);
            return null;
        }
    }

    @Override
    protected void onPostExecute(User user) {
        if (user != null) {
            UdemyApplication application = activity.application;
            application.setCurrentUser(user);
            AnalyticsHelper.identifyUser(application.mLoggedUserEmail, user);
            // With a user: store it, identify it for analytics, queue a fraud check for its id,
            // and register the push token for source "android" on a separate thread.
            jobExecuter.addJob(new GetFraudUserJob(user.getId()));
            new Thread(new DeviceTokenRegistrar(application, PushService.getToken(application), "android")).start();
            if (activity.hasDeepLink) {
                SplashActivity.openDeepLink(activity);
                // return keeps startApp from also opening the main screen behind the lecture.
                return;
            }
        }
        // Also reached without a user, so a deep link is dropped when no user loads.
        SplashActivity.startApp(activity);
    }
}
