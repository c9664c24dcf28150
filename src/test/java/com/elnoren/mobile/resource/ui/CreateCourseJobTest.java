package com.elnoren.mobile.resource.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;

import com.elnoren.mobile.resource.MineTab;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J19 from the program's start: Mine tab, my courses, '+' creates a course; on the new course's
 * form the user taps the cover first, before typing anything.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateCourseJobTest {
    @After
    public void tearDown() {
        StandInServer.stop();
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
}
