/*
 * Registers this device's push token with the backend, tagged with the given source. run builds
 * device parameters for the current user, adds the token, saves it to the UserInfo preferences and
 * then calls UdemyApplication.registerDevice. Any Throwable along the way is only logged.
 */
package unnamed;

import android.content.Context;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.helper.AnalyticsHelper;
import com.veltaren.android.helper.L;

import org.json.JSONObject;

public class DeviceTokenRegistrar implements Runnable {

    final UdemyApplication application;

    final String token;

    final String source;

    public DeviceTokenRegistrar(UdemyApplication application, String token, String source) {
        this.application = application;
        this.token = token;
        this.source = source;
    }

    @Override
    public void run() {
        try {
            // The user id is passed as a string only when a current user with a non-null id
            // exists; otherwise null is passed.
            JSONObject additionalParams = AnalyticsHelper.getDeviceParameters(UdemyApplication.getCurrentUser(application) != null
                    && UdemyApplication.getCurrentUser(application).getId() != null ? UdemyApplication
                    .getCurrentUser(application).getId().toString() : null);
            additionalParams.put("deviceToken", token);
            // commit writes synchronously, so the token is stored before registration starts.
            application.getSharedPreferences(
                    "UserInfo", Context.MODE_PRIVATE)
                    .edit()
                    .putString(
                            "com.veltaren.android.sa.transportationRiskAn.device_token",
                            token).commit();
            UdemyApplication.registerDevice(application, source, additionalParams);
        } catch (Throwable t) {
            L.e(t);
        }
    }
}
