package example.learning.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.bookshelf.ShelfRoute;
import com.elnoren.fanya.CourseSteps;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.chat.manager.ClazzListManager;
import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.live.LiveActivity;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.resource.MineTab;
import com.elnoren.mobile.rss.ui.ChannelArticlePagerAdapter;
import com.elnoren.mobile.rss.ui.NewRssArticleFragment;
import com.elnoren.mobile.webapp.ui.PortalPage;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.routes.CoursesRoutes;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * From the program's start, the steps that the stand-in server's answers carry, each
 * answered from what users did: the viewers and praises of a live, a group moved into a folder, a
 * shelf row's top sign and a batch delete, a newspaper's articles, the date of a follow and the
 * follow's state on the user page, a new chat's own messages, a teacher's courses in the notice
 * picker.
 */
@RunWith(RobolectricTestRunner.class)
public class StandInAnswersJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /** Her contacts, as {@link #bobsPage()} left them open. */
    private View contacts;

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /** A live with a chat room counts its viewers, the user among them, and keeps his praise. */
    @Test
    public void aLiveChatRoomShowsItsViewersAndPraises() throws Exception {
        String stream = "rtmp://live.learning.example/s3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(600000, 0));
        MainTabActivity main = PortalPage.openHomeTab();
        // Dr. Li's stream is on air, as the streaming server knows.
        StandInServer.get().store().add(CoursesRoutes.LIVES, Json.object("streamName", "s3", "livestatus", 1));
        LiveActivity first = openLive(main, stream);
        CourseSteps.waitFor("the viewer kept", () -> StandInServer.get().store().list(CoursesRoutes.LIVE_VIEWERS).size() == 1);
        first.finish();
        // Back to the live: he is counted among its viewers; his praise is counted.
        LiveActivity live = openLive(main, stream);
        TextView online = (TextView) live.findViewById(R.id.tv_online_count);
        CourseSteps.waitFor("the viewers counted", () -> online.getText().toString().equals("1人在线"));
        live.findViewById(R.id.iv_praise).performClick();
        TextView praises = (TextView) live.findViewById(R.id.tv_praise_count);
        CourseSteps.waitFor("the praise counted", () -> praises.getText().toString().equals("1"));
        live.finish();
    }

    private static LiveActivity openLive(MainTabActivity main, String stream) throws Exception {
        // A while after the last taps: the page's call is dropped when it comes too fast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        PortalPage.post(PortalPage.viewer(main), "CLIENT_OPEN_LIVE", Json.object("description", Json.object(
                "liveState", 1, "streamName", "s3", "vdoid", "v3", "puid", 99, "userName", "Dr. Li", "chatRoomId", 7,
                "pullUrl", Json.object("rtmpPullUrl", stream))).toString());
        CourseSteps.open(CourseSteps.nextStarted());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        return CourseSteps.open(CourseSteps.nextStarted());
    }

    /** A paper of the newspaper market opens with its articles, and an article opens. */
    @Test
    public void aNewspaperOpensItsArticle() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        // The paper and its article, as the newspaper's server offers them, and the article's page.
        StandInServer.get().store().add("rssChannels", Json.object("dxid", "p2", "npName", "Harbour Daily",
                "cataId", "31", "cataName", "Coast", "resourceType", 2));
        StandInServer.get().store().add("rssItems", Json.object("chnlUuid", "p2", "title", "Ferry resumes",
                "description", "The ferry runs again.", "link", "http://news.learning.example/ferry"));
        StandInServer.get().putFile("http://news.learning.example/ferry",
                "<html><body><p>The ferry leaves at eight.</p></body></html>".getBytes("UTF-8"), "text/html");
        Activity market = StartHarness.open(ShelfRoute.openSubscribedApp(main, "100000009",
                main.getString(R.string.site_id_my_newspaper), "Newspapers"));
        ExpandableListView areas = (ExpandableListView) market.findViewById(android.R.id.list);
        MineTab.waitFor("the area", () -> MineTab.position(areas, "Coast") >= 0);
        areas.performItemClick(MineTab.row(areas, "Coast"), MineTab.position(areas, "Coast"), 0);
        Activity papers = MineTab.openNext();
        ListView list = (ListView) papers.findViewById(android.R.id.list);
        MineTab.waitFor("the paper", () -> MineTab.position(list, "Harbour Daily") >= 0);
        list.performItemClick(MineTab.row(list, "Harbour Daily"), MineTab.position(list, "Harbour Daily"), 0);
        Activity paper = MineTab.openNext();
        ListView articles = (ListView) paper.findViewById(R.id.lvRssChannelContent);
        MineTab.waitFor("the paper's article", () -> MineTab.position(articles, "Ferry resumes") >= 0);
        MineTab.tap(MineTab.row(articles, "Ferry resumes").findViewById(R.id.llcontent));
        ChannelArticlePagerAdapter pages = (ChannelArticlePagerAdapter) ((ViewPager) paper.findViewById(R.id.vpReadContent)).getAdapter();
        MineTab.waitFor("the article's page", () -> pages.getCurrentFragment() instanceof NewRssArticleFragment
                && pages.getCurrentFragment().isAdded());
        WebView page = (WebView) pages.getCurrentFragment().getView().findViewById(R.id.rss_read_txt);
        MineTab.waitFor("the article's text", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null
                && shadowOf(page).getLastLoadDataWithBaseURL().data.contains("The ferry leaves at eight."));
    }

    /** A new group moved into a new folder is listed in the folder, not beside it. */
    @Test
    public void aGroupMovedIntoAFolderIsListedInIt() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        View groupsTab = StartHarness.tab(main, MainTabActivity.TAB_ACTIVE).getView();
        MineTab.tap(groupsTab.findViewById(com.gartetor.core.R.id.btnRight));
        MineTab.choose(main.getString(R.string.menu_group_list_new_folder));
        Activity folder = StartHarness.openNext();
        ((EditText) folder.findViewById(R.id.et_name)).setText("Clubs");
        MineTab.tap(folder.findViewById(com.gartetor.core.R.id.btnRight));
        StartHarness.waitFor("the folder made", folder::isFinishing);
        MineTab.tap(groupsTab.findViewById(com.gartetor.core.R.id.btnRight));
        MineTab.choose(main.getString(R.string.menu_group_list_new_group));
        Activity create = StartHarness.openNext();
        EditText name = (EditText) create.findViewById(R.id.group_name);
        name.requestFocus();
        shadowOf(create).setCurrentFocus(name); // the field she typed in has the focus
        name.setText("Readers");
        MineTab.tap(create.findViewById(com.gartetor.core.R.id.btnRight));
        StartHarness.waitFor("the group made", create::isFinishing);
        StartHarness.nextStarted(); // the new group's profile, which she leaves
        // The tab lists the user's groups again when it shows.
        StartHarness.tab(main, MainTabActivity.TAB_MESSAGE);
        View tab = StartHarness.tab(main, MainTabActivity.TAB_ACTIVE).getView();
        ListView groups = (ListView) main.findViewById(R.id.lv_group);
        StartHarness.waitFor("the group and folder listed", () -> scrollTo(groups, "Readers") && scrollTo(groups, "Clubs"));

        // "+", edit: she picks Readers, moves it, and picks Clubs.
        MineTab.tap(tab.findViewById(com.gartetor.core.R.id.btnRight));
        MineTab.choose(main.getString(R.string.menu_group_list_edit));
        Activity editor = StartHarness.openNext();
        ListView rows = (ListView) editor.findViewById(R.id.lv_group);
        StartHarness.waitFor("the editor's rows", () -> scrollTo(rows, "Readers"));
        tapRow(MineTab.find(MineTab.row(rows, "Readers"), "Readers"));
        MineTab.tap(editor.findViewById(R.id.btn_move));
        Activity move = StartHarness.openNext();
        ListView folders = (ListView) move.findViewById(R.id.lv_group);
        StartHarness.waitFor("the folder to move to", () -> scrollTo(folders, "Clubs"));
        StartHarness.idle(200);
        tapRow(MineTab.find(MineTab.row(folders, "Clubs"), "Clubs"));
        StartHarness.waitFor("the group moved", move::isFinishing);
        editor.finish();

        // The tab lists the user's groups again when it shows: Readers is in Clubs.
        StartHarness.tab(main, MainTabActivity.TAB_MESSAGE);
        StartHarness.tab(main, MainTabActivity.TAB_ACTIVE);
        ListView listed = (ListView) main.findViewById(R.id.lv_group);
        StartHarness.waitFor("the folder listed alone", () -> !scrollTo(listed, "Readers") && scrollTo(listed, "Clubs"));
        tapRow(MineTab.find(MineTab.row(listed, "Clubs"), "Clubs"));
        ListView inFolder = (ListView) StartHarness.openNext().findViewById(R.id.lv_group);
        StartHarness.waitFor("the group in the folder", () -> scrollTo(inFolder, "Readers"));
    }

    /**
     * A row of the shelf set on top, and another deleted in the shelf's editor, stay so when
     * the shelf is opened again.
     */
    @Test
    public void aShelfRowsTopSignAndABatchDeleteSurviveAReload() throws Exception {
        Activity mine = MineTab.open();
        MineTab.tap(mine.findViewById(R.id.mySubscrip));
        Activity shelf = MineTab.openNext();
        for (String name : new String[] {"Reading", "Writing"}) {
            MineTab.tap(shelf.findViewById(com.gartetor.bookstore.R.id.btnScan));
            MineTab.choose("新建文件夹");
            Activity form = MineTab.openNext();
            ((EditText) form.findViewById(R.id.editGroupName)).setText(name);
            MineTab.tap(form.findViewById(com.gartetor.core.R.id.btnRight));
            MineTab.waitFor("the form closed", form::isFinishing);
        }
        ListView list = (ListView) shelf.findViewById(R.id.listView);
        MineTab.waitFor("the folders listed", () -> MineTab.position(list, "Reading") >= 0 && MineTab.position(list, "Writing") >= 0);
        MineTab.tap(MineTab.row(list, "Writing").findViewById(R.id.tvStick));
        MineTab.waitFor("the top sign kept", () -> kept("Writing").optInt("topsign") == 1);

        // A long press opens the editor, where Reading is picked and deleted.
        int row = MineTab.position(list, "Reading");
        list.getOnItemLongClickListener().onItemLongClick(list, MineTab.row(list, "Reading"), row, row);
        Activity editor = MineTab.openNext();
        AdapterView<?> rows = (AdapterView<?>) editor.findViewById(R.id.listView);
        MineTab.waitFor("the editor's rows", () -> MineTab.position(rows, "Reading") >= 0);
        MineTab.row(rows, "Reading").findViewById(R.id.cb_check).performClick();
        MineTab.tap(outsideLists(editor.getWindow().getDecorView(), R.id.tvDelete));
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.something_xuexitong_ok)));
        MineTab.waitFor("the deletion kept", () -> kept("Reading").optInt("status") == 0);
        editor.finish();
        shelf.finish();

        // The shelf again: Writing on top, Reading gone.
        MineTab.tap(mine.findViewById(R.id.mySubscrip));
        ListView again = (ListView) MineTab.openNext().findViewById(R.id.listView);
        MineTab.waitFor("the top sign shown", () -> MineTab.position(again, "Writing") >= 0
                && "取消置顶".equals(((TextView) MineTab.row(again, "Writing").findViewById(R.id.tvStick)).getText().toString()));
        assertEquals(-1, MineTab.position(again, "Reading"));
    }

    /** Whether the list shows a row of the text, once the user has scrolled down to it. */
    private static boolean scrollTo(ListView list, String text) throws InterruptedException {
        for (int i = 0; MineTab.position(list, text) < 0 && i < list.getCount(); i++) {
            list.setSelection(i);
            StartHarness.idle(50);
        }
        return MineTab.position(list, text) >= 0;
    }

    /** The view of the id under the root that no list's row holds, or null. */
    private static View outsideLists(View root, int id) {
        if (root.getId() == id) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && !(root instanceof AdapterView) && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = outsideLists(((ViewGroup) root).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The folder of the name on the user's shelf, as the server keeps it. */
    private static JSONObject kept(String folder) {
        return StandInServer.get().store().find("subscriptions", item -> item.optJSONObject("content") != null
                && folder.equals(item.optJSONObject("content").optString("folderName"))).get(0);
    }

    /**
     * She follows Bob from his page; her follows show when she did, and his page's
     * "about" knows that she follows him and he not her, so his collection stays closed.
     */
    @Test
    public void aFollowShowsItsDateAndTheUserPageItsState() throws Exception {
        Activity page = bobsPage();
        StandInServer server = StandInServer.get();
        String bob = server.store().get("users", "name", "bob").optString("uid");
        StartHarness.waitFor("the follow button", () -> page.findViewById(R.id.btnCommon).isShown());
        page.findViewById(R.id.btnCommon).performClick();
        StartHarness.openNext();
        StartHarness.waitFor("the follow kept", () -> server.store().get("follows", "fuid", bob) != null);
        long followed = server.store().get("follows", "fuid", bob).optLong("insertTime");

        // Her follows: Bob, followed just now.
        click(find(contacts, app.getString(R.string.pcenter_message_my_attention)));
        View follows = StartHarness.openNext().getWindow().getDecorView();
        StartHarness.waitFor("bob followed", () -> find(follows, "bob") != null);
        String date = new SimpleDateFormat("MM-dd HH:mm").format(new Date(followed));
        StartHarness.waitFor("the follow's date", () -> find(follows, date) != null);

        // His page's "about": she follows him, he not her.
        StartHarness.idle(600);
        page.findViewById(R.id.rlHisActives).performClick();
        View about = StartHarness.openNext().getWindow().getDecorView();
        RecyclerView rows = recycler(about);
        TextView[] collection = new TextView[1];
        StartHarness.waitFor("his collection's row", () -> {
            // The user scrolls down the rows to it.
            for (int i = 0; collectionRow(about) == null && i < rows.getAdapter().getItemCount(); i++) {
                rows.scrollToPosition(i);
                StartHarness.idle(50);
            }
            return (collection[0] = collectionRow(about)) != null;
        });
        StartHarness.idle(600);
        click(collection[0]);
        StartHarness.waitFor("the follow told", () -> "相互关注才可以看哦".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A course that she made is among those that the notice's receiver picker offers
     * (SelCourseFragment lists ClazzListManager's courses; its rows themselves can't be shown:
     * see the README).
     */
    @Test
    public void theNoticePickerHasTheCoursesThatTheTeacherMade() throws Exception {
        MainTabActivity main = (MainTabActivity) MineTab.open();
        MineTab.tap(main.findViewById(R.id.myCourse));
        Activity courses = MineTab.openNext();
        MineTab.tap(courses.findViewById(com.gartetor.core.R.id.btnRight));
        MineTab.choose(courses.getString(R.string.create_course));
        Activity create = MineTab.openNext();
        ((EditText) create.findViewById(R.id.et_course_name)).setText("Acoustics");
        MineTab.tap(create.findViewById(R.id.btnRight));
        MineTab.waitFor("the course made", create::isFinishing);
        while (shadowOf(app).getNextStartedActivity() != null) {
            MineTab.idle(0);
        }
        courses.finish();
        // She starts the app again, and signs in.
        SessionManager.getInstance(app).logout();
        MainTabActivity again = StartHarness.signIn();

        // The Messages tab, which counts the unread messages and loads her classes and courses
        // after (at most every 5 s); she comes back to it until they are there.
        StartHarness.waitFor("her course loaded", () -> {
            StartHarness.tab(again, MainTabActivity.TAB_ACTIVE);
            StartHarness.tab(again, MainTabActivity.TAB_MESSAGE);
            return taught(app);
        });
        // A notice from the Messages tab: its receiver picker offers her courses.
        again.findViewById(R.id.btnRight).performClick();
        ListView items = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        items.performItemClick(null, 3, items.getItemIdAtPosition(3));
        Activity compose = StartHarness.openNext();
        compose.findViewById(R.id.btn_add).performClick();
        StartHarness.openNext();
        assertTrue(taught(app));
    }

    /** Whether the courses that the picker offers (SelCourseFragment's) are the one she made. */
    private static boolean taught(Application app) {
        List<Course> offered = ClazzListManager.getInstance(app).getCourses();
        return offered != null && offered.size() == 1 && "Acoustics".equals(offered.get(0).name);
    }

    /** A chat started from Bob's page shows what she sends in it. */
    @Test
    public void aNewChatFromAPersonPageShowsTheSendersMessages() throws Exception {
        Activity page = bobsPage();
        page.findViewById(R.id.btnStartIM).performClick();
        Activity chat = StartHarness.openNext();
        for (String text : new String[] {"Hello Bob", "Are you there?"}) {
            ((EditText) chat.findViewById(R.id.et_message)).setText(text);
            chat.findViewById(R.id.chatting_send_btn).performClick();
            StartHarness.waitFor("the message sent", () -> StandInServer.get().store().get("chatMessages", "content", text) != null);
        }
        StartHarness.waitFor("her messages shown", () -> find(chat.getWindow().getDecorView(), "Hello Bob") != null
                && find(chat.getWindow().getDecorView(), "Are you there?") != null);
    }

    /**
     * Bob, in the office of her unit: she signs in and opens his page from her contacts'
     * directory; her contacts stay open ({@link #contacts}).
     */
    private Activity bobsPage() throws Exception {
        StandInServer.start();
        StandInServer server = StandInServer.get();
        String unit = server.store().list("units").get(0).optString("id");
        JSONObject bob = server.users().signIn("bob", unit);
        bob.put("dept", server.store().list("depts").get(0).optString("id"));
        MainTabActivity main = StartHarness.signIn();
        StartHarness.tab(main, MainTabActivity.TAB_MESSAGE);
        main.findViewById(R.id.btnRight).performClick();
        ListView items = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        items.performItemClick(null, 4, items.getItemIdAtPosition(4));
        contacts = StartHarness.openNext().getWindow().getDecorView();
        String organization = app.getString(R.string.pcenter_message_SendWeChat_OrganizationContacts);
        StartHarness.waitFor("the organization row", () -> find(contacts, organization) != null);
        click(find(contacts, organization));
        View directory = StartHarness.openNext().getWindow().getDecorView();
        StartHarness.waitFor("the office", () -> find(directory, "Office") != null);
        tapRow(find(directory, "Office"));
        View office = StartHarness.openNext().getWindow().getDecorView();
        StartHarness.waitFor("bob listed", () -> find(office, "bob") != null);
        tapRow(find(office, "bob"));
        return StartHarness.openNext();
    }

    /** The row of another user's collection on his page's "about", whichever sex he has. */
    private TextView collectionRow(View about) {
        for (int title : new int[] {R.string.something_xuexitong_hercollection, R.string.something_xuexitong_hiscollection,
                R.string.something_xuexitong_himcollection}) {
            if (find(about, app.getString(title)) != null) {
                return find(about, app.getString(title));
            }
        }
        return null;
    }

    static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown text view whose text is the text, or null. */
    static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view, or the nearest of its parents that listens to taps. */
    static void click(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Taps the list row that holds the view. */
    static void tapRow(View view) {
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
    }
}
