/*
 * Runnable that keeps a job and a course list and, when run, saves the list through the job's
 * course model with false as the second argument.
 */
package unnamed;

import com.veltaren.android.dao.model.Course;
import com.veltaren.android.job.UpdateMyCourses;

import java.util.List;

public class MyCoursesSaveBlock implements Runnable {

    final UpdateMyCourses job;

    final List<Course> courses;

    public MyCoursesSaveBlock(UpdateMyCourses job, List<Course> courses) {
        this.job = job;
        this.courses = courses;
    }

    @Override
    public void run() {
        job.courseModel.saveMyCourses(courses, false);
    }
}
