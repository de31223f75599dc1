/*
 * Runnable that saves a course list, with false as the second argument, through the course model
 * looked up in the application's object graph.
 */
package unnamed;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.job.UpdateMyCourses;

import java.util.List;

public class PageSaveBlock implements Runnable {

    final List<Course> courses;

    public PageSaveBlock(UpdateMyCourses.PageLoader loader, List<Course> courses) {
        this.courses = courses;
    }

    @Override
    public void run() {
        // The model is looked up on each run rather than held, so the object graph must already be
        // set up when run is called.
        UdemyApplication.getObjectGraph().get(CourseModel.class).saveMyCourses(courses, false);
    }
}
