package com.elnoren.mobile.group;

import static com.elnoren.mobile.group.GroupTopicJobTest.back;
import static com.elnoren.mobile.group.GroupTopicJobTest.clickText;
import static com.elnoren.mobile.group.GroupTopicJobTest.findText;
import static com.elnoren.mobile.group.GroupTopicJobTest.open;
import static com.elnoren.mobile.group.GroupTopicJobTest.scrollTo;
import static com.elnoren.mobile.group.GroupTopicJobTest.tap;
import static com.elnoren.mobile.group.GroupTopicJobTest.tapRow;
import static com.elnoren.mobile.group.GroupTopicJobTest.type;
import static com.elnoren.mobile.group.GroupTopicJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.ndk.cxim.CXIMClient;
import com.ndk.cxim.CXIMMessage;
import com.ndk.cxim.messageBody.CXIMTextMessageBody;

import example.learning.server.Json;
import example.learning.server.StandInServer;
import example.learning.server.Store;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** From the start, a group's owner makes a folder of its files and speaks in its chat room. */
@RunWith(RobolectricTestRunner.class)
public class GroupFilesChatJobTest {

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void newFolderOfFilesAndChatRoomMessage() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        Store store = StandInServer.get().store();
        String owner = SessionManager.getInstance(main).getCurrentUser().getId();
        String group = store.newId();
        store.add("groups", Json.object("id", group, "bbsid", "b" + group, "name", "Chess club", "createrId", owner,
                "chatRoomId", 7001, "showGroupChat", 1));
        store.add("groupMembers", Json.object("circleId", group, "uid", owner));

        // The Messages tab (its list signs in to the chat service), the Groups tab, the group; on its page the files tab, whose right button opens the files.
        StartHarness.tab(main, MainTabActivity.TAB_MESSAGE);
        waitFor(() -> CXIMClient.getInstance().isConnect());
        StartHarness.tab(main, MainTabActivity.TAB_ACTIVE);
        ListView groups = (ListView) main.findViewById(R.id.lv_group);
        waitFor(() -> scrollTo(groups, "Chess club") != null);
        tapRow(groups, "Chess club");
        Activity page = open(main);
        View decor = page.getWindow().getDecorView();
        waitFor(() -> findText(decor, "资料") != null);
        tapTab(decor, "资料");
        tap(page.findViewById(com.gartetor.core.R.id.btnRight));
        Activity files = open(page);

        // "+", "new folder": the folder is made and listed.
        waitFor(() -> files.findViewById(com.gartetor.core.R.id.btnRight).isShown());
        tap(files.findViewById(com.gartetor.core.R.id.btnRight));
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                main.getString(R.string.menu_group_list_new_folder));
        Activity creator = open(files);
        type(creator, (EditText) creator.findViewById(R.id.et_name), "Openings");
        tap(creator.findViewById(com.gartetor.core.R.id.btnRight));
        waitFor(creator::isFinishing);
        JSONObject folder = store.get("groupResources", "circleId", group);
        assertEquals("Openings", folder.optJSONObject("content").optString("folderName"));
        back(creator, files);
        ListView list = (ListView) files.findViewById(R.id.listView);
        waitFor(() -> scrollTo(list, "Openings") != null);

        // Back on the group's page, the files tab lists it; then the chat room tab.
        // Leaving the changed files, the group is loaded again for its count of files.
        files.onBackPressed();
        Activity count = open(files);
        waitFor(count::isFinishing);
        back(count, files);
        back(files, page);
        waitFor(() -> findText(decor, "Openings") != null);
        tapTab(decor, "聊天室");
        EditText input = (EditText) page.findViewById(R.id.et_group_chatroom_msg);
        type(page, input, "Who plays white?");
        tap(page.findViewById(R.id.tv_group_chatroom_send));
        waitFor(() -> input.getText().length() == 0);
        List<CXIMMessage> room = CXIMClient.getInstance().chatRoomManager.LoadNumbersChatroomOfMessages("7001", 20, "0");
        assertEquals(1, room.size());
        assertEquals("Who plays white?", ((CXIMTextMessageBody) room.get(0).getMessageBodys()[0]).getTextContent());
        // The room lists it, after its sender's name.
        waitFor(() -> shows(page.findViewById(R.id.lv_group_chatroom), "：Who plays white?"));
    }

    /** Whether a text shown under the view ends with the text given. */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().endsWith(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the tab of the page whose title is the text. */
    private static void tapTab(View root, String title) throws InterruptedException {
        View view = findText(root, title);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        tap(view);
    }
}
