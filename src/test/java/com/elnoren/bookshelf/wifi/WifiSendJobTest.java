package com.elnoren.bookshelf.wifi;

import static com.elnoren.bookshelf.ShelfRoute.clickItem;
import static com.elnoren.mobile.StartHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.bookshelf.ShelfRoute;
import com.elnoren.dao.ShelfDao;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.StandInServer;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import roboguice.RoboGuice;

/**
 * On a Wi-Fi network (here the machine's loopback), the shelf's "+" > Wi-Fi transfer shows
 * the phone's address; a computer's browser posts a book to it, and the book is on the shelf.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiSendJobTest {

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void aBookSentFromAComputerBrowserLandsOnTheShelf() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        onWifi(app);

        Activity shelf = ShelfRoute.openShelf().get();
        shelf.findViewById(R.id.ivAddBook).performClick();
        // Row 0 of the popup menu's list is the Wi-Fi transfer item; clickItem taps it as a user
        // would.
        clickItem((ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lvMenu), 0);
        // Under Robolectric the tap only records the started intent, so the screen is built from
        // that intent next.
        Intent wifiIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(WifiSendActivity.class.getName(), wifiIntent.getComponent().getClassName());
        Activity sender = Robolectric.buildActivity(WifiSendActivity.class, wifiIntent).setup().get();
        TextView address = (TextView) sender.findViewById(R.id.tv_severAddress);
        // The label shows the loopback address because onWifi set it as the connection's address.
        waitFor("the server's address", () -> address.getText().toString().startsWith("http://127.0.0.1:"));

        // the computer's browser posts the book to the address shown
        File book = ShelfRoute.writeEpub(new File(app.getCacheDir(), "Sent.epub"), "Sent");
        // Proxy.NO_PROXY sends the request straight to the loopback server instead of through any
        // configured proxy.
        HttpURLConnection post = (HttpURLConnection) new URL(address.getText() + "/upload").openConnection(Proxy.NO_PROXY);
        post.setDoOutput(true);
        // The body is written by hand: one part named "file" under boundary XyZ, the EPUB bytes,
        // then the closing "--XyZ--".
        post.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        try (OutputStream out = post.getOutputStream()) {
            out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"Sent.epub\"\r\n"
                    + "Content-Type: application/epub+zip\r\n\r\n").getBytes("UTF-8"));
            out.write(Files.readAllBytes(book.toPath()));
            out.write("\r\n--XyZ--\r\n".getBytes("UTF-8"));
        }
        // Reading the response code completes the request; 200 means the phone's server accepted
        // the upload.
        assertEquals(200, post.getResponseCode());
        TextView state = (TextView) sender.findViewById(R.id.tvSendState);
        waitFor("the sent state", () -> state.getText().toString().contains("Sent.epub"));
        ShelfDao shelfDao = RoboGuice.getInjector(app).getInstance(ShelfDao.class);
        // Two entries are expected: the book just sent plus the one the shelf already held.
        assertEquals(2, shelfDao.getAllshelfbooks().size());
        sender.finish();
    }

    /** The Wi-Fi lost and found again while the transfer screen is open: the phone serves the upload page again. */
    @Test
    public void theServerStartsAgainWhenTheWifiComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = onWifi(app);
        Activity shelf = ShelfRoute.openShelf().get();
        shelf.findViewById(R.id.ivAddBook).performClick();
        clickItem((ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lvMenu), 0);
        Activity sender = Robolectric.buildActivity(WifiSendActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TextView address = (TextView) sender.findViewById(R.id.tv_severAddress);
        waitFor("the server's address", () -> address.getText().toString().startsWith("http://127.0.0.1:"));

        // The screen learns of each change through the CONNECTIVITY_ACTION broadcast sent after
        // the toggle, not from the toggle alone.
        wifi.setWifiEnabled(false);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the server closed", () -> !address.getText().toString().startsWith("http://"));
        wifi.setWifiEnabled(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the server's address again", () -> address.getText().toString().startsWith("http://127.0.0.1:"));
        // The port is read again from the label, so the check works even if the restarted server
        // listens on a different port.
        HttpURLConnection page = (HttpURLConnection) new URL(address.getText() + "/").openConnection(Proxy.NO_PROXY);
        assertEquals(200, page.getResponseCode());
        sender.finish();
    }

    /** The phone on the Wi-Fi network "library", at the machine's loopback address. */
    private static WifiManager onWifi(Application app) {
        // Uses the loopback address so the phone's server listens where this machine's HTTP client
        // can reach it. Returns the manager so a test can later turn Wi-Fi off and on.
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo connection = ShadowWifiInfo.newInstance();
        shadowOf(connection).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf(connection).setSSID("library");
        shadowOf(wifi).setConnectionInfo(connection);
        wifi.setWifiEnabled(true);
        return wifi;
    }
}
