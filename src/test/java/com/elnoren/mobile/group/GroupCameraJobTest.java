package com.elnoren.mobile.group;

import static com.elnoren.mobile.group.GroupTopicJobTest.back;
import static com.elnoren.mobile.group.GroupTopicJobTest.open;
import static com.elnoren.mobile.group.GroupTopicJobTest.scrollTo;
import static com.elnoren.mobile.group.GroupTopicJobTest.tap;
import static com.elnoren.mobile.group.GroupTopicJobTest.tapRow;
import static com.elnoren.mobile.group.GroupTopicJobTest.type;
import static com.elnoren.mobile.group.GroupTopicJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.group.ui.TopicImageViewerActivity;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.Json;
import example.learning.server.StandInServer;
import example.learning.server.Store;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** From the start, a member takes a photo with the camera for a new topic of the group, and opens it in the viewer. */
@RunWith(RobolectricTestRunner.class)
public class GroupCameraJobTest {

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void photoFromTheCameraGoesWithTheTopic() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        Store store = StandInServer.get().store();
        String owner = SessionManager.getInstance(main).getCurrentUser().getId();
        String group = store.newId();
        store.add("groups", Json.object("id", group, "bbsid", "b" + group, "name", "Chess club", "createrId", owner));
        store.add("groupMembers", Json.object("circleId", group, "uid", owner));

        // The Groups tab, the group, the new topic button of its page.
        StartHarness.tab(main, MainTabActivity.TAB_ACTIVE);
        ListView groups = (ListView) main.findViewById(R.id.lv_group);
        waitFor(() -> scrollTo(groups, "Chess club") != null);
        tapRow(groups, "Chess club");
        Activity page = open(main);
        waitFor(() -> page.findViewById(R.id.btnRight2).isShown());
        tap(page.findViewById(R.id.btnRight2));
        Activity write = open(page);
        type(write, (EditText) write.findViewById(R.id.etTitle), "The board");
        type(write, (EditText) write.findViewById(R.id.etContent), "After move 12");

        // The camera button: the phone's camera takes the picture into the file the app names (on
        // the phone's storage, which is there).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tap(write.findViewById(R.id.iv_camera));
        Intent capture = shadowOf(write).getNextStartedActivityForResult().intent;
        while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.getAction())) {
            // The screens started for a result before it, on the way here.
            capture = shadowOf(write).getNextStartedActivityForResult().intent;
        }
        takePicture((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 80, 60);
        shadowOf(write).receiveResult(capture, Activity.RESULT_OK, null);

        tap(write.findViewById(R.id.tvSend));
        waitFor(write::isFinishing);
        JSONObject topic = store.get("topics", "title", "The board");
        assertEquals(group, topic.optString("circleId"));
        assertEquals(80, topic.optJSONArray("content_imgs").getJSONObject(0).optInt("width"));

        // The topic's page shows the photo, which opens full screen in the image viewer.
        back(write, page);
        ListView topics = (ListView) page.findViewById(R.id.lvTopic);
        waitFor(() -> scrollTo(topics, "The board") != null);
        tapRow(topics, "The board");
        Activity read = open(page);
        waitFor(() -> read.findViewById(R.id.ivImage) != null);
        tap(read.findViewById(R.id.ivImage));
        Activity viewer = open(read);
        assertEquals(TopicImageViewerActivity.class, viewer.getClass());
        waitFor(() -> ((SubsamplingScaleImageView) viewer.findViewById(R.id.ivImage)).hasImage());
    }

    /** Stands in for the phone's camera: a picture of the size, written where the intent says. */
    private static void takePicture(Uri output, int width, int height) throws Exception {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF228B22);
        File file = new File(output.getPath());
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
