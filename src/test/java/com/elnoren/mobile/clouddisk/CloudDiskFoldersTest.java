package com.elnoren.mobile.clouddisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.elnoren.mobile.clouddisk.ui.CloudCreateAndEditActivity;
import com.elnoren.mobile.clouddisk.ui.CloudFolderListActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.Result;

import example.learning.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Against the stand-in server: the user makes folders on the cloud disk and renames one
 * (the folder form), uploads a file into a folder, sees the folders in the folder picker, and
 * moves the file to the top of the disk from it.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudDiskFoldersTest {
    /**
     * Holds the local file that gets uploaded; JUnit deletes it after the test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private String token;
    private String puid;

    @Before
    public void setUp() {
        StandInServer.start();
        puid = StandInServer.get().users().signIn("13800000000", null).optString("puid");
        // The token every screen here receives, made from the signed-in user's puid.
        token = "cloud-" + puid;
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void foldersAreMadeRenamedListedAndAFileMovedOutOfOne() throws Exception {
        submitFolderForm(CloudCreateAndEditActivity.MODE_CREATE, null, "Docs");
        submitFolderForm(CloudCreateAndEditActivity.MODE_CREATE, null, "Photos");
        CloudDiskFile photos = new CloudDiskFile();
        photos.setName("Photos");
        // Renaming Photos to Pictures must replace the entry, so two folders remain.
        submitFolderForm(CloudCreateAndEditActivity.MODE_RENAME, photos, "Pictures");
        assertEquals(2, disk().size());
        assertNotNull(entry("/Pictures"));

        File notes = temp.newFile("notes.txt");
        FileOutputStream out = new FileOutputStream(notes);
        out.write("chapter one".getBytes("UTF-8"));
        out.close();
        // execute().get() blocks until the upload task has its result.
        Result uploaded = new CloudFileUploadTask(notes, "/Docs").execute().get();
        assertEquals(1, new JSONObject(uploaded.getRawData()).optInt("result"));
        JSONObject stored = entry("/Docs/notes.txt");
        // The stored entry's download link must serve back the bytes that were uploaded.
        assertEquals("chapter one", fetch(stored.optString("downPath")));

        // The picker lists the top ("根目录") and the two folders; choosing the top moves the file.
        CloudDiskFile file = new CloudDiskFile();
        file.setName("notes.txt");
        // The parent path field carries the file's full current path.
        file.setParentPath("/Docs/notes.txt");
        ArrayList<CloudDiskFile> moveList = new ArrayList<CloudDiskFile>();
        moveList.add(file);
        Intent intent = new Intent().putExtra("token", token).putExtra("srcPath", "/Docs")
                .putExtra("mode", CloudFolderListActivity.MODE_MOVE).putParcelableArrayListExtra("moveList", moveList);
        final Activity picker = Robolectric.buildActivity(CloudFolderListActivity.class, intent).setup().get();
        final ListView list = (ListView) picker.findViewById(R.id.listView);
        // Three rows: the top of the disk and the two folders.
        waitFor(() -> list.getAdapter().getCount() == 3);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < 3; i++) {
            names.add(((CloudDiskFile) list.getAdapter().getItem(i)).getName());
        }
        assertTrue(names.toString(), names.contains("Docs") && names.contains("Pictures"));
        // Row 0 is the top of the disk.
        list.performItemClick(list, 0, 0);
        waitFor(picker::isFinishing);
        assertNotNull(entry("/notes.txt"));
        assertEquals(null, entry("/Docs/notes.txt"));
    }

    /** Opens the folder form (make at the top, or rename the item), types the name and saves. */
    private void submitFolderForm(int mode, CloudDiskFile item, String name) throws Exception {
        // An empty path puts the form at the top of the disk; only a rename passes the item being
        // edited.
        Intent intent = new Intent().putExtra("mode", mode).putExtra("path", "").putExtra("token", token);
        if (item != null) {
            intent.putExtra("editItem", item);
        }
        final Activity form = Robolectric.buildActivity(CloudCreateAndEditActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.editFileName)).setText(name);
        form.findViewById(com.gartetor.core.R.id.btnRight).performClick();
        // The form finishes once the save has gone through.
        waitFor(form::isFinishing);
    }

    private List<JSONObject> disk() {
        return StandInServer.get().store().list("cloudFiles");
    }

    /**
     * Matches on both puid and path, so other users' entries are ignored; returns null when
     * nothing matches.
     */
    private JSONObject entry(String path) {
        for (JSONObject item : disk()) {
            if (puid.equals(item.optString("puid")) && path.equals(item.optString("path"))) {
                return item;
            }
        }
        return null;
    }

    private static String fetch(String url) throws Exception {
        InputStream in = new URL(url).openConnection().getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until the stream ends, then decodes the whole body as UTF-8.
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        return body.toString("UTF-8");
    }

    /**
     * Polls the condition for up to 20 seconds. Each round runs the main looper's queued work so
     * posted callbacks land, then sleeps 20 ms so background work can go on. Throws AssertionError
     * on timeout.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
