package com.elnoren.mobile.downloadcenter;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.os.Environment;
import android.widget.ListView;

import com.elnoren.mobile.downloadcenter.download.DownloadManager2;
import com.elnoren.mobile.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.resource.MineTab;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * J43 from the program's start: a course file downloaded from the stand-in lands on the storage,
 * and Mine tab, download centre lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadCenterJobTest {
    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void aDownloadIsStoredAndListed() throws Exception {
        Activity mine = MineTab.open();
        byte[] body = "chapter one".getBytes("UTF-8");
        StandInServer.get().putFile("http://cdn.learning.example/c1.zip", body, "application/zip");
        File dir = new File(Environment.getExternalStorageDirectory(), "downloads");
        DownloadManager2.getInstance(RuntimeEnvironment.getApplication()).startTask(
                new DownloadTask("c1", "http://cdn.learning.example/c1.zip", dir.getPath(), "c1.zip", "Chapter one", null, 1));
        File file = new File(dir, "c1.zip");
        MineTab.waitFor("the download", () -> file.length() == body.length);
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));

        MineTab.tap(mine.findViewById(R.id.myDownload));
        Activity centre = MineTab.openNext();
        ListView list = (ListView) centre.findViewById(R.id.listview);
        MineTab.waitFor("the download listed", () -> MineTab.position(list, "下载章节") >= 0);
    }
}
