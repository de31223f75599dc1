/*
 * Immutable event about a course-list update; MainActivity reloads from the database on it
 * whatever its fields say.
 */
package com.veltaren.android.event;

public class MyCoursesUpdatedEvent {

    public final boolean success;

    public final boolean datasetChanged;

    public final int count;

    public MyCoursesUpdatedEvent(boolean success, boolean datasetChanged, int count) {
        this.success = success;
        this.datasetChanged = datasetChanged;
        this.count = count;
    }
}
