package com.veltaren.android.event;

/** The user has no courses. */
public class MyCoursesZeroStateEvent {
}
