/*
 * Checks EnrollPaidCourseHelper.enrollToCourse. With a recorded store purchase, it consumes the
 * purchase, posts the enrollment to the server, marks the course as the user's and posts one
 * successful CourseEnrollCompleteEvent. When the purchase has already been consumed, it posts a
 * failed event whose message names the product.
 */
package com.veltaren.android.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veltaren.android.AppTest;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.event.CourseEnrollCompleteEvent;
import com.veltaren.android.job.GetCourse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import store.BillingStore;

public class EnrollPaidCourseTest extends AppTest {

    /**
     * Filled by onEvent, which the helper's event bus calls once this test is registered with it.
     */
    final List<CourseEnrollCompleteEvent> events = new ArrayList<>();

    public void onEvent(CourseEnrollCompleteEvent event) {
        events.add(event);
    }

    @Test
    public void enrollsConsumesThePurchaseAndReportsOnce() {
        UdemyAPIConstants.bearerToken = "token-ada";
        // Loads course 101 into the course model before any enrollment.
        inject(new GetCourse(101)).onRun();
        EnrollPaidCourseHelper helper = new EnrollPaidCourseHelper();
        helper.eventBus.register(this);

        // The stub store holds a purchase only after it is recorded, keyed by receipt and product.
        BillingStore.recordPurchase("receipt-1", "course_101");
        helper.enrollToCourse("receipt-1", "course_101", 101, 7, "SPRING", null, "trk-1");
        Map<String, String> enrollment = server.enrollments.get(0);
        // Price, currency and country are expected from the server's data for course 101, and the
        // user from token-ada.
        assertEquals("19.99", enrollment.get("original_price"));
        assertEquals("EUR", enrollment.get("currency_code"));
        assertEquals("US", enrollment.get("country"));
        assertEquals("1", enrollment.get("user"));
        assertTrue(helper.courseModel.load(101).isMyCourse());
        assertEquals(1, events.size());
        assertTrue(events.get(0).successful);

        // The store holds no second purchase.
        helper.enrollToCourse("receipt-1", "course_101", 101, 7, null, null, null);
        assertEquals(2, events.size());
        assertFalse(events.get(1).successful);
        assertTrue(events.get(1).errorMessage.contains("course_101"));
    }
}
