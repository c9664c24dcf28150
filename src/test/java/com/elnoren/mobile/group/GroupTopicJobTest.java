package com.elnoren.mobile.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.search.dao.SearchHistoryDao;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.Json;
import example.learning.server.Reply;
import example.learning.server.StandInServer;
import example.learning.server.Store;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** From the start, on the Groups tab a user creates a group and a folder, posts a topic with a picture and a reply. */
@RunWith(RobolectricTestRunner.class)
public class GroupTopicJobTest {
    private static final Map<Activity, Intent> STARTED = new HashMap<Activity, Intent>();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;

    @Before
    public void setUp() {
        StandInServer.start();
        server = StandInServer.get();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void createGroupPostTopicWithPictureAndReply() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        UserInfo owner = SessionManager.getInstance(main).getCurrentUser();

        Activity create = openFromPlusMenu(main, R.string.menu_group_list_new_group);
        EditText name = (EditText) create.findViewById(R.id.group_name);
        type(create, name, "Readers");
        tap(create.findViewById(com.gartetor.core.R.id.btnRight));
        waitFor(create::isFinishing);
        JSONObject group = server.store().get("groups", "name", "Readers");
        assertEquals(owner.getId(), group.optString("createrId"));
        // The new group's profile; its title bar's right button goes on to the group's topics.
        Activity info = open(create);
        tap(info.findViewById(com.gartetor.core.R.id.btnRight));
        Activity topics = open(info);

        // A new topic, with a picture from the phone's album.
        DeviceGallery.install(folder.getRoot(), 64, 48);
        tap(topics.findViewById(R.id.btnRight2));
        Activity write = open(topics);
        type(write, (EditText) write.findViewById(R.id.etTitle), "First words");
        type(write, (EditText) write.findViewById(R.id.etContent), "Hello, readers");
        tap(write.findViewById(R.id.iv_pic_sel));
        Activity album = open(write);
        RecyclerView grid = (RecyclerView) album.findViewById(R.id.gvAlbum);
        waitFor(() -> grid.getChildCount() > 0 && grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.rlCbSelect) != null);
        tap(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.rlCbSelect));
        tap(album.findViewById(R.id.btnOk));
        back(album, write);
        tap(write.findViewById(R.id.tvSend));
        waitFor(write::isFinishing);
        JSONObject topic = server.store().get("topics", "title", "First words");
        assertEquals("Hello, readers", topic.optString("content"));
        assertEquals(group.optString("id"), topic.optString("circleId"));
        assertEquals(64, topic.optJSONArray("content_imgs").getJSONObject(0).optInt("width"));
        back(write, topics);

        // The topic is listed under the group's buttons; the user opens it and replies.
        assertEquals(main.getString(R.string.grouplist_list_member), ((TextView) topics.findViewById(R.id.tvMember)).getText().toString());
        ListView topicList = (ListView) topics.findViewById(R.id.lvTopic);
        waitFor(() -> scrollTo(topicList, "First words") != null);
        tapRow(topicList, "First words");
        Activity read = open(topics);
        waitFor(() -> findText(read.getWindow().getDecorView(), "Hello, readers") != null);
        tap(read.findViewById(R.id.etReplyText));
        Activity reply = open(read);
        type(reply, (EditText) reply.findViewById(R.id.etReplyText), "Welcome!");
        tap(reply.findViewById(R.id.btnSubmit));
        waitFor(reply::isFinishing);
        JSONObject kept = server.store().get("topicReplies", "content", "Welcome!");
        assertEquals(topic.optInt("id"), kept.optInt("topic_id"));
        back(reply, read);
        ListView replies = (ListView) read.findViewById(R.id.lvTopic);
        waitFor(() -> scrollTo(replies, "Welcome!") != null);
        // The user likes the topic (the bottom bar's praise): the server keeps who did.
        tap(read.findViewById(com.gartetor.core.R.id.bottomBar).findViewById(R.id.btnPraise));
        waitFor(() -> server.store().find("topicPraises", p -> p.optInt("topicId") == topic.optInt("id")).size() == 1);
        read.onBackPressed();
        back(read, topics);

        // Opened again, the topic shows its reply (the first page of replies loads with the topic) and its praise.
        tapRow(topicList, "First words");
        Activity again = open(topics);
        waitFor(() -> scrollTo((ListView) again.findViewById(R.id.lvTopic), "Welcome!") != null);
        assertEquals("1", ((TextView) again.findViewById(com.gartetor.core.R.id.bottomBar).findViewById(R.id.tv_praise_count)).getText().toString());

        // The writer deletes the reply (its menu's Delete, confirmed) and pins the topic (its
        // text's menu, Pin): the reply is gone from the page and the server, the topic kept on top.
        ListView againReplies = (ListView) again.findViewById(R.id.lvTopic);
        longPress(scrollTo(againReplies, "Welcome!"));
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                main.getString(R.string.topiclist_code_Delete));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor(() -> server.store().find("topicReplies", r -> r.optInt("topic_id") == topic.optInt("id")).isEmpty());
        waitFor(() -> scrollTo(againReplies, "Welcome!") == null);
        longPress(scrollTo(againReplies, "Hello, readers"));
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                main.getString(R.string.topic_Top));
        waitFor(() -> topic.optInt("top") == 1);

        // Back on the Groups tab, the new group is among the user's groups.
        again.onBackPressed();
        back(again, topics);
        waitFor(() -> scrollTo(topicList, "First words") != null);
        ListView groups = (ListView) main.findViewById(R.id.lv_group);
        waitFor(() -> scrollTo(groups, "Readers") != null);
    }

    /** A group the server reports created but without its details: the new-group screen closes with OK. */
    @Test
    public void aGroupCreatedWithoutItsDetailsClosesTheNewGroupScreen() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        server.route("http://group.learning.example/apis/addCircle", request -> Json.msg("创建成功"));
        Activity create = openFromPlusMenu(main, R.string.menu_group_list_new_group);
        type(create, (EditText) create.findViewById(R.id.group_name), "Readers");
        tap(create.findViewById(com.gartetor.core.R.id.btnRight));
        waitFor(create::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
    }

    /** Groups tab > "+" > new folder: the folder is kept and listed; its row's edit renames it. */
    @Test
    public void aFolderOfGroupsIsMadeListedAndRenamed() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        Activity editor = openFromPlusMenu(main, R.string.menu_group_list_new_folder);
        type(editor, (EditText) editor.findViewById(R.id.et_name), "Clubs");
        tap(editor.findViewById(com.gartetor.core.R.id.btnRight));
        waitFor(editor::isFinishing);
        JSONObject folder = server.store().get("groupFolders", "name", "Clubs");
        assertEquals(SessionManager.getInstance(main).getCurrentUser().getId(), folder.optString("uid"));
        back(editor, main);
        // The tab lists the user's groups again when it shows.
        StartHarness.tab(main, MainTabActivity.TAB_MESSAGE);
        StartHarness.tab(main, MainTabActivity.TAB_ACTIVE);
        waitFor(() -> scrollTo((ListView) main.findViewById(R.id.lv_group), "Clubs") != null);

        View row = scrollTo((ListView) main.findViewById(R.id.lv_group), "Clubs");
        while (row.findViewById(R.id.tv_option) == null) {
            row = (View) row.getParent();
        }
        tap(row.findViewById(R.id.tv_option));
        Activity rename = open(main);
        type(rename, (EditText) rename.findViewById(R.id.et_name), "Reading clubs");
        tap(rename.findViewById(com.gartetor.core.R.id.btnRight));
        waitFor(rename::isFinishing);
        assertEquals("Reading clubs", folder.optString("name"));
        back(rename, main);
        StartHarness.tab(main, MainTabActivity.TAB_MESSAGE);
        StartHarness.tab(main, MainTabActivity.TAB_ACTIVE);
        waitFor(() -> scrollTo((ListView) main.findViewById(R.id.lv_group), "Reading clubs") != null);
    }

    /** The writer edits the topic from its page (the same topic changes), then deletes it (gone from the group). */
    @Test
    public void aTopicIsEditedThenDeleted() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        JSONObject openings = server.store().add("topicFolders", Json.object("id", 71, "circleId", 70, "pid", 0, "name", "Openings"));
        Activity page = openOwnGroup(main, "70", "Chess club");
        waitFor(() -> page.findViewById(R.id.btnRight2).isShown());
        tap(page.findViewById(R.id.btnRight2));
        Activity write = open(page);
        type(write, (EditText) write.findViewById(R.id.etTitle), "The board");
        type(write, (EditText) write.findViewById(R.id.etContent), "After move 12");
        tap(write.findViewById(R.id.tvSend));
        waitFor(write::isFinishing);
        back(write, page);
        ListView topics = (ListView) page.findViewById(R.id.lvTopic);
        waitFor(() -> scrollTo(topics, "The board") != null);

        // The topic's menu (a long press in the list): Highlight marks it chosen; Move puts it
        // into the group's folder, where it is read from then on.
        JSONObject kept = server.store().get("topics", "title", "The board");
        // Its Pin (apis/setTop with the topicId) sets it on top,
        longPress(scrollTo(topics, "The board"));
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                main.getString(R.string.pcenter_replyme_Top));
        waitFor(() -> kept.optInt("top") == 1);
        // and its Unpin (apis/cancelTop) takes it off.
        waitFor(() -> scrollTo(topics, "The board") != null);
        longPress(scrollTo(topics, "The board"));
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                main.getString(R.string.pcenter_replyme_Unpin));
        waitFor(() -> kept.optInt("top") == 0);
        waitFor(() -> scrollTo(topics, "The board") != null);
        longPress(scrollTo(topics, "The board"));
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                main.getString(R.string.topiclist_code_Highlight));
        waitFor(() -> kept.optInt("choice") == 1);
        // A chosen topic's title leaves room for its badge.
        waitFor(() -> scrollTo(topics, "      The board") != null);
        longPress(scrollTo(topics, "      The board"));
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                main.getString(R.string.topiclist_code_Move));
        Activity move = open(page);
        tapRow((ListView) move.findViewById(R.id.listview), "Openings");
        waitFor(move::isFinishing);
        assertEquals(71, kept.optInt("folderId"));
        assertEquals(1, openings.optInt("count"));
        back(move, page);
        waitFor(() -> scrollTo(topics, "      The board") == null);
        tapRow(topics, "Openings");
        Activity inFolder = open(page);
        ListView folderTopics = (ListView) inFolder.findViewById(R.id.lvTopic);
        waitFor(() -> scrollTo(folderTopics, "      The board") != null);

        tapRow(folderTopics, "      The board");
        Activity read = open(inFolder);
        waitFor(() -> findText(read.getWindow().getDecorView(), "After move 12") != null);
        tap(read.findViewById(R.id.btnEdit));
        Activity edit = open(read);
        type(edit, (EditText) edit.findViewById(R.id.etTitle), "The board, again");
        tap(edit.findViewById(R.id.tvSend));
        waitFor(edit::isFinishing);
        assertEquals(1, server.store().list("topics").size());
        assertEquals("The board, again", server.store().list("topics").get(0).optString("title"));
        back(edit, read);
        tap(read.findViewById(R.id.btnDel));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.topiclist_code_Delete));
        waitFor(read::isFinishing);
        assertTrue(server.store().list("topics").isEmpty());
    }

    /** The group is dismissed while its member writes; the refused topic stays in the editor, the failure told. */
    @Test
    public void aRefusedTopicStaysInTheEditor() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        Activity page = openOwnGroup(main, "80", "Go club");
        waitFor(() -> page.findViewById(R.id.btnRight2).isShown());
        tap(page.findViewById(R.id.btnRight2));
        Activity write = open(page);
        type(write, (EditText) write.findViewById(R.id.etTitle), "Openings");
        type(write, (EditText) write.findViewById(R.id.etContent), "Black to move");
        server.store().remove("groups", Store.is("id", "80"));
        tap(write.findViewById(R.id.tvSend));
        waitFor(() -> write.isFinishing() || "话题发表失败了".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(write.isFinishing());
        assertEquals("Black to move", ((EditText) write.findViewById(R.id.etContent)).getText().toString());
    }

    /** A search in a group's search bar, sent from the keyboard, counts once in the search history. */
    @Test
    public void aKeyboardSearchCountsOnceInTheHistory() throws Exception {
        // Each test starts as a fresh install: the search store of an earlier test's app goes.
        StartHarness.forgetSingletons(SearchHistoryDao.class);
        MainTabActivity main = StartHarness.signIn();
        server.store().add("topicFolders", Json.object("id", 81, "circleId", 80, "pid", 0, "name", "Joseki"));
        Activity page = openOwnGroup(main, "80", "Go club");
        ListView topics = (ListView) page.findViewById(R.id.lvTopic);
        waitFor(() -> scrollTo(topics, "Joseki") != null);
        topics.setSelection(0);
        idle(100);
        tap(page.findViewById(R.id.searchBar));
        Activity search = open(page);
        EditText keyword = (EditText) search.findViewById(R.id.edit_keyword);
        type(search, keyword, "ladder");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(200);
        int count = SearchHistoryDao.getInstance(search).find(3, "ladder").getCount();
        // The store belongs to this test's app; the next test makes its own.
        StartHarness.forgetSingletons(SearchHistoryDao.class);
        assertEquals(1, count);
    }

    /** A topic with an attachment and no pictures (no img_data): a long press on the attachment shows its menu (Forward). */
    @Test
    public void theAttachmentOfATopicWithoutPicturesShowsItsMenu() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        UserInfo owner = SessionManager.getInstance(main).getCurrentUser();
        long now = System.currentTimeMillis();
        server.store().add("topics", "id", Json.object("id", 91, "circleId", "90", "bbsid", "b90",
                "circle", Json.object("cId", "90", "cName", "Poetry club"), "title", "Reading list", "content", "",
                "attachment", new JSONArray().put(Json.object("attachmentType", 1,
                        "att_topic", Json.object("id", 5, "title", "Older topic", "creatorName", owner.getName(),
                                "att_group", Json.object("id", "90", "name", "Poetry club")))),
                "folderId", 0, "top", 0, "choice", 0, "createrId", Integer.parseInt(owner.getId()),
                "createrName", owner.getName(), "create_time", now, "update_time", now));
        Activity page = openOwnGroup(main, "90", "Poetry club");
        ListView topics = (ListView) page.findViewById(R.id.lvTopic);
        waitFor(() -> scrollTo(topics, "Reading list") != null);
        tapRow(topics, "Reading list");
        Activity read = open(page);
        ViewGroup attachments = (ViewGroup) read.findViewById(R.id.attachmentLayout);
        waitFor(() -> attachments.isShown() && attachments.getChildCount() > 0);
        longPress(attachments.getChildAt(0));
        assertTrue(findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "转发") != null);
    }

    /** Both networks drop while a screen listens for the loss (as a topic page registers it): its listener is told. */
    @Test
    public void aNetworkLossIsToldToTheRegisteredListener() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        boolean[] told = {false};
        NetWorkChangeReceiver receiver = new NetWorkChangeReceiver();
        receiver.setListener(() -> told[0] = true);
        main.registerReceiver(receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE));
        network.clearAllNetworks();
        network.setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idle(2000);
        main.unregisterReceiver(receiver);
        assertTrue(told[0]);
    }

    /** The rewarders of a topic: a friend's button cancels the follow of him, another's follows her. */
    @Test
    public void aRewardersFriendButtonCancelsAFriendAndFollowsAnother() throws Exception {
        // Robolectric keeps static fields from test to test: the follows listed by the last one.
        ContactManager.reset();
        StartHarness.forgetSingletons(ContactManager.class);
        String unit = server.store().list("units").get(0).optString("id");
        JSONObject bob = server.users().signIn("bob", unit);
        JSONObject carol = server.users().signIn("carol", unit);
        JSONObject alice = server.users().signIn(StartHarness.ACCOUNT, unit);
        server.store().add("follows", Json.object("uid", alice.optString("uid"), "fuid", bob.optString("uid")));
        for (JSONObject rewarder : new JSONObject[] {bob, carol}) {
            server.store().add("rewards", Json.object("type", "8", "topicId", "96", "uid", rewarder.optString("uid"),
                    "puid", rewarder.optString("puid"), "name", rewarder.optString("name")));
        }
        MainTabActivity main = StartHarness.signIn();
        Activity read = openOwnTopic(main, "95", 96, "Thanks");
        waitFor(() -> ContactManager.getInstance(main).isFriend(bob.optString("uid")) && read.findViewById(R.id.tvRewardList).isShown());
        tap(read.findViewById(R.id.tvRewardList));
        Activity rewards = open(read);
        ListView list = (ListView) rewards.findViewById(R.id.lvUsers);
        waitFor(() -> scrollTo(list, "carol") != null);
        tap(friendButton(list, "bob"));
        open(rewards);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.Timeline_code_Sure));
        waitFor(() -> server.store().find("follows", Store.is("fuid", bob.optString("uid"))).isEmpty());
        tap(friendButton(list, "carol"));
        open(rewards);
        waitFor(() -> !server.store().find("follows", Store.is("fuid", carol.optString("uid"))).isEmpty());
    }

    /** The server fails to keep the topic among the user's favourites: the page tells the failure. */
    @Test
    public void aFailedCollectOfATopicIsToldAsFailed() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        Activity read = openOwnTopic(main, "97", 98, "Notes");
        Button collect = (Button) read.findViewById(com.gartetor.core.R.id.btnRight);
        waitFor(collect::isShown);
        server.route(ApiUrls.addSpecialSubscribeUrl(), request -> Reply.status(500, "busy"));
        tap(collect);
        waitFor(collect::isEnabled);
        assertEquals("收藏操作失败", ShadowToast.getTextOfLatestToast());
    }

    /** A topic of the user's in the user's own group, opened from the group's list. */
    private Activity openOwnTopic(MainTabActivity main, String groupId, int id, String title) throws Exception {
        UserInfo owner = SessionManager.getInstance(main).getCurrentUser();
        long now = System.currentTimeMillis();
        server.store().add("topics", "id", Json.object("id", id, "circleId", groupId, "bbsid", "b" + groupId,
                "title", title, "content", "", "folderId", 0, "top", 0, "choice", 0, "createrId", Integer.parseInt(owner.getId()),
                "createrName", owner.getName(), "create_time", now, "update_time", now));
        Activity page = openOwnGroup(main, groupId, "Club " + groupId);
        ListView topics = (ListView) page.findViewById(R.id.lvTopic);
        waitFor(() -> scrollTo(topics, title) != null);
        tapRow(topics, title);
        return open(page);
    }

    /** The friend button of the list's row that shows the name. */
    private static View friendButton(ListView list, String name) {
        View row = scrollTo(list, name);
        while (row.findViewById(R.id.tvAddFriend) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.tvAddFriend);
    }

    /** The Groups tab's "+" of the title bar, then an item of its menu: the screen it opens. */
    private Activity openFromPlusMenu(MainTabActivity main, int item) throws Exception {
        View groupsTab = StartHarness.tab(main, MainTabActivity.TAB_ACTIVE).getView();
        tap(groupsTab.findViewById(com.gartetor.core.R.id.btnRight));
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                main.getString(item));
        return open(main);
    }

    /** The user's own group, listed on the Groups tab, opened with a tap. */
    private Activity openOwnGroup(MainTabActivity main, String id, String name) throws Exception {
        String owner = SessionManager.getInstance(main).getCurrentUser().getId();
        server.store().add("groups", Json.object("id", id, "bbsid", "b" + id, "name", name, "createrId", owner));
        server.store().add("groupMembers", Json.object("circleId", id, "uid", owner));
        StartHarness.tab(main, MainTabActivity.TAB_ACTIVE);
        ListView groups = (ListView) main.findViewById(R.id.lv_group);
        waitFor(() -> scrollTo(groups, name) != null);
        tapRow(groups, name);
        return open(main);
    }

    /** A long press on the view, or on the nearest one above it that takes long presses. */
    static void longPress(View view) throws InterruptedException {
        while (!view.isLongClickable()) {
            view = (View) view.getParent();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performLongClick();
        idle(100);
    }

    /** Ends the activity the way the system does: its result goes to the one that started it. */
    static void back(Activity finished, Activity to) {
        assertTrue("still open: " + finished, finished.isFinishing());
        shadowOf(to).receiveResult(STARTED.get(finished), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle(200);
    }

    /** Types the text into the field, which takes the focus as under a user's finger. */
    static void type(Activity activity, EditText field, String text) {
        field.requestFocus();
        // Robolectric's activity reports no focus of its own.
        shadowOf(activity).setCurrentFocus(field);
        field.setText(text);
    }

    /** A tap, a second after the last one (the app drops a second tap within a short time). */
    static void tap(View view) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("not shown: " + view, view.isShown());
        view.performClick();
        idle(100);
    }

    /** Builds the activity that the given one started last. */
    static Activity open(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started", intent != null);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        STARTED.put(activity, intent);
        idle(200);
        return activity;
    }

    /** Clicks the shown view under root whose text is the text given. */
    static void clickText(View root, String text) throws InterruptedException {
        View view = findText(root, text);
        assertTrue("no " + text, view != null);
        tap(view);
    }

    /** Taps the text in the list's row: the touch goes to the nearest clickable view, else the row. */
    static void tapRow(ListView list, String text) throws InterruptedException {
        View view = scrollTo(list, text);
        assertTrue("no row " + text, view != null);
        while (!view.isClickable() && view.getParent() != list) {
            view = (View) view.getParent();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (view.isClickable()) {
            view.performClick();
        } else {
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
        idle(100);
    }

    /** Scrolls the list, as a user does, until a row shows the text; that row's view, or null. */
    static View scrollTo(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            View found = findText(list, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            // The app's clock goes on as the user's would (a second tap is no double tap).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
