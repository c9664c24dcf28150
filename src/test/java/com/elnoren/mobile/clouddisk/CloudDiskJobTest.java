package com.elnoren.mobile.clouddisk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.elnoren.mobile.clouddisk.ui.CloudDisk1Activity;
import com.elnoren.mobile.resource.MineTab;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * J42 from the program's start: Mine tab, cloud disk; the user uploads a file from the phone's
 * storage (the add menu's "upload file" and the file manager), sees it listed, and deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudDiskJobTest {
    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void uploadListAndDelete() throws Exception {
        File local = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        FileOutputStream out = new FileOutputStream(local);
        out.write("chapter one".getBytes("UTF-8"));
        out.close();

        Activity mine = MineTab.open();
        MineTab.tap(mine.findViewById(R.id.yunPan));
        CloudDisk1Activity disk = (CloudDisk1Activity) MineTab.openNext();
        View add = disk.findViewById(com.gartetor.core.R.id.btnRight);
        MineTab.waitFor("the add button", add::isShown);

        add.performClick();
        MineTab.choose(disk.getString(com.gartetor.bookstore.R.string.cloud_upload_file));
        Intent request = MineTab.nextStarted();
        Activity files = MineTab.open(request);
        ListView fileList = (ListView) files.findViewById(R.id.lvFiles);
        MineTab.waitFor("the local file", () -> fileList.getAdapter().getCount() > 0);
        int row = MineTab.position(fileList, "notes.txt");
        fileList.performItemClick(fileList.getChildAt(row), row, row);
        shadowOf(disk).receiveResult(request, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());

        ListView list = (ListView) disk.findViewById(R.id.lvCloudDisk);
        MineTab.waitFor("the uploaded file listed", () -> MineTab.position(list, "notes.txt") >= 0);
        assertNotNull(stored("/notes.txt"));

        // The row's "delete" action asks to confirm; the file leaves the list and the disk.
        MineTab.row(list, "notes.txt").findViewById(R.id.option3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        MineTab.waitFor("the file gone", () -> MineTab.position(list, "notes.txt") < 0);
        assertNull(stored("/notes.txt"));
    }

    private static JSONObject stored(String path) {
        for (JSONObject item : StandInServer.get().store().list("cloudFiles")) {
            if (path.equals(item.optString("path"))) {
                return item;
            }
        }
        return null;
    }
}
