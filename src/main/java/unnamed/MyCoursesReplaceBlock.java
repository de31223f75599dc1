/*
 * Runnable that saves the given courses through the job's course model, passing true as the second
 * argument where its base class passes false.
 */
package unnamed;

import com.veltaren.android.dao.model.Course;
import com.veltaren.android.job.UpdateMyCourses;

import java.util.List;

public class MyCoursesReplaceBlock extends MyCoursesSaveBlock {

    public MyCoursesReplaceBlock(UpdateMyCourses job, List<Course> courses) {
        super(job, courses);
    }

    @Override
    public void run() {
        job.courseModel.saveMyCourses(courses, true);
    }
}
