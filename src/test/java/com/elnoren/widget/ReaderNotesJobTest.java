package com.elnoren.widget;

import static com.elnoren.bookshelf.ShelfRoute.bookView;
import static com.elnoren.bookshelf.ShelfRoute.clickItem;
import static com.elnoren.bookshelf.ShelfRoute.position;
import static com.elnoren.mobile.StartHarness.idle;
import static com.elnoren.mobile.StartHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.elnoren.bookshelf.BookShelf;
import com.elnoren.bookshelf.BookView;
import com.elnoren.bookshelf.ShelfRoute;
import com.elnoren.bookshelf.imports.ImportLocalBooksActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.reader.note.NoteContainer;
import com.elnoren.reader.note.NoteShapeView;

import example.learning.server.StandInServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * In an EPUB and a PDF opened from the shelf, the user draws a line with the note panel's
 * line tool and closes the panel with its close button, draws a highlight and closes the panel
 * with Back, leaves the book and opens it again: both notes are on the page.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderNotesJobTest {

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void notesDrawnWithThePanelAreKept() throws Exception {
        ShelfRoute.writeEpub(new File(Environment.getExternalStorageDirectory(), "Tales.epub"), "Tales");
        ViewGroup grid = importMapsAnd("Tales");

        for (String title : new String[] {"Tales", "Maps"}) {
            ActivityController<ReaderEx4Phone> reader = open(bookView(grid, title));
            View layer = reader.get().findViewById(R.id.mNoteView);
            draw(reader, R.id.mNoteLine, 0.3f);
            reader.get().findViewById(R.id.mNoteCloseBtn).performClick();
            assertEquals(View.GONE, layer.getVisibility());
            draw(reader, R.id.mNoteHighLt, 0.6f);
            reader.get().onBackPressed();
            assertEquals(View.GONE, layer.getVisibility());
            assertFalse(reader.get().isFinishing());
            reader.pause().stop().destroy();

            reader = open(bookView(grid, title));
            NoteContainer notes = (NoteContainer) reader.get().findViewById(R.id.mNoteContainer);
            waitFor("the notes of " + title, () -> notes.activeHighLights.size() == 2);
            List<Integer> kinds = new ArrayList<>();
            for (NoteShapeView shape : notes.activeHighLights) {
                kinds.add(shape.shapeType);
            }
            assertEquals(title, "[3, 1]", kinds.toString());
            reader.pause().stop().destroy();
        }
    }

    /**
     * A number too long for a page, pasted into the PDF's go-to-page box, is refused with a
     * message when the user presses OK.
     */
    @Test
    public void aTooLongNumberInTheGoToPageBoxIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ViewGroup grid = importMapsAnd();

        ActivityController<ReaderEx4Phone> reader = open(bookView(grid, "Maps"));
        View page = reader.get().findViewById(R.id.reader_view);
        touch(page, page.getWidth() / 2f, page.getHeight() / 2f, 0, 0);
        reader.get().findViewById(R.id.ibtn_read_goto_page).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_goto_page).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.page_no)).setText("12345678901");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        assertEquals(app.getString(R.string.input_page_no_error), ShadowToast.getTextOfLatestToast());
        assertEquals(1, reader.get().getBookReaderInfo().currentPage.pageNo);
    }

    /**
     * Writes a two-page PDF, Maps.pdf, beside the books of the titles given (EPUBs already
     * written), imports them all from the shelf's add menu, and gives the shelf's grid once they
     * stand on it.
     */
    private static ViewGroup importMapsAnd(String... titles) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Files.write(new File(Environment.getExternalStorageDirectory(), "Maps.pdf").toPath(), ("%PDF-1.4\n"
                + "1 0 obj <</Type/Catalog/Pages 2 0 R>> endobj\n2 0 obj <</Type/Pages/Kids[3 0 R 3 0 R]/Count 2/MediaBox[0 0 200 300]>> endobj\n"
                + "3 0 obj <</Type/Page/Parent 2 0 R>> endobj\ntrailer <</Root 1 0 R>>\n%%EOF\n").getBytes("ISO-8859-1"));
        ActivityController<BookShelf> shelf = ShelfRoute.openShelf();
        shelf.get().findViewById(R.id.ivAddBook).performClick();
        clickItem((ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lvMenu), 1);
        ImportLocalBooksActivity importer = Robolectric.buildActivity(ImportLocalBooksActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ListView files = (ListView) importer.findViewById(R.id.lvFiles);
        waitFor("the books in the folder", () -> position(files, "Maps.pdf") >= 0);
        for (String title : titles) {
            clickItem(files, position(files, title + ".epub"));
        }
        clickItem(files, position(files, "Maps.pdf"));
        importer.findViewById(R.id.btnImport).performClick();
        ViewGroup grid = (ViewGroup) shelf.get().findViewById(R.id.bookshelf);
        waitFor("the books on the shelf", () -> {
            shelf.pause().resume();
            for (String title : titles) {
                if (bookView(grid, title) == null) {
                    return false;
                }
            }
            return bookView(grid, "Maps") != null;
        });
        importer.finish();
        return grid;
    }

    /** A tap on the book opens it in the reader, on its first page. */
    private static ActivityController<ReaderEx4Phone> open(BookView book) throws Exception {
        book.onClick(book);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        open.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), ReaderEx4Phone.class));
        ActivityController<ReaderEx4Phone> reader = Robolectric.buildActivity(ReaderEx4Phone.class, open).setup();
        waitFor("the first page", () -> reader.get().getBookReaderInfo().currentPage.mBookPageInfo != null);
        idle(200);
        // the screen shows the page (Robolectric draws no frames), which gives the notes its place
        View page = reader.get().findViewById(R.id.reader_view);
        page.draw(new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888)));
        return reader;
    }

    /**
     * A tap on the page's middle brings the tool bars (unless they are shown), whose note button
     * opens the note panel; the user picks the tool and draws a stroke across the page at the
     * height given.
     */
    private static void draw(ActivityController<ReaderEx4Phone> reader, int tool, float height) throws Exception {
        View page = reader.get().findViewById(R.id.reader_view);
        View bar = reader.get().findViewById(R.id.read_tool_bar_bottom);
        if (bar.getVisibility() != View.VISIBLE) {
            touch(page, page.getWidth() / 2f, page.getHeight() / 2f, 0, 0);
        }
        assertEquals(View.VISIBLE, bar.getVisibility());
        reader.get().findViewById(R.id.go_note_button).performClick();
        reader.get().findViewById(tool).performClick();
        View layer = reader.get().findViewById(R.id.mNoteView);
        touch(layer, layer.getWidth() * 0.2f, layer.getHeight() * height, layer.getWidth() * 0.5f, 0);
        idle(100);
    }

    /** A finger put on the view at (x, y), moved by (dx, dy) in three steps and lifted. */
    private static void touch(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 3; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                    x + dx * i / 3, y + dy * i / 3, 0));
        }
    }
}
