/*
 * Flattens several lists into one ListView sequence: the recent separators, then the recent
 * resource logs, then the recommend separators, and last either the recommended resources (display
 * mode 0) or the shared-data entries (any other mode). getCount, getItem and getItemViewType all
 * work out which segment a position falls in from the list sizes. They also read the display mode
 * from the callback, so setCallback must run before the list first queries the adapter. getView
 * inflates one layout per row type and caches a view holder in the view's tag. It then hands off
 * to a bind method, which styles the row through SkinManager and attaches click listeners built
 * around this adapter and the row's item.
 */
package com.elnoren.mobile.resource;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.attention.model.SharedData;
import com.elnoren.mobile.clouddisk.CloudDiskUtils;
import com.elnoren.mobile.common.IdTextPair;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.SourceConfig;
import com.elnoren.mobile.group.ui.GroupAvatar;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.resource.cache.ResourceDao;
import com.elnoren.mobile.resource.ui.ResourceLog;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.util.TimeUtils;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;
import com.gartetor.widget.ViewSwipeListItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The constructor stores the caller's list references directly, so changes the caller makes to
 * those lists show up here once the list view asks the adapter again, for example after
 * notifyDataSetChanged.
 */
public class MineAdapter extends BaseAdapter {

    /**
     * Row types are reported by ordinal, so getItemViewType must return a value from 0 to 5 to
     * match getViewTypeCount; adding a constant raises the count automatically.
     */
    private enum ItemType {
        SEPARATOR_RECENT,
        RECENT,
        SEPARATOR_RECOMMEND,
        FRIEND_COLLECTION,
        STAR_ROOM,
        RECOMMEND_RESOURCE
    }


    /**
     * Supplies the state the adapter reads while binding: the display mode, whether editing is on,
     * and follow counts. It also receives the row and tab events raised by the listeners attached
     * during binding.
     */
    public interface MineCallback {
        void onRecentHide(ResourceLog resourceLog);

        void onRecentClick(ResourceLog resourceLog);

        void onResourceCollect(Resource resource);

        void onResourceClick(Resource resource);

        void onSharedDataClick(SharedData sharedData);

        void onTabSelected(int tabId);

        boolean isEditing();
        
        int getFollowCount(String userId);

        /**
         * Mode 0 makes the last segment the recommended-resource list; every other value makes it
         * the shared-data list, in getCount, getItem and the tab highlighting alike.
         */
        int getDisplayMode();

        void onReload();

        void onRefresh();
    }

    private Context context;
    private List<IdTextPair> recentSeparators;
    private List<ResourceLog> recentLogs;
    private List<IdTextPair> recommendSeparators;
    private List<SharedData> sharedDataList;
    private List<TalentData> talentList;
    private List<Resource> resourceList;
    /**
     * Package-private and null until setCallback runs; getCount, getItem and several bind methods
     * dereference it without a null check.
     */
    MineCallback callback;

    /**
     * All list arguments must be non-null, since getCount calls size on each list that applies to
     * the current mode, and getItem reads the separator and log lists for every position.
     */
    public MineAdapter(Context context, List<IdTextPair> recentSeparators, List<ResourceLog> recentLogs, List<IdTextPair>
            recommendSeparators, List<SharedData> sharedDataList, List<TalentData> talentList, List<Resource> resourceList) {

        this.context = context;
        this.recentSeparators = recentSeparators;
        this.recentLogs = recentLogs;
        this.recommendSeparators = recommendSeparators;
        this.sharedDataList = sharedDataList;
        this.talentList = talentList;
        this.resourceList = resourceList;
    }

    @Override
    public int getCount() {
        // Sums the segment sizes. For example, 1 recent separator, 3 logs, 1 recommend separator
        // and 5 resources give 10 rows in mode 0; in any other mode the shared-data size replaces
        // the 5.
        return callback.getDisplayMode() == 0 ? recentSeparators.size() + recentLogs.size() + recommendSeparators.size() + resourceList.size() :
                recentSeparators.size() + recentLogs.size() + recommendSeparators.size() + sharedDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Walks the segments in order and subtracts the sizes of the earlier ones. With sizes 1, 3
        // and 1: position 0 is the recent separator, positions 1 to 3 map to logs 0 to 2, position
        // 4 is the recommend separator, and position 5 onward maps to index position − 5 of the
        // list picked by the display mode.
        return position < recentSeparators.size() ? recentSeparators.get(position) :
                position < recentSeparators.size() + recentLogs.size() ? recentLogs.get(position - recentSeparators.size()) :
                        position < recentSeparators.size() + recentLogs.size() + recommendSeparators.size() ? recommendSeparators.get(position -
                                recentSeparators.size() - recentLogs.size()) : callback.getDisplayMode() == 0 ? resourceList.get(position - recentSeparators
                                .size() - recentLogs.size() - recommendSeparators.size()) : sharedDataList.get(position - recentSeparators.size() - recentLogs.size() - recommendSeparators.size());
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move whenever rows are inserted or removed above;
        // they do not follow an item.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return ItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        // Separators are told apart only by comparing their id with the ordinal of
        // MineFragment.SeparatorId.RECENT; any other id counts as a recommend separator. An item
        // matching none of the instanceof checks falls through to STAR_ROOM.
        return item instanceof IdTextPair ? ((IdTextPair) item).getId() == MineFragment.SeparatorId.RECENT.ordinal() ?
                ItemType.SEPARATOR_RECENT.ordinal() : ItemType.SEPARATOR_RECOMMEND.ordinal() : item instanceof ResourceLog ? ItemType.RECENT.ordinal() : item instanceof
                SharedData ? ItemType.FRIEND_COLLECTION.ordinal() : item instanceof Resource ? ItemType
                .RECOMMEND_RESOURCE.ordinal() : ItemType.STAR_ROOM.ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The ListView only passes a convertView that was created for the same view type, which is
        // why the tag casts in each branch below hold.
        ItemType type = ItemType.values()[getItemViewType(position)];
        if (type == ItemType.SEPARATOR_RECENT) {
            RecentSeparatorViewHolder viewHolder;
            if (convertView == null) {
                // Inflating with a null parent means the root layout's own layout_ attributes are
                // not applied; the ListView gives the row its own layout params.
                convertView = LayoutInflater.from(context).inflate(R.layout.common_item_separator, null);
                viewHolder = new RecentSeparatorViewHolder(convertView);
                // Caching the holder in the tag lets recycled rows skip the findViewById lookups.
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (RecentSeparatorViewHolder) convertView.getTag();
            }
            bindRecentSeparator(viewHolder, (IdTextPair) getItem(position));
        } else if (type == ItemType.RECENT) {
            RecentResourceViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_resource_recent, null);
                viewHolder = new RecentResourceViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (RecentResourceViewHolder) convertView.getTag();
            }
            bindRecent(viewHolder, (ResourceLog) getItem(position));
        } else if (type == ItemType.SEPARATOR_RECOMMEND) {
            RecommendSeparatorViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_separator_mine, null);
                viewHolder = new RecommendSeparatorViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (RecommendSeparatorViewHolder) convertView.getTag();
            }
            // No item is passed here: the tab highlight and the option switcher depend only on the
            // callback's current state.
            bindRecommendSeparator(viewHolder);
        } else if (type == ItemType.FRIEND_COLLECTION) {
            FriendCollectionViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_friend_collection, null);
                viewHolder = new FriendCollectionViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (FriendCollectionViewHolder) convertView.getTag();
            }
            bindFriendCollection(viewHolder, (SharedData) getItem(position));
        } else if (type == ItemType.RECOMMEND_RESOURCE) {
            RecommendResourceViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_resource, null);
                viewHolder = new RecommendResourceViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (RecommendResourceViewHolder) convertView.getTag();
            }
            bindRecommendResource(viewHolder, (Resource) getItem(position));
        } else {
            StarRoomViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_star_room, null);
                viewHolder = new StarRoomViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (StarRoomViewHolder) convertView.getTag();
            }
            bindStarRoom(viewHolder, (TalentData) getItem(position));
        }

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Separator rows of both kinds report as disabled, so the list does not treat them as
        // clickable or selectable; all other rows are enabled.
        return !(getItem(position) instanceof IdTextPair);
    }

    private void bindRecentSeparator(RecentSeparatorViewHolder viewHolder, IdTextPair separatorItem) {
        // Colours are resolved through SkinManager on every bind, so a recycled row picks up
        // whatever skin is active now.
        viewHolder.container.setBackgroundResource(SkinManager.resolveSkinResource(context, R.color.mineSeparatorColor));
        viewHolder.separatorLabel.setTextColor(SkinManager.getSkinColor(context, R.color.mineSeparatorTextColor));
        viewHolder.titleText.setText(separatorItem.getText());
        // The button gets its icon and listener, but the visibility set next is GONE, so on this
        // path it takes up no space and the row shows only its title.
        viewHolder.optionButton.setCompoundDrawablesWithIntrinsicBounds(com.gartetor.core.R.drawable.search_history_delete, 0, 0, 0);
        viewHolder.optionButton.setOnClickListener(new HeaderClickListener(this));
        viewHolder.optionButton.setVisibility(View.GONE);
    }

    private void bindRecommendSeparator(RecommendSeparatorViewHolder viewHolder) {
        viewHolder.container.setBackgroundResource(SkinManager.resolveSkinResource(context, R.color.mineSeparatorColor));
        // The active tab's text and indicator get the fixed opaque colour 0xFF0099FF. The inactive
        // tab gets the skin comment colour and an indicator colour of 0, which is fully
        // transparent in ARGB.
        if (callback.getDisplayMode() == 0) {
            viewHolder.friendsText.setTextColor(0xFF0099FF);
            viewHolder.friendsIndicator.setBackgroundColor(0xFF0099FF);
            viewHolder.starText.setTextColor(SkinManager.getSkinColor(context, com.elnoren.email.R.color
                    .CommentTextColor));
            viewHolder.starIndicator.setBackgroundColor(0);
        } else {
            viewHolder.friendsText.setTextColor(SkinManager.getSkinColor(context, com.elnoren.email.R.color
                    .CommentTextColor));
            viewHolder.friendsIndicator.setBackgroundColor(0);
            viewHolder.starText.setTextColor(0xFF0099FF);
            viewHolder.starIndicator.setBackgroundColor(0xFF0099FF);
        }
        // The ViewSwitcher shows child 1 while the callback reports editing and child 0 otherwise,
        // so the header follows the editing state each time it is rebound.
        if (callback.isEditing()) {
            viewHolder.optionSwitcher.setDisplayedChild(1);
        } else {
            viewHolder.optionSwitcher.setDisplayedChild(0);
        }
        // Fresh listeners are attached on every bind. Each one holds this adapter, so the events
        // can reach the callback through it.
        viewHolder.friendsText.setOnClickListener(new FirstTabClickListener(this));
        viewHolder.starText.setOnClickListener(new SecondTabClickListener(this));
        viewHolder.optionIcon.setOnClickListener(new HeaderActionClickListener(this));
    }

    /**
     * Compares the current year with the year of the given millisecond time, using the default
     * time zone. A time in the current year prints as month-day hour:minute, and any other time
     * also gets a four-digit year prefix.
     */
    private String formatTime(long time) {
        String year = new SimpleDateFormat("yyyy").format(new Date()).toString();
        String lastYear = new SimpleDateFormat("yyyy").format(new Date(time)).toString();
        if (year.equals(lastYear)) {
            return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time)).toString();
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)).toString();
    }

    private void measureRecentRow(RecentResourceViewHolder viewHolder) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * Title and tag labels are reset to GONE before dispatching because a recycled row still
     * carries the previous item's visibility. Each content binder then turns on only the labels it
     * fills in.
     */
    private void bindRecent(RecentResourceViewHolder viewHolder, ResourceLog resourceLog) {
        
        viewHolder.itemContainer.setBackgroundResource(SkinManager.resolveSkinResource(context, com.elnoren.email.R.color.background));
        viewHolder.titleText.setTextColor(SkinManager.getSkinColor(context, com.elnoren.email.R.color.CommentTextColor));
        viewHolder.tag2Text.setTextColor(SkinManager.getSkinColor(context, com.gartetor.core.R.color.CommentTextColor2));

        viewHolder.titleText.setVisibility(View.GONE);
        viewHolder.tagText.setVisibility(View.GONE);
        viewHolder.tag3Text.setVisibility(View.GONE);


        // A top sign of 1 picks the pinned icon and any other value the unpinned one. Only the
        // non-pinned branch leaves the icon visible.
        if (resourceLog.getTopSign() == 1) {
            viewHolder.tag2Text.setVisibility(View.GONE);
            viewHolder.optionIcon.setImageResource(R.drawable.ic_recent_top_sign);
            viewHolder.optionIcon.setVisibility(View.GONE);
        } else {
            viewHolder.tag2Text.setVisibility(View.GONE);
            viewHolder.optionIcon.setImageResource(R.drawable.ic_recent_no_top_sign);
            viewHolder.optionIcon.setVisibility(View.VISIBLE);
        }
        // The listener is rebuilt with the current log so that a recycled row never acts on the
        // log it showed before.
        viewHolder.optionIcon.setOnClickListener(new ResourceLogRemoveClickListener(this, resourceLog));

        // Actions are bound before the content, so the swipe options are measured no matter which
        // content type follows.
        Resource resource = resourceLog.getResource();
        bindRecentActions(viewHolder, resourceLog);

        // Content matching none of the types below leaves the title hidden and keeps the avatar
        // image the recycled row already showed.
        Object contents = resource.getContents();

        // The catalog id picks one of two fixed tag texts. The label itself stays hidden from the
        // reset above unless a content binder makes it visible.
        if (StringUtils3.isEqual(resourceLog.getCataid(), "100000002")) {
            viewHolder.tagText.setText("教学");
        } else {
            viewHolder.tagText.setText("自建");
        }

        if (contents instanceof FolderInfo) {
            bindFolder(viewHolder, resource, (FolderInfo) contents);
        } else if (contents instanceof AppInfo) {
            bindApp(viewHolder, resource, (AppInfo) contents);
        } else if (contents instanceof RssChannelInfo) {
            bindRss(viewHolder, resource, (RssChannelInfo) contents);
        } else if (contents instanceof Clazz) {
            bindClazz(viewHolder, resource, (Clazz) contents);
        } else if (contents instanceof Course) {
            bindCourse(viewHolder, resource, (Course) contents);
        } else if (contents instanceof ResVideo) {
            bindVideo(viewHolder, resource, (ResVideo) contents);
        } else if (contents instanceof ResWeb) {
            bindWeb(viewHolder, resource, (ResWeb) contents);
        } else if (contents instanceof Region) {
            bindRegion(viewHolder, resource, (Region) contents);
        } else if (contents instanceof YunPan) {
            bindYunPan(viewHolder, resource, (YunPan) contents);
        } else if (contents instanceof ResTopic) {
            bindTopic(viewHolder, resource, (ResTopic) contents);
        } else if (contents instanceof ResNote) {
            bindNote(viewHolder, resource, (ResNote) contents);
        } else if (contents instanceof Group) {
            bindGroup(viewHolder, resource, (Group) contents);
        } else if (contents instanceof NoteBook) {
            bindNoteBook(viewHolder, resource, (NoteBook) contents);
        }
        measureRecentRow(viewHolder);
    }

    /**
     * The first swipe option appears only for logs with top sign 1. The second option appears for
     * every log and is given its text, colour and a listener tied to this log.
     */
    private void bindRecentActions(RecentResourceViewHolder viewHolder, ResourceLog resourceLog) {
        if (resourceLog.getTopSign() == 1) {
            viewHolder.optionText.setText("取消常用");
            viewHolder.optionText.setBackgroundResource(R.color.color_commen_stick);
            viewHolder.optionText.setOnClickListener(new ResourceLogRemoveAltClickListener(this, resourceLog));
            viewHolder.optionText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.optionText.setVisibility(View.GONE);
        }
        viewHolder.option2Text.setText("取消显示");
        viewHolder.option2Text.setBackgroundResource(R.color.color_commen_del);
        viewHolder.option2Text.setOnClickListener(new ResourceLogSelectListener(this, resourceLog));
        viewHolder.option2Text.setVisibility(View.VISIBLE);

        // Sliding is switched on only when the inflated row root is a ViewSwipeListItem; other
        // roots skip this step.
        if (viewHolder.itemView instanceof ViewSwipeListItem) {
            ((ViewSwipeListItem) viewHolder.itemView).setSlideable(true);
        }

        // Runs after both option labels have their text and visibility set, so the measured width
        // matches what this row will show.
        measureOptionButtons(viewHolder);
    }

    // Shifts the row content so the swipe options sit just past its right edge
    private void measureOptionButtons(RecentResourceViewHolder viewHolder) {
        // UNSPECIFIED specs let the options container report its natural width. With options 120
        // px wide, the right margin becomes −120. The cast requires the item container's parent to
        // hand out MarginLayoutParams, or it throws ClassCastException.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        viewHolder.options.measure(widthMeasureSpec, heightMeasureSpec);
        int optionsWidth = viewHolder.options.getMeasuredWidth();

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewHolder.itemContainer.getLayoutParams();
        params.rightMargin = -optionsWidth;
        viewHolder.itemContainer.setLayoutParams(params);
    }

    /**
     * One catalog id loads the folder logo from its URL. All other folders get a local icon chosen
     * by share type: 0 and 3 use one drawable, while 2 and any other value use the 36dp drawable.
     */
    private void bindFolder(RecentResourceViewHolder viewHolder, Resource resource, FolderInfo folderInfo) {
        if (StringUtils3.isEqual(resource.getCataid(), "100000014")) {
            String url = folderInfo.getLogopath();
            loadAvatar(viewHolder.avatar, url, R.drawable.ic_elnoren_default);
            viewHolder.titleText.setText(folderInfo.getFolderName());
            viewHolder.titleText.setVisibility(View.VISIBLE);
        } else {
            if (folderInfo.getShareType() == 0) {
                viewHolder.avatar.setImageResource(R.drawable.ic_folder_private);
            } else if (folderInfo.getShareType() == 2) {
                viewHolder.avatar.setImageResource(R.drawable.ic_folder_private_36dp);
            } else if (folderInfo.getShareType() == 3) {
                viewHolder.avatar.setImageResource(R.drawable.ic_folder_private);
            } else {
                viewHolder.avatar.setImageResource(R.drawable.ic_folder_private_36dp);
            }
            // Set after the image because loadAvatar, used by the other branch, leaves the avatar
            // at type 1.
            viewHolder.avatar.setAvatarType(3);
            viewHolder.titleText.setText(folderInfo.getFolderName());
            viewHolder.titleText.setVisibility(View.VISIBLE);
        }
    }

    private void bindApp(RecentResourceViewHolder viewHolder, Resource resource, AppInfo appInfo) {
        String cataId = appInfo.getCataId();
        viewHolder.titleText.setText(appInfo.getName());
        viewHolder.titleText.setVisibility(View.VISIBLE);
        String logoUrl = appInfo.getLogoUrl();
        int defaultIconId = R.drawable.ic_elnoren_default;
        // Only these three catalog ids pick a built-in default icon by app id. Several of the ids
        // compared against are read from string resources rather than fixed in code. A non-empty
        // logo URL still takes precedence when loadAvatar runs.
        if (StringUtils3.isEqual(cataId, "0") || StringUtils3.isEqual(cataId, "100000009") || StringUtils3.isEqual(cataId, "100000003")) {
            if (StringUtils3.isEqual(appInfo.getAppId(), "tushu")) {
                defaultIconId = R.drawable.home_icon_bookshelf;
            } else if (StringUtils3.isEqual(appInfo.getAppId(), context.getString(R.string.site_id_res_book_mark))) {
                defaultIconId = R.drawable.ic_resource_bookmark;
            } else if (StringUtils3.isEqual(appInfo.getAppId(), context.getString(R.string.site_id_res_course))) {
                defaultIconId = R.drawable.ic_resource_course;
            } else if (StringUtils3.isEqual(appInfo.getAppId(), context.getString(R.string.site_id_res_cloud))) {
                defaultIconId = R.drawable.ic_resource_cloud;
            } else if (StringUtils3.isEqual(appInfo.getAppId(), context.getString(R.string.site_id_res_down))) {
                defaultIconId = R.drawable.img_downloadcenter;
            }
        } else if (StringUtils3.isEqual(cataId, "100000001")) {
            String authorPuid = appInfo.getAuthor();
            // The author id compared below is the one parsed from the resource content, and it
            // replaces the value just read from the app info.
            authorPuid = ResourceConverter.parseAuthorPuid(resource.getContent());
            // The tag label becomes visible only when that author id equals the current user id.
            if (StringUtils3.isEqual(authorPuid, UserPrefs.getCurrentUserId(context))) {
                viewHolder.tagText.setVisibility(View.VISIBLE);
            }
        } else if (StringUtils3.isEqual(cataId, "100000006")) {
            String unit = appInfo.getUnit();
        }
        loadAvatar(viewHolder.avatar, logoUrl, defaultIconId);
    }

    private void bindRss(RecentResourceViewHolder viewHolder, Resource resource, RssChannelInfo rssChannelInfo) {
        int defaultIconId = R.drawable.ic_elnoren_default;
        // These two catalog ids set and show the channel title, and the second also adds a play
        // marker. The last id only swaps the default icon and adds the marker.
        if (StringUtils3.isEqual(resource.getCataid(), "100000005")) {
            viewHolder.titleText.setText(rssChannelInfo.getChannel());
            viewHolder.titleText.setVisibility(View.VISIBLE);
        } else if (StringUtils3.isEqual(resource.getCataid(), "100000011")) {
            viewHolder.titleText.setText(rssChannelInfo.getChannel());
            viewHolder.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_play_tag, 0);
            viewHolder.titleText.setVisibility(View.VISIBLE);
        } else if (StringUtils3.isEqual(resource.getCataid(), "100000012")) {
            defaultIconId = R.drawable.iv_audio_nomal;
            viewHolder.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_play_tag, 0);
        }
        // The logo URL is preferred and the image URL is the fallback when the logo is empty. If
        // both are empty, loadAvatar shows the default icon, which the last catalog id switches to
        // the audio drawable.
        String imgurl = rssChannelInfo.getLogoUrl();
        if (StringUtils3.isEmpty(imgurl)) {
            imgurl = rssChannelInfo.getImgUrl();
        }
        loadAvatar(viewHolder.avatar, imgurl, defaultIconId);
    }

    /**
     * Assumes clazz.course is non-null; the image URL, name and teacher field are all read through
     * it.
     */
    private void bindClazz(RecentResourceViewHolder viewHolder, Resource resource, Clazz clazz) {
        String path = clazz.course.imageurl;

        loadAvatar(viewHolder.avatar, path, R.drawable.ic_elnoren_default);

        viewHolder.titleText.setText(clazz.course.name);
        viewHolder.titleText.setVisibility(View.VISIBLE);
        // Class rows show the tag3 label with a fixed text, while course rows below set the same
        // text but leave it GONE.
        viewHolder.tag3Text.setText("课程");
        viewHolder.tag3Text.setVisibility(View.VISIBLE);
        if (!StringUtils3.isEmpty(clazz.course.teacherfactor)) {
        }
    }

    private void bindCourse(RecentResourceViewHolder viewHolder, Resource resource, Course course) {
        String path = course.imageurl;

        loadAvatar(viewHolder.avatar, path, R.drawable.ic_elnoren_default);

        viewHolder.titleText.setText(course.name);
        viewHolder.titleText.setVisibility(View.VISIBLE);
        if (!StringUtils3.isEmpty(course.teacherfactor)) {
        }
        String authorId = course.creatorId;

        // Course rows show the tag label, whose text bindRecent already set from the log's catalog
        // id.
        viewHolder.tagText.setVisibility(View.VISIBLE);
        viewHolder.tag3Text.setText("课程");
        viewHolder.tag3Text.setVisibility(View.GONE);

    }

    private void bindVideo(RecentResourceViewHolder viewHolder, Resource resource, ResVideo resVideo) {
        loadAvatar(viewHolder.avatar, resVideo.getImgUrl(), R.drawable.ic_elnoren_default);
        viewHolder.titleText.setText(resVideo.getTitle());
        // The play marker is drawn at the right of the title through its compound drawable.
        viewHolder.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_play_tag, 0);
        viewHolder.titleText.setVisibility(View.VISIBLE);
    }

    private void bindWeb(RecentResourceViewHolder viewHolder, Resource resource, ResWeb resWeb) {
        loadAvatar(viewHolder.avatar, resWeb.getResLogo(), R.drawable.ic_resource_webview);
        viewHolder.titleText.setText(resWeb.getResTitle());
        viewHolder.titleText.setVisibility(View.VISIBLE);

        // Builds a citation-style string from the source config. For the first catalog id, author
        // "A" and magazine "M" give "A.M". For the second, author A, magazine M, year Y, issue 2
        // and page 5 give "A." then "A.M," then "A.M,Y" then "A.M,Y(2)" and finally "A.M,Y(2):5.".
        String ref = "";
        SourceConfig sourceConfig = resWeb.getSourceConfig();
        if (sourceConfig != null) {
            if (StringUtils3.isEqual(resWeb.getSourceConfig().getCataid(), "100000001")) {
                if (!StringUtils3.isEmpty(sourceConfig.getAuthor())) {
                    ref += sourceConfig.getAuthor();
                }
                if (!StringUtils3.isEmpty(sourceConfig.getMagname())) {
                    if (!StringUtils3.isEmpty(ref)) {
                        ref += ".";
                    }
                    ref += sourceConfig.getMagname();
                }
            } else if (StringUtils3.isEqual(resWeb.getSourceConfig().getCataid(), "100000006")) {
                if (!StringUtils3.isEmpty(sourceConfig.getAuthor())) {
                    ref += sourceConfig.getAuthor() + ".";
                }
                if (!StringUtils3.isEmpty(sourceConfig.getMagname())) {
                    ref += sourceConfig.getMagname() + ",";
                }
                if (!StringUtils3.isEmpty(sourceConfig.getYear())) {
                    ref += sourceConfig.getYear();
                }
                if (!StringUtils3.isEmpty(sourceConfig.getIssue())) {
                    ref += "(" + sourceConfig.getIssue() + ")";
                }
                if (!StringUtils3.isEmpty(sourceConfig.getPage())) {
                    // The colon is added only when something comes before the page, so a page
                    // alone yields just "5.".
                    if (!StringUtils3.isEmpty(ref)) {
                        ref += ":";
                    }
                    ref += sourceConfig.getPage() + ".";
                }
            }
        }
        if (!StringUtils3.isEmpty(ref)) {
        }
    }

    private void bindRegion(RecentResourceViewHolder viewHolder, Resource resource, Region region) {
        loadAvatar(viewHolder.avatar, region.getAppLogo(), R.drawable.ic_elnoren_default);
        viewHolder.titleText.setText(region.getName());
        viewHolder.titleText.setVisibility(View.VISIBLE);
        // The tag label is shown only when the region's creator id matches the current user id.
        if (StringUtils3.isEqual(region.getCreatorId(), UserPrefs.getCurrentUserId(context))) {
            viewHolder.tagText.setVisibility(View.VISIBLE);
        }
    }

    private void bindYunPan(RecentResourceViewHolder viewHolder, Resource resource, YunPan yunPan) {
        // A non-empty icon URL is loaded with the cloud-file placeholder; otherwise CloudDiskUtils
        // picks a local icon from the file entry.
        if (!StringUtils3.isEmpty(yunPan.getIcon())) {
            loadAvatar(viewHolder.avatar, yunPan.getIcon(), R.drawable.cloud_file_defualt_pic);
        } else {
            int icon = CloudDiskUtils.getYunPanFileIcon(context, yunPan);
            viewHolder.avatar.setImageResource(icon);
        }
        viewHolder.titleText.setText(yunPan.getName());
        viewHolder.titleText.setVisibility(View.VISIBLE);
    }

    private void bindTopic(RecentResourceViewHolder viewHolder, Resource resource, ResTopic resTopic) {
        // Passing a null URL makes loadAvatar fall back straight to the fixed topic drawable.
        loadAvatar(viewHolder.avatar, null, R.drawable.ic_resource_topic);
        viewHolder.titleText.setText(resTopic.getTitle());
        viewHolder.titleText.setVisibility(View.VISIBLE);
    }

    private void bindNote(RecentResourceViewHolder viewHolder, Resource resource, ResNote resNote) {
        loadAvatar(viewHolder.avatar, null, R.drawable.ic_resource_note);
        viewHolder.titleText.setText(resNote.getTitle());
        viewHolder.titleText.setVisibility(View.VISIBLE);
    }

    private void bindGroup(RecentResourceViewHolder viewHolder, Resource resource, Group group) {
        // Folder groups get a local folder icon with avatar type 3. Other groups load the logo's
        // small image when a logo exists, and the photo list otherwise, with type 0.
        if (group.getIsFolder() == 1) {
            viewHolder.avatar.setImageResource(R.drawable.ic_folder_private);
            viewHolder.avatar.setAvatarType(3);
        } else {
            if (group.getLogo_img() != null) {
                viewHolder.avatar.setImage(group.getLogo_img().getLitimg());
            } else {
                viewHolder.avatar.setImage(group.getPhotoList());
            }
            viewHolder.avatar.setAvatarType(0);
        }
        viewHolder.titleText.setText(group.getName());
        viewHolder.titleText.setVisibility(View.VISIBLE);
        // Only folder groups show the tag3 label.
        if (group.getIsFolder() == 1) {
            viewHolder.tag3Text.setText("小组");
            viewHolder.tag3Text.setVisibility(View.VISIBLE);
        }
    }

    private void bindNoteBook(RecentResourceViewHolder viewHolder, Resource resource, NoteBook noteBook) {
        // An opened state of 0 chooses the 36dp folder drawable, and any other value the other
        // folder drawable.
        if (noteBook.getOpenedState() == 0) {
            viewHolder.avatar.setImageResource(R.drawable.ic_folder_private_36dp);
        } else {
            viewHolder.avatar.setImageResource(R.drawable.ic_folder_private);
        }
        viewHolder.avatar.setAvatarType(3);
        viewHolder.titleText.setText(noteBook.getName());
        viewHolder.titleText.setVisibility(View.VISIBLE);
        viewHolder.tag3Text.setText("笔记");
        viewHolder.tag3Text.setVisibility(View.VISIBLE);
    }

    /**
     * An empty or null URL shows the default drawable directly. Otherwise the URL is passed
     * through CommonUtils2.resizeImageUrl with 100 by 100 and the flag 1, and loaded with the
     * default as placeholder. The avatar ends at type 1, so callers needing another type must set
     * it after this returns.
     */
    private void loadAvatar(GroupAvatar avatar, String url, int defaultIconId) {
        avatar.setVisibility(View.VISIBLE);
        avatar.setAvatarType(1);
        if (StringUtils3.isEmpty(url)) {
            avatar.setImageResource(defaultIconId);
        } else {
            String iconUrl = CommonUtils2.resizeImageUrl(url, 100, 100, 1);
            avatar.loadImage(iconUrl, defaultIconId);
        }
        avatar.setAvatarType(1);
    }

    /**
     * Does the same empty-URL check and 100 by 100 resize as loadAvatar, but for a plain
     * ImageView, loading it through the CommonUtils2 image helper with this adapter's context.
     */
    private void loadImage(ImageView iv, String url, int defaultIconId) {
        iv.setVisibility(View.VISIBLE);
        if (StringUtils3.isEmpty(url)) {
            iv.setImageResource(defaultIconId);
        } else {
            String iconUrl = CommonUtils2.resizeImageUrl(url, 100, 100, 1);
            CommonUtils2.loadGlideImage(context, iconUrl, iv, defaultIconId);
        }
    }

    /**
     * Text colours and icon background are re-resolved from the skin on each bind. Tapping the
     * user name raises a listener built around this row's shared-data entry.
     */
    private void bindFriendCollection(FriendCollectionViewHolder viewHolder, SharedData sharedData) {
        viewHolder.contentText.setTextColor(SkinManager.getSkinColor(context, com.elnoren.email.R.color
                .CommentTextColor));
        viewHolder.timeText.setTextColor(SkinManager.getSkinColor(context, com.gartetor.core.R.color.CommentTextColor2));
        viewHolder.operateText.setTextColor(SkinManager.getSkinColor(context, com.gartetor.core.R.color.CommentTextColor2));
        viewHolder.icon.setBackgroundResource(SkinManager.resolveSkinResource(context, com.elnoren.email.R.color.background));

        loadImage(viewHolder.icon, sharedData.getCover(), R.drawable.ic_elnoren_default);
        viewHolder.userText.setText(sharedData.getUname());
        viewHolder.userText.setOnClickListener(new SharedDataClickListener(this, sharedData));
        viewHolder.operateText.setText(sharedData.getActionStr());
        // TimeUtils formats the insert time; formatTime above is not used on this path.
        viewHolder.timeText.setText(TimeUtils.formatDateTime(sharedData.getInsertTime()));
        viewHolder.contentText.setText(sharedData.getTitle());
    }

    private void bindStarRoom(StarRoomViewHolder viewHolder, TalentData talentData) {
        viewHolder.nameText.setTextColor(SkinManager.getSkinColor(context, com.elnoren.email.R.color.CommentTextColor));
        viewHolder.countText.setTextColor(SkinManager.getSkinColor(context, com.gartetor.core.R.color.CommentTextColor2));
        viewHolder.icon.setBackgroundResource(SkinManager.resolveSkinResource(context, com.elnoren.email.R.color.background));

        // A talent with an empty picture URL shows the default head-portrait drawable.
        loadImage(viewHolder.icon, talentData.getPic(), R.drawable.icon_user_head_portrait);
        viewHolder.nameText.setText(talentData.getName());

        // The count is fetched from the callback on every bind. Zero or negative counts take the
        // GONE branch, while a count of 7 sets the text "7".
        int followCount = callback.getFollowCount(talentData.getPuid());
        if (followCount <= 0) {
            viewHolder.countText.setVisibility(View.GONE);
        } else {
            viewHolder.countText.setText("" + followCount);
            viewHolder.countText.setVisibility(View.VISIBLE);
        }
        viewHolder.countText.setVisibility(View.GONE);
    }

    /**
     * Only AppInfo contents are bound. A resource holding anything else leaves the recycled row's
     * views as they were.
     */
    private void bindRecommendResource(RecommendResourceViewHolder viewHolder, Resource resource) {
        Object contents = resource.getContents();
        if (contents instanceof AppInfo) {
            AppInfo appInfo = (AppInfo) contents;
            loadImage(viewHolder.logo, appInfo.getLogoUrl(), R.drawable.ic_elnoren_default);
            viewHolder.titleText.setText(appInfo.getName());
            viewHolder.contentText.setText(appInfo.getAuthor());
            viewHolder.subCountText.setVisibility(View.GONE);
            // Queries ResourceDao on every bind, keyed by current user id, catalog id and resource
            // key. getCurrentUser must therefore return a non-null user here.
            boolean exists = ResourceDao.getInstance(context).existsResource(getCurrentUser().getId(), resource.getCataid(), resource.getKey());
            // A stored resource gets the grey label and a listener that removes it; otherwise the
            // row gets the blue label and a listener that collects it. The label flips the next
            // time the row is bound.
            if (exists) {
                viewHolder.subscribeButton.setText("已收藏");
                viewHolder.subscribeButton.setTextColor(0xFFCCCCCC);
                viewHolder.subscribeButton.setOnClickListener(new ResourceRemoveClickListener(this, resource));
            } else {
                viewHolder.subscribeButton.setText("收藏");
                viewHolder.subscribeButton.setTextColor(0xFF0099FF);
                viewHolder.subscribeButton.setOnClickListener(new ResourceClickListener(this, resource));
            }
        }
    }

    /**
     * Reads the session's user from the SessionManager instance for this context each time it is
     * called; nothing is cached in the adapter.
     */
    private UserInfo getCurrentUser() {
        return SessionManager.getInstance(context).getCurrentUser();
    }

    /**
     * Must run before the adapter is attached to a list, because getCount and getItem call the
     * callback straight away.
     */
    public void setCallback(MineCallback callback) {
        this.callback = callback;
    }

    /**
     * Holds the views of the recent separator row.
     */
    static class RecentSeparatorViewHolder {

        private final View container;
        private final TextView separatorLabel;
        TextView titleText;
        Button optionButton;

        RecentSeparatorViewHolder(View itemView) {
            // titleText and separatorLabel both look up the same tv_separator id, so the skin
            // colour set on separatorLabel applies to the title view.
            titleText = ((TextView) itemView.findViewById(R.id.tv_separator));
            optionButton = ((Button) itemView.findViewById(R.id.btn_option));
            container = itemView.findViewById(R.id.container);
            separatorLabel = ((TextView) itemView.findViewById(R.id.tv_separator));
        }
    }

    /**
     * Keeps the inflated root so bindRecentActions can check whether it is a ViewSwipeListItem.
     */
    static class RecentResourceViewHolder {

        View itemView;
        View itemContainer;
        GroupAvatar avatar;
        TextView titleText;
        TextView tagText;
        TextView tag2Text;
        TextView tag3Text;
        ImageView optionIcon;
        /**
         * The options container is measured on each bind to size the item container's negative
         * right margin.
         */
        View options;
        TextView optionText;
        TextView option2Text;

        RecentResourceViewHolder(View itemView) {
            this.itemView = itemView;
            itemContainer = itemView.findViewById(R.id.itemContainer);
            avatar = ((GroupAvatar) itemView.findViewById(R.id.ga_icon));
            titleText = ((TextView) itemView.findViewById(R.id.tv_title));
            tagText = ((TextView) itemView.findViewById(R.id.tv_tag));
            tag2Text = ((TextView) itemView.findViewById(R.id.tv_tag2));
            tag3Text = ((TextView) itemView.findViewById(R.id.tv_tag3));
            optionIcon = ((ImageView) itemView.findViewById(R.id.iv_option));
            options = itemView.findViewById(R.id.options);
            optionText = ((TextView) itemView.findViewById(R.id.tv_option));
            option2Text = ((TextView) itemView.findViewById(R.id.tv_option2));
        }
    }

    /**
     * Holds the two tab labels with their indicators, plus the switcher that toggles the header
     * option by editing state.
     */
    static class RecommendSeparatorViewHolder {

        private final View container;
        TextView friendsText;
        View friendsIndicator;
        TextView starText;
        View starIndicator;
        ViewSwitcher optionSwitcher;
        ImageView optionIcon;

        RecommendSeparatorViewHolder(View itemView) {
            friendsText = ((TextView) itemView.findViewById(R.id.tv_friends));
            friendsIndicator = itemView.findViewById(R.id.indicator_friends);
            starText = ((TextView) itemView.findViewById(R.id.tv_star));
            starIndicator = itemView.findViewById(R.id.indicator_star);
            optionSwitcher = ((ViewSwitcher) itemView.findViewById(R.id.vs_option));
            optionIcon = ((ImageView) itemView.findViewById(R.id.iv_option));
            container = itemView.findViewById(R.id.container);
        }
    }

    /**
     * Views for a shared-data row: the cover icon, user name, action text, time and title.
     */
    static class FriendCollectionViewHolder {

        private final View container;
        CircleImageView icon;
        TextView userText;
        TextView operateText;
        TextView timeText;
        TextView contentText;

        FriendCollectionViewHolder(View itemView) {
            icon = ((CircleImageView) itemView.findViewById(R.id.iv_icon));
            userText = ((TextView) itemView.findViewById(R.id.tv_user));
            operateText = ((TextView) itemView.findViewById(R.id.tv_operate));
            timeText = ((TextView) itemView.findViewById(R.id.tv_time));
            contentText = ((TextView) itemView.findViewById(R.id.tv_content));
            container = itemView.findViewById(R.id.container);
        }
    }

    /**
     * Views for a talent row; the count label's visibility is set on every bind.
     */
    static class StarRoomViewHolder {

        private final View container;
        CircleImageView icon;
        TextView nameText;
        TextView countText;

        StarRoomViewHolder(View itemView) {
            icon = ((CircleImageView) itemView.findViewById(R.id.iv_icon));
            nameText = ((TextView) itemView.findViewById(R.id.tv_name));
            countText = ((TextView) itemView.findViewById(R.id.tv_count));
            container = itemView.findViewById(R.id.container);
        }
    }

    /**
     * The subscribe control is looked up as a TextView, since bindRecommendResource only sets its
     * text, colour and click listener.
     */
    static class RecommendResourceViewHolder {

        private final View rootView;
        CircleImageView logo;
        TextView titleText;
        TextView contentText;
        TextView subCountText;
        TextView subscribeButton;

        RecommendResourceViewHolder(View itemView) {
            rootView = itemView;
            logo = (CircleImageView) itemView.findViewById(R.id.ivLogo);
            titleText = ((TextView) itemView.findViewById(R.id.tvTitle));
            // The content view id comes from the com.gartetor.core resource package, not from this
            // app's R class.
            contentText = ((TextView) itemView.findViewById(com.gartetor.core.R.id.tvContent));
            subCountText = ((TextView) itemView.findViewById(R.id.tvSubCnt));
            subscribeButton = ((TextView) itemView.findViewById(R.id.tv_subscribe));
        }
    }

}
