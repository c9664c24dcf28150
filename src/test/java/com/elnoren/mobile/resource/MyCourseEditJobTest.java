package com.elnoren.mobile.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.search.widget.SearchBar;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.StandInServer;
import example.learning.server.routes.CoursesRoutes;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Course edits from the program's start: Mine tab, my courses, '+' creates a course that the
 * server then lists and whose page opens from it for its teacher, a folder, the batch editor
 * moves the course into it, and the search finds it; on a new course's form the cover can be
 * tapped first.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCourseEditJobTest {
    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void createsACourseFilesItInAFolderAndFindsIt() throws Exception {
        Activity mine = MineTab.open();
        MineTab.tap(mine.findViewById(R.id.myCourse));
        Activity courses = MineTab.openNext();
        ListView list = (ListView) courses.findViewById(R.id.lv_course);

        MineTab.tap(courses.findViewById(com.gartetor.core.R.id.btnRight));
        MineTab.choose(courses.getString(R.string.create_course));
        Activity create = MineTab.openNext();
        ((EditText) create.findViewById(R.id.et_course_name)).setText("Acoustics");
        MineTab.tap(create.findViewById(R.id.btnRight));
        MineTab.waitFor("the course listed", () -> MineTab.position(list, "Acoustics") >= 0);
        JSONObject course = StandInServer.get().store().get(CoursesRoutes.MY_COURSES, "name", "Acoustics");
        // The create screen opens the new course if the server's controls come before it closes.
        MineTab.waitFor("the create screen closed", create::isFinishing);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            MineTab.idle(0);
        }

        // The course's page opens from the list, under its name.
        click(courses, "Acoustics");
        Activity page = MineTab.openNext();
        MineTab.waitFor("the course's page", () -> MineTab.find(page.getWindow().getDecorView(), "Acoustics") != null);
        // With no class yet, the mission tabs (labelled only by a class's missions) are hidden.
        assertFalse(page.findViewById(R.id.rb_begin).isShown());
        // Its maker teaches it: its chapters open in the teacher's role.
        Intent[] catalog = new Intent[1];
        MineTab.waitFor("the teacher's role", () -> {
            MineTab.tap(page.findViewById(R.id.item_catalog));
            catalog[0] = MineTab.nextStarted();
            return catalog[0].getIntExtra("role", 0) == 1;
        });
        // The teacher adds a unit to the empty catalog; it is listed, with its swipe options labelled.
        Activity chapters = MineTab.open(catalog[0]);
        MineTab.tap(chapters.findViewById(R.id.tv_prompt_message));
        Intent adding = MineTab.nextStarted();
        Activity unit = MineTab.open(adding);
        ((EditText) unit.findViewById(R.id.et_name)).setText("Sound waves");
        MineTab.tap(unit.findViewById(com.gartetor.core.R.id.btnRight));
        MineTab.waitFor("the unit added", unit::isFinishing);
        shadowOf(chapters).receiveResult(adding, shadowOf(unit).getResultCode(), shadowOf(unit).getResultIntent());
        MineTab.waitFor("the unit listed", () -> MineTab.find(chapters.getWindow().getDecorView(), "Sound waves") != null);
        assertTrue(MineTab.find(chapters.getWindow().getDecorView(), "重命名").isShown());
        // A long press on the unit opens the units' sort editor, which lists it.
        ListView units = (ListView) chapters.findViewById(R.id.listView);
        View unitRow = MineTab.find(units, "Sound waves");
        while (unitRow.getParent() != units) {
            unitRow = (View) unitRow.getParent();
        }
        int unitAt = units.getPositionForView(unitRow);
        units.getOnItemLongClickListener().onItemLongClick(units, unitRow, unitAt, unitAt);
        Activity sorter = MineTab.openNext();
        MineTab.waitFor("the unit to sort", () -> MineTab.find(sorter.getWindow().getDecorView(), "Sound waves") != null);
        sorter.finish();
        chapters.finish();
        page.finish();

        // A folder, then the course moved into it from the batch editor.
        MineTab.tap(courses.findViewById(com.gartetor.core.R.id.btnRight));
        MineTab.choose(courses.getString(R.string.create_folder));
        Intent creating = MineTab.nextStarted();
        Activity folder = MineTab.open(creating);
        ((EditText) folder.findViewById(R.id.et_name)).setText("Term 1");
        MineTab.tap(folder.findViewById(com.gartetor.core.R.id.btnRight));
        MineTab.waitFor("the folder made", folder::isFinishing);
        shadowOf(courses).receiveResult(creating, shadowOf(folder).getResultCode(), shadowOf(folder).getResultIntent());
        MineTab.waitFor("the folder listed", () -> MineTab.position(list, "Term 1") >= 0);

        MineTab.tap(courses.findViewById(com.gartetor.core.R.id.btnRight));
        MineTab.choose(courses.getString(R.string.common_batch_edit));
        Activity editor = MineTab.openNext();
        click(editor, "Acoustics");
        MineTab.tap(editor.findViewById(R.id.btn_move));
        Activity move = MineTab.openNext();
        click(move, "Term 1");
        MineTab.waitFor("the course moved", move::isFinishing);
        JSONObject term = StandInServer.get().store().get(CoursesRoutes.CATALOGS, "folderName", "Term 1");
        assertEquals(term.optLong("cfid"), course.optLong("cfid"));
        MineTab.waitFor("the course off the top", () -> !lists(list, "Acoustics"));

        // Search in my courses.
        View bar = MineTab.find(list, courses.getString(R.string.elnoren_finding));
        while (!(bar instanceof SearchBar)) {
            bar = (View) bar.getParent();
        }
        MineTab.tap(bar);
        Activity search = MineTab.openNext();
        ((EditText) search.findViewById(R.id.edit_keyword)).setText("acou");
        MineTab.waitFor("the course found", () -> MineTab.find(search.getWindow().getDecorView(), "Acoustics") != null);
    }

    /** The search in my courses, turned with the device, still shows one search. */
    @Test
    public void theCourseSearchTurnedKeepsOneSearch() throws Exception {
        Activity mine = MineTab.open();
        MineTab.tap(mine.findViewById(R.id.myCourse));
        Activity courses = MineTab.openNext();
        ListView list = (ListView) courses.findViewById(R.id.lv_course);
        MineTab.waitFor("the search bar", () -> MineTab.find(list, courses.getString(R.string.elnoren_finding)) != null);
        View bar = MineTab.find(list, courses.getString(R.string.elnoren_finding));
        while (!(bar instanceof SearchBar)) {
            bar = (View) bar.getParent();
        }
        MineTab.tap(bar);
        ActivityController<MyCourseSearchActivity> search = Robolectric.buildActivity(MyCourseSearchActivity.class,
                MineTab.nextStarted()).setup();
        search.recreate();
        MineTab.idle(200);
        int searches = 0;
        for (Fragment fragment : search.get().getSupportFragmentManager().getFragments()) {
            searches += fragment instanceof SearchFragment ? 1 : 0;
        }
        assertEquals(1, searches);
    }

    /** No field holds the focus yet: the cover's picker opens all the same. */
    @Test
    public void theCoverPickerOpensBeforeAnythingIsTyped() throws Exception {
        Activity mine = MineTab.open();
        MineTab.tap(mine.findViewById(R.id.myCourse));
        Activity courses = MineTab.openNext();
        MineTab.tap(courses.findViewById(com.gartetor.core.R.id.btnRight));
        MineTab.choose(courses.getString(R.string.create_course));
        Activity create = MineTab.openNext();

        MineTab.tap(create.findViewById(R.id.cover));
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker != null && picker.isShowing()
                && picker.getContentView().findViewById(R.id.btnSelectImage) != null);
    }

    /** Whether the list holds a course of the name. */
    private static boolean lists(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Resource && ((Resource) item).getContents() instanceof Course
                    && name.equals(((Course) ((Resource) item).getContents()).name)) {
                return true;
            }
        }
        return false;
    }

    /** Taps the row of the screen's course list that shows the text, once it is listed. */
    private static void click(Activity screen, String text) throws Exception {
        ListView rows = (ListView) screen.findViewById(R.id.lv_course);
        MineTab.waitFor(text + " listed", () -> MineTab.position(rows, text) >= 0);
        MineTab.idle(600);
        int at = MineTab.position(rows, text);
        rows.performItemClick(MineTab.row(rows, text), at, at);
    }
}
