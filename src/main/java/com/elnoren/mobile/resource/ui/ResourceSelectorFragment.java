/*
 * Lets the user browse a tree of resources from a root passed in the arguments and, in the select
 * modes, pick up to maxCount of them, with an optional cap on folders. Local folders load through
 * ResourceFolderLoader and online folders through DataLoader. Loaded children are filtered by
 * cataid, cached on their parent with setSubResource and copied into currentItems, which the
 * adapter shows; going up uses getParent and reuses that cache. Selection lives in
 * selectedResources and selectedFolderCount, and each change is followed by refreshButtons so the
 * confirm label and any SelectionListener stay in step. When opened from a selected list, every
 * resource is first flattened into flatResources so setSearchKeyword can filter them on a worker
 * thread. The picks go back either as an activity result or to the listener held by
 * ChildrenLoader.
 */
package com.elnoren.mobile.resource.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;
import com.elnoren.core.BaseFragment;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.downloadspecial.ui.SelectSubChapterActivity;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.AttResource;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.Region;
import com.elnoren.mobile.resource.ResControl;
import com.elnoren.mobile.resource.ResNote;
import com.elnoren.mobile.resource.ResTopic;
import com.elnoren.mobile.resource.ResVideo;
import com.elnoren.mobile.resource.ResWeb;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.resource.ChildrenLoader;
import com.elnoren.mobile.resource.ResourceCollectionHelper;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.resource.ResourceOpener;
import com.elnoren.mobile.resource.ChannelParser;
import com.elnoren.mobile.resource.ResourceUtils;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.YunPan;
import com.elnoren.mobile.resource.cache.ResourceDao;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.LoadMoreFooter;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceSelectorFragment extends BaseFragment implements ResourceSelectorAdapter.ItemCallback, DataLoader.OnCompleteListener {
    /**
     * Button label that dispatchBottomAction compares against to decide whether to forward the
     * current folder.
     */
    private static final String FORWARD_ACTION_LABEL = "转发";
    /**
     * Text shown on rightButton2 in both its active and its greyed state; dispatchBottomAction
     * also compares against it.
     */
    private static final String FAVORITE_ALL_ACTION_LABEL = "全部收藏";
    /**
     * Argument keys are read in onCreateView and written by createIntent, so both sides must use
     * the same constants.
     */
    public static final String KEY_OPEN_MODE = "openMode";
    public static final String KEY_RESOURCE = "resource";
    public static final String KEY_SUPPORTS = "supports";
    public static final String KEY_SUPPORTS_EXP_NAME = "supportsExpName";
    public static final String KEY_FOLDER_SELECTABLE = "folderSelectable";
    public static final String KEY_MAX_COUNT = "maxCount";
    public static final String KEY_CLEAN_MODE  = "cleanMode";
    /**
     * The key string is stored exactly as spelled here, so any code that reads or writes this
     * value must use the constant rather than retyping the text.
     */
    public static final String KEY_FOLDER_CAN_SELECT_COUNT = "folderCanSeclectCount";
    /**
     * Carries the running folder count both in the arguments and in the result bundle, so the
     * count survives a round trip through another selector screen.
     */
    public static final String KEY_FOLDER_CURRENT_FOLDER_COUNT = "folderCurrentFolderCount";//当前在文件夹的个数

    //OPEN_MODE不要乱了顺序
    public static enum OPEN_MODE {
        /**
         * Bundles carry the ordinal, not the constant, so reordering or inserting constants
         * changes which mode every caller's int selects; LOCAL_PREVIEW, ordinal 0, is the default
         * when no mode is given.
         */
        LOCAL_PREVIEW, //本地预览
        LOCAL_SELECT,  //本地选择
        ONLINE_PREVIEW, //在线预览
        ONLINE_SELECT, //在线选择
        SPECIAL_CHAPTER //专题章节
    }

    /**
     * Compared with the "from" argument, which defaults to 0 when absent, and also passed on to
     * SelectSubChapterActivity.
     */
    public final static int FROM_SELECTED_LIST = 1;

    /**
     * Request codes are matched in onActivityResult; REQUEST_SELECT_SUB_CHAPTER is started through
     * the host activity, not the fragment.
     */
    private final static int REQUEST_SELECT_RESOURCE = 63737;//选择资源回调
    private final static int REQUEST_SELECT_SUB_CHAPTER = 63738;//选择专题回调

    /**
     * Loader ids are destroyed as soon as their result arrives, so the next initLoader with the
     * same id creates a new loader instead of redelivering the last result.
     */
    private static final int LOADER_FOLDER_LIST = 65504;
    private static final int LOADER_ONLINE_FOLDER = 65505;
    private static final int LOADER_FLAT_RESOURCES = 65507;

    private Button leftButton;
    private Button leftButton2;
    private TextView titleView;

    Button rightButton;
    private Button rightButton2;

    FragmentActivity hostActivity;
    private View searchBarView;
    LoadMoreFooter footerLoadView;
    View loadingView;
    ListView listView;
    /**
     * Derived from the root only to set the first title; later titles come from currentResource in
     * refreshButtons.
     */
    private FolderInfo folderInfo;
    /**
     * Top of the tree; findResource starts its search here and navigateUp finishes the screen once
     * it reaches a resource with no parent.
     */
    Resource rootResource;
    /**
     * Folder whose children are on screen; navigateUp moves to its parent and forwardResource
     * sends it.
     */
    private Resource currentResource;
    private AttResource attResource;
    ResourceSelectorAdapter adapter;
    ResourceOpener resourceOperator;
    /**
     * Default of 5 is also used when the arguments carry 0, so a caller cannot request an
     * unlimited count this way.
     */
    int maxCount = 5;
    boolean cleanMode;
    int openMode; //文件夹打开模式，取 OPEN_MODE 的序号
    /**
     * Kept up to date step by step on check and uncheck, and restored from the arguments or from a
     * returned result; countSelectedFolders recomputes the same number from the list.
     */
    int selectedFolderCount;//选择文件夹数
    /**
     * Every check tests for a value above zero, so -1, 0 or any negative value means no folder
     * cap.
     */
    int folderCanSelectCount = -1;//可选文件夹个数

    /**
     * Cataids that survive the folder filters; when the caller passes none, onCreateView fills it
     * from defaultSupports.
     */
    final ArrayList<String> supportsList = new ArrayList<>();
    /**
     * Allowed file extensions, applied in select mode only to children whose cataid is
     * "100000019".
     */
    final ArrayList<String> supportsExpNameList = new ArrayList<>();
    /**
     * The same list instance is handed to the adapter, so it is changed in place with clear and
     * addAll and must never be reassigned.
     */
    List<Resource> currentItems = new ArrayList<>();//当前显示的文件资源List
    boolean folderSelectableFlag = true; //自定义文件夹是否能够被选中
    /**
     * Can hold items from several folders; isChecked uses equals, while uncheck and select-all
     * match entries by cataid and key.
     */
    List<Resource> selectedResources = new ArrayList<>();//在选择模式下，被选中的资源列表
    int fromMode; //0 不是从选择列表中进来的 1 从选择列表进来

    /**
     * Created when the fragment object is constructed and used to post search results from the
     * worker thread back to the UI thread.
     */
    Handler handler = new Handler();
    /**
     * True while the flat loader runs; setSearchKeyword only stores the keyword then, and
     * onFlatLoaded runs the pending search.
     */
    private boolean flattening;
    /**
     * Breadth-first list of every resource reachable from the loaded root, searched by
     * filterResources.
     */
    List<Resource> flatResources = new ArrayList<>();

    /**
     * Latest trimmed keyword; a running filter compares it against the keyword it started with and
     * gives up when they differ.
     */
    String searchKeyword = "";
    /**
     * Allows only one search thread at a time; a newer keyword is picked up when the running
     * search posts its result.
     */
    boolean searching;

    /**
     * Arguments must include at least KEY_RESOURCE, because onCreateView reads the root's cataid
     * without a null check.
     */
    public static ResourceSelectorFragment newInstance(Bundle arguments) {
        ResourceSelectorFragment f = new ResourceSelectorFragment();
        f.setArguments(arguments);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Cached here so inner classes and callbacks can use it without calling getActivity each
        // time.
        this.hostActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //容器
        View viewContent = inflater.inflate(com.elnoren.mobile.wenhuatongchuan.R.layout.fragment_resource_selector, container, false);
        // Assumed non-null; a fragment created without newInstance or setArguments would fail on
        // the first read.
        Bundle args = getArguments();
        //文件夹打开模式
        openMode = args.getInt(KEY_OPEN_MODE, OPEN_MODE.LOCAL_PREVIEW.ordinal());
        //自定义文件夹是否能够被选取
        folderSelectableFlag = args.getBoolean(KEY_FOLDER_SELECTABLE, true);
        //获取根资源
        rootResource = args.getParcelable(KEY_RESOURCE);
        //附件
        attResource = args.getParcelable("attResource");
        folderCanSelectCount = args.getInt(KEY_FOLDER_CAN_SELECT_COUNT, -1);
        // A root without a cataid gets the folder cataid, the value that item clicks, flattening
        // and findResource treat as something to descend into.
        if (rootResource.getCataid() == null) {
            rootResource.setCataid("100000017");
        }
        //自定义文件夹
        folderInfo = ResourceConverter.toCustomFolder(rootResource);

        // Browsing starts at the root, so navigateUp at this level finishes the screen.
        currentResource = rootResource;
        List<String> suppList = args.getStringArrayList(KEY_SUPPORTS);
        // An empty list counts as absent; for example createIntent always passes a list, and a
        // null supports argument there ends up as defaultSupports here.
        if (suppList != null && !suppList.isEmpty()) {
            supportsList.addAll(suppList);
        } else {
            supportsList.addAll(defaultSupports());
        }
        ArrayList<String> suppExpNameList  = args.getStringArrayList(KEY_SUPPORTS_EXP_NAME);
        if (null == suppExpNameList)
            suppExpNameList = new ArrayList<>();
        supportsExpNameList.addAll(suppExpNameList);
        // getInt returns 0 when "from" is missing, which is the normal browsing mode.
        fromMode = args.getInt("from");
        if (fromMode == FROM_SELECTED_LIST) {//0 不是从选择列表中进来的 1 从选择列表进来
            // Resources already chosen by the caller are preloaded so they appear checked and
            // count toward maxCount.
            ArrayList resList = args.getParcelableArrayList("selectedList");
            selectedFolderCount = args.getInt(KEY_FOLDER_CURRENT_FOLDER_COUNT, 0);
            if (resList != null) {
                selectedResources.addAll(resList);
            }
        }

        // Example: createIntent(context, mode, 0) stores 0, which is replaced by 5, so the confirm
        // button allows five picks.
        maxCount = args.getInt(KEY_MAX_COUNT, maxCount);
        cleanMode = args.getBoolean(KEY_CLEAN_MODE);
        if (maxCount == 0)
            maxCount = 5;
        // Views must exist before either load starts, because both loads touch loadingView,
        // footerLoadView and the adapter.
        initViews(viewContent);
        // Opened from a selected list, the screen waits for a keyword over the whole tree instead
        // of showing the root folder.
        if (fromMode == FROM_SELECTED_LIST) {//展开所有文件
            loadFlatResources();
        } else {
           loadFolderContent(rootResource);
        }
        return viewContent;
    }

    /**
     * Returns a new mutable list on each call, so callers may add to it without affecting later
     * calls.
     */
    public static List<String> defaultSupports() {
        List<String> defaultSupports = new ArrayList<>();
        defaultSupports.add("100000001");
        defaultSupports.add("100000006");
        defaultSupports.add("100000017");
        defaultSupports.add("100000019");
        defaultSupports.add("100000018");
        defaultSupports.add("100000020");
        defaultSupports.add("100000021");
        defaultSupports.add("100000015");
        return defaultSupports;
    }

    /**
     * Reads openMode and fromMode, so it must run after the arguments are parsed; it creates the
     * adapter that the loaders later refresh.
     */
    private void initViews(View view) {
        // The toolbar with its buttons is hidden in this mode; picks are made by tapping rows.
        if(fromMode == FROM_SELECTED_LIST) {
            View viewToolBar = view.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.viewToolBar);
            viewToolBar.setVisibility(View.GONE);
        }
        leftButton = (Button) view.findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setOnClickListener(new ButtonClickListener());

        leftButton2 = (Button) view.findViewById(com.gartetor.core.R.id.btnLeft2);
        leftButton2.setOnClickListener(new ButtonClickListener());

        titleView = (TextView) view.findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText(folderInfo.getFolderName());

        rightButton = (Button) view.findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setOnClickListener(new ButtonClickListener());
        rightButton2 = (Button) view.findViewById(com.gartetor.core.R.id.btnRight2);
        rightButton2.setOnClickListener(new ButtonClickListener());
        // Runs before the adapter exists, which works because refreshButtons reads only
        // currentItems and selectedResources.
        refreshButtons();

        // 本地选择或专题章节模式下显示搜索栏
        listView = (ListView) view.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.lvResource);
        // The search bar is a list header, so raw positions are shifted by one; the click handler
        // uses getItemAtPosition, which accounts for it.
        if ((openMode == OPEN_MODE.LOCAL_SELECT.ordinal() || openMode == OPEN_MODE.SPECIAL_CHAPTER.ordinal()) &&fromMode != FROM_SELECTED_LIST) {
            searchBarView = LayoutInflater.from(hostActivity).inflate(
                    com.elnoren.mobile.wenhuatongchuan.R.layout.search_bar_normal, null);
            searchBarView.setOnClickListener(new OpenSearcherClickListener(this));
            listView.addHeaderView(searchBarView);
        }
        // Disabled until a folder finishes loading with at least one row, so an empty or loading
        // list shows no footer state.
        footerLoadView = new LoadMoreFooter(hostActivity);
        footerLoadView.setLoadEnable(false);
        listView.addFooterView(footerLoadView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Drops a second tap that arrives too quickly, so a double tap cannot start two
                // loads or open two screens.
                if(CommonUtils.isFastClick()){
                    return;
                }
                Object item = parent.getItemAtPosition(position);
                // Header and footer rows do not return a Resource, so taps on them are ignored.
                if (!(item instanceof Resource)) {
                    return;
                }
                Resource resource = (Resource) item;
                // A folder row opens in place; in selected-list mode even a folder counts as a
                // pick and goes to handleResourceClick.
                if (fromMode != FROM_SELECTED_LIST && StringUtils3.isEqual(resource.getCataid(), "100000017")) {
                    loadFolderContent(resource);
                } else {
                    handleResourceClick(resource);
                }
            }
        });
        loadingView = view.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.viewLoading);
        adapter = new ResourceSelectorAdapter(hostActivity, currentItems);

        // Select modes show check boxes; the preview modes, except special chapter, show the
        // subscribe control instead.
        if (isSelectMode()) {
            adapter.setSelectable(true);
        } else if (openMode != OPEN_MODE.SPECIAL_CHAPTER.ordinal()) {
            adapter.setShowSubscribe(true);
        }
        // The adapter asks this handler for all selection state, so selectedResources and the
        // counters stay owned by the fragment.
        adapter.setSelectionHandler(new ResourceSelectorAdapter.SelectionHandler() {
            @Override
            public int getSelectionMode() {
                return maxCount;
            }

            @Override
            public int getItemState(int type) {
                // Type 2 asks only whether the total cap is reached; any other type gets the
                // three-way state from getSelectionLimitState.
                return type == 2 ? getSelectedFullFlag() : getSelectionLimitState();
            }

            @Override
            public int getMaxCount() {
                // Gives the adapter the folder cap, -1 meaning none, not the total cap.
                return folderCanSelectCount;
            }

            @Override
            public boolean isChecked(Resource item) {
                return selectedResources.contains(item);
            }

            @Override
            public void onItemCheckChanged(boolean checked, Resource item) {
                // Checking adds only new items. Example: maxCount 5, folderCanSelectCount 2 and
                // two folders already chosen, so checking a third folder shows the folder toast
                // and adds nothing, while a file still gets in.
                if (checked) {//选中
                    if (!selectedResources.contains(item)) {
                        if (selectedResources.size() < maxCount) {
                            if (folderCanSelectCount > 0 && StringUtils3.isEqual(item.getCataid(), "100000017") && selectedFolderCount >= folderCanSelectCount) {
                                ToastUtils.showShortText(hostActivity, "最多可选" + folderCanSelectCount + "个文件夹");
                                return;
                            }
                            // The folder counter rises only after both caps have passed, so a
                            // refused check leaves it unchanged.
                            if (StringUtils3.isEqual(item.getCataid(), "100000017"))
                                selectedFolderCount = selectedFolderCount + 1;

                            selectedResources.add(item);
                            refreshButtons();
                        } else {
                            // Reached only when the total cap is full; the item stays unselected.
                            ToastUtils.showText(getActivity(), "最多只能选" + maxCount + "个资源哦！");
                        }
                    }
                } else {//取消选中
                    // Unchecking matches by cataid and key rather than by object, so a stored
                    // entry that is a different instance of the same resource is still removed;
                    // only the first match goes.
                    for (int i = 0; i < selectedResources.size(); i++) {
                        if (StringUtils3.isEqual(item.getCataid(), selectedResources.get(i).getCataid()) && (StringUtils3.isEqual(item.getKey(), selectedResources.get(i).getKey()))) {
                            selectedResources.remove(i);
                            if (StringUtils3.isEqual("100000017", item.getCataid()))
                                selectedFolderCount = selectedFolderCount - 1;
                            refreshButtons();
                            break;
                        }
                    }
                }
            }
        });

        adapter.setCallback(this);
        listView.setAdapter(adapter);
        // When scrolling stops with the last row, which is the footer, on screen, the footer
        // switches to its no-more state because each folder is loaded in one request.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && footerLoadView.loadIsEnabled() && view.getLastVisiblePosition() == view.getCount() - 1) {
                    footerLoadView.showNoMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        // Created here because it needs the host activity, which is set in onAttach before this
        // runs.
        resourceOperator = new ResourceOpener(hostActivity);
    }

    /**
     * In selected-list mode a tap is itself the pick: it is appended and the screen returns at
     * once; otherwise the resource opens its sub-chapter screen.
     */
    private void handleResourceClick(Resource resource) {
        if (fromMode == FROM_SELECTED_LIST) {
            selectedResources.add(resource);
            finishWithResult(Activity.RESULT_OK);
        } else {
            openSubChapter(resource);
        }
    }
    /**
     * The title comes from the "appname" field of the resource's JSON content; if parsing fails
     * the name stays empty, and blank content always gets the default title.
     */
    void openSubChapter(Resource resource)  {
        String key = resource.getKey();
        String item = resource.getContent();
        String name = "";
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(item);
            name = jsonObject.optString("appname");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Blank content also makes the JSON parse above fail, so its exception is logged before
        // this default is applied.
        if (StringUtils3.isBlank(item)) {
            name = "选择章节";
        }

        String id = resource.getId();
        String specialId;
        // The special id is the second part of an underscore-separated key, for example "abc_42_7"
        // gives "42"; a key with no underscore falls back to the resource id.
        String[] split = key.split("_");
        if (split.length > 1) {
            specialId = split[1];
        } else {
            specialId = id;
        }
        Intent intent = new Intent(hostActivity, SelectSubChapterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("from", FROM_SELECTED_LIST);
        bundle.putString("specialId", specialId);
        bundle.putString("title", name);
        bundle.putString("item", item);
        intent.putExtras(bundle);
        // Launched through the host activity, so the REQUEST_SELECT_SUB_CHAPTER result arrives at
        // the activity's onActivityResult.
        getActivity().startActivityForResult(intent, REQUEST_SELECT_SUB_CHAPTER);
    }
    /**
     * Returns 1 once selectedResources reaches maxCount and 0 otherwise; the folder cap is ignored
     * here.
     */
    public int getSelectedFullFlag() {
        return selectedResources.size() >= maxCount ? 1 : 0;//1已满 0未满
    }
    /**
     * The total cap wins over the folder cap. Example: maxCount 3 with 3 selected returns 1 even
     * when the folder cap is also reached; with 2 selected, folderCanSelectCount 1 and one folder
     * chosen, it returns 2.
     */
    public int getSelectionLimitState() {
        if (selectedResources.size() >= maxCount) {
            return 1; // already at maxCount
        }
        if (folderCanSelectCount > 0 && selectedFolderCount >= folderCanSelectCount) {
            return 2; // folder limit reached
        }
        return 0;
    }
    /**
     * Same test as getSelectedFullFlag, returned as a boolean.
     */
    public boolean isSelectionFull() {
        return selectedResources.size() >= maxCount;
    }

    /**
     * Counts folders by scanning the list, so it reflects the list itself even where the
     * incremental selectedFolderCount might differ.
     */
    public int countSelectedFolders() {
        int count = 0;
        for (Resource r : selectedResources) {
            if (StringUtils3.isEqual(r.getCataid(), "100000017")) {
                count++;
            }
        }
        return count;
    }
    /**
     * Rebuilds the toolbar from the current mode, selection and folder contents, and is called
     * after every selection or folder change.
     */
    final void refreshButtons() {
        // Special chapter mode hides the select-all and confirm buttons and leaves the title as it
        // was.
        if (isSpecialChapterMode()) {
            leftButton2.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
        } else {
            if (isSelectMode()) {
                // With a folder cap or single selection, select-all could break a limit, so it is
                // hidden.
                if(folderCanSelectCount > 0 || maxCount == 1){//如果限制文件夹的个数或者只能选择一个资源 则不显示全选按钮
                    leftButton2.setVisibility(View.GONE);
                }else {
                    if (isAllSelected()) {
                        leftButton2.setText("取消全选");
                    } else {
                        leftButton2.setText("全选");
                    }
                    leftButton2.setTextColor(Color.parseColor("#0099FF"));
                    leftButton2.setVisibility(View.VISIBLE);
                }
                // With nothing selected, confirm is disabled and grey; otherwise it shows the
                // count, for example "确定(3)" for three items.
                if (selectedResources.isEmpty()) {
                    rightButton.setEnabled(false);
                    rightButton.setText("确定");
                    rightButton.setTextColor(Color.parseColor("#999999"));
                } else {
                    rightButton.setEnabled(true);
                    rightButton.setText("确定(" + selectedResources.size() + ")");
                    rightButton.setTextColor(Color.parseColor("#0099FF"));
                }
                rightButton.setVisibility(View.VISIBLE);
                // The listener is called on every refresh in select mode, even when the selection
                // did not change, so it must tolerate repeated calls with the same list.
                if (selectionListener != null) {
                    selectionListener.onSelectionChanged(selectedResources);
                }
            } else {
                // Preview modes turn rightButton into an icon-only forward button;
                // confirmSelection sends those taps to forwardResource.
                rightButton.setText("");
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setCompoundDrawablesWithIntrinsicBounds(com.elnoren.mobile.wenhuatongchuan.R.drawable.group_transfer
                        , 0, 0, 0);
                // Favorite-all appears only when the folder holds at least one non-folder item,
                // since allCollected and collecting skip folders.
                if (hasNonFolderItems()) {
                    updateFavoriteButton();
                } else {
                    rightButton2.setVisibility(View.GONE);
                }
            }
            // The title follows the folder now shown, so going into or out of a folder renames the
            // bar.
            FolderInfo customerFolder = ResourceConverter.toCustomFolder(currentResource);
            titleView.setText(customerFolder.getFolderName());
        }
        leftButton2.setVisibility(View.GONE);
    }

    final boolean isSpecialChapterMode() {
        return openMode == OPEN_MODE.SPECIAL_CHAPTER.ordinal();
    }

    /**
     * Only the two SELECT modes count here; special chapter is handled on its own in
     * refreshButtons and confirmSelection.
     */
    private boolean isSelectMode() {
        return openMode == OPEN_MODE.LOCAL_SELECT.ordinal()
                || openMode == OPEN_MODE.ONLINE_SELECT.ordinal();
    }

    /**
     * Returns true as soon as one item's cataid is not the folder cataid; an empty list returns
     * false.
     */
    private boolean hasNonFolderItems() {
        if (!currentItems.isEmpty()) {
            for (Resource res : currentItems) {
                if (!StringUtils3.isEqual(res.getCataid(), "100000017")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when every visible item is selected or is a folder that cannot be selected. Example:
     * [folderA, file1] with folders not selectable and file1 selected gives true; if every item
     * were such a folder it gives false. An empty list gives false.
     */
    private boolean isAllSelected() {
        if (!currentItems.isEmpty()) {
            int disSelectedCount = 0;
            for (Resource res : currentItems) {
                boolean hasSelected = false;
                for (Resource selected : selectedResources) {
                    if (StringUtils3.isEqual(selected.getCataid(), res.getCataid())
                            && StringUtils3.isEqual(selected.getKey(), res.getKey())) {
                        hasSelected = true;
                        break;
                    }
                }

                if (!hasSelected) {
                    if (!folderSelectableFlag && StringUtils3.isEqual(res.getCataid(), "100000017")) {
                        disSelectedCount++;
                        hasSelected = true;
                    }
                }

                if (!hasSelected) {
                    return false;
                }
            }
            if (disSelectedCount == currentItems.size()) {
                return false;
            } else {
                return true;
            }

        } else {
            return false;
        }
    }

    /**
     * Acts as select-all or deselect-all depending on isAllSelected, then refreshes the list and
     * the toolbar.
     */
    private void toggleSelectAll() {
        if (isAllSelected()) {
            // Removes only the matches for items in this folder, so selections made in other
            // folders survive a deselect-all.
            for (Resource res : currentItems) {
                for (int i = 0; i < selectedResources.size(); i++) {
                    Resource selected = selectedResources.get(i);
                    if (StringUtils3.isEqual(selected.getCataid(), res.getCataid())
                            && StringUtils3.isEqual(selected.getKey(), res.getKey())) {
                        selectedResources.remove(i);
                        break;
                    }
                }
            }
        } else {
            boolean canAddAll = false;
            List<Resource> addResources = new ArrayList<>();
            // The first test uses the number of visible items, already selected ones included, so
            // a folder bigger than maxCount is refused outright.
            if (currentItems.size() <= maxCount) {
                for (Resource resource : currentItems) {
                    boolean isSelected = false;
                    for (Resource selected : selectedResources) {
                        if (StringUtils3.isEqual(selected.getCataid(), resource.getCataid())
                                && StringUtils3.isEqual(selected.getKey(), resource.getKey())) {
                            isSelected = true;
                            break;
                        }
                    }

                    if (!isSelected) {
                        if (!folderSelectableFlag && StringUtils3.isEqual(resource.getCataid(), "100000017")) {
                            isSelected = true;
                        }
                    }

                    if (!isSelected) {
                        addResources.add(resource);
                    }
                }

                // Example: maxCount 5, two items chosen elsewhere and four new ones here gives 6,
                // above 5, so nothing is added and the limit toast shows.
                if (selectedResources.size() + addResources.size() <= maxCount) {
                    canAddAll = true;
                }
            }

            if (canAddAll) {
                for (Resource resource : currentItems) {
                    boolean isSelected = false;
                    for (Resource selected : selectedResources) {
                        if (StringUtils3.isEqual(selected.getCataid(), resource.getCataid())
                                && StringUtils3.isEqual(selected.getKey(), resource.getKey())) {
                            isSelected = true;
                            break;
                        }
                    }

                    if (!isSelected) {
                        if (!folderSelectableFlag && StringUtils3.isEqual(resource.getCataid(), "100000017")) {
                            isSelected = true;
                        }
                    }

                    if (!isSelected) {
                        // The guard and the break stop adding at maxCount, even though the check
                        // above already allowed all of them.
                        if (selectedResources.size() < maxCount) {
                            selectedResources.add(resource);
                        }
                        if (selectedResources.size() >= maxCount) {
                            break;
                        }
                    }
                }

            } else {
                ToastUtils.showText(getActivity(), "最多只能选" + maxCount + "个资源哦！");
            }
        }
        // Both refreshes are needed: the adapter redraws the check marks and refreshButtons
        // updates the count and the select-all label.
        refreshAdapter();
        refreshButtons();
    }

    final void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows a folder's children, from the cached subResource list when present or else by starting
     * the loader that fits the open mode; it also becomes currentResource, which navigateUp
     * depends on.
     */
    void loadFolderContent(Resource resource) {
        loadingView.setVisibility(View.GONE);
        // Disabled first so it is turned back on only when the new folder has rows.
        footerLoadView.setLoadEnable(false);
        currentResource = resource;
        // A null child list means never loaded; an empty list means loaded and empty, and is shown
        // without a new request.
        if (resource.getSubResource() != null) {
            currentItems.clear();
            currentItems.addAll(resource.getSubResource());
            adapter.notifyDataSetChanged();
            if (!adapter.isEmpty()) {
                footerLoadView.setLoadEnable(true);
                footerLoadView.showComplete();
            }
            refreshButtons();
        } else {
            // The old rows are cleared before the async load so the previous folder is not shown
            // under the new title.
            currentItems.clear();
            adapter.notifyDataSetChanged();
            refreshButtons();
            loadingView.setVisibility(View.VISIBLE);
            FolderInfo customFolder = ResourceConverter.toCustomFolder(resource);
            Bundle bundle = new Bundle();
            // Local and special chapter modes read the folder by its cfid with the current filter
            // lists; the loader callbacks filter again by cataid.
            if (openMode == OPEN_MODE.LOCAL_PREVIEW.ordinal()
                    || openMode == OPEN_MODE.LOCAL_SELECT.ordinal()
                    || openMode == OPEN_MODE.SPECIAL_CHAPTER.ordinal()) {
                bundle.putLong("folderId", customFolder.getCfid());
                bundle.putBoolean("cleanMode", cleanMode);
                bundle.putStringArrayList("supports", supportsList);
                bundle.putStringArrayList("supportsExpName",supportsExpNameList);
                getLoaderManager()
                        .initLoader(LOADER_FOLDER_LIST, bundle, new FolderLoaderCallbacks(resource));
            } else if (openMode == OPEN_MODE.ONLINE_PREVIEW.ordinal()
                    || openMode == OPEN_MODE.ONLINE_SELECT.ordinal()) {
                // The online list is requested by the folder's cfid through a URL built by ApiUrls
                // and passed to DataLoader as "apiUrl".
                SessionManager.getInstance(hostActivity).getCurrentUser();
                String sourceListUrl = ApiUrls.sourcesByUidUrl(customFolder.getCfid());
                bundle.putString("apiUrl", sourceListUrl);
                getLoaderManager().initLoader(LOADER_ONLINE_FOLDER, bundle,
                        new OnlineLoaderCallbacks(resource));
            }
        }
    }

    /**
     * Called by DataLoader for the online loader before onLoadFinished; it turns the raw JSON into
     * a status, a message and a resource list that handleFolderResult reads.
     */
    @Override
    public void onCompleteInBackground(int id, Result result) {
        if (id == LOADER_ONLINE_FOLDER) {
            try {
                JSONObject extent = new JSONObject(result.getRawData());
                // A missing "result" field gives 0, so anything but an explicit 1 is treated as
                // failure and its "errorMsg" is shown.
                int status = extent.optInt("result");
                result.setStatus(status);
                if (status == 1) {
                    result.setMessage(extent.optString("msg"));
                    List<Resource> resources = new ArrayList<>();
                    ArrayList<ResControl> resControls = new ArrayList<>();
                    ChannelParser.parseResultWithControls(result.getRawData(),
                            resources, resControls);
                    // Copied into an ArrayList because handleFolderResult casts the data to
                    // ArrayList<Resource>.
                    ArrayList<Resource> temps = new ArrayList<>();
                    temps.addAll(resources);
                    resources.clear();
                    result.setData(temps);
                } else {
                    result.setMessage(extent.optString("errorMsg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies the same cataid and extension filter as FolderLoaderCallbacks to an online result,
     * links each kept child to the folder, caches the list on it and shows it; a status other than
     * 1 shows the message as a toast.
     */
    private void handleFolderResult(Resource resource, Result result) {
        if (result.getStatus() == 1) {
            ArrayList<Resource> resources = (ArrayList<Resource>) result.getData();
            List<Resource> folder = new ArrayList<>();
            for (Resource res : resources) {
                boolean contains = ResourceUtils.matchesAny(res.getCataid(), supportsList);
                if (isSelectMode()) {
                    // Extension filtering applies only in select modes and only to items that
                    // already passed the cataid check.
                    if (StringUtils3.isEqual(res.getCataid(),"100000019")){//云盘
                        if (contains){
                            contains = ResourceUtils.isSuffixAllowed(res, supportsExpNameList);
                        }
                    }
                }
                if (contains) {
                    res.setParent(resource);
                    folder.add(res);
                }
            }
            // The loader's own list is emptied after filtering; only the filtered copy is kept.
            resources.clear();
            resource.setSubResource(folder);
            currentItems.clear();
            currentItems.addAll(folder);
            adapter.notifyDataSetChanged();
            if (!adapter.isEmpty()) {
                footerLoadView.setLoadEnable(true);
                footerLoadView.showComplete();
            }
            refreshButtons();
        } else {
            ToastUtils.showText(hostActivity, result.getMessage());
        }
    }

    /**
     * Loads the whole tree in one pass for search; the loader is destroyed first so a second call
     * reloads instead of reusing a finished loader.
     */
    private void loadFlatResources() {
        flattening = true;
        if (openMode == OPEN_MODE.LOCAL_SELECT.ordinal() || openMode == OPEN_MODE.SPECIAL_CHAPTER.ordinal()) {
            loadingView.setVisibility(View.VISIBLE);
            getLoaderManager().destroyLoader(LOADER_FLAT_RESOURCES);
            Bundle args = new Bundle();
            // ResourceFolderLoader gets a fixed folder id here instead of a real cfid, with the
            // same filter lists as a normal folder load.
            args.putLong("folderId", -2L);
            args.putBoolean("cleanMode", cleanMode);
            args.putStringArrayList("supports", supportsList);
            args.putStringArrayList("supportsExpName",supportsExpNameList);
            getLoaderManager().initLoader(LOADER_FLAT_RESOURCES, args, new FlatLoaderCallbacks());
        }
    }

    /**
     * 子资源全部加载完毕
     */
    private final class FlatLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<Resource>> {

        /**
         * Builds a loader only for LOADER_FLAT_RESOURCES; any other id returns null.
         */
        @Override
        public Loader<List<Resource>> onCreateLoader(int id, Bundle args) {
            Loader<List<Resource>> loader = null;
            switch (id) {
                case LOADER_FLAT_RESOURCES:
                    loader = new ResourceFolderLoader(hostActivity, args);
                    break;
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<List<Resource>> loader, List<Resource> data) {
            onFlatLoaded(loader, data);
        }

        /**
         * Flattens the result into flatResources, then runs a search if a keyword arrived while
         * loading.
         */
        public void onFlatLoaded(Loader<List<Resource>> loader, List<Resource> result) {
            loadingView.setVisibility(View.GONE);
            getLoaderManager().destroyLoader(loader.getId());
            switch (loader.getId()) {
                case LOADER_FLAT_RESOURCES:
                    List<Resource> flats = new ArrayList<>();
                    Resource root = null;
                    // The tree is reached through the parent of the first item; if that parent is
                    // null, or the result is empty, the result is used as it is.
                    if (!result.isEmpty()) {
                        root = result.get(0).getParent();
                    }
                    if (root == null) {
                        flats.addAll(result);
                    } else {
                        //级联获取子资源
                        Queue<Resource> folderQueue = new ArrayDeque<>();
                        folderQueue.add(root);
                        while (folderQueue.size() != 0) {
                            Resource folder = folderQueue.poll();
                            if (folder.getSubResource() != null) {
                                for (Resource res : folder.getSubResource()) {
                                    if (StringUtils3.isEqual(res.getCataid(), "100000017")) {
                                        folderQueue.add(res);
                                    }
                                    flats.add(res);
                                }
                            }
                        }
                    }

                    // The loader's list and the temporary list are emptied once their contents are
                    // in flatResources.
                    result.clear();
                    flatResources.clear();
                    flatResources.addAll(flats);
                    flats.clear();

                    // Cleared before the search so setSearchKeyword calls from now on search at
                    // once.
                    flattening = false;
                    if (!StringUtils3.isEmpty(searchKeyword)) {
                        performSearch();
                    }
                    break;
            }
        }

        @Override
        public void onLoaderReset(Loader<List<Resource>> loader) {
        }
    }

    /**
     * 加载文件夹下资源的回调
     */
    private class FolderLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<Resource>> {
        /**
         * The folder that asked for this load; results are attached to it even if the user has
         * navigated elsewhere since.
         */
        private Resource parentResource;

        FolderLoaderCallbacks(Resource parentResource) {
            this.parentResource = parentResource;
        }

        @Override
        public Loader<List<Resource>> onCreateLoader(int id, Bundle args) {
            Loader<List<Resource>> loader = null;
            switch (id) {
                case LOADER_FOLDER_LIST:
                    loader = new ResourceFolderLoader(hostActivity, args);
                    break;
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<List<Resource>> loader, List<Resource> data) {
            onFolderLoaded(loader, data);
        }

        /**
         * Filters the local folder result by supportsList, and by extension for cataid "100000019"
         * in select modes, links and caches the kept children on parentResource, then shows them.
         */
        public void onFolderLoaded(Loader<List<Resource>> loader, List<Resource> result) {
            loadingView.setVisibility(View.GONE);
            // Destroyed here so the next loadFolderContent starts a new load for the new folder
            // rather than getting this result again.
            getLoaderManager().destroyLoader(LOADER_FOLDER_LIST);
            List<Resource> folder = new ArrayList<>();
            //目录树过滤
            for (Resource res : result) {
                boolean contains = ResourceUtils.matchesAny(res.getCataid(), supportsList);
                if (isSelectMode()) {
                    if (StringUtils3.isEqual(res.getCataid(),"100000019")){//云盘
                        if (contains){
                            contains = ResourceUtils.isSuffixAllowed(res, supportsExpNameList);
                        }
                    }
                }
                if (contains) {
                    res.setParent(parentResource);
                    folder.add(res);
                }
            }
            result.clear();
            // Caching on the parent lets loadFolderContent and navigateUp show this folder later
            // without reloading.
            parentResource.setSubResource(folder);
            currentItems.clear();
            currentItems.addAll(folder);
            adapter.notifyDataSetChanged();
            if (!adapter.isEmpty()) {
                footerLoadView.setLoadEnable(true);
                footerLoadView.showComplete();
            }
            refreshButtons();
        }

        @Override
        public void onLoaderReset(Loader<List<Resource>> loader) {
        }

    }

    /**
     * 在线状态的回调
     */
    private class OnlineLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

        /**
         * The folder that requested the online load; handleFolderResult attaches the children to
         * it.
         */
        private Resource parentResource;

        OnlineLoaderCallbacks(Resource parentResource) {
            this.parentResource = parentResource;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            Loader<Result> loader = null;
            switch (id) {
                case LOADER_ONLINE_FOLDER:
                    DataLoader dataLoader = new DataLoader(hostActivity, args);
                    // The fragment is registered as completion listener so onCompleteInBackground
                    // can parse the raw JSON before onLoadFinished delivers the Result.
                    dataLoader.setOnCompleteListener(ResourceSelectorFragment.this);
                    loader = dataLoader;
                    break;
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            onResultLoaded(loader, result);
        }

        /**
         * Destroys the loader before handling the result, so the next online folder gets a new
         * request.
         */
        public void onResultLoaded(Loader<Result> loader, Result result) {
            getLoaderManager().destroyLoader(loader.getId());
            loadingView.setVisibility(View.GONE);
            switch (loader.getId()) {
                case LOADER_ONLINE_FOLDER:
                    handleFolderResult(parentResource, result);
                    break;
            }
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }

    }

    //根据key 删除资源
    private void removeResource(Resource dr) {
        // Finds the node in the loaded tree with the same key and cataid, so dr may be a different
        // instance; the node's parent must be set, which the loader filters do for every child.
        Resource res = findResource(dr.getKey(), dr.getCataid());
        if (res != null) {
            // Removes the first matching child from the parent's cached list and redraws that
            // parent from the cache, which also makes it the current folder.
            Iterator<Resource> it = res.getParent().getSubResource().iterator();
            while (it.hasNext()) {
                Resource r = it.next();
                if (StringUtils3.isEqual(r.getKey(), res.getKey())
                        && StringUtils3.isEqual(r.getCataid(), res.getCataid())) {
                    it.remove();
                    loadFolderContent(res.getParent());
                    break;
                }
            }
        }
    }

    //从根资源中逐级查找资源（根据key和cataid）
    private Resource findResource(String key, String cataid) {
        // Breadth-first search through the subResource lists already loaded under rootResource;
        // folders never opened are not searched, and null is returned if nothing matches.
        Queue<Resource> folderQueue = new ArrayDeque<Resource>();
        folderQueue.add(rootResource);
        while (folderQueue.size() != 0) {
            Resource folder = folderQueue.poll();
            if (folder.getSubResource() != null) {
                for (Resource res : folder.getSubResource()) {
                    if (StringUtils3.isEqual(res.getKey(), key)
                            && StringUtils3.isEqual(res.getCataid(), cataid)) {//找到对应的资源
                        return res;
                    }
                    if (StringUtils3.isEqual(res.getCataid(), "100000017")) {
                        folderQueue.add(res);
                    }
                }
            }
        }
        return null;//没找到
    }

    /**
     * One listener class serves all four toolbar buttons and dispatches by view id, dropping taps
     * that come too fast.
     */
    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (CommonUtils.isFastClick()){
                return;
            }
            int id = v.getId();
            if (id == com.gartetor.core.R.id.btnLeft) {
                navigateUp(Activity.RESULT_CANCELED);
            } else if (id == com.gartetor.core.R.id.btnLeft2) {
                toggleSelectAll();
            } else if (id == com.gartetor.core.R.id.btnRight) {
                confirmSelection();
            } else if (id == com.gartetor.core.R.id.btnRight2) {
                favoriteAll();
            }
        }
    }

    /**
     * Goes up one level using the parent links set by the loaders; at the top it finishes with the
     * given result code.
     */
    public void navigateUp(int nagResultCode) {
        if (currentResource.getParent() == null) {
            finishWithResult(nagResultCode);
        } else {
            // The parent's children are cached, so going up needs no new request.
            loadFolderContent(currentResource.getParent());
        }
    }

    /**
     * Confirm does different things per mode: special chapter needs exactly one pick to open its
     * sub-chapters, select modes return the picks, and preview modes forward the current folder.
     */
    final void confirmSelection() {
        if (isSpecialChapterMode()) {//该模式下，只能选中一个资源
            if (selectedResources.size() == 1) {
                openSubChapter(selectedResources.get(0));
            } else {
                ToastUtils.showShortText(hostActivity, "只能选着一个资源!");
            }
        } else if (isSelectMode()) {
            // When a listener is registered with ChildrenLoader, the picks go straight to it and
            // the activity closes without setting a result.
            if (ChildrenLoader.getInstance().getListener() == null) {
                finishWithResult(Activity.RESULT_OK);
            } else {
                // The tree links and contents are cleared on the selected objects themselves
                // before they are handed over.
                for (Resource res : selectedResources) {
                    res.setParent(null);
                    res.setSubResource(null);
                    res.setContents(null);
                }
                ChildrenLoader.getInstance().getListener().onResourcesLoaded(selectedResources);
                getActivity().finish();
            }
        } else {
            forwardResource();
        }
    }

    /**
     * Picks the action by comparing a label with the two label constants; any other label does
     * nothing.
     */
    private void dispatchBottomAction(String label) {
        if (StringUtils3.isEqual(label, FORWARD_ACTION_LABEL)) {
            forwardResource();
        } else if (StringUtils3.isEqual(label, FAVORITE_ALL_ACTION_LABEL)) {
            favoriteAll();
        }
    }

    /**
     * Wraps the current folder in SourceData with source type 11 and sets the owner as user only
     * when the owner id is not empty.
     */
    private void forwardResource() {
        SourceData sourceData = new SourceData();
        sourceData.setSourceType(11);
        sourceData.setResource(currentResource);
        UserInfo userInfo = new UserInfo();
        userInfo.setId(currentResource.getOwner());
        if (!StringUtils3.isEmpty(userInfo.getId())) {
            sourceData.setUser(userInfo);
        }
        ForwardAttachments.launchForward(hostActivity, sourceData);
    }

    /**
     * Collects every visible item through ResourceCollectionHelper; only success changes the UI,
     * greying the button and showing a toast.
     */
    private void favoriteAll() {
        new ResourceCollectionHelper().collectAll(getActivity(), currentItems,
                new ResourceCollectionHelper.Callback() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onCollectStart(List<Resource> resources) {
                    }

                    @Override
                    public void onToggleStart() {

                    }

                    @Override
                    public void onSuccess(List<Resource> resources) {
                        disableFavoriteButton();
                        ToastUtils.showShortText(hostActivity, "收藏成功!");
                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    /**
     * Shows an active favorite-all button unless every non-folder item is already collected, which
     * greys it.
     */
    public void updateFavoriteButton() {
        if (allCollected(currentItems)) {
            disableFavoriteButton();
        } else {
            rightButton2.setText(FAVORITE_ALL_ACTION_LABEL);
            rightButton2.setTextSize(8);
            rightButton2.setTextColor(Color.parseColor("#0099FF"));
            rightButton2.setBackgroundResource(com.elnoren.mobile.wenhuatongchuan.R.drawable.blue_btn_border_top5_left7);
            rightButton2.setVisibility(View.VISIBLE);
            rightButton2.setClickable(true);
        }
    }

    /**
     * Same label and size as the active button, but grey and not clickable, so a second tap cannot
     * collect again.
     */
    private void disableFavoriteButton() {
        rightButton2.setText(FAVORITE_ALL_ACTION_LABEL);
        rightButton2.setTextSize(8);
        rightButton2.setTextColor(Color.parseColor("#CCCCCC"));
        rightButton2.setBackgroundResource(com.elnoren.mobile.wenhuatongchuan.R.drawable.border_radius_gray);
        rightButton2.setVisibility(View.VISIBLE);
        rightButton2.setClickable(false);
    }

    /**
     * Checks the local store per item for the current user, skipping folders; an empty list or one
     * with only folders returns true. A current user must be signed in, since its id is read
     * without a check.
     */
    public boolean allCollected(List<Resource> resources) {
        UserInfo user = SessionManager.getInstance(getActivity()).getCurrentUser();
        for (Resource res : resources) {
            if (!StringUtils3.isEqual(res.getCataid(), "100000017")) {
                boolean exist = ResourceDao.getInstance(getActivity())
                        .existsResource(user.getId(), res.getCataid(), res.getKey());
                if (!exist) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * In select and special chapter modes packs a copy of the picks with tree links removed, adds
     * the folder count only when a folder cap is active, then sets the result and finishes.
     */
    public void finishWithResult(int resultCode) {
        Intent data = new Intent();
        if (openMode == OPEN_MODE.LOCAL_SELECT.ordinal() || openMode == OPEN_MODE.ONLINE_SELECT.ordinal() || openMode == OPEN_MODE.SPECIAL_CHAPTER.ordinal()) {
            Bundle extra = new Bundle();
            ArrayList<Resource> selectedList = new ArrayList<>();
            // The copy is shallow, so nulling parent and subResource below also cuts those links
            // on the objects in selectedResources and in the loaded tree.
            selectedList.addAll(selectedResources);
            for (Resource res : selectedList) {
                res.setParent(null);
                res.setSubResource(null);
            }
            extra.putParcelableArrayList("selectedResource", selectedList);
            if (folderCanSelectCount > 0)
                extra.putInt(KEY_FOLDER_CURRENT_FOLDER_COUNT, selectedFolderCount);
            data.putExtra("data", extra);
            if (resultCode == Activity.RESULT_OK && !selectedList.isEmpty()) {
                uploadSelectedResources();
            }
        }
        getActivity().setResult(resultCode, data);
        getActivity().finish();
    }

    private void uploadSelectedResources() {
        if (!StringUtils3.isBlank(searchKeyword)) {
             new Thread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        }).start();
        }
    }

    /**
     * Convenience overloads all end in the eight-argument createIntent; unless given, folders are
     * selectable, maxCount is 5 and there is no folder cap (-1).
     */
    public static Intent createIntent(Context context, int openMode) {
        return createIntent(context, openMode, true);
    }

    public static Intent newIntent(Context context, int openMode) {
        return createIntent(context, openMode);
    }
    public static Intent createIntent(Context context, int openMode, int maxCount) {
        return createIntent(context, openMode, true, maxCount);
    }
    public static Intent createIntent(Context context, int openMode, int maxCount, int folderCanSelectCount) {
        return createIntent(context, openMode, true, null,null, maxCount, false, folderCanSelectCount);
    }
    public static Intent createIntent(Context context, int openMode, int maxCount, boolean folderSelectable, int folderCanSelectCount) {
        return createIntent(context, openMode, folderSelectable, null,null,maxCount, false, folderCanSelectCount);
    }
    public static Intent createIntent(Context context, int openMode, List<String> supports, int maxCount, int folderCanSelectCount) {
        return createIntent(context, openMode, true, supports,null, maxCount, false, folderCanSelectCount);
    }
    /**
     * Unlike the other short overloads, this one turns folder selection off.
     */
    public static Intent createIntent(Context context, int openMode, int maxCount, List<String> supports) {
        return createIntent(context, openMode, false, supports,null,maxCount, false, -1);
    }
    public static Intent createIntent(Context context, int openMode,
            boolean folderSelectable) {
        return createIntent(context, openMode, folderSelectable, null,null, 5, false, -1);
    }
    public static Intent createIntent(Context context, int openMode,
            boolean folderSelectable, int maxCount) {
        return createIntent(context, openMode, folderSelectable, null,null, maxCount, false, -1);
    }
    public static Intent createIntent(Context context, int openMode, boolean folderSelectable, List<String> supports,List<String> supportsExpName, int maxCount, boolean cleanMode) {
        return createIntent(context, openMode, folderSelectable, supports,supportsExpName,maxCount, cleanMode, -1);
    }
    /**
     * Builds the intent with a synthetic root with cfid -1 and content JSON naming the folder; the
     * arguments go in the "args" extra. Any exception returns null, so callers must check before
     * starting it.
     */
    public static Intent createIntent(Context context, int openMode, boolean folderSelectable, List<String> supports,List<String> supportsExpName, int maxCount, boolean cleanMode, int folderCanSelectCount) {
        Intent intent = null;
        try {
            intent = new Intent(context, ResourceSelectorActivity.class);
            Bundle args = new Bundle();
            args.putInt(KEY_OPEN_MODE, openMode);
            args.putBoolean(KEY_FOLDER_SELECTABLE, folderSelectable);
            Resource resource = new Resource();
            resource.setCfid(-1L);
            JSONObject content = new JSONObject();
            content.put("cfid", -1);
            content.put("folderName", "书房");
            resource.setContent(content.toString());
            args.putParcelable(KEY_RESOURCE, resource);
            args.putInt(KEY_MAX_COUNT, maxCount);
            args.putBoolean(KEY_CLEAN_MODE, cleanMode);
            args.putInt(KEY_FOLDER_CAN_SELECT_COUNT, folderCanSelectCount);
            ArrayList<String> glist = new ArrayList<>();
            // A null list is stored as an empty one, which onCreateView replaces with
            // defaultSupports.
            if (supports != null)
                glist.addAll(supports);
            args.putStringArrayList(KEY_SUPPORTS, glist);
            ArrayList<String> suppExpNameList = new ArrayList<>();
            if (supportsExpName != null)
                suppExpNameList.addAll(supportsExpName);
            args.putStringArrayList(KEY_SUPPORTS_EXP_NAME, suppExpNameList);
            intent.putExtra("args", args);
        } catch (Exception e) {
            e.printStackTrace();
            intent = null;
        }
        return intent;
    }
    /**
     * Opens an attachment in online preview mode, using the attachment's content as the root; no
     * caps or supports are set, so the defaults from onCreateView apply.
     */
    public static Intent createIntent(Context context, AttResource attResource) {
        Intent intent = new Intent(context, ResourceSelectorActivity.class);
         Bundle args = new Bundle();
        args.putInt(KEY_OPEN_MODE, OPEN_MODE.ONLINE_PREVIEW.ordinal());
        Resource resource = new Resource();
        resource.setCfid(-1L);
        resource.setContent(attResource.getContent());
        args.putParcelable(KEY_RESOURCE, resource);
        args.putParcelable("attResource", attResource);
        intent.putExtra("args", args);
        return intent;
    }

    /**
     * Adapter callback that, as written, asks ResourceManager to delete the resource and redraws
     * the list once it reports deletion.
     */
    @Override
    public void onItemChecked(Resource resource) {
        ResourceManager.getInstance().deleteResource(getActivity(), resource, new ResourceManager.Callback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onDeleted(List<Resource> resources) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Adapter callback that asks for confirmation before changing the collection state; for cataid
     * "100000001" the message depends on whether the author puid equals the current user id.
     */
    @Override
    public void onItemUnchecked(final Resource resource) {
        boolean owner = false;
        Context context = hostActivity;
        final CustomerDialog dialog = new CustomerDialog(context);
        if (StringUtils3.isEqual(resource.getCataid(), "100000001")) {
            if (ResourceConverter.parseAuthorPuid(resource.getContent()) != null
                    && ResourceConverter.parseAuthorPuid(resource.getContent())
                    .equals(UserPrefs.getCurrentUserId(context))) {
                dialog.setMessage(getString(com.elnoren.mobile.wenhuatongchuan.R.string.something_xuexitong_isdeleteclloction, "(>﹏<)"));
                owner = true;
            } else {
                dialog.setMessage(getString(com.elnoren.mobile.wenhuatongchuan.R.string.something_xuexitong_isremoveclloction, "(>﹏<)"));
                owner = false;
            }
        } else {
            dialog.setMessage(getString(com.elnoren.mobile.wenhuatongchuan.R.string.something_xuexitong_isremoveclloction, "(>﹏<)"));
            owner = false;
        }
        dialog.setNegativeButton(getString(com.elnoren.mobile.wenhuatongchuan.R.string.something_xuexitong_cancle),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialog.dismiss();
                    }
                });
        // A final copy is needed so the anonymous click listener can capture the owner flag.
        final boolean finalOwner = owner;
        dialog.setPositiveButton(getString(com.elnoren.mobile.wenhuatongchuan.R.string.something_xuexitong_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The flag passed is the inverse of ownership: a non-owner gets true and
                        // an owner false. Only an error redraws the list, so the row's shown state
                        // is put back.
                        ResourceManager.getInstance().collectResource(getActivity(), resource, !finalOwner, new ResourceManager.Callback() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onDeleted(List<Resource> resources) {

                            }

                            @Override
                            public void onError() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                        dialog.dismiss();
                    }

                });
        dialog.show();
    }


    /**
     * Lets the adapter ask whether folders may be checked, matching the folderSelectable argument.
     */
    @Override
    public boolean canSelect()
    {
        return folderSelectableFlag;
    }

    /**
     * Only LOCAL_SELECT shows the icon; every other mode returns false.
     */
    @Override
    public boolean isIconVisible()
    {
        return openMode == OPEN_MODE.LOCAL_SELECT.ordinal()  ;
    }

    /**
     * 设置搜索关键字，资源展开完成后才执行搜索
     *
     * @param keyword
     */
    public void setSearchKeyword(String keyword) {
        searchKeyword = keyword.trim();
        if (!flattening && isAdded() && !isDestroyed()) {
            performSearch();
        }
    }

    /**
     * Runs one search at a time: an empty keyword clears the list at once, and otherwise a worker
     * thread filters flatResources and posts the rows back through handler.
     */
    final void performSearch() {
        if (searching) {
            return;
        }
        searching = true;

        footerLoadView.setLoadEnable(false);
        // The keyword is captured so the worker and the posted result can tell whether
        // searchKeyword changed in the meantime.
        final String keyword = searchKeyword;
        if (StringUtils3.isEmpty(keyword)) {
            currentItems.clear();
            adapter.notifyDataSetChanged();
            searching = false;
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final List<Resource> filtered = filterResources(keyword, flatResources);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            searching = false;
                            // Null means the filter gave up because the keyword changed, so the
                            // rows on screen are kept until the next run.
                            if (filtered != null) {
                                currentItems.clear();
                                currentItems.addAll(filtered);
                                filtered.clear();
                                adapter.notifyDataSetChanged();
                            }
                            // Example: the user types "ab" while "a" is running; when "a" posts,
                            // searching is false and the keywords differ, so a new search for "ab"
                            // starts.
                            if (!StringUtils3.isEqual(searchKeyword, keyword)) {
                                performSearch();
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Matches a keyword case-insensitively against each resource's title plus a space and its
     * creator name. Example: title "Java Basics" and creator "Tutor" give "Java Basics Tutor",
     * which matches "basics tu". Returns null once searchKeyword no longer equals keyword.
     */
    List<Resource> filterResources(String keyword, List<Resource> src) {
        List<Resource> result = new ArrayList<>();
        for (Resource res : src) {
            // The check runs before each item, so a stale search stops early instead of scanning
            // the rest of the list.
            if (!StringUtils3.isEqual(searchKeyword, keyword)) {
                result = null;
                break;
            }

            // The title is taken from whichever detail type the converter returns; an unlisted
            // type leaves it empty.
            Object detailObject = ResourceConverter.resourceToDetailObject(res);
            String title = "";
            if (detailObject instanceof AppInfo) {
                title = ((AppInfo) detailObject).getName();
            } else if (detailObject instanceof Course) {
                title = ((Course) detailObject).name;
            } else if (detailObject instanceof Clazz) {
                title = ((Clazz) detailObject).course.name;
            } else if (detailObject instanceof RssChannelInfo) {
                title = ((RssChannelInfo) detailObject).getChannel();
            } else if (detailObject instanceof ResVideo) {
                title = ((ResVideo) detailObject).getTitle();
            } else if (detailObject instanceof ResWeb) {
                title = ((ResWeb) detailObject).getResTitle();
            } else if (detailObject instanceof FolderInfo) {
                title = ((FolderInfo) detailObject).getFolderName();
            } else if (detailObject instanceof Region) {
                title = ((Region) detailObject).getName();
            }else if (detailObject instanceof ResTopic) {
                title = ((ResTopic) detailObject).getTitle();
            }else if (detailObject instanceof ResNote) {
                title = ((ResNote) detailObject).getTitle();
            }  else if (detailObject instanceof YunPan) {
                title = ((YunPan) detailObject).getName();
            }

            // The creator is chosen by cataid and cast to the type that cataid is expected to
            // produce; other cataids leave it empty.
            String creatorName = "";
            if (res.getCataid().equals("100000001")) {
                creatorName = ((AppInfo) detailObject).getAuthor();
            } else if (res.getCataid().equals("100000002")) {
                if (detailObject instanceof Course) {
                    creatorName = ((Course) detailObject).teacherfactor;
                } else if (detailObject instanceof Clazz) {
                    creatorName = ((Clazz) detailObject).course.teacherfactor;
                }
            } else if (res.getCataid().equals("100000011")) {
                creatorName = ((RssChannelInfo) detailObject).getVideoOwner();
            } else if (res.getCataid().equals("100000016")) {
                creatorName = ((ResVideo) detailObject).getCreator();
            } else if (StringUtils3.isEqual(res.getCataid(),"100000018")) {//地图
                creatorName = ((Region) detailObject).getCreatorName();
            } else if (StringUtils3.isEqual(res.getCataid(),"100000020")) {//话题
                creatorName = ((ResTopic) detailObject).getCreaterName();
            } else if (StringUtils3.isEqual(res.getCataid(),"100000021")) {//笔记
                creatorName = ((ResNote) detailObject).getCreaterName();
            } else if (StringUtils3.isEqual(res.getCataid(),"100000019")) {//云盘
                creatorName = ((YunPan) detailObject).getAuthor();
            }

            StringBuilder infoBuilder = new StringBuilder("");
            if (!StringUtils3.isEmpty(title)) {
                infoBuilder.append(title);
            }
            if (!StringUtils3.isEmpty(creatorName)) {
                infoBuilder.append(" " + creatorName);
            }

            String info = infoBuilder.toString();

            // An item with neither title nor creator never matches; it only triggers another
            // staleness check.
            if (!StringUtils3.isEmpty(info)) {
                if (info.toUpperCase().contains(keyword.toUpperCase())) {
                    result.add(res);
                }
            } else {
                if (!StringUtils3.isEqual(searchKeyword, keyword)) {
                    result = null;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Handles two results: a nested selector returns a new selection that replaces this one, and a
     * sub-chapter screen returns chapter picks that are passed to ChildrenLoader's listener before
     * the activity closes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_RESOURCE) {
            if (data != null) {
                Bundle extra = data.getBundleExtra("data");
                if (extra != null) {
                    // The returned list replaces the current selection and folder count outright
                    // instead of merging with them.
                    selectedResources.clear();
                    ArrayList selectedResList = extra.getParcelableArrayList("selectedResource");
                    selectedFolderCount = extra.getInt(KEY_FOLDER_CURRENT_FOLDER_COUNT, 0);
                    if (selectedResList != null) {
                        selectedResources.addAll(selectedResList);
                    }
                    refreshAdapter();
                    refreshButtons();
                }
            }
            // An OK result confirms at once, so the picks made in the nested screen are passed on
            // without another tap.
            if (resultCode == Activity.RESULT_OK) {
                confirmSelection();
            }
        }else if (requestCode == REQUEST_SELECT_SUB_CHAPTER) {
            if (data != null) {//回调选中专题中的资源
                Bundle extras = data.getExtras();
                if (extras != null) {
                    ArrayList list = extras.getParcelableArrayList("list");
                    String specialId = extras.getString("specialId");
                    if (list == null)
                        list = new ArrayList<>();
                    String item = extras.getString("item");
                    // Assumes a listener is registered with ChildrenLoader; a null list is passed
                    // as an empty one.
                    ChildrenLoader.getInstance().getListener().onChildrenLoaded(list, specialId, item);
                    getActivity().finish();
                }
            }
        }
    }
    /**
     * Optional; while null, refreshButtons sends no selection notices.
     */
    private SelectionListener selectionListener;

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Receives the live selectedResources list after each toolbar refresh in select mode, not a
     * copy.
     */
    public interface SelectionListener {
        void onSelectionChanged(List<Resource> selected);
    }


}
