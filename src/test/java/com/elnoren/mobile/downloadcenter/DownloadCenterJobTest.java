package com.elnoren.mobile.downloadcenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.downloadcenter.download.DownloadManager2;
import com.elnoren.mobile.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.resource.MineTab;
import com.elnoren.mobile.webapp.jsprotocal.SubscriptDownloadHandler;
import com.elnoren.mobile.webapp.ui.PortalPage;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/**
 * From the program's start: course files downloaded from the stand-in land on the storage,
 * and Mine tab, download centre lists them; a web page's package downloads once the user confirms.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadCenterJobTest {
    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /** Two courses' files downloaded: the download centre lists both and stays open with them. */
    @Test
    @Config(qualifiers = "h640dp") // a phone's screen, where both rows fit
    public void aDownloadIsStoredAndListed() throws Exception {
        Activity mine = MineTab.open();
        File dir = new File(Environment.getExternalStorageDirectory(), "downloads");
        for (String name : new String[] {"c1", "c2"}) {
            String url = "http://cdn.learning.example/" + name + ".zip";
            StandInServer.get().putFile(url, ("chapter of " + name).getBytes("UTF-8"), "application/zip");
            DownloadManager2.getInstance(RuntimeEnvironment.getApplication()).startTask(new DownloadTask(
                    name, url, dir.getPath(), name + ".zip", "Chapter one", null, "course " + name, "Course " + name, 1));
        }
        File file = new File(dir, "c2.zip");
        MineTab.waitFor("the downloads", () -> file.length() == 13 && new File(dir, "c1.zip").length() == 13);
        assertArrayEquals("chapter of c2".getBytes("UTF-8"), Files.readAllBytes(file.toPath()));

        MineTab.tap(mine.findViewById(R.id.myDownload));
        Activity centre = MineTab.openNext();
        ListView list = (ListView) centre.findViewById(R.id.listview);
        MineTab.waitFor("the downloads listed", () -> MineTab.position(list, "Course c1") >= 0 && MineTab.position(list, "Course c2") >= 0);
        // The list's footer asked for a new layout in every layout pass, without end.
        MineTab.idle(500);
        assertTrue(MineTab.position(list, "Course c1") >= 0 && MineTab.position(list, "Course c2") >= 0);
        StartHarness.assertLayoutSettled();
    }

    /** A page's package download waits for the user's yes on the size dialog, then lands on the storage. */
    @Test
    public void aPagesPackageDownloadsOnlyOnceConfirmed() throws Exception {
        MainTabActivity main = PortalPage.openHomeTab();
        // Android names the phone's networks (Robolectric leaves the names out).
        for (NetworkInfo network : ((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        byte[] body = "package".getBytes("UTF-8");
        StandInServer.get().putFile("http://cdn.learning.example/p1.zip", body, "application/zip");
        PortalPage.post(PortalPage.viewer(main), "CLIENT_DOWNLOAD_RES",
                "{\"key\":\"s_p1\",\"downUrl\":\"http://cdn.learning.example/p1.zip\",\"abscissa\":0,\"ordinate\":0,"
                + "\"packageSize\":7,\"content\":{\"logopath\":\"\",\"appname\":\"Pack\",\"otherConfig\":{\"author\":\"A\"}}}");
        MineTab.idle(1000);
        File file = new File(SubscriptDownloadHandler.TEMP_DIR, "p1.zip");
        assertFalse(file.exists());
        MineTab.tap(main.findViewById(com.gartetor.core.R.id.tvShow));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        MineTab.waitFor("the package", () -> file.length() == body.length);
    }
}
