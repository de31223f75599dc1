/*
 * Refreshes the user's course list when a bearer token exists and either the KEY_PREFIX timeout
 * has passed or a refresh is forced. It fetches the first page of 50 active and 50 archived
 * courses, gives each course a sort order and writes them through a database block. If the counts
 * show more courses than that, PageLoader tasks on a 4-thread pool fetch the later pages, adding
 * to the shared courses list under its lock and posting update events. After a successful update,
 * OfflineReadySync queues GetCourse jobs for the ids saved under offline_ready. A failure posts a
 * failure event unless isNotAuth405Exception returns true for it.
 */
package com.veltaren.android.job;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.client.UdemyAPI20;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.MyCoursesRequest20;
import com.veltaren.android.event.MyCoursesUpdatedEvent;
import com.veltaren.android.event.MyCoursesZeroStateEvent;
import com.veltaren.android.helper.L;
import com.veltaren.android.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

import unnamed.MyCoursesSaveBlock;
import unnamed.MyCoursesReplaceBlock;
import unnamed.PageSaveBlock;

public class UpdateMyCourses extends LifecycleBoundJob {

    /**
     * Key prefix passed to Utils.isJobTimeoutReached to decide whether enough time has passed
     * since the last refresh.
     */
    public static final String KEY_PREFIX = "timeout_mycourses";

    private final Priority priority;
    /**
     * Set only by the two-boolean constructor; as a transient field it is not serialized with the
     * job.
     */
    private transient boolean forceRefresh = false;

    /**
     * Shared across PageLoader threads and guarded by synchronizing on itself there; the first
     * pages are added before any loader is submitted.
     */
    private transient List<Course> courses = new ArrayList<Course>();

    @Inject
    transient UdemyAPI.UdemyAPIClient apiClient;

    @Inject
    transient UdemyAPI20.UdemyAPI20Client apiClient20;

    @Inject
    public transient CourseModel courseModel;

    @Inject
    transient EventBus eventBus;

    @Inject
    transient JobExecuter jobExecuter;

    @Inject
    transient UdemyApplication application;

    public UpdateMyCourses(boolean sync, int groupId) {
        // sync selects Priority.SYNC, and otherwise Priority.USER_FACING.
        super(sync, "c", sync ? Priority.SYNC : Priority.USER_FACING, groupId);
        priority = sync ? Priority.SYNC : Priority.USER_FACING;
    }

    public UpdateMyCourses() {
        this(false);
    }

    public UpdateMyCourses(boolean forceRefresh, boolean sync) {
        // Delegates so that the priority is worked out in one place before forceRefresh is set.
        this(sync);
        this.forceRefresh = forceRefresh;
    }

    public UpdateMyCourses(int groupId) {
        this(false, groupId);
    }

    public UpdateMyCourses(boolean sync) {
        super(sync, "c", sync ? Priority.SYNC : Priority.USER_FACING);
        priority = sync ? Priority.SYNC : Priority.USER_FACING;
    }

    @Override
    public void onAdded() {
    }

    @Override
    protected void onSafeRun() {
        boolean datasetChanged = false;
        int numberOfCourses = -1;
        try {
            long startTime = System.nanoTime();
            // With no token, or with the timeout not reached and no forced refresh, nothing is
            // fetched and no event is posted.
            if (!StringUtils.isBlank(UdemyAPIConstants.bearerToken)
                    && (Utils.isJobTimeoutReached(KEY_PREFIX, 1) || forceRefresh)) {
                MyCoursesRequest20 response = apiClient20.getMyCourses(1, 50);
                MyCoursesRequest20 responseArchived = apiClient20.getMyArchivedCourses(1, 50);
                // cap the counts for accounts with many courses
                int responseCount = 0;
                int responseArchivedCount = 0;
                // The caps match loopMyCourses: at most 6 active pages of 50 (300) and 2 archived
                // pages (100).
                if (response.getCount() > 300) {
                    responseCount = 300;
                } else {
                    responseCount = response.getCount();
                }
                if (responseArchived.getCount() > 100) {
                    responseArchivedCount = 100;
                } else {
                    responseArchivedCount = responseArchived.getCount();
                }

                // The capped total, which is also where the numbering of archived courses starts.
                int totalSize = responseCount + responseArchivedCount;
                L.d("totalSize: " + totalSize);

                List<Course> combinedList = response.getResults();
                // Archived results are appended after the active ones in the active response's
                // list.
                combinedList.addAll(responseArchived.getResults());

                // Active courses are numbered from 0, archived ones from totalSize; later pages
                // continue from (page - 1) * 50.
                int sortOrder = 0;
                for (Course course : combinedList) {
                    // The switch happens when the counter reaches the number of active results.
                    // For example, with 50 active and 30 archived results and counts 120 and 30,
                    // totalSize is 150; active courses get 0..49, then the counter jumps to 150,
                    // so archived courses get 150..179. With no active results, archived courses
                    // start at totalSize.
                    if (sortOrder == combinedList.size() - responseArchived.getResults().size()) {
                        sortOrder = totalSize;
                    }
                    course.setSortOrder(sortOrder++);
                }
                // Counts only what the first pages returned, not totalSize.
                numberOfCourses = combinedList.size();
                // When both counts are zero, only the zero-state event is posted; nothing is saved
                // and there is no offline sync.
                if (responseCount == 0 && responseArchivedCount == 0) {
                    eventBus.post(new MyCoursesZeroStateEvent());
                } else {
                    long networkTime = System.nanoTime();
                    L.d("PERF api call took %.4f ms", (networkTime - startTime) / 1000000.0);
                    // When more courses exist than were fetched, the first pages are saved with
                    // MyCoursesSaveBlock and the rest are loaded; otherwise the list goes through
                    // MyCoursesReplaceBlock.
                    if (totalSize > combinedList.size()) {
                        runSyncDbBlock(new MyCoursesSaveBlock(this, combinedList));
                        courses.addAll(combinedList);
                        datasetChanged = true;
                        // Returns as soon as the page tasks are submitted, so the success event
                        // below can arrive before the later pages do; those pages post their own
                        // events.
                        loopMyCourses(responseCount, responseArchivedCount, totalSize);
                    } else {
                        runSyncDbBlock(new MyCoursesReplaceBlock(this, combinedList));
                    }
                    long writeTime = System.nanoTime();
                    L.d("PERF writing to disk took %.4f ms", (writeTime - networkTime) / 1000000.0);
                    eventBus.post(new MyCoursesUpdatedEvent(true, datasetChanged, numberOfCourses));
                    new Thread(new OfflineReadySync()).start();
                }
            }
        } catch (Throwable t) {
            L.e(t);
            // Uses the same test that stops reruns in shouldReRunOnThrowable.
            if (!isNotAuth405Exception(t)) {
                eventBus.post(new MyCoursesUpdatedEvent(false, datasetChanged, numberOfCourses));
            }
        }
    }

    /**
     * Page 1 is already loaded, so loading starts at page 2 with offset 50. Active pages go up to
     * page 6 and archived pages only to page 2. For example, a count of 120 gives offsets 50 and
     * 100, which load pages 2 and 3, while an archiveCount of 30 loads no archived pages.
     */
    public void loopMyCourses(long count, long archiveCount, int totalSize) {
        int perPage = 50;
        int currentOffset = perPage;
        int currentArchiveOffset = perPage;
        int currentPage = 2;
        int currentArchivePage = 2;
        // shutdown lets the queued tasks finish but does not wait for them, so this method returns
        // at once.
        ExecutorService pool = Executors.newFixedThreadPool(4);

        while (currentOffset < count) {
            if (currentPage > 6) {
                break;
            }
            pool.submit(new PageLoader(currentPage, false, totalSize));
            currentPage++;
            currentOffset += perPage;
        }

        while (currentArchiveOffset < archiveCount) {
            if (currentArchivePage > 2) {
                break;
            }
            pool.submit(new PageLoader(currentArchivePage, true, totalSize));
            currentArchivePage++;
            currentArchiveOffset += perPage;
        }
        pool.shutdown();
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return isNotAuth405Exception(throwable) ? false : true;
    }

    @Override
    protected void onCancel() {
    }

    /**
     * Turns the saved offline_ready course ids into GetCourse jobs and clears what it has queued.
     */
    class OfflineReadySync implements Runnable {

        private OfflineReadySync() {
        }

        @Override
        public void run() {
            SharedPreferences userSettings =
                    application.getSharedPreferences("UserInfo",
                            Context.MODE_PRIVATE);
            try {
                if (userSettings.contains("com.veltaren.android.sa.transportationRiskAn.offline_ready")) {
                    // Ids are stored as strings; a non-numeric id makes Long.valueOf throw, and
                    // the catch then removes the whole set.
                    Set<String> offlineReady = userSettings.getStringSet("com.veltaren.android.sa.transportationRiskAn.offline_ready", null);
                    if (offlineReady != null && offlineReady.size() > 0) {
                        // Each id is queued as a GetCourse job and then removed from the set.
                        for (Iterator<String> iterator = offlineReady.iterator(); iterator.hasNext(); ) {
                            String offlineReadyId = iterator.next();
                            jobExecuter.addJob(new GetCourse(Long.valueOf(offlineReadyId)));
                            iterator.remove();
                        }
                        if (offlineReady.size() > 0) {
                            userSettings.edit().putStringSet("com.veltaren.android.sa.transportationRiskAn.offline_ready", offlineReady).commit();
                        } else {
                            userSettings.edit().remove("com.veltaren.android.sa.transportationRiskAn.offline_ready").commit();
                        }
                    } else {
                        userSettings.edit().remove("com.veltaren.android.sa.transportationRiskAn.offline_ready").commit();
                    }
                }
            } catch (Throwable t) {
                L.e(t);
                userSettings.edit().remove("com.veltaren.android.sa.transportationRiskAn.offline_ready").commit();
            }
        }

    }

    /**
     * Fetches one later page of active or archived courses on a pool thread and merges it into the
     * shared list.
     */
    public class PageLoader implements Runnable {
        int page;
        boolean archived = false;
        int totalSize = 0;

        private PageLoader(int page, boolean archived, int size) {
            this.page = page;
            this.archived = archived;
            this.totalSize = size;
        }

        @Override
        public void run() {
            try {
                MyCoursesRequest20 myCoursesRequest = null;

                if (archived) {
                    myCoursesRequest = apiClient20.getMyArchivedCourses(page, 50);
                } else {
                    myCoursesRequest = apiClient20.getMyCourses(page, 50);
                }
                List<Course> pageCourses = myCoursesRequest.getResults();

                // Continues the numbering from earlier pages, e.g. active page 3 starts at 100.
                int sortOrder = (archived ? totalSize : 0) + (page - 1) * 50;
                for (Course course : pageCourses) {
                    course.setSortOrder(sortOrder++);
                }

                if (pageCourses != null) {
                    // The lock keeps list updates, database writes and events in order across the
                    // pool threads; each event carries the running total.
                    synchronized (courses) {
                        courses.addAll(pageCourses);
                        UpdateMyCourses.runSyncDbBlock(new PageSaveBlock(this, pageCourses));
                        eventBus.post(new MyCoursesUpdatedEvent(true, false, courses.size()));
                    }
                }
            } catch (Throwable t) {
                L.e(t);
            }
        }
    }
}
