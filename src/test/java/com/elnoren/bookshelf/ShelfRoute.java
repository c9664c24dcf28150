/*
 * Test helpers shared by the bookshelf job tests. openShelf registers the reader's HTTP service
 * for binding, signs in, opens the bookshelf app as a subscribed resource and launches the
 * BookShelf screen that the opener starts. writeEpub builds a minimal two-chapter EPUB zip.
 * position, bookView and clickItem find and tap rows and books by what they show. The only state
 * is the UTF-8 charset constant, and every helper is static.
 */
package com.elnoren.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.http.module.AbstractHttpAsyncService;
import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceCategory;
import com.elnoren.mobile.resource.ResourceOpener;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.AppPaths;

import example.learning.server.Json;
import example.learning.server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The way to the bookshelf from the program's start, and what the shelf's job tests share. */
public final class ShelfRoute {
    /**
     * Every entry in writeEpub is encoded with this charset, so the bytes do not depend on the
     * platform's default encoding.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Private so the class is only used through its static helpers.
     */
    private ShelfRoute() {
    }

    /**
     * The user signs in, and on the main tab screen goes to Mine > subscriptions and taps the
     * bookshelf app: the shelf.
     */
    public static ActivityController<BookShelf> openShelf() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates no service on binding: the reader's HTTP service answers its binding.
        Intent http = new Intent(AppPaths.HTTP_ASYNC_ACTION).setPackage(app.getPackageName());
        // Building the service through Robolectric runs its onCreate before onBind hands out the
        // binder registered on the next line.
        AbstractHttpAsyncService service = Robolectric.buildService(AbstractHttpAsyncService.class, http).create().get();
        // The binder is registered for this exact intent, which is the action plus the app's
        // package. An app bindService call only receives it if it builds an equal intent.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(http,
                new ComponentName(app, AbstractHttpAsyncService.class), service.onBind(http));

        MainTabActivity main = StartHarness.signIn();
        // The key is the bookshelf site id from resources and the category is the app category, so
        // the opener treats the subscription as an app.
        Intent shelf = openSubscribedApp(main, ResourceCategory.APP_CATA_ID, main.getString(R.string.site_id_my_bookshelf), "My bookshelf");
        // Fails fast if the opener routed the subscription to any screen other than BookShelf.
        assertEquals(BookShelf.class.getName(), shelf.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views exist when the
        // controller is returned.
        ActivityController<BookShelf> controller = Robolectric.buildActivity(BookShelf.class, shelf).setup();
        // Idling gives the shelf's queued work time to run before callers inspect its views.
        StartHarness.idle(200);
        return controller;
    }

    /**
     * The user's tap on a subscribed app on Mine > subscriptions, which hands the subscription to
     * the resource opener: the screen it starts.
     */
    public static Intent openSubscribedApp(MainTabActivity main, String cataid, String appId, String name) throws Exception {
        // The tap is made from the Mine tab, so that tab is selected before the opener runs.
        StartHarness.tab(main, MainTabActivity.TAB_MINE);
        // The resource carries what a subscription row carries: category, key, owner uid, and JSON
        // content naming appid, appname and cataid.
        Resource resource = new Resource();
        resource.setCataid(cataid);
        resource.setKey(appId);
        resource.setCfid(-1);
        resource.setOwner(StandInServer.get().users().current().optString("uid"));
        resource.setContent(Json.object("appid", appId, "appname", name, "cataid", cataid).toString());
        new ResourceOpener(main).openResource(resource);
        // Returns the intent the opener started, without launching it; the caller decides whether
        // to build that screen.
        return StartHarness.nextStarted();
    }

    /** An EPUB of two chapters (headed Chapter One and Chapter Two), with its package file naming the title. */
    public static File writeEpub(File file, String title) throws Exception {
        // Try-with-resources closes the zip, which writes its central directory; until then the
        // file cannot be read as a zip.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            // The mimetype entry is written first, as the EPUB layout puts it.
            zip.putNextEntry(new ZipEntry("mimetype"));
            zip.write("application/epub+zip".getBytes(UTF8));
            // container.xml points a reader to OEBPS/content.opf, the package file written next.
            zip.putNextEntry(new ZipEntry("META-INF/container.xml"));
            zip.write(("<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                    + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>").getBytes(UTF8));
            zip.putNextEntry(new ZipEntry("OEBPS/content.opf"));
            // The title goes into dc:title exactly as given, so callers pass plain titles such as
            // "A" or "Sent".
            zip.write(("<?xml version=\"1.0\"?><package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\">"
                    + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>" + title + "</dc:title><dc:creator>A. Writer</dc:creator></metadata>"
                    + "<manifest><item id=\"c1\" href=\"c1.xhtml\" media-type=\"application/xhtml+xml\"/><item id=\"c2\" href=\"c2.xhtml\" media-type=\"application/xhtml+xml\"/></manifest>"
                    + "<spine><itemref idref=\"c1\"/><itemref idref=\"c2\"/></spine></package>").getBytes(UTF8));
            // The two chapters are read in spine order: c1 first, then c2.
            zip.putNextEntry(new ZipEntry("OEBPS/c1.xhtml"));
            zip.write("<html><body><h1>Chapter One</h1><p>Once upon a time.</p></body></html>".getBytes(UTF8));
            zip.putNextEntry(new ZipEntry("OEBPS/c2.xhtml"));
            zip.write("<html><body><h1>Chapter Two</h1><p>The end.</p></body></html>".getBytes(UTF8));
        }
        // Returns the same file, so a caller can write the book and use it in one expression.
        return file;
    }

    public static void clickItem(AdapterView<?> list, int position) throws InterruptedException {
        // Builds the row with the adapter's getView and passes it, with its position and item id,
        // to performItemClick. The list's OnItemClickListener therefore runs as it would for a
        // tap, and then queued work gets 100 ms to run.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        StartHarness.idle(100);
    }

    /** The position of the list's row that shows the text, or -1. */
    public static int position(ListView list, String text) {
        // Each row is built fresh with getView(i, null, list), so it need not be on screen, and
        // the first match wins. For example, in a three-row list where only the row at position 2
        // shows the text, the result is 2.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The book of the title on the shelf's grid, or null. */
    public static BookView bookView(ViewGroup grid, String title) {
        // Unlike position, this searches only the children now attached to the grid. Book views
        // that hold no book are skipped.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            if (child instanceof BookView && ((BookView) child).getBook() != null
                    && title.equals(((BookView) child).getBook().title)) {
                return (BookView) child;
            }
        }
        return null;
    }

    /**
     * Collects texts depth first: a TextView adds its own text, a ViewGroup adds its children's
     * texts in order, and any other view adds nothing.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
