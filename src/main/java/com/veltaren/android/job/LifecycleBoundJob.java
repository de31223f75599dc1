/*
 * Subclasses put their work in onSafeRun, which onRun calls; both constructors make the job need
 * the network.
 */
package com.veltaren.android.job;

/** A job whose work runs in onSafeRun; jobs of one group run one at a time. */
public abstract class LifecycleBoundJob extends UdemyBaseJob {

    protected LifecycleBoundJob(boolean sync, String group, Priority priority) {
        super(true, priority, group);
    }

    protected LifecycleBoundJob(boolean sync, String group, Priority priority, int groupId) {
        // The group is the name followed by the id, so "course" and 42 give "course42".
        super(true, priority, group + groupId);
    }

    @Override
    public void onRun() {
        onSafeRun();
    }

    protected abstract void onSafeRun();

    /**
     * Static and synchronized on the class, so only one block runs at a time across all threads,
     * each on its caller's thread.
     */
    public static synchronized void runSyncDbBlock(Runnable block) {
        block.run();
    }
}
