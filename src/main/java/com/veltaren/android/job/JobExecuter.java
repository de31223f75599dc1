/*
 * Wraps one JobManager. The injector lambda fetches the object graph each time it runs, so every
 * job handed over gets its Inject fields from the app graph.
 */
package com.veltaren.android.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;
import com.veltaren.android.UdemyApplication;

/** Runs jobs on the job queue, injecting each one from the object graph before it is added. */
public class JobExecuter {

    private final JobManager jobManager;

    public JobExecuter(UdemyApplication application) {
        jobManager = new JobManager(application, new Configuration.Builder(application)
                .injector(job -> UdemyApplication.getObjectGraph().inject(job)).build());
    }

    public void addJob(Job job) {
        jobManager.addJob(job);
    }
}
