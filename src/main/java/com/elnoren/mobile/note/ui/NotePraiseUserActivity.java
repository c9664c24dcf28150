/*
 * Lists the users who praised one note, fetching them from the server page by page and showing
 * them as contacts. loadPraiseUsers works out the next page number from how many users are already
 * held, then starts a PraiseUserLoader. parsePraiseUsers appends each page to praiseUsers and
 * records allCount and pageCount. onLoaded then rebuilds contacts from praiseUsers, refreshes the
 * adapter, sets the footer's load-more state and asks FriendFlowerUpdater for flower data for the
 * contacts that lack it. Friend-info change events refresh the list while the activity is started.
 */
package com.elnoren.mobile.note.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.content.AsyncLoader;
import com.android.common.utils.LogUtils;
import com.android.common.utils.NetworkUtils;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.FriendFlowerUpdater;
import com.elnoren.mobile.contacts.event.FriendInfoChangedEvent;
import com.elnoren.mobile.group.PraiseUser;
import com.elnoren.mobile.group.ui.GroupBaseActivity;
import com.elnoren.mobile.group.ui.GroupInfoFooterView;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.resource.flower.FriendFlowerData;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.ImageLoader;
import com.gartetor.image.loader.PauseOnScrollListener;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class NotePraiseUserActivity extends GroupBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Page size sent with every request, and the divisor used to turn the held user count into the
     * next page number.
     */
    private static final int PAGE_SIZE = 40;

    private Context context;
    private Button leftButton;
    private TextView titleView;
    private Button rightButton;

    private ListView praiseListView;
    private View loadingView;
    private View loadingView1;
    View reloadView;
    private PraiseUserLoader loader;

    private String noteId;

    private int praiseCount;

    private GroupInfoFooterView footerView;

    /**
     * Total number of pages as reported by the server. It starts at 1 so that the page check in
     * loadPraiseUsers lets the first request through.
     */
    private int pageCount = 1;
    /**
     * Page number for the next request, recomputed from praiseUsers.size() each time a load
     * starts.
     */
    private int pageTotal;
    private int allCount;//该笔记全网点赞的个数
    private ArrayList<PraiseUser> praiseUsers;//全网用户的点赞列表
    private ArrayList<ContactPersonInfo> contacts;

    private String errorMsg;

    PraiseFriendAdapter adapter;
    private FriendFlowerUpdater contactHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_praise_user);

        context = this;
        contactHelper = new FriendFlowerUpdater(this);
        Intent i = getIntent();
        noteId = i.getStringExtra("noteId");
        // Defaults to -1 when the extra is missing, and that value then appears in the title text.
        praiseCount = i.getIntExtra("praiseCount", -1);
        leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setOnClickListener(new PraiseUserBackClickListener(this));
        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText(praiseCount + "人觉得这个笔记很赞");
        rightButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
        praiseListView = (ListView) findViewById(R.id.lvPraiseUser);
        praiseListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        praiseListView.setOnItemClickListener(this);
        contacts = new ArrayList<>();
        adapter = new PraiseFriendAdapter(context, contacts);
        loadingView = findViewById(R.id.viewLoading);
        loadingView1 = findViewById(R.id.viewLoading1);
        reloadView = findViewById(R.id.viewReload);
        footerView = createFooterView();
        praiseListView.addFooterView(footerView);
        praiseListView.setAdapter(adapter);
        reloadView.setOnClickListener(new ActivityCloseListener(this));
        praiseUsers = new ArrayList<>();
        loadPraiseUsers();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only from onStart to onStop, so friend-info events that arrive while
        // the activity is stopped are not delivered to updateFriendInfo.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void updateFriendInfo(FriendInfoChangedEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private GroupInfoFooterView createFooterView() {
        GroupInfoFooterView footerView = new GroupInfoFooterView(context);
        footerView.setGroupInfoFooterListener(new PraiseRefreshListener(this));
        return footerView;
    }

    /**
     * Worked example: with 0 users held, pageTotal is (0+39)/40+1 = 1, so the loading view is
     * shown and page 1 is requested. With 40 users held, pageTotal is (40+39)/40+1 = 2. If the
     * server reported pageCount 1, then 2 > 1, so the load-more control is hidden and no request
     * is made. If it reported 3, page 2 is requested.
     */
    final void loadPraiseUsers() {
        pageTotal = (praiseUsers.size() + PAGE_SIZE - 1) / PAGE_SIZE + 1;
        if (pageTotal == 1) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (pageTotal > pageCount) {
            footerView.setLoadMoreVisible(false);
        } else {
            String url = ApiUrls.notePraisesUrl("" + noteId, pageTotal, PAGE_SIZE);
            loader = new PraiseUserLoader();
            loader.execute(new String[]{url});
        }
    }

    /**
     * Each instance handles one request. onLoaded clears the loader field, and onPreExecute
     * refuses to start while this loader is already running.
     */
    private class PraiseUserLoader extends AsyncLoader {

        @Override
        protected Object doInBackground(Object[] objects) {
            // parsePraiseUsers writes allCount, pageCount, errorMsg and praiseUsers, which
            // onLoaded and the next loadPraiseUsers call read later.
            return parsePraiseUsers((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object result) {
            onLoaded((String) result);
        }

        protected String parsePraiseUsers(String... params) {
            String url = params[0];
            String result = null;
            try {
                String json = HttpUtils2.fetchTextWithCookies(url);
                JSONObject jsonObject = new JSONObject(json);
                int resultValue = jsonObject.optInt("result");

                if (resultValue == 1) {
                    // If "data" is missing, the next line throws a NullPointerException. A missing
                    // "list" array makes getJSONArray throw. In both cases the catch leaves result
                    // null.
                    JSONObject data = jsonObject.optJSONObject("data");
                    allCount = data.optInt("allCount");
                    pageCount = data.optInt("pageCount");
                    JSONArray array = data.getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        PraiseUser praiseUser = new PraiseUser();
                        JSONObject object2 = array.getJSONObject(i);
                        praiseUser.setUid(object2.optInt("createrUserId"));
                        praiseUser.setUname(object2.optString("createUserName"));
                        praiseUser.setUphoto(object2.optString("uphoto"));
                        praiseUser.setInsertTime(object2.optLong("insertTime"));
                        // Users are appended rather than replaced, so praiseUsers grows page by
                        // page and its size drives the next page number.
                        praiseUsers.add(praiseUser);
                    }
                    result = "success";
                } else {
                    result = "error";
                    errorMsg = jsonObject.optString("errorMsg");
                }
            } catch (Exception e) {
                // Any network or parse failure reaches onLoaded as a null result, which shows the
                // generic failure toast.
                LogUtils.e(e.toString(), e);
            }
            return result;
        }

        @Override
        protected boolean onPreExecute() {
            if (NotePraiseUserActivity.this.isFinishing()) {
                LogUtils.d("isFinishing()");
                return false;
            }
            if (isRunning()) {
                LogUtils.d("isRunning");
                return false;
            }
            if (!NetworkUtils.isNetworkAvailable(context)) {
                LogUtils.d("无网络");
                onLoaded(null);
                return false;
            }
            return true;
        }

        protected void onLoaded(String result) {
            // The field is cleared first, so a later loadPraiseUsers call can create a fresh
            // loader.
            loader = null;
            loadingView.setVisibility(View.GONE);
            if ("success".equals(result)) {
                buildContacts();
                adapter.notifyDataSetChanged();//1.更新UI
                syncContacts();//2.同步信息
                // An empty list shows the no-user hint. Holding at least allCount users means
                // everything is loaded, so load-more is hidden. Otherwise more pages remain and
                // load-more is shown.
                if (praiseUsers.isEmpty()) {
                    footerView.setLoadMoreVisible(false);
                    footerView.showNoUserHint();
                } else if (praiseUsers.size() >= allCount) {
                    footerView.setLoadMoreVisible(false);
                } else {
                    footerView.setLoadMoreVisible(true);
                }

            } else if ("error".equals(result)) {
                // errorMsg comes from the server's "errorMsg" field and may be empty.
                ToastUtils.showToast(context, errorMsg);
            } else {
                //result is null
                ToastUtils.showToast(context, "获取信息失败");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(NotePraiseUserActivity.this, LoginInfoActivity.class);
        // The footer was added without a data object, so tapping it yields a null item and nothing
        // is opened.
        ContactPersonInfo contactsInfo = (ContactPersonInfo) adapterView.getItemAtPosition(i);
        if (contactsInfo == null) {
            return;
        }
        intent.putExtra("uid", contactsInfo.getUid());
        startActivity(intent);
    }

    /**
     * contacts is rebuilt from the whole praiseUsers list on every load, so earlier pages are
     * converted again each time. The adapter holds this same list instance, which is why the list
     * is cleared and refilled in place rather than replaced.
     */
    private void buildContacts() {
        ArrayList<ContactPersonInfo> dataList = new ArrayList<>();
        for (PraiseUser user : praiseUsers) {
            dataList.add(ContactPersonInfo.fromPraiseUser(user));
        }
        contacts.clear();
        contacts.addAll(dataList);
    }

    /**
     * 为尚无采花信息的联系人加载采花信息
     */
    protected void syncContacts() {
        // Only contacts without flower data are sent, so contacts that already have it are not
        // requested again. PraiseUserLoadTask receives the loader's result.
        List<ContactPersonInfo> flowerContacts = filterNoFlowerContacts();
        contactHelper.setPersonUids(flowerContacts);
        contactHelper.loadFlowers(new PraiseUserLoadTask(this));
    }

    /**
     * 过滤数据中 采花数为空的数据
     */
    private List<ContactPersonInfo> filterNoFlowerContacts() {
        List<ContactPersonInfo> results = new ArrayList<>();
        // The loop runs over a copy, so changes to contacts during the scan do not disturb the
        // iteration.
        for (ContactPersonInfo contactPerson : new ArrayList<>(contacts)) {
            if (contactPerson.getUserFlowerData() == null) {
                results.add(contactPerson);
            }
        }
        return results;
    }

    /**
     * 利用采花信息追加到contacts 中
     */
    private void applyFlowerData(List<FriendFlowerData> datas) {
        // The snapshot holds the same contact objects as contacts, so values set on them show
        // through the adapter once it is refreshed.
        List<ContactPersonInfo> oldContacts = new ArrayList<>(contacts);

        for (FriendFlowerData data : datas) {
            for (ContactPersonInfo contactPerson : oldContacts) {
                // The first contact with a matching uid takes the data, and the break stops the
                // scan there. A puid is copied only when the contact lacks one, while the flower
                // count is always overwritten.
                if (contactPerson.getUid().equals(data.getUid())) {
                    if (StringUtils3.isEmpty(contactPerson.getPuid())) {
                        contactPerson.setPuid(data.getPuid());
                    }
                    contactPerson.setUserFlowerData(data.getCount());
                    break;
                }
            }
        }
    }
}
