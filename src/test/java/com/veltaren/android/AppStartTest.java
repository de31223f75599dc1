/*
 * Checks the app's start through the splash screen against the local server. With a stored login,
 * the splash opens the main screen, loads the user, logs an identify analytics event and registers
 * the device. Without a login, it follows a deep link, or else opens the main screen.
 */
package com.veltaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.provider.Settings;

import com.veltaren.android.helper.AnalyticsHelper;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AppStartTest extends AppTest {

    @Test
    public void storedLoginLoadsTheUserIdentifiesRegistersAndOpensMyCourses() throws Exception {
        // Checked before any login is stored: no user gives an empty user_id and no device token.
        JSONObject anonymous = AnalyticsHelper.getDeviceParameters(null);
        assertEquals("", anonymous.getString("user_id"));
        assertFalse(anonymous.has("deviceToken"));

        // Set before the splash starts, so the device the app registers carries it as its udid.
        Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, "udid-1");
        storeLogin("token-ada", "ada@example.com");
        assertEquals(MainActivity.class.getName(), startSplash(null).getComponent().getClassName());
        // Expects the server's data to give the user of this token the id 1.
        assertEquals(1L, (long) UdemyApplication.getCurrentUser(application).getId());
        assertTrue(ShadowLog.getLogsForTag("Apsalar").stream()
                .anyMatch(log -> log.msg.startsWith("user_identify") && log.msg.contains("ada@example.com")));

        // Registration reaches the server asynchronously after the screen is opened, hence the
        // wait.
        await(() -> server.devices.size() == 1);
        Map<String, String> device = server.devices.values().iterator().next();
        // The token sent must be the same one the app keeps in its shared preferences.
        assertEquals(application.getStringFromSharedPref("com.veltaren.android.sa.transportationRiskAn.device_token"),
                device.get("deviceToken"));
        assertEquals("1", device.get("user_id"));
        assertEquals("udid-1", device.get("udid"));
        assertEquals("com.veltaren.android", device.get("appid"));
        assertEquals("1.0", device.get("app_version"));
    }

    @Test
    public void withoutLoginOpensTheDeepLinkElseMyCourses() throws Exception {
        // Besides the lecture parameters, the link carries utm_source=mail, which the start is
        // expected to save.
        Uri link = Uri.parse("veltaren://lecture?type=pdf&title=Notes&url=https://cdn.example.com/notes.pdf&utm_source=mail");
        assertEquals(LectureActivity.class.getName(), startSplash(link).getComponent().getClassName());
        assertEquals("mail", application.getStringFromSharedPref("utm_source"));
        // With no link and no login, the same start falls back to the main screen.
        assertEquals(MainActivity.class.getName(), startSplash(null).getComponent().getClassName());
    }
}
