package com.elnoren.mobile.webapp.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.group.branch.TopicListActivity;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.note.ui.ShowNoteActivity;
import com.elnoren.mobile.vr.VrActivity;
import com.elnoren.mobile.webapp.UploadService;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.Json;
import example.learning.server.Request;
import example.learning.server.StandInServer;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bridge calls of a page in the Home tab's web-app viewer open the group, the note
 * and the panorama that they name.
 */
@RunWith(RobolectricTestRunner.class)
public class WebAppBridgeJobTest {
    private String upload;

    @After
    public void stop() {
        PortalPage.close();
    }

    @Test
    public void aPageOpensTheGroupAndTheNoteItNames() throws Exception {
        FragmentActivity main = PortalPage.openHomeTab();
        WebAppViewerFragment viewer = PortalPage.viewer(main);

        PortalPage.post(viewer, "CLIENT_OPEN_GROUP", "{\"GroupId\":\"42\",\"Groupbbsid\":\"b42\"}");
        Intent group = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicListActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("42", group.getStringExtra("groupId"));

        PortalPage.post(viewer, "CLIENT_OPEN_NOTE_DETAIL", "{\"uid\":\"7\",\"noteCid\":\"n9\"}");
        Intent note = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowNoteActivity.class.getName(), note.getComponent().getClassName());
        assertEquals("n9", note.getStringExtra("noteId"));
    }

    /** A page's VR component opens the panorama viewer, which reads the pictures the page hands it. */
    @Test
    public void aPageOpensThePanoramaViewerWithItsPictures() throws Exception {
        FragmentActivity main = PortalPage.openHomeTab();
        String model = "{\"result\":1,\"msg\":[{\"id\":1,\"imgUrl\":\"http://cloud.learning.example/vr/hall.jpg\"}]}";
        PortalPage.post(PortalPage.viewer(main), "CLIENT_VR_COMPONENT", model);
        Intent vr = shadowOf(main).getNextStartedActivity();
        assertEquals(VrActivity.class.getName(), vr.getComponent().getClassName());
        assertEquals(model, vr.getBundleExtra("args").getString("vrParam"));

        Activity viewer = StartHarness.open(vr);
        StartHarness.waitFor("the pictures read",
                () -> viewer.findViewById(R.id.rlLoading).getVisibility() == View.GONE);
    }

    /**
     * A page asks for a photo to upload; the camera writes it and answers with an intent that
     * carries no data. The photo goes up and the page hears the server's answer, URL-encoded.
     */
    @Test
    public void aPhotoTakenForAPageGoesUpAndThePageHearsTheAnswer() throws Exception {
        List<String> received = uploads();
        WebAppViewerFragment form = openForm();
        Intent chooser = askToUpload(form, "image", "photo");
        Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(photo.toPath(), "jpeg".getBytes(StandardCharsets.UTF_8));
        shadowOf(form.getActivity()).receiveResult(chooser, Activity.RESULT_OK, new Intent());

        String answer = URLEncoder.encode(Json.msg("stored").toString(), "utf-8");
        StartHarness.waitFor("the answer", () -> PortalPage.loadedUrl(form).contains("'result':'" + answer + "'"));
        assertEquals(Collections.singletonList("photo " + photo.getName() + " jpeg"), received);
    }

    /** A file with a Chinese name, picked for a page to upload, goes up whole. */
    @Test
    public void aFileWithAChineseNameGoesUp() throws Exception {
        List<String> received = uploads();
        WebAppViewerFragment form = openForm();
        Intent chooser = askToUpload(form, "file", "homework");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "作业.txt");
        Files.write(file.toPath(), "done".getBytes(StandardCharsets.UTF_8));
        shadowOf(form.getActivity()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        StartHarness.waitFor("the upload", () -> !received.isEmpty());
        assertEquals(Collections.singletonList("homework 作业.txt done"), received);
    }

    /** The stand-in's upload address, whose parts are kept as "name filename data". */
    private List<String> uploads() {
        List<String> received = Collections.synchronizedList(new ArrayList<String>());
        upload = "http://127.0.0.1:" + StandInServer.start() + "/upload";
        StandInServer.get().route(upload, (Request request) -> {
            for (Request.Part part : request.parts()) {
                received.add(part.name + " " + part.filename + " " + new String(part.data, StandardCharsets.UTF_8));
            }
            return Json.msg("stored");
        });
        return received;
    }

    /** From the start, Home > popup > scan: the code of a form's page, which opens in a viewer of its own. */
    private static WebAppViewerFragment openForm() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        StartHarness.bindServices(UploadService.class);
        Fragment home = StartHarness.tab(main, MainTabActivity.TAB_HOME);
        StartHarness.idle(500);
        home.getView().findViewById(R.id.btn_right).performClick();
        StartHarness.idle(700);
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ArrayList<View> scanItem = new ArrayList<View>();
        menu.findViewsWithText(scanItem, main.getString(R.string.to_scan), View.FIND_VIEWS_WITH_TEXT);
        scanItem.get(0).performClick();
        Intent scan = StartHarness.nextStarted();
        Activity capture = StartHarness.open(scan);
        ((EditText) capture.findViewById(android.R.id.input)).setText("http://cloud.learning.example/apps/form");
        capture.findViewById(android.R.id.button1).performClick();
        shadowOf(main).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        return PortalPage.viewer((FragmentActivity) StartHarness.openNext());
    }

    /** The page asks to upload a file of the type under the name; the chooser that the app starts. */
    private Intent askToUpload(WebAppViewerFragment form, String type, String name) throws Exception {
        PortalPage.post(form, "CLIENT_PROXY_UPLOADFILE",
                "{\"type\":\"" + type + "\",\"name\":\"" + name + "\",\"url\":\"" + upload + "\"}");
        return shadowOf(form.getActivity()).getNextStartedActivityForResult().intent;
    }
}
