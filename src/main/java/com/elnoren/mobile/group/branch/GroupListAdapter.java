/*
 * Feeds one Android list from three lists laid end to end: my groups, then recommended groups,
 * then dynamic (topic feed) entries, so each list position falls into exactly one of them.
 * getItemViewType reads a marker value on each item (getIsFolder for Group rows, getType for
 * DynamicDataInfo rows) to choose one of seven row kinds. getView then inflates or reuses a view
 * with a matching holder and passes it to that kind's bind method. Bind methods read the adapter's
 * mode flags, which the setters change and which take effect only on the next bind. Row clicks go
 * through listener objects to the callback interfaces the host registers; ActionClickListener
 * holds the adapter weakly and picks its callback by holder class.
 */
package com.elnoren.mobile.group.branch;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.CountFormatter;
import com.elnoren.mobile.group.DynamicDataInfo;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.Group4Newest;
import com.elnoren.mobile.group.GroupAuth;
import com.elnoren.mobile.group.Topic4Newest;
import com.elnoren.mobile.group.TopicImage;
import com.elnoren.mobile.group.ui.ListAttachmentView;
import com.elnoren.mobile.live.LiveStatusManager;
import com.elnoren.mobile.note.AttachmentForwardMenus;
import com.elnoren.mobile.note.widget.ShareDynamicItemImageLayout;
import com.elnoren.mobile.resource.CourseGroupUtils;
import com.elnoren.mobile.util.CollectionUtils;
import com.elnoren.mobile.util.TimeUtils;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;
import com.gartetor.widget.ViewSwipeListItem;
import com.makeramen.roundedimageview.RoundedImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

// 小组列表adapter（小组、文件夹、推荐小组及动态）
public class GroupListAdapter extends BaseAdapter {
    /**
     * Values of Group.getIsFolder(): getItemViewType renders FOLDER_FLAG as a folder row, and any
     * value not matched by a flag in this block as an ordinary group row.
     */
    public static final int NOT_FOLDER = 0;
    public static final int FOLDER_FLAG = 1;
    /**
     * displayMode used by the two-argument constructor; bindGroupItem shows the parent group's
     * name only when displayMode is 1, so this value gives the topic-count layout.
     */
    public static final int DEFAULT_MODE = 0;
    /**
     * Marker values carried by items placed in the lists themselves. The first three are matched
     * against Group.getIsFolder() and DYNAMIC_SEPARATOR_FLAG against DynamicDataInfo.getType(), so
     * such items render as headers or recommended rows instead of normal entries.
     */
    public static final int SEPARATOR_RECOMMEND_FLAG = -65408;
    public static final int RECOMMEND_GROUP_FLAG = -65409;
    public static final int MY_GROUP_SEPARATOR_FLAG = -65410;
    public static final int DYNAMIC_SEPARATOR_FLAG = -65411;
    public static final String HIDDEN_TAG = "-0xFF84";

    // 列表项类型（圈子、文件夹、推荐标题、推荐圈子、我的圈子标题、动态标题、动态项）
    private enum ViewType {
        GROUP, FOLDER, SEPARATOR_RECOMMEND, RECOMMEND_GROUP, SEPARATOR_MY_GROUP, SEPARATOR_DYNAMIC, DYNAMIC
    }

    // 加载推荐时显示进度条的标题
    private static class RecommendSeparatorHolder {
        private TextView titleView;
        private ImageView refreshIcon; // 刷新
        private ProgressBar progressBar;

        RecommendSeparatorHolder(View convertView) {
            this.titleView = (TextView) convertView.findViewById(R.id.tv_separator);
            this.refreshIcon = (ImageView) convertView.findViewById(R.id.iv_refresh);
            this.progressBar = (ProgressBar) convertView.findViewById(io.vov.vitamio.R.id.pbLoading);
        }
    }

    /**
     * Views of item_recommend_group. ActionClickListener treats a click carrying this holder as a
     * join request for the bound group.
     */
    static class RecommendGroupHolder {
        private RoundedImageView avatarView;
        private TextView nameView;
        private TextView contentView;

        private TextView joinView;

        RecommendGroupHolder(View convertView) {
            this.avatarView = (RoundedImageView) convertView.findViewById(R.id.ga_avatar);
            this.nameView = (TextView) convertView.findViewById(com.elnoren.email.R.id.tv_name);
            this.contentView = (TextView) convertView.findViewById(R.id.tv_content);

            this.joinView = (TextView) convertView.findViewById(R.id.tv_join);
        }
    }

    /**
     * Views of item_group_folder. itemContainer holds the visible content and optionsLayout the
     * swipe buttons; setFolderActionOffset measures the second to push it past the right edge of
     * the first.
     */
    private static class FolderHolder {
        private View rootView;
        private LinearLayout itemContainer;

        private CheckBox checkBox;
        private RelativeLayout iconLayout;

        private CircleImageView iconView;
        private TextView messageTipView;

        private TextView nameView;
        private TextView topTagView;

        private TextView groupCountView;
        private ImageView sortIcon;
        private TextView moveEnterFolderView;

        private LinearLayout optionsLayout;
        private TextView optionView;
        private TextView option2View;

        private TextView option3View;
        private TextView moveView;
        private TextView messageView;
        private View divider;

        /**
         * Each id must exist in the inflated layout, because bind methods use these fields without
         * null checks.
         */
        FolderHolder(View convertView) {
            this.rootView = convertView;
            this.itemContainer = (LinearLayout) convertView.findViewById(com.gartetor.bookstore.R.id.itemContainer);
            this.checkBox = (CheckBox) convertView.findViewById(R.id.cb_selector);
            this.iconLayout = (RelativeLayout) convertView.findViewById(R.id.rl_icon);
            this.iconView = (CircleImageView) convertView.findViewById(com.elnoren.email.R.id.iv_icon);
            this.messageTipView = (TextView) convertView.findViewById(R.id.tv_message_tip);

            this.nameView = (TextView) convertView.findViewById(com.elnoren.email.R.id.tv_name);
            this.topTagView = (TextView) convertView.findViewById(R.id.tv_top_tag);
            this.groupCountView = (TextView) convertView.findViewById(R.id.tv_group_count);
            this.sortIcon = (ImageView) convertView.findViewById(R.id.iv_sort);
            this.moveEnterFolderView = (TextView) convertView.findViewById(R.id.tvMoveEnterFolder);
            this.optionsLayout = (LinearLayout) convertView.findViewById(R.id.ll_options);
            this.optionView = (TextView) convertView.findViewById(R.id.tv_option);
            this.option2View = (TextView) convertView.findViewById(R.id.tv_option2);
            this.option2View = (TextView) convertView.findViewById(R.id.tv_option2);
            this.option3View = (TextView) convertView.findViewById(R.id.tv_option3);
            this.moveView = (TextView) convertView.findViewById(R.id.tvMove);
            this.messageView = (TextView) convertView.findViewById(R.id.tv_message);
            this.divider = convertView.findViewById(R.id.divider);
        }
    }

    /**
     * Views of item_group. avatarView is declared as ImageView although it is found as a
     * RoundedImageView, which is enough for loadImage.
     */
    private static class GroupHolder {
        private View rootView;
        private LinearLayout itemContainer;

        private CheckBox checkBox;
        private RelativeLayout avatarLayout;

        private ImageView avatarView;
        private TextView selfView;

        private TextView messageTipView;
        private TextView nameView;

        private TextView contentView;
        private TextView messageView;

        private TextView topicCountView;
        private TextView tagView;

        private ImageView tag2View;
        private ImageView sortIcon;

        private View divider;
        private LinearLayout optionsLayout;

        private TextView option1View;
        private TextView option2View;
        private TextView option3View;

        GroupHolder(View convertView) {
            this.rootView = convertView;
            this.itemContainer = (LinearLayout) convertView.findViewById(com.gartetor.bookstore.R.id.itemContainer);
            this.checkBox = (CheckBox) convertView.findViewById(R.id.cb_selector);
            this.avatarLayout = (RelativeLayout) convertView.findViewById(R.id.rl_avatar);
            this.avatarView = (RoundedImageView) convertView.findViewById(R.id.ga_avatar);
            this.selfView = (TextView) convertView.findViewById(R.id.tv_self);
            this.messageTipView = (TextView) convertView.findViewById(R.id.tv_message_tip);
            this.nameView = (TextView) convertView.findViewById(com.elnoren.email.R.id.tv_name);
            this.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            this.messageView = (TextView) convertView.findViewById(R.id.tv_message);
            this.topicCountView = (TextView) convertView.findViewById(R.id.tv_topic_count);
            this.tagView = (TextView) convertView.findViewById(R.id.tv_tag);
            this.tag2View = (ImageView) convertView.findViewById(R.id.iv_tag2);
            this.sortIcon = (ImageView) convertView.findViewById(R.id.iv_sort);
            this.divider = convertView.findViewById(R.id.divider);
            this.optionsLayout = (LinearLayout) convertView.findViewById(R.id.ll_options);
            this.option1View = (TextView) convertView.findViewById(R.id.tv_option);
            this.option2View = (TextView) convertView.findViewById(R.id.tv_option2);
            this.option3View = (TextView) convertView.findViewById(R.id.tv_option3);
        }
    }

    // 动态

    private static class DynamicSeparatorHolder {
        /**
         * Views of item_separator_group_list_dynamic. refreshView is the clickable area that
         * bindDynamicSeparator wires while idle and clears while loading.
         */
        private View rootView;
        private TextView titleView;
        private View refreshView;
        private ImageView refreshIcon;
        private ProgressBar progressBar;

        private DynamicSeparatorHolder(View convertView) {
            this.rootView = convertView;
            this.titleView = (TextView) convertView.findViewById(R.id.tv_separator);
            this.refreshView = convertView.findViewById(R.id.refresh);
            this.refreshIcon = (ImageView) convertView.findViewById(R.id.iv_refresh);
            this.progressBar = (ProgressBar) convertView.findViewById(com.elnoren.email.R.id.pb_loading);
        }
    }

    /**
     * Views of item_group_list_dynamic. imagesLayout (ll_images) wraps imageLayout (vg_images):
     * the outer one is hidden when there are no images, and the inner one lays out the thumbnails.
     */
    static class DynamicHolder {
        private View rootView;

        private RoundedImageView avatarView;
        ImageView arrowView;
        private ImageView tagView;
        private TextView nameView;
        private TextView titleView;
        private TextView contentView;
        private LinearLayout imagesLayout;

        private ListAttachmentView attachmentView;
        private TextView authorView;
        private TextView timeView;

        private TextView praiseView;
        private TextView shareView;
        private TextView replyView;
        private ShareDynamicItemImageLayout imageLayout;

        private FrameLayout praiseLayout;
        private FrameLayout shareLayout;
        private FrameLayout replyLayout;

        DynamicHolder(View convertView) {
            this.rootView = convertView;
            this.avatarView = (RoundedImageView) convertView.findViewById(R.id.ga_avatar);
            this.tagView = (ImageView) convertView.findViewById(R.id.iv_tag);
            this.nameView = (TextView) convertView.findViewById(com.elnoren.email.R.id.tv_name);
            this.arrowView = (ImageView) convertView.findViewById(R.id.iv_arrow);
            this.titleView = (TextView) convertView.findViewById(com.gartetor.bookstore.R.id.tv_title);
            this.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            this.imagesLayout = (LinearLayout) convertView.findViewById(R.id.ll_images);
            this.attachmentView = (ListAttachmentView) convertView.findViewById(R.id.view_attachment);
            this.authorView = (TextView) convertView.findViewById(R.id.tv_author);
            this.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            this.praiseView = (TextView) convertView.findViewById(R.id.tv_praise);
            this.replyView = (TextView) convertView.findViewById(R.id.tv_reply);

            this.imageLayout = (ShareDynamicItemImageLayout) convertView.findViewById(R.id.vg_images);
            this.praiseLayout = (FrameLayout) convertView.findViewById(R.id.flPraise);
            this.shareLayout = (FrameLayout) convertView.findViewById(R.id.flShare);
            this.replyLayout = (FrameLayout) convertView.findViewById(R.id.flReply);
            this.shareView = (TextView) convertView.findViewById(R.id.tvShare);
        }
    }

    /**
     * Used to inflate rows, read strings and colours, and look up GroupManager.
     */
    private Context context;
    private int displayMode; // 为1时显示父小组名称，否则显示话题数量
    /**
     * The three data lists, concatenated in this order by getCount and getItem. The constructor
     * stores the caller's list references, so the caller's later changes show once the list view
     * rebinds.
     */
    private List<Group> myGroups;
    private List<Group> recommendGroups;
    private List<DynamicDataInfo> dynamicList;
    private int viewMode = -1; // 显示模式，为0或1时隐藏话题数量
    private boolean showUnreadCount = true;
    private boolean showAvatar = true; // 是否显示分隔线
    /**
     * When true, group and folder rows get Move/Quit/Top or Edit/Delete/Move buttons and can
     * swipe; when false the buttons are hidden and swiping is turned off.
     */
    private boolean editable = true;
    /**
     * When true, every group and folder bind calls selectionListener.isChecked, so a selection
     * listener must be registered before this is enabled.
     */
    private boolean selectable;
    /**
     * Also switches folder rows from showing their child count to showing a move-into button for
     * folders that groupOperationListener accepts.
     */
    private boolean operationMode; // 对文件夹操作的模式
    private boolean expanded = true;
    private boolean showExtra; // 显示排序标签

    private GroupOperationListener groupOperationListener; // 对文件夹的操作
    GroupActionListener groupActionListener; // 对小组操作的接口
    GroupSelectionListener selectionListener; // 小组选择的接口
    private GroupStateChecker stateChecker; // 查询小组状态的接口
    DynamicActionListener dynamicActionListener; // 动态项操作接口
    private LiveStatusManager attachmentOwner; // 传给附件视图
    /**
     * Asked for isLoading while the recommend header binds, and receives onRefresh when that
     * header's refresh icon is clicked.
     */
    private ListRefreshListener separatorListener;

    /**
     * Builds an adapter with only my groups; the recommend and dynamic lists start empty, and
     * DEFAULT_MODE shows topic counts.
     */
    public GroupListAdapter(Context context, List<Group> list) {
        this(context, list, null, null, DEFAULT_MODE);
    }

    public GroupListAdapter(Context context, List<Group> myGroupList, List<Group> recommendGroupList, List<DynamicDataInfo> dynamicDataList, int displayMode) {
        this.context = context;
        this.displayMode = displayMode;
        this.myGroups = myGroupList;
        this.dynamicList = dynamicDataList;
        this.recommendGroups = recommendGroupList;

        // Null lists are replaced by empty ones so getCount and getItem can call size() and get()
        // without null checks.
        if (null == myGroups) {
            myGroups = new ArrayList<>();
        }
        if (null == dynamicList) {
            dynamicList = new ArrayList<>();
        }
        if (null == recommendGroups) {
            recommendGroups = new ArrayList<>();
        }
    }

    @Override
    public int getViewTypeCount() {
        return ViewType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof DynamicDataInfo) {
            DynamicDataInfo info = (DynamicDataInfo) item;
            if (info.getType() == DYNAMIC_SEPARATOR_FLAG) {
                return ViewType.SEPARATOR_DYNAMIC.ordinal();
            }
            return ViewType.DYNAMIC.ordinal();
        } else {
            Group group = (Group) item;
            if (group.getIsFolder() == SEPARATOR_RECOMMEND_FLAG) {
                return ViewType.SEPARATOR_RECOMMEND.ordinal();
            }
            if (group.getIsFolder() == FOLDER_FLAG) {
                return ViewType.FOLDER.ordinal();
            }
            if (group.getIsFolder() == RECOMMEND_GROUP_FLAG) {
                return ViewType.RECOMMEND_GROUP.ordinal();
            }
            if (group.getIsFolder() == MY_GROUP_SEPARATOR_FLAG) {
                return ViewType.SEPARATOR_MY_GROUP.ordinal();
            }
        }
        return ViewType.GROUP.ordinal();
    }

    @Override
    public int getCount() {
        return myGroups.size() + recommendGroups.size() + dynamicList.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < myGroups.size()) {
            return myGroups.get(position);
        } else if (position - myGroups.size() < recommendGroups.size()) {
            return recommendGroups.get(position - myGroups.size());
        } else {
            return dynamicList.get(position - myGroups.size() - recommendGroups.size());
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == ViewType.GROUP.ordinal() || type == ViewType.FOLDER.ordinal() || type == ViewType.SEPARATOR_MY_GROUP.ordinal()
                || type == ViewType.SEPARATOR_RECOMMEND.ordinal() || type == ViewType.RECOMMEND_GROUP.ordinal()) {
            Group group = (Group) getItem(position);
            if (type == ViewType.SEPARATOR_RECOMMEND.ordinal()) {
                RecommendSeparatorHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_group_separator, parent, false);
                    holder = new RecommendSeparatorHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (RecommendSeparatorHolder) convertView.getTag();
                }
                bindRecommendSeparator(holder, group);
            } else if (type == ViewType.FOLDER.ordinal()) {
                FolderHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_group_folder, parent, false);
                    holder = new FolderHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (FolderHolder) convertView.getTag();
                }
                bindFolderItem(holder, group);
            } else if (type == ViewType.RECOMMEND_GROUP.ordinal()) {
                RecommendGroupHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_group, parent, false);
                    holder = new RecommendGroupHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (RecommendGroupHolder) convertView.getTag();
                }
                bindRecommendItem(holder, group);
            } else if (type == ViewType.SEPARATOR_MY_GROUP.ordinal()) {
                MyGroupSeparatorHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_my_group_separator, parent, false);
                    holder = new MyGroupSeparatorHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (MyGroupSeparatorHolder) convertView.getTag();
                }
                bindMyGroupSeparator(holder, group);
            } else {
                GroupHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_group, parent, false);
                    holder = new GroupHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (GroupHolder) convertView.getTag();
                }
                // Makes the subtitle visible before binding. bindGroupItem only hides it (member
                // count above 100000) or sets its text, so a recycled row that was hidden would
                // otherwise stay hidden.
                showGroupSubtitle(holder);
                bindGroupItem(holder, group);
            }
        } else {
            DynamicDataInfo dynamic = (DynamicDataInfo) getItem(position);
            if (dynamic.getType() == DYNAMIC_SEPARATOR_FLAG) { // 动态项之前的separator，用于显示正在加载进度
                DynamicSeparatorHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_separator_group_list_dynamic, null);
                    holder = new DynamicSeparatorHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (DynamicSeparatorHolder) convertView.getTag();
                }
                bindDynamicSeparator(holder);
            } else {
                DynamicHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_group_list_dynamic, parent, false);
                    holder = new DynamicHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (DynamicHolder) convertView.getTag();
                }
                bindDynamicItem(holder, dynamic);
            }
        }
        return convertView;
    }

    private void bindMyGroupSeparator(MyGroupSeparatorHolder holder, Group separatorGroup) {
        // Without a dynamic listener the count counts as 0. Example: getMyGroupCount() returning 5
        // gives the title "我的小组(5)", and 0 gives "我的小组" with no number.
        int myGroupSize = dynamicActionListener != null ? dynamicActionListener.getMyGroupCount() : 0;
        String title = myGroupSize > 0 ? "我的小组(" + myGroupSize + ")" : "我的小组";
        holder.titleView.setText(title);
        // The arrow is the up icon when myGroups holds exactly one entry and the down icon
        // otherwise.
        if (myGroups.size() == 1) {
            holder.operationView.setImageResource(R.drawable.ic_up);
        } else {
            holder.operationView.setImageResource(R.drawable.ic_down);
        }
    }

    // 正在加载时显示进度条，否则显示可点击的刷新按钮
    private void bindDynamicSeparator(DynamicSeparatorHolder holder) {
        // dynamicActionListener must be registered before a dynamic header row binds, because
        // isRefreshing is called without a null check. While refreshing, the click listener is
        // removed, so the header cannot start a second refresh. Once idle, an ActionClickListener
        // with a null group sends the click to onRefreshClick through its DynamicSeparatorHolder
        // branch.
        if (dynamicActionListener.isRefreshing()) {
            holder.refreshIcon.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.refreshView.setOnClickListener(null);
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.refreshIcon.setVisibility(View.VISIBLE);
            holder.refreshView.setOnClickListener(new ActionClickListener(holder, this, null));
        }
    }

    private void bindDynamicItem(DynamicHolder holder, DynamicDataInfo info) {
        // topic must not be null, since its fields are read below without a check; circle may be
        // null, which leaves the avatar without a url and the name empty.
        Group4Newest circle = info.getCircle();
        Topic4Newest topic = info.getTopic();

        String url = null;
        if (circle != null) {
            // When a circle is present, its logo must be non-null because getImgUrl is called on
            // it directly. The url is resized here and then again inside loadImage.
            url = CommonUtils2.resizeImageUrl(circle.getLogo_img().getImgUrl(), 100, 100, 1);
        }
        loadImage(holder.avatarView, url, R.drawable.ic_group_head_item);
        // Listeners are created anew on every bind, so a recycled row never keeps the previous
        // item's handlers on these views.
        holder.avatarView.setOnClickListener(new DynamicInfoClickListenerF(this, info));

        // The tag icon is hidden for every dynamic row.
        holder.tagView.setVisibility(View.GONE);

        String name = null;
        if (circle != null) {
            name = circle.getName();
        }
        holder.nameView.setText(name);
        holder.nameView.setOnClickListener(new DynamicInfoClickListenerF(this, info));
        holder.arrowView.setOnClickListener(new DynamicInfoHolderClickListener(this, info, holder));

        // Title and content are hidden when empty, so a recycled row does not show old text.
        if (StringUtils3.isEmpty(topic.getTitle())) {
            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.titleView.setText(topic.getTitle());
            holder.titleView.setVisibility(View.VISIBLE);
        }
        if (StringUtils3.isEmpty(topic.getContent())) {
            holder.contentView.setVisibility(View.GONE);
        } else {
            holder.contentView.setText(topic.getContent());
            holder.contentView.setVisibility(View.VISIBLE);
        }

        List<TopicImage> contentImages = topic.getContent_imgs();
        List<Attachment> attachments = topic.getAttachment();
        // Example: a text-only topic may use 5 content lines; one with images or attachments is
        // held to 3. The title is limited to 3 lines in both cases.
        if (CollectionUtils.isEmpty(contentImages) && CollectionUtils.isEmpty(attachments)) {
            // 没有图片也没有附件时，增加内容显示的行数
            holder.titleView.setMaxLines(3);
            holder.contentView.setMaxLines(5);
        } else {
            holder.titleView.setMaxLines(3);
            holder.contentView.setMaxLines(3);
        }
        if (CollectionUtils.isEmpty(contentImages)) {
            holder.imagesLayout.setVisibility(View.GONE);
        } else {
            // More than six images sets the show-more flag: 7 images give true, 6 give false.
            boolean showMore = contentImages.size() > 6;
            holder.imageLayout.layoutTopicImages(contentImages, showMore);
            holder.imageLayout.setVisibility(View.VISIBLE);
            holder.imagesLayout.setVisibility(View.VISIBLE);
        }
        // setAttachments runs on every bind, including with an empty or null list, so a recycled
        // row's attachments are replaced. The long-press forward menu is bound to the first
        // attachment only.
        holder.attachmentView.setAttachments(topic.getAttachment(), attachmentOwner);
        if (!CollectionUtils.isEmpty(attachments)) {
            AttachmentForwardMenus.bindListLongClickListener(holder.attachmentView, attachments.get(0));
        }
        holder.authorView.setText(topic.getCreaterName());
        holder.authorView.setOnClickListener(new DynamicAuthorClickListener(this, info));
        // The time shown comes from the topic's update time, not its creation time.
        holder.timeView.setText(TimeUtils.formatDateTime(topic.getUpdate_time()));

        int readCount = topic.getReadPersonCount();
        holder.shareView.setText("分享");
        // The share listener is set only when readCount is above 0; otherwise it is cleared, so a
        // recycled row does not keep an earlier item's listener.
        if (readCount > 0) {
            holder.shareLayout.setOnClickListener(new DynamicInfoClickListenerB(this, info));
        } else {
            holder.shareLayout.setOnClickListener(null);
        }
        // getIsPraise() 0 means not yet praised, which shows the outline icon; any other value
        // shows the filled icon.
        if (topic.getIsPraise() == 0) {
            holder.praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dynamic_prise, 0, 0, 0);
        } else {
            holder.praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dynamic_prised, 0, 0, 0);
        }
        // A zero count shows the label "赞" instead of "0"; other counts go through
        // CountFormatter.formatCount.
        if (topic.getPraise_count() == 0) {
            holder.praiseView.setText("赞");
        } else {
            holder.praiseView.setText(CountFormatter.formatCount(topic.getPraise_count()));
        }
        holder.praiseLayout.setOnClickListener(new DynamicPraiseClickListener(this, info));

        // Same rule as praise: zero shows "评论", otherwise the formatted reply count.
        if (topic.getReply_count() == 0) {
            holder.replyView.setText("评论");
        } else {
            holder.replyView.setText(CountFormatter.formatCount(topic.getReply_count()));
        }
        holder.replyLayout.setOnClickListener(new DynamicInfoClickListenerC(this, info));
    }

    private void showGroupSubtitle(GroupHolder holder) {
        holder.contentView.setVisibility(View.VISIBLE);
    }

    /**
     * The title comes from the marker group's name. Progress bar and refresh icon are reset to
     * GONE first, so a recycled header that showed progress hides it once separatorListener stops
     * reporting isLoading.
     */
    private void bindRecommendSeparator(RecommendSeparatorHolder holder, Group group) {
        holder.titleView.setText(group.getName());
        holder.progressBar.setVisibility(View.GONE);
        holder.refreshIcon.setVisibility(View.GONE);
        holder.refreshIcon.setOnClickListener(new ActionClickListener(holder, this, group));
        if (separatorListener != null && separatorListener.isLoading()) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.refreshIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by group, recommend and dynamic rows. The url is resized to 100x100 and loaded
     * through the Glide helper with defaultImageId as the fallback; callers may pass null when
     * there is no logo.
     */
    private void loadImage(ImageView imageView, String url, int defaultImageId) {
        String realUrl = CommonUtils2.resizeImageUrl(url, 100, 100, 1);
        CommonUtils2.loadGlideImage(imageView.getContext(), realUrl, imageView, defaultImageId);
    }

    private void bindGroupItem(GroupHolder holder, Group group) {
        // Show check box
        holder.checkBox.setOnCheckedChangeListener(null);
        if (selectable) {
            boolean checked = selectionListener.isChecked(group);
            holder.checkBox.setChecked(checked);
            holder.checkBox.setOnCheckedChangeListener(new GroupCheckListenerA(this, group));
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // Show head icon
        String imgUrl = group.getLogo_img() != null ? group.getLogo_img().getLitimg() : null;
        loadImage(holder.avatarView, imgUrl, R.drawable.ic_group_head_item);

        holder.messageTipView.setVisibility(View.GONE);

        // Show 'self' tip text
        if (group.getIsCreater() == 1) {
            holder.selfView.setVisibility(View.VISIBLE);
        } else {
            holder.selfView.setVisibility(View.GONE);
        }

        // Show top tag
        if (group.getTop() == 0) {
            holder.tagView.setVisibility(View.GONE);
        } else {
            String topTag = context.getString(R.string.grouplist_Top);
            holder.tagView.setText(topTag);
            holder.tagView.setVisibility(View.VISIBLE);
        }

        // The second tag icon is shown for every getShowActivity() value except 1.
        if (group.getShowActivity() != 1) {
            holder.tag2View.setVisibility(View.VISIBLE);
        } else {
            holder.tag2View.setVisibility(View.GONE);
        }

        // Show group name
        holder.nameView.setText(group.getName());

        // GroupManager is queried only when unread counts are enabled; otherwise the count stays 0
        // and the message line is hidden below.
        int messageCount = 0;
        if (showUnreadCount) {
            messageCount = GroupManager.getInstance(context).getUnreadCount(group);
        }

        // Show member count
        if (group.getMem_count() > 100000) {
            holder.contentView.setVisibility(View.GONE);
        } else {
            String content = context.getString(R.string.grouplist_Sharedwith) + group.getMem_count() + context.getString(R.string.grouplist_people) + " ";
            holder.contentView.setText(content);
        }

        // Show unread message count
        if (messageCount > 0) {
            // Example: 42 gives "[42条新话题]"; 999 and 1500 both give "[999+条新话题]".
            String temp = messageCount >= 999 ? "999+" : String.valueOf(messageCount);
            holder.messageView.setText("[" + temp + "条新话题" + "]");
            holder.messageView.setVisibility(View.VISIBLE);
        } else {
            holder.messageView.setVisibility(View.GONE);
        }

        // Mode 1 replaces the topic count with the parent group's name. A parent id of "0" shows
        // gray, non-clickable text. Any other id shows blue text, and a click passes the parent to
        // onGroupAvatarClick through ActionClickListener's GroupHolder branch.
        if (displayMode == 1) {
            Group parent = group.getParent();
            if (parent != null) {
                holder.topicCountView.setText(parent.getName());
                if (StringUtils3.isEqual("0", parent.getId())) {
                    holder.topicCountView.setOnClickListener(null);
                    holder.topicCountView.setTextColor(context.getResources().getColor(R.color.gray_999999));
                } else {
                    holder.topicCountView.setTextColor(context.getResources().getColor(R.color.blue_0099ff));
                    holder.topicCountView.setOnClickListener(new ActionClickListener(holder, this, parent));
                }
            }
        } else {
            // Show topic count
            int count = group.getTopic_Count();
            // The arrow drawable and gray colour are set on every bind, so a row last bound in
            // mode 1 drops its blue colour. A count of 0 shows empty text instead of "0".
            holder.topicCountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.elnoren.reserveseat.R.drawable.ic_group_info_right_arrow, 0);
            holder.topicCountView.setTextColor(context.getResources().getColor(R.color.gray_999999));

            if (count == 0) {
                holder.topicCountView.setText("");
            } else {
                holder.topicCountView.setText("" + count);
            }
        }

        // Show sort icon
        if (showExtra) {
            holder.sortIcon.setVisibility(View.VISIBLE);
        } else {
            holder.sortIcon.setVisibility(View.GONE);
        }

        // Runs after the topic-count binding. viewMode 0 or 1 then hides the topic count last,
        // overriding whatever the steps above chose.
        bindGroupActions(holder, group);

        if (viewMode == 1 || viewMode == 0) {
            holder.topicCountView.setVisibility(View.GONE);
        }

        if (!showAvatar) {
            holder.divider.setVisibility(View.GONE);
        }
    }

    private void bindFolderItem(FolderHolder holder, Group folder) {
        // The listener is cleared before setChecked for the same reason as on group rows. The
        // move-into button is hidden first and reappears only through the operation-mode branch
        // below.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.moveEnterFolderView.setVisibility(View.GONE);
        if (selectable) {
            boolean checked = selectionListener.isChecked(folder);
            holder.checkBox.setChecked(checked);
            holder.checkBox.setEnabled(true);
            holder.checkBox.setButtonDrawable(R.drawable.checkbox_group_member);
            holder.checkBox.setOnCheckedChangeListener(new GroupCheckListenerB(this, folder));
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // A folder whose parsed group id is 0 has no icon. In operation mode
        // groupOperationListener.isFolderVisible decides; outside it the icon is shown.
        if (GroupNavigator.parseGroupId(folder) == 0) {
            holder.iconLayout.setVisibility(View.GONE);
        } else {
            if (operationMode) {
                if (groupOperationListener != null) {
                    if (groupOperationListener.isFolderVisible(folder)) {
                        holder.iconLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.iconLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.iconLayout.setVisibility(View.VISIBLE);
            }
        }
        holder.messageTipView.setVisibility(View.GONE);

        if (folder.getTop() == 1) {
            String topTag = context.getString(R.string.grouplist_Top);
            holder.topTagView.setText(topTag);
            holder.topTagView.setVisibility(View.VISIBLE);
        } else {
            holder.topTagView.setVisibility(View.GONE);
        }

        holder.nameView.setText(folder.getName());

        // In operation mode, a folder that canSelectGroup accepts swaps its count for a move-into
        // button. A click on it goes to onFolderClick through ActionClickListener's FolderHolder
        // branch. Outside operation mode the child count is shown.
        if (operationMode) {
            if (groupOperationListener != null) {
                boolean canSelect = groupOperationListener.canSelectGroup(folder);
                if (canSelect) {
                    holder.moveEnterFolderView.setVisibility(View.VISIBLE);
                    holder.groupCountView.setVisibility(View.GONE);
                    holder.moveEnterFolderView.setOnClickListener(new ActionClickListener(holder, this, folder));
                }
            }
        } else {
            bindFolderCount(holder, folder);
        }

        // Active folders get dark text and inactive ones light gray; without a state checker the
        // recycled colour is left as is.
        if (stateChecker != null) {
            if (stateChecker.isActive(folder)) {
                holder.nameView.setTextColor(Color.parseColor("#333333"));
            } else {
                holder.nameView.setTextColor(Color.parseColor("#999999"));
            }
        }

        // Course groups override earlier steps: no checkbox or listener, the course icon, no
        // pinned tag and a blank count. This must stay after the selection and count bindings to
        // win over them.
        if (CourseGroupUtils.isMyCourseGroup(folder)) {
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setVisibility(View.GONE);
            holder.iconView.setImageResource(R.drawable.ic_group_course);
            holder.topTagView.setVisibility(View.GONE);
            holder.groupCountView.setText("");
        } else {
            holder.iconView.setImageResource(R.drawable.ic_group_folder_blue);
        }

        if (showExtra) {
            holder.sortIcon.setVisibility(View.VISIBLE);
        } else {
            holder.sortIcon.setVisibility(View.GONE);
        }

        if (showUnreadCount) {
        }

        holder.messageView.setVisibility(View.GONE);
        bindFolderActions(holder, folder);
        // viewMode 0 shows the child count even in operation mode, replacing a move-into button
        // shown above; viewMode 1 hides it.
        if (viewMode == 0) {
            bindFolderCount(holder, folder);
        } else if (viewMode == 1) {
            holder.groupCountView.setVisibility(View.GONE);
        }
        if (!showAvatar) {
            holder.divider.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the number of child groups, with a null child list counting as 0. Example: 4 children
     * show "4", and 0 shows empty text.
     */
    private void bindFolderCount(FolderHolder holder, Group folder) {
        int count = 0;
        holder.groupCountView.setVisibility(View.VISIBLE);

        if (folder.getList() != null) {
            count = folder.getList().size();
        }
        if (count == 0) {
            holder.groupCountView.setText("");
        } else {
            holder.groupCountView.setText("" + count);
        }
    }

    /**
     * In editable mode, Move is always bound and Quit only when GroupAuth.getQuit() is 1. The
     * third button shows Top for an unpinned group and Unpin otherwise. A missing GroupAuth is
     * replaced by a new one stored back on the group, so binding can modify the model. The offset
     * is recomputed in both modes because the set of visible buttons changes its width.
     */
    private void bindGroupActions(GroupHolder holder, Group group) {
        if (editable) {
            holder.option1View.setText(context.getString(R.string.grouplist_Move));
            holder.option1View.setBackgroundResource(R.color.color_commen_move);
            holder.option1View.setOnClickListener(new GroupMoveClickListener(this, group));

            GroupAuth auth = group.getGroupAuth();
            if (auth == null) {
                auth = new GroupAuth();
                group.setGroupAuth(auth);
            }
            if (auth.getQuit() == 1) {
                holder.option2View.setText(context.getString(R.string.grouplist_Quit));
                holder.option2View.setBackgroundResource(R.color.color_commen_del);
                holder.option2View.setOnClickListener(new GroupQuitClickListener(this, group));
                holder.option2View.setVisibility(View.VISIBLE);
            } else {
                holder.option2View.setVisibility(View.GONE);
            }

            if (group.getTop() == 0) {
                holder.option3View.setText(context.getString(R.string.grouplist_Top));
                holder.option3View.setBackgroundResource(R.color.color_commen_stick);
                holder.option3View.setOnClickListener(new GroupMenuClickListener(this, group));
                holder.option3View.setVisibility(View.VISIBLE);
            } else {
                holder.option3View.setText(context.getString(R.string.grouplist_Unpin));
                holder.option3View.setBackgroundResource(R.color.color_commen_stick);
                holder.option3View.setOnClickListener(new GroupMenuClickListener(this, group));
                holder.option3View.setVisibility(View.VISIBLE);
            }

            setSlideable(holder.rootView, true);
        } else {
            holder.option1View.setVisibility(View.GONE);
            holder.option2View.setVisibility(View.GONE);
            holder.option3View.setVisibility(View.GONE);
            setSlideable(holder.rootView, false);
        }

        setGroupActionOffset(holder);
    }

    // 将内容区右边距设为选项区宽度的负值，使选项区隐藏在右侧
    private void setGroupActionOffset(GroupHolder holder) {
        // UNSPECIFIED specs give the options' natural width; a LinearLayout skips GONE children,
        // so hiding Quit narrows the offset. Example: measured width 180 gives rightMargin -180.
        // itemContainer must have MarginLayoutParams, or the cast throws.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.optionsLayout.measure(width, height);
        int w = holder.optionsLayout.getMeasuredWidth();

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemContainer.getLayoutParams();
        params.rightMargin = -w;
        holder.itemContainer.setLayoutParams(params);
    }

    /**
     * Edit, Delete and Move are always bound when editable. The third button shows Top only for a
     * real folder (getIsFolder() 1) that is unpinned, and Unpin with a different listener
     * otherwise. Course groups stay non-swipeable even when editable.
     */
    private void bindFolderActions(FolderHolder holder, final Group group) {
        if (editable) {
            holder.optionView.setText(context.getString(R.string.grouplist_Edit));
            holder.optionView.setBackgroundResource(R.color.color_commen_edit);
            holder.optionView.setOnClickListener(new GroupMenuClickListenerB(this, group));

            holder.option2View.setText(context.getString(R.string.grouplist_Delete));
            holder.option2View.setBackgroundResource(R.color.color_commen_del);
            holder.option2View.setOnClickListener(new GroupMenuClickListenerC(this, group));

            holder.moveView.setText(context.getString(R.string.bookCollections_Move));
            holder.moveView.setBackgroundResource(R.color.color_commen_move);
            holder.moveView.setOnClickListener(new GroupMoveClickListener(this, group));

            if (group.getIsFolder() == 1 && group.getTop() == 0) {
                holder.option3View.setText(context.getString(R.string.grouplist_Top));
                holder.option3View.setBackgroundResource(R.color.color_commen_stick);
                holder.option3View.setOnClickListener(new GroupMenuClickListener(this, group));
                holder.option3View.setVisibility(View.VISIBLE);
            } else {
                holder.option3View.setText(context.getString(R.string.grouplist_Unpin));
                holder.option3View.setBackgroundResource(R.color.color_commen_stick);
                holder.option3View.setOnClickListener(new GroupMenuClickListenerE(this, group));
                holder.option3View.setVisibility(View.VISIBLE);
            }

            setSlideable(holder.rootView, CourseGroupUtils.isMyCourseGroup(group) ? false : true);
        } else {
            // Only the edit and delete buttons are hidden here; the move and third buttons keep
            // their last state, though swiping is turned off.
            holder.optionView.setVisibility(View.GONE);
            holder.option2View.setVisibility(View.GONE);
            setSlideable(holder.rootView, false);
        }

        setFolderActionOffset(holder);
    }

    /**
     * Same offset technique as setGroupActionOffset, applied to the folder row's options and
     * container.
     */
    private void setFolderActionOffset(FolderHolder holder) {
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.optionsLayout.measure(width, height);
        int w = holder.optionsLayout.getMeasuredWidth();

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemContainer.getLayoutParams();
        params.rightMargin = -w;
        holder.itemContainer.setLayoutParams(params);
    }

    /**
     * Without a logo the avatar is not reloaded, so a recycled row keeps its previous image.
     */
    private void bindRecommendItem(RecommendGroupHolder holder, final Group group) {
        if (group.getLogo_img() != null) {
            String imgUrl = group.getLogo_img().getLitimg();
            loadImage(holder.avatarView, imgUrl, R.drawable.ic_group_head_item);
        }

        // Show group name
        holder.nameView.setText(group.getName());

        String creatorName = group.getCreateRealName();
        creatorName = creatorName == null ? "" : creatorName;
        // Example: creator "A", 12 members and 3 topics give "A, 12人 3话题"; a null creator gives ",
        // 12人 3话题".
        String content = creatorName + ", " + group.getMem_count() + "人 " + group.getTopic_Count() + "话题";
        holder.contentView.setText(content);

        // getStatus_join() 0 means not joined. The join button then sends the click to onGroupJoin
        // through ActionClickListener's RecommendGroupHolder branch; any other status shows the
        // joined style with no click handler.
        if (group.getStatus_join() == 0) {
            holder.joinView.setBackgroundResource(R.drawable.btn_join);
            holder.joinView.setOnClickListener(new ActionClickListener(holder, this, group));
        } else {
            holder.joinView.setBackgroundResource(R.drawable.btn_joined);
            holder.joinView.setOnClickListener(null);
        }
    }

    /**
     * Only a row root that is a ViewSwipeListItem is affected; other roots are left alone, so
     * swiping needs that class as the layout root.
     */
    private void setSlideable(View view, boolean slideable) {
        if (ViewSwipeListItem.class.isInstance(view)) {
            ((ViewSwipeListItem) view).setSlideable(slideable);
        }
    }

    /**
     * These setters only store state; rows already on screen change only after the adapter rebinds
     * them, for example through notifyDataSetChanged.
     */
    public void setOperationMode(boolean operationMode) {
        this.operationMode = operationMode;
    }

    public void setGroupOperationListener(GroupOperationListener listener) {
        groupOperationListener = listener;
    }

    public void setGroupActionListener(GroupActionListener listener) {
        groupActionListener = listener;
    }

    public void setGroupSelectionListener(GroupSelectionListener listener) {
        selectionListener = listener;
    }

    public void setGroupStateChecker(GroupStateChecker listener) {
        stateChecker = listener;
    }

    public void setDynamicActionListener(DynamicActionListener listener) {
        dynamicActionListener = listener;
    }

    public void setShowUnreadCount(boolean showNotifyCount) {
        this.showUnreadCount = showNotifyCount;
    }

    /**
     * Register a GroupSelectionListener before enabling selection, since binding calls it without
     * a null check.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Consulted only for folder rows in operation mode: isFolderVisible for the icon,
     * canSelectGroup for the move-into button, and onFolderClick when that button is clicked.
     */
    public interface GroupOperationListener {
        public void onFolderClick(Group folder);

        public boolean canSelectGroup(Group group);

        public boolean isFolderVisible(Group folder);
    }

    /**
     * Of these, the shown dispatch code calls onGroupJoin from recommend rows and
     * onGroupAvatarClick from the parent-name link on group rows.
     */
    public interface GroupActionListener {
        public void onGroupOpen(Group group);

        public void onGroupMove(Group group);

        public void onGroupJoin(Group group);

        public void onGroupEdit(Group group);

        public void onGroupDelete(Group group);

        public void onGroupQuit(Group group);

        public void onGroupTop(Group group);

        public void onGroupUnpin(Group group);

        public void onGroupAvatarClick(Group group);
    }

    /**
     * isChecked is read on every bind of a group or folder row while selection is on.
     */
    public interface GroupSelectionListener {
        public void setChecked(Group group, boolean checked);

        public boolean isChecked(Group group);
    }

    public interface GroupStateChecker {
        public boolean isActive(Group group);
    }

    /**
     * getMyGroupCount and isRefreshing are queried each time a header row binds, not cached.
     */
    public interface DynamicActionListener {
        public void onRefreshClick(); // 点击动态标题的刷新按钮

        public int getMyGroupCount(); // 我的小组的元素个数

        public boolean isRefreshing(); // 是否正在加载

        public void onDynamicPraise(DynamicDataInfo dynamicInfo);

        public void onDynamicShare(DynamicDataInfo dynamicInfo);

        public void onDynamicReply(DynamicDataInfo dynamicInfo);

        public void onDynamicDelete(DynamicDataInfo dynamicInfo);

        public void onDynamicMore(DynamicDataInfo dynamicInfo);

        public void onDynamicComment(DynamicDataInfo dynamicInfo);

        public void onDynamicItemClick(DynamicDataInfo dynamicInfo);

        public void onDynamicMenuClick(DynamicDataInfo dynamicInfo, View anchor);

    }

    /**
     * Passed to every dynamic row's attachment view on each bind.
     */
    public void setAttachmentOwner(LiveStatusManager activity) {
        attachmentOwner = activity;
    }

    public void setShowExtra(boolean showExtra) {
        this.showExtra = showExtra;
    }

    /**
     * Defaults to -1, which is neither 0 nor 1, so neither the topic-count hiding on group rows
     * nor the folder-count overrides apply.
     */
    public int getViewMode() {
        return viewMode;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * Returns 0 when unread counts are disabled or the position is a header, recommend or dynamic
     * row; only group and folder rows ask GroupManager.getEmptyCount.
     */
    public int getUnreadCount(int position) {
        int count = 0;
        if (showUnreadCount) {
            int type = getItemViewType(position);
            if (type == ViewType.GROUP.ordinal() || type == ViewType.FOLDER.ordinal()) {
                Group group = (Group) getItem(position);
                count = GroupManager.getInstance(context).getEmptyCount(group);
            }
        }
        return count;
    }

    // 根据所属的holder类型分发点击事件
    private static class ActionClickListener implements View.OnClickListener {
        /**
         * Holds the adapter weakly, so views holding this listener do not keep the adapter alive;
         * once the adapter is collected, clicks do nothing. onClick picks the callback from the
         * holder's class.
         */
        private WeakReference<GroupListAdapter> adapterRef;
        private Group group;
        private Object holder;

        /**
         * group is null for dynamic-header clicks and is ignored on that path.
         */
        private ActionClickListener(Object holder, GroupListAdapter adapter, Group group) {
            this.adapterRef = new WeakReference<GroupListAdapter>(adapter);
            this.group = group;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            GroupListAdapter adapter = adapterRef.get();
            if (holder != null && adapter != null) {
                if (holder instanceof RecommendSeparatorHolder) {
                    if (adapter.separatorListener != null) {
                        adapter.separatorListener.onRefresh();
                    }
                } else if (holder instanceof FolderHolder) {
                    if (adapter.groupOperationListener != null) {
                        adapter.groupOperationListener.onFolderClick(group);
                    }
                } else if (holder instanceof RecommendGroupHolder) {
                    if (adapter.groupActionListener != null) {
                        adapter.groupActionListener.onGroupJoin(group);
                    }
                } else if (holder instanceof GroupHolder) {
                    if (adapter.groupActionListener != null) {
                        adapter.groupActionListener.onGroupAvatarClick(group);
                    }
                } else if (holder instanceof DynamicSeparatorHolder) {
                    if (adapter.dynamicActionListener != null) {
                        adapter.dynamicActionListener.onRefreshClick();
                    }
                }
            }
        }
    }

    public void setShowAvatar(boolean showAvatar) {
        this.showAvatar = showAvatar;
    }

    /**
     * Views of item_my_group_separator; operationView shows the up or down arrow chosen in
     * bindMyGroupSeparator.
     */
    private static class MyGroupSeparatorHolder {
        private View rootView;
        private TextView titleView;
        private ImageView operationView;

        private MyGroupSeparatorHolder(View convertView) {
            this.rootView = convertView;
            this.titleView = (TextView) convertView.findViewById(R.id.tv_separator);
            this.operationView = (ImageView) convertView.findViewById(R.id.iv_operation);
        }
    }

    public void setSeparatorListener(ListRefreshListener listener) {
        this.separatorListener = listener;
    }

    /**
     * isLoading is polled while the recommend header binds; onRefresh is called when its refresh
     * icon is clicked.
     */
    public interface ListRefreshListener {
        public void onRefresh();

        public boolean isLoading();
    }
}
