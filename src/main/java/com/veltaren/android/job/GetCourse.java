/*
 * Runs on the job queue at the lowest priority and only when the network is available. If the
 * fetch throws, nothing is stored and the queue may run the job again.
 */
package com.veltaren.android.job;

import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;

import javax.inject.Inject;

/**
 * Loads one course from the server and stores it, keeping its stored my-course mark and sort order.
 */
public class GetCourse extends UdemyBaseJob {

    /**
     * Filled by the queue's injector instead of being kept with the job; transient keeps them out
     * of any serialized form.
     */
    @Inject
    transient UdemyAPI.UdemyAPIClient apiClient;

    @Inject
    transient CourseModel courseModel;

    private final long id;

    public GetCourse(long id) {
        super(true, Priority.SYNC);
        this.id = id;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {
        Course course = apiClient.getCourse(id);
        Course stored = courseModel.load(id);
        // Copied because the fetched course holds false and 0 here, and saving it unchanged would
        // drop a stored course from getMyCourses.
        if (stored != null) {
            course.setIsMyCourse(stored.isMyCourse());
            course.setSortOrder(stored.getSortOrder());
        }
        courseModel.save(course);
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Example: a 500 response or a lost connection is retried, while a 401 or 405 response
        // ends the job.
        return !isNotAuth405Exception(throwable);
    }

    @Override
    protected void onCancel() {
    }
}
