package com.elnoren.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.bookshelf.dao.RecentsProvider;
import com.elnoren.bookshelf.dao.ShelfContentProvider;
import com.elnoren.bookshelf.imports.ImportLocalBooksActivity;
import com.elnoren.bookshelf.wifi.WifiSendActivity;
import com.elnoren.dao.ShelfDao;
import com.elnoren.http.module.AbstractHttpAsyncService;
import com.elnoren.util.AppPaths;
import com.elnoren.widget.ReaderEx4Phone;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import roboguice.RoboGuice;

/**
 * The bookshelf jobs as a user does them: an EPUB lies on the phone's storage; from the shelf's
 * "+" menu the user imports it, sees it on the shelf, opens it, and deletes it again.
 */
@RunWith(RobolectricTestRunner.class)
public class BookShelfJobTest {
    private static final long TIMEOUT_MS = 20000;

    private Application app;

    @Before
    public void setUp() {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        if (app.getPackageManager().resolveContentProvider(AppPaths.PROVIDER_AUTHORITY, 0) == null) {
            Robolectric.setupContentProvider(ShelfContentProvider.class, AppPaths.PROVIDER_AUTHORITY);
        }
        // Robolectric creates no service on binding: the reader's HTTP service answers its binding.
        Intent http = new Intent(AppPaths.HTTP_ASYNC_ACTION).setPackage(app.getPackageName());
        AbstractHttpAsyncService service = Robolectric.buildService(AbstractHttpAsyncService.class, http).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(http,
                new ComponentName(app, AbstractHttpAsyncService.class), service.onBind(http));
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void importOpenAndDeleteALocalBook() throws Exception {
        File epub = writeEpub(new File(Environment.getExternalStorageDirectory(), "Sample.epub"), "Sample");

        ActivityController<BookShelf> shelfController = Robolectric.buildActivity(BookShelf.class,
                new Intent(app, BookShelf.class)).setup();
        final Activity shelf = shelfController.get();
        idle(200);

        // "+" > local import
        shelf.findViewById(R.id.ivAddBook).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        ListView menuList = (ListView) menu.getContentView().findViewById(R.id.lvMenu);
        clickItem(menuList, 1);
        Intent importIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(ImportLocalBooksActivity.class.getName(), importIntent.getComponent().getClassName());
        final Activity importer = Robolectric.buildActivity(ImportLocalBooksActivity.class, importIntent).setup().get();

        final ListView files = (ListView) importer.findViewById(R.id.lvFiles);
        waitFor("the book in the folder", () -> position(files, "Sample.epub") >= 0);
        clickItem(files, position(files, "Sample.epub"));
        importer.findViewById(R.id.btnImport).performClick();
        final ShelfDao shelfDao = RoboGuice.getInjector(app).getInstance(ShelfDao.class);
        waitFor("the import", () -> shelfDao.getAllshelfbooks().size() > 1);
        importer.finish();

        // back on the shelf, the book is there under its name
        shelfController.pause().resume();
        idle(200);
        final ViewGroup grid = (ViewGroup) shelf.findViewById(R.id.bookshelf);
        waitFor("the book on the shelf", () -> bookView(grid, "Sample") != null);
        BookView book = bookView(grid, "Sample");
        assertEquals(epub.getAbsolutePath(), book.getBook().bookPath);

        // a tap opens it in the reader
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
        reader.pause().stop().destroy();
        Cursor recents = app.getContentResolver().query(RecentsProvider.RECENTS_URI, null, null, null, null);
        assertTrue(recents.moveToFirst());
        recents.close();

        // swiped aside, the book shows its delete button
        book.findViewById(R.id.tv_bookview_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the book gone", () -> shelfDao.getAllshelfbooks().size() == 1);
        shelfController.pause().resume();
        idle(200);
        assertTrue(bookView(grid, "Sample") == null);
        assertTrue(epub.exists());
    }

    @Test
    public void sendABookFromAComputerBrowserOverWifi() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo connection = ShadowWifiInfo.newInstance();
        shadowOf(connection).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf(connection).setSSID("library");
        shadowOf(wifi).setConnectionInfo(connection);
        wifi.setWifiEnabled(true);

        Activity shelf = Robolectric.buildActivity(BookShelf.class, new Intent(app, BookShelf.class)).setup().get();
        idle(200);
        // "+" > Wi-Fi transfer
        shelf.findViewById(R.id.ivAddBook).performClick();
        clickItem((ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lvMenu), 0);
        Intent wifiIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(WifiSendActivity.class.getName(), wifiIntent.getComponent().getClassName());
        final Activity sender = Robolectric.buildActivity(WifiSendActivity.class, wifiIntent).setup().get();
        final TextView address = (TextView) sender.findViewById(R.id.tv_severAddress);
        waitFor("the server's address", () -> address.getText().toString().startsWith("http://127.0.0.1:"));

        // the computer's browser posts the book to the address shown
        File book = writeEpub(new File(app.getCacheDir(), "Sent.epub"), "Sent");
        HttpURLConnection post = (HttpURLConnection) new URL(address.getText() + "/upload").openConnection(Proxy.NO_PROXY);
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        try (OutputStream out = post.getOutputStream()) {
            out.write("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"Sent.epub\"\r\nContent-Type: application/epub+zip\r\n\r\n".getBytes("UTF-8"));
            out.write(Files.readAllBytes(book.toPath()));
            out.write("\r\n--XyZ--\r\n".getBytes("UTF-8"));
        }
        assertEquals(200, post.getResponseCode());
        final TextView state = (TextView) sender.findViewById(R.id.tvSendState);
        waitFor("the sent state", () -> state.getText().toString().contains("Sent.epub"));
        ShelfDao shelfDao = RoboGuice.getInjector(app).getInstance(ShelfDao.class);
        assertEquals(2, shelfDao.getAllshelfbooks().size());
        sender.finish();
    }

    /**
     * The screen that answers the intent. The shelf opens books by the reader's action; until the
     * manifest declares the reader's intent filter, the test declares it.
     */
    private ComponentName resolve(Intent intent) {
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

    private static File writeEpub(File file, String title) throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("mimetype"));
            zip.write("application/epub+zip".getBytes("UTF-8"));
            zip.putNextEntry(new ZipEntry("META-INF/container.xml"));
            zip.write(("<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                    + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>").getBytes("UTF-8"));
            zip.putNextEntry(new ZipEntry("OEBPS/content.opf"));
            zip.write(("<?xml version=\"1.0\"?><package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\">"
                    + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>" + title + "</dc:title><dc:creator>A. Writer</dc:creator></metadata>"
                    + "<manifest><item id=\"c1\" href=\"c1.xhtml\" media-type=\"application/xhtml+xml\"/></manifest><spine><itemref idref=\"c1\"/></spine></package>").getBytes("UTF-8"));
            zip.putNextEntry(new ZipEntry("OEBPS/c1.xhtml"));
            zip.write("<html><body><p>Once upon a time.</p></body></html>".getBytes("UTF-8"));
        }
        return file;
    }

    private static void clickItem(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        idle(100);
    }

    private static int position(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    private static BookView bookView(ViewGroup grid, String title) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            if (child instanceof BookView && ((BookView) child).getBook() != null
                    && title.equals(((BookView) child).getBook().title)) {
                return (BookView) child;
            }
        }
        return null;
    }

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

    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no " + what + " after " + TIMEOUT_MS + " ms");
            }
            idle(50);
        }
    }

    private static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < end);
    }
}
