package com.elnoren.booktransfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.bookshelf.ShelfRoute;
import com.elnoren.dao.ShelfDao;
import com.elnoren.document.Book;
import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.AppPaths;

import example.learning.server.StandInServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import roboguice.RoboGuice;

/**
 * Nothing in the app opens the phone-to-phone transfer, so after the program's start the
 * test opens its screens and starts its service as the system would. On the Wi-Fi (this
 * machine's network), WifiSendActivity2 finds the phone whose AcceptFileService listens and sends
 * it a book, which, accepted from the service's notification, lands on the shelf; the transfer
 * list shows the transfers until they end. The Bluetooth sender opens and asks for Bluetooth.
 */
@RunWith(RobolectricTestRunner.class)
public class BookTransferJobTest {

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void aBookSentOverWifiReachesTheReceivingServiceAndTheShelf() throws Exception {
        StartHarness.signIn();
        Application app = RuntimeEnvironment.getApplication();
        // Both phones are this machine: the Wi-Fi's lease names no address (0.0.0.0), so the
        // receiving side does not take the sender's announcement, from this machine, for its own.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        AcceptFileService receiver = Robolectric.buildService(AcceptFileService.class,
                new Intent(app, AcceptFileService.class)).create().startCommand(0, 1).get();
        // its multicast listener opens three seconds after the start
        StartHarness.idle(4000);

        File file = ShelfRoute.writeEpub(new File(Environment.getExternalStorageDirectory(), "Sample.epub"), "Sample");
        Book book = new Book("s1", "Sample");
        book.bookPath = file.getAbsolutePath();
        book.bookType = Book.Book_Type_Epub;
        Activity send = StartHarness.open(new Intent(app, WifiSendActivity2.class).putExtra("book", book));
        assertEquals("Send Sample to:", ((TextView) send.findViewById(R.id.book_on_send)).getText().toString());
        ListView phones = (ListView) send.findViewById(R.id.wifi_list);
        StartHarness.waitFor("the phone on the Wi-Fi", () -> phones.getAdapter() != null && phones.getAdapter().getCount() == 1);
        phones.performItemClick(phones.getAdapter().getView(0, null, phones), 0, 0);
        // the transfer list, which the transfer's notifications open by its action
        Intent list = new Intent("com.elnoren.booktransfer.TransferProgressActivity");
        Activity progress = StartHarness.open(list.setClassName(app, app.getPackageManager().resolveActivity(list, 0).activityInfo.name));

        // the receiving phone's notification offers the book; a tap on it accepts it
        Notification[] offer = new Notification[1];
        StartHarness.waitFor("the offer", () -> (offer[0] = notification(app, R.string.file_accept)) != null);
        receiver.onStartCommand(shadowOf(offer[0].contentIntent).getSavedIntent(), 0, 2);
        ShelfDao shelf = RoboGuice.getInjector(app).getInstance(ShelfDao.class);
        StartHarness.waitFor("the book on the shelf", () -> shelf.isExist("s1"));
        assertArrayEquals(Files.readAllBytes(file.toPath()),
                Files.readAllBytes(new File(AppPaths.bookDirectory, "Sample/Sample.epub").toPath()));
        StartHarness.waitFor("the transfer list closed, both transfers over", progress::isFinishing);

        // the Bluetooth sender asks to turn Bluetooth on
        Activity bluetooth = StartHarness.open(new Intent(app, BluetoothSendActivity.class).putExtra("book", book));
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(bluetooth).getNextStartedActivityForResult().intent.getAction());
    }

    /** The posted notification whose title is the string's. */
    private static Notification notification(Application app, int title) {
        for (Notification posted : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (app.getString(title).equals(posted.extras.getString(Notification.EXTRA_TITLE))) {
                return posted;
            }
        }
        return null;
    }
}
