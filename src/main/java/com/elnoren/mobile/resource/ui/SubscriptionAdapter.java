/*
 * Binds a subscription list that shows the user's Resource rows first, followed by one trailing
 * list chosen by the ModeStore mode: shared-activity items in mode 1, talent entries in mode 2,
 * and recommended resources otherwise. getCount and getItem lay out positions this way.
 * getItemViewType maps each item to one of seven row layouts, and Resource rows are further split
 * by cataid into group, folder, category-header and plain rows. getView reuses or inflates a
 * holder for that type and passes it to a bind method. Each bind method first resets optional
 * widgets, because a recycled row still shows its previous item. Flags and callbacks are set
 * through setters and are read at bind time, so changes appear only after rows are rebound.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.widget.CircleProgressBar;
import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.attention.model.SharedData;
import com.elnoren.mobile.clouddisk.CloudDiskUtils;
import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.downloadcenter.download.DownloadManager2;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.LastTopic;
import com.elnoren.mobile.group.SourceConfig;
import com.elnoren.mobile.group.widget.GroupHead;
import com.elnoren.mobile.group.widget.TargetPopupView;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.RecommendResource;
import com.elnoren.mobile.resource.RecommendSubscripData;
import com.elnoren.mobile.resource.Region;
import com.elnoren.mobile.resource.ResNote;
import com.elnoren.mobile.resource.ResTopic;
import com.elnoren.mobile.resource.ResVideo;
import com.elnoren.mobile.resource.ResWeb;
import com.elnoren.mobile.resource.ResourceCategory;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.TalentData;
import com.elnoren.mobile.resource.YunPan;
import com.elnoren.mobile.resource.cache.ResourceDao;
import com.elnoren.mobile.resource.cache.ResourceLogDao;
import com.elnoren.mobile.resource.flower.SubFlowerPresenter;
import com.elnoren.mobile.resource.flower.ViewSubPetal;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.util.TimeUtils;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.AppPaths;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionAdapter extends BaseAdapter {

    /**
     * Root folder for subscription files under AppPaths.BASE_DIR. It ends with a separator, so a
     * file name can be appended directly.
     */
    public static final String SUBSCRIPT_DIR = AppPaths.BASE_DIR + File.separator + "subscript" + File.separator;
    /**
     * The temp subfolder inside SUBSCRIPT_DIR. It also ends with a separator, for direct
     * concatenation.
     */
    public static final String SUBSCRIPT_TEMP_DIR = AppPaths.BASE_DIR + File.separator + "subscript" + File.separator
            + "temp" + File.separator;

    /**
     * Host hook for folder membership. bindGroup and bindResource call findParentFolder for every
     * group and resource row. A non-null result whose FolderInfo has a non-blank name appears as a
     * clickable folder label on that row.
     */
    public static interface FolderResolver {
        void onFolderSelected(Resource folder);

        Resource findParentFolder(Resource res);
    }

    /**
     * Supplies the number shown on folder rows. It is keyed by the cfid of the row's FolderInfo
     * and is queried on every folder bind, so it should answer quickly.
     */
    public static interface CountProvider {
        int getFolderCount(long cfid);
    }

    /**
     * Host callbacks for row operations such as pinning, moving, publishing, deleting, editing and
     * opening. The adapter only keeps the reference in a package-visible field.
     */
    public static interface OperationListener {
        void onRetry();

        void onStick(int position, Resource r);

        void onMove(int position, Resource r);

        void onPublish(int position, Resource r);

        void onDelete(int position, Resource r);

        void onEdit(Resource r);

        void onOpen(Resource r);

        void onRefresh();

        void onLoadMore();

    }

    /**
     * Consulted by canAddToChannel outside related mode. A true result hides the add button. When
     * no switch is set it counts as true, so the button stays hidden.
     */
    public static interface ShareSwitch {
        boolean isShareEnabled();
    }

    /**
     * Callback for taps on the user name of a shared-activity row. It is stored in a
     * package-visible field.
     */
    public static interface SharedDataListener {
        void onSharedClick(SharedData sd);
    }

    /**
     * Setting this listener is one of the conditions that shows the relate entry on plain resource
     * rows whose cataid is in isPublicCataId.
     */
    public static interface LinkListener {
        void onLinkClick(String url, Object res, String title);
    }

    /**
     * Must equal the number of distinct values getItemViewType can return (0 through 6). The list
     * widget recycles views by type index and expects every type to be below this count.
     */
    private final int TYPE_COUNT = 7;
    private final int TYPE_RESOURCE = 0;
    private final int TYPE_GROUP = 1;
    private final int TYPE_FOLDER = 2;
    private final int TYPE_CATA = 3;
    private final int TYPE_SHARED = 4;
    private final int TYPE_TALENT = 5;
    private final int TYPE_RECOMMEND = 6;
    /**
     * Always occupies positions 0 to size-1. The list is kept by reference, so caller edits show
     * once the adapter is told the data changed.
     */
    private List<Resource> resources;
    /**
     * Trailing rows in mode 1. This list and the two below share the positions after the
     * resources, and only the one for the current mode is used.
     */
    private List<SharedData> sharedItems;
    /**
     * Trailing rows in mode 2.
     */
    private List<TalentData> talents;
    /**
     * Trailing rows when there is no mode provider, or when the mode is neither 1 nor 2.
     */
    private List<RecommendResource> recommends;
    /**
     * Live group state (last update time, unread count, last topic), matched to group rows by
     * bbsid. It may be null, in which case group rows show no time, topic or badge.
     */
    private List<Group> groups;
    /**
     * Read only in bindActionButtons. When false, a row whose type is TYPE_SHARED gets no action
     * buttons.
     */
    private boolean showActions = false;
    /**
     * Selection mode. It suppresses action binding, the share-type and pin labels on folders, the
     * creator tag and the category header, and it lets the add button and flower view appear.
     */
    private boolean selectMode = false;
    /**
     * Related mode. It makes canAddToChannel return true for every row and shows the flower view
     * on AppInfo rows with cataId "100000001".
     */
    private boolean showRelated = false;
    /**
     * When true, folder rows get no action buttons in bindActionButtons.
     */
    private boolean showFolderActions = false;
    /**
     * When false, bindActionButtons leaves every action hidden. It also decides whether folders
     * show a count when showCount is off.
     */
    private boolean showMoreActions = true;

    /**
     * Lets bindActionButtons offer the pin button. ResourceCategory can still disable pinning for
     * an individual resource.
     */
    private boolean topEnabled = true;
    Context context;
    private LayoutInflater inflater;
    private DownloadManager2 downloadManager;
    private ContactManager contactsManager;
    /**
     * Horizontal padding of some action buttons: 12dp converted to pixels once in the constructor.
     */
    private final int mediumPadding;
    /**
     * 14dp in pixels. It is the padding used by most action buttons and their width estimate.
     */
    private final int smallPadding;
    /**
     * 16sp in pixels. It is treated as the width of one label character when bindActionButtons
     * sums up button widths.
     */
    private final int textCharWidth;
    /**
     * Target size passed to CommonUtils2.resizeImageUrl for thumbnails, together with thumbHeight.
     */
    private final int thumbWidth;
    private final int thumbHeight;
    /**
     * Reset to 90 by resetActionWidth and raised by 35 in bindAddButton on SDK levels below 16.
     */
    int actionWidth;

    OperationListener operationListener;
    FolderResolver folderResolver;
    private CountProvider countProvider;
    /**
     * 显示文件夹的资源数目
     */
    private boolean showCount;
    private ShareSwitch shareSwitch;
    /**
     * Source of the list mode. When it is null, getCount and getItem use the recommend list and
     * the category tabs are left unhighlighted.
     */
    ModeStore modeProvider;
    LinkListener linkListener;
    private SubFlowerPresenter flowerListener;
    RecommendListener recommendListener;
    SharedDataListener sharedListener;

    /**
     * Starts with empty trailing lists, so only the resources produce rows until other lists are
     * supplied.
     */
    public SubscriptionAdapter(Context context, List<Resource> resources) {
        this(context, resources, new ArrayList<SharedData>(), new ArrayList<TalentData>(),
                new ArrayList<RecommendResource>());
    }

    /**
     * Keeps all four lists by reference. The lists must be non-null, because getCount and getItem
     * call size and get on them without checks.
     */
    public SubscriptionAdapter(Context context, List<Resource> resources, List<SharedData> sharedItems,
                               List<TalentData> talents, List<RecommendResource> recommends) {
        super();
        this.context = context;
        this.resources = resources;
        this.sharedItems = sharedItems;
        this.talents = talents;
        this.recommends = recommends;
        inflater = LayoutInflater.from(context);
        // The pixel values depend on screen density, so they are computed once here and reused on
        // every bind.
        smallPadding = DisplayUtils.dp2px(context, 14);
        mediumPadding = DisplayUtils.dp2px(context, 12);
        textCharWidth = DisplayUtils.sp2px(context, 16);
        thumbWidth = 100;
        thumbHeight = 100;
        // Both managers are obtained through getInstance with the context. The contact manager
        // resolves display names for talent and shared rows.
        downloadManager = DownloadManager2.getInstance(context);
        contactsManager = ContactManager.getInstance(context);
    }

    /**
     * Resource rows are split by cataid. For example, a Resource with cataid "100000017" yields
     * TYPE_FOLDER (2), and a SharedData yields TYPE_SHARED (4). Any other Resource, and any object
     * of an unlisted class, falls back to TYPE_RESOURCE.
     */
    @Override
    public int getItemViewType(int position) {
        Object object = getItem(position);
        int type = TYPE_RESOURCE;
        if (object instanceof Resource) {
            Resource res = (Resource) object;
            if (StringUtils3.isEqual("100000013", res.getCataid())) {
                type = TYPE_GROUP;
            } else if (StringUtils3.isEqual("100000017", res.getCataid())) {
                type = TYPE_FOLDER;
            } else if (StringUtils3.isEqual("CATA_TAG", res.getCataid())) {
                type = TYPE_CATA;
            } else {
                type = TYPE_RESOURCE;
            }
        } else if (object instanceof SharedData) {
            type = TYPE_SHARED;
        } else if (object instanceof TalentData) {
            type = TYPE_TALENT;
        } else if (object instanceof RecommendResource) {
            type = TYPE_RECOMMEND;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    /**
     * Resources plus the trailing list for the current mode. For example, 5 resources in mode 1
     * with 3 shared items give 8 rows; the same data with no mode provider gives 5 plus the
     * recommend count.
     */
    @Override
    public int getCount() {
        if (getModeProvider() != null && getModeProvider().getMode() == 1) {
            return resources.size() + sharedItems.size();
        } else if (getModeProvider() != null && getModeProvider().getMode() == 2) {
            return resources.size() + talents.size();
        } else {
            return resources.size() + recommends.size();
        }
    }

    /**
     * Must pick the same trailing list as getCount, or a position would index the wrong list. For
     * example, with 5 resources in mode 2, position 6 returns talents.get(1).
     */
    @Override
    public Object getItem(int position) {
        return position < resources.size() ? resources.get(position) : getModeProvider() != null && getModeProvider()
                .getMode() == 1 ? sharedItems.get(position - resources.size())
                : getModeProvider() != null && getModeProvider().getMode() == 2
                        ? talents.get(position - resources.size())
                        : recommends.get(position - resources.size());
    }

    /**
     * The position is used as the id, so an id refers to a slot rather than to a particular item,
     * and it changes when rows above it are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * View-holder pattern. The list hands back a convertView only of the same type reported by
     * getItemViewType, which is why each tag can be cast to the holder matching the type.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ResourceHolder resHolder = null;
        GroupHolder groupHolder = null;
        FolderHolder folderHolder = null;
        CataHolder cataHolder = null;
        SharedHolder sharedHolder = null;
        TalentHolder talentHolder = null;
        RecommendHolder recommendHolder = null;
        int type = getItemViewType(position);
        // A fresh view is inflated without a parent. Its holder is stored as the tag, so later
        // recycling skips findViewById.
        if (convertView == null) {
            switch (type) {
                case TYPE_RESOURCE:
                    convertView = inflater.inflate(R.layout.subscription_data_item, null);
                    resHolder = new ResourceHolder(convertView);
                    convertView.setTag(resHolder);
                    break;
                case TYPE_GROUP:
                    convertView = inflater.inflate(R.layout.subscription_data_item_group, null);
                    groupHolder = new GroupHolder(convertView);
                    convertView.setTag(groupHolder);
                    break;
                case TYPE_FOLDER:
                    convertView = inflater.inflate(R.layout.subscription_data_item_folder, null);
                    folderHolder = new FolderHolder(convertView);
                    convertView.setTag(folderHolder);
                    break;
                case TYPE_CATA:
                    convertView = inflater.inflate(R.layout.subscription_data_item_cata, null);
                    cataHolder = new CataHolder(convertView);
                    convertView.setTag(cataHolder);
                    break;
                case TYPE_SHARED:
                    convertView = inflater.inflate(R.layout.friends_subdata_list_item, null);
                    sharedHolder = new SharedHolder(convertView);
                    convertView.setTag(sharedHolder);
                    break;
                case TYPE_TALENT:
                    convertView = inflater.inflate(R.layout.talent_study_room, null);
                    talentHolder = new TalentHolder(convertView);
                    convertView.setTag(talentHolder);
                    break;
                case TYPE_RECOMMEND:
                    // Uses a new inflater from the context rather than the cached field. Both come
                    // from the same context.
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_resource, null);
                    recommendHolder = new RecommendHolder(convertView);
                    convertView.setTag(recommendHolder);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_RESOURCE:
                    resHolder = (ResourceHolder) convertView.getTag();
                    break;
                case TYPE_GROUP:
                    groupHolder = (GroupHolder) convertView.getTag();
                    break;
                case TYPE_FOLDER:
                    folderHolder = (FolderHolder) convertView.getTag();
                    break;
                case TYPE_CATA:
                    cataHolder = (CataHolder) convertView.getTag();
                    break;
                case TYPE_SHARED:
                    sharedHolder = (SharedHolder) convertView.getTag();
                    break;
                case TYPE_TALENT:
                    talentHolder = (TalentHolder) convertView.getTag();
                    break;
                case TYPE_RECOMMEND:
                    recommendHolder = (RecommendHolder) convertView.getTag();
                    break;
            }
        }
        // Binding runs for both new and recycled views, so every bind method must reset any widget
        // a previous item may have changed.
        switch (type) {
            case TYPE_RESOURCE:
                bindResource(resHolder, position);
                break;
            case TYPE_GROUP:
                bindGroup(groupHolder, position);
                break;
            case TYPE_FOLDER:
                bindFolder(folderHolder, position);
                break;
            case TYPE_CATA:
                bindCataHeader(cataHolder, position);
                break;
            case TYPE_SHARED:
                // The shared and talent binders take the raw item and check its class themselves.
                // An unexpected class leaves the row untouched.
                Object object = getItem(position);
                bindShared(sharedHolder, object);
                break;
            case TYPE_TALENT:
                Object talent = getItem(position);
                bindTalent(talentHolder, talent);
                break;
            case TYPE_RECOMMEND:
                // Recommended entries wrap a Resource, and only that inner Resource is rendered.
                RecommendResource recommend = (RecommendResource) getItem(position);
                bindRecommend(recommendHolder, recommend.getResource());
                break;
        }
        return convertView;
    }

    /**
     * Shows the name resolved by the contact manager from the puid, with the stored name also
     * passed in. The subscriber count is hidden when it is 0, and the avatar is loaded with a
     * default head image. A fresh click listener bound to this entry replaces the recycled one.
     */
    private void bindTalent(TalentHolder talentHolder, Object talent) {
        if (talent instanceof TalentData) {
            TalentData data = (TalentData) talent;
            // The resolved value is what gets displayed.
            String nmae = contactsManager.resolvePuid(data.getPuid(), data.getName());
            talentHolder.nameView.setText(nmae);
            if (((TalentData) talent).getSubCnt() == 0) {
                talentHolder.subCountView.setVisibility(View.GONE);
            } else {
                talentHolder.subCountView.setVisibility(View.VISIBLE);
                talentHolder.subCountView.setText(((TalentData) talent).getSubCnt() + "");
            }
            CommonUtils2.loadGlideImage(context, ((TalentData) talent).getPic(), talentHolder.avatarView, R.drawable.icon_user_head_portrait);
            talentHolder.avatarView.setOnClickListener(new TalentClickListener(this, data));
        }

    }

    /**
     * Fills a shared-activity row with the resolved user name, the action text, the formatted
     * insert time, the title and the cover. Only the user name is clickable, and its listener
     * carries the current SharedData.
     */
    private void bindShared(SharedHolder sharedHolder, Object object) {
        if (object instanceof SharedData) {
            SharedData sd = (SharedData) object;
            // The numeric uid is turned into a string for the contact lookup.
            String name = contactsManager.resolveUid(sd.getUid() + "", sd.getUname());
            sharedHolder.userView.setText(name);
            sharedHolder.operaView.setText(sd.getActionStr());
            sharedHolder.timeView.setText(TimeUtils.formatDateTime(sd.getInsertTime()));
            sharedHolder.resNameView.setText(sd.getTitle());
            sharedHolder.userView.setOnClickListener(new SharedDataClickListener(this, sd));
            loadImage(sharedHolder.logoView, sd.getCover(), R.drawable.ic_resource_default);
        }

    }

    /**
     * In select mode the header is not rebound, so it keeps whatever state its view already had.
     */
    private void bindCataHeader(CataHolder cataHolder, int position) {
        if (!selectMode) {
            Object obj = getItem(position);
            bindCata((Resource) obj, cataHolder);
        }
    }

    /**
     * Does something only for the synthetic CATA_TAG row. That row shows three tabs that switch
     * the list mode, a hidden refresh button with its loading indicator, and a visible more
     * button.
     */
    private void bindCata(Resource res, CataHolder cataHolder) {

        if (StringUtils3.isEqual(res.getCataid(), "CATA_TAG")) {
            cataHolder.cataView.setText(res.getCataName());
            cataHolder.friendSubView.setText(R.string.bookCollections_FirendCollections);
            cataHolder.talentView.setText(R.string.bookCollections_TopCollections);
            // Without a mode provider no tab is highlighted, and each tab keeps its previous
            // color.
            if (getModeProvider() != null) {
                updateCataTabs(cataHolder, getModeProvider().getMode());
            }
            // Each tab gets its own listener, created with this holder.
            cataHolder.cataView.setOnClickListener(new FilterAllClickListener(this, cataHolder));
            cataHolder.friendSubView.setOnClickListener(new FilterOneClickListener(this, cataHolder));
            cataHolder.talentView.setOnClickListener(new FilterTwoClickListener(this, cataHolder));

            // The refresh controls start hidden on every bind. Their click listener is also given
            // the holder.
            cataHolder.refreshButton.setVisibility(View.GONE);
            cataHolder.refreshButton.setTextColor(context.getResources().getColor(io.vov.vitamio.R.color.normal_blue));
            cataHolder.refreshLoading.setVisibility(View.GONE);
            cataHolder.refreshButton.setOnClickListener(new ShowLoadingOnClickListener(this, cataHolder));

            cataHolder.moreButton.setVisibility(View.VISIBLE);
            cataHolder.moreButton.setOnClickListener(new ItemCallbackOnClickListener(this));


        }
    }

    /**
     * Highlights the tab for the mode with the blue1 color and its underline, and greys the other
     * two with #666666. Mode 0 is the category tab, 1 the friend tab and 2 the talent tab. Any
     * other value leaves all three unchanged.
     */
    final void updateCataTabs(CataHolder cataHolder, int mode) {

        if (mode == 0) {
            cataHolder.cataView.setTextColor(context.getResources().getColor(com.gartetor.core.R.color.blue1));
            cataHolder.cataLine.setVisibility(View.VISIBLE);
            cataHolder.friendSubView.setTextColor(Color.parseColor("#666666"));
            cataHolder.friendSubLine.setVisibility(View.GONE);
            cataHolder.talentView.setTextColor(Color.parseColor("#666666"));
            cataHolder.talentLine.setVisibility(View.GONE);
        } else if (mode == 1) {
            cataHolder.cataView.setTextColor(Color.parseColor("#666666"));
            cataHolder.cataLine.setVisibility(View.GONE);
            cataHolder.friendSubView.setTextColor(context.getResources().getColor(com.gartetor.core.R.color.blue1));
            cataHolder.friendSubLine.setVisibility(View.VISIBLE);
            cataHolder.talentView.setTextColor(Color.parseColor("#666666"));
            cataHolder.talentLine.setVisibility(View.GONE);
        } else if (mode == 2) {
            cataHolder.cataView.setTextColor(Color.parseColor("#666666"));
            cataHolder.cataLine.setVisibility(View.GONE);
            cataHolder.friendSubView.setTextColor(Color.parseColor("#666666"));
            cataHolder.friendSubLine.setVisibility(View.GONE);
            cataHolder.talentView.setTextColor(context.getResources().getColor(com.gartetor.core.R.color.blue1));
            cataHolder.talentLine.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Derives the icon and share label from FolderInfo.getShareType(). Value 0 gives the public
     * label and ic_folder_private. Value 2 gives the private label and the 36dp icon. Value 3
     * gives the friends label and ic_folder_private. Any other value gives the 36dp icon with no
     * label. Action buttons are bound first, before the folder content.
     */
    private void bindFolder(FolderHolder folderHolder, int position) {
        int defaultResId = R.drawable.ic_folder_private;
        // Hidden up front so a recycled row doesn't keep the previous folder's label when this one
        // has none or select mode is on.
        folderHolder.shareTypeView.setVisibility(View.GONE);
        bindActionButtons(position, folderHolder);
        Resource res = (Resource) getItem(position);
        final FolderInfo folder = (FolderInfo) (res.getContents());
        folderHolder.titleView.setText(folder.getFolderName());
        String shareType = "";
        if (folder.getShareType() == 0) {  // 公开
            defaultResId = R.drawable.ic_folder_private;
            shareType = context.getString(R.string.note_SharewithPublic);
        } else if (folder.getShareType() == 2) {
            defaultResId = R.drawable.ic_folder_private_36dp;
            shareType = context.getString(R.string.bookCollections_Private);
        } else if (folder.getShareType() == 3) {  // 好友
            defaultResId = R.drawable.ic_folder_private;
            shareType = context.getString(R.string.note_SharewithFriends);
        } else {
            defaultResId = R.drawable.ic_folder_private_36dp;
        }
        // Labels are shown only outside select mode. An empty share type keeps the view hidden.
        if (!selectMode) {
            if (!StringUtils3.isEmpty(shareType)) {
                folderHolder.shareTypeView.setText(shareType);
                folderHolder.shareTypeView.setVisibility(View.VISIBLE);
            }
        }
        // In select mode the pin marker is not touched, so it keeps its previous visibility.
        if (!selectMode) {
            if (res.getTopsign() == 1) {
                folderHolder.topView.setVisibility(View.VISIBLE);
            } else {
                folderHolder.topView.setVisibility(View.GONE);
            }
        }

        folderHolder.folderLogoView.setImageResource(defaultResId);
        folderHolder.badgeView.setVisibility(View.GONE);
        // The count is shown whenever a provider exists and either showCount or showMoreActions is
        // true. For example, with a provider, showCount false and showMoreActions false, the last
        // branch hides it. msgCountView is hidden in all three branches.
        if (countProvider != null && !showCount && showMoreActions) {
            folderHolder.msgCountView.setVisibility(View.GONE);
            int count = countProvider.getFolderCount(folder.getCfid());
            folderHolder.resourceCountView.setText(count + "");
            folderHolder.resourceCountView.setVisibility(View.VISIBLE);
        } else if (countProvider != null && showCount) {
            folderHolder.msgCountView.setVisibility(View.GONE);
            int count = countProvider.getFolderCount(folder.getCfid());
            folderHolder.resourceCountView.setText(count + "");
            folderHolder.resourceCountView.setVisibility(View.VISIBLE);
        } else {
            folderHolder.msgCountView.setVisibility(View.GONE);
            folderHolder.resourceCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Starts from a row with no time, topic or folder label. It then looks up live data for the
     * group by bbsid and stops at the first match. The avatar shows a photo collage when the group
     * has no logo, otherwise the logo's small image URL.
     */
    private void bindGroup(GroupHolder groupHolder, int position) {

        final Resource res = (Resource) getItem(position);
        resetActionWidth(groupHolder, res);
        bindActionButtons(position, groupHolder);
        groupHolder.timeView.setVisibility(View.GONE);
        groupHolder.lastTopicView.setVisibility(View.GONE);
        groupHolder.folderView.setVisibility(View.GONE);
        if (res != null) {
            Group group = ResourceConverter.toGroup(res);
            groupHolder.titleView.setText(group.getName());
            groupHolder.groupViewLayout.setVisibility(View.VISIBLE);
            groupHolder.badgeView.setVisibility(View.GONE);
            // Clears compound drawables a recycled title may still carry.
            groupHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (groups != null && !groups.isEmpty()) {
                for (Group gp : groups) {
                    if (StringUtils3.isEqual(group.getBbsid(), gp.getBbsid())) {
                        // A zero or negative update time means there is none, so the time view
                        // stays hidden.
                        if (gp.getLastUpdateTime() > 0) {
                            groupHolder.timeView.setVisibility(View.VISIBLE);
                            String dateStr = TimeUtils.formatRelativeTime(gp.getLastUpdateTime(), context);
                            groupHolder.timeView.setText(dateStr);
                        }
                        bindLastTopic(groupHolder.lastTopicView, gp);
                        if (gp.getGroupUnReadMsgCount() > 0) {
                            // Empty badge text gives an unread marker without a number, shown
                            // whenever the unread count is positive.
                            groupHolder.badgeView.setText("");
                            groupHolder.badgeView.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                }
            }
            if (group.getLogo_img() == null) {
                groupHolder.groupHead.setPhotoList(group.getPhotoList());
            } else {
                groupHolder.groupHead.setUrl(group.getLogo_img().getLitimg());
            }
            // Shows the parent folder's name as a clickable label whose listener carries the
            // parent Resource. Both cfid cases set the same color and make the label clickable.
            if (folderResolver != null) {
                Resource parent = folderResolver.findParentFolder(res);
                if (parent != null) {
                    final FolderInfo folder = (FolderInfo) parent.getContents();
                    if (folder != null && !StringUtils3.isBlank(folder.getFolderName())) {
                        groupHolder.folderView.setText(folder.getFolderName());
                        groupHolder.folderView.setOnClickListener(new ResourceItemClickListener(this, parent));
                        if (folder.getCfid() == -1) {
                            groupHolder.folderView.setTextColor(0xFF0099FF);
                            groupHolder.folderView.setClickable(true);
                        } else {
                            groupHolder.folderView.setTextColor(0xFF0099FF);
                            groupHolder.folderView.setClickable(true);
                        }
                        groupHolder.folderView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Builds the preview text as "creator：title", using a full-width colon. The title falls back
     * to the topic content and then to the placeholder "[图片]" (an image marker). For example,
     * creator A with blank title and blank content gives "A：[图片]". With no last topic the title is
     * empty and the view stays hidden.
     */
    private void bindLastTopic(TextView msgView, Group group) {
        LastTopic lastTopic = group.getLastTopic();
        String creator = lastTopic == null || StringUtils3.isBlank(lastTopic.getCreaterName())
                ? "" : lastTopic.getCreaterName() + "：";
        String title = lastTopic == null ? "" : StringUtils3.isBlank(lastTopic.getTopicTitle()) ?
                (StringUtils3.isBlank(lastTopic.getTopicContent()) ? "[图片]" : lastTopic.getTopicContent()) :
                lastTopic.getTopicTitle();
        if (!StringUtils3.isBlank(title)) {
            msgView.setText(creator + title);
            msgView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads from resources directly, which is valid because this type is only produced for
     * positions below resources.size(). Every optional widget is reset first, and then the content
     * class decides the title, subtitle, logo and tags. The trailing steps add the folder label,
     * the relate entry, the recent time and the title padding.
     */
    private void bindResource(ResourceHolder resHolder, int position) {

        int defaultResId = R.drawable.ic_resource_default;
        final Resource res = resources.get(position);
        resHolder.folderView.setVisibility(View.GONE);
        if (res != null) {
            resHolder.recentMsgView.setVisibility(View.GONE);
            resetActionWidth(resHolder, res);
            // Outside select mode the add button and actions are bound. In select mode the add
            // button is hidden here, and the AppInfo branches below may show it again.
            if (!selectMode) {
                bindAddButton(position, resHolder);
                bindActionButtons(position, (ActionHolder) resHolder);
            } else {
                resHolder.addButton.setVisibility(View.GONE);
            }
            Object content = res.getContents();
            resHolder.contentView.setVisibility(View.GONE);
            resHolder.titleView.setMaxLines(2);
            resHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            resHolder.createTagView.setVisibility(View.GONE);
            resHolder.logoView.setVisibility(View.VISIBLE);
            resHolder.subCountView.setVisibility(View.GONE);
            resHolder.flowerView.setVisibility(View.GONE);
            resHolder.relateView.setVisibility(View.GONE);
            resHolder.cataTagView.setVisibility(View.GONE);
            resHolder.topView.setVisibility(View.GONE);
            resHolder.downloadedView.setVisibility(View.GONE);
            // For AppInfo, cataIds "0", "100000009" and "100000003" use local icons. Known appIds
            // switch to a dedicated drawable and set app to null, so loadImage gets no URL and
            // shows only the drawable. Other cataIds use the app's logo URL over the default icon.
            if (content instanceof AppInfo) {
                AppInfo app = (AppInfo) content;
                resHolder.titleView.setText(((AppInfo) content).getName());
                if (StringUtils3.isEqual(((AppInfo) content).getCataId(), "0")
                        || StringUtils3.isEqual(((AppInfo) content).getCataId(), "100000009")
                        || StringUtils3.isEqual(((AppInfo) content).getCataId(), "100000003")) {
                    defaultResId = R.drawable.home_icon_default;
                    if (StringUtils3.isEqual(((AppInfo) content).getAppId(), "tushu")) {
                        defaultResId = R.drawable.home_icon_bookshelf;
                        app = null;
                    } else if (StringUtils3.isEqual(((AppInfo) content).getAppId(),
                            context.getString(R.string.site_id_res_book_mark))) {
                        defaultResId = R.drawable.ic_resource_bookmark;
                        app = null;
                    } else if (StringUtils3.isEqual(((AppInfo) content).getAppId(),
                            context.getString(R.string.site_id_res_course))) {
                        defaultResId = R.drawable.ic_resource_course;
                        app = null;
                    } else if (StringUtils3.isEqual(((AppInfo) content).getAppId(),
                            context.getString(R.string.site_id_res_cloud))) {
                        defaultResId = R.drawable.ic_resource_cloud;
                        app = null;
                    } else if (StringUtils3.isEqual(((AppInfo) content).getAppId(),
                            context.getString(R.string.site_id_res_down))) {
                        defaultResId = R.drawable.img_downloadcenter;
                        app = null;
                    }
                    loadImage(resHolder.logoView, app == null ? null : app.getLogoUrl(), defaultResId);
                } else {
                    // For cataId "100000001" the author text is rendered as HTML. The flower view
                    // binds in select or related mode, and the creator tag appears when the author
                    // puid parsed from the raw content equals the current user id.
                    if (StringUtils3.isEqual(((AppInfo) content).getCataId(), "100000001")) {
                        // The add button, hidden at the top in select mode, is evaluated again
                        // here.
                        if (selectMode) {
                            bindAddButton(position, resHolder);
                        }
                        String author = ((AppInfo) content).getAuthor();
                        if (!StringUtils3.isBlank(author)) {
                            resHolder.contentView.setText(Html.fromHtml(author));
                            resHolder.contentView.setVisibility(View.VISIBLE);
                        }
                        if (selectMode || showRelated) {
                            bindFlower(resHolder, ((AppInfo) content).getName(), position, res);
                        }
                        if (!selectMode) {
                            if (StringUtils3.isEqual(ResourceConverter.parseAuthorPuid(res.getContent()),
                                    UserPrefs.getCurrentUserId(context))) {
                                resHolder.createTagView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (StringUtils3.isEqual(((AppInfo) content).getCataId(), "100000006")) {
                        String author = ((AppInfo) content).getUnit();
                        if (!StringUtils3.isBlank(author)) {
                            resHolder.contentView.setText(author);
                            resHolder.contentView.setVisibility(View.VISIBLE);
                        }
                        if (selectMode) {
                            bindAddButton(position, resHolder);
                        }
                    }

                    String logoUrl = ((AppInfo) content).getLogoUrl();
                    loadImage(resHolder.logoView, logoUrl, defaultResId);
                }
            } else if (content instanceof RssChannelInfo) {
                resHolder.titleView.setText(((RssChannelInfo) content).getChannel());
                String logoUrl = ((RssChannelInfo) content).getLogoUrl();
                if (StringUtils3.isBlank(logoUrl)) {
                    logoUrl = ((RssChannelInfo) content).getImgUrl();
                }
                if (StringUtils3.isEqual(res.getCataid(), "100000005")) {
                    bindAddButton(position, resHolder);
                    defaultResId = R.drawable.ic_resource_default;
                } else if (StringUtils3.isEqual(res.getCataid(), "100000011")) {
                    resHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources()
                            .getDrawable(R.drawable.ic_play_tag), null);
                    resHolder.contentView.setText(((RssChannelInfo) content).getVideoOwner());
                    resHolder.contentView.setVisibility(View.VISIBLE);
                    defaultResId = R.drawable.ic_resource_default;
                } else if (StringUtils3.isEqual(res.getCataid(), "100000012")) {
                    defaultResId = R.drawable.iv_audio_nomal;
                    resHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources()
                            .getDrawable(R.drawable.ic_play_tag), null);
                    // Renders as "共N集", meaning N episodes in total.
                    resHolder.contentView.setText("共" + ((RssChannelInfo) content).getEpisode() + "集");
                    resHolder.contentView.setVisibility(View.VISIBLE);
                }
                loadImage(resHolder.logoView, logoUrl, defaultResId);
            } else if (content instanceof Clazz) {
                Clazz clazz = (Clazz) content;
                resHolder.titleView.setText(clazz.course.name);
                String teacher = clazz.course.teacherfactor;
                if (!StringUtils3.isBlank(teacher)) {
                    resHolder.contentView.setText(teacher);
                    resHolder.contentView.setVisibility(View.VISIBLE);
                }
                defaultResId = R.drawable.resource_course_logo;
                loadImage(resHolder.logoView, clazz.course == null ? null : clazz.course.imageurl, defaultResId);
            } else if (content instanceof Course) {
                Course course = (Course) content;
                resHolder.titleView.setText(course.name);
                String teacher = course.teacherfactor;
                if (!StringUtils3.isBlank(teacher)) {
                    resHolder.contentView.setText(teacher);
                    resHolder.contentView.setVisibility(View.VISIBLE);
                }
                defaultResId = R.drawable.resource_course_logo;
                if (StringUtils3.isEqual(course.creatorId, UserPrefs.getCurrentUserId(context))) {
                    resHolder.createTagView.setVisibility(View.VISIBLE);
                }
                loadImage(resHolder.logoView, course.imageurl, defaultResId);
            } else if (content instanceof FolderInfo) {
                resHolder.titleView.setText(((FolderInfo) content).getFolderName());
                if (StringUtils3.isEqual(res.getCataid(), "100000014")) {
                    loadImage(resHolder.logoView, ((FolderInfo) content).getLogopath(), defaultResId);
                }
            } else if (content instanceof ResVideo) {
                resHolder.titleView.setText(((ResVideo) content).getTitle());
                resHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(
                        R.drawable.ic_play_tag), null);
                resHolder.contentView.setText(((ResVideo) content).getCreator());
                resHolder.contentView.setVisibility(View.VISIBLE);
                loadImage(resHolder.logoView, ((ResVideo) content).getImgUrl(), defaultResId);
            } else if (content instanceof ResWeb) {
                // Builds a citation line from SourceConfig. For cataid "100000001", author A and
                // magname M give "A.M". For "100000006", author A, magname M, year Y, issue 3 and
                // page 12 give "A.M,Y(3):12.". Any other cataid leaves the line empty, and the
                // subtitle stays hidden.
                final ResWeb rw = (ResWeb) content;
                resHolder.titleView.setText(rw.getResTitle());
                String source = "";
                SourceConfig sc = rw.getSourceConfig();
                if (sc != null) {
                    if (StringUtils3.isEqual(rw.getSourceConfig().getCataid(), "100000001")) {
                        if (!StringUtils3.isEmpty(sc.getAuthor())) {
                            source = source + sc.getAuthor();
                        }
                        if (!StringUtils3.isEmpty(sc.getMagname())) {
                            if (!StringUtils3.isEmpty(source)) {
                                source = source + ".";
                            }
                            source = source + sc.getMagname();
                        }
                    } else if (StringUtils3.isEqual(rw.getSourceConfig().getCataid(), "100000006")) {
                        if (!StringUtils3.isEmpty(sc.getAuthor())) {
                            source = source + sc.getAuthor() + ".";
                        }
                        if (!StringUtils3.isEmpty(sc.getMagname())) {
                            source = source + sc.getMagname() + ",";
                        }
                        if (!StringUtils3.isEmpty(sc.getYear())) {
                            source = source + sc.getYear();
                        }
                        if (!StringUtils3.isEmpty(sc.getIssue())) {
                            source = source + "(" + sc.getIssue() + ")";
                        }
                        if (!StringUtils3.isEmpty(sc.getPage())) {
                            if (!StringUtils3.isEmpty(source)) {
                                source = source + ":";
                            }
                            source = source + sc.getPage() + ".";
                        }
                    }
                }

                if (!StringUtils3.isEmpty(source)) {
                    resHolder.contentView.setText(source);
                    resHolder.contentView.setVisibility(View.VISIBLE);
                }
                defaultResId = R.drawable.ic_resource_webview;

                loadImage(resHolder.logoView, rw.getResLogo(), defaultResId);
            } else if (content instanceof Region) {
                Region app = (Region) content;
                loadImage(resHolder.logoView, app.getAppLogo(), R.drawable.ic_resource_default);
                resHolder.titleView.setText(((Region) content).getName());
                if (!selectMode) {
                    if (StringUtils3.isEqual(((Region) content).getCreatorId(), UserPrefs.getCurrentUserId(context))) {
                        resHolder.createTagView.setVisibility(View.VISIBLE);
                    }
                }
            } else if (content instanceof YunPan) {
                YunPan pan = (YunPan) content;
                int typeId = CloudDiskUtils.getYunPanFileIcon(context, pan);
                loadImage(resHolder.logoView, "", typeId);
                resHolder.titleView.setText(pan.getName());
            } else if (content instanceof ResTopic) {
                ResTopic topic = (ResTopic) content;
                if (topic.getImgs() == null || topic.getImgs().isEmpty()) {
                    loadImage(resHolder.logoView, null, R.drawable.ic_resource_topic);
                } else {
                    String imgUrl = topic.getImgs().get(0);
                    imgUrl = CommonUtils2.resizeImageUrl(imgUrl, thumbWidth, thumbHeight, 1);
                    loadImage(resHolder.logoView, imgUrl, R.drawable.ic_resource_topic);
                }
                resHolder.titleView.setText(topic.getTitle());
            } else if (content instanceof ResNote) {
                ResNote topic = (ResNote) content;
                if (topic.getImgs() == null || topic.getImgs().isEmpty()) {
                    loadImage(resHolder.logoView, null, R.drawable.ic_resource_note);
                } else {
                    String imgUrl = topic.getImgs().get(0);
                    imgUrl = CommonUtils2.resizeImageUrl(imgUrl, thumbWidth, thumbHeight, 1);
                    loadImage(resHolder.logoView, imgUrl, R.drawable.ic_resource_note);
                }
                resHolder.titleView.setText(topic.getTitle());
            }
            // Same parent-folder label as on group rows, here wired with a
            // ResourceButtonClickListener.
            if (folderResolver != null) {
                Resource parent = folderResolver.findParentFolder(res);
                if (parent != null) {
                    final FolderInfo folder = (FolderInfo) parent.getContents();
                    if (folder != null && !StringUtils3.isBlank(folder.getFolderName())) {
                        resHolder.folderView.setText(folder.getFolderName());
                        resHolder.folderView.setOnClickListener(new ResourceButtonClickListener(this, parent));
                        if (folder.getCfid() == -1) {
                            resHolder.folderView.setTextColor(0xFF0099FF);
                            resHolder.folderView.setClickable(true);
                        } else {
                            resHolder.folderView.setTextColor(0xFF0099FF);
                            resHolder.folderView.setClickable(true);
                        }
                        resHolder.folderView.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The relate entry appears only when a LinkListener is set, the cataid is one of the
            // three in isPublicCataId, and showCount is off. Its listener carries both the
            // Resource and its parsed content.
            if (linkListener != null && isPublicCataId(res.getCataid()) && !showCount) {
                resHolder.relateView.setVisibility(View.VISIBLE);
                resHolder.relateView.setOnClickListener(new ResourceClickListener(this, res, content));
            }
        }

        resHolder.recentTimeView.setVisibility(View.GONE);
        // Rows whose cfid marks them as hidden show the last update time from the resource log of
        // the current user, when a log entry exists.
        if (isHidden(res)) {
            UserInfo userInfo = SessionManager.getInstance(context).getCurrentUser();
            ResourceLog log = ResourceLogDao.getInstance(context).findByKey(userInfo.getId(), res.getCataid(),
                    res.getKey());
            if (log != null) {
                resHolder.recentTimeView.setText(formatTime(log.getUpdateTime()));
                resHolder.recentTimeView.setVisibility(View.VISIBLE);
            }
        }
        if (res.getTopsign() == 1) {
            resHolder.topView.setVisibility(View.VISIBLE);
        }
        // Reserves room on the title's right for overlay tags. The base is 6dp of padding and 4dp
        // of margin. A visible flower adds 32dp, and a visible pin or downloaded marker adds 34dp
        // each. For example, with only the pin visible, padding is 40dp and margin 38dp.
        int padding = DisplayUtils.dp2px(context, 6);
        int margin = DisplayUtils.dp2px(context, 4);
        if (resHolder.flowerView.getVisibility() == View.VISIBLE) {
            padding += DisplayUtils.dp2px(context, 32);
            margin += DisplayUtils.dp2px(context, 32);
        }
        if (resHolder.topView.getVisibility() == View.VISIBLE) {
            padding += DisplayUtils.dp2px(context, 34);
            margin += DisplayUtils.dp2px(context, 34);
        }
        if (resHolder.downloadedView.getVisibility() == View.VISIBLE) {
            padding += DisplayUtils.dp2px(context, 34);
            margin += DisplayUtils.dp2px(context, 34);
        }
        if (padding <= DisplayUtils.dp2px(context, 2)) {
            padding = 0;
            margin = 0;
        }
        resHolder.titleView.setPadding(0, 0, padding, 0);
        // The tag layout is pulled left by the same margin, so its tags line up over the space
        // reserved in the title. Missing params are replaced with wrap-content ones.
        ViewGroup.MarginLayoutParams tagLayout = (ViewGroup.MarginLayoutParams) resHolder.tagLayout.getLayoutParams();
        if (tagLayout == null) {
            tagLayout = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        }
        tagLayout.leftMargin = -margin;
        resHolder.tagLayout.setLayoutParams(tagLayout);
    }

    /**
     * 可显示关联入口的栏目ID
     */
    private boolean isPublicCataId(String cataid) {
        // The cataid must not be null, because equals is called on it.
        return cataid.equals("100000001") || cataid.equals("100000006") || cataid.equals("100000005");
    }

    /**
     * Delegates the flower widget to the presenter with the resource key, the title and a
     * ViewHeightAdjuster for this position. Without a presenter nothing happens, and the view
     * stays hidden from the reset in bindResource.
     */
    private void bindFlower(ResourceHolder resHolder, String title, int position, Resource resource) {
        if (flowerListener != null) {
            flowerListener.bindSubPetal(resHolder.flowerView, resource.getKey(), title, new ViewHeightAdjuster(this, position, resource));
        }
    }

    /**
     * Sets the width to 90 whatever holder and resource are passed.
     */
    private void resetActionWidth(ActionHolder actionHolder, Resource res) {
        actionWidth = 90;
    }

    /**
     * Shows the add button only when canAddToChannel agrees. Whether ResourceDao already holds the
     * resource for the current user decides both the icon and the listener: an existing resource
     * gets the unadd icon with an edit listener, and a new one gets the add icon with an option
     * listener.
     */
    private void bindAddButton(final int position, ResourceHolder resHolder) {
        final Resource res = resources.get(position);
        if (canAddToChannel(position, res)) {
            resHolder.addButton.setVisibility(View.VISIBLE);
            // Below SDK 16 the action width grows by 35, on top of the 90 set by resetActionWidth.
            if (Build.VERSION.SDK_INT < 16) {
                actionWidth = actionWidth + 35;
            }
            boolean existsResource = ResourceDao.getInstance(context).existsResource(currentUser().getId(),
                    res.getCataid(), res.getKey());
            if (existsResource) {
                resHolder.addButton.setImageResource(R.drawable.channel_btn_unadd);
            } else {
                resHolder.addButton.setImageResource(com.gartetor.core.R.drawable.channel_btn_add);
            }
            if (existsResource) {
                resHolder.addButton.setOnClickListener(new ItemEditClickListener(this, position, res));
            } else {
                resHolder.addButton.setOnClickListener(new ResourceOptionListener(this, res));
            }
        } else {
            resHolder.addButton.setVisibility(View.GONE);
        }
    }

    /**
     * In related mode every row qualifies. Otherwise the resource must not be the user's own,
     * select mode must be on, and a ShareSwitch must be set and return false. For example,
     * selectMode true with the switch returning false and a foreign resource gives true.
     */
    boolean canAddToChannel(int position, Resource res) {
        if (!showRelated) {
            boolean disallow = shareSwitch != null ? shareSwitch.isShareEnabled() : true;
            return !isOwnResource(res, currentUser()) && selectMode && !disallow;
        }
        return true;
    }

    /**
     * Looked up from SessionManager on each call rather than cached, so the current session is
     * always used.
     */
    private UserInfo currentUser() {
        return SessionManager.getInstance(context).getCurrentUser();
    }

    /**
     * Hides all actions, then enables a set chosen by the first matching case. Each shown button's
     * width is estimated as its padding on both sides plus textCharWidth times its label length.
     * The container's right margin is set to minus the total, so the row content extends past its
     * right edge by that width. Click listeners are attached even to hidden buttons.
     */
    private void bindActionButtons(final int position, final ActionHolder actionHolder) {
        int width = 0;
        if (actionHolder.publishView != null) {
            actionHolder.publishView.setVisibility(View.GONE);
        }
        actionHolder.stickView.setVisibility(View.GONE);
        actionHolder.moveView.setVisibility(View.GONE);
        actionHolder.deleteView.setVisibility(View.GONE);
        if (actionHolder.editView != null) {
            actionHolder.editView.setVisibility(View.GONE);
        }
        final Resource res = resources.get(position);
        // In the first five cases (shared without showActions, folder with showFolderActions,
        // category header, showMoreActions off, cataid "0") all actions stay hidden, and the width
        // is 0.
        if ((getItemViewType(position) == TYPE_SHARED)
                && !showActions) {
            // do nothing
        } else if ((getItemViewType(position) == TYPE_FOLDER)
                && showFolderActions) {
            // do nothing
        } else if (getItemViewType(position) == TYPE_CATA) {
            // do nothing
        } else if (!showMoreActions) {
            //do nothing
        } else if (StringUtils3.isEqual(res.getCataid(), "0")) {

        } else if (isSpecialApp(res)) {
            // The built-in apps of isSpecialApp get only the move button, sized from its trimmed
            // label length.
            actionHolder.moveView.setText(getString4(R.string.bookCollections_Move));
            actionHolder.moveView.setPadding(smallPadding, 0, smallPadding, 0);
            width = smallPadding * 2 + textCharWidth
                    * actionHolder.moveView.getText().toString().trim().length();
            actionHolder.moveView.setVisibility(View.VISIBLE);
        } else if (isHidden(res)) {
            // Hidden resources get only the delete button.
            actionHolder.deleteView.setText(context.getString(R.string.bookCollections_Delete));
            actionHolder.deleteView.setPadding(smallPadding, 0, smallPadding, 0);
            width = smallPadding * 2 + textCharWidth
                    * actionHolder.deleteView.getText().toString().trim().length();
            actionHolder.deleteView.setVisibility(View.VISIBLE);
        } else {
            if (!ResourceCategory.isStickDisabled(res) && topEnabled) {
                // A pinned row shows "取消置顶" (unpin, 4 characters), and an unpinned row shows "置顶"
                // (pin, 2 characters), which is why textCharWidth is multiplied by 4 or 2. At
                // density 1.0 that is 12*2+16*4 = 88 px or 14*2+16*2 = 60 px.
                if (res.getTopsign() == 1) {
                    actionHolder.stickView.setText("取消置顶");
                    actionHolder.stickView.setPadding(mediumPadding, 0, mediumPadding, 0);
                    width += mediumPadding * 2 + textCharWidth * 4;
                } else {
                    actionHolder.stickView.setText("置顶");
                    actionHolder.stickView.setPadding(smallPadding, 0, smallPadding, 0);
                    width += smallPadding * 2 + textCharWidth * 2;
                }
                actionHolder.stickView.setVisibility(View.VISIBLE);
            }
            if (isMovable(position)) {
                actionHolder.moveView.setText(getString4(R.string.bookCollections_Move));
                actionHolder.moveView.setPadding(smallPadding, 0, smallPadding, 0);
                width += smallPadding * 2 + textCharWidth * 2;
                actionHolder.moveView.setVisibility(View.VISIBLE);
            }
            // Only the cataid "100000017" type gets an edit button.
            if (StringUtils3.isEqual(res.getCataid(), "100000017")) {
                actionHolder.editView.setText(getString4(R.string.bookCollections_Edit));
                actionHolder.editView.setPadding(smallPadding, 0, smallPadding, 0);
                width += smallPadding * 2 + textCharWidth * 2;
                actionHolder.editView.setVisibility(View.VISIBLE);
            }
            // Whether delete appears is decided by ResourceCategory.isDeletable. The cataid and
            // the resource's author only change the label padding and the width added.
            if (ResourceCategory.isDeletable(res)) {
                if (StringUtils3.isEqual(res.getCataid(), "100000017")) {
                    actionHolder.deleteView.setText(getString4(R.string.bookCollections_Delete));
                    actionHolder.deleteView.setPadding(smallPadding, 0, smallPadding, 0);
                    width += smallPadding * 2 + textCharWidth
                            * actionHolder.deleteView.getText().toString().trim().length();
                } else if (StringUtils3.isEqual(res.getCataid(), "100000002")) {
                    if (res.getKey().contains("tea")) {
                        actionHolder.deleteView.setText(getString4(R.string.bookCollections_Delete));
                        actionHolder.deleteView.setPadding(smallPadding, 0, smallPadding, 0);
                        width += smallPadding * 2 + textCharWidth
                                * actionHolder.deleteView.getText().toString().trim().length();
                    } else {
                        actionHolder.deleteView.setText(getString4(R.string.bookCollections_Delete));
                        actionHolder.deleteView.setPadding(mediumPadding, 0, mediumPadding, 0);
                        width += smallPadding * 2 + textCharWidth
                                * actionHolder.deleteView.getText().toString().trim().length();
                    }
                } else if (StringUtils3.isEqual(res.getCataid(), "100000001")) {
                    if (ResourceConverter.parseAuthorPuid(res.getContent()) != null && ResourceConverter
                            .parseAuthorPuid(res.getContent()).equals(UserPrefs.getCurrentUserId(context))) {
                        actionHolder.deleteView.setText(getString4(R.string.bookCollections_Delete));
                        actionHolder.deleteView.setPadding(smallPadding, 0, smallPadding, 0);
                        width += smallPadding * 2 + textCharWidth
                                * actionHolder.deleteView.getText().toString().trim().length();
                    } else {
                        actionHolder.deleteView.setText(context.getString(R.string.bookCollections_Delete));
                        actionHolder.deleteView.setPadding(mediumPadding, 0, mediumPadding, 0);
                        width += mediumPadding * 2 + textCharWidth
                                * actionHolder.deleteView.getText().toString().trim().length();
                    }
                } else {
                    actionHolder.deleteView.setText(context.getString(R.string.bookCollections_Delete));
                    actionHolder.deleteView.setPadding(mediumPadding, 0, mediumPadding, 0);
                    width += mediumPadding * 2 + textCharWidth
                            * actionHolder.deleteView.getText().toString().trim().length();
                }
                actionHolder.deleteView.setVisibility(View.VISIBLE);
            }
        }
        // The cast requires itemContainer's parent to provide MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) actionHolder.itemContainer.getLayoutParams();
        params.rightMargin = -width;
        actionHolder.itemContainer.setLayoutParams(params);
        // Listeners are recreated on every bind so they carry the current position and Resource
        // rather than those of the recycled row.
        actionHolder.stickView.setOnClickListener(new DetailClickListener(this, res));
        if (actionHolder.editView != null) {
            actionHolder.editView.setOnClickListener(new ItemMoreClickListener(this, position, res));
        }
        actionHolder.moveView.setOnClickListener(new ItemSecondaryClickListener(this, position, res));
        actionHolder.deleteView.setOnClickListener(new ItemOpenClickListener(this, position, res));
        if (actionHolder.publishView != null) {
            actionHolder.publishView.setOnClickListener(new ItemDeleteClickListener(this, position, res));
        }
    }

    /**
     * True only for AppInfo content whose appId equals one of four site ids from string resources:
     * bookmark, course, cloud or download. All other content, including other apps, gives false.
     */
    private boolean isSpecialApp(Resource appResource) {
        Object content = appResource.getContents();
        if (content instanceof AppInfo) {
            AppInfo app = (AppInfo) content;
            if (app != null) {
                if (StringUtils3.isEqual(app.getAppId(), context.getResources().getString(R.string.site_id_res_book_mark))
                        || StringUtils3.isEqual(app.getAppId(), context.getResources().getString(R.string.site_id_res_course))
                        || StringUtils3.isEqual(app.getAppId(), context.getResources().getString(R.string.site_id_res_cloud))
                        || StringUtils3.isEqual(app.getAppId(), context.getResources().getString(R.string.site_id_res_down))) {
                    return true;
                }
                return false;

            }
        }
        return false;
    }

    /**
     * Plain lookup of a string resource through the adapter's context.
     */
    public String getString4(int content) {
        return context.getString(content);
    }

    /**
     * Null-safe. A resource counts as hidden when its cfid equals -65281.
     */
    private boolean isHidden(Resource res) {
        return res != null && res.getCfid() == -65281L;
    }

    /**
     * Shared and category rows can't be moved, and neither can a resource whose topsign is 2. For
     * example, a plain resource with topsign 0 or 1 is movable.
     */
    private boolean isMovable(int position) {
        return getItemViewType(position) != TYPE_SHARED && getItemViewType(position) != TYPE_CATA
                && !(position < resources.size() && resources.get(position).getTopsign() == 2);
    }

    /**
     * Returns the text after the first underscore. For example, "ab_cd_ef" becomes "cd_ef". A
     * string without an underscore comes back unchanged, and null stays null.
     */
    private String stripUnderscorePrefix(String url) {
        if (url != null) {
            int pos = url.indexOf("_");
            if (pos != -1) {
                pos = pos + 1;
                url = url.substring(pos);
            }
        } else {
            url = null;
        }
        return url;
    }

    /**
     * Sets the default image first so a recycled view doesn't show the previous item's picture
     * while loading. A null or empty URL keeps only the default. Otherwise the URL is resized to
     * 100x100 and loaded with the same default.
     */
    private void loadImage(ImageView logoView, String imgUrl, int defaultRes) {
        logoView.setImageResource(defaultRes);
        if (!StringUtils3.isEmpty(imgUrl)) {
            imgUrl = CommonUtils2.resizeImageUrl(imgUrl, thumbWidth, thumbHeight, 1);
            CommonUtils2.loadGlideImage(context, imgUrl, logoView, defaultRes);
        }
    }

    /**
     * Renders only AppInfo content; other content leaves the row as recycled. The subscriber count
     * comes from RecommendListener and is hidden when no data is returned. The collect button is
     * hidden for the user's own resource. Otherwise it shows grey "已收藏" (collected) when
     * ResourceDao already holds the resource, or blue "收藏" (collect), each with its own listener.
     */
    private void bindRecommend(RecommendHolder recommendHolder, Resource res) {
        Object content = res.getContents();
        if (content instanceof AppInfo) {
            AppInfo app = (AppInfo) content;
            loadImage(recommendHolder.logoView, app.getLogoUrl(), R.drawable.ic_resource_default);
            recommendHolder.titleView.setText(app.getName());
            if (StringUtils3.isBlank(app.getAuthor())) {
                recommendHolder.contentView.setVisibility(View.GONE);
            } else {
                recommendHolder.contentView.setText(app.getAuthor());
                recommendHolder.contentView.setVisibility(View.VISIBLE);
            }
            recommendHolder.subCountView.setVisibility(View.GONE);
            RecommendSubscripData data = null;
            if (recommendListener != null) {
                data = recommendListener.getSubscribeData(res);
            }
            if (data != null) {
                recommendHolder.subCountView.setText(context.getString(R.string.persioninfo_userflower_Subscribersed)
                        + data.getSubCount());
                recommendHolder.subCountView.setVisibility(View.VISIBLE);
            } else {
                recommendHolder.subCountView.setVisibility(View.GONE);
            }
            if (isOwnResource(res, currentUser())) {
                recommendHolder.subscribeButton.setVisibility(View.GONE);
            } else {
                recommendHolder.subscribeButton.setVisibility(View.VISIBLE);
                if (ResourceDao.getInstance(context).existsResource(currentUser().getId(), res.getCataid(),
                        res.getKey())) {
                    recommendHolder.subscribeButton.setText("已收藏");
                    recommendHolder.subscribeButton.setTextColor(0xFFCCCCCC);
                    recommendHolder.subscribeButton.setBackgroundResource(R.drawable.border_radius_gray);
                    recommendHolder.subscribeButton.setOnClickListener(new ResourceInfoClickListener(this, res));
                } else {
                    recommendHolder.subscribeButton.setText("收藏");
                    recommendHolder.subscribeButton.setTextColor(0xFF0099FF);
                    recommendHolder.subscribeButton.setBackgroundResource(R.drawable.border_radius_blue);
                    recommendHolder.subscribeButton.setOnClickListener(new CollectClickListener(this, res));
                }
            }
        }
    }

    /**
     * 资源的作者是否为当前用户
     */
    private boolean isOwnResource(Resource res, UserInfo userInfo) {
        // Only cataid "100000001" can count as own. It parses the content as JSON and compares
        // otherConfig.authorPuid with the user's puid. Content that isn't JSON prints the
        // exception and gives false, and so does a missing otherConfig.
        boolean own = false;
        if (res.getCataid().equals("100000001")) {
            String content = res.getContent();
            try {
                JSONObject otherConfig = new JSONObject(content).optJSONObject("otherConfig");
                if (otherConfig != null) {
                    String authorPuid = otherConfig.optString("authorPuid");
                    if (userInfo.getPuid().equals(authorPuid)) {
                        own = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return own;
    }

    /**
     * A time in the current year is formatted as month-day hour:minute. A time from any other year
     * gets the four-digit year in front. Both use the default locale and time zone.
     */
    private String formatTime(long time) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy");
        String nowyear = sdf1.format(new Date()).toString();
        String cyear = sdf1.format(new Date(time)).toString();
        String d = "";
        if (nowyear.equals(cyear)) {
            d = new SimpleDateFormat("MM-dd HH:mm").format(new Date(time)).toString();
        } else {
            d = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)).toString();
        }
        return d;
    }

    /**
     * Shared mode holder. getMode returns 1 for shared items, 2 for talents, and other values for
     * the recommend list. The same value picks the highlighted category tab.
     */
    public static interface ModeStore {
        int getMode();

        void setMode(int mode);
    }

    /**
     * Views shared by the group, folder and resource layouts. publishView and editView may be
     * absent from a layout, which is why bindActionButtons null-checks them.
     */
    class ActionHolder {

        public View itemContainer;
        public TextView stickView;
        public TextView publishView;
        public TextView moveView;
        public TextView deleteView;
        public TextView titleView;
        public TextView msgCountView;
        public TextView editView;

        public ActionHolder(View convertView) {
            itemContainer = convertView.findViewById(com.gartetor.bookstore.R.id.itemContainer);
            stickView = (TextView) convertView.findViewById(R.id.tvStick);
            publishView = (TextView) convertView.findViewById(R.id.tvPublish);
            moveView = (TextView) convertView.findViewById(R.id.tvMove);
            deleteView = (TextView) convertView.findViewById(com.gartetor.bookstore.R.id.tvDelete);
            titleView = (TextView) convertView.findViewById(io.vov.vitamio.R.id.tvTitle);
            msgCountView = (TextView) convertView.findViewById(R.id.tvMsgCount);
            editView = (TextView) convertView.findViewById(R.id.tvEdit);
        }
    }

    /**
     * Holds the logo, user, action, time and title views of a shared-activity row.
     */
    class SharedHolder {
        private ImageView logoView;
        private TextView userView;
        private TextView operaView;
        private TextView timeView;
        private TextView resNameView;

        public SharedHolder(View parent) {
            logoView = (ImageView) parent.findViewById(R.id.ivLogo);
            userView = (TextView) parent.findViewById(R.id.tvUser);
            operaView = (TextView) parent.findViewById(R.id.tvOpera);
            timeView = (TextView) parent.findViewById(R.id.tvTime);
            resNameView = (TextView) parent.findViewById(R.id.tvResName);

        }
    }

    /**
     * Holder for group rows. The badge is a popup view attached to the group avatar rather than
     * found in the layout.
     */
    class GroupHolder extends ActionHolder {
        public GroupHead groupHead;
        public TargetPopupView badgeView;
        public FrameLayout groupViewLayout;
        public TextView lastTopicView;
        /**
         * 最后更新时间
         */
        public TextView timeView;
        public TextView folderView;

        public GroupHolder(View convertView) {
            super(convertView);
            groupHead = (GroupHead) convertView.findViewById(R.id.groupHead);
            badgeView = new TargetPopupView(convertView.getContext());
            badgeView.setTargetView(groupHead);
            groupViewLayout = (FrameLayout) convertView.findViewById(R.id.flGroupView);
            // Replaces the inherited title lookup with this layout's name view.
            this.titleView = (TextView) convertView.findViewById(R.id.tvName);
            lastTopicView = (TextView) convertView
                    .findViewById(com.gartetor.core.R.id.tvContent);
            timeView = (TextView) convertView.findViewById(R.id.tvTime);
            folderView = (TextView) convertView
                    .findViewById(R.id.tvFolder);
        }
    }

    /**
     * Holder for talent rows. bindTalent sets the name, subscriber count and avatar.
     */
    class TalentHolder {
        TextView nameView;
        ImageView avatarView;
        TextView subCountView;
        TextView praisedView;
        TextView praiseButton;

        public TalentHolder(View parent) {
            nameView = (TextView) parent.findViewById(R.id.tvName);
            avatarView = (ImageView) parent.findViewById(R.id.ivUser);
            subCountView = (TextView) parent.findViewById(R.id.tvSubscribeCount);
            praisedView = (TextView) parent.findViewById(R.id.tvPraised);
            praiseButton = (TextView) parent.findViewById(R.id.btnPraise);
        }
    }

    /**
     * Holder for the category header: three tabs with underlines, the refresh button with its
     * loading indicator, and the more button.
     */
    class CataHolder {
        TextView cataView;
        View cataLine;
        TextView friendSubView;
        View friendSubLine;
        TextView talentView;
        View talentLine;
        Button refreshButton;
        CircleProgressBar refreshLoading;
        Button moreButton;

        public CataHolder(View parent) {
            cataView = (TextView) parent.findViewById(R.id.tvCata);
            cataLine = parent.findViewById(R.id.cataLine);
            friendSubView = (TextView) parent.findViewById(R.id.tvFriendSubscri);
            friendSubLine = parent.findViewById(R.id.subscriLine);
            talentView = (TextView) parent.findViewById(R.id.tvTalent);
            talentLine = parent.findViewById(R.id.talentLine);
            refreshButton = (Button) parent.findViewById(R.id.btnRefresh);
            refreshLoading = (CircleProgressBar) parent.findViewById(R.id.refreshLoading);
            moreButton = (Button) parent.findViewById(R.id.btn_more);
        }
    }

    /**
     * Static because it needs nothing from the adapter. It keeps the root view alongside the row's
     * widgets.
     */
    static class RecommendHolder {
        private final View root;
        CircleImageView logoView;
        TextView titleView;
        TextView contentView;
        TextView subCountView;
        TextView subscribeButton;

        RecommendHolder(View parent) {
            this.root = parent;
            logoView = (CircleImageView) parent.findViewById(R.id.ivLogo);
            titleView = (TextView) parent.findViewById(io.vov.vitamio.R.id.tvTitle);
            contentView = (TextView) parent.findViewById(com.gartetor.core.R.id.tvContent);
            subCountView = (TextView) parent.findViewById(R.id.tvSubCnt);
            subscribeButton = (TextView) parent.findViewById(R.id.tv_subscribe);
        }
    }

    /**
     * Holder for folder rows. Its badge is attached to the folder icon.
     */
    class FolderHolder extends ActionHolder {
        public ImageView folderLogoView;
        public TargetPopupView badgeView;
        public TextView resourceCountView;
        public TextView shareTypeView;
        public TextView topView;

        public FolderHolder(View convertView) {
            super(convertView);
            folderLogoView = (ImageView) convertView.findViewById(R.id.ivFolderLogo);
            badgeView = new TargetPopupView(convertView.getContext());
            badgeView.setTargetView(folderLogoView);
            resourceCountView = (TextView) convertView.findViewById(R.id.tvResourceCount);
            shareTypeView = (TextView) convertView.findViewById(R.id.tvShareType);
            topView = (TextView) convertView.findViewById(R.id.tv_top);
        }
    }

    /**
     * Holder for plain resource rows. bindResource resets most of these views on every bind before
     * choosing which to show.
     */
    public class ResourceHolder extends ActionHolder {
        public CircleImageView logoView;
        public ImageView iconView;
        public TextView contentView;
        public ImageView addButton;
        public TextView subCountView;
        public TextView praiseCountView;
        public ViewSubPetal flowerView;
        public TextView folderView;
        /**
         * 创建标识
         */
        public TextView createTagView;
        /**
         * 最近消息数
         */
        public TextView recentMsgView;
        public RelativeLayout searchTagLayout;
        public RelativeLayout tagLayout;
        public TextView relateView;
        public View cataTagView;
        public TextView topView;
        public TextView downloadedView;
        private final TextView recentTimeView;

        public ResourceHolder(View convertView) {
            super(convertView);
            logoView = (CircleImageView) convertView.findViewById(R.id.ivLogo);
            contentView = (TextView) convertView.findViewById(com.gartetor.core.R.id.tvContent);
            createTagView = (TextView) convertView.findViewById(R.id.tvCreateTag);
            addButton = (ImageView) convertView.findViewById(R.id.ibtnAdd);
            subCountView = (TextView) convertView.findViewById(R.id.tvSubCnt);
            praiseCountView = (TextView) convertView.findViewById(R.id.tvPraiseCnt);
            flowerView = (ViewSubPetal) convertView.findViewById(R.id.flowerView);
            folderView = (TextView) convertView.findViewById(R.id.tvFolder);
            recentMsgView = (TextView) convertView.findViewById(R.id.tvMsgCount);
            searchTagLayout = (RelativeLayout) convertView.findViewById(R.id.rlSearchTag);
            tagLayout = (RelativeLayout) convertView.findViewById(R.id.rlTag);
            relateView = (TextView) convertView.findViewById(R.id.tvRelate);
            cataTagView = convertView.findViewById(R.id.rlCataTag);
            topView = (TextView) convertView.findViewById(R.id.tv_top);
            downloadedView = (TextView) convertView.findViewById(R.id.ivDownloaded);
            recentTimeView = (TextView) convertView.findViewById(R.id.tvRecentTime);
        }
    }

    /**
     * Kept by reference and searched by bbsid on every group-row bind.
     */
    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setRecommendListener(RecommendListener recommendListener) {
        this.recommendListener = recommendListener;
    }

    public void setShowActions(boolean showActions) {
        this.showActions = showActions;
    }

    public void setShowFolderActions(boolean showFolderActions) {
        this.showFolderActions = showFolderActions;
    }

    /**
     * Takes effect on the next bind, so the host must refresh the list after switching.
     */
    public void setSelectMode(boolean mode) {
        selectMode = mode;
    }

    /**
     * Besides the flower view, related mode makes canAddToChannel true for all rows.
     */
    public void setShowRelated(boolean isRelatedMode) {
        showRelated = isRelatedMode;
    }

    public void setFlowerListener(SubFlowerPresenter flowerListener) {
        this.flowerListener = flowerListener;
    }

    public void setSharedListener(SharedDataListener sharedListener) {
        this.sharedListener = sharedListener;
    }

    public void setFolderResolver(FolderResolver folderResolver) {
        this.folderResolver = folderResolver;
    }

    public void setCountProvider(CountProvider countProvider) {
        this.countProvider = countProvider;
    }

    /**
     * When true, folders show their count whenever a CountProvider exists, and the relate entry on
     * resource rows is suppressed.
     */
    public void setShowCount(boolean showCount) {
        this.showCount = showCount;
    }

    /**
     * Turning this off hides every action and affects when folder counts are shown.
     */
    public void setShowMoreActions(boolean showMoreActions) {
        this.showMoreActions = showMoreActions;
    }

    public void setTopEnabled(boolean topEnabled) {
        this.topEnabled = topEnabled;
    }

    public void setLinkListener(LinkListener linkListener) {
        this.linkListener = linkListener;
    }

    public void setShareSwitch(ShareSwitch shareSwitch) {
        this.shareSwitch = shareSwitch;
    }

    public ModeStore getModeProvider() {
        return modeProvider;
    }

    /**
     * Changing the provider or its mode changes getCount and getItem, so the list must be notified
     * before it asks for positions again.
     */
    public void setModeProvider(ModeStore modeProvider) {
        this.modeProvider = modeProvider;
    }

    /**
     * Host callbacks for the recommend section. bindRecommend uses getSubscribeData for the
     * subscriber count, and a null result hides the count.
     */
    public static interface RecommendListener {
        public void onRecommendSubscribe(Resource resource);

        public void onRecommendUnsubscribe(Resource resource);

        public RecommendSubscripData getSubscribeData(Resource resource);
    }
}
