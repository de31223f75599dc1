/*
 * Process-wide setup and storage. onCreate builds the Dagger object graph and injects itself. It
 * then copies the stored visit and visitor tokens and the last refresh time into the request
 * interceptor's static fields, and queues a SetupVisitJob when there is no visit token or the
 * visit is too old. The UserInfo preferences file backs the string helpers, and the class also
 * holds the current user, sends device registration through the injected API client and reads
 * Wi-Fi address details.
 */
package com.veltaren.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.client.helper.UdemyAPIRequestInterceptor;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.job.SetupVisitJob;

import dagger.ObjectGraph;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Builds the object graph and the job queue, and starts a visit when the stored one has expired.
 */
public class UdemyApplication extends Application {

    /**
     * 30 * 60 * 1000 = 1,800,000 ms, half an hour.
     */
    static final long VISIT_LIFETIME_MS = 30 * 60 * 1000L;

    private static UdemyApplication instance;

    private static ObjectGraph objectGraph;

    public String mLoggedUserEmail;

    private User currentUser;

    @Inject
    JobExecuter jobExecuter;

    @Inject
    UdemyAPI.UdemyAPIClient apiClient;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        objectGraph = ObjectGraph.create(new AppModule(this));
        // Fills jobExecuter and apiClient, which the visit check below and registerDevice rely on.
        objectGraph.inject(this);
        UdemyAPIRequestInterceptor.visitToken = getStringFromSharedPref("com.veltaren.android.sa.transportationRiskAn.visit");
        UdemyAPIRequestInterceptor.visitorToken = getStringFromSharedPref("com.veltaren.android.sa.transportationRiskAn.visitor");
        UdemyAPIRequestInterceptor.visitLastRefreshTime = SetupVisitJob.getVisitRefreshTimer(this);
        // Example: a visit refreshed 31 minutes ago gives 1,860,000 ms, more than 1,800,000, so a
        // new visit is set up; a missing token always triggers one.
        if (UdemyAPIRequestInterceptor.visitToken == null
                || System.currentTimeMillis() - UdemyAPIRequestInterceptor.visitLastRefreshTime > VISIT_LIFETIME_MS) {
            jobExecuter.addJob(new SetupVisitJob());
        }
    }

    public static UdemyApplication getInstance() {
        return instance;
    }

    public static ObjectGraph getObjectGraph() {
        return objectGraph;
    }

    private SharedPreferences userInfo() {
        return getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }

    public String getStringFromSharedPref(String key) {
        // Null when the key was never stored.
        return userInfo().getString(key, null);
    }

    public void addToSharedPref(String key, String value) {
        // commit writes to disk before returning, blocking the calling thread.
        userInfo().edit().putString(key, value).commit();
    }

    public void removeFromSharedPref(String key) {
        userInfo().edit().remove(key).commit();
    }

    public boolean isMainApp() {
        return "com.veltaren.android".equals(getPackageName());
    }

    public boolean isUfbApp() {
        return getPackageName().endsWith(".ufb");
    }

    /**
     * Null until setCurrentUser has been called in this process.
     */
    public static User getCurrentUser(UdemyApplication application) {
        return application.currentUser;
    }

    public void setCurrentUser(User user) {
        currentUser = user;
    }

    /** Registers this device for the source with the server, sending each parameter as a field. */
    public static void registerDevice(UdemyApplication application, String source, JSONObject params) {
        // Each value goes through String.valueOf, so a number 3 is sent as "3" and a nested object
        // as its JSON text.
        Map<String, String> fields = new HashMap<String, String>();
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            fields.put(key, String.valueOf(params.opt(key)));
        }
        // A synchronous Retrofit call that blocks until the server answers, so it belongs off the
        // main thread.
        application.apiClient.registerDevice(source, fields);
    }

    public NetworkInfo getNetworkInfo() {
        return new NetworkInfo(((WifiManager) getSystemService(Context.WIFI_SERVICE)).getConnectionInfo());
    }

    public static class NetworkInfo {

        private final WifiInfo wifi;

        NetworkInfo(WifiInfo wifi) {
            this.wifi = wifi;
        }

        public String getMacAddress() {
            return wifi.getMacAddress();
        }

        public String getIpAddress() {
            // The Wi-Fi address comes as an int; Formatter renders it as dotted IPv4 text.
            return Formatter.formatIpAddress(wifi.getIpAddress());
        }
    }
}
