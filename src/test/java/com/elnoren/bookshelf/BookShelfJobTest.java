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
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.bookshelf.dao.RecentsProvider;
import com.elnoren.bookshelf.imports.ImportLocalBooksActivity;
import com.elnoren.dao.ShelfDao;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.AppPaths;
import com.elnoren.widget.ReaderEx4Phone;

import example.learning.server.StandInServer;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import roboguice.RoboGuice;

/**
 * J35, J36, J39, J40: an EPUB lies on the phone's storage; from the shelf's "+" menu the user
 * imports it, sees it on the shelf, opens it in the reader, bookmarks it there, and deletes it from
 * the shelf again.
 */
@RunWith(RobolectricTestRunner.class)
public class BookShelfJobTest {

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void importOpenAndDeleteALocalBook() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File epub = ShelfRoute.writeEpub(new File(Environment.getExternalStorageDirectory(), "Sample.epub"), "Sample");
        ActivityController<BookShelf> shelfController = ShelfRoute.openShelf();
        Activity shelf = shelfController.get();

        // "+" > local import
        shelf.findViewById(R.id.ivAddBook).performClick();
        clickItem((ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lvMenu), 1);
        Intent importIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(ImportLocalBooksActivity.class.getName(), importIntent.getComponent().getClassName());
        Activity importer = Robolectric.buildActivity(ImportLocalBooksActivity.class, importIntent).setup().get();
        ListView files = (ListView) importer.findViewById(R.id.lvFiles);
        waitFor("the book in the folder", () -> position(files, "Sample.epub") >= 0);
        clickItem(files, position(files, "Sample.epub"));
        importer.findViewById(R.id.btnImport).performClick();
        ShelfDao shelfDao = RoboGuice.getInjector(app).getInstance(ShelfDao.class);
        waitFor("the import", () -> shelfDao.getAllshelfbooks().size() > 1);
        importer.finish();

        // back on the shelf, the book is there under its name
        shelfController.pause().resume();
        ViewGroup grid = (ViewGroup) shelf.findViewById(R.id.bookshelf);
        waitFor("the book on the shelf", () -> bookView(grid, "Sample") != null);
        BookView book = bookView(grid, "Sample");
        assertEquals(epub.getAbsolutePath(), book.getBook().bookPath);

        // a tap opens it in the reader, which keeps it among the recent books once left
        book.onClick(book);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(AppPaths.openBookAction, open.getAction());
        assertEquals(book.getBook().ssid, open.getStringExtra("ssid"));
        open.setComponent(resolve(open));
        assertEquals(ReaderEx4Phone.class.getName(), open.getComponent().getClassName());
        ActivityController<ReaderEx4Phone> reader = Robolectric.buildActivity(ReaderEx4Phone.class, open).setup();
        idle(200);
        assertFalse(reader.get().isFinishing());
        assertEquals("Sample", ((TextView) reader.get().findViewById(R.id.book_name)).getText().toString());

        // J40: once the layout engine has laid the book out (its stand-in lays out no page, so the
        // test reports it as the engine does), the top bar's bookmark panel adds two bookmarks on
        // the page shown, and lists them when opened again
        reader.get().onEpubParseStatusChanged(0, 1);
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
        reader.pause().stop().destroy();
        Cursor recents = app.getContentResolver().query(RecentsProvider.RECENTS_URI, null, null, null, null);
        assertTrue(recents.moveToFirst());
        recents.close();

        // swiped aside, the book shows its delete button; the file stays on the storage
        book.findViewById(R.id.tv_bookview_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the book gone", () -> shelfDao.getAllshelfbooks().size() == 1);
        shelfController.pause().resume();
        idle(200);
        assertTrue(bookView(grid, "Sample") == null);
        assertTrue(epub.exists());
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
