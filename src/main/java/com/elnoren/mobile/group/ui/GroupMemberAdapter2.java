/*
 * Binds GroupMember entries into list rows. Member types 1 and 2 become section headers; other
 * members become rows with an avatar, name, role tag, unit, join time, a friend button and
 * swipe-revealed appoint and delete buttons. getView reuses rows through ViewHolder, puts each
 * reused row back into a known state in resetViewHolder, and then fills it for the current item.
 * Taps are routed through small listener objects to the GroupMemberActionListener given to
 * setActionListener. That listener also supplies per-member flower data while member rows are
 * bound, so it must be set before any member row is shown. Which manager buttons appear depends on
 * the GroupAuth flags and the showOperations switch.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.contacts.cache.AttentionManager;
import com.elnoren.mobile.group.GroupAuth;
import com.elnoren.mobile.group.GroupMember;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.flower.StatisUserDataView;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;
import com.gartetor.widget.ViewSwipeListItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GroupMemberAdapter2 extends ArrayAdapter<GroupMember> {

    private LayoutInflater inflater;
    /**
     * Static so it can be passed to the super constructor call, where instance fields cannot yet
     * be referenced.
     */
    private static int itemLayoutId = com.elnoren.mobile.wenhuatongchuan.R.layout.item_group_member;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();
    private UserInfo currentUser;
    /**
     * When false, member rows get no appoint or delete buttons and are made non-swipeable; see
     * setShowOperations.
     */
    private boolean showOperations = true;
    private GroupAuth auth;
    private AttentionManager friendChecker;// 图标按钮的显示
    private Context context;
    /**
     * Package-visible so the click listener classes can reach it; it stays null until
     * setActionListener is called.
     */
    GroupMemberActionListener actionListener;

    protected ContactManager contacts;//联系人

    /**
     * The current user is read once here, and rows whose uid matches it get no friend or manager
     * buttons. A null auth is replaced by an empty GroupAuth so the permission checks in
     * bindManagerButtons always have an object to call.
     */
    public GroupMemberAdapter2(Context context, List<GroupMember> data, GroupAuth auth) {
        super(context, itemLayoutId, data);

        this.context = context;
        currentUser = SessionManager.getInstance(context).getCurrentUser();
        inflater = LayoutInflater.from(context);
        this.auth = auth;
        if (this.auth == null) {
            this.auth = new GroupAuth();
        }
        contacts = ContactManager.getInstance(context);
    }
    public void setFriendChecker(AttentionManager friendChecker) {
        this.friendChecker = friendChecker;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a freshly inflated row builds a ViewHolder; recycled rows reuse the holder stored
        // in their tag, so every bound view must be reset or set on each call.
        if (convertView == null) {
            convertView = inflater.inflate(itemLayoutId, null);
            holder = new ViewHolder();
            holder.itemContainer = (LinearLayout) convertView.findViewById(com.gartetor.bookstore.R.id.itemContainer);
            holder.rlCategory = (RelativeLayout) convertView.findViewById(R.id.rlCategory);
            holder.tvCategory= (TextView) convertView.findViewById(R.id.tvCategory);
            holder.tvTopicCount = (TextView) convertView.findViewById(R.id.tvTopicCount);
            holder.rlMember= (RelativeLayout) convertView.findViewById(R.id.rlMember);
            holder.ivAvatar = (CircleImageView) convertView.findViewById(R.id.ivAvatar);
            holder.tvMemberName = (TextView) convertView.findViewById(R.id.tvMemberName);
            holder.tvMemberTag = (TextView) convertView.findViewById(R.id.tvMemberTag);
            holder.tvUnit = (TextView) convertView.findViewById(R.id.tvUnit);
            holder.tvAddFriend = (TextView) convertView.findViewById(R.id.tvAddFriend);
            holder.operationPanel = (LinearLayout) convertView.findViewById(R.id.rlOperationPanel);
            holder.btnAppoint = (TextView) convertView.findViewById(com.gartetor.core.R.id.btnRight);
            holder.btnDeleteMember = (TextView) convertView.findViewById(com.gartetor.core.R.id.btnRight2);
            holder.statisDataView = (StatisUserDataView) convertView.findViewById(R.id.statisDataView);
            holder.tvJoinTime = (TextView) convertView.findViewById(R.id.tvJoinTime);
            holder.tvAttentionMe = (TextView) convertView.findViewById(R.id.tvAttentionMe);
            holder.divider= convertView.findViewById(R.id.divler);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GroupMember member = getItem(position);

        // relationState follows the friendChecker's scale. Without a friendChecker, the contact
        // relation is mapped onto that scale: 1 becomes 2, 2 becomes 3, and anything else becomes
        // 0. Only state 1 shows the attention-me label in bindFriendButton, so mapped values never
        // show it.
        int relationState = 0;
        if(friendChecker != null){
            relationState = friendChecker.getStateByPuid(member.getPuid());
        }else {
            relationState = contacts.getRelation(member.getUid());
            if (relationState == 1) {
                relationState = 2;
            } else if (relationState == 2) {
                relationState = 3;
            } else {
                relationState = 0;
            }
        }

        // The reset has to come first because rows are recycled. A header row reused for a member,
        // or the reverse, would otherwise keep its old visibility, tag text and click listeners.
        resetViewHolder(holder);
        // The avatar is requested for every item, header rows included, with the default portrait
        // as placeholder.
        CommonUtils2.loadGlideImage(context,member.getPic(), holder.ivAvatar,R.drawable.icon_user_head_portrait);

        // A type 1 header shows only the name; header rows are never swipeable.
        if(member.getMemberType()==1){
            holder.tvCategory.setText(member.getName());
            holder.rlCategory.setVisibility(View.VISIBLE);
            setSlideable4(convertView,false);
        }else if(member.getMemberType()==2){
            holder.tvCategory.setText(member.getName()+","+member.getTopicCount());
            holder.tvTopicCount.setVisibility(View.GONE);
            holder.rlCategory.setVisibility(View.VISIBLE);
            setSlideable4(convertView,false);
            holder.divider.setVisibility(View.GONE);
        }else{
            if(contacts!=null) {
                // A non-blank remark name from the contacts takes the place of the member's own
                // name.
                String remarkName=contacts.resolveUid(member.getUid());
                if(!StringUtils3.isBlank(remarkName)){
                    holder.tvMemberName.setText(remarkName);
                }else{
                    holder.tvMemberName.setText(member.getName());
                }
            }else{
                holder.tvMemberName.setText(member.getName());
            }

            holder.tvUnit.setText(member.getSchoolname());
            holder.tvJoinTime.setText(formatTime(member.getJoinTime()));
            // Manager value 5 gets the Owner string on one background and 1 gets the Admin string
            // on another; any other value keeps the tag hidden, as the reset left it.
            if (member.getManager() == 5) {
                holder.tvMemberTag.setText(context.getString(com.elnoren.mobile.wenhuatongchuan.R.string.topiclist_code_Owner));
                holder.tvMemberTag.setBackgroundResource(com.elnoren.mobile.wenhuatongchuan.R.drawable.bg_circular_bead_ff0099ff);
                holder.tvMemberTag.setVisibility(View.VISIBLE);
            } else if (member.getManager() == 1) {
                holder.tvMemberTag.setText(context.getString(com.elnoren.mobile.wenhuatongchuan.R.string.topiclist_code_Admin));
                holder.tvMemberTag.setBackgroundResource(com.elnoren.mobile.wenhuatongchuan.R.drawable.bg_circular_bead_ffecab2e);
                holder.tvMemberTag.setVisibility(View.VISIBLE);
            }

            // Each of these binds only switches views that resetViewHolder already put into a
            // known state, so a value that matches none of their cases leaves the view hidden.
            bindFriendButton(holder, member, relationState);
            bindManagerButtons(holder, convertView, member);
            bindFlowerData(holder, member);
            holder.rlMember.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
        }



        return convertView;
    }

    /**
     * Hides the conditional views and clears the button click listeners so a recycled row cannot
     * fire a listener bound to its previous member; the operation panel is also pushed back off
     * the right edge.
     */
    private void resetViewHolder(ViewHolder holder) {
        holder.rlCategory.setVisibility(View.GONE);
        holder.rlMember.setVisibility(View.GONE);
        holder.ivAvatar.setImageResource(R.drawable.icon_user_head_portrait);
        holder.tvMemberTag.setText("");
        holder.tvMemberTag.setVisibility(View.GONE);
        holder.tvAddFriend.setVisibility(View.GONE);
        holder.tvAddFriend.setOnClickListener(null);
        holder.btnAppoint.setOnClickListener(null);
        holder.btnAppoint.setVisibility(View.GONE);
        holder.btnDeleteMember.setOnClickListener(null);
        holder.btnDeleteMember.setVisibility(View.GONE);
        hideOperationPanel(holder);
        holder.statisDataView.setVisibility(View.GONE);
        holder.tvTopicCount.setVisibility(View.GONE);
    }

    private void bindFriendButton(ViewHolder holder, GroupMember member, int relationState) {
        // The user's own row gets no friend button. For other users the button follows the contact
        // relation, not the passed relationState. Relation 0 offers add friend in blue and routes
        // taps to onAddFriend. Any other value shows one of two gray labels, chosen by whether the
        // relation is 1, and routes taps to onFriendClick.
        if (StringUtils3.isEqual(member.getUid(), currentUser.getId())) {
            holder.tvAddFriend.setVisibility(View.GONE);
        } else {
            int relationMy = contacts.getRelation(member.getUid());
            if (relationMy == 0) {
                holder.tvAddFriend.setText(context.getString(com.elnoren.mobile.wenhuatongchuan.R.string.pcenter_message_addfirend_addFriend));
                holder.tvAddFriend.setTextColor(context.getResources().getColor(com.gartetor.core.R.color.user_change_btn));
                holder.tvAddFriend.setBackgroundResource(com.elnoren.mobile.wenhuatongchuan.R.drawable.blue_btn_border_top5_left7);
                holder.tvAddFriend.setOnClickListener(new AddFriendClickListener2(this, member));

            } else {
                if (relationMy == 1) {
                    holder.tvAddFriend.setText(context.getString(com.elnoren.mobile.wenhuatongchuan.R.string.pcenter_message_addfirend_Added));
                } else {
                    holder.tvAddFriend.setText(context.getString(com.elnoren.mobile.wenhuatongchuan.R.string.persioninfo_added_friend));
                }
                holder.tvAddFriend.setTextColor(context.getResources().getColor(com.gartetor.core.R.color.account_gray));
                holder.tvAddFriend.setBackgroundResource(com.elnoren.mobile.wenhuatongchuan.R.drawable.gray_btn_border_top5_left7);
                holder.tvAddFriend.setOnClickListener(new FriendClickListener(this, member));
            }
            holder.tvAddFriend.setVisibility(View.VISIBLE);

           // Only relationState 1, on the friendChecker's scale, shows the attention-me label.
           if (relationState == 1) {
                holder.tvAttentionMe.setVisibility(View.VISIBLE);
            } else {
                holder.tvAttentionMe.setVisibility(View.GONE);
            }
        }
    }

    private void bindManagerButtons(ViewHolder holder, View convertView, GroupMember member) {
        // Manager buttons appear only on other users' rows and only while operations are shown.
        // With add-manager permission, manager 0 gets Appoint and manager 1 gets Dismiss; a 5 gets
        // neither. Delete needs delete permission and applies to manager 0, or to manager 1 only
        // when the viewer also has add-manager permission. Each button made visible also makes the
        // row swipeable.
        if (!StringUtils3.isEqual(member.getUid(), currentUser.getId()) && showOperations) {
            if (auth.getAddManager() == 1) {
                if (member.getManager() == 0) {
                    holder.btnAppoint.setText(context.getString(com.elnoren.mobile.wenhuatongchuan.R.string.topiclist_code_Appoint));
                    holder.btnAppoint.setOnClickListener(new AppointClickListener2(this, member));
                    holder.btnAppoint.setVisibility(View.VISIBLE);
                    setSlideable4(convertView, true);
                } else if (member.getManager() == 1) {
                    holder.btnAppoint.setText(context.getString(com.elnoren.mobile.wenhuatongchuan.R.string.topiclist_code_DismissAppoint));
                    holder.btnAppoint.setOnClickListener(new DismissAppointClickListener2(this, member));
                    holder.btnAppoint.setVisibility(View.VISIBLE);
                    setSlideable4(convertView, true);
                }
            }
            if (auth.getDelMem() == 1) {
                if (member.getManager() == 0 || (member.getManager() == 1 && auth.getAddManager() == 1)) {
                    holder.btnDeleteMember.setOnClickListener(new DeleteMemberClickListener(this, member));
                    holder.btnDeleteMember.setVisibility(View.VISIBLE);
                    setSlideable4(convertView, true);
                }
            }
            // The panel is measured and hidden again after its buttons change, because the hiding
            // margin comes from its measured width, which depends on which buttons are visible.
            hideOperationPanel(holder);
        } else {
            setSlideable4(convertView, false);
        }
    }
    /**
     * Only rows whose root view is a ViewSwipeListItem can slide; other root views are left
     * unchanged.
     */
    protected void setSlideable4(View view, boolean isSlideable) {
        if (ViewSwipeListItem.class.isInstance(view)) {
            ViewSwipeListItem item = (ViewSwipeListItem) view;
            item.setSlideable(isSlideable);
        }
    }
    private void hideOperationPanel(ViewHolder holder) {
        // Measures the panel with unspecified specs to get its natural width, then gives the item
        // container a negative right margin of that width, which pushes the panel past the right
        // edge until the row is swiped. For example, a panel 160 px wide gives rightMargin -160.
        // The container's layout params must be MarginLayoutParams for the cast below.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        holder.operationPanel.measure(w, h);
        int moveX = holder.operationPanel.getMeasuredWidth();
        ViewGroup.MarginLayoutParams lParams = (ViewGroup.MarginLayoutParams) holder.itemContainer.getLayoutParams();
        lParams.rightMargin = -(moveX);
        holder.itemContainer.setLayoutParams(lParams);
    }

    private void bindFlowerData(ViewHolder holder, GroupMember member) {
        // Flower data comes from the action listener, which is called once per member row on every
        // bind. A minimal UserInfo built from the member's uid, puid and name is handed to the
        // view, and the view is shown only when its bind call returns 1.
        UserFlower flower = actionListener.getFlower(member);
        if (flower != null) {
            UserInfo userinfo = new UserInfo();
            userinfo.setId(member.getUid());
            userinfo.setPuid(member.getPuid());
            userinfo.setRealName(member.getName());
            if (holder.statisDataView.bindFlowerData(flower.getCount(), userinfo) == 1) {
                holder.statisDataView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setActionListener(GroupMemberActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Uses the same null substitution as the constructor; rows already on screen keep their
     * buttons until getView binds them again.
     */
    public void setAuth(GroupAuth auth) {
        this.auth = auth;
        if (this.auth == null) {
            this.auth = new GroupAuth();
        }
    }

    /**
     * Caches a row's child views in the row's tag so findViewById runs once per inflated row
     * rather than on every bind.
     */
    protected static class ViewHolder {
        public LinearLayout itemContainer;
        public RelativeLayout rlCategory;
        public TextView tvCategory;
        public TextView tvTopicCount;
        public RelativeLayout rlMember;

        public CircleImageView ivAvatar;
        public TextView tvMemberName;
        public TextView tvMemberTag;
        public TextView tvUnit;
        public TextView tvAddFriend;

        public LinearLayout operationPanel;
        public TextView btnAppoint;
        public TextView btnDeleteMember;
        public StatisUserDataView statisDataView;
        public TextView tvJoinTime;
        public TextView tvAttentionMe;
        public View divider;


    }

    public void setShowOperations(boolean showOperations) {
        this.showOperations = showOperations;
    }

    /**
     * Receives every row action. getFlower is also queried synchronously inside getView, once per
     * member row.
     */
    public interface GroupMemberActionListener {
        public void onDeleteMember(GroupMember member);

        public void onRefresh();

        void onAddFriend(GroupMember member);

        void onFriendClick(GroupMember member);

        void onAppoint(GroupMember groupMember);

        void onDismissAppoint(GroupMember groupMember);

        UserFlower getFlower(GroupMember groupMember);
    }



    /**
     * Formats a millisecond timestamp with the year dropped when it falls in the current year,
     * judged in the default time zone. Such a time prints as month-day hour:minute; any other
     * year, past or future, gets the full year in front. A zero timestamp falls in the epoch year
     * and so always prints with its year.
     */
    private String formatTime(long time){

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");

        String curTime = sdf.format(new Date()).toString();
        String reqTime = sdf.format(new Date(time)).toString();
        SimpleDateFormat sdfTmp;
        if(curTime.equals(reqTime)){
            sdfTmp = new SimpleDateFormat("MM-dd HH:mm");
        }else{
            sdfTmp = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }

        return sdfTmp.format(new Date(time)).toString();
    }

}
