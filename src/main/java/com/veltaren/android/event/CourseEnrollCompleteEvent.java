/*
 * Immutable event carrying a course id, whether enrollment succeeded, and an error message.
 */
package com.veltaren.android.event;

public class CourseEnrollCompleteEvent {

    public final long courseId;

    public final boolean successful;

    public final String errorMessage;

    public CourseEnrollCompleteEvent(long courseId, boolean successful, String errorMessage) {
        this.courseId = courseId;
        this.successful = successful;
        this.errorMessage = errorMessage;
    }
}
