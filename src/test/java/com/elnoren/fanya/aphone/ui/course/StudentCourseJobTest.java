package com.elnoren.fanya.aphone.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.widget.FragmentPagerHost;
import com.elnoren.fanya.CourseSteps;
import com.elnoren.fanya.aphone.ui.chapter.ChapterPagerFragment;
import com.elnoren.fanya.aphone.ui.chapter.KnowledgePagerActivity;
import com.elnoren.fanya.aphone.ui.chapter.PagerFragment;
import com.elnoren.fanya.aphone.ui.discuss.MyClassDiscussActivity;
import com.elnoren.fanya.common.model.Attachment;
import com.elnoren.fanya.common.model.CurrentSelection;
import com.elnoren.fanya.common.model.Knowledge;
import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceOpener;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.refresh.PullToRefreshExpandableListView;

import example.learning.server.Json;
import example.learning.server.StandInServer;
import example.learning.server.Store;
import example.learning.server.routes.CoursesRoutes;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** A student opens a course of "my courses", sees its chapters and opens one. */
@RunWith(RobolectricTestRunner.class)
public class StudentCourseJobTest {
    private MainTabActivity main;

    @Before
    public void setUp() throws Exception {
        main = CourseSteps.signIn();
        Store store = StandInServer.get().store();
        JSONObject course = Json.object("id", "201", "name", "Optics", "creator", "Dr. Li");
        store.add(CoursesRoutes.CLASSES, Json.object("id", "101", "name", "Class A", "courseid", "201",
                "isstart", true, "course", course));
        // Chapter 301 is a root node: its parentnodeid is "0" and its layer is 1.
        store.add(CoursesRoutes.KNOWLEDGE, Json.object("id", "301", "courseid", "201", "parentnodeid", "0",
                "layer", 1, "label", "1", "name", "Light", "status", "open"));
        store.add(CoursesRoutes.KNOWLEDGE, Json.object("id", "302", "courseid", "201", "parentnodeid", "301",
                "layer", 2, "label", "1.1", "name", "Reflection", "status", "open", "cards", new JSONArray()
                        .put(Json.object("id", "401", "title", "Mirrors", "cardorder", 1, "description", "<p>Plane mirrors</p>"))));
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void opensACourseAndAChapterOfIt() throws Exception {
        // Mine > my courses lists the class as a course resource; tapping it hands it to the
        // resource opener.
        StartHarness.tab(main, MainTabActivity.TAB_MINE);
        Resource resource = new Resource();
        // The cataid and key are used as they stand. The content repeats the class and wraps the
        // course in a "data" array.
        resource.setCataid("100000002");
        resource.setKey("stu_101");
        resource.setContent(Json.object("id", "101", "name", "Class A", "isstart", true,
                "course", Json.object("data", new JSONArray().put(Json.object("id", "201", "name", "Optics")))).toString());
        new ResourceOpener(main).openResource(resource);
        // nextStarted polls for up to 20 s for the activity that the opener starts.
        Intent intent = CourseSteps.nextStarted();
        assertEquals(StudentCourseKnowledgeActivity.class.getName(), intent.getComponent().getClassName());
        final StudentCourseKnowledgeActivity page = CourseSteps.open(intent);

        final ExpandableListView chapters = ((PullToRefreshExpandableListView) page.findViewById(R.id.listView)).getRefreshableView();
        // The test waits for both knowledge nodes to show as two groups, so the layer-2 chapter
        // appears as a group and not as a child of 301.
        CourseSteps.waitFor("the chapters", () -> chapters.getExpandableListAdapter() instanceof CourseChapterAdapter
                && chapters.getExpandableListAdapter().getGroupCount() == 2);
        ExpandableListAdapter adapter = chapters.getExpandableListAdapter();
        // Group 1 is chapter 302. The FrameLayout only gives the inflated row a parent to take
        // layout parameters from.
        View row = adapter.getGroupView(1, false, null, new FrameLayout(page));
        assertEquals("Reflection", ((TextView) row.findViewById(com.gartetor.bookstore.R.id.tv_title)).getText().toString());
        // Opening the course wrote a study-log record for course 201 on the server.
        assertFalse(StandInServer.get().store().find("courses.studylog", Store.is("courseId", "201")).isEmpty());

        // Lets pending main-thread and background work go on for a second before the tap.
        CourseSteps.idle(1000);
        row.findViewById(R.id.item_container).performClick();
        Intent chapter = CourseSteps.nextStarted();
        assertEquals(KnowledgePagerActivity.class.getName(), chapter.getComponent().getClassName());
        // The chapter id goes through a static field that is already set before the pager activity
        // is created.
        assertEquals("302", ChapterPagerFragment.pendingChapterId);
        final KnowledgePagerActivity pager = CourseSteps.open(chapter);
        final TextView title = (TextView) pager.findViewById(R.id.tv_chapter_title);
        // The title joins the label and the name: "1.1" plus "Reflection".
        CourseSteps.waitFor("the chapter's cards", () -> "1.1 Reflection".equals(title.getText().toString()));
        LinearLayout tabs = (LinearLayout) pager.findViewById(R.id.ll_card_tabs);
        // One tab is shown for each card, and the chapter has exactly one.
        assertEquals(1, tabs.getChildCount());
        assertEquals("Mirrors", ((TextView) tabs.getChildAt(0)).getText().toString());
    }

    @Test
    public void deletingAChaptersCacheStopsTheDownloadOfItsVideo() {
        // The adapter starts with an empty chapter list, because only the delete path is driven
        // here.
        CourseChapterAdapter2 adapter = new CourseChapterAdapter2(main, new ArrayList<Knowledge>());
        Knowledge chapter = new Knowledge();
        chapter.id = "302";
        Attachment video = new Attachment();
        video.objectid = "v402";
        chapter.attachmentList.add(video);
        CourseChapterAdapter2.VideoDownloadTask download = adapter.new VideoDownloadTask(null);
        // downloadTasks is static and keyed by the attachment's objectid, so the task is visible
        // to the delete path and also stays there after this test.
        CourseChapterAdapter2.downloadTasks.put(video.objectid, download);
        CourseChapterAdapter2.ChapterViewHolder row = adapter.new ChapterViewHolder();
        // No list row is inflated, so the holder gets bare views for the delete path to use.
        row.downloadText = new TextView(main);
        row.removeText = new TextView(main);
        row.chapterStatusLayout = new RelativeLayout(main);
        // The user confirms the delete of the chapter's cache while its video is still queued.
        new DeleteCacheDialogListener(new ShowDeleteCacheDialogListener(adapter, chapter, row))
                .onClick(null, DialogInterface.BUTTON_POSITIVE);
        // The queued task registered under "v402" has to end up stopped.
        assertTrue(download.isStopped());
    }

    @Test
    public void showsAPagerFragmentAgainAfterTheScreenIsRecreated() {
        // setup() takes the activity through create, start and resume.
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow adds the fragment at once, so it is part of the saved state before recreate.
        screen.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, PagerFragment.newInstance()).commitNow();
        // recreate destroys the activity and builds a new one from its saved state, so the
        // fragment found next is the restored one.
        screen.recreate();
        assertTrue(screen.get().getSupportFragmentManager().findFragmentById(android.R.id.content).getView()
                instanceof FragmentPagerHost);
    }

    @Test
    public void closesTheClassDiscussionsWhenNoCourseIsSelected() {
        // As after the process was restarted on that screen: no course is selected.
        CurrentSelection.currentCourse = null;
        // The screen counts as closed once it has finished during setup, since no course is
        // selected.
        assertTrue(Robolectric.buildActivity(MyClassDiscussActivity.class).setup().get().isFinishing());
    }
}
