/*
 * Collects device, app, locale and user fields into one flat JSON object for analytics, and sends
 * a user-identify event to Apsalar. Values come from the UdemyApplication singleton, the
 * "UserInfo" preferences, the package manager and the platform's build, locale and time-zone data.
 * Any failure while building the object makes getDeviceParameters return null rather than a
 * partial object, so callers must check for null.
 */
package com.veltaren.android.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.apsalar.sdk.Apsalar;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.model.User;

import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class AnalyticsHelper {

	public static JSONObject getDeviceParameters(String userId){

		JSONObject deviceParams  = null;
		try {
			 deviceParams = new JSONObject();

			// A null user id is sent as an empty string, so the "user_id" key is always present.
			if(userId == null){
				deviceParams.put("user_id", "");
			} else {
				deviceParams.put("user_id", userId);

			}

			// Getting UDID
			String deviceId = Settings.Secure.getString(
					UdemyApplication.getInstance().getApplicationContext().getContentResolver(), 
					Settings.Secure.ANDROID_ID);  
			deviceParams.put("udid", deviceId);

			// The stored token may be null; it is added only when not blank.
			String regToken = UdemyApplication.getInstance()
					.getSharedPreferences("UserInfo", Context.MODE_PRIVATE)
					.getString("com.veltaren.android.sa.transportationRiskAn.device_token", null);

			// Getting application name from Manifest
			String appName = null;
			PackageManager pacManager = UdemyApplication.getInstance().getPackageManager();
			ApplicationInfo appInfo = null;
			// If the package lookup fails, the exception is ignored and the name falls back to
			// "(unknown)".
			try {
				appInfo = pacManager.getApplicationInfo(UdemyApplication.getInstance().getPackageName(), 0);
			} catch (Exception e) {}
			appName = (String) (appInfo != null ? pacManager.getApplicationLabel(appInfo) : "(unknown)");
			deviceParams.put("app_name", appName);

			// Getting appid
			String appid = UdemyApplication.getInstance().getPackageName();
			deviceParams.put("appid", appid);

			String macAddress = UdemyApplication.getInstance().getNetworkInfo().getMacAddress();
			String ipAddress = UdemyApplication.getInstance().getNetworkInfo().getIpAddress();

			deviceParams.put("mac", macAddress);
			deviceParams.put("ip_address", ipAddress);
			deviceParams.put("device", Build.MODEL);
			deviceParams.put("system_version", Build.VERSION.RELEASE);
			deviceParams.put("app_version", UdemyApplication.getInstance()
					.getPackageManager().getPackageInfo(
							UdemyApplication.getInstance().getPackageName(), 0).versionName);
			deviceParams.put("system_name", "Android OS");
			deviceParams.put("country", Locale.getDefault().getCountry());
			deviceParams.put("lang", Locale.getDefault().getLanguage());
			deviceParams.put("timezone", TimeZone.getDefault().getDisplayName());
			// The raw offset is in milliseconds and ignores daylight saving; for example, a UTC+1
			// zone gives 3600000.
			deviceParams.put("gmtoffset", TimeZone.getDefault().getRawOffset());
			deviceParams.put("a_id", "");
			deviceParams.put("v_id", "");

			// always sent as 0
			deviceParams.put("ate", "0");

			if(StringUtils.isNotBlank(regToken)){
				deviceParams.put("deviceToken", regToken);
			}

		} catch (Throwable e) {
			L.e(e);
			// Any throwable, including a failed version lookup, discards the whole object.
			deviceParams = null;
		} 
		return deviceParams;
	}

	public static void identifyUser(String email, User user){
		// Nothing is sent for a null user or outside the main app; a null user id throws inside
		// the try, and the error is only logged.
		if (user != null && UdemyApplication.getInstance().isMainApp()) {
			// Identify the user number and email id
			try{
				JSONObject userIdentify = new JSONObject();
				userIdentify.put("email", email);
				userIdentify.put("userId", user.getId().longValue());
				Apsalar.event("user_identify", userIdentify);

			} catch (Throwable e) {
				L.e(e);
			}
		}
	}

}
