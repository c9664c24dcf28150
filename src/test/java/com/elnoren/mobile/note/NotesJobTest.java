package com.elnoren.mobile.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.attachment.AttachmentViewLayout;
import com.elnoren.mobile.group.DynamicDataInfo;
import com.elnoren.mobile.group.TopicReply;
import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.app.SwipeBackFragmentContainerActivity;
import com.elnoren.mobile.resource.MineTab;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.note.db.NoteBookDao;
import com.elnoren.mobile.note.db.NoteDao;
import com.elnoren.mobile.note.sync.NoteCacheManager;
import com.elnoren.mobile.note.ui.CreateNoteActivity;
import com.elnoren.mobile.note.ui.CreateNoteFragment;
import com.elnoren.mobile.note.ui.NoteBookEditActivity;
import com.elnoren.mobile.note.ui.NoteEditFragment;
import com.elnoren.mobile.note.ui.ShowNoteActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.Json;
import example.learning.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** From the start: a note written from the Dynamic tab is saved, listed, opened, praised and deleted. */
@RunWith(RobolectricTestRunner.class)
public class NotesJobTest {
    /**
     * The server the sign-in talks to. Its store holds, by collection name, both what the app sent
     * and what a test seeds.
     */
    private StandInServer server;
    private Application app;
    /**
     * The signed-in main tab screen, where every flow starts.
     */
    private MainTabActivity main;

    @Before
    public void setUp() throws Exception {
        // Each test starts as a fresh install: the note stores of an earlier test's app go.
        StartHarness.forgetSingletons(NoteDao.class, NoteBookDao.class, NoteCacheManager.class, NoteSyncManager.class);
        // Sign-in comes after the singletons are cleared, so any note store made from here on
        // belongs to this test's application.
        main = StartHarness.signIn();
        server = StandInServer.get();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Runs after every test, passed or failed, so the server does not carry over.
        StandInServer.stop();
    }

    @Test
    public void aNoteWrittenFromTheDynamicTabIsSavedListedOpenedPraisedAndDeleted() throws Exception {
        StartHarness.tab(main, MainTabActivity.TAB_NOTE);
        // Lets the note tab load before its title bar's button is touched.
        idle(1500);

        // The title bar's write button opens the editor; the note is written and saved.
        main.findViewById(com.gartetor.core.R.id.btnRight).performClick();
        // The write button starts the editor for a result; building it from the recorded intent
        // stands in for the launch.
        final CreateNoteActivity editor = Robolectric.buildActivity(CreateNoteActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        // Gives the editor's startup work time to finish before its fields are filled.
        idle(1200);
        ((EditText) editor.findViewById(R.id.etTitle)).setText("Reading plan");
        ((EditText) editor.findViewById(R.id.et_item)).setText("Chapter three by Friday");
        editor.findViewById(com.gartetor.core.R.id.btnRight).performClick();
        // Saving is asynchronous, so the test waits until the editor has closed and the server
        // holds a note.
        waitFor(() -> editor.isFinishing() && !server.store().list("notes").isEmpty());
        // The first note in the store is taken as the one just written; the next two assertions
        // check that it is.
        final JSONObject saved = server.store().list("notes").get(0);
        assertEquals("Reading plan", saved.getString("title"));
        assertEquals("Chapter three by Friday", saved.getString("content"));
        // The cid names the same note on the server and on the device, so it links all later
        // checks.
        final String cid = saved.getString("cid");
        // Waits for the device's copy, looked up by that cid, to report version 1.
        waitFor(() -> NoteDao.getInstance(app).getNoteByCid(cid).getVersion() == 1);

        // Listed in the feed; a tap opens its page.
        final ListView feed = (ListView) main.findViewById(R.id.listView);
        // The feed has header and footer rows, so a count above their sum means at least one data
        // row. For example, with 1 header and 1 footer the count must reach 3.
        waitFor(() -> feed.getAdapter().getCount() > feed.getHeaderViewsCount() + feed.getFooterViewsCount());
        // The first data row sits right after the headers, at position 1 when there is one header.
        int row = feed.getHeaderViewsCount();
        DynamicDataInfo item = (DynamicDataInfo) feed.getAdapter().getItem(row);
        assertEquals(cid, item.getNote().getCid());
        // A freshly built row view is passed, with the position used as both position and id.
        feed.performItemClick(feed.getAdapter().getView(row, null, feed), row, row);
        final ShowNoteActivity page = Robolectric.buildActivity(ShowNoteActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The delete button appears only once the note's body is laid out.
        waitFor(() -> page.findViewById(R.id.tv_delete) != null);
        // The title is read from inside the body, so a tvTitle elsewhere on the page, such as a
        // title bar's, is not matched.
        View body = (View) page.findViewById(R.id.tv_delete).getParent();
        assertEquals("Reading plan", ((TextView) body.findViewById(R.id.tvTitle)).getText().toString().trim());

        // Praised from its page: the server keeps her praise.
        page.findViewById(R.id.btnPraise).performClick();
        waitFor(() -> server.store().list("notePraises").size() == 1);
        // The signed-in user wrote the note, so her praise carries the note's creator id.
        assertEquals(saved.getString("createrId"), server.store().list("notePraises").get(0).getString("uid"));

        // A reply written from its page is kept for the note, and its page lists it when opened again.
        page.findViewById(R.id.etReplyText).performClick();
        // The reply screen is started for a result from the page and is built from that intent.
        Activity reply = StartHarness.open(shadowOf(page).getNextStartedActivityForResult().intent);
        ((EditText) reply.findViewById(R.id.etReplyText)).setText("Nice plan");
        reply.findViewById(R.id.btnSubmit).performClick();
        waitFor(reply::isFinishing);
        // The reply is found by its text, and its noteCid must point back to this note.
        assertEquals(cid, server.store().get("noteReplies", "content", "Nice plan").getString("noteCid"));
        // A second page built from the same intent stands for opening the note again, so its list
        // comes from a fresh load.
        ListView again = (ListView) Robolectric.buildActivity(ShowNoteActivity.class, page.getIntent()).setup().get()
                .findViewById(R.id.lvTopic);
        // Waits until position 2 holds a TopicReply, so the reply is listed after the two rows
        // before it.
        waitFor(() -> again.getAdapter().getCount() > 2 && again.getAdapter().getItem(2) instanceof TopicReply);

        // Deleted from its page: gone from the server, the device and the feed.
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_delete).getVisibility());
        page.findViewById(R.id.tv_delete).performClick();
        // Delete asks for confirmation, and the latest dialog's OK button carries it out.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        waitFor(page::isFinishing);
        assertTrue(server.store().list("notes").isEmpty());
        assertNull(NoteDao.getInstance(app).getNoteByCid(cid));
        // Removal from the feed is asynchronous, so the test waits until only headers and footers
        // remain.
        waitFor(() -> feed.getAdapter().getCount() == feed.getHeaderViewsCount() + feed.getFooterViewsCount());
    }

    /** Another user's shared note opens from the feed without the author's Delete and Edit. */
    @Test
    public void anotherUsersNoteOffersNeitherDeleteNorEdit() throws Exception {
        // Keeps the current user so the test can switch back to her after making another account.
        JSONObject me = server.users().current();
        // Signing in as Lin creates her account and makes her current, which gives her uid.
        String lin = server.users().signIn("Lin", null).getString("uid");
        // Signing in again by the first user's name makes her current again, so the app keeps
        // viewing as her.
        server.users().signIn(me.getString("name"), null);
        // A notebook owned by Lin is seeded straight into the store with the openedState shown,
        // and the note below belongs to it.
        server.store().add("notebooks", Json.object("cid", "nb1", "userId", lin, "name", "Shared", "openedState", 3));
        server.store().add("notes", Json.object("cid", "n1", "createrId", lin, "createrName", "Lin", "notebookCid", "nb1",
                "title", "Lin's plan", "content", "Walk", "version", 1, "updateTime", 1L));
        StartHarness.tab(main, MainTabActivity.TAB_NOTE);
        final ListView feed = (ListView) main.findViewById(R.id.listView);
        int row = feed.getHeaderViewsCount();
        // The row position is fixed before waiting; the wait only needs a data row to exist there.
        waitFor(() -> feed.getAdapter().getCount() > row + feed.getFooterViewsCount());
        feed.performItemClick(feed.getAdapter().getView(row, null, feed), row, row);
        final ShowNoteActivity page = Robolectric.buildActivity(ShowNoteActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Waits for Lin's title in the body, not just for the page to lay out, so the visibility
        // checks see the loaded note.
        waitFor(() -> page.findViewById(R.id.tv_delete) != null && "Lin's plan".equals(((TextView) ((View) page
                .findViewById(R.id.tv_delete).getParent()).findViewById(R.id.tvTitle)).getText().toString().trim()));
        assertEquals(View.GONE, page.findViewById(R.id.tv_delete).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_edit).getVisibility());
    }

    /** From the start: Mine > notes; two notebooks made from the list's menu, a note written in each. */
    @Test
    public void twoNotebooksAreMadeEachWithANote() throws Exception {
        // The controller is kept so the list can be paused and resumed around each editor, as a
        // real screen switch would do.
        ActivityController<?> opened = openMyNotes();
        Activity notes = opened.get();
        ListView list = (ListView) notes.findViewById(R.id.lvTopic);
        for (String name : new String[] {"Travel", "Recipes"}) {
            MineTab.tap(notes.findViewById(com.gartetor.core.R.id.btnRight));
            ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
            // The menu's first item carries the create-notebook string's resource id as its item
            // id.
            assertEquals(R.string.pcenter_notes_my_createfolder, menu.getItemIdAtPosition(0));
            menu.performItemClick(null, 0, menu.getItemIdAtPosition(0));
            // The request is kept so the editor's result can be handed back to the list.
            ShadowActivity.IntentForResult create = shadowOf(notes).getNextStartedActivityForResult();
            opened.pause();
            Activity edit = StartHarness.open(create.intent);
            ((EditText) edit.findViewById(R.id.editName)).setText(name);
            edit.findViewById(com.gartetor.core.R.id.btnRight).performClick();
            waitFor(edit::isFinishing);
            // The editor's result code and data are delivered to the list as if it had returned
            // from the editor itself.
            shadowOf(notes).receiveResult(create.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
            opened.resume();
            // Requires the notebook at a row past position 0 and on the server before the next
            // name is made.
            waitFor(() -> row(list, name) > 0 && server.store().get("notebooks", "name", name) != null);
        }
        for (String name : new String[] {"Travel", "Recipes"}) {
            int row = row(list, name);
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
            Activity book = StartHarness.open(shadowOf(notes).getNextStartedActivityForResult().intent);
            // Inside a notebook, btnRight2 starts the note editor for a result.
            book.findViewById(com.gartetor.core.R.id.btnRight2).performClick();
            Activity editor = StartHarness.open(shadowOf(book).getNextStartedActivityForResult().intent);
            ((EditText) editor.findViewById(R.id.etTitle)).setText("In " + name);
            ((EditText) editor.findViewById(R.id.et_item)).setText("A first page");
            // a second after the last save: the editor drops a save tapped within a second of another
            MineTab.tap(editor.findViewById(com.gartetor.core.R.id.btnRight));
            waitFor(() -> server.store().get("notes", "title", "In " + name) != null);
            String notebook = server.store().get("notebooks", "name", name).getString("cid");
            // Each note must be filed under the notebook it was written in, matched by the
            // notebook's cid on the server.
            assertEquals(notebook, server.store().get("notes", "title", "In " + name).getString("notebookCid"));
        }
        // Praised on the server: the notebook's list shows the note's praises from there.
        server.store().add("notePraises", Json.object("noteCid", server.store().get("notes", "title", "In Travel")
                .getString("cid"), "uid", server.users().current().getString("uid")));
        int travel = row(list, "Travel");
        list.performItemClick(list.getAdapter().getView(travel, null, list), travel, travel);
        ListView in = (ListView) StartHarness.open(shadowOf(notes).getNextStartedActivityForResult().intent).findViewById(R.id.lvTopic);
        // Waits until the last row is a NoteInfo whose praise count shows "1".
        waitFor(() -> in.getCount() > 0 && in.getItemAtPosition(in.getCount() - 1) instanceof NoteInfo && "1".equals(((TextView)
                in.getAdapter().getView(in.getCount() - 1, null, in).findViewById(R.id.tvPraise)).getText().toString()));
    }

    /** Mine > notes: a row that began to show a note with a web page attached, used again for a plain note, shows no attachment. */
    @Test
    public void aRowUsedAgainForAPlainNoteShowsNoAttachmentOfTheNoteBefore() throws Exception {
        // Each entry holds a cid, a title (also used as content) and an attachments value. n1
        // carries a JSON list with one web attachment, and n2 has none.
        for (String[] n : new String[][] {{"n1", "With link", "[{\"attachmentType\":25,\"att_web\":{\"title\":\"Site\",\"url\":\"http://site.example/\"}}]"},
                {"n2", "Plain", null}}) {
            Note note = new Note();
            note.setCid(n[0]);
            note.setTitle(n[1]);
            note.setContent(n[1]);
            note.setAttachments(n[2]);
            // The save must succeed, which needs the session from setUp's sign-in.
            assertTrue(NoteDao.getInstance(app).saveNoteIfLoggedIn(note));
        }
        Activity notes = openMyNotes().get();
        ListView list = (ListView) notes.findViewById(R.id.lvTopic);
        waitFor(() -> noteRow(list, "n1") >= 0 && noteRow(list, "n2") >= 0);

        // With no view to reuse, a fresh row is built for n1.
        View row = list.getAdapter().getView(noteRow(list, "n1"), null, list);
        // n1's row is passed back as the view to reuse for n2, as a ListView does when it recycles
        // rows.
        list.getAdapter().getView(noteRow(list, "n2"), row, list);
        // Gives any delayed attachment work for n1 time to land, so a late fill of the reused row
        // would be caught.
        idle(1000);
        assertEquals(0, ((AttachmentViewLayout) row.findViewById(R.id.view_forward_info)).getAttachmentListSize());
    }

    /** Dynamic tab > write; the device turned: one note editor, which saves the note. */
    @Test
    public void aNoteEditorTurnedWithTheDeviceStaysOne() throws Exception {
        StartHarness.tab(main, MainTabActivity.TAB_NOTE);
        idle(1500);
        main.findViewById(com.gartetor.core.R.id.btnRight).performClick();
        // The controller is kept so the editor can be recreated.
        ActivityController<CreateNoteActivity> opened = Robolectric.buildActivity(CreateNoteActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup();
        idle(1200);
        // Recreation destroys the activity and builds it again from its saved state, as turning
        // the device does.
        opened.recreate();
        idle(1200);
        final CreateNoteActivity editor = opened.get();
        // Exactly one editor fragment must remain. If onCreate added one again on top of the one
        // the fragment manager restores, there would be two.
        assertEquals(1, count(editor, CreateNoteFragment.class));
        ((EditText) editor.findViewById(R.id.etTitle)).setText("Turned");
        ((EditText) editor.findViewById(R.id.et_item)).setText("Still one editor");
        editor.findViewById(com.gartetor.core.R.id.btnRight).performClick();
        waitFor(() -> editor.isFinishing() && server.store().get("notes", "title", "Turned") != null);
    }

    /** Mine > notes > new notebook; the device turned: one notebook editor, which saves the notebook. */
    @Test
    public void aNotebookEditorTurnedWithTheDeviceStaysOne() throws Exception {
        Activity notes = openMyNotes().get();
        MineTab.tap(notes.findViewById(com.gartetor.core.R.id.btnRight));
        ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        menu.performItemClick(null, 0, menu.getItemIdAtPosition(0));
        ActivityController<NoteBookEditActivity> opened = Robolectric.buildActivity(NoteBookEditActivity.class,
                shadowOf(notes).getNextStartedActivityForResult().intent).setup();
        // A shorter pause than the note editor's is given for its startup work.
        idle(300);
        opened.recreate();
        idle(300);
        final NoteBookEditActivity edit = opened.get();
        assertEquals(1, count(edit, NoteEditFragment.class));
        ((EditText) edit.findViewById(R.id.editName)).setText("Turned");
        edit.findViewById(com.gartetor.core.R.id.btnRight).performClick();
        waitFor(() -> edit.isFinishing() && server.store().get("notebooks", "name", "Turned") != null);
    }

    /**
     * Counts the support fragment manager's fragments that are instances of the type, subclasses
     * included.
     */
    private static int count(FragmentActivity activity, Class<? extends Fragment> type) {
        int n = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                n++;
            }
        }
        return n;
    }

    /** Mine > notes. */
    private ActivityController<?> openMyNotes() throws Exception {
        // Switches to the Mine tab, where the notes entry lives.
        StartHarness.tab(main, MainTabActivity.TAB_MINE);
        main.findViewById(R.id.myNote).performClick();
        // The notes screen is hosted in a fragment container activity. The controller is returned
        // set up, so callers can pause, resume or get it.
        return Robolectric.buildActivity(SwipeBackFragmentContainerActivity.class, StartHarness.nextStarted()).setup();
    }

    /** The list's row of the note of the cid, or -1. */
    private static int noteRow(ListView list, String cid) {
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof Note && cid.equals(((Note) list.getItemAtPosition(i)).getCid())) {
                return i;
            }
        }
        return -1;
    }

    /** The list's row of the notebook of the name, or -1. */
    private static int row(ListView list, String name) {
        // Returns the first NoteBook row whose name matches, which is why each test uses distinct
        // names.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof NoteBook && name.equals(((NoteBook) list.getItemAtPosition(i)).getName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Polls the condition between 50 ms idles and fails with "timed out" once 20 seconds of wall
     * time have passed. A condition already true returns at once without idling.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(50);
        }
    }

    /** Lets the main thread run while the app's background work goes on; its clock keeps pace. */
    static void idle(long millis) throws InterruptedException {
        // Each pass sleeps about 10 ms and then advances the main looper by the measured time, so
        // posted tasks and timers run as the real time passes. For example, a sleep that takes 12
        // ms advances the looper by 12 ms. Being a do-while loop, it advances at least once even
        // for zero.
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
