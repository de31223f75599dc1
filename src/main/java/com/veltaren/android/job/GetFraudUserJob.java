/*
 * Background job that asks the API whether a user is flagged and stores the answer as the
 * can_buy_courses flag in the "UserInfo" preferences. If the API returns the same user, the flag
 * is set to false. A 404 response sets it to true. Any other outcome leaves the flag unchanged.
 * The injected fields are transient, so they are not serialized with the job.
 */
package com.veltaren.android.job;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.model.User;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import retrofit.RetrofitError;

public class GetFraudUserJob extends UdemyBaseJob {

	@Inject
	transient UdemyAPI.UdemyAPIClient apiClient;

	@Inject
	transient UdemyApplication application;

	@Inject
	transient EventBus eventBus;

	private Long userId;

	public GetFraudUserJob(Long userId){
		super(true, Priority.USER_FACING);
		this.userId = userId;
	}

	public GetFraudUserJob(Long userId, int groupId){
		super(true, Priority.USER_FACING, groupId);
		this.userId = userId;
	}
	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() {
		final SharedPreferences userSettings = application.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		try{
			User user = apiClient.checkFraudUser(userId);
			// Both ids are compared as long values, because == on two Long objects compares
			// references.
			if(user != null && user.getId().longValue() == userId.longValue()){
				userSettings.edit().putBoolean("com.veltaren.android.sa.transportationRiskAn.can_buy_courses", false).commit();
			}
		} catch(Throwable t){
			// Errors other than a 404 are ignored and the stored flag stays as it was.
			if(t instanceof RetrofitError){
				RetrofitError error = (RetrofitError) t;
				if(error.getResponse() != null && error.getResponse().getStatus() == 404){
					userSettings.edit().putBoolean("com.veltaren.android.sa.transportationRiskAn.can_buy_courses", true).commit();			
				}
			}
		} 		 
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		// Reruns after any throwable unless isNotAuth405Exception returns true for it.
		return isNotAuth405Exception(throwable) ? false : true;
	}

	@Override
	protected void onCancel() {

	}


}
