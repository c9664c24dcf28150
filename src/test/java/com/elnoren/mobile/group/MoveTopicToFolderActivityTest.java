/*
 * Builds MoveTopicToFolderActivity under Robolectric with two folders and a topic that already
 * sits in folder 5, passed as the "folder" and "topic" extras. It then checks the list the screen
 * shows and what happens when the topic's own folder is clicked. The adapter holds one row above
 * the folders, so the second folder appears at position 2. That click must raise a toast and leave
 * the loading view gone.
 */
package com.elnoren.mobile.group;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Moving a topic to one of its group's folders lists the folders under the root row. */
@RunWith(RobolectricTestRunner.class)
public class MoveTopicToFolderActivityTest {

    /**
     * Only id and name are set, which is all the list row and the folder comparison in this test
     * need.
     */
    private static TopicFolder folder(int id, String name) {
        TopicFolder folder = new TopicFolder();
        folder.setId(id);
        folder.setName(name);
        return folder;
    }

    @Test
    public void theTopicsOwnFolderIsNotSentAgain() {
        ArrayList<TopicFolder> folders = new ArrayList<>();
        folders.add(folder(3, "Notes"));
        folders.add(folder(5, "Homework"));
        Topic topic = new Topic();
        // Folder id 5 matches "Homework", the second folder, so that row is the one the screen
        // should refuse.
        topic.setFolderId(5);
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("folder", folders);
        extras.putParcelable("topic", topic);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoveTopicToFolderActivity.class);
        intent.putExtras(extras);
        ActivityController<MoveTopicToFolderActivity> controller =
                Robolectric.buildActivity(MoveTopicToFolderActivity.class, intent).setup();
        MoveTopicToFolderActivity activity = controller.get();

        ListView list = (ListView) activity.findViewById(R.id.listview);
        // Two folders plus the row above them give 3, so folder index i sits at adapter position i
        // + 1.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("Homework", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        list.performItemClick(row, 2, 2);
        // Idling the main looper runs any work the click posted, so the toast and the loading
        // view's visibility are settled before the asserts.
        ShadowLooper.idleMainLooper();
        assertEquals("已在该目录下", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.viewLoading).getVisibility());
    }
}
