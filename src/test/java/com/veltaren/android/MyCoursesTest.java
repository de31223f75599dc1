/*
 * Drives MainActivity against the server to check the course list. One test gives a new user many
 * active courses and a few archived ones, and expects all of them listed. It also expects a course
 * marked offline-ready to be fetched and its marker cleared, and any new pool threads to end. The
 * other test checks the empty state for a user without courses.
 */
package com.veltaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.dao.CourseModel;

import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyCoursesTest extends AppTest {

    @Test
    public void loadsEveryPageListsItAndFetchesOfflineReadyCourses() throws Exception {
        // A new user with 57 active courses (two pages) and 3 archived ones.
        server.users.put(4L, new String[] {"dee@example.com", "token-dee"});
        // Ids 1000 to 1059 make 60 courses; ids 1057, 1058 and 1059 are enrolled as archived,
        // which leaves 57 active.
        for (long id = 1000; id < 1060; id++) {
            server.courses.put(id, new String[] {"0", "USD", "Course " + id});
            server.enroll(4, id, id >= 1057);
        }
        SharedPreferences prefs = application.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String offlineReady = "com.veltaren.android.sa.transportationRiskAn.offline_ready";
        // commit() writes synchronously, so the marker for course 101 is in place before the
        // activity starts.
        prefs.edit().putStringSet(offlineReady, Set.of("101")).commit();
        UdemyAPIConstants.bearerToken = "token-dee";
        // Snapshot of the live threads, so that only threads started after this point are checked
        // at the end.
        Set<Thread> before = Thread.getAllStackTraces().keySet();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 60 entries means both the active list and the archived list were loaded into the titles.
        await(() -> main.titles.getCount() == 60);
        CourseModel courseModel = UdemyApplication.getObjectGraph().get(CourseModel.class);
        await(() -> courseModel.load(101) != null);
        assertEquals("Java for Beginners", courseModel.load(101).getTitle());
        // The user is not enrolled in course 101, so it arrives only through the offline-ready
        // fetch and must not be stored as one of the user's courses.
        assertFalse(courseModel.load(101).isMyCourse());
        assertFalse(prefs.contains(offlineReady));
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("pool-")) {
                // Each new pool- thread gets five seconds to finish; one still alive after that
                // fails the test.
                thread.join(5000);
                assertFalse(thread.isAlive());
            }
        }
    }

    @Test
    public void aUserWithoutCoursesSeesTheEmptyState() throws Exception {
        // A token for which the server is expected to give no courses.
        UdemyAPIConstants.bearerToken = "token-cy";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> main.emptyText.getVisibility() == View.VISIBLE);
        assertEquals(0, main.titles.getCount());
    }
}
