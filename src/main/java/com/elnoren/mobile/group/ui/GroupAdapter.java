package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.LastTopic;
import com.elnoren.mobile.group.widget.GroupFolder;
import com.elnoren.mobile.group.widget.GroupHead;
import com.elnoren.mobile.group.widget.TargetPopupView;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.cache.ResourceDao;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtil;
import com.gartetor.widget.CircleImageView;
import com.gartetor.widget.ViewSwipeListItem;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Adapter over one flat list made of three sections in fixed order: folders, then my groups, then
 * recommended groups. Every row inflates the same layout and bind methods toggle which sub-layout
 * is visible.
 */
public class GroupAdapter extends BaseAdapter {

    GroupClickListener groupClickListener;
    private boolean isMyGroupList;

    private final int TYPE_FOLDER = 0;
    private final int TYPE_MY_GROUP = 1;
    private final int TYPE_RECOMMEND = 2;

    /**文件夹*/
    private List<GroupFolder> folders;

    private List<Group> groups;
    private List<Group> recommendGroups;

    private boolean slideable = true;

    private  Context context;
    private  int gapSmall;
    private  int gapMedium;
    private  int gapTiny;

    /**
     * None of the three lists may be null, since getCount and getItem call size() on each without
     * a check.
     */
    public GroupAdapter(List<GroupFolder> folders, List<Group> groups, List<Group> recommendGroups, Context context) {
        this.folders = folders;
        this.groups = groups;
        this.recommendGroups = recommendGroups;
        this.context = context;
        this.isMyGroupList = false;
        // gapSmall is converted with spToPx while the other two use dpToPx, so swipe menu widths
        // follow the font scale only in part.
        this.gapSmall = DisplayUtils.spToPx(context, 16.0F);
        this.gapMedium = DisplayUtils.dpToPx(context, 18.0F);
        this.gapTiny = DisplayUtils.dpToPx(context, 12.0F);
    }

    /**
     * Variant with only my groups. It marks the list as "my groups", which hides the stick action
     * and always allows the move action.
     */
    public GroupAdapter(ArrayList<Group> list, Context context) {
        this(new ArrayList<GroupFolder>(), list, new ArrayList<Group>(), context);
        this.isMyGroupList = true;
    }

    @Override
    public int getCount() {
        // Example: 2 folders, 3 groups and 4 recommended give 9 rows. Positions 0-1 are folders,
        // 2-4 groups and 5-8 recommended.
        return folders.size() + groups.size() + recommendGroups.size();
    }

    @Override
    public Object getItem(int i) {
        // Picks the list by section bounds and subtracts the earlier section sizes. With 2 folders
        // and 3 groups, position 6 maps to recommendGroups.get(1).
        return i < folders.size() ? folders.get(i)
                : i < folders.size() + groups.size() ? groups.get(i - folders.size())
                : recommendGroups.get(i - folders.size() - groups.size());
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Returns three types, but getViewTypeCount is not overridden, so every row shares one
     * recycled layout. Each bind method must reset every view it might leave in another state.
     */
    @Override
    public int getItemViewType(int position) {
        return position < folders.size() ? TYPE_FOLDER :
                position < folders.size() + groups.size() ? TYPE_MY_GROUP : TYPE_RECOMMEND;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // The inflated root is later cast to ViewSwipeListItem, so my_group_item must have that
        // class as its root.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.my_group_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        int type = getItemViewType(i);
        if (type == TYPE_FOLDER) {
            bindFolder(i, convertView, holder);
        } else if (type == TYPE_MY_GROUP) {
            // Bind methods receive a position relative to their own list. Click listeners below
            // receive the absolute list position.
            bindGroup(i - folders.size(), convertView, holder);
        } else if (type == TYPE_RECOMMEND) {
            bindRecommend(i - folders.size() - groups.size(), convertView, holder);
        }
        // Runs for every row type, recommended rows included, so the swipe action views always get
        // fresh listeners tied to the current position.
        bindClickListeners(i, holder);
        return convertView;
    }

    private void bindFolder(int position, View convertView, ViewHolder holder) {
        ((com.gartetor.widget.ViewSwipeListItem) convertView).setSlideable(slideable);
        holder.myGroupLayout.setVisibility(View.GONE);
        holder.recommendLayout.setVisibility(View.GONE);
        holder.categoryText.setVisibility(View.GONE);
        holder.folderLayout.setVisibility(View.VISIBLE);

        GroupFolder groupFolder = folders.get(position);
        holder.folderNameText.setText(groupFolder.getName());

        // Folder rows always get the edit and delete actions, whatever the folder holds.
        bindManageActions(holder);
        int unRead = groupFolder.getUnReadMsgCount();
        // The badge only marks that unread messages exist. The count is not shown.
        if (unRead > 0) {
            holder.folderBadge.setText("");
            holder.folderBadge.setVisibility(View.VISIBLE);
        } else {
            holder.folderBadge.setVisibility(View.GONE);
        }
    }

    private void bindGroup(int position, View convertView, ViewHolder holder) {
        Group group = groups.get(position);
        ((ViewSwipeListItem) convertView).setSlideable(slideable);
        holder.folderLayout.setVisibility(View.GONE);
        holder.recommendLayout.setVisibility(View.GONE);
        holder.categoryText.setVisibility(View.GONE);
        // Clears category text left over from a recycled category header row.
        holder.categoryText.setText("");
        holder.myGroupLayout.setVisibility(View.VISIBLE);

        // A null entry still shows the group layout but leaves the name, logo and badge from the
        // recycled row in place.
        if (group != null) {
            // 滑动的菜单
            bindSwipeMenu(holder, group);
            bindGroupRow(holder, group);
            // 最新话题或作者、数量等信息
            bindSubtitle(holder, group);

            holder.nameText.setText(group.getName());
            bindUnread(holder, group);
            // A group without a logo image falls back to a composite head built from its photo
            // list.
            if (group.getLogo_img() == null) {
                holder.logoView.setPhotoList(group.getPhotoList());
            } else {
                holder.logoView.setUrl(group.getLogo_img().getLitimg());
            }
        }
    }

    private void bindRecommend(int position, View convertView, ViewHolder holder){
        holder.folderLayout.setVisibility(View.GONE);
        holder.myGroupLayout.setVisibility(View.GONE);
        ((ViewSwipeListItem) convertView).setSlideable(false);
        Group group = recommendGroups.get(position);

        // Source -1 marks a category header row that shows only the name. Source 1 is a real
        // recommended group. Any other value changes no visibility, so the row keeps the state
        // from its last use.
        if(group.getSource() == -1){
            holder.recommendLayout.setVisibility(View.GONE);
            holder.categoryText.setVisibility(View.VISIBLE);
            holder.categoryText.setText(group.getName());
        }else if(group.getSource() == 1){
            holder.categoryText.setVisibility(View.GONE);
            holder.categoryText.setText("");
            holder.recommendLayout.setVisibility(View.VISIBLE);
            if (group.getLogo_img() == null) {
                holder.recommendAvatar.setPhotoList(group.getPhotoList());
            } else {
                holder.recommendAvatar.setUrl(group.getLogo_img().getLitimg());
            }
            holder.recommendNameText.setText(group.getName());
            holder.overviewText.setText(group.getCreateRealName() + ", " + group.getMem_count() + "人 " + group.getTopic_Count() + "话题");
            // Colors are set on every bind because the pending state below turns the text gray,
            // and a recycled row would keep that color.
            holder.joinButton.setTextColor(Color.parseColor("#FF333333"));
            holder.recommendJoinButton.setTextColor(Color.parseColor("#FF0099FF"));
            // A joined group gets no click listener, so tapping the button does nothing.
            if(group.getJoinState() == 1){
                holder.recommendJoinButton.setText("");
                holder.recommendJoinButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.group_state_joined, 0, 0, 0);
                holder.recommendJoinButton.setOnClickListener(null);
            }else{
            	holder.recommendJoinButton.setText("");
            	// Pending means verification is required (isCheck 1) but not yet done (check 0).
            	if(group.getIsCheck() ==1 && group.getCheck() ==0){
            		holder.recommendJoinButton.setText("等待验证");
                    holder.recommendJoinButton.setTextColor(Color.parseColor("#FF666666"));
                    holder.recommendJoinButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            	}else{
            		holder.recommendJoinButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.group_state_unjoin, 0, 0, 0);
            	}
            	holder.recommendJoinButton.setOnClickListener(new RecommendJoinListener(this, position, group));
            }
        }
    }

    private void bindSwipeMenu(ViewHolder holder, Group group) {
        // 设置了加入监听时不配置左滑菜单
        if (groupClickListener != null) {
            return;
        }
        // Adds up the width of each visible action so the container can be shifted off-screen by
        // that total. One action is 2*gapMedium padding plus room for 2 glyphs at gapSmall each.
        int marginInt = 0;
        // 是否显示退出组织
        if(group.getGroupAuth() != null && group.getGroupAuth().getQuit() == 1){
            // Dismiss needs quit permission too. Without quit, neither label is shown, even if
            // dismiss is set.
            if(group.getGroupAuth() != null && group.getGroupAuth().getDismiss() == 1){
                holder.deleteText.setText("解散");
            }else{
                holder.deleteText.setText("退出");
            }
            holder.deleteText.setVisibility(View.VISIBLE);
            marginInt = marginInt + gapMedium * 2 + 2 * gapSmall;
        }else{
            holder.deleteText.setVisibility(View.GONE);
        }
        // 我的组织不显示置顶
        if(isMyGroupList){
            holder.stickText.setVisibility(View.GONE);
        }else{
            holder.stickText.setVisibility(View.VISIBLE);
            if(group.getTop() == 0){
                holder.stickText.setText("置顶");
                holder.stickText.setPadding(gapMedium, 0, gapMedium, 0);
                marginInt = marginInt + gapMedium * 2 + 2 * gapSmall;
            }else{
                holder.stickText.setText("取消置顶");
                holder.stickText.setPadding(gapTiny, 0, gapTiny, 0);
                // "取消置顶" has four glyphs, so it uses 4*gapSmall plus the smaller gapTiny padding.
                marginInt = marginInt + 2 * gapTiny + 4 * gapSmall;
            }
        }
        if (canMove()) {
            holder.moveText.setVisibility(View.VISIBLE);
            holder.moveText.setText("移动");
            holder.moveText.setPadding(gapMedium, 0, gapMedium, 0);
            marginInt = marginInt + gapMedium * 2 + 2 * gapSmall;
        } else {
            holder.moveText.setVisibility(View.GONE);
        }

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemContainer.getLayoutParams();
        // A negative right margin hides the actions past the right edge until the row is swiped.
        layoutParams.rightMargin = -marginInt;
        holder.itemContainer.setLayoutParams(layoutParams);
    }

    /**
     * Moving needs a folder to move into, except on the my-groups list, where it is always
     * offered.
     */
    private boolean canMove(){
        return isMyGroupList || folders.size() > 0;
    }

    private void bindManageActions(ViewHolder holder) {
        int marginInt = 0;
        holder.stickText.setVisibility(View.GONE);
        // The move view is reused as the "edit" action on folder rows.
        holder.moveText.setText("编辑");
        holder.moveText.setVisibility(View.VISIBLE);
        holder.moveText.setPadding(gapMedium, 0, gapMedium, 0);
        marginInt = marginInt + gapMedium * 2 + 2 * gapSmall;

        holder.deleteText.setText("删除");
        holder.deleteText.setVisibility(View.VISIBLE);
        holder.deleteText.setPadding(gapMedium, 0, gapMedium, 0);
        marginInt = marginInt + gapMedium * 2 + 2 * gapSmall;

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemContainer.getLayoutParams();
        layoutParams.rightMargin = -marginInt;
        holder.itemContainer.setLayoutParams(layoutParams);
    }

    private void bindClickListeners(final int position, ViewHolder holder) {
        if (holder.deleteText != null) {
            holder.deleteText.setOnClickListener(new DeleteClickListener(this, position));
        }

        holder.stickText.setOnClickListener(new StickClickListener(this, position));

        holder.moveText.setOnClickListener(new MoveClickListener(this, position));
    }


    public void bindGroupRow(ViewHolder holder, Group group) {
        // A set groupClickListener switches rows into join mode, which shows a join button in
        // place of the update time.
        if(groupClickListener != null) {

            holder.joinButton.setVisibility(View.VISIBLE);
            holder.timeText.setVisibility(View.GONE);

            holder.addButton.setVisibility(View.VISIBLE);

            if (group.getStatus_join() == 1) {
                setJoinButton(group, holder, true);
            } else if (group.getGroupAuth() == null || group.getGroupAuth().getJoin() == 1) {
                setJoinButton(group, holder, false);
                // A negative join status hides the button even when joining is allowed.
                if (group.getStatus_join() < 0) {
                    holder.joinButton.setVisibility(View.GONE);
                }
            } else {
                holder.joinButton.setVisibility(View.GONE);
            }
            holder.joinButton.setOnClickListener(new JoinButtonListener(this, group));

        } else {
            holder.joinButton.setVisibility(View.GONE);

            // Looks up the current user on every bind. This fails if no user is logged in. The id
            // "100000013" is passed as given.
            boolean exist = ResourceDao.getInstance(context).existsResource(currentUser().getId(), "100000013", group.getBbsid());
            if(exist) {
                holder.addButton.setImageResource(R.drawable.channel_btn_unadd);
            }else{
                holder.addButton.setImageResource(com.gartetor.core.R.drawable.channel_btn_add);
            }

            holder.addButton.setOnClickListener(new JoinToggleListener(this, group, exist));

            if(group.getLastUpdateTime() > 0) {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(formatTime(group.getLastUpdateTime()));
            }
            else {
                holder.timeText.setVisibility(View.GONE);
            }
        }
        // Whatever the branches set, the add button always ends up hidden.
        holder.addButton.setVisibility(View.GONE);
    }

    private UserInfo currentUser() {
        return SessionManager.getInstance(context).getCurrentUser();
    }

    private void setJoinButton(Group group, ViewHolder holder, boolean isJoined) {
        if (isJoined) {
            holder.joinButton.setText("");
            holder.joinButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.group_state_joined, 0, 0, 0);
        } else {
            holder.joinButton.setText("");
            if (group.getIsCheck() == 1 && group.getCheck() == 0) {
                holder.joinButton.setText("等待验证");
                holder.joinButton.setTextColor(Color.parseColor("#FF666666"));
                holder.joinButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                holder.joinButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.group_state_unjoin, 0, 0, 0);
            }
        }
        // Joined buttons are disabled. Tapping a pending button still fires onJoinClick.
        holder.joinButton.setEnabled(!isJoined);
        holder.joinButton.setVisibility(View.VISIBLE);
    }

    public void bindUnread(ViewHolder holder, Group group) {
        if(groupClickListener != null) {
            holder.groupBadge.setVisibility(View.GONE);
        } else {
            int unread = group.getGroupUnReadMsgCount();
            if(unread > 0){
                holder.groupBadge.setText("");
                holder.groupBadge.setVisibility(View.VISIBLE);
            }else{
                holder.groupBadge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 最新话题，或作者、数量等信息
     */
    public void bindSubtitle(ViewHolder holder, Group group){
        holder.contentText.setVisibility(View.VISIBLE);
        if(groupClickListener == null) {
            bindLastTopic(holder, group);
        }else {
            bindCountSubtitle(holder, group);
        }
    }

    private void bindCountSubtitle(ViewHolder holder, Group group) {
        StringBuilder builder = new StringBuilder(20);
        if(!StringUtil.isEmpty(group.getCreateRealName())){
            builder.append(group.getCreateRealName()+"，");
        }
        // The two counts are separated by tabs, not by the comma used after the creator name.
        builder.append(formatCount(group.getMem_count()))
                .append("人")
                .append("\t\t")
                .append(formatCount(group.getTopic_Count()))
                .append("话题");
        holder.contentText.setText(builder.toString());
    }

    private void bindLastTopic(ViewHolder holder, Group group) {
        LastTopic topic = group.getLastTopic();
        // If the latest topic has no title, its content is shown. If both are empty, it is shown
        // as "[图片]". With no topic at all, the text is empty.
        String creatorName = topic == null || StringUtil.isEmpty(topic.getCreaterName()) ? ""
                : topic.getCreaterName()+"：";
        String content = topic == null ? "" : StringUtil.isEmpty(topic.getTopicTitle()) ?
                StringUtil.isEmpty(topic.getTopicContent()) ? "[图片]" : topic.getTopicContent() : topic.getTopicTitle();
        if(!StringUtil.isEmpty(content)) {
            holder.contentText.setText(creatorName + content);
        } else {
            holder.contentText.setText("");
        }

        // tagText marks pinned groups, but only in normal mode.
        if(group.getTop() == 1){
            holder.tagText.setVisibility(View.VISIBLE);
        }else{
            holder.tagText.setVisibility(View.GONE);
        }

    }

    /**
     * Rounds down: 999 gives "999", 1500 gives "1k", 12345 gives "1w", 25000000 gives "2kw".
     */
    private String formatCount(int count) {
        if(count < 1000) {
            return ""+count;
        }

        if(count < 10000) {
            return count/1000 + "k";
        }

        if(count < 10000000) {
            return count/10000 + "w";
        }

        return count/10000000 + "kw";
    }

    /**
     * text+"" turns null into "null" before decoding. If decoding fails, the input is returned
     * unchanged.
     */
    private String decodeText(String text) {
        try {
            text = URLDecoder.decode(text+"", "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Result -1 means not joined, 0 means joined, and any other value hides the button.
     */
    public void onSwipeResult(Group group, View convertView, int result){
        if(convertView.getTag() instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder)convertView.getTag();
            if (result == -1) {
                setJoinButton(group, holder, false);
            } else if (result == 0) {
                setJoinButton(group, holder, true);
            } else {
                holder.joinButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 分类标题项不能点击
     */
    @Override
    public boolean isEnabled(int position) {
        // Only category headers (Group with source -1) are disabled. Folders and other groups fall
        // back to the default.
        return !(getItem(position) instanceof Group) || ((Group)getItem(position)).getSource() != -1
                ? super.isEnabled(position) : false;
    }

    public static class ViewHolder {
        LinearLayout itemContainer;
        RelativeLayout myGroupLayout;
        RelativeLayout recommendLayout;
        RelativeLayout folderLayout;
        TextView categoryText;
        public GroupHead logoView;
        public TextView nameText;
        public TextView contentText;
        public TextView folderNameText;
        public Button joinButton;
        public TextView timeText;
        public ImageView folderLogo;
        public TargetPopupView groupBadge;
        public TargetPopupView folderBadge;
        public TextView deleteText;
        public TextView stickText;
        public TextView moveText;
        public TextView tagText;
        public FrameLayout contentFrame;

        GroupHead recommendAvatar;
        TextView recommendNameText;
        TextView overviewText;
        Button recommendJoinButton;
        ImageView addButton;


        public ViewHolder(View convertView) {
            this.itemContainer = (LinearLayout)convertView.findViewById(com.gartetor.bookstore.R.id.itemContainer);
            this.myGroupLayout = (RelativeLayout)convertView.findViewById(R.id.rlMyGroup);
            this.recommendLayout = (RelativeLayout)convertView.findViewById(R.id.rlRecommend);
            this.folderLayout = (RelativeLayout)convertView.findViewById(R.id.rlFolder);
            this.categoryText = (TextView)convertView.findViewById(R.id.tvCategory);
            this.logoView = (GroupHead) convertView.findViewById(com.elnoren.email.R.id.imageView);
            this.nameText = (TextView) convertView.findViewById(R.id.tvName);
            this.contentText = (TextView) convertView.findViewById(com.gartetor.core.R.id.tvContent);
            this.folderNameText = (TextView) convertView.findViewById(R.id.tvFolderName);
            this.joinButton = (Button) convertView.findViewById(R.id.btnJoin);
            this.timeText = (TextView) convertView.findViewById(R.id.tvTime);
            this.folderLogo = (CircleImageView) convertView.findViewById(R.id.ivFolderLogo);


            // Badges are built in code and attached to the logo views, not found in the layout.
            this.groupBadge = new TargetPopupView(convertView.getContext());
            this.groupBadge.setTargetView(logoView);
            this.folderBadge = new TargetPopupView(convertView.getContext());
            this.folderBadge.setTargetView(folderLogo);

            this.deleteText = (TextView) convertView.findViewById(com.gartetor.bookstore.R.id.tvDelete);
            this.moveText = (TextView) convertView.findViewById(R.id.tvMove);
            this.stickText = (TextView) convertView.findViewById(R.id.tvStick);
            this.tagText = (TextView) convertView.findViewById(R.id.tvTag);

            this.recommendAvatar = (GroupHead) convertView.findViewById(R.id.viewRecommendAvatar);
            this.recommendNameText = (TextView)convertView.findViewById(R.id.tvGroupName);
            this.overviewText = (TextView)convertView.findViewById(R.id.tvOverview);
            this.recommendJoinButton = (Button)convertView.findViewById(R.id.btnJoinGroup);
            this.addButton = (ImageView) convertView.findViewById(R.id.ibtnAdd);
        }

    }

    public interface GroupClickListener {
        void onJoinClick(Group group);
    }

    public void setGroupClickListener(GroupAdapter.GroupClickListener groupClickListener) {
        this.groupClickListener = groupClickListener;
    }

    private static long minuteMillis() {
        return 60 * 1000L;
    }

    private static long hourMillis() {
        return minuteMillis() * 60;
    }

    private static long dayMillis() {
        return hourMillis() * 24;
    }

    private static long twoDaysMillis() {
        return dayMillis() * 2;
    }

    /**
     * Example: 90 s ago gives 1 minute, 5 h ago gives 5 hours. 30 h ago gives "yesterday" even
     * when the date was two calendar days back. Older times show MM-dd, or yyyy-MM-dd in another
     * year. Future times fall under "just now".
     */
    private String formatTime(long toFormat) {
        String timeStr;
        long now = System.currentTimeMillis();
        long delta = now - toFormat;
        if(delta < minuteMillis()) {
            timeStr = context.getString(R.string.pcenter_replyme_Justnow);
        } else if(delta < hourMillis()) {
            timeStr = delta/minuteMillis() + context.getString(R.string.pcenter_replyme_minutesago);
        } else if(delta < dayMillis()) {
            timeStr = delta/hourMillis() + context.getString(R.string.pcenter_replyme_hoursago);
        } else if(delta < twoDaysMillis()) {
            timeStr = context.getString(R.string.pcenter_replyme_yestoday);
        } else {
            Calendar calendar = Calendar.getInstance();
            int thisYear = calendar.get(Calendar.YEAR);
            calendar.setTimeInMillis(toFormat);
            int year = calendar.get(Calendar.YEAR);

            if(thisYear == year) {
                timeStr = new SimpleDateFormat("MM-dd").format(new Date(toFormat))
                        .toString();
            } else {
                timeStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(toFormat))
                        .toString();
            }
        }
        return timeStr;
    }

    public interface ItemActionListener {
        void onJoinToggle(Group group, boolean isAdd);
        void onDeleteClick(int position, Object item);
        void onStickClick(int position, Object item);
        void onMoveClick(int position, Object item);
        void onGroupClick(int position, Group item);
    }

    ItemActionListener actionListener;

    public void setActionListener(ItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setSlideable(boolean slideable) {
        this.slideable = slideable;
    }

}
