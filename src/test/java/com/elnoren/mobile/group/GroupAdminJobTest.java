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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;

import com.elnoren.mobile.StartHarness;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J25: from the start, the owner of a group renames it, makes a member its admin, removes another and adds a colleague. */
@RunWith(RobolectricTestRunner.class)
public class GroupAdminJobTest {

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void renameGroupSetAdminRemoveAndAddMembers() throws Exception {
        StandInServer.start();
        Store store = StandInServer.get().store();
        JSONObject cleo = StandInServer.get().users().signIn("cleo", store.list("units").get(0).optString("id"));
        cleo.put("dept", store.list("depts").get(0).optString("id"));
        MainTabActivity main = StartHarness.signIn();
        String owner = SessionManager.getInstance(main).getCurrentUser().getId();
        String group = store.newId();
        store.add("groups", Json.object("id", group, "bbsid", "b" + group, "name", "Chess club", "createrId", owner,
                "createTime", System.currentTimeMillis()));
        store.add("groupMembers", Json.object("circleId", group, "uid", owner));
        String ann = member(store, group, "Ann");
        String bob = member(store, group, "Bob");

        // The Groups tab, the group, and "group management" in the menu of its page.
        StartHarness.tab(main, MainTabActivity.TAB_ACTIVE);
        ListView groups = (ListView) main.findViewById(R.id.lv_group);
        waitFor(() -> scrollTo(groups, "Chess club") != null);
        tapRow(groups, "Chess club");
        Activity page = open(main);
        waitFor(() -> page.findViewById(com.gartetor.core.R.id.btnRight).isShown());
        tap(page.findViewById(com.gartetor.core.R.id.btnRight));
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "小组管理");
        Activity info = open(page);
        ListView members = (ListView) info.findViewById(R.id.lvGroupProfile);
        waitFor(() -> scrollTo(members, "Bob") != null);
        // Its three members counted once (the server's count leaves the owner, an admin, out).
        assertTrue(listed(members, main.getString(R.string.pcenter_contents_member) + "（3"
                + main.getString(R.string.topiclist_code_people) + "）"));

        // The name row of the header: the group is renamed.
        scrollTo(members, "Chess club");
        tap(info.findViewById(R.id.rlName));
        Activity rename = open(info);
        type(rename, (EditText) rename.findViewById(R.id.editName), "Chess masters");
        tap(rename.findViewById(com.gartetor.core.R.id.btnRight));
        waitFor(rename::isFinishing);
        assertEquals("Chess masters", store.get("groups", "id", group).optString("name"));
        back(rename, info);
        assertEquals("Chess masters", ((TextView) info.findViewById(R.id.tvName)).getText().toString());

        // Bob's row, swiped open: "appoint", confirmed; Ann's: "delete", confirmed.
        rowButton(members, "Bob", com.gartetor.core.R.id.btnRight).performClick();
        confirm(main.getString(R.string.topiclist_code_Sure));
        waitFor(() -> store.find("groupMembers", m -> group.equals(m.optString("circleId")) && bob.equals(m.optString("uid"))).get(0).optInt("manager") == 1);
        waitFor(() -> findText(row(members, "Bob"), main.getString(R.string.topiclist_code_Admin)) != null);
        rowButton(members, "Ann", com.gartetor.core.R.id.btnRight2).performClick();
        confirm("确定");
        waitFor(() -> !listed(members, "Ann"));
        assertEquals(2, store.find("groupMembers", Store.is("circleId", group)).size());

        // The header's add-member row: a colleague picked in the unit's directory is invited.
        scrollTo(members, "Chess masters");
        tap(info.findViewById(R.id.rlAddMember));
        Activity adding = open(info);
        tap(adding.findViewById(R.id.add_group_member));
        Activity picker = open(adding);
        ListView directory = (ListView) picker.findViewById(R.id.listView);
        waitFor(() -> scrollTo(directory, "cleo") != null);
        tapRow(directory, "cleo");
        tap(picker.findViewById(com.gartetor.core.R.id.btnRight));
        back(picker, adding);
        Activity invite = open(adding);
        type(invite, (EditText) invite.findViewById(R.id.etMsg), "Join us");
        tap(invite.findViewById(com.gartetor.core.R.id.btnRight));
        waitFor(invite::isFinishing);
        back(invite, adding);
        back(adding, info);
        waitFor(() -> scrollTo(members, "cleo") != null);
        assertEquals("Join us", store.find("groupMembers", Store.is("uid", cleo.optString("uid"))).get(0).optString("joinDesc"));

        // Back on the group's page and the Groups tab, the new name is listed.
        info.onBackPressed();
        back(info, page);
        page.onBackPressed();
        waitFor(() -> scrollTo(groups, "Chess masters") != null);
    }

    /** Whether the list holds a member of the name. */
    private static boolean listed(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof GroupMember && name.equals(((GroupMember) item).getName())) {
                return true;
            }
        }
        return false;
    }

    /** The row of the list that shows the text. */
    private static View row(ListView list, String text) {
        View view = scrollTo(list, text);
        while (view != null && view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** A button of the row's operation panel, which a swipe brings out. */
    private static View rowButton(ListView list, String text, int id) {
        View button = row(list, text).findViewById(id);
        assertEquals(View.VISIBLE, button.getVisibility());
        return button;
    }

    /** Taps the button of the dialog shown last. */
    private static void confirm(String button) throws InterruptedException {
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
    }

    /** A user of the name, a member of the group; the user's uid. */
    private static String member(Store store, String group, String name) {
        String uid = store.newId();
        store.add("users", "uid", Json.object("uid", uid, "puid", store.newId(), "name", name, "nick", name));
        store.add("groupMembers", Json.object("circleId", group, "uid", uid, "joinTime", System.currentTimeMillis()));
        return uid;
    }
}
