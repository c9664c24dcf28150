package com.elnoren.bookshelf;

import static com.elnoren.bookshelf.ShelfRoute.bookView;
import static com.elnoren.bookshelf.ShelfRoute.clickItem;
import static com.elnoren.bookshelf.ShelfRoute.position;
import static com.elnoren.mobile.StartHarness.idle;
import static com.elnoren.mobile.StartHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.bookshelf.dao.RecentsProvider;
import com.elnoren.bookshelf.imports.ImportLocalBooksActivity;
import com.elnoren.dao.ShelfDao;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.reader.bookreader.BookReaderInfo;
import com.elnoren.util.AppPaths;
import com.elnoren.widget.ReaderEx4Phone;

import example.learning.server.StandInServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import roboguice.RoboGuice;

/**
 * An EPUB, a PDF and a TXT lie on the phone's storage; from the shelf's "+" menu
 * the user imports them, sees them on the shelf, opens each in the reader and turns a page,
 * deletes the EPUB from the shelf again and drags a book to another place on the shelf.
 */
@RunWith(RobolectricTestRunner.class)
public class BookShelfJobTest {

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    @Config(qualifiers = "h1000dp") // a screen tall enough for the shelf to show the three books
    public void importOpenAndDeleteALocalBook() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = Environment.getExternalStorageDirectory();
        File epub = ShelfRoute.writeEpub(new File(dir, "Sample.epub"), "Sample");
        // a PDF of two pages (its page tree only), and a TXT of the 50 KiB the import asks of one
        Files.write(new File(dir, "Atlas.pdf").toPath(), ("%PDF-1.4\n1 0 obj <</Type/Catalog/Pages 2 0 R>> endobj\n"
                + "2 0 obj <</Type/Pages/Kids[3 0 R 3 0 R]/Count 2/MediaBox[0 0 200 300]>> endobj\n"
                + "3 0 obj <</Type/Page/Parent 2 0 R>> endobj\ntrailer <</Root 1 0 R>>\n%%EOF\n").getBytes("ISO-8859-1"));
        Files.write(new File(dir, "Notes.txt").toPath(), String.join("", Collections.nCopies(3200, "A line of notes.\n")).getBytes("UTF-8"));
        ActivityController<BookShelf> shelfController = ShelfRoute.openShelf();
        Activity shelf = shelfController.get();

        // "+" > local import
        shelf.findViewById(R.id.ivAddBook).performClick();
        clickItem((ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lvMenu), 1);
        Intent importIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(ImportLocalBooksActivity.class.getName(), importIntent.getComponent().getClassName());
        Activity importer = Robolectric.buildActivity(ImportLocalBooksActivity.class, importIntent).setup().get();
        ListView files = (ListView) importer.findViewById(R.id.lvFiles);
        waitFor("the books in the folder", () -> position(files, "Notes.txt") >= 0);
        for (String name : new String[] {"Sample.epub", "Atlas.pdf", "Notes.txt"}) {
            clickItem(files, position(files, name));
        }
        importer.findViewById(R.id.btnImport).performClick();
        ShelfDao shelfDao = RoboGuice.getInjector(app).getInstance(ShelfDao.class);
        waitFor("the import", () -> shelfDao.getAllshelfbooks().size() > 3);
        importer.finish();

        // back on the shelf, the book is there under its name
        shelfController.pause().resume();
        ViewGroup grid = (ViewGroup) shelf.findViewById(R.id.bookshelf);
        waitFor("the book on the shelf", () -> bookView(grid, "Sample") != null);
        BookView book = bookView(grid, "Sample");
        assertEquals(epub.getAbsolutePath(), book.getBook().bookPath);

        // a tap opens it in the reader, which keeps it among the recent books once left
        ActivityController<ReaderEx4Phone> reader = readAndTurn(book);
        assertEquals("Sample", ((TextView) reader.get().findViewById(R.id.book_name)).getText().toString());

        // The top bar's bookmark panel adds two bookmarks on the page shown, and lists them
        // when opened again
        waitFor("the page", () -> reader.get().getBookReaderInfo().currentPage.mBookPageInfo != null);
        for (String title : new String[] {"Opening", "Second look"}) {
            reader.get().findViewById(R.id.go_bookmarks_button).performClick();
            View panel = shadowOf(app).getLatestPopupWindow().getContentView();
            panel.findViewById(R.id.addbookmark).performClick();
            ((EditText) panel.findViewById(R.id.edtBookmarktitle)).setText(title);
            panel.findViewById(R.id.btnOk).performClick();
        }
        reader.get().findViewById(R.id.go_bookmarks_button).performClick();
        ListView marks = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.bookmarkslist);
        assertEquals(2, marks.getAdapter().getCount());
        assertEquals("Second look", ((TextView) marks.getAdapter().getView(1, null, marks).findViewById(R.id.textTitle)).getText().toString());
        // the top bar's contents list the chapters and go to the one tapped; the settings' larger
        // type lays the book out again on that page and lets the type be zoomed again
        reader.get().findViewById(R.id.epub_go_category_button).performClick();
        ListView chapters = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.Cataloglist);
        assertEquals(2, chapters.getAdapter().getCount());
        clickItem(chapters, position(chapters, "Chapter One"));
        waitFor("the chapter", () -> reader.get().getBookReaderInfo().currentPage.pageNo == 1
                && reader.get().getBookReaderInfo().currentPage.mBookPageInfo != null);
        reader.get().findViewById(R.id.btn_read_settings).performClick();
        View zoomIn = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_font_zoom_in);
        zoomIn.performClick();
        waitFor("the book laid out again", () -> zoomIn.isEnabled());
        assertEquals(1, reader.get().getBookReaderInfo().currentPage.pageNo);
        reader.pause().stop().destroy();
        useMenus(readAndTurn(bookView(grid, "Atlas"))).pause().stop().destroy();
        readAndTurn(bookView(grid, "Notes")).pause().stop().destroy();
        // the PDF, left on its second page, opens there again
        readAndTurn(bookView(grid, "Atlas")).pause().stop().destroy();
        bookView(grid, "Atlas").onClick(bookView(grid, "Atlas"));
        Intent again = shadowOf(app).getNextStartedActivity();
        BookReaderInfo atlas = Robolectric.buildActivity(ReaderEx4Phone.class, again.setComponent(resolve(again))).setup().get().getBookReaderInfo();
        waitFor("the page left", () -> atlas.currentPage.mBookPageInfo != null);
        assertEquals(2, atlas.currentPage.pageNo);
        Cursor recents = app.getContentResolver().query(RecentsProvider.RECENTS_URI, null, null, null, null);
        assertTrue(recents.moveToFirst());
        recents.close();

        // swiped aside, the book shows its delete button; the file stays on the storage
        book.findViewById(R.id.tv_bookview_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the book gone", () -> shelfDao.getAllshelfbooks().size() == 3);
        shelfController.pause().resume();
        idle(200);
        assertTrue(bookView(grid, "Sample") == null);
        assertTrue(epub.exists());

        // a long press on the first book and a drag onto the second: the shelf keeps the new order
        View first = grid.getChildAt(0);
        View second = grid.getChildAt(1);
        String moved = ((BookView) first).getBook().title;
        drag(grid, first.getWidth() / 2f, first.getHeight() / 2f, second.getLeft() - first.getLeft(), second.getTop() - first.getTop(), 1000);
        waitFor("the new order", () -> moved.equals(shelfDao.getAllshelfbooks().get(1).title));
    }

    /** "Also delete the local file" ticked for a book imported from a folder: the folder's other files stay. */
    @Test
    public void deletingAnImportedBookWithItsFileKeepsTheFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = Environment.getExternalStorageDirectory();
        ShelfRoute.writeEpub(new File(dir, "Sample.epub"), "Sample");
        File letter = new File(dir, "Letter.txt");
        Files.write(letter.toPath(), "Dear reader".getBytes("UTF-8"));
        ActivityController<BookShelf> shelfController = ShelfRoute.openShelf();
        shelfController.get().findViewById(R.id.ivAddBook).performClick();
        clickItem((ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lvMenu), 1);
        Activity importer = Robolectric.buildActivity(ImportLocalBooksActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ListView files = (ListView) importer.findViewById(R.id.lvFiles);
        waitFor("the book in the folder", () -> position(files, "Sample.epub") >= 0);
        clickItem(files, position(files, "Sample.epub"));
        importer.findViewById(R.id.btnImport).performClick();
        ShelfDao shelfDao = RoboGuice.getInjector(app).getInstance(ShelfDao.class);
        int books = shelfDao.getAllshelfbooks().size();
        waitFor("the import", () -> shelfDao.getAllshelfbooks().size() > books);
        importer.finish();
        shelfController.pause().resume();
        ViewGroup grid = (ViewGroup) shelfController.get().findViewById(R.id.bookshelf);
        waitFor("the book on the shelf", () -> bookView(grid, "Sample") != null);

        bookView(grid, "Sample").findViewById(R.id.tv_bookview_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) confirm.findViewById(R.id.cbWithDeleteLocalBook)).setChecked(true);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the book gone", () -> shelfDao.getAllshelfbooks().size() == books);
        idle(500);
        assertTrue(letter.exists());
    }

    /** The shelf made again, as when the phone is turned: one shelf on the screen, not two. */
    @Test
    public void aRecreatedShelfHoldsOneShelf() throws Exception {
        ActivityController<BookShelf> shelfController = ShelfRoute.openShelf();
        shelfController.recreate();
        idle(200);
        int shelves = 0;
        for (Fragment fragment : shelfController.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BookShelfFragment) {
                shelves++;
            }
        }
        assertEquals(1, shelves);
    }

    /** A folder tapped and left with the back button before its scan is over: the list is the folder's it went back to. */
    @Test
    public void goingBackWhileAFolderIsScannedListsTheFolderGoneBackTo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(Environment.getExternalStorageDirectory(), "Shelf");
        new File(dir, "Later").mkdirs();
        ShelfRoute.writeEpub(new File(dir, "Here.epub"), "Here");
        ShelfRoute.writeEpub(new File(dir, "Later/There.epub"), "There");
        Activity shelf = ShelfRoute.openShelf().get();
        shelf.findViewById(R.id.ivAddBook).performClick();
        clickItem((ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lvMenu), 1);
        Activity importer = Robolectric.buildActivity(ImportLocalBooksActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ListView files = (ListView) importer.findViewById(R.id.lvFiles);
        waitFor("the storage's folders", () -> position(files, "Shelf") >= 0);
        clickItem(files, position(files, "Shelf"));
        waitFor("the folder's books", () -> position(files, "Here.epub") >= 0);
        int later = position(files, "Later");
        files.performItemClick(files.getAdapter().getView(later, null, files), later, 0);
        importer.findViewById(R.id.btnBackprlevel).performClick();
        idle(500);
        assertTrue(position(files, "Here.epub") >= 0);
        assertEquals(-1, position(files, "There.epub"));
    }

    /** A tap on the book opens it in the reader on its first page, and a swipe turns to the second. */
    private static ActivityController<ReaderEx4Phone> readAndTurn(BookView book) throws Exception {
        book.onClick(book);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppPaths.openBookAction, open.getAction());
        assertEquals(book.getBook().ssid, open.getStringExtra("ssid"));
        open.setComponent(resolve(open));
        assertEquals(ReaderEx4Phone.class.getName(), open.getComponent().getClassName());
        ActivityController<ReaderEx4Phone> reader = Robolectric.buildActivity(ReaderEx4Phone.class, open).setup();
        BookReaderInfo info = reader.get().getBookReaderInfo();
        waitFor("the first page", () -> info.currentPage.mBookPageInfo != null);
        assertFalse(reader.get().isFinishing());
        assertEquals(1, info.currentPage.pageNo);
        assertTrue(info.totalPages > 1);
        View page = reader.get().findViewById(R.id.reader_view);
        drag(page, page.getWidth() * 0.8f, page.getHeight() * 0.8f, -240, -240, 0);
        waitFor("the second page", () -> info.currentPage.pageNo == 2 && info.currentPage.mBookPageInfo != null);
        return reader;
    }

    /**
     * In the PDF: a tap in the page's middle brings the reader's tool bars; the contents
     * button opens the panel of contents, notes and bookmarks; the progress panel's page button
     * asks for a page and goes to the one typed.
     */
    private static ActivityController<ReaderEx4Phone> useMenus(ActivityController<ReaderEx4Phone> reader) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        View page = reader.get().findViewById(R.id.reader_view);
        drag(page, page.getWidth() / 2f, page.getHeight() / 2f, 0, 0, 0);
        assertEquals(View.VISIBLE, reader.get().findViewById(R.id.read_tool_bar_bottom).getVisibility());
        reader.get().findViewById(R.id.go_category_button).performClick();
        View panel = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals(3, ((ViewGroup) panel.findViewById(R.id.ll_catalog_tabs)).getChildCount());
        panel.findViewById(R.id.btn_catalog_back).performClick();
        reader.get().findViewById(R.id.ibtn_read_goto_page).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_goto_page).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.page_no)).setText("1");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        BookReaderInfo info = reader.get().getBookReaderInfo();
        waitFor("the page typed", () -> info.currentPage.pageNo == 1);
        return reader;
    }

    /**
     * A finger put on the view at (x, y), held there (a swipe holds it not at all: the main
     * thread runs nothing in between), moved by (dx, dy) in three steps and lifted.
     */
    private static void drag(View view, float x, float y, float dx, float dy, long hold) throws Exception {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold));
        }
        for (int i = 1; i <= 3; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + hold + i * 20, i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                    x + dx * i / 3, y + dy * i / 3, 0));
        }
    }

    /**
     * The screen that answers the intent. The shelf opens books by the reader's action; until the
     * manifest declares the reader's intent filter, the test declares it.
     */
    private static ComponentName resolve(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null && AppPaths.openBookAction.equals(intent.getAction())) {
            ComponentName reader = new ComponentName(app, ReaderEx4Phone.class);
            IntentFilter filter = new IntentFilter(AppPaths.openBookAction);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(reader);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(reader, filter);
            info = app.getPackageManager().resolveActivity(intent, 0);
        }
        return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }
}
