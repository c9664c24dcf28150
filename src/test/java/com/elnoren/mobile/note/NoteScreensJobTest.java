package com.elnoren.mobile.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.app.SwipeBackFragmentContainerActivity;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.note.db.NoteBookDao;
import com.elnoren.mobile.note.db.NoteDao;
import com.elnoren.mobile.note.sync.NoteCacheManager;
import com.elnoren.mobile.note.ui.CreateNoteActivity;
import com.elnoren.mobile.note.ui.CreateNoteFragment;
import com.elnoren.mobile.note.ui.NoteBookEditActivity;
import com.elnoren.mobile.note.ui.NoteEditFragment;
import com.elnoren.mobile.resource.MineTab;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** The notes screens from the start: an editor turned with the device stays a single editor. */
@RunWith(RobolectricTestRunner.class)
public class NoteScreensJobTest {
    private StandInServer server;
    private Application app;
    private MainTabActivity main;

    @Before
    public void setUp() throws Exception {
        StartHarness.forgetSingletons(NoteDao.class, NoteBookDao.class, NoteCacheManager.class, NoteSyncManager.class);
        main = StartHarness.signIn();
        server = StandInServer.get();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /** Dynamic tab > write; the device turned: one note editor, which saves the note. */
    @Test
    public void aNoteEditorTurnedWithTheDeviceStaysOne() throws Exception {
        StartHarness.tab(main, MainTabActivity.TAB_NOTE);
        idle(1500);
        main.findViewById(com.gartetor.core.R.id.btnRight).performClick();
        ActivityController<CreateNoteActivity> opened = Robolectric.buildActivity(CreateNoteActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup();
        idle(1200);
        opened.recreate();
        idle(1200);
        final CreateNoteActivity editor = opened.get();
        assertEquals(1, count(editor, CreateNoteFragment.class));
        ((EditText) editor.findViewById(R.id.etTitle)).setText("Turned");
        ((EditText) editor.findViewById(R.id.et_item)).setText("Still one editor");
        editor.findViewById(com.gartetor.core.R.id.btnRight).performClick();
        waitFor(() -> editor.isFinishing() && server.store().get("notes", "title", "Turned") != null);
    }

    /** Mine > notes > new notebook; the device turned: one notebook editor, which saves the notebook. */
    @Test
    public void aNotebookEditorTurnedWithTheDeviceStaysOne() throws Exception {
        StartHarness.tab(main, MainTabActivity.TAB_MINE);
        main.findViewById(R.id.myNote).performClick();
        Activity notes = Robolectric.buildActivity(SwipeBackFragmentContainerActivity.class,
                StartHarness.nextStarted()).setup().get();
        MineTab.tap(notes.findViewById(com.gartetor.core.R.id.btnRight));
        ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        menu.performItemClick(null, 0, menu.getItemIdAtPosition(0));
        ActivityController<NoteBookEditActivity> opened = Robolectric.buildActivity(NoteBookEditActivity.class,
                shadowOf(notes).getNextStartedActivityForResult().intent).setup();
        idle(300);
        opened.recreate();
        idle(300);
        final NoteBookEditActivity edit = opened.get();
        assertEquals(1, count(edit, NoteEditFragment.class));
        ((EditText) edit.findViewById(R.id.editName)).setText("Turned");
        edit.findViewById(com.gartetor.core.R.id.btnRight).performClick();
        waitFor(() -> edit.isFinishing() && server.store().get("notebooks", "name", "Turned") != null);
    }

    private static int count(FragmentActivity activity, Class<? extends Fragment> type) {
        int n = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                n++;
            }
        }
        return n;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(50);
        }
    }

    static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        long last = System.currentTimeMillis();
        do {
            Thread.sleep(10);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(now - last));
            last = now;
        } while (last < end);
    }
}
