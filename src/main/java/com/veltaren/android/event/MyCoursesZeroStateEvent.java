/*
 * A signal with no fields; on receiving it MainActivity shows its no-courses text.
 */
package com.veltaren.android.event;

public class MyCoursesZeroStateEvent {
}
