/*
 * Shows a user's activity summary as a list of tappable rows. The rows cover subjects, actions,
 * notes, follows, collections, read time and groups, and the user is either the signed-in user or
 * someone else. Once the view exists, it builds the row maps, wraps them in adapters, starts a
 * follow-status lookup, and fills the row counts through applyFlowerData from flower data that is
 * either passed in or loaded. A tap reaches onTabClick, which either opens the matching screen
 * directly or, for another user's collections and actions, first checks the shared follow state
 * and then runs a share-exists or privacy request on the LoaderManager. Pressing back returns the
 * profile as the activity result.
 */
package com.elnoren.mobile.login.personalInfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.FragmentContainerActivity;
import com.elnoren.mobile.app.SwipeBackFragmentContainerActivity;
import com.elnoren.mobile.attention.adapter.AttentionSelfActionFragment;
import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.contacts.ui.MyFollowToFollowMeActivity;
import com.elnoren.mobile.group.UserProfile;
import com.elnoren.mobile.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.group.ui.GroupReportActivity;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.Model.PersonalPrivacy;
import com.elnoren.mobile.note.model.NoteSavedEvent;
import com.elnoren.mobile.note.ui.DynamicListFragment;
import com.elnoren.mobile.resource.ResourceActivity;
import com.elnoren.mobile.resource.flower.FlowerManager;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.elnoren.mobile.resource.flower.UserFlowerData;
import com.elnoren.mobile.resource.ui.SubjectListFragment;
import com.elnoren.mobile.resource.ui.SubscriptionTabFragment;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.MsgLoader;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.to.TMsg;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class HisActivesFragment extends BaseFragment implements View.OnClickListener{
    /**
     * The three loader IDs are distinct, so the shield, share-exists and privacy requests can each
     * hold their own slot in the one LoaderManager without replacing one another.
     */
    private static final int SHARE_LOADER_ID = 0xf007;
    private static final int ACTION_LOADER_ID = 0xf008;
    private static final int SHIELD_LOADER_ID = 0xf009;
    /**
     * Follow-state codes: 1 means followed, 0 means not, and -1 means not yet known.
     * getAttentionState combines the two directions using these same values.
     */
    private static final int STATE_MUTUAL = 1;
    private static final int STATE_ONE_WAY = 0;
    private static final int STATE_NONE = -1;
    /**
     * Row tags identify each row in tabItems. onTabClick and applyFlowerData branch on them, so a
     * tag changed here must also change in both switches.
     */
    private static final String TAG_SUBJECT = "hisSubject";
    private static final String TAG_NOTE = "hisNote";
    private static final String TAG_ADDED_GROUP = "addedGroup";
    private static final String TAG_SUBSCRIBE = "hisSubscrip";
    private static final String TAG_ACTION = "hisAction";
    private static final String TAG_ATTENTION = "myAttent";
    private static final String TAG_READ_TIME = "readTime";
    private static final String TAG_TOPIC = "hisTopic";
    private static final String TAG_MANAGE_GROUP = "manageGroup";
    private static final String KEY_USER = "user";
    private TextView titleView;
    private Button leftButton;
    private View topBar;
    private LoaderManager loaderManager;
    private ContactManager contactManager;
    private RecyclerView recyclerView;
    /**
     * Each row is a map with the keys tag, name, count (always a String) and isShowArrow (a
     * Boolean). This same list object is handed to ItemAdapter, so changes made to it here show up
     * once the adapter is notified.
     */
    private ArrayList<HashMap<String, Object>> tabItems;
    private AboutHisFooterView footerView;
    private ItemAdapter tabAdapter;
    private HeaderFooterAdapter adapter;
    private FlowerManager flowerManager;
    private UserInfo currentUser;
    UserProfile userProfile;
    UserFlower userFlower;
    /**
     * Holds the row that was tapped while a follow-status, share or privacy request was being
     * started for it.
     */
    HashMap<String, Object> pendingTab;
    /**
     * Stays true once loadFollowStatus has started a lookup. While it is true, further
     * loadFollowStatus calls do nothing.
     */
    boolean profileLoading;
    View loadingView;
    private TextView loadingText;
    Activity activity;
    /**
     * Follow state in each direction between the current user and this profile. Both start
     * unknown, so the first protected tap triggers a lookup.
     */
    int attentionState = STATE_NONE;
    int reverseAttentionState = STATE_NONE;

    /**
     * Captures the host activity and the shared managers before any view exists. currentUser is
     * read once here, and later methods such as isSelfProfile and loadUserFlower rely on it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        loaderManager =getLoaderManager();
        flowerManager = FlowerManager.getInstance();
        contactManager =ContactManager.getInstance(this.activity);
        currentUser =SessionManager.getInstance(this.activity).getCurrentUser();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_user_his_actives,null);
        initViews(view);
        return view;
    }

    /**
     * Binds the header and list views. The top bar is shown with a back button and title only when
     * the arguments carry isShowTopBar as true. If it is false, the bar is hidden. If there are no
     * arguments at all, the bar keeps its layout default.
     */
    private void initViews(View view) {
       topBar =view.findViewById(com.elnoren.reserveseat.R.id.topBar);
       leftButton =(Button)view.findViewById(com.gartetor.core.R.id.btnLeft);
       titleView =(TextView)view.findViewById(io.vov.vitamio.R.id.tvTitle);
       recyclerView =(RecyclerView)view.findViewById(R.id.lvItem);
       // Fixed size lets the RecyclerView skip re-measuring itself when only row contents change,
       // as happens when applyFlowerData refreshes the counts.
       recyclerView.setHasFixedSize(true);
       recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
       loadingView =view.findViewById(io.vov.vitamio.R.id.pbWait);
       loadingText =(TextView)view.findViewById(io.vov.vitamio.R.id.tvLoading);
       if (getArguments()!=null){
           if (getArguments().getBoolean("isShowTopBar")){
               topBar.setVisibility(View.VISIBLE);
               leftButton.setVisibility(View.VISIBLE);
               String title =getArguments().getString("activityTitle");
               titleView.setText(title);
               leftButton.setOnClickListener(new BackClickListener(this));
           }else {
               topBar.setVisibility(View.GONE);
           }
       }
    }
    /**
     * Reads the profile and the optional flower data from the arguments, which must be non-null
     * here. When there is no profile, only a toast is shown: no rows, adapter or requests are set
     * up.
     */
    @Override
    public void onViewCreated(View view,Bundle savedInstanceState){
        super.onViewCreated(view,savedInstanceState);
        userProfile =(UserProfile) getArguments().getSerializable(KEY_USER);
        userFlower =getArguments().getParcelable("userFlowerData");
        if (userProfile ==null){
            ToastUtils.showToast(activity,"用户数据为空");
        }else {
            initTabItems();
            initAdapter();
            loadFollowStatus();
            // Counts that arrive with the arguments are applied at once. Otherwise loadUserFlower
            // fetches them, and the rows show empty counts until then.
            if (userFlower ==null){
                loadUserFlower();
            }else {
                applyFlowerData(userFlower.getCount());
            }
        }
    }

    /**
     * Chooses the row titles by whose profile this is. The signed-in user gets the "my" strings.
     * Otherwise sex 0 picks the "her" set, sex 1 the "his" set, and any other value the third set.
     * The method then builds eight rows in this order: subject, action, note, attention,
     * subscribe, read time, managed group, added group.
     */
    private void initTabItems() {
        String title1, title2, title3, title4, title5, title6,title7,title8,title9,title10;
        boolean isSelf = isSelfProfile(userProfile);
        if (isSelf) {
            title1 = getString(R.string.something_xuexitong_myownsubjects);
            title2 = getString(R.string.something_xuexitong_mynote);
            title3 =getString(R.string.something_xuexitong_myjoingroups);
            title4 = getString(R.string.something_xuexitong_mycollection);
            title5 = getString(R.string.something_xuexitong_myAction);
            title6 = getString(R.string.something_xuexitong_myAttention);
            title7 =getString(R.string.something_xuexitong_myReadTime);
            title8 =getString(R.string.something_xuexitong_myTopic);
            title9 =getString(R.string.something_xuexitong_myManagedGroup);
            title10 =getString(R.string.something_xuexitong_myAddedGroup);
            title2 =getString(R.string.something_xuexitong_myActions);
        } else {
            if (userProfile.getSex() == 0) {
                title1 = getString(R.string.something_xuexitong_herownsubjects);
                title2 = getString(R.string.something_xuexitong_hernote);
                title3 = getString(R.string.something_xuexitong_herjoingroups);
                title4 = getString(R.string.something_xuexitong_hercollection);
                title6 = getString(R.string.something_xuexitong_herAttention);
                title5 = getString(R.string.something_xuexitong_herAction);
                title7 =getString(R.string.something_xuexitong_herReadTime);
                title8 =getString(R.string.something_xuexitong_herTopic);
                title9 =getString(R.string.something_xuexitong_herManagedGroup);
                title10 =getString(R.string.something_xuexitong_herAddedGroup);
                title2 =getString(R.string.something_xuexitong_herActions);
            } else if (userProfile.getSex() == 1) {
                title1 = getString(R.string.something_xuexitong_hisownsubjects);
                title2 = getString(R.string.something_xuexitong_hisnote);
                title3 = getString(R.string.something_xuexitong_hisjoingroups);
                title4 = getString(R.string.something_xuexitong_hiscollection);
                title5 = getString(R.string.something_xuexitong_hisAction);
                title6 = getString(R.string.something_xuexitong_hisAttention);
                title7 =getString(R.string.something_xuexitong_hisReadTime);
                title8 =getString(R.string.something_xuexitong_hisTopic);
                title9 =getString(R.string.something_xuexitong_hisManagedGroup);
                title10 =getString(R.string.something_xuexitong_hisAddedGroup);
                title2 =getString(R.string.something_xuexitong_hisActions);
            } else {
                title1 = getString(R.string.something_xuexitong_himownsubjects);
                title2 = getString(R.string.something_xuexitong_himnote);
                title3 = getString(R.string.something_xuexitong_himjoingroups);
                title4 = getString(R.string.something_xuexitong_himcollection);
                title5 = getString(R.string.something_xuexitong_taAction);
                title6 = getString(R.string.something_xuexitong_taAttention);
                title7 =getString(R.string.something_xuexitong_taReadTime);
                title8 =getString(R.string.something_xuexitong_taTopic);
                title9 =getString(R.string.something_xuexitong_taManagedGroup);
                title10 =getString(R.string.something_xuexitong_taAddedGroup);
                title2 =getString(R.string.something_xuexitong_taActions);
            }
        }

        // The boolean from isFriend is not kept, so the row list is the same whether or not the
        // profile is a contact.
        isFriend(buildUserInfo());
        tabItems = new ArrayList<>();
        HashMap<String, Object> tab1 = new HashMap<>();
        tab1.put("tag", TAG_SUBJECT);
        tab1.put("name", title1);
        tab1.put("count", "");
        tab1.put("isShowArrow", true);
        tabItems.add(tab1);

        HashMap<String, Object> tab2 = new HashMap<>();
        tab2.put("tag", TAG_ACTION);
        tab2.put("name", title5);
        tab2.put("count", "");
        tab2.put("isShowArrow", true);
        tabItems.add(tab2);

        HashMap<String, Object> tab10 = new HashMap<>();
        tab10.put("tag", TAG_NOTE);
        tab10.put("name", title2);
        tab10.put("count", "");
        tab10.put("isShowArrow", true);
        tabItems.add(tab10);

        HashMap<String, Object> tab3 = new HashMap<>();
        tab3.put("tag", TAG_ATTENTION);
        tab3.put("name", title6);
        tab3.put("count", "");
        tab3.put("isShowArrow", true);
        tabItems.add(tab3);

        HashMap<String, Object> tab6 = new HashMap<>();
        tab6.put("tag", TAG_SUBSCRIBE);
        tab6.put("name", title4);
        tab6.put("count", "");
        tab6.put("isShowArrow", true);
        tabItems.add(tab6);


        HashMap<String, Object> tab5 = new HashMap<>();
        tab5.put("tag", TAG_READ_TIME);
        tab5.put("name", title7);
        tab5.put("count", "");
        // The read-time row shows an arrow only on the user's own profile, which matches
        // onTabClick opening read time only for self.
        tab5.put("isShowArrow", isSelf);
        tabItems.add(tab5);

        HashMap<String, Object> tab7 = new HashMap<>();
        tab7.put("tag", TAG_MANAGE_GROUP);
        tab7.put("name", title9);
        tab7.put("count", "");
        tab7.put("isShowArrow", true);
        tabItems.add(tab7);

        HashMap<String, Object> tab8 = new HashMap<>();
        tab8.put("tag", TAG_ADDED_GROUP);
        tab8.put("name", title10);
        tab8.put("count", "");
        tab8.put("isShowArrow", true);
        tabItems.add(tab8);
    }

    /**
     * The row adapter is wrapped in HeaderFooterAdapter, and only the wrapper is set on the
     * RecyclerView.
     */
    private void initAdapter() {
        tabAdapter = new ItemAdapter(tabItems);
        adapter =new HeaderFooterAdapter(tabAdapter);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Checks the contact list by user id when there is one, and falls back to puid otherwise. If
     * both are empty the result stays false.
     */
    private boolean isFriend(UserInfo userInfo) {
        boolean result = false;
        if (!StringUtils3.isEmpty(userInfo.getId())) {
            result = contactManager.isFriend(userInfo.getId());
        } else if (!StringUtils3.isEmpty(userInfo.getPuid())) {
            result = contactManager.isPuidFriend(userInfo.getPuid());
        }
        return result;
    }

    /**
     * Sends a tapped row to its screen. For another user, subscribe and action rows depend on
     * getAttentionState. If the state is unknown, a follow lookup starts. If it is mutual, a
     * share-exists or privacy request starts. If it is one-way, a toast says mutual follow is
     * needed. In each non-toast case the item is stored in pendingTab.
     */
    void onTabClick(HashMap<String, Object> item) {
        int state = getAttentionState();
        boolean isSelf = isSelfProfile(userProfile);
        String tag = (String) item.get("tag");
        if (StringUtils3.isEqual(TAG_SUBJECT, tag)) {
            String count = (String) item.get("count");
            openSubjects(count);
        }else if (StringUtils3.isEqual(TAG_NOTE, tag)) {
            String tabName =(String)item.get("name");
            openNoteTopics(tabName);
        }else if (StringUtils3.isEqual(TAG_ADDED_GROUP, tag)){
            String count = (String) item.get("count");
            String tabName =(String)item.get("name");
            openAddedGroups(count,tabName);
        }else if (StringUtils3.isEqual(TAG_SUBSCRIBE, tag)) {
            if (!isSelf) {
                if (state == STATE_NONE) {
                    loadFollowStatus();
                    pendingTab = item;
                } else if (state == STATE_MUTUAL) {
                    checkShareExists();
                    pendingTab = item;
                } else {
                    ToastUtils.showToast(activity, "相互关注才可以看哦");
                }
            } else {
                openCollection(isSelf);
            }
        } else if (StringUtils3.isEqual(TAG_ACTION, tag)) {
            if ((!isSelf)) {
                if (state == STATE_NONE) {
                    loadFollowStatus();
                    pendingTab = item;
                } else if (state == STATE_MUTUAL) {
                    loadPrivacy();
                    pendingTab = item;
                } else {
                    ToastUtils.showToast(activity, "相互关注才可以看哦");
                }
            } else {
                // count is a decimal string written by applyFlowerData, or empty before that runs.
                // An empty count is treated as 0, and a count of 0 or less gives a hint toast but
                // still opens the list.
                String countText = (String) item.get("count");
                int count = StringUtils3.isEmpty(countText) ? 0 : Integer.parseInt(countText);
                if (count <= 0) {
                    ToastUtils.showToast(activity, "快去使用吧");
                }
                openActivities(isSelf);
            }
        } else if (StringUtils3.isEqual(TAG_TOPIC, tag)) {
            openTopics();
        }else if(StringUtils3.isEqual(TAG_ATTENTION,tag)){
            openFollowList(isSelf);
        } else if (StringUtils3.isEqual(TAG_READ_TIME, tag)) {
            // The read-time row does nothing when tapped on another user's profile.
            if (isSelf) {
                openReadTime();
            }
        } else if (StringUtils3.isEqual(TAG_MANAGE_GROUP, tag)) {
            String count = (String) item.get("count");
            String tabName =(String)item.get("name");
            openManagedGroups(count,tabName);
        }
    }

    /**
     * Opens the follow and follower list for this profile. It passes whether the profile is the
     * signed-in user, plus a UserInfo built from the profile.
     */
    private void openFollowList(boolean isSelf) {
        Intent intent =new Intent(activity, MyFollowToFollowMeActivity.class);
        intent.putExtra("isCurrentUser",isSelf);
        intent.putExtra("user",buildUserInfo());
        activity.startActivity(intent);
    }

    /**
     * Opens the read-time web page for the current session. The title extra is a single space, not
     * an empty string.
     */
    private void openReadTime() {
        Intent intent =new Intent(activity, WebAppViewerActivity.class);
        intent.putExtra("url", ApiUrls.getReadTimeUrl());
        intent.putExtra("useClientTool",1);
        intent.putExtra("title"," ");
        activity.startActivity(intent);
    }

    // Mutual only when both directions are 1; unknown only when both are still -1
    private int getAttentionState() {
        // Example: with attentionState 1 and reverseAttentionState 0, the result is STATE_ONE_WAY.
        // With -1 and 1, the result is also STATE_ONE_WAY, because only both being -1 counts as
        // unknown.
        int result = STATE_ONE_WAY;
        if (attentionState ==STATE_MUTUAL && reverseAttentionState ==STATE_MUTUAL){
            result =STATE_MUTUAL;
        }else if (attentionState==STATE_NONE&&reverseAttentionState ==STATE_NONE){
            result =STATE_NONE;
        }
        return result;
    }

    /**
     * Sends a shield change for this profile. The URL is built from the current user's id, the
     * given puid, the profile's puid and the isShield flag. The old shield loader is destroyed
     * first, because initLoader would otherwise reuse an existing loader with this ID and ignore
     * the new URL.
     */
    private void updateShieldState(String puid,int isShield) {
        loaderManager.destroyLoader(SHIELD_LOADER_ID);
        loadingView.setVisibility(View.VISIBLE);
        loadingText.setText("正在设置，请稍候");
        String url = ApiUrls.getShieldUrl(currentUser.getId(), puid,
                userProfile.getPuid(), isShield);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        loaderManager.initLoader(SHIELD_LOADER_ID, bundle,
                new ShieldLoaderCallbacks());
    }

    /**
     * Starts a background thread with this fragment and the new shield value. It is called after a
     * shield change succeeds.
     */
    private void updateFlowerCount(int isShield) {
        new BlacklistUpdateThread2(this,isShield).start();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Handles the shield request. It creates a MsgLoader only for SHIELD_LOADER_ID and returns
     * null for any other ID.
     */
    private class ShieldLoaderCallbacks implements LoaderManager.LoaderCallbacks<TMsg<String>> {

        @Override
        public Loader<TMsg<String>> onCreateLoader(int id, Bundle args) {
            if (id == SHIELD_LOADER_ID) {
                return new MsgLoader<String>(activity, args,
                        String.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TMsg<String>> loader, TMsg<String> data) {
            // Destroying the loader once a result arrives keeps that result from being delivered
            // again when the loader is re-attached, and frees the ID for the next
            // updateShieldState.
            loaderManager.destroyLoader(SHIELD_LOADER_ID);
            loadingView.setVisibility(View.GONE);
            if (data.getResult() == 1) {
                // On success the local flag is toggled (1 becomes 0, anything else becomes 1). The
                // new value is passed to updateFlowerCount, and a NoteSavedEvent is posted on the
                // default EventBus.
                int mode = userProfile.getIsShield() ==1 ? 0 : 1;
                userProfile.setIsShield(mode);
                updateFlowerCount(userProfile.getIsShield());
                EventBus.getDefault().post(new NoteSavedEvent());
            } else {
                // On failure the footer is rebound to the unchanged profile, and the server
                // message is toasted, or a generic one if the message is empty.
                footerView.bind(userProfile);
                String error = data.getErrorMsg();
                if (StringUtils3.isEmpty(error)) {
                    error = "设置失败了";
                }
                ToastUtils.showToast(activity,
                        error);
            }
        }

        @Override
        public void onLoaderReset(Loader<TMsg<String>> loader) {

        }
    }

    /**
     * Asks the server whether this profile has shared files. It uses the same destroy-then-init
     * pattern as the other loaders so that each call runs a new request with the current profile
     * ids.
     */
    private void checkShareExists() {
        loaderManager.destroyLoader(SHARE_LOADER_ID);

        String url = ApiUrls.getShareExistsUrl(userProfile.getUid(), userProfile.getPuid());
        Bundle bundle = new Bundle();
        bundle.putString("apiUrl", url);
        ((TextView) loadingView.findViewById(io.vov.vitamio.R.id.tvLoading)).setText("正在打开，请稍候…");
        loadingView.setVisibility(View.VISIBLE);
        loaderManager
                .initLoader(SHARE_LOADER_ID, bundle, new ShareLoaderCallbacks());

    }

    /**
     * Handles the share-exists response. It parses the loader's raw JSON text rather than a typed
     * data object.
     */
    private class ShareLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            return new DataLoader(activity, args);
        }

        @Override
        public void onLoadFinished(Loader loader, Result result) {
            onShareLoaded(loader, result);
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

        /**
         * Expects a body such as {"result":1,"data":{"isExists":1}}, which opens the other user's
         * collection. An isExists of any other value gives a "no shared files" toast. A result
         * other than 1 toasts errorMsg, or a generic message if that is empty. Empty text, bad
         * JSON, or a missing data object all end in a toast: the first through its own check, the
         * other two through the catch.
         */
        public void onShareLoaded(Loader loader, Result result) {
            loaderManager.destroyLoader(SHARE_LOADER_ID);
            loadingView.setVisibility(View.GONE);
            String json = result.getRawData();
            if (StringUtils3.isEmpty(json)) {
                ToastUtils.showToast(activity,
                        activity.getString(com.elnoren.email.R.string.exception_data_get_error));
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("result") == 1) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        int isExists = data.optInt("isExists");
                        if (isExists == 1) {
                            openCollection(false);
                        } else {
                            ToastUtils.showToast(activity,
                                    "该好友没有可分享的文件噢");
                        }
                    } else {
                        String error = jsonObject.optString("errorMsg");
                        if (StringUtils3.isEmpty(error)) {
                            error = activity.getString(com.elnoren.email.R.string.exception_data_get_error);
                        }
                        ToastUtils.showToast(activity,
                                error);
                    }
                } catch (Exception e) {
                    ToastUtils.showToast(activity,
                            CommonUtils2.getErrorMessage(activity, e));
                }
            }

        }
    }

    /**
     * Own collections open ResourceActivity with a back button. Another user's open the
     * subscription tab fragment in a container, keyed by uid, or by puid when uid is empty.
     */
    private void openCollection(boolean isSelf) {
        Intent intent = null;
        if (isSelf) {
            intent = new Intent(activity, ResourceActivity.class);
            Bundle data = new Bundle();
            data.putBoolean("isShowBackBtn", true);
            intent.putExtra("args", data);
        } else {
            intent = new Intent(activity, ContainerFragmentActivity.class);
            intent.putExtra("class", SubscriptionTabFragment.class.getName());
            Bundle data = new Bundle();
            data.putString("name", userProfile.getName());
            data.putString("commonTitle", "收藏");
            if (StringUtils3.isEmpty(userProfile.getUid())) {
                data.putString("puid", userProfile.getPuid());
            } else {
                data.putString("uid", userProfile.getUid());
            }
            intent.putExtra("data", data);
        }
        activity.startActivity(intent);
    }

    /**
     * Opens the groups this profile has joined. The count string is passed as an int, with empty
     * treated as 0. A non-numeric string would make parseInt throw.
     */
    private void openAddedGroups(String count,String title){
        Intent intent =new Intent(activity,FragmentContainerActivity.class);
        intent.putExtra("fragment", AddedGroupFragment.class.getName());
        Bundle data=new Bundle();
        data.putSerializable("userInfo",buildUserInfo());
        data.putInt("addedGroupCount",StringUtils3.isEmpty(count)?0:Integer.parseInt(count));
        data.putString("title",title);
        intent.putExtras(data);
        activity.startActivity(intent);
    }

    /**
     * Same as openAddedGroups, but for the groups the profile manages. The count goes under the
     * same addedGroupCount key.
     */
    private void openManagedGroups(String count,String title){
        Intent intent =new Intent(activity,FragmentContainerActivity.class);
        intent.putExtra("fragment", ManagedGroupListFragment.class.getName());
        Bundle data =new Bundle();
        data.putSerializable("userInfo",buildUserInfo());
        data.putInt("addedGroupCount",StringUtils3.isEmpty(count)?0:Integer.parseInt(count));
        data.putString("title",title);
        intent.putExtras(data);
        activity.startActivity(intent);
    }

    /**
     * Opens the dynamic list with tag "note". If the profile has no puid it returns without
     * starting anything, while fuid is included only when the user id is present.
     */
    private void openNotes() {
        Intent intent = new Intent(activity,
                ContainerFragmentActivity.class);
        intent.putExtra("class", DynamicListFragment.class.getName());
        Bundle data = new Bundle();
        UserInfo info = buildUserInfo();
        if (!StringUtils3.isEmpty(info.getId())) {
            data.putString("fuid", info.getId());
        }
        String puid = info.getPuid();
        if (TextUtils.isEmpty(puid)) {
            return;
        } else {
            data.putString("puid", puid);
        }
        data.putString("aboutUserName", info.getRealName());
        data.putString("tag", "note");
        intent.putExtra("data", data);
        activity.startActivity(intent);
    }

    /**
     * Opens the dynamic list with tag "topic". It follows the same rules as openNotes: it needs a
     * puid, and fuid is optional.
     */
    private void openTopics() {
        Intent intent = new Intent(activity,
                ContainerFragmentActivity.class);
        intent.putExtra("class", DynamicListFragment.class.getName());
        Bundle data = new Bundle();
        UserInfo info = buildUserInfo();
        if (!StringUtils3.isEmpty(info.getId())) {
            data.putString("fuid", info.getId());
        }
        String puid = info.getPuid();
        if (TextUtils.isEmpty(puid)) {
            return;
        } else {
            data.putString("puid", puid);
        }
        data.putString("aboutUserName", info.getRealName());
        data.putString("tag", "topic");
        intent.putExtra("data", data);
        activity.startActivity(intent);
    }

    /**
     * Opens the combined note and topic list with the row's title and the profile's gender. The
     * display name comes from contactManager.resolvePuid, given the puid and the profile's real
     * name.
     */
    private void openNoteTopics(String title) {
        Intent intent = new Intent(activity,
                ContainerFragmentActivity.class);
        intent.putExtra("class", DynamicListFragment.class.getName());
        Bundle data = new Bundle();
        UserInfo info = buildUserInfo();
        if (!StringUtils3.isEmpty(info.getId())) {
            data.putString("fuid", info.getId());
        }
        String puid = info.getPuid();
        if (TextUtils.isEmpty(puid)) {
            return;
        } else {
            data.putString("puid", puid);
        }
        data.putInt("gender", info.getSex());
        data.putString("aboutUserName", contactManager.resolvePuid(puid, info.getRealName()));
        data.putString("tag", "note_topic");
        data.putString("title",title);
        intent.putExtra("data", data);
        activity.startActivity(intent);
    }

    /**
     * Opens the subject list for this profile. For another user it adds a pronoun title by sex (0
     * gives 她, 1 gives 他, anything else gives ta) and the subject count. For self the title is
     * empty and no count is sent.
     */
    private void openSubjects(String count) {
        Intent intent =new Intent(activity, SwipeBackFragmentContainerActivity.class);
        intent.putExtra("fragment", SubjectListFragment.class.getName());
        Bundle data = new Bundle();
        data.putString("userPuid", userProfile.getPuid());
        data.putString("hisUid", userProfile.getUid());
        boolean isSelf = isSelfProfile(userProfile);
        String tabName ="";
        if (!isSelf) {
            tabName = (userProfile.getSex() == 0 ? "她" : (userProfile
                    .getSex() == 1 ? "他" : "ta"));
            data.putInt("subjectCount", StringUtils3.isEmpty(count)?0:Integer.parseInt(count));
        }
        data.putString("titleNamed", tabName);
        intent.putExtras(data);
        activity.startActivity(intent);
    }

    /**
     * Copies the profile's fields into a new UserInfo for screens and lookups that take that type.
     * It returns null when no profile has been read yet.
     */
    private UserInfo buildUserInfo() {
        if (userProfile == null) {
            return null;
        }
        UserInfo info = new UserInfo();
        info.setId(userProfile.getUid());
        info.setRealName(userProfile.getName());
        info.setSex(userProfile.getSex());
        info.setAvatarUrl(userProfile.getPic());
        info.setUnitId(userProfile.getFid());
        info.setDepartment(userProfile.getDept());
        info.setRights(userProfile.getRights());
        info.setEmail(userProfile.getEmail());
        info.setPhone(userProfile.getPhone());
        info.setPuid(userProfile.getPuid());
        return info;
    }

    /**
     * Requests flower counts for the pair of current user and profile. FlowerCallback receives the
     * result.
     */
    private void loadUserFlower() {
        // Guests and a missing user skip the request, and the loading view is shown only for it.
        if (currentUser != null && !SessionManager.getInstance(activity).isGuest()) {
            loadingView.setVisibility(View.VISIBLE);
            flowerManager
                    .loadUserFlowers(activity, loaderManager, currentUser.getId(),
                            userProfile.getUid(), userProfile.getPuid(),
                            new FlowerCallback(this));
        }
    }

    /**
     * Writes each row's count as a String and then refreshes the row adapter. A negative or
     * unmatched count becomes "0". Ignores null data.
     */
    void applyFlowerData(UserFlowerData flowerData) {
        if (flowerData == null) {
            return;
        }
        for (HashMap<String, Object> item : tabItems) {
            String tag = (String) item.get("tag");
            int iCount = -1;
            if (StringUtils3.isEqual(TAG_SUBJECT, tag)) {
                iCount = flowerData.getMySpecialCount();
            } else if (StringUtils3.isEqual(TAG_NOTE, tag)) {
                iCount = flowerData.getNoteCount();
            }else if (StringUtils3.isEqual(TAG_ADDED_GROUP, tag)) {
                iCount = flowerData.getCircleCount();
            }  else if (StringUtils3.isEqual(TAG_SUBSCRIBE, tag)) {
                iCount = flowerData.getSubCount();
            } else if (StringUtils3.isEqual(TAG_ACTION, tag)) {
                iCount = flowerData.getPv();
            }else if(StringUtils3.isEqual(TAG_ATTENTION,tag)){
                iCount =flowerData.getFolowCount();
            } else if (StringUtils3.isEqual(TAG_READ_TIME, tag)) {
                // Read duration is split by 60 into a quotient and a remainder. Example: 125 gives
                // "2" plus the hour label, a space, then "5" plus the minute label. 45 gives "45"
                // plus the minute label. 60 gives "1" plus the hour label and a trailing space. 0
                // or less gives "0".
                int dayTime= flowerData.getReadDuration()/60;
                int minTime=flowerData.getReadDuration()%60;
                String readTime="";
                if(flowerData.getReadDuration()<=0){
                    readTime="0";
                }else{
                    if(dayTime<1){
                        readTime= minTime+activity.getString(R.string.persioninfo_userflower_min);
                    }else{
                        String minReadTime =minTime>0?minTime+activity.getString(R.string.persioninfo_userflower_min): "";
                        readTime= dayTime + activity.getString(R.string.persioninfo_userflower_hour) + " "+minReadTime;
                    }
                }
                item.put("count",readTime);
                // Skips the shared count handling below, because the read-time text has already
                // been stored.
                continue;
            } else if (StringUtils3.isEqual(TAG_TOPIC, tag)) {
                iCount = flowerData.getTopicCount();
            }
            if (iCount < 0) {
                item.put("count", "0");
            } else {
                item.put("count", iCount + "");
            }
        }
        tabAdapter.notifyDataSetChanged();
    }

    /**
     * Treats the profile as the signed-in user's own when either the user id or the puid matches
     * the current user's.
     */
    private boolean isSelfProfile(UserProfile profile) {
        boolean isSelf = StringUtils3.isEqual(currentUser.getId(), profile.getUid())
                || StringUtils3.isEqual(currentUser.getPuid(), profile.getPuid());
        return isSelf;
    }

    /**
     * Handles the privacy request started by loadPrivacy. Each loader it creates also gets a
     * PrivacyLoadListener completion listener.
     */
    class ActionLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

        final HisActivesFragment owner = HisActivesFragment.this;

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(activity, args);
            loader.setOnCompleteListener(new PrivacyLoadListener(this));
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Result result) {
            onActionLoaded(loader, result);
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

        /**
         * Status 1 means the data is a list of PersonalPrivacy entries, which applyPrivacy checks.
         * Any other status toasts the message, or a default one if the message is empty.
         */
        public void onActionLoaded(Loader loader, Result result) {
            loaderManager.destroyLoader(ACTION_LOADER_ID);
            loadingView.setVisibility(View.GONE);

            if (result.getStatus() == 1) {
                List<PersonalPrivacy> list = (List<PersonalPrivacy>) result.getData();
                applyPrivacy(list);
            }else{
                String definedError = result.getMessage();
                if (StringUtils3.isEmpty(definedError)){
                    definedError = "访问失败了，稍候再试吧";
                }
                ToastUtils.showToast(activity,definedError);
            }
        }
    }

    /**
     * Requests privacy setting "32" for this profile. This is the same code that applyPrivacy
     * looks for in the response.
     */
    private void loadPrivacy() {
        loaderManager.destroyLoader(ACTION_LOADER_ID);

        String url = ApiUrls.getPrivacyUrl(userProfile.getUid(), userProfile.getPuid(),
                "32");
        Bundle bundle = new Bundle();
        bundle.putString("apiUrl", url);
        ((TextView) loadingView.findViewById(io.vov.vitamio.R.id.tvLoading)).setText("正在打开，请稍候…");
        loadingView.setVisibility(View.VISIBLE);
        loaderManager
                .initLoader(ACTION_LOADER_ID, bundle, new ActionLoaderCallbacks());

    }

    /**
     * Only entries with code 32 are acted on. Status 1 opens the activity list, and any other
     * status toasts that it is not open. If no code-32 entry is present, nothing happens. Each
     * matching entry acts once.
     */
    private void applyPrivacy(List<PersonalPrivacy> list) {
        for (PersonalPrivacy privacy : list) {
            if (privacy.getCode() == 32L) {
                if (privacy.getStatus() == 1) {
                    openActivities(isSelfProfile(userProfile));
                } else {
                    ToastUtils.showToast(activity, "对方暂未开放哦");
                }

            }
        }
    }

    /**
     * Picks the activity title by self or sex, in the same way as the row titles. It then opens
     * the action fragment keyed by uid, or by puid when uid is empty.
     */
    private void openActivities(boolean isSelf) {
        String tabName = null;
        if (isSelf) {
            tabName = getString(R.string.something_xuexitong_myAction);
        } else {
            tabName = (userProfile.getSex() == 0 ? getString(R.string.something_xuexitong_herAction)
                    : (userProfile.getSex() == 1)?getString(R.string.something_xuexitong_hisAction): getString(R.string.something_xuexitong_taAction));
        }
        Intent intent = new Intent(activity,
                FragmentContainerActivity.class);
        intent.putExtra("fragment",
                AttentionSelfActionFragment.class.getName());
        Bundle b = new Bundle();
        b.putBoolean("isShowTitle", true);
        if (!StringUtils3.isEmpty(userProfile.getUid())) {
            b.putString("uid", userProfile.getUid());
        } else {
            b.putString("puid", userProfile.getPuid());
        }
        b.putString("title", tabName);
        intent.putExtras(b);
        activity.startActivity(intent);
    }

    /**
     * Starts a follow-status lookup for this profile through FollowStatusLoader.
     * FollowStatusHandler gets the outcome.
     */
    private void loadFollowStatus() {
        if (!profileLoading) {
            profileLoading = true;
            UserInfo info = buildUserInfo();
            FollowStatusLoader loader = new FollowStatusLoader();
            loader.loadFollowStatus(info, new FollowStatusHandler(this));
        }
    }

    /**
     * Opens the report screen for a source. The current user's uid and puid go in as the reporter,
     * together with the type and the source id.
     */
    private void openGroupReport(String type, int sourceId) {
        Intent intent = new Intent(activity, GroupReportActivity.class);
        Bundle args = new Bundle();
        args.putString("uid", currentUser.getId());
        args.putString("puid", currentUser.getPuid());
        args.putString("type", type);
        args.putInt("sourceId", sourceId);
        intent.putExtra("args", args);
        activity.startActivity(intent);
    }
    /**
     * Binds each row map to a name and a count with an optional right arrow. A tap on a row goes
     * to a click listener given this adapter and the row map.
     */
    class ItemAdapter extends RecyclerView.Adapter{
        final HisActivesFragment owner = HisActivesFragment.this;
        private ArrayList<HashMap<String, Object>> tabItems;

        public ItemAdapter(ArrayList<HashMap<String, Object>> items) {
            tabItems = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view =LayoutInflater.from(activity).inflate(R.layout.item_his_actives_view,null);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder itemViewHolder =(ItemViewHolder)holder;
            HashMap<String, Object> item =tabItems.get(position);
            if (item !=null){
                itemViewHolder.nameText.setText((String)item.get("name"));
                // The count text is not written for the added-group and managed-group rows, so
                // those rows show no number from the map.
                if (!(StringUtils3.isEqual((String) item.get("tag"), TAG_ADDED_GROUP) || StringUtils3.isEqual((String) item.get("tag"), TAG_MANAGE_GROUP))){
                    itemViewHolder.countText.setText((String) item.get("count"));
                }
                // isShowArrow is unboxed directly, so every row map must hold a Boolean under this
                // key, as initTabItems sets.
                if ((Boolean) item.get("isShowArrow")) {
                    itemViewHolder.countText.setCompoundDrawablesWithIntrinsicBounds(
                            0, 0, com.elnoren.reserveseat.R.drawable.ic_group_info_right_arrow, 0);
                } else {
                    itemViewHolder.countText.setCompoundDrawablesWithIntrinsicBounds(
                            0, 0, 0, 0);
                }
                itemViewHolder.itemView.setOnClickListener(new PersonMapClickListener(this,item));
            }
        }

        @Override
        public int getItemCount() {
            return tabItems.size();
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView nameText;
            TextView countText;
            View itemView;
            public ItemViewHolder(View itemView) {
                super(itemView);
                this.itemView =itemView;
                nameText =(TextView)itemView.findViewById(R.id.tvLabelName);
                countText =(TextView)itemView.findViewById(R.id.tvRightNum);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * After the base back handling, the profile goes back as the activity result inside an "args"
     * bundle. That includes any shield flag toggled while this screen was open.
     */
    @Override
    public void onBackPressed2() {
        super.onBackPressed2();
        Intent intent =new Intent();
        Bundle args =new Bundle();
        args.putSerializable("userProfile",userProfile);
        intent.putExtra("args",args);
        activity.setResult(Activity.RESULT_OK,intent);
    }
}
