/*
 * Feeds a RecyclerView with one mixed list: the caller's resources first, then an optional tab bar
 * row, then rows from one of three recommendation lists chosen by tabIndex. getItemCount and
 * getItemViewType work out from list sizes and tabIndex which section a position falls in.
 * onCreateViewHolder inflates a layout per view type, and onBindViewHolder reads the row back
 * through getItem and hands it to a bind method chosen by holder class. Resource rows are
 * dispatched again by the runtime class of their contents, each sub-binder filling title, detail
 * line, icon and tags. Taps and long presses go to small listener objects that receive this
 * adapter, and counts on recommendation rows come from the optional ResourceActionListener.
 */
package com.elnoren.mobile.resource;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.attention.model.SharedData;
import com.elnoren.mobile.clouddisk.CloudDiskUtils;
import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.group.SourceConfig;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.util.TimeUtils;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and getItem;
     * they must stay distinct from one another, since RecyclerView keys its recycled holders by
     * this value. Each _TOP variant shares a layout with its plain form.
     */
    public static final int TYPE_FOLDER = 29;
    public static final int TYPE_FOLDER_TOP = 30;
    public static final int TYPE_RESOURCE = 416;
    public static final int TYPE_RESOURCE_TOP = 448;
    public static final int TYPE_RECOMMEND_BAR = 512;
    public static final int TYPE_RECOMMEND_RESOURCE = 512 * 2;
    public static final int TYPE_RECOMMEND_COLLECTION = 512 * 4;
    public static final int TYPE_RECOMMEND_TALENT = 512 * 8;


    private final static int FLAG_BIT_1 = 1;
    private final static int FLAG_BIT_2 = 2;
    private final static int FLAG_BIT_4 = 4;
    private final static int FLAG_BIT_8 = 8;
    private final static int FLAG_BIT_16 = 16;
    private final static int FLAG_BIT_32 = 32;
    private final static int FLAG_BIT_64 = 64;
    private final static int FLAG_BIT_128 = 128;
    private final static int FLAG_BIT_256 = 256;

    /**
     * Used for string and drawable lookups, the image loader and the singleton managers fetched
     * while binding.
     */
    Context context;

    /**
     * Only whether bannerTexts is empty is read here: a non-empty list adds exactly one bar row
     * right after the resources, and its strings are not bound to any view in this adapter.
     */
    private List<String> bannerTexts = new ArrayList<>();
    private List<Resource> recommendResources = new ArrayList<>();
    private List<SharedData> sharedItems = new ArrayList<>();
    private List<TalentData> talents = new ArrayList<>();
    /**
     * The main rows; they always occupy positions 0 to resources.size() - 1, whatever tabIndex is.
     */
    private List<Resource> resources;

    /**
     * Optional, set through setListener; the bind methods fall back to a count of 0 while it is
     * null.
     */
    ResourceActionListener listener;

    /**
     * Selects which recommendation list follows the bar: 0 recommendResources, 1 sharedItems, 2
     * talents; any other value adds no recommendation rows. Item count, view types and the bar
     * highlight all depend on it, so after it changes the whole list has to be refreshed for
     * RecyclerView to stay consistent.
     */
    int tabIndex = 0;

    /**
     * Read only in bindResource: 1 shows the parent folder link on resource rows, any other value
     * shows the related link instead for one catalogue id.
     */
    private int viewMode;
    private ContactManager contactManager;

    /**
     * Keeps the given list references rather than copies, so later edits by the caller appear once
     * RecyclerView is notified. The contact manager is fetched once here for name resolution in
     * shared and talent rows.
     */
    public ResourceAdapter(Context context, List<Resource> resources, List<String> bannerTexts,
                           List<Resource> recommendResources, List<SharedData> sharedItems, List<TalentData> talents) {
        this.context = context;
        this.resources = resources;
        this.bannerTexts = bannerTexts;
        this.recommendResources = recommendResources;
        this.sharedItems = sharedItems;
        this.talents = talents;

        contactManager = ContactManager.getInstance(this.context);
    }

    public int getTabIndex() {
        return tabIndex;
    }

    /**
     * Takes effect on rows as they are next bound; already bound rows keep their footer until
     * rebound.
     */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * Maps an adapter position to its backing object using the same section layout as
     * getItemViewType; recommendation rows subtract the resource count and the bar row. Example: 5
     * resources, non-empty bannerTexts, tabIndex 0: position 5 is the bar and gives null, position
     * 7 reads recommendResources index 7 - 5 - 1 = 1.
     */
    public Object getItem(int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_FOLDER) {
            return resources.get(position);
        } else if (viewType == TYPE_FOLDER_TOP) {
            return resources.get(position);
        } else if (viewType == TYPE_RESOURCE) {
            return resources.get(position);
        } else if (viewType == TYPE_RESOURCE_TOP) {
            return resources.get(position);
        } else if (viewType == TYPE_RECOMMEND_BAR) {
            return null;
        } else if (viewType == TYPE_RECOMMEND_RESOURCE) {
            return recommendResources.get(position - resources.size() - (bannerTexts.isEmpty() ? 0 : 1));
        } else if (viewType == TYPE_RECOMMEND_COLLECTION) {
            return sharedItems.get(position - resources.size() - (bannerTexts.isEmpty() ? 0 : 1));
        } else {
            return talents.get(position - resources.size() - (bannerTexts.isEmpty() ? 0 : 1));
        }
    }

    @Override
    public int getItemCount() {
        // Example: 5 resources, non-empty bannerTexts and tabIndex 1 with 4 shared items gives 5 +
        // 1 + 4 = 10 rows; with an empty bannerTexts it is 9.
        int count = resources.size() + (bannerTexts.isEmpty() ? 0 : 1);
        if (tabIndex == 0) {
            count += recommendResources.size();
        } else if (tabIndex == 1) {
            count += sharedItems.size();
        } else if (tabIndex == 2) {
            count += talents.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // A catalogue id of "100000017" makes a folder row, and a topsign of 1 picks the pinned
        // variant of either kind.
        if (position < resources.size()) {
            Resource resource = resources.get(position);
            if (StringUtils3.isEqual(resource.getCataid(), "100000017")) {
                return resource.getTopsign() == 1 ? TYPE_FOLDER_TOP : TYPE_FOLDER;
            } else {
                return resource.getTopsign() == 1 ? TYPE_RESOURCE_TOP : TYPE_RESOURCE;
            }
        } else {
            // Past the resources, the first slot is the bar when bannerTexts is non-empty; flag
            // holds TYPE_RECOMMEND_BAR there and 0 elsewhere. Example: with 5 resources and a bar,
            // position 5 gives offset 0 < 1, the bar, while position 6 gives offset 1, a row of
            // the current tab.
            int flag = position - resources.size() < (bannerTexts.isEmpty() ? 0 : 1) ? TYPE_RECOMMEND_BAR : 0;
            // The TYPE_FOLDER fallback for a tabIndex outside 0 to 2 is not reached through
            // getItemCount, because such a tab adds no rows and the only position past the
            // resources is then the bar.
            return flag == 0 ?
                    (tabIndex == 0 ? TYPE_RECOMMEND_RESOURCE :
                            (tabIndex == 1 ? TYPE_RECOMMEND_COLLECTION :
                                    (tabIndex == 2 ? TYPE_RECOMMEND_TALENT : TYPE_FOLDER))) : flag;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Pinned and plain variants share a layout and differ only in the tag visibility set while
        // binding.
        if (viewType == TYPE_FOLDER || viewType == TYPE_FOLDER_TOP) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_resource_adapter_folder, parent, false);
            viewHolder = new FolderViewHolder(view);
        } else if (viewType == TYPE_RESOURCE || viewType == TYPE_RESOURCE_TOP) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_resource_adapter, parent, false);
            viewHolder = new ResourceViewHolder(view);
        } else if (viewType == TYPE_RECOMMEND_BAR) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.resource_list_recommend_bar, parent, false);
            viewHolder = new RecommendBarViewHolder(view);
        } else if (viewType == TYPE_RECOMMEND_RESOURCE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_resource_adapter_recommend_resource, parent, false);
            viewHolder = new RecommendResourceViewHolder(view);
        } else if (viewType == TYPE_RECOMMEND_COLLECTION) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_resource_adapter_recommend_collections, parent, false);
            viewHolder = new SharedViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_resource_adapter_recommend_study_room, parent, false);
            viewHolder = new TalentViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Dispatches on the holder's class rather than the view type, so the cast of getItem's
        // result relies on onCreateViewHolder pairing each type with the holder for the matching
        // list. The bar holder needs no item.
        if (viewHolder instanceof FolderViewHolder) {
            Resource resource = (Resource) getItem(position);
            bindFolder((FolderViewHolder) viewHolder, resource);
        } else if (viewHolder instanceof ResourceViewHolder) {
            Resource resource = (Resource) getItem(position);
            bindResource((ResourceViewHolder) viewHolder, resource);
        } else if (viewHolder instanceof RecommendBarViewHolder) {
            bindRecommendBar((RecommendBarViewHolder) viewHolder);
        } else if (viewHolder instanceof RecommendResourceViewHolder) {
            Resource resource = (Resource) getItem(position);
            bindRecommendResource((RecommendResourceViewHolder) viewHolder, resource);
        } else if (viewHolder instanceof SharedViewHolder) {
            SharedData sharedData = (SharedData) getItem(position);
            bindSharedData((SharedViewHolder) viewHolder, sharedData);
        } else if (viewHolder instanceof TalentViewHolder) {
            TalentData talentData = (TalentData) getItem(position);
            bindTalent((TalentViewHolder) viewHolder, talentData);
        }
    }

    /**
     * Folder rows read their name and share type from the contents, which must be a FolderInfo for
     * these casts to succeed.
     */
    private void bindFolder(FolderViewHolder viewHolder, Resource resource) {
        viewHolder.nameText.setText(((FolderInfo) resource.getContents()).getFolderName());
        if (resource.getTopsign() == 1) {
            viewHolder.topSignText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.topSignText.setVisibility(View.GONE);
        }
        // The file count from ResourceManager is shown only when positive; zero leaves the count
        // text blank.
        int resourceCount = ResourceManager.countFiles(resource);
        viewHolder.countText.setText(resourceCount > 0 ? ("" + resourceCount) : "");
        FolderInfo folderInfo = (FolderInfo) resource.getContents();
        String shareType = null;
        // Share type 2 gives the private label, 3 the friends label and 0 the public label; any
        // other value keeps the 36dp icon and passes a null label, which TextView shows as empty
        // text.
        int drawableId = R.drawable.ic_folder_private_36dp;
        if (folderInfo.getShareType() == 2) {
            shareType = context.getString(R.string.bookCollections_Private);
            drawableId = R.drawable.ic_folder_private_36dp;
        } else if (folderInfo.getShareType() == 3) {
            shareType = context.getString(R.string.note_SharewithFriends);
            drawableId = R.drawable.ic_folder_private;
        } else if (folderInfo.getShareType() == 0) {
            shareType = context.getString(R.string.note_SharewithPublic);
            drawableId = R.drawable.ic_folder_private;
        }

        viewHolder.icon.setImageResource(drawableId);
        viewHolder.contentText.setText(shareType);

        // Long press on a folder row goes to ResourceHoldListener with this adapter and the row's
        // resource.
        viewHolder.rootView.setOnLongClickListener(new ResourceHoldListener(this, resource));

    }

    /**
     * Holders are recycled across rows of different content kinds, so the title, its end drawable,
     * the self tag and the detail line are reset first and each sub-binder turns back on only what
     * it fills. Without the reset a row could show the previous row's text or play icon.
     */
    private void bindResource(ResourceViewHolder viewHolder, Resource resource) {
        viewHolder.title.setVisibility(View.GONE);
        viewHolder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        viewHolder.tagSelf.setVisibility(View.GONE);
        if (resource.getTopsign() == 1) {
            viewHolder.tagTopSign.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tagTopSign.setVisibility(View.GONE);
        }
        viewHolder.contentText.setVisibility(View.GONE);

        // At most one sub-binder runs, chosen by the runtime class of the contents in this order;
        // contents of any other class keep the reset state plus the footer set below.
        Object contents = resource.getContents();
        if (contents instanceof AppInfo) {
            AppInfo appInfo = (AppInfo) contents;
            bindAppInfo(viewHolder, resource, appInfo);
        } else if (contents instanceof RssChannelInfo) {
            RssChannelInfo channelInfo = (RssChannelInfo) contents;
            bindRssChannel(viewHolder, resource, channelInfo);
        } else if (contents instanceof Clazz) {
            Clazz clazz = (Clazz) contents;
            bindClazz(viewHolder, resource, clazz);
        } else if (contents instanceof Course) {
            Course course = (Course) contents;
            bindCourse(viewHolder, resource, course);
        } else if (contents instanceof FolderInfo) {
            FolderInfo folderInfo = (FolderInfo) contents;
            bindFolderInfo(viewHolder, resource, folderInfo);
        } else if (contents instanceof ResVideo) {
            ResVideo video = (ResVideo) contents;
            bindVideo(viewHolder, resource, video);
        } else if (contents instanceof ResWeb) {
            ResWeb resWeb = (ResWeb) contents;
            bindWeb(viewHolder, resource, resWeb);
        } else if (contents instanceof Region) {
            Region region = (Region) contents;
            bindRegion(viewHolder, resource, region);
        } else if (contents instanceof YunPan) {
            YunPan yunPan = (YunPan) contents;
            bindYunPan(viewHolder, resource, yunPan);
        } else if (contents instanceof ResTopic) {
            ResTopic topic = (ResTopic) contents;
            bindTopic(viewHolder, resource, topic);
        } else if (contents instanceof ResNote) {
            ResNote resNote = (ResNote) contents;
            bindNote(viewHolder, resource, resNote);
        }

        // The footer depends on viewMode. In mode 1 the parent's contents must be a FolderInfo,
        // and a resource without a parent gets a null folder name.
        if (viewMode == 1) {
            viewHolder.relatedText.setVisibility(View.GONE);
            String parentFolderName = null;
            if (resource.getParent() != null) {
                parentFolderName = ((FolderInfo) resource.getParent().getContents()).getFolderName();
            }
            viewHolder.folderText.setText(parentFolderName);
            viewHolder.folderText.setVisibility(View.VISIBLE);
            viewHolder.folderText.setOnClickListener(new ParentClickListener(this, resource));
        } else {
            viewHolder.folderText.setVisibility(View.GONE);
            // Outside mode 1 the related link shows only for catalogue id "100000001", and its tap
            // goes to ResourceMenuClickListener.
            if (StringUtils3.isEqual(resource.getCataid(), "100000001")) {
                viewHolder.relatedText.setVisibility(View.VISIBLE);
                viewHolder.relatedText.setOnClickListener(new ResourceMenuClickListener(this, resource));
            } else {
                viewHolder.relatedText.setVisibility(View.GONE);
            }
        }

        // Long press on every resource row goes to ResourceMenuLongClickListener.
        viewHolder.rootView.setOnLongClickListener(new ResourceMenuLongClickListener(this, resource));
    }

    /**
     * The three tab areas and the more button each get a listener holding this adapter. One tab is
     * highlighted with text 0xFF0066CC and a visible underline while the other two get 0xFF666666
     * and hidden lines; a tabIndex outside 0 to 2 leaves colours and lines as the view already had
     * them.
     */
    private void bindRecommendBar(RecommendBarViewHolder viewHolder) {
        viewHolder.label.setOnClickListener(new FilterAllClickListener(this));
        viewHolder.label2.setOnClickListener(new FilterOneClickListener(this));
        viewHolder.label3.setOnClickListener(new FilterTwoClickListener(this));
        viewHolder.moreButton.setOnClickListener(new RefreshClickListener(this));
        if (tabIndex == 0) {
            viewHolder.labelText.setTextColor(0xFF0066CC);
            viewHolder.line1.setVisibility(View.VISIBLE);
            viewHolder.label2Text.setTextColor(0xFF666666);
            viewHolder.line2.setVisibility(View.GONE);
            viewHolder.label3Text.setTextColor(0xFF666666);
            viewHolder.line3.setVisibility(View.GONE);
        } else if (tabIndex == 1) {
            viewHolder.labelText.setTextColor(0xFF666666);
            viewHolder.line1.setVisibility(View.GONE);
            viewHolder.label2Text.setTextColor(0xFF0066CC);
            viewHolder.line2.setVisibility(View.VISIBLE);
            viewHolder.label3Text.setTextColor(0xFF666666);
            viewHolder.line3.setVisibility(View.GONE);
        } else if (tabIndex == 2) {
            viewHolder.labelText.setTextColor(0xFF666666);
            viewHolder.line1.setVisibility(View.GONE);
            viewHolder.label2Text.setTextColor(0xFF666666);
            viewHolder.line2.setVisibility(View.GONE);
            viewHolder.label3Text.setTextColor(0xFF0066CC);
            viewHolder.line3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only AppInfo contents are bound here; any other contents leave the holder unchanged.
     */
    private void bindRecommendResource(RecommendResourceViewHolder viewHolder, Resource resource) {
        Object contents = resource.getContents();
        if (contents instanceof AppInfo) {
            AppInfo appInfo = (AppInfo) contents;
            int roundForm = getAppIconResId(appInfo);
            CommonUtils2.loadGlideImage(context,
                    CommonUtils2.resizeImageUrl(appInfo.getLogoUrl(), 100, 100, 1),
                    viewHolder.icon,
                    roundForm);
            viewHolder.title.setText(appInfo.getName());
            int count = listener != null ? listener.getCollectionCount(resource) : 0;
            // The author and a space come first when the author is not blank. Example: author "A"
            // with count 3 gives "A 收藏量：3", and a blank author gives "收藏量：3".
            String content = (StringUtils3.isBlank(appInfo.getAuthor()) ? "" : (appInfo.getAuthor() + " ")) + "收藏量：" + count;
            viewHolder.contentText.setText(content);

            // The button reflects whether ResourceManager already holds a resource with the same
            // catalogue id and key: a match gets the grey style and a tap goes to
            // ResourceDeleteClickListener, otherwise the blue style and a tap goes to
            // ResourceOpenListener.
            Resource found = ResourceManager.getInstance(context).findResource(resource.getCataid(), resource.getKey());
            if (found != null) {
                int btnTextColor = 0xFFCCCCCC;
                viewHolder.collectionButton.setText("已收藏");
                viewHolder.collectionButton.setTextColor(btnTextColor);
                viewHolder.collectionButton.setBackgroundResource(R.drawable.border_radius_gray);
                viewHolder.collectionButton.setOnClickListener(new ResourceDeleteClickListener(this, resource));
            } else {
                viewHolder.collectionButton.setText("收藏");
                viewHolder.collectionButton.setTextColor(0xFF0099FF);
                viewHolder.collectionButton.setBackgroundResource(R.drawable.border_radius_blue);
                viewHolder.collectionButton.setOnClickListener(new ResourceOpenListener(this, resource));
            }
        }
    }

    /**
     * The shown name is resolved by ContactManager from the uid, with the record's own uname
     * passed along. The cover is resized to 120 by 120 before loading with a default placeholder,
     * and only the title is clickable, through OwnerClickListener.
     */
    private void bindSharedData(SharedViewHolder viewHolder, SharedData sharedData) {
        String name = contactManager.resolveUid("" + sharedData.getUid(), sharedData.getUname());
        viewHolder.title.setText(name);
        viewHolder.operationText.setText(sharedData.getActionStr());
        viewHolder.dateText.setText(TimeUtils.formatDateTime(sharedData.getInsertTime()));
        viewHolder.contentText.setText(sharedData.getTitle());
        CommonUtils2.loadGlideImage(context,
                CommonUtils2.resizeImageUrl(sharedData.getCover(), 120, 120, 1),
                viewHolder.icon, R.drawable.ic_resource_default);
        viewHolder.title.setOnClickListener(new OwnerClickListener(this, sharedData));
    }

    /**
     * Same pattern as shared rows but resolved by puid; the count comes from the listener, or 0
     * without one, and the icon tap goes to TalentClickListener.
     */
    private void bindTalent(TalentViewHolder viewHolder, TalentData talentData) {
        String name = contactManager.resolvePuid(talentData.getPuid(), talentData.getName());
        viewHolder.title.setText(name);
        int count = listener != null ? listener.getTalentCount(talentData) : 0;
        viewHolder.countText.setText("" + count);
        CommonUtils2.loadGlideImage(context,
                CommonUtils2.resizeImageUrl(talentData.getPic(), 120, 120, 1),
                viewHolder.icon, R.drawable.ic_resource_default);
        viewHolder.icon.setOnClickListener(new TalentClickListener(this, talentData));
    }

    /**
     * The logo URL is resized to 100 by 100 and loaded with a placeholder picked by
     * getAppIconResId. A blank name leaves the title hidden from the reset in bindResource.
     */
    private void bindAppInfo(ResourceViewHolder viewHolder, Resource resource, AppInfo appInfo) {
        int roundForm = getAppIconResId(appInfo);
        CommonUtils2.loadGlideImage(context,
                CommonUtils2.resizeImageUrl(appInfo.getLogoUrl(), 100, 100, 1),
                viewHolder.icon,
                roundForm);
        if (!StringUtils3.isBlank(appInfo.getName())) {
            viewHolder.title.setText(appInfo.getName());
            viewHolder.title.setVisibility(View.VISIBLE);
        }
        // The detail depends on the app's own catalogue id: "100000001" shows the author and may
        // mark the row as the user's own, "100000006" shows the unit, and other ids show no
        // detail.
        if (StringUtils3.isEqual(appInfo.getCataId(), "100000001")) {
            String author = appInfo.getAuthor();
            if (!StringUtils3.isBlank(author)) {
                viewHolder.contentText.setText(author);
                viewHolder.contentText.setVisibility(View.VISIBLE);
            }

            // The author puid is parsed from the resource's raw content and compared with the
            // signed-in user's puid; a null puid skips the self tag.
            String puid = ResourceConverter.getAuthorPuid(resource.getContent());
            if (puid != null) {
                if (StringUtils3.isEqual(puid, SessionManager.getInstance(context).getCurrentUser().getPuid())) {
                    viewHolder.tagSelf.setVisibility(View.VISIBLE);
                }
            }
        } else if (StringUtils3.isEqual(appInfo.getCataId(), "100000006")) {
            String unit = appInfo.getUnit();
            if (!StringUtils3.isBlank(unit)) {
                viewHolder.contentText.setText(unit);
                viewHolder.contentText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The app id is tested first against "tushu" and then against four site ids read from string
     * resources; only when none match does the catalogue id decide, with "0", "100000009" or
     * "100000003" giving home_icon_default. Because the first match wins, an app id match
     * overrides the catalogue id, and any other case keeps ic_resource_default.
     */
    private int getAppIconResId(AppInfo appInfo) {
        int roundForm = R.drawable.ic_resource_default;
        if (StringUtils3.isEqual(appInfo.getAppId(), "tushu")) {
            roundForm = R.drawable.home_icon_bookshelf;
        } else if (StringUtils3.isEqual(appInfo.getAppId(), context.getString(R.string.site_id_res_book_mark))) {
            roundForm = R.drawable.ic_resource_bookmark;
        } else if (StringUtils3.isEqual(appInfo.getAppId(), context.getString(R.string.site_id_res_course))) {
            roundForm = R.drawable.ic_resource_course;
        } else if (StringUtils3.isEqual(appInfo.getAppId(), context.getString(R.string.site_id_res_cloud))) {
            roundForm = R.drawable.ic_resource_cloud;
        } else if (StringUtils3.isEqual(appInfo.getAppId(), context.getString(R.string.site_id_res_down))) {
            roundForm = R.drawable.img_downloadcenter;
        } else if (StringUtils3.isEqual(appInfo.getCataId(), "0")
                || StringUtils3.isEqual(appInfo.getCataId(), "100000009")
                || StringUtils3.isEqual(appInfo.getCataId(), "100000003")) {
            roundForm = R.drawable.home_icon_default;
        }
        return roundForm;
    }

    /**
     * The title is the channel name and is always shown. The image uses logoUrl, falling back to
     * imgUrl when the logo is empty, and is resized to 100 by 100 before the catalogue-id branches
     * choose the placeholder.
     */
    private void bindRssChannel(ResourceViewHolder viewHolder, Resource resource, RssChannelInfo channelInfo) {
        String channel = channelInfo.getChannel();
        viewHolder.title.setText(channel);
        viewHolder.title.setVisibility(View.VISIBLE);

        String logoUrl = channelInfo.getLogoUrl();
        if (StringUtils3.isEmpty(logoUrl)) {
            logoUrl = channelInfo.getImgUrl();
        }
        logoUrl = CommonUtils2.resizeImageUrl(logoUrl, 100, 100, 1);
        // Catalogue id "100000011" adds the play tag and shows the video owner; "100000012" adds
        // the play tag, shows the episode count and uses the audio placeholder, so episode 12
        // gives "共12集"; other ids show only title and icon.
        if (StringUtils3.isEqual(resource.getCataid(), "100000011")) {
            viewHolder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_play_tag, 0);
            viewHolder.contentText.setText(channelInfo.getVideoOwner());
            viewHolder.contentText.setVisibility(View.VISIBLE);
            CommonUtils2.loadGlideImage(context,
                    logoUrl,
                    viewHolder.icon, R.drawable.ic_resource_default);
        } else if (StringUtils3.isEqual(resource.getCataid(), "100000012")) {
            viewHolder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_play_tag, 0);
            String audiosNumber = "共" + channelInfo.getEpisode() + "集";
            viewHolder.contentText.setText(audiosNumber);
            viewHolder.contentText.setVisibility(View.VISIBLE);
            CommonUtils2.loadGlideImage(context,
                    logoUrl,
                    viewHolder.icon, R.drawable.iv_audio_nomal);
        } else {
            CommonUtils2.loadGlideImage(context,
                    logoUrl,
                    viewHolder.icon, R.drawable.ic_resource_default);
        }
    }

    /**
     * Name, teacher and image all come from the class's course field; the teacher line appears
     * only when it is not blank.
     */
    private void bindClazz(ResourceViewHolder viewHolder, Resource resource, Clazz clazz) {
        String clazName = clazz.course.name;
        viewHolder.title.setText(clazName);
        viewHolder.title.setVisibility(View.VISIBLE);

        String teacher = clazz.course.teacherfactor;
        if (!StringUtils3.isBlank(teacher)) {
            viewHolder.contentText.setText(teacher);
            viewHolder.contentText.setVisibility(View.VISIBLE);
        }
        CommonUtils2.loadGlideImage(context,
                CommonUtils2.resizeImageUrl(clazz.course.imageurl, 100, 100, 1),
                viewHolder.icon, R.drawable.ic_resource_default);
    }

    /**
     * Unlike bindClazz, the teacher line is shown even when blank. The self tag appears when the
     * course creator id equals the current user id from UserPrefs.
     */
    private void bindCourse(ResourceViewHolder viewHolder, Resource resource, Course course) {
        viewHolder.title.setText(course.name);
        viewHolder.title.setVisibility(View.VISIBLE);

        String teacherInfo = course.teacherfactor;
        viewHolder.contentText.setText(teacherInfo);
        viewHolder.contentText.setVisibility(View.VISIBLE);
        if (StringUtils3.isEqual(course.creatorId, UserPrefs.getCurrentUserId(context))) {
            viewHolder.tagSelf.setVisibility(View.VISIBLE);
        }

        CommonUtils2.loadGlideImage(context,
                CommonUtils2.resizeImageUrl(course.imageurl, 100, 100, 1),
                viewHolder.icon, R.drawable.ic_resource_default);
    }

    /**
     * The logo is loaded only for catalogue id "100000014"; other ids set the title alone and do
     * not touch the icon view.
     */
    private void bindFolderInfo(ResourceViewHolder viewHolder, Resource resource, FolderInfo folderInfo) {
        viewHolder.title.setText(folderInfo.getFolderName());
        viewHolder.title.setVisibility(View.VISIBLE);

        if (StringUtils3.isEqual(resource.getCataid(), "100000014")) {
            CommonUtils2.loadGlideImage(context,
                    CommonUtils2.resizeImageUrl(folderInfo.getLogopath(), 100, 100, 1),
                    viewHolder.icon, R.drawable.ic_resource_default);
        }
    }

    /**
     * Video rows always show the play tag beside the title and the creator as the detail line.
     */
    private void bindVideo(ResourceViewHolder viewHolder, Resource resource, ResVideo video) {
        viewHolder.title.setText(video.getTitle());
        viewHolder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_play_tag, 0);
        viewHolder.title.setVisibility(View.VISIBLE);

        viewHolder.contentText.setText(video.getCreator());
        viewHolder.contentText.setVisibility(View.VISIBLE);

        CommonUtils2.loadGlideImage(context,
                CommonUtils2.resizeImageUrl(video.getImgUrl(), 100, 100, 1),
                viewHolder.icon, R.drawable.ic_resource_default);
    }

    /**
     * Builds the detail line from SourceConfig fields, keyed on the config's own catalogue id; a
     * null config or any other id leaves the detail empty.
     */
    private void bindWeb(ResourceViewHolder viewHolder, Resource resource, ResWeb resWeb) {
        viewHolder.title.setText(resWeb.getResTitle());
        viewHolder.title.setVisibility(View.VISIBLE);

        String detail = "";
        SourceConfig sourceConfig = resWeb.getSourceConfig();
        if (sourceConfig != null) {
            // Author, then magname joined by "." only when something precedes it: author "A" with
            // magname "M" gives "A.M", magname alone gives "M".
            if (StringUtils3.isEqual(resWeb.getSourceConfig().getCataid(), "100000001")) {
                if (!StringUtils3.isEmpty(sourceConfig.getAuthor())) {
                    detail += sourceConfig.getAuthor();
                }

                if (!StringUtils3.isEmpty(sourceConfig.getMagname())) {
                    if (!StringUtils3.isEmpty(detail)) {
                        detail += ".";
                    }
                    detail += sourceConfig.getMagname();
                }
            } else if (StringUtils3.isEqual(resWeb.getSourceConfig().getCataid(), "100000006")) {
                if (!StringUtils3.isEmpty(sourceConfig.getAuthor())) {
                    detail += sourceConfig.getAuthor() + ".";
                }

                if (!StringUtils3.isEmpty(sourceConfig.getMagname())) {
                    detail += sourceConfig.getMagname() + ",";
                }

                if (!StringUtils3.isEmpty(sourceConfig.getYear())) {
                    detail += sourceConfig.getYear();
                }

                if (!StringUtils3.isEmpty(sourceConfig.getIssue())) {
                    detail += "(" + sourceConfig.getIssue() + ")";
                }

                if (!StringUtils3.isEmpty(sourceConfig.getPage())) {
                    if (!StringUtils3.isEmpty(detail)) {
                        detail += ":";
                    }
                    detail += sourceConfig.getPage() + ".";
                }
            }
        }

        // When nothing was appended the detail line stays hidden from the reset in bindResource.
        if (!StringUtils3.isEmpty(detail)) {
            viewHolder.contentText.setText(detail);
            viewHolder.contentText.setVisibility(View.VISIBLE);
        }

        CommonUtils2.loadGlideImage(context,
                CommonUtils2.resizeImageUrl(resWeb.getResLogo(), 100, 100, 1),
                viewHolder.icon, R.drawable.ic_resource_default);
    }

    /**
     * Shows the region's logo and name, tagging the row as the user's own when its creator id
     * matches the UserPrefs user id.
     */
    private void bindRegion(ResourceViewHolder viewHolder, Resource resource, Region region) {
        CommonUtils2.loadGlideImage(context,
                CommonUtils2.resizeImageUrl(region.getAppLogo(), 100, 100, 1),
                viewHolder.icon, R.drawable.ic_resource_default);

        viewHolder.title.setVisibility(View.VISIBLE);
        viewHolder.title.setText(region.getName());
        if (StringUtils3.isEqual(region.getCreatorId(), UserPrefs.getCurrentUserId(context))) {
            viewHolder.tagSelf.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The placeholder drawable is chosen by CloudDiskUtils from the cloud file, and the title is
     * the file name.
     */
    private void bindYunPan(ResourceViewHolder viewHolder, Resource resource, YunPan yunPan) {
        int logo = CloudDiskUtils.getYunPanFileIcon(context, yunPan);
        CommonUtils2.loadGlideImage(context,
                CommonUtils2.resizeImageUrl("", 100, 100, 1),
                viewHolder.icon, logo);
        viewHolder.title.setText(yunPan.getName());
        viewHolder.title.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the first image from the resource's JSON content with the topic drawable as
     * placeholder; without an image the drawable is set directly and no load is started.
     */
    private void bindTopic(ResourceViewHolder viewHolder, Resource resource, ResTopic resTopic) {
        String url = getFirstImageUrl(resource);
        if (!StringUtils3.isBlank(url)) {
            CommonUtils2.loadGlideImage(context,
                    url,
                    viewHolder.icon, R.drawable.ic_resource_topic);
        } else {
            viewHolder.icon.setImageResource(R.drawable.ic_resource_topic);
        }
        viewHolder.title.setText(resTopic.getTitle());
        viewHolder.title.setVisibility(View.VISIBLE);
    }

    /**
     * Same flow as bindTopic, with the note drawable as placeholder and fallback.
     */
    private void bindNote(ResourceViewHolder viewHolder, Resource resource, ResNote resNote) {
        String url = getFirstImageUrl(resource);
        if (!StringUtils3.isBlank(url)) {
            CommonUtils2.loadGlideImage(context,
                    url,
                    viewHolder.icon, R.drawable.ic_resource_note);
        } else {
            viewHolder.icon.setImageResource(R.drawable.ic_resource_note);
        }
        viewHolder.title.setText(resNote.getTitle());
        viewHolder.title.setVisibility(View.VISIBLE);
    }

    /**
     * Returns null unless the catalogue id is "100000020" or "100000021" and the content is
     * non-blank JSON whose "imgs" array has at least one element. Calling equals on the literal
     * tolerates a null catalogue id. A parse failure is printed and also yields null, and callers
     * treat a blank result as no image.
     */
    public String getFirstImageUrl(Resource resource) {
        String imageUrl = null;
        if ("100000020".equals(resource.getCataid()) || "100000021".equals(resource.getCataid())) {
            if (!StringUtils3.isBlank(resource.getContent())) {
                try {
                    JSONObject jsonObject = new JSONObject(resource.getContent());
                    JSONArray jsonArray = jsonObject.optJSONArray("imgs");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        imageUrl = jsonArray.optString(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return imageUrl;
    }

    /**
     * May be given null; count lookups in the bind methods then show 0.
     */
    public void setListener(ResourceActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks the host supplies; while binding, this adapter queries getCollectionCount for
     * recommended resources and getTalentCount for talents.
     */
    public interface ResourceActionListener {
        void onResourceClick(Resource resource);

        void onResourceLongClick(Resource resource);

        void onCollectClick(Resource resource);

        int getCollectionCount(Resource resource);

        void onShareClick(Resource resource);

        void onTagClick(Resource resource);

        void onRecommendBarRefresh();

        void onRecommendBarMoreClick();

        int getTalentCount(TalentData talentData);
    }

    /**
     * Looks up the folder layout's child views once per inflation, so each bind reuses them
     * without searching the view tree.
     */
    static class FolderViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView icon;
        TextView nameText;
        View tags;
        TextView contentText;
        TextView topSignText;
        TextView countText;

        FolderViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            icon = (ImageView) rootView.findViewById(R.id.iv_icon);
            nameText = (TextView) rootView.findViewById(R.id.tv_name);
            tags = rootView.findViewById(R.id.tags);
            contentText = (TextView) rootView.findViewById(R.id.tv_content);
            topSignText = (TextView) rootView.findViewById(R.id.tv_tag_top_sign);
            countText = (TextView) rootView.findViewById(R.id.tv_count);
        }
    }

    /**
     * Child views of the shared resource layout; bindResource resets title, self tag and detail
     * before each bind and the sub-binders set them again as needed.
     */
    static class ResourceViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        RoundedImageView icon;
        TextView title;
        View tags;
        TextView tagSelf;
        TextView tagTopSign;
        TextView contentText;
        View sideContent;
        TextView relatedText;
        TextView folderText;

        ResourceViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            icon = (RoundedImageView) rootView.findViewById(R.id.iv_icon);
            title = (TextView) rootView.findViewById(R.id.tv_title);
            tags = rootView.findViewById(R.id.tags);
            tagSelf = (TextView) rootView.findViewById(R.id.tv_tag_self);
            tagTopSign = (TextView) rootView.findViewById(R.id.tv_tag_top_sign);
            contentText = (TextView) rootView.findViewById(R.id.tv_content);
            sideContent = rootView.findViewById(R.id.side_content);
            relatedText = (TextView) rootView.findViewById(R.id.tv_related);
            folderText = (TextView) rootView.findViewById(R.id.tv_folder);
        }
    }

    /**
     * Each tab has a clickable area, a text and an underline, letting bindRecommendBar move the
     * highlight without inflating anything.
     */
    static class RecommendBarViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        View label;
        TextView labelText;
        View line1;
        View label2;
        TextView label2Text;
        View line2;
        View label3;
        TextView label3Text;
        View line3;
        Button moreButton;

        RecommendBarViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            label = rootView.findViewById(R.id.label);
            labelText = (TextView) rootView.findViewById(R.id.tv_label);
            line1 = rootView.findViewById(R.id.line);
            label2 = rootView.findViewById(R.id.label2);
            label2Text = (TextView) rootView.findViewById(R.id.tv_label2);
            line2 = rootView.findViewById(R.id.line2);
            label3 = rootView.findViewById(R.id.label3);
            label3Text = (TextView) rootView.findViewById(R.id.tv_label3);
            line3 = rootView.findViewById(R.id.line3);
            moreButton = (Button) rootView.findViewById(R.id.btn_more);
        }
    }

    /**
     * collectionButton is a TextView whose text, colour, background and click target
     * bindRecommendResource sets from the collect state.
     */
    static class RecommendResourceViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        RoundedImageView icon;
        TextView title;
        TextView contentText;
        TextView collectionButton;

        RecommendResourceViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            icon = (RoundedImageView) rootView.findViewById(R.id.iv_icon);
            title = (TextView) rootView.findViewById(R.id.tv_title);
            contentText = (TextView) rootView.findViewById(R.id.tv_content);
            collectionButton = (TextView) rootView.findViewById(R.id.tv_collection);
        }
    }

    /**
     * Holds the avatar, name and count views that bindTalent fills for one talent row.
     */
    static class TalentViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView icon;
        TextView title;
        View rootView;
        TextView countText;

        public TalentViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            icon = (RoundedImageView) rootView.findViewById(R.id.iv_icon);
            title = (TextView) rootView.findViewById(R.id.tv_title);
            countText = (TextView) rootView.findViewById(R.id.tv_count);
        }
    }

    /**
     * Holds the views that bindSharedData fills: cover, resolved owner name, action text,
     * formatted time and title.
     */
    static class SharedViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView icon;
        TextView title;
        View rootView;
        TextView operationText;
        TextView dateText;
        TextView contentText;

        public SharedViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            icon = (RoundedImageView) rootView.findViewById(R.id.iv_icon);
            title = (TextView) rootView.findViewById(R.id.tv_title);
            operationText = (TextView) rootView.findViewById(R.id.tv_operation);
            dateText = (TextView) rootView.findViewById(R.id.tv_date);
            contentText = (TextView) rootView.findViewById(R.id.tv_content);
        }
    }
}
