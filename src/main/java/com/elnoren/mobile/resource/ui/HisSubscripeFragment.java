/*
 * Shows another user's subscribed resources in a list with a search header, a praise and forward
 * bar, and an optional reward footer. On first view creation it starts a praise-info loader,
 * builds the views and adapter, then asks the shared ResourceManager to load resources for uid or
 * puid. Flower data for those resources is requested separately and appended by
 * FlowerDataCallback. Praise requests use two loader ids: each loader is destroyed before reuse,
 * its raw JSON is parsed in onCompleteInBackground, and dispatchResult then updates the
 * praiseCount and praised fields and the bar. Tapping an item either pushes a FolderShelfFragment
 * or fetches the resource and opens it.
 */
package com.elnoren.mobile.resource.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;
import com.elnoren.core.NavigableFragment;
import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.redpaper.RedPaperParam;
import com.elnoren.mobile.redpaper.ViewReward;
import com.elnoren.mobile.resource.AttStudyRoom;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceCollectionHelper;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.resource.ResourceOpener;
import com.elnoren.mobile.resource.TalentData;
import com.elnoren.mobile.resource.flower.PetalRatioManager;
import com.elnoren.mobile.resource.flower.SubFlowerData;
import com.elnoren.mobile.resource.flower.SubFlowerPresenter;
import com.elnoren.mobile.search.widget.SearchBar;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.ProxyConfig;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtil;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HisSubscripeFragment extends NavigableFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, DataLoader.OnCompleteListener {

    private static final int DEFAULT_REQUEST_CODE = 16188;
    /**
     * Request code for SearchHisSubscripeActivity; onActivityResult acts only on this code.
     */
    private static final int SEARCH_REQUEST_CODE = 65376;

    public static final String REFRESH_TALENT_ACTION = "com.elnoren.mobile.resource.ui.refresh.talent";
    /**
     * Loader ids that route results in both dispatchResult and onCompleteInBackground, so the two
     * values must stay distinct.
     */
    private static final int LOAD_INFO_LOADER_ID = 32818;
    private static final int PRAISE_LOADER_ID = 32819;

    /**
     * Host activity saved in onAttach; it is used as the context for views, loaders, toasts and
     * the presenters.
     */
    Activity activity;
    private SwipeListView listView;
    SubscriptionAdapter adapter;
    TextView titleView;
    View progressBar;
    private Button myButton;
    Button subscribeAllButton;
    /**
     * Every resource loaded for this user. The filters, the picker and the folder screen read from
     * it, while the adapter shows adapterResources.
     */
    List<Resource> totalResources;
    /**
     * Backing list given to SubscriptionAdapter; changes to it appear only after
     * notifyDataSetChanged.
     */
    List<Resource> adapterResources;
    ResourceOpener resourceManager;
    /**
     * Flower entries for the loaded resources. FlowerDataCallback appends to it, so it must exist
     * before any flower request.
     */
    ArrayList<SubFlowerData> flowerDataList;
    private SubFlowerPresenter flowerManager;
    /**
     * Taken from the arguments. The code uses puid when it is set and uid otherwise to choose the
     * praise target.
     */
    String uid;
    private String puid;
    private String name;
    private TalentData talentData;
    /*
    *搜索
    */
    private SearchBar searchBar;
    /**
     * Shared ResourceManager singleton, cleared in onDestroyView.
     */
    ResourceManager dataManager;
    private View praiseLayout;                                    /*点赞布局*/
    private Button praiseButton;                                    /*点赞按钮*/
    private TextView praiseCountView;                                    /*点赞次数textView*/
    private Button forwardButton;                                    /*分享按钮*/
    /**
     * Set from the info reply in parseInfoJson and then changed by each successful praise toggle.
     */
    private int praiseCount = 0;                                          /*点赞*/
    private boolean praised = false;
    RedPaperParam redPaperParam;
    ViewReward viewReward;                                       //打赏

    /**
     * Builds the flower presenter here, so it already exists when initAdapter hands it to the
     * adapter.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        flowerManager = new SubFlowerPresenter(this.activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When getView() already returns a view, setup and loading are skipped and only the
        // arguments are re-read; getArguments() must not be null.
        View view = getView();
        uid = getArguments().getString("uid");
        puid = getArguments().getString("puid");
        name = getArguments().getString("name");
        talentData = getArguments().getParcelable("talentData");
        if (view == null) {
            view = inflater.inflate(R.layout.subsription_data_other, container, false);
            // initViews must run before initAdapter because the header and footer are added before
            // setAdapter, which older ListView versions require. loadSubscriptionData comes last
            // because dataManager is assigned in initAdapter.
            initPraiseInfoLoader();
            initViews(inflater, view);
            initAdapter();
            loadSubscriptionData();
        }
        // Detaches a reused view from its old parent, because adding a view that still has a
        // parent throws.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void loadSubscriptionData() {
        // Loads only when uid or puid is non-empty; with both empty the list stays blank.
        if (!StringUtil.isEmpty(uid) || !StringUtil.isEmpty(puid)) {
            dataManager.loadResources(uid, puid, activity);
        }
    }

    /**
     * Skips null or empty input. Replies arrive through FlowerDataCallback, which appends, so
     * repeated calls add to existing entries instead of replacing them.
     */
    void requestFlowerData(List<Resource> resources) {
        if (resources == null || resources.isEmpty())
            return;
        if (flowerDataList == null) {
            flowerDataList = new ArrayList<>();
        }
        flowerManager.loadSubFlowers(resources,
                new FlowerDataCallback(this));
    }

    private void initPraiseInfoLoader() {
        // Type 2 with puid when puid is set, otherwise type 1 with uid.
        int type = StringUtil.isEmpty(puid) ? 1 : 2;
        // Destroyed first so that initLoader creates a new loader with this bundle. initLoader
        // would otherwise reuse a live loader with the same id and ignore the new arguments.
        getLoaderManager().destroyLoader(LOAD_INFO_LOADER_ID);
        Bundle bundle = new Bundle();
        bundle.putString("apiUrl", type == 2 ?
                ApiUrls.getPraiseInfoUrl(puid, 2) : ApiUrls.getPraiseInfoUrl(uid, 1));
        getLoaderManager().initLoader(LOAD_INFO_LOADER_ID, bundle, new DataLoaderCallback());
    }

    private void initViews(LayoutInflater inflater, View view) {
        initRedPaper();
        listView = (SwipeListView) view.findViewById(R.id.listView);
        // The reward footer is added, hidden, only when rewards are enabled; initRedPaper must
        // already have created viewReward.
        if (ProxyConfig.rewardEnabled) { //打赏
            viewReward.hide();
            listView.addFooterView(viewReward);
        }
        listView.setFooterDividersEnabled(false);

        titleView = (TextView) view.findViewById(R.id.tvAppTitle);
        if (!StringUtil.isEmpty(name)) {
            String end = getString(R.string.common_show_title);
            String fullName = name + getActivity().getString(R.string.bookCollections_some) + end;
            String uid = getArguments().getString("uid");
            String pid = getArguments().getString("puid");
            SpannableString spannableString = new SpannableString(fullName);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF0066CC"));
            // Colours only the name prefix: for the name "Ann" the span covers characters 0 to 3
            // of the full title.
            spannableString.setSpan(span, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setSingleLine(false);
            titleView.setText(spannableString);
            // Once layout is done, TitleLayoutListener limits the title to two ellipsized lines if
            // it wrapped.
            titleView.getViewTreeObserver().addOnGlobalLayoutListener(new TitleLayoutListener(this, spannableString));
            // Tapping the title opens the profile for the argument uid and puid.
            titleView.setOnClickListener(new ProfileClickListener(this, uid, pid));
        } else {
            titleView.setText(getString(R.string.bookCollections_hisCollection) + getString(R.string.common_show_title));
        }

        progressBar = view.findViewById(io.vov.vitamio.R.id.pbWait);
        myButton = (Button) view.findViewById(R.id.btnMy);
        Drawable leftDrawable = getResources().getDrawable(com.gartetor.core.R.drawable.navigation_img_back);
        myButton.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
        myButton.setOnClickListener(this);

        praiseLayout = view.findViewById(R.id.rl_praise);
        praiseButton = (Button) view.findViewById(R.id.btnPraise);
        praiseButton.setOnClickListener(this);
        praiseCountView = (TextView) view.findViewById(R.id.tv_praise_count);
        forwardButton = (Button) view.findViewById(R.id.btnForward);
        forwardButton.setOnClickListener(this);

        subscribeAllButton = (Button) view.findViewById(R.id.btnSubscriAll);
        subscribeAllButton.setOnClickListener(this);
        if (isCurrentUser()) {
            subscribeAllButton.setVisibility(View.GONE);
        } else {
            subscribeAllButton.setVisibility(View.GONE);
        }

        // 设置搜索
        searchBar = new SearchBar(activity);
        // The search bar is a list header; its taps reach onClick, which opens the search screen.
        searchBar.setSearchText(R.string.elnoren_finding);
        searchBar.setOnClickListener(this);
        listView.addHeaderView(searchBar);

        // Swipe and long-click modes are off, so rows respond only to plain taps through
        // onItemClick.
        listView.setSwipeEnabled(false);
        listView.setSwipeMode(SwipeListView.SWIPE_MODE_NONE);
        listView.setOpenLongClickMod(false);
        listView.setOnItemClickListener(this);
    }

    /**
     * Fills the reward parameters with this user's name and uid, binds the reward view to uid and
     * puid, and routes reward taps to RewardOpenListener.
     */
    private void initRedPaper() {
        redPaperParam = new RedPaperParam();
        redPaperParam.setAppid("1");
        redPaperParam.setName(name);
        redPaperParam.setDiscription(getString(R.string.subscrip_reward));
        redPaperParam.setStype("6");
        redPaperParam.setSid(uid);
        viewReward = new ViewReward(activity);
        viewReward.bind(uid, puid, 10, redPaperParam);
        viewReward.setOnRewardListener(new RewardOpenListener(this));
    }

    /**
     * True when the argument uid equals the session user's id or the argument puid equals the id
     * stored in UserPrefs; false when there are no arguments. The session must have a current
     * user.
     */
    private boolean isCurrentUser() {
        boolean isC = false;
        if (getArguments() != null) {
            String uid = getArguments().getString("uid");
            String pid = getArguments().getString("puid");
            if (StringUtil.isEqual(uid, SessionManager.getInstance(activity).getCurrentUser().getId()) ||
                    StringUtil.isEqual(pid, UserPrefs.getCurrentUserId(activity))) {
                isC = true;
            }
        }
        return isC;
    }

    /**
     * Built with this fragment when the fragment is constructed, then set as the adapter's
     * operation listener.
     */
    private SubscriptionAdapter.OperationListener talentRefreshListener = new ResourceActionListener(this);

    /**
     * The opener gets fragmentListener as its callback, and the adapter gets the presenter from
     * onAttach. Results from the shared ResourceManager come back through ResourceLoadCallback3.
     */
    private void initAdapter() {
        totalResources = new ArrayList<>();
        adapterResources = new ArrayList<>();
        flowerDataList = new ArrayList<>();
        resourceManager = new ResourceOpener(activity);
        resourceManager.setAppCallback(fragmentListener);
        adapter = new SubscriptionAdapter(activity, adapterResources);
        adapter.setShowCount(true);
        adapter.setShareSwitch(new OwnerChecker(this));
        adapter.setCountProvider(new FolderCountProvider(this));
        adapter.setSelectMode(true);
        adapter.setOperationListener(talentRefreshListener);
        adapter.setFlowerListener(flowerManager);
        listView.setAdapter(adapter);
        dataManager = ResourceManager.getInstance();
        dataManager.setResultCallback(new ResourceLoadCallback3(this));
    }

    final UserInfo getUserInfo() {
        return SessionManager.getInstance(activity).getCurrentUser();
    }

    /**
     * Returns the resources in totalResources whose cfid matches any given value, in list order.
     * For example, (3, 5) keeps items with cfid 3 or 5, the repeated (3, 3) still adds each item
     * once, and no arguments give an empty list.
     */
    ArrayList<Resource> filterByCfid(long... cfid) {
        ArrayList<Resource> resources = new ArrayList<>();
        for (Resource resource : totalResources) {
            boolean flag = false;
            for (int i = 0; i < cfid.length; i++) {
                if(resource.getCfid() == cfid[i])
                    flag = true;
            }
            if(flag)
                resources.add(resource);
        }
        return resources;
    }

    @Override
    public void onClick(View v) {
        // isFastClick debounces, so a tap that follows another too quickly is dropped.
        if (!CommonUtils.isFastClick()) {
            if (v.equals(myButton)) {
                getActivity().onBackPressed();
            } else if (v == searchBar) {
                openSearch();
            } else if (v == subscribeAllButton) {
                chooseResources();
            } else if (v == praiseButton) {
                togglePraise();
            } else if (v == forwardButton) {
                forwardToStudyRoom();
            }
        }
    }

    private void forwardToStudyRoom() {
        SourceData sourceData = new SourceData();
        sourceData.setSourceType(22);
        if (getArguments() != null) {
            String uid = getArguments().getString("uid");
            String pid = getArguments().getString("puid");
            AttStudyRoom attStudyRoom = new AttStudyRoom();
            attStudyRoom.setUid(uid);
            attStudyRoom.setpUid(pid);
            attStudyRoom.setUserName(name);
            sourceData.setAttStudyRoom(attStudyRoom);
            ForwardAttachments.launchForward(activity, sourceData);
        }

    }

    /**
     * Disables the button until handlePraiseResult enables it again, so only one praise request
     * runs at a time. The cancel URL is used when praised is true, and the target follows the same
     * type rule as initPraiseInfoLoader.
     */
    private void togglePraise() {
        if (getArguments() != null) {
            String uid = getArguments().getString("uid");
            String puid = getArguments().getString("puid");
            int type = StringUtil.isEmpty(puid) ? 1 : 2;
            praiseButton.setEnabled(false);
            // Destroyed first so the new bundle's URL is used rather than an older loader's.
            getLoaderManager().destroyLoader(PRAISE_LOADER_ID);
            Bundle bundle = new Bundle();
            if (praised) {
                bundle.putString("apiUrl", type == 2 ?
                        ApiUrls.getCancelPraiseUrl(puid, 2) : ApiUrls.getCancelPraiseUrl(uid, 1));
            } else {
                bundle.putString("apiUrl", type == 2 ?
                        ApiUrls.getPraiseUrl(puid, 2) : ApiUrls.getPraiseUrl(uid, 1));
            }
            getLoaderManager().initLoader(PRAISE_LOADER_ID, bundle, new DataLoaderCallback());
        }
    }


    /**
     * Lets the user pick from totalResources through ResourceCollectionHelper, which reports
     * through SyncStatusListener. Nothing happens unless the host is a FragmentActivity.
     */
    private void chooseResources() {
        if (activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            ResourceCollectionHelper collectionHelper = new ResourceCollectionHelper();
            collectionHelper.pickResources(getActivity(), totalResources, new SyncStatusListener(this));
        }
    }

    /**
     * Passes uid and puid in an "args" bundle. The result comes back under SEARCH_REQUEST_CODE.
     */
    private void openSearch() {
        if (getArguments() != null) {
            String uid = getArguments().getString("uid");
            String pid = getArguments().getString("puid");
            android.content.Intent intent = new Intent(activity, SearchHisSubscripeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("uid", uid);
            bundle.putString("puid", pid);
            intent.putExtra("args", bundle);
            intent.putExtra("isShowSearchButton", false);
            activity.startActivityForResult(intent, SEARCH_REQUEST_CODE);
        }
    }


    /**
     * getItemAtPosition also counts the search header and the reward footer. Those are not
     * Resource objects, so they are ignored.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Object item = adapterView.getItemAtPosition(position);
        if (item instanceof Resource) {
            Resource res = (Resource) item;
            // Items with this cataid open as a folder in a new FolderShelfFragment; any other item
            // is fetched and then opened.
            if (StringUtil.isEqual(res.getCataid(), "100000017")) {
                // Pushing the shelf fragment needs fragmentListener; without it the tap does
                // nothing.
                if (fragmentListener != null) {
                    FolderShelfFragment shelfFragment = new FolderShelfFragment();
                    Bundle args = new Bundle();
                    args.putParcelable("folder", ResourceConverter.toCustomFolder(res));
                    // The shelf gets a copy of totalResources (empty when it is null) and the
                    // flower list, with operations disabled.
                    ArrayList<Resource> resources = new ArrayList<>();
                    if (totalResources != null)
                        resources.addAll(totalResources);
                    args.putParcelableArrayList("totalResource", resources);
                    if (flowerDataList == null) {
                        flowerDataList = new ArrayList<>();
                    }
                    args.putParcelableArrayList("totalFlowerData", flowerDataList);
                    args.putBoolean("isCanOperate", false);
                    args.putBoolean("isHisSubscripe", true);
                    args.putBoolean("isCurUser", isCurrentUser()); //是否是本人
                    shelfFragment.setArguments(args);
                    fragmentListener.onFragmentAdded(shelfFragment);
                }
            } else {
                // DepDataController loads the resource's data URL; ResourceOpenCallback shows
                // progress meanwhile and opens the resource on success.
                DepDataController loader = new DepDataController(activity, getLoaderManager(),
                        ApiUrls.getResourceDataUrl(res.getKey(), res.getCataid()));
                loader.setListener(new ResourceOpenCallback(this, res));
                loader.loadData();
            }
        }
    }

    /**
     * Returns the flower entries whose key equals a resource key, ordered by filterResource, or
     * null when flowerDataList is null. Every pair is compared, so a resource that matches two
     * entries adds both. Resource keys are compared with equals and must be non-null.
     */
    private ArrayList<SubFlowerData> filterFlowerData(List<Resource> filterResource) {
        if (flowerDataList == null)
            return null;
        ArrayList<SubFlowerData> data = new ArrayList<>();
        for (int i = 0; i < filterResource.size(); i++) {
            for (int j = 0; j < flowerDataList.size(); j++) {
                if (filterResource.get(i).getKey().equals(flowerDataList.get(j).getKey())) {
                    data.add(flowerDataList.get(j));
                }
            }
        }
        return data;
    }

    /**
     * Refreshes the list only when the search screen returned OK with dataChange set to true in
     * its args bundle.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SEARCH_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getBundleExtra("args");
            if (bundle != null) {
                boolean dataChange = bundle.getBoolean("dataChange");
                if (dataChange) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Both managers are obtained via getInstance and are shared, so they are cleared when this
     * view is destroyed.
     */
    public void onDestroyView() {
        super.onDestroyView();
        if (dataManager != null) {
            dataManager.clear();
        }
        PetalRatioManager.getInstance().clearSubStandards();
    }

    /**
     * Creates a DataLoader for the bundle's apiUrl and makes this fragment its completion
     * listener. onCompleteInBackground then fills in the Result's status and message, which the
     * handlers read.
     */
    private class DataLoaderCallback implements LoaderManager.LoaderCallbacks {

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handleLoadResult(loader, (Result) data);
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            DataLoader dataLoader = new DataLoader(activity, args);
            dataLoader.setOnCompleteListener(HisSubscripeFragment.this);
            return dataLoader;
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        public void handleLoadResult(Loader<Result> loader, Result data) {
            // Destroys the finished loader so the next initLoader with this id builds a fresh
            // request, then routes the result by id.
            getLoaderManager().destroyLoader(loader.getId());
            dispatchResult(loader.getId(), data);
        }
    }

    /**
     * Results for any other id are ignored.
     */
    private void dispatchResult(int loaderId, Result result) {
        switch (loaderId) {
            case PRAISE_LOADER_ID:
                handlePraiseResult(result);
                break;
            case LOAD_INFO_LOADER_ID:
                handleInfoResult(result);
                break;
            default:
                break;
        }
    }

    /**
     * Re-enables the button and shows the bar. On status 1 the praised flag flips and the count
     * moves by one: a count of 42 that was not praised becomes 43 and shows "43", while a praised
     * count of 1 drops to 0 and the count is hidden. The message is shown in both cases.
     */
    private void handlePraiseResult(Result result) {
        praiseButton.setEnabled(true);
        String msg = result.getMessage();
        praiseLayout.setVisibility(View.VISIBLE);
        if (result.getStatus() == 1) {
            if (praised) {
                praiseCount--;
                praiseButton.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().
                        getDrawable(R.drawable.group_unpraise), null, null, null);
                praiseCountView.setVisibility(View.VISIBLE);
                if (praiseCount <= 0) {
                    praiseCountView.setVisibility(View.GONE);
                } else if (praiseCount > 9999) {
                    praiseCountView.setText("9999+");
                } else {
                    praiseCountView.setText(praiseCount + "");
                }
                praised = false;

                // Keeps the talentData from the arguments in step with the new praise state.
                if (this.talentData != null) {
                    this.talentData.setPraised(0);
                    this.talentData.setPraiseCnt(praiseCount);
                }
            } else {
                praiseCount++;
                if (praiseCount > 0) {
                    praiseCountView.setVisibility(View.VISIBLE);
                    praiseButton.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().
                            getDrawable(R.drawable.group_praised), null, null, null);
                }
                if (praiseCount < 9999) {
                    praiseCountView.setText(praiseCount + "");
                } else {
                    praiseCountView.setText("9999+");
                }
                praised = true;

                if (this.talentData != null) {
                    this.talentData.setPraised(1);
                    this.talentData.setPraiseCnt(praiseCount);
                }

            }

            ToastUtils.showText(activity, msg);

        } else {
            ToastUtils.showText(activity, msg);
        }
    }

    /**
     * Relies on parseInfoJson having set the status, praiseCount and praised. On success it shows
     * the praise bar and the forward button, picks the icon from praised, hides the count at zero
     * or below, and caps it as "9999+" above 9999. Otherwise it shows the error message.
     */
    private void handleInfoResult(Result result) {
        if (result.getStatus() == 1) {
            praiseLayout.setVisibility(View.VISIBLE);
            forwardButton.setVisibility(View.VISIBLE);
            if (praiseCount > 0) {
                praiseCountView.setVisibility(View.VISIBLE);
                if (praised) {
                    praiseButton.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().
                            getDrawable(R.drawable.group_praised), null, null, null);
                    if (praiseCount <= 9999) {
                        praiseCountView.setText(praiseCount + "");
                    } else {
                        praiseCountView.setText("9999+");
                    }
                } else {
                    praiseButton.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().
                            getDrawable(R.drawable.group_unpraise), null, null, null);
                    if (praiseCount <= 9999) {
                        praiseCountView.setText(praiseCount + "");
                    } else {
                        praiseCountView.setText("9999+");
                    }
                }
            } else {
                praiseCountView.setVisibility(View.GONE);
                praiseButton.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().
                        getDrawable(R.drawable.group_unpraise), null, null, null);
            }
        } else {
            ToastUtils.showText(activity, result.getMessage());
        }
    }


    /**
     * Empty replies are skipped and the Result keeps the status the loader gave it. Praise replies
     * are parsed by DataParser; info replies are parsed here.
     */
    @Override
    public void onCompleteInBackground(int id, Result result) {
        String raw = result.getRawData();
        if (!StringUtil.isEmpty(raw)) {
            switch (id) {
                case PRAISE_LOADER_ID:
                    parseResultStatus(id, result);
                    break;
                case LOAD_INFO_LOADER_ID:
                    parseInfoJson(result);
                    break;
                default:
                    break;
            }
        }
    }

    private void parseResultStatus(int id, Result result) {
        DataParser.parseResultStatus(activity, result);
    }

    /**
     * When result is 1, reads msg.count and msg.praised into the fragment fields and sets status
     * 1, so msg must be an object. Otherwise it stores errorMsg as the message with status 0. A
     * missing count reads as 0, and malformed JSON leaves the status untouched.
     */
    private void parseInfoJson(Result result) {
        String raw = result.getRawData();
        JSONObject json;

        try {
            json = new JSONObject(raw);
            int resultCode = json.optInt("result");
            if (resultCode == 1) {
                JSONObject json1 = json.optJSONObject("msg");
                praiseCount = json1.optInt("count");
                praised = json1.optBoolean("praised");
                result.setStatus(1);
            } else {
                result.setMessage(json.optString("errorMsg"));
                result.setStatus(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the reward info every time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (viewReward != null) {//打赏
            viewReward.requestRewardInfo();
        }
    }

}
