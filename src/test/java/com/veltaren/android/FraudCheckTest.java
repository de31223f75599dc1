/*
 * Runs GetFraudUserJob directly against the server, with the bearer token set in the API
 * constants, and checks the can-buy flag that it leaves in the UserInfo preferences.
 */
package com.veltaren.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.job.GetFraudUserJob;

import org.junit.Test;

public class FraudCheckTest extends AppTest {

    @Test
    public void setsCanBuyCoursesFromTheFraudList() {
        SharedPreferences prefs = application.getSharedPreferences("UserInfo", 0);
        String key = "com.veltaren.android.sa.transportationRiskAn.can_buy_courses";
        UdemyAPIConstants.bearerToken = "token-ada";
        inject(new GetFraudUserJob(2L)).onRun();
        // User 2 is expected on the server's fraud list; the default true means an unwritten flag
        // would fail this check.
        assertFalse(prefs.getBoolean(key, true));

        // Refused without a login (401): the flag stays.
        UdemyAPIConstants.bearerToken = null;
        inject(new GetFraudUserJob(1L)).onRun();
        assertFalse(prefs.getBoolean(key, true));

        UdemyAPIConstants.bearerToken = "token-ada";
        inject(new GetFraudUserJob(1L)).onRun();
        // With the default false, this passes only if the job wrote true for user 1.
        assertTrue(prefs.getBoolean(key, false));
    }
}
