/*
 * Drives an audio upload end to end. It writes a small Lecture.mp3 to external storage, signs in
 * and adds an audio channel to StandInServer's rssChannels store. It then opens My audio through
 * ShelfRoute and waits for that channel to be listed. From there the upload screen, the storage
 * scan result, the upload form and the details screen are each built with Robolectric from the
 * intent the previous screen started. The test checks that the server's uploads store holds the
 * title and author typed in the form, and that the upload list and its details show the record.
 */
package com.elnoren.mobile.upload;

import static com.elnoren.mobile.StartHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.bookshelf.ShelfRoute;
import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.contentcenter.audio.ui.ContentCenterAudioActivity;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.resource.MineTab;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.Json;
import example.learning.server.StandInServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * My audio lists the audio channels the server offers under their catalogue; from there the
 * user uploads an MP3 found on the phone's storage to the library, with a title; the library
 * keeps it and the upload list shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadJobTest {

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void anAudioFileIsUploadedToTheLibrary() throws Exception {
        // The file is written under external storage so that the storage scan started later finds
        // it.
        File mp3 = new File(Environment.getExternalStorageDirectory(), "Lecture.mp3");
        Files.write(mp3.toPath(), new byte[] {'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0});
        MainTabActivity main = StartHarness.signIn();
        // An audio channel (resourceType 4) under catalogue a7, "Nature", which My audio is
        // expected to list.
        StandInServer.get().store().add("rssChannels", Json.object("dxid", "au1", "name", "River sounds", "cataid", "a7",
                "cataName", "Nature", "resourceType", 4));
        // openSubscribedApp returns the intent rather than starting it, so its target can be
        // checked before it is opened.
        Intent audio = ShelfRoute.openSubscribedApp(main, "100000009", main.getString(R.string.site_id_my_audio), "My audio");
        assertEquals(ContentCenterAudioActivity.class.getName(), audio.getComponent().getClassName());
        Activity audioScreen = StartHarness.open(audio);
        ListView channels = (ListView) audioScreen.findViewById(R.id.contentLv);
        // Waits until MineTab.position finds the channel's name in the list, that is, until it
        // returns a position of zero or more.
        waitFor("the server's audio channel, under its catalogue", () -> MineTab.position(channels, "River sounds") >= 0);

        audioScreen.findViewById(R.id.btnaudioUpload).performClick();
        // The upload screen is built from the intent that the click started.
        ActivityController<FileUploadActivity> uploads = Robolectric.buildActivity(FileUploadActivity.class,
                StartHarness.nextStarted()).setup();
        StartHarness.idle(600);
        uploads.get().findViewById(R.id.btnNocontentUpload).performClick();
        // the storage is scanned; the files found are listed, and the user picks the MP3
        ShadowActivity.IntentForResult found = waitForResult(uploads.get());
        Activity result = Robolectric.buildActivity(UplaodScanResultActivity.class, found.intent).setup().get();
        // Takes the first shown vChild row in the result screen's views as the scanned file's
        // entry.
        ViewGroup item = (ViewGroup) find(result.getWindow().getDecorView(), R.id.vChild);
        item.performClick();
        ShadowActivity.IntentForResult formIntent = shadowOf(result).getNextStartedActivityForResult();
        Activity form = Robolectric.buildActivity(FileUploadFormActivity.class, formIntent.intent).setup().get();
        // The form fills the title with the file name until the user replaces it.
        assertEquals("Lecture.mp3", ((EditText) form.findViewById(R.id.editFileTitle)).getText().toString());
        ((EditText) form.findViewById(R.id.editFileTitle)).setText("Rivers lecture");
        ((EditText) form.findViewById(R.id.editAutor)).setText("A. Teacher");
        form.findViewById(R.id.btnStartUpload).performClick();

        // The upload happens asynchronously, so the test waits until the server has stored one.
        waitFor("the upload", () -> !StandInServer.get().store().list("uploads").isEmpty());
        List<JSONObject> kept = StandInServer.get().store().list("uploads");
        assertEquals("Rivers lecture", kept.get(0).optString("showname"));
        assertEquals("A. Teacher", kept.get(0).optString("author"));

        // back on the upload list, the record is there
        uploads.pause().resume();
        ListView records = (ListView) uploads.get().findViewById(R.id.lvUploadRecords);
        // Footer views count towards the adapter's total, so a record is present only once the
        // count exceeds the footers.
        waitFor("the record", () -> records.getAdapter() != null && records.getAdapter().getCount() > records.getFooterViewsCount());

        // a tap on it opens the uploads' details, which list it under its title
        records.performItemClick(records.getAdapter().getView(0, null, records), 0, 0);
        // The details screen is built from the intent the item click started.
        Activity detail = Robolectric.buildActivity(FileUploadDetailActivity.class, shadowOf(uploads.get()).getNextStartedActivity()).setup().get();
        ListView listed = (ListView) detail.findViewById(R.id.lvUpload);
        assertEquals("Rivers lecture", ((TextView) listed.getAdapter().getView(0, null, listed).findViewById(R.id.tvUploadtitle)).getText().toString());
        // The no-content view is gone because the details list holds the upload.
        assertEquals(View.GONE, detail.findViewById(R.id.view_no_content).getVisibility());
    }

    /**
     * Takes started-for-result intents one by one until one targets UplaodScanResultActivity; any
     * others taken along the way are dropped. The one-slot array lets the lambda store the match.
     */
    private static ShadowActivity.IntentForResult waitForResult(Activity activity) throws Exception {
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        waitFor("the scan result", () -> (next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null
                && UplaodScanResultActivity.class.getName().equals(next[0].intent.getComponent().getClassName()));
        return next[0];
    }

    /**
     * Searches depth first, parent before children, for the first view with the id that is shown;
     * returns null when none is.
     */
    private static View find(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
