/*
 * Enrolls the user in a paid course after a store purchase, then consumes that purchase. It reads
 * the cached course to find the local price and currency, and reads the stored country. It calls
 * the enroll endpoint and saves the returned course as one of the user's courses. A
 * CourseEnrollCompleteEvent reports the outcome either way. The constructor injects the
 * dependencies from the application object graph, so that graph must exist before construction.
 */
package com.veltaren.android.helper;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.controller.PaymentController;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.event.CourseEnrollCompleteEvent;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

/**
 * Helper class to enroll to a paid course.
 */
public class EnrollPaidCourseHelper {

    @Inject
    UdemyAPI.UdemyAPIClient apiClient;

    @Inject
    PaymentController paymentController;

    @Inject
    EventBus eventBus;

    @Inject
    CourseModel courseModel;

    @Inject
    UdemyApplication application;

    public EnrollPaidCourseHelper() {
        UdemyApplication.getObjectGraph().inject(this);
    }

    public void enrollToCourse(String receipt, String productId, long courseId,
        long priceId, String couponCode, String promoCode, String trackingCode) {

        boolean successful = false;
        String errorMessage = "";
        try {
            // If no course is cached, the currency lookup below throws, and the result is a
            // failure event.
            Course course = courseModel.load(courseId);

            String country = application.getStringFromSharedPref("com.veltaren.android.sa.transportationRiskAn.country");
            // A blank stored country defaults to "US".
            if (StringUtils.isBlank(country)) {
                country = "US";
            }

            String currencyCode = "USD";
            if (StringUtils.isNotBlank(course.getLocalPriceCurrencyCode())) {
                currencyCode = course.getLocalPriceCurrencyCode();
            }

            Float originalPrice = 0f;
            if (course.getLocalPriceAmountMicros() != null) {
                // Converts micros to whole units; for example, 12990000 micros gives 12.99.
                originalPrice = course.getLocalPriceAmountMicros().longValue() / 1000000f;
            }

            Course response = apiClient.enrollPaidCourse(courseId, productId, priceId,
                couponCode, promoCode, originalPrice, currencyCode, country,
                trackingCode);
            response.setIsMyCourse(true);
            courseModel.saveMyCourse(response);

            // consume the purchase
            if (response != null) {
                // The purchase is consumed only after enrollment and saving succeed; any earlier
                // throw skips this and leaves the purchase unconsumed.
                paymentController.consume(receipt, productId);
            }
            successful = true;

        } catch (Throwable e) {
            L.e(e);
            errorMessage = e.getMessage();
        } finally {
            // Runs on both paths; on success errorMessage stays empty, and on failure it holds the
            // exception message, which may be null.
            eventBus.post(new CourseEnrollCompleteEvent(courseId, successful, errorMessage));
        }
    }
}
