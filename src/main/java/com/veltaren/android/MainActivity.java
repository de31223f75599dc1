/*
 * Lists the titles of the user's stored courses. Each time the screen resumes it subscribes to the
 * event bus, shows what the database holds, then queues UpdateMyCourses. A MyCoursesUpdatedEvent
 * makes it read the database again, and a MyCoursesZeroStateEvent shows the no-courses text.
 */
package com.veltaren.android;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.event.MyCoursesUpdatedEvent;
import com.veltaren.android.event.MyCoursesZeroStateEvent;
import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.job.UpdateMyCourses;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class MainActivity extends ListActivity {

    @Inject
    CourseModel courseModel;

    @Inject
    EventBus eventBus;

    @Inject
    JobExecuter jobExecuter;

    TextView emptyText;

    ArrayAdapter<String> titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the injected fields are used; the graph is built in the application's
        // onCreate, which runs before any activity.
        UdemyApplication.getObjectGraph().inject(this);
        titles = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        setListAdapter(titles);
        emptyText = new TextView(this);
        emptyText.setText(R.string.no_courses);
        emptyText.setVisibility(View.GONE);
        // Added over the list and kept GONE until a zero-state event arrives.
        addContentView(emptyText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed and paired with the unregister in onPause, so events
        // posted while the screen is hidden are not delivered here.
        eventBus.register(this);
        reload();
        jobExecuter.addJob(new UpdateMyCourses());
    }

    @Override
    protected void onPause() {
        eventBus.unregister(this);
        super.onPause();
    }

    /**
     * The MainThread suffix makes EventBus call this on the UI thread, where the adapter may be
     * changed.
     */
    public void onEventMainThread(MyCoursesUpdatedEvent event) {
        reload();
    }

    public void onEventMainThread(MyCoursesZeroStateEvent event) {
        emptyText.setVisibility(View.VISIBLE);
    }

    private void reload() {
        titles.clear();
        for (Course course : courseModel.getMyCourses()) {
            titles.add(course.getTitle());
        }
    }
}
