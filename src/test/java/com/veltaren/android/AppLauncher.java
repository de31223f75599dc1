/*
 * Runs the app's launch flow from a plain main method. The arguments reach a JUnit run of the
 * nested Launch test through a system property. Under Robolectric, Launch optionally stores a
 * login, opens the splash and builds the activity it starts. It then waits three seconds and
 * prints that screen's visible text. The exit code is 0 only when the run succeeds, and failure
 * traces are printed first.
 */
package com.veltaren.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.Robolectric;

/**
 * Not a test: does the device's part (see README). Arguments: [BEARER_TOKEN EMAIL] [DEEP_LINK]
 */
public class AppLauncher {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // JUnit creates the test class itself, so the arguments travel joined by spaces in a
        // property; an argument that holds a space comes back split in two.
        System.setProperty("launcher.args", String.join(" ", args));
        Result result = new JUnitCore().run(Launch.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Prints the text of every visible TextView, depth first; a view that is not VISIBLE stops the
     * recursion, so its whole subtree is skipped.
     */
    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }

    public static class Launch extends AppTest {

        @Test
        public void launch() throws Exception {
            String[] args = System.getProperty("launcher.args").split(" ");
            // The last argument is always taken as the link; with only a token and an email, the
            // email is taken, and since it holds no "://" the deep link is null.
            String link = args[args.length - 1];
            // A login is stored only for two or more arguments whose first is not a link, so a
            // single link argument skips it.
            if (args.length > 1 && !args[0].contains("://")) {
                storeLogin(args[0], args[1]);
            }
            Intent screen = startSplash(link.contains("://") ? Uri.parse(link) : null);
            Activity shown = Robolectric.buildActivity(
                    Class.forName(screen.getComponent().getClassName()).asSubclass(Activity.class), screen).setup().get();
            long end = System.currentTimeMillis() + 3000;
            // A fixed three-second wait, which stays under await's ten-second cap; await keeps
            // idling the main looper, so posted work reaches the screen first.
            await(() -> System.currentTimeMillis() > end);
            System.out.println("Screen: " + shown.getClass().getSimpleName());
            print(shown.getWindow().getDecorView());
        }
    }
}
