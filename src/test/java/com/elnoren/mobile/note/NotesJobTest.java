package com.elnoren.mobile.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.group.DynamicDataInfo;
import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.note.db.NoteDao;
import com.elnoren.mobile.note.ui.CreateNoteActivity;
import com.elnoren.mobile.note.ui.ShowNoteActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** J27/J28, from the start: a note written from the Dynamic tab is saved, listed, opened, praised and deleted. */
@RunWith(RobolectricTestRunner.class)
public class NotesJobTest {
    private StandInServer server;
    private Application app;
    private MainTabActivity main;

    @Before
    public void setUp() throws Exception {
        main = StartHarness.signIn();
        server = StandInServer.get();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void aNoteWrittenFromTheDynamicTabIsSavedListedOpenedPraisedAndDeleted() throws Exception {
        StartHarness.tab(main, MainTabActivity.TAB_NOTE);
        idle(1500);

        // The title bar's write button opens the editor; the note is written and saved.
        main.findViewById(com.gartetor.core.R.id.btnRight).performClick();
        final CreateNoteActivity editor = Robolectric.buildActivity(CreateNoteActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        idle(1200);
        ((EditText) editor.findViewById(R.id.etTitle)).setText("Reading plan");
        ((EditText) editor.findViewById(R.id.et_item)).setText("Chapter three by Friday");
        editor.findViewById(com.gartetor.core.R.id.btnRight).performClick();
        waitFor(() -> editor.isFinishing() && !server.store().list("notes").isEmpty());
        final JSONObject saved = server.store().list("notes").get(0);
        assertEquals("Reading plan", saved.getString("title"));
        assertEquals("Chapter three by Friday", saved.getString("content"));
        final String cid = saved.getString("cid");
        waitFor(() -> NoteDao.getInstance(app).getNoteByCid(cid).getVersion() == 1);

        // Listed in the feed; a tap opens its page.
        final ListView feed = (ListView) main.findViewById(R.id.listView);
        waitFor(() -> feed.getAdapter().getCount() > feed.getHeaderViewsCount() + feed.getFooterViewsCount());
        int row = feed.getHeaderViewsCount();
        DynamicDataInfo item = (DynamicDataInfo) feed.getAdapter().getItem(row);
        assertEquals(cid, item.getNote().getCid());
        feed.performItemClick(feed.getAdapter().getView(row, null, feed), row, row);
        final ShowNoteActivity page = Robolectric.buildActivity(ShowNoteActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> page.findViewById(R.id.tv_delete) != null);
        View body = (View) page.findViewById(R.id.tv_delete).getParent();
        assertEquals("Reading plan", ((TextView) body.findViewById(R.id.tvTitle)).getText().toString().trim());

        // Praised from its page: the server keeps her praise.
        page.findViewById(R.id.btnPraise).performClick();
        waitFor(() -> server.store().list("notePraises").size() == 1);
        assertEquals(saved.getString("createrId"), server.store().list("notePraises").get(0).getString("uid"));

        // Deleted from its page: gone from the server, the device and the feed.
        page.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        waitFor(page::isFinishing);
        assertTrue(server.store().list("notes").isEmpty());
        assertNull(NoteDao.getInstance(app).getNoteByCid(cid));
        waitFor(() -> feed.getAdapter().getCount() == feed.getHeaderViewsCount() + feed.getFooterViewsCount());
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(50);
        }
    }

    /** Lets the main thread run while the app's background work goes on; its clock keeps pace. */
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
