/*
 * Walks the cloud disk from the Mine tab as a user would. One test writes a file to the emulated
 * external storage, uploads it through the add menu and the file manager, and deletes it from its
 * row. The other seeds a folder and a file straight into the server's store, moves the file into
 * the folder through the picker, and deletes it from its own page. Screens started for a result
 * are opened by hand from the recorded intent, and their result is handed back with receiveResult,
 * since Robolectric does not deliver results between activities by itself.
 */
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

import example.learning.server.Json;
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
 * From the program's start: Mine tab, cloud disk; the user uploads a file from the phone's
 * storage (the add menu's "upload file" and the file manager), sees it listed, and deletes it;
 * the user moves a file into a folder with the folder picker and deletes it from the file's page.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudDiskJobTest {
    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void uploadListAndDelete() throws Exception {
        // The file manager lists files from external storage, so the upload source is written
        // there.
        File local = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        FileOutputStream out = new FileOutputStream(local);
        out.write("chapter one".getBytes("UTF-8"));
        out.close();

        Activity mine = MineTab.open();
        MineTab.tap(mine.findViewById(R.id.yunPan));
        CloudDisk1Activity disk = (CloudDisk1Activity) MineTab.openNext();
        View add = disk.findViewById(com.gartetor.core.R.id.btnRight);
        // Waits until the title bar's add button is shown before tapping it.
        MineTab.waitFor("the add button", add::isShown);

        add.performClick();
        MineTab.choose(disk.getString(com.gartetor.bookstore.R.string.cloud_upload_file));
        // The file manager does not open by itself; the test opens it from the intent the disk
        // screen started.
        Intent request = MineTab.nextStarted();
        Activity files = MineTab.open(request);
        ListView fileList = (ListView) files.findViewById(R.id.lvFiles);
        MineTab.waitFor("the local file", () -> fileList.getAdapter().getCount() > 0);
        int row = MineTab.position(fileList, "notes.txt");
        // The row index is passed as both position and id.
        fileList.performItemClick(fileList.getChildAt(row), row, row);
        shadowOf(disk).receiveResult(request, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());

        ListView list = (ListView) disk.findViewById(R.id.lvCloudDisk);
        MineTab.waitFor("the uploaded file listed", () -> MineTab.position(list, "notes.txt") >= 0);
        assertNotNull(stored("/notes.txt"));

        // The row's "delete" action asks to confirm; the file leaves the list and the disk.
        MineTab.row(list, "notes.txt").findViewById(R.id.option3).performClick();
        // Confirms the delete in the dialog that the row's action opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        MineTab.waitFor("the file gone", () -> MineTab.position(list, "notes.txt") < 0);
        assertNull(stored("/notes.txt"));
    }

    @Test
    public void aFileIsMovedIntoAFolderAndDeletedFromItsPage() throws Exception {
        Activity mine = MineTab.open();
        // Seeded entries must carry the current user's puid to appear in that user's disk.
        String puid = StandInServer.get().users().current().optString("puid");
        // A folder at /Docs and an 11-byte file at /notes.txt, both at the top, are put straight
        // into the store.
        StandInServer.get().store().add("cloudFiles", Json.object("puid", puid, "path", "/Docs", "dir", "",
                "name", "Docs", "isfile", false, "size", "0", "suffix", "", "modtime", "2026-01-05 09:00",
                "objectId", "", "crc", "", "downPath", ""));
        StandInServer.get().store().add("cloudFiles", Json.object("puid", puid, "path", "/notes.txt", "dir", "",
                "name", "notes.txt", "isfile", true, "size", "11", "suffix", "txt", "modtime", "2026-01-05 09:00",
                "objectId", "5f1", "crc", "", "downPath", ""));
        MineTab.tap(mine.findViewById(R.id.yunPan));
        CloudDisk1Activity disk = (CloudDisk1Activity) MineTab.openNext();
        ListView list = (ListView) disk.findViewById(R.id.lvCloudDisk);
        MineTab.waitFor("the file listed", () -> MineTab.position(list, "notes.txt") >= 0);

        // The row's "move" action opens the folder picker; tapping the folder moves the file into it.
        MineTab.row(list, "notes.txt").findViewById(R.id.option1).performClick();
        Intent request = MineTab.nextStarted();
        Activity picker = MineTab.open(request);
        ListView folders = (ListView) picker.findViewById(R.id.listView);
        MineTab.waitFor("the folder listed", () -> MineTab.position(folders, "Docs") >= 0);
        int row = MineTab.position(folders, "Docs");
        folders.performItemClick(MineTab.row(folders, "Docs"), row, row);
        // The picker finishes once the move is done, and the store then has the file under /Docs.
        MineTab.waitFor("the file moved", picker::isFinishing);
        assertNotNull(stored("/Docs/notes.txt"));
        // Hands the picker's result back to the disk screen, as a real return would.
        shadowOf(disk).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // In the folder, the file's page deletes it from the disk.
        MineTab.waitFor("the folder listed", () -> MineTab.position(list, "Docs") >= 0);
        row = MineTab.position(list, "Docs");
        list.performItemClick(MineTab.row(list, "Docs"), row, row);
        // Opening a folder starts another disk screen for its contents.
        CloudDisk1Activity docs = (CloudDisk1Activity) MineTab.openNext();
        ListView docsList = (ListView) docs.findViewById(R.id.lvCloudDisk);
        MineTab.waitFor("the moved file listed", () -> MineTab.position(docsList, "notes.txt") >= 0);
        row = MineTab.position(docsList, "notes.txt");
        docsList.performItemClick(MineTab.row(docsList, "notes.txt"), row, row);
        Activity page = MineTab.openNext();
        MineTab.tap(page.findViewById(R.id.btnDelete));
        // Confirms the delete; the file's page closes once it is done.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        MineTab.waitFor("the file deleted", page::isFinishing);
        assertNull(stored("/Docs/notes.txt"));
    }

    /**
     * Matches by path alone, across every user's entries; returns null when none matches.
     */
    private static JSONObject stored(String path) {
        for (JSONObject item : StandInServer.get().store().list("cloudFiles")) {
            if (path.equals(item.optString("path"))) {
                return item;
            }
        }
        return null;
    }
}
