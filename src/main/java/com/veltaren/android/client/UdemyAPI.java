/*
 * Retrofit request definitions for the main API, built over the shared RestAdapter. Methods that
 * return a value block the calling thread until the response is parsed into the given model, and a
 * failure surfaces as a thrown RetrofitError. getVisitHash instead returns at once and delivers
 * its Visit to the callback.
 */
package com.veltaren.android.client;

import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.dao.model.Visit;

import java.util.Map;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public interface UdemyAPI {

    interface UdemyAPIClient {

        @GET("/users/me")
        User getLoggedInUser();

        @GET("/fraud-users/{id}")
        User checkFraudUser(@Path("id") Long userId);

        /**
         * FormUrlEncoded sends each Field as a form pair in the POST body, under the name given in
         * its annotation.
         */
        @FormUrlEncoded
        @POST("/visits")
        void getVisitHash(@Field("utm_id") String utmId, @Field("utm_source") String utmSource,
                @Field("utm_term") String utmTerm, @Field("utm_medium") String utmMedium,
                @Field("utm_matchtype") String utmMatchType, @Field("utm_content") String utmContent,
                @Field("utm_name") String utmName, Callback<Visit> callback);

        @GET("/courses/{id}")
        Course getCourse(@Path("id") long id);

        /**
         * The enrollment response is parsed as the enrolled Course.
         */
        @FormUrlEncoded
        @POST("/courses/{id}/enrollments")
        Course enrollPaidCourse(@Path("id") long courseId, @Field("product_id") String productId,
                @Field("price_id") long priceId, @Field("coupon_code") String couponCode,
                @Field("promo_code") String promoCode, @Field("original_price") Float originalPrice,
                @Field("currency_code") String currencyCode, @Field("country") String country,
                @Field("tracking_code") String trackingCode);

        /**
         * FieldMap adds every map entry as a further form field beside source.
         */
        @FormUrlEncoded
        @POST("/devices")
        Response registerDevice(@Field("source") String source, @FieldMap Map<String, String> params);
    }
}
