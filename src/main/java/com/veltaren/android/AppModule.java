/*
 * Wires the app's shared services for Dagger 1. One RestAdapter is built from the api_base_url
 * resource, the request interceptor and a Gson converter, and both API client interfaces are made
 * from it, so they share the endpoint and headers. It also provides one EventBus, CourseModel,
 * PaymentController and JobExecuter. Every provider is a singleton, so all injected classes share
 * these instances for the life of the process.
 */
package com.veltaren.android;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.client.UdemyAPI20;
import com.veltaren.android.client.helper.UdemyAPIRequestInterceptor;
import com.veltaren.android.controller.PaymentController;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.helper.EnrollPaidCourseHelper;
import com.veltaren.android.job.GetCourse;
import com.veltaren.android.job.GetFraudUserJob;
import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.job.SetupVisitJob;
import com.veltaren.android.job.UpdateMyCourses;

import dagger.Module;
import dagger.Provides;
import de.greenrobot.event.EventBus;

import javax.inject.Singleton;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;
import unnamed.LoggedUserLoadTask;

/**
 * Dagger 1 injects only the classes listed here, so any new class that calls ObjectGraph.inject on
 * itself, such as a new job, must be added to this list or that inject call fails at run time.
 */
@Module(injects = {UdemyApplication.class, MainActivity.class, LoggedUserLoadTask.class,
        EnrollPaidCourseHelper.class, GetFraudUserJob.class, SetupVisitJob.class,
        UpdateMyCourses.class, GetCourse.class, CourseModel.class})
public class AppModule {

    private final UdemyApplication application;

    public AppModule(UdemyApplication application) {
        this.application = application;
    }

    @Provides
    @Singleton
    UdemyApplication provideApplication() {
        return application;
    }

    @Provides
    @Singleton
    RestAdapter provideRestAdapter() {
        // Gson maps underscored JSON names to camel-case fields, so a server key
        // local_price_currency_code fills Course.localPriceCurrencyCode.
        return new RestAdapter.Builder()
                .setEndpoint(application.getString(R.string.api_base_url))
                .setRequestInterceptor(new UdemyAPIRequestInterceptor())
                .setConverter(new GsonConverter(new GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()))
                .build();
    }

    @Provides
    @Singleton
    UdemyAPI.UdemyAPIClient provideApiClient(RestAdapter restAdapter) {
        return restAdapter.create(UdemyAPI.UdemyAPIClient.class);
    }

    @Provides
    @Singleton
    UdemyAPI20.UdemyAPI20Client provideApi20Client(RestAdapter restAdapter) {
        return restAdapter.create(UdemyAPI20.UdemyAPI20Client.class);
    }

    @Provides
    @Singleton
    EventBus provideEventBus() {
        // A new instance rather than the library default, so posters and subscribers reach each
        // other only through this injected bus.
        return new EventBus();
    }

    @Provides
    @Singleton
    CourseModel provideCourseModel() {
        return new CourseModel(application);
    }

    @Provides
    @Singleton
    PaymentController providePaymentController() {
        return new PaymentController();
    }

    @Provides
    @Singleton
    JobExecuter provideJobExecuter() {
        return new JobExecuter(application);
    }
}
