/*
 * Base class for the Robolectric tests. One local API server is started per test class from the
 * data file and stopped after the class. Helpers let a test run main-thread work until a condition
 * holds, store a login in shared preferences, launch the splash and read the screen it starts, and
 * inject dependencies from the app's object graph.
 */
package com.veltaren.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static because the class-level setup methods are static; every test in a class shares it, so
     * users, enrollments and visits added by one test stay visible to later tests of that class.
     */
    protected static ApiServer server;

    protected UdemyApplication application = UdemyApplication.getInstance();

    /** Started before the app, so that the visit set up at its start reaches it. */
    @BeforeClass
    public static void startServer() throws Exception {
        // The path is relative, so the working directory must be the project root; start returns
        // the server, which lets it be assigned here.
        server = new ApiServer(Files.readAllLines(Paths.get("stubs/data.txt"))).start(ApiServer.PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Lets main-thread work run until the condition holds, for at most ten seconds. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // 400 rounds of 100 ms idle time give ten seconds of looper time; the 25 ms real sleep
        // lets background threads make progress between rounds.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        // The condition is checked once more, so the test fails if it still does not hold after
        // the last round.
        assertTrue(condition.getAsBoolean());
    }

    /** Stores a login as an earlier sign-in would have. */
    protected void storeLogin(String bearerToken, String email) {
        application.addToSharedPref("com.veltaren.android.sa.transportationRiskAn.user.bearer_token", bearerToken);
        application.addToSharedPref("com.veltaren.android.sa.transportationRiskAn.user.logged_in_user_email", email);
    }

    /** Launches the splash with the deep link, if any, and returns the screen that it opens. */
    protected static Intent startSplash(Uri deepLink) throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW).setData(deepLink)).setup().get();
        // The splash starts its next screen asynchronously; peek waits without removing it, then
        // get takes it off the queue.
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    protected static <T> T inject(T object) {
        UdemyApplication.getObjectGraph().inject(object);
        // Returning the object allows one-line use such as inject(new Job()).onRun().
        return object;
    }
}
