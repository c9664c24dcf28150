package com.elnoren.mobile.resource.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ui.TopicListActivity;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.resource.MineTab;
import com.elnoren.mobile.search.widget.SearchBar;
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

import java.util.ArrayList;
import java.util.List;

/**
 * From the program's start: the Groups tab's search bar opens the global search; a keyword
 * finds, among the groups that the server keeps, the user's own group and a group of the market
 * (not one that does not match), and the own group opens; Join on the market's group makes the user
 * its member, and the Groups tab lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchJobTest {
    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void aKeywordFindsOwnAndMarketGroupsOnTheServer() throws Exception {
        StandInServer.start();
        Store store = StandInServer.get().store();
        String uid = StandInServer.get().users().signIn(StartHarness.ACCOUNT, null).optString("uid");
        store.add("groups", Json.object("id", "901", "bbsid", "b901", "name", "Chess readers", "createrId", uid,
                "logo_img", Json.object("imgUrl", "", "litimg", "")));
        store.add("groupMembers", Json.object("circleId", "901", "uid", uid, "inviter", ""));
        store.add("groups", Json.object("id", "902", "bbsid", "b902", "name", "Chess club", "createrId", "7", "isCheck", 0,
                "logo_img", Json.object("imgUrl", "", "litimg", "")));
        store.add("groups", Json.object("id", "903", "bbsid", "b903", "name", "Poetry", "createrId", "7"));

        MainTabActivity main = StartHarness.signIn();
        Activity search = search(main, "chess");
        ListView results = (ListView) search.findViewById(R.id.lv_mine);
        // The user's groups (their section, before the market's) and the market's.
        MineTab.waitFor("the own group", () -> scrollTo(results, "Chess readers") >= 0);
        assertTrue(scrollTo(results, "Chess readers") < scrollTo(results, "小组广场"));
        MineTab.waitFor("the market's group", () -> scrollTo(results, "Chess club") >= 0);
        assertEquals(-1, scrollTo(results, "Poetry"));

        // The own group opens.
        int row = scrollTo(results, "Chess readers");
        results.performItemClick(MineTab.row(results, "Chess readers"), row, row);
        Intent opened = MineTab.nextStarted();
        assertEquals(TopicListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("901", ((Group) opened.getParcelableExtra("group")).getId());
        MineTab.open(opened);

        // Join on the market's group: the server keeps the membership, the Groups tab lists it.
        scrollTo(results, "Chess club");
        MineTab.tap(MineTab.row(results, "Chess club").findViewById(R.id.tv_join));
        MineTab.waitFor("the membership", () -> store.find("groupMembers", m -> "902".equals(m.optString("circleId"))
                && uid.equals(m.optString("uid"))).size() == 1);
        search.finish();
        ListView groupList = (ListView) main.findViewById(R.id.lv_group);
        MineTab.waitFor("the joined group on the Groups tab", () -> scrollTo(groupList, "Chess club") >= 0);
    }

    /** A market group that checks its members: Join sends a request with its text, no membership. */
    @Test
    public void joiningAGroupThatChecksSendsARequest() throws Exception {
        StandInServer.start();
        Store store = StandInServer.get().store();
        store.add("groups", Json.object("id", "904", "bbsid", "b904", "name", "Chess masters", "createrId", "7", "isCheck", 1));

        ListView results = (ListView) search(StartHarness.signIn(), "chess").findViewById(R.id.lv_mine);
        MineTab.waitFor("the market's group", () -> scrollTo(results, "Chess masters") >= 0);
        MineTab.tap(MineTab.row(results, "Chess masters").findViewById(R.id.tv_join));
        View request = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) request.findViewById(R.id.etContent)).setText("I play on Sundays");
        MineTab.tap(request.findViewById(R.id.btnPositive));
        MineTab.waitFor("the request", () -> store.get("groupJoinRequests", "circleId", "904") != null);
        assertEquals("I play on Sundays", store.get("groupJoinRequests", "circleId", "904").optString("joinDesc"));
        assertTrue(store.find("groupMembers", Store.is("circleId", "904")).isEmpty());
    }

    /** The market's full list (its "more"): Join on a group that checks no member makes the user its member. */
    @Test
    public void joiningFromTheMarketsFullListMakesAMember() throws Exception {
        StandInServer.start();
        Store store = StandInServer.get().store();
        String uid = StandInServer.get().users().signIn(StartHarness.ACCOUNT, null).optString("uid");
        List<JSONObject> market = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            market.add(store.add("groups", Json.object("id", "91" + i, "bbsid", "b91" + i, "name", "Chess " + i,
                    "createrId", "7", "isCheck", 0, "logo_img", Json.object("imgUrl", "", "litimg", ""))));
        }
        // The full list (apis/circleList) holds the same groups.
        StandInServer.get().route("http://group.learning.example/apis/circleList",
                request -> Json.data(Json.page(market, 1, 20)));

        ListView results = (ListView) search(StartHarness.signIn(), "chess").findViewById(R.id.lv_mine);
        MineTab.waitFor("the market's more", () -> scrollTo(results, "点击查看更多") >= 0);
        MineTab.tap(MineTab.find(MineTab.row(results, "点击查看更多"), "点击查看更多"));
        ListView groups = (ListView) MineTab.openNext().findViewById(R.id.lv_group);
        MineTab.waitFor("the full list", () -> scrollTo(groups, "Chess 6") >= 0);
        MineTab.tap(MineTab.row(groups, "Chess 6").findViewById(R.id.tv_join));
        MineTab.waitFor("the membership", () -> store.find("groupMembers", m -> "916".equals(m.optString("circleId"))
                && uid.equals(m.optString("uid"))).size() == 1);
    }

    /** The Groups tab's search bar, the keyword searched: the search screen. */
    static Activity search(MainTabActivity main, String word) throws Exception {
        MineTab.tap(find(StartHarness.tab(main, MainTabActivity.TAB_ACTIVE).getView(), SearchBar.class));
        Activity search = MineTab.openNext();
        EditText keyword = (EditText) search.findViewById(R.id.et_keyword);
        MineTab.waitFor("the search history", keyword::isEnabled);
        keyword.setText(word);
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    /** Scrolls the list, as a user does, until a row shows the text: its position, or -1. */
    static int scrollTo(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            if (MineTab.position(list, text) >= 0) {
                return MineTab.position(list, text);
            }
        }
        return -1;
    }

    static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
