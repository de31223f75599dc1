/*
 * Starts a new visit. When the job is queued, it stamps the refresh time and clears both the
 * stored visit and the interceptor's in-memory visit token. When the job runs, it reads the saved
 * UTM campaign values, removes them from preferences, and asks for a visit hash asynchronously,
 * with VisitSetupCallback receiving the result. The static timer methods keep the refresh time in
 * two places: the interceptor's static field and the "UserInfo" preferences.
 */
package com.veltaren.android.job;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.client.helper.UdemyAPIRequestInterceptor;
import com.veltaren.android.helper.Constants;
import com.veltaren.android.helper.L;

import javax.inject.Inject;

import unnamed.VisitSetupCallback;

public class SetupVisitJob extends UdemyBaseJob {

	@Inject
	UdemyAPI.UdemyAPIClient apiClient;

	@Inject
	public UdemyApplication application;

	/**
	 * Filled by loadUtmParameters just before the request and passed to it.
	 */
	String utmId = null, utmSource = null, utmTerm = null,
			utmMedium = null, utmContent = null, utmName = null, utmMatchType = null;

	public SetupVisitJob() {
		super(true, Priority.USER_FACING);
	}

	@Override
	public void onAdded() {
		// Set the refresh timer
		updateVisitRefreshTimer(application);
		// Clearing happens when the job is queued, so the old visit is not used while the job
		// waits to run.
		application.removeFromSharedPref("com.veltaren.android.sa.transportationRiskAn.visit");
		UdemyAPIRequestInterceptor.visitToken = null;
	}

	@Override
	public void onRun() {
		try{
			loadUtmParameters();
			// The UTM keys are removed before the request is made, so the values are sent at most
			// once, even if the call later fails.
			clearUtmParameters();

			apiClient.getVisitHash(utmId, utmSource, utmTerm, utmMedium, utmMatchType, utmContent, 
					utmName, new VisitSetupCallback(this));
		}catch (Throwable e) {
			L.e(e);
		}
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		// Never reruns; failures in onRun are only logged.
		return false;
	}

	@Override
	protected void onCancel() {

	}

	public static void updateVisitRefreshTimer(Context context){
		// One timestamp goes to the interceptor's static field and is also saved, so both copies
		// hold the same value.
		long refreshTime = UdemyAPIRequestInterceptor.visitLastRefreshTime = System.currentTimeMillis();
		SharedPreferences userSettings = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userSettings.edit();
		editor.putLong("com.veltaren.android.sa.transportationRiskAn.visit_refresh_timer", refreshTime);
		editor.commit();
	}

	public static long getVisitRefreshTimer(Context context){
		SharedPreferences userSettings = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		// Returns 0 when no refresh time has been saved yet.
		return userSettings.getLong("com.veltaren.android.sa.transportationRiskAn.visit_refresh_timer", 0L);	
	}

	private void loadUtmParameters() {
		utmId = application.getStringFromSharedPref("utm_id");
		utmSource = application.getStringFromSharedPref("utm_source");
		utmTerm = application.getStringFromSharedPref("utm_term");
		utmMedium = application.getStringFromSharedPref("utm_medium");
		utmContent = application.getStringFromSharedPref("utm_content");
		utmName = application.getStringFromSharedPref("utm_name");
		utmMatchType = application.getStringFromSharedPref("utm_matchtype");
	}

	private void clearUtmParameters() {
		// Removes each key listed in Constants.UTM_CONSTANTS_ARRAY.
		for(int i=0; i<Constants.UTM_CONSTANTS_ARRAY.length; i++) {
			application.removeFromSharedPref(Constants.UTM_CONSTANTS_ARRAY[i]);
		}
	}
}
