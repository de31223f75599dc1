/*
 * Checks SetupVisitJob and its callback. The job posts the saved utm values with the stored
 * visitor to the server, clears them, and stores the returned visit hash and country. A visit
 * whose hash is blank stores nothing.
 */
package com.veltaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.veltaren.android.dao.model.Visit;
import com.veltaren.android.job.SetupVisitJob;

import java.util.Map;

import org.junit.Test;

import unnamed.VisitSetupCallback;

public class VisitSetupTest extends AppTest {

    static final String PREFIX = "com.veltaren.android.sa.transportationRiskAn.";

    @Test
    public void sendsTheSavedUtmValuesOnceAndStoresTheVisit() throws Exception {
        // The visit set up at the app's start comes first.
        await(() -> application.getStringFromSharedPref(PREFIX + "visitor") != null);
        String visitor = application.getStringFromSharedPref(PREFIX + "visitor");
        application.addToSharedPref("utm_source", "newsletter");
        application.addToSharedPref("utm_term", "java");
        application.jobExecuter.addJob(new SetupVisitJob());
        await(() -> server.visits.stream().anyMatch(v -> "newsletter".equals(v.get("utm_source"))));
        // The server keeps every visit it receives, so the one for this job is picked by its
        // utm_source.
        Map<String, String> sent = server.visits.stream().filter(v -> "newsletter".equals(v.get("utm_source"))).findFirst().get();
        assertEquals("java", sent.get("utm_term"));
        // The server echoes the X-Visitor header as the visitor, so this shows the job sent the
        // stored visitor.
        assertEquals(visitor, sent.get("visitor"));
        assertNull(application.getStringFromSharedPref("utm_source"));
        // The hash is stored after the response arrives, so it is awaited rather than read at
        // once.
        await(() -> sent.get("hash").equals(application.getStringFromSharedPref(PREFIX + "visit")));
        assertEquals("GB", application.getStringFromSharedPref(PREFIX + "country"));
    }

    @Test
    public void aBlankVisitHashStoresNothing() {
        // Gson reads the unquoted names and single quotes here; the hash is a single space.
        Visit blank = new Gson().fromJson("{hash:' ',visitor:{hash:'v-1'},country:{id:'FR'}}", Visit.class);
        // Calls processVisit directly with a null second argument, without a server round trip.
        new VisitSetupCallback(inject(new SetupVisitJob())).processVisit(blank, null);
        assertNull(application.getStringFromSharedPref(PREFIX + "visit"));
        // Even the visitor and country present in the JSON are not written when the hash is blank.
        assertNull(application.getStringFromSharedPref(PREFIX + "visitor"));
        assertNull(application.getStringFromSharedPref(PREFIX + "country"));
    }
}
