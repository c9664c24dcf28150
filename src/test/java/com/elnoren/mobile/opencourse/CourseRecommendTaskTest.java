/*
 * Runs three background load tasks against the StandInServer and the local play databases. Every
 * callback is recorded as a string, tagged when it ran off the main looper. Each test polls for up
 * to 200 rounds of 20 ms, idling the main looper every round so that callbacks posted to it run,
 * and stops once the expected number of entries has arrived. tearDown stops the server that each
 * test starts.
 */
package com.elnoren.mobile.opencourse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elnoren.mobile.AppUrls;
import com.elnoren.video.database.PlayListDao;
import com.elnoren.video.database.PlayRecordDao;
import com.elnoren.video.database.SSVideoPlayListBean;
import com.elnoren.video.document.VideoPlayRecordInfo;
import com.gartetor.document.NamedInfo;
import com.gartetor.task.TaskCallback;

import example.learning.server.Json;
import example.learning.server.StandInServer;
import example.learning.server.routes.CoursesRoutes;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The open courses' load task hands each course to its listener on the main thread, in the
 * server's order, before the page result (the lists and pagers it fills are views).
 */
@RunWith(RobolectricTestRunner.class)
public class CourseRecommendTaskTest {

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void deliversTheCoursesOnTheMainThreadBeforeThePage() throws Exception {
        StandInServer.start();
        StandInServer.get().store().add(CoursesRoutes.SERIES, Json.object("videoid", 1, "videoname", "Optics"));
        StandInServer.get().store().add(CoursesRoutes.SERIES, Json.object("videoid", 2, "videoname", "Waves"));
        // Filled by the callbacks; every progress entry carries a suffix if it ran off the main
        // thread, so the exact string assertion also checks the thread.
        final List<String> heard = new ArrayList<String>();
        CourseRecommendTask task = new CourseRecommendTask();
        task.setListener(new TaskCallback() {
            public void onPreExecute() {
            }

            public void onPostExecute(Object result) {
                // The page entry records the result's total count; with the two series stored here
                // it is 2.
                heard.add("page " + ((com.elnoren.video.document.PageResult) result).getTotalCount());
            }

            public void onUpdateProgress(Object progress) {
                heard.add(((OpenCourseRecommendInfo) progress).getVideoname()
                        + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off the main thread"));
            }
        });
        // The URL is built from the app's format string for page 1 with 20 per page.
        task.start(new String[]{String.format(AppUrls.OPENCOURSE_RECOMMEND_URL, 1, 20)});
        // About 4 seconds at most; 3 entries are expected: the two courses and the page.
        for (int i = 0; i < 200 && heard.size() < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The order is checked as well: the courses in the order stored, then the page.
        assertEquals("[Optics, Waves, page 2]", heard.toString());
    }

    /** The categories' and the play history's load tasks also hand each row to their listener on the main thread. */
    @Test
    public void deliversTheCategoriesAndThePlayRecordsOnTheMainThread() throws Exception {
        StandInServer.start();
        StandInServer.get().store().add(CoursesRoutes.CATEGORIES, Json.object("cataId", 5, "catename", "Physics"));
        SSVideoPlayListBean series = new SSVideoPlayListBean();
        series.setStrSeriesId("77");
        series.setStrVideoName("Optics");
        series.setnCurrentPlay(1);
        series.setModuleId(1);
        // The play-list row and the play record share series id 77, which is what gives the record
        // loaded by PlayRecordLoadTask the name "Optics".
        PlayListDao.getInstance(RuntimeEnvironment.getApplication()).insert(series);
        VideoPlayRecordInfo played = new VideoPlayRecordInfo();
        played.setSeriesId("77");
        PlayRecordDao.getInstance(RuntimeEnvironment.getApplication()).insert(played);
        final List<String> heard = new ArrayList<String>();
        TaskCallback listener = new TaskCallback() {
            public void onPreExecute() {
            }

            public void onPostExecute(Object result) {
                heard.add("done");
            }

            public void onUpdateProgress(Object progress) {
                // Categories arrive as NamedInfo and play records as VideoPlayRecordInfo, so the
                // name is read according to the type.
                heard.add((progress instanceof NamedInfo ? ((NamedInfo) progress).getName() : ((VideoPlayRecordInfo) progress).getName())
                        + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off the main thread"));
            }
        };
        CategoryLoadTask categories = new CategoryLoadTask();
        categories.setListener(listener);
        // Both tasks share one listener and run at the same time.
        categories.execute(new Void[0]);
        PlayRecordLoadTask records = new PlayRecordLoadTask(RuntimeEnvironment.getApplication());
        records.setPage(1);
        records.setListener(listener);
        records.execute(new String[0]);
        // 4 entries are expected: one category, one play record and one "done" for each task.
        for (int i = 0; i < 200 && heard.size() < 4; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Sorting removes the order between the two tasks, which is not fixed, and leaves only the
        // content to compare.
        java.util.Collections.sort(heard);
        assertEquals("[Optics, Physics, done, done]", heard.toString());
    }
}
