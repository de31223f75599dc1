/*
 * Base for queued jobs. All constructors end in one Params built from the priority's ordinal, the
 * network need and a group name, and isNotAuth405Exception lets subclasses decide on retries.
 */
package com.veltaren.android.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import retrofit.RetrofitError;

public abstract class UdemyBaseJob extends Job {

    protected UdemyBaseJob(boolean requiresNetwork, Priority priority) {
        this(requiresNetwork, priority, null);
    }

    protected UdemyBaseJob(boolean requiresNetwork, Priority priority, int groupId) {
        // An int group becomes its decimal text, so 7 becomes group "7".
        this(requiresNetwork, priority, String.valueOf(groupId));
    }

    protected UdemyBaseJob(boolean requiresNetwork, Priority priority, String group) {
        super(new Params(priority.ordinal()).setRequiresNetwork(requiresNetwork).groupBy(group));
    }

    /** True when the server refused the request as unauthorized (401) or not allowed (405). */
    protected boolean isNotAuth405Exception(Throwable t) {
        // Only a RetrofitError carrying a response counts; a network failure has no response and
        // gives false.
        if (t instanceof RetrofitError && ((RetrofitError) t).getResponse() != null) {
            int status = ((RetrofitError) t).getResponse().getStatus();
            return status == 401 || status == 405;
        }
        return false;
    }
}
