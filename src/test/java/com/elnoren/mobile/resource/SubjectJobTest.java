/*
 * Walks from the Mine tab's create-subject entry through the add menu's form. It checks that the
 * server's subjects store holds exactly the new name, then waits for the subject list to show it.
 * Next it opens the subject and adds a unit through the clickable text in the empty subject's
 * hint. The subject screen is built with an ActivityController from the started intent so the test
 * can pause and resume it. After that, the test waits for the unit in lv_chapter.
 */
package com.elnoren.mobile.resource;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * From the program's start: Mine tab, create subject; the user makes a new subject (the add
 * menu's "create resource"), which the server keeps and the subject list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectJobTest {
    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void aNewSubjectIsKeptAndListed() throws Exception {
        Activity mine = MineTab.open();
        MineTab.tap(mine.findViewById(R.id.createSubject));
        Activity subjects = MineTab.openNext();
        MineTab.tap(subjects.findViewById(com.gartetor.core.R.id.btnRight));
        MineTab.choose(subjects.getString(R.string.create_resource));
        Activity form = MineTab.openNext();
        ((EditText) form.findViewById(R.id.et_course_name)).setText("Local history");
        MineTab.tap(form.findViewById(R.id.btnRight));
        MineTab.waitFor("the form closed", form::isFinishing);
        // The form's close was awaited first, so this store read comes after the save: one
        // subject, the name typed.
        List<JSONObject> kept = StandInServer.get().store().list("subjects");
        assertEquals(1, kept.size());
        assertEquals("Local history", kept.get(0).optString("name"));

        ListView list = (ListView) subjects.findViewById(R.id.lv_subject);
        MineTab.waitFor("the subject listed", () -> MineTab.position(list, "Local history") >= 0);

        // The subject opens, empty; its hint's "new unit" adds a unit, which the subject lists.
        int row = MineTab.position(list, "Local history");
        list.performItemClick(MineTab.row(list, "Local history"), row, row);
        // Built from the intent that the list click started, so a controller is at hand to pause
        // and resume below.
        ActivityController<SubjectActivity> subject = Robolectric.buildActivity(SubjectActivity.class,
                MineTab.nextStarted()).setup();
        TextView hint = (TextView) subject.get().findViewById(R.id.tv_prompt_message);
        MineTab.waitFor("the empty subject's hint", () -> hint.isShown() && hint.getText().toString().contains("新建单元"));
        ((Spanned) hint.getText()).getSpans(0, hint.length(), ClickableSpan.class)[0].onClick(hint);
        Activity unit = MineTab.openNext();
        ((EditText) unit.findViewById(R.id.et_name)).setText("The old mill");
        MineTab.tap(unit.findViewById(com.gartetor.core.R.id.btnRight));
        MineTab.waitFor("the unit form closed", unit::isFinishing);
        // The subject is paused and resumed after the unit form closes; only then is the unit list
        // read and awaited.
        subject.pause().resume();
        ListView units = (ListView) subject.get().findViewById(R.id.lv_chapter);
        MineTab.waitFor("the unit listed", () -> MineTab.position(units, "The old mill") >= 0);
    }
}
