/*
 * Binds group members to reusable list rows. A row is either a category header (member type 1 or
 * 2) or a member entry with avatar, role tag, friend button, join time, optional flower statistics
 * and swipe-revealed action buttons. getView reuses the ViewHolder cached in the row's tag, clears
 * it with resetItemViews, then fills only what the row type needs. Which action buttons appear
 * depends on the GroupAuth flags and the member's manager level. Taps go through small listener
 * classes that read the shared MemberActionListener field at click time.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.group.GroupAuth;
import com.elnoren.mobile.group.GroupMember;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.resource.flower.StatisUserDataView;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;
import com.gartetor.widget.ViewSwipeListItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GroupMemberAdapter extends ArrayAdapter<GroupMember> {

    /**
     * Callbacks the host supplies to carry out member actions; the adapter only reports which
     * member was tapped and which action was chosen.
     */
    public interface MemberActionListener {

        void onAddMember();

        void onRemoveMember(GroupMember member);

        void onAddFriend(GroupMember member);

        void onFriendClick(GroupMember member);

        void onAppoint(GroupMember member);

        void onDismissAppoint(GroupMember member);
    }

    /**
     * One row layout is used both for the ArrayAdapter super constructor and for inflating rows in
     * getView.
     */
    private static int itemLayoutRes = R.layout.item_group_member;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Permission flags for the viewer. A null passed to the constructor is replaced with a new
     * GroupAuth, so getView can read flags without null checks.
     */
    private GroupAuth auth;
    private ContactManager friendManager;
    /**
     * Optional statistics matched to members by uid. It stays null with the three-argument
     * constructor, and then no data view is shown.
     */
    private List<UserFlower> flowers;
    /**
     * Signed-in user, read once at construction; bindAddFriendButton compares against it to hide
     * the friend button on the user's own row.
     */
    private UserInfo currentUser;
    /**
     * Package-private so the click listener classes can reach it when a tap happens; it is null
     * until setListener is called.
     */
    MemberActionListener listener;

    public void setListener(MemberActionListener listener) {
        this.listener = listener;
    }

    /**
     * The friend manager and current user are fetched once here, so friendship lookups in getView
     * use the cached manager.
     */
    public GroupMemberAdapter(Context context, List<GroupMember> members, GroupAuth auth) {
        super(context, itemLayoutRes, members);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.auth = auth;
        if (this.auth == null) {
            this.auth = new GroupAuth();
        }
        friendManager = ContactManager.getInstance(this.context);
        currentUser = SessionManager.getInstance(this.context).getCurrentUser();
    }

    /**
     * Same as the three-argument constructor, but also stores the flower list that findFlower
     * searches.
     */
    public GroupMemberAdapter(Context context, List<GroupMember> members, GroupAuth auth, List<UserFlower> flowers) {
        this(context, members, auth);
        this.flowers = flowers;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its child views cached in a ViewHolder tag only when no
        // recycled view is supplied; recycled rows reuse the stored holder.
        if (convertView == null) {
            convertView = inflater.inflate(itemLayoutRes, null);
            holder = new ViewHolder();
            holder.containerLayout = (LinearLayout) convertView
                    .findViewById(com.gartetor.bookstore.R.id.itemContainer);
            holder.categoryLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rlCategory);
            holder.categoryText = (TextView) convertView
                    .findViewById(R.id.tvCategory);
            holder.topicCountText = (TextView) convertView
                    .findViewById(R.id.tvTopicCount);
            holder.memberLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rlMember);
            holder.avatarView = (CircleImageView) convertView
                    .findViewById(R.id.ivAvatar);
            holder.memberNameText = (TextView) convertView
                    .findViewById(R.id.tvMemberName);
            holder.memberTagText = (TextView) convertView
                    .findViewById(R.id.tvMemberTag);
            holder.unitText = (TextView) convertView.findViewById(R.id.tvUnit);
            holder.addFriendText = (TextView) convertView
                    .findViewById(R.id.tvAddFriend);
            holder.operationPanel = (LinearLayout) convertView.findViewById(R.id.rlOperationPanel);
            holder.rightButton = (TextView) convertView.findViewById(com.gartetor.core.R.id.btnRight);
            holder.rightButton2 = (TextView) convertView.findViewById(com.gartetor.core.R.id.btnRight2);
            holder.dataView = (StatisUserDataView) convertView.findViewById(R.id.statisDataView);
            holder.joinTimeText = (TextView) convertView.findViewById(R.id.tvJoinTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final GroupMember member = getItem(position);
        // A recycled row may still show the previous item's header, tag, buttons or listeners, so
        // everything is hidden and cleared before the new item is bound.
        resetItemViews(holder);

        loadAvatar(holder.avatarView, member.getPic());
        // Type 1 is a plain header that shows only the name; swipe is turned off because header
        // rows offer no actions.
        if (member.getMemberType() == 1) {
            holder.categoryText.setText(member.getName());
            holder.categoryLayout.setVisibility(View.VISIBLE);
            setSwipeEnabled(convertView, false);
        } else if (member.getMemberType() == 2) {
            holder.categoryText.setText(member.getName());
            holder.categoryLayout.setVisibility(View.VISIBLE);
            if (member.getTopicCount().equals("addMember")) {
                holder.topicCountText.setText(getContext().getString(R.string.grouplist_list_addmember));
                holder.topicCountText.setTextColor(Color.parseColor("#0099ff"));
                holder.topicCountText.setVisibility(View.VISIBLE);
                holder.topicCountText.setOnClickListener(new AddMemberClickListener(this));
            } else if(member.getTopicCount().equals("hideMember")){
                holder.topicCountText.setVisibility(View.GONE);
            } else {
                holder.topicCountText.setText(member.getTopicCount());
                holder.topicCountText.setTextColor(Color.parseColor("#FF999999"));
                holder.topicCountText.setOnClickListener(null);
                holder.topicCountText.setVisibility(View.VISIBLE);
            }
            setSwipeEnabled(convertView, false);
        } else {
            // Any other member type is rendered as a member entry.
            holder.memberNameText.setText(member.getName());
            holder.unitText.setText(member.getSchoolname());
            holder.joinTimeText.setText(formatJoinTime(member.getJoinTime()));
            // Manager level 5 gets the owner tag and level 1 the admin tag; any other level leaves
            // the tag hidden from the reset.
            if (member.getManager() == 5) {
                holder.memberTagText.setText(R.string.topiclist_code_Owner);
                holder.memberTagText.setBackgroundResource(R.drawable.bg_circular_bead_ff0099ff);
                holder.memberTagText.setVisibility(View.VISIBLE);
            } else if (member.getManager() == 1) {
                holder.memberTagText.setText(R.string.topiclist_code_Admin);
                holder.memberTagText.setBackgroundResource(R.drawable.bg_circular_bead_ffecab2e);
                holder.memberTagText.setVisibility(View.VISIBLE);
            }
            // The friendship result drives both the friend button style and the flag handed to the
            // data view below.
            boolean isFriend = friendManager.isFriend(member.getUid());
            bindAddFriendButton(member, isFriend, holder);

            // When the viewer may add managers, level 0 members get an appoint button and level 1
            // members a dismiss button. Level 5 gets neither.
            if (auth.getAddManager() == 1) {
                if (member.getManager() == 0) {
                    holder.rightButton.setText(R.string.topiclist_code_Appoint);
                    holder.rightButton.setOnClickListener(new AppointClickListener(this, member));
                    holder.rightButton.setVisibility(View.VISIBLE);
                    setSwipeEnabled(convertView, true);
                } else if (member.getManager() == 1) {
                    holder.rightButton.setText(R.string.topiclist_code_DismissAppoint);
                    holder.rightButton.setOnClickListener(new DismissAppointClickListener(this, member));
                    holder.rightButton.setVisibility(View.VISIBLE);
                    setSwipeEnabled(convertView, true);
                }
            }
            // Because && binds tighter than ||, this reads delMem==1 and (manager==0 or
            // (manager==1 and addManager==1)). For example, with delMem 1, manager 1 and
            // addManager 0, no remove button is shown.
            if (auth.getDelMem() == 1 && (member.getManager() == 0 || member.getManager() == 1
                    && auth.getAddManager() == 1)) {
                holder.rightButton2.setOnClickListener(new RemoveMemberClickListener(this, member));
                holder.rightButton2.setVisibility(View.VISIBLE);
                setSwipeEnabled(convertView, true);
            }
            // This runs after the button checks, so it overrides any swipe enabled above: the
            // user's own row never slides, even when buttons were made visible.
            if (SessionManager.getInstance(context).getCurrentUser().getId().equals(member.getUid())) {
                setSwipeEnabled(convertView, false);
            }
            // The panel is measured again here because the buttons made visible above change its
            // width after the reset.
            offsetContainer(holder);
            holder.memberLayout.setVisibility(View.VISIBLE);

            UserInfo userInfo = toUserInfo(member);
            // Statistics are shown only when a flower entry matches this member's uid.
            UserFlower fw = findFlower(member.getUid());
            if (fw != null) {
                holder.dataView.bindFlowerDataAt(fw.getCount(), userInfo, isFriend ? 1 : 0);
                holder.dataView.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    // Shifts the item content so the operation panel stays hidden past the right edge until swiped.
    private void offsetContainer(ViewHolder holder) {
        // UNSPECIFIED specs let the panel report its natural width from whichever buttons are
        // currently visible. For example, a measured width of 120 px sets the container's right
        // margin to -120, which pushes the panel past the edge.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        holder.operationPanel.measure(w, h);
        int operationWidth = holder.operationPanel.getMeasuredWidth();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.containerLayout.getLayoutParams();
        params.rightMargin = -operationWidth;
        holder.containerLayout.setLayoutParams(params);
    }

    /**
     * Returns a row to the blank state each getView starts from. Headers, tag, friend and action
     * buttons are hidden with their listeners removed, the default avatar is set, and the data
     * view is hidden.
     */
    private void resetItemViews(ViewHolder holder) {
        holder.categoryLayout.setVisibility(View.GONE);
        holder.topicCountText.setVisibility(View.GONE);
        holder.topicCountText.setOnClickListener(null);
        holder.memberLayout.setVisibility(View.GONE);
        holder.avatarView.setImageResource(R.drawable.icon_user_head_portrait);
        holder.memberTagText.setText("");
        holder.memberTagText.setVisibility(View.GONE);
        holder.addFriendText.setVisibility(View.GONE);
        holder.addFriendText.setOnClickListener(null);
        holder.rightButton.setOnClickListener(null);
        holder.rightButton.setVisibility(View.GONE);
        holder.rightButton2.setOnClickListener(null);
        holder.rightButton2.setVisibility(View.GONE);
        // With both buttons gone the panel measures narrower, so the offset is recomputed for the
        // cleared state.
        offsetContainer(holder);
        holder.dataView.setVisibility(View.GONE);
    }

    /**
     * Here addFriend means the member is already a friend. True shows the gray "added" style and
     * false the blue "add friend" style. The same flag goes to AddFriendClickListener, which
     * chooses the callback from it.
     */
    private void bindAddFriendButton(GroupMember member, boolean addFriend, ViewHolder holder) {
        int stateImage;
        int textColor;
        // The signed-in user's own row gets no friend button.
        if (StringUtils3.isEqual(member.getUid(), currentUser.getId())) {
            holder.addFriendText.setVisibility(View.GONE);
        } else {
            String stateText;
            if (addFriend) {
                stateText = getContext().getString(R.string.pcenter_message_addfirend_Added);
                stateImage = R.drawable.gray_btn_border_top5_left7;
                textColor = com.gartetor.core.R.color.account_gray;
            } else {
                stateText = getContext().getString(R.string.pcenter_message_addfirend_addFriend);
                stateImage = R.drawable.blue_btn_border_top5_left7;
                textColor = com.gartetor.core.R.color.user_change_btn;
            }
            holder.addFriendText.setText(stateText);
            holder.addFriendText.setTextColor(getContext().getResources().getColor(textColor));
            holder.addFriendText.setBackgroundResource(stateImage);
            holder.addFriendText.setOnClickListener(new AddFriendClickListener(this, addFriend, member));
            holder.addFriendText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only rows inflated as ViewSwipeListItem can slide; any other view is left unchanged.
     */
    protected void setSwipeEnabled(View convertView, boolean enabled) {
        if (ViewSwipeListItem.class.isInstance(convertView)) {
            ViewSwipeListItem swipeListItem = (ViewSwipeListItem) convertView;
            swipeListItem.setSlideable(enabled);
        }
    }

    /**
     * Hands the url and the default head portrait drawable to the shared Glide helper.
     */
    private void loadAvatar(CircleImageView view, String url) {
        CommonUtils2.loadGlideImage(context, url, view, R.drawable.icon_user_head_portrait);
    }

    /**
     * Starts LoginInfoActivity with the given uid as the "uid" extra, using the adapter's context.
     */
    protected void openUserInfo(String uid) {
        Intent intent = new Intent(context, LoginInfoActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    /**
     * Linear scan that returns the first flower whose uid equals the given one. It returns null
     * when nothing matches or no list was supplied.
     */
    private UserFlower findFlower(String uid) {
        UserFlower elem = null;
        if (this.flowers == null) {
            return null;
        }
        for (int i = 0; i < this.flowers.size(); i++) {
            if (StringUtils3.isEqual(uid, this.flowers.get(i).getUid())) {
                elem = this.flowers.get(i);
                break;
            }
        }
        return elem;
    }

    /**
     * Builds a minimal UserInfo from the member's uid, puid and name for the statistics view; it
     * returns null for a null member.
     */
    private UserInfo toUserInfo(GroupMember item) {
        if (item == null)
            return null;
        UserInfo ui = new UserInfo();
        ui.setId(item.getUid());
        ui.setPuid(item.getPuid());
        ui.setRealName(item.getName());
        return ui;
    }

    /**
     * Treats time as epoch milliseconds and formats it in the device's default time zone. The year
     * of the join time is compared, as text, with the current year: the same year gives "MM-dd
     * HH:mm", and any other year adds the year in front.
     */
    private String formatJoinTime(long time) {
        Date now = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        String thisYear = format.format(now).toString();
        String th = format.format(new Date(time)).toString();

        String tstr;
        if (thisYear.equals(th)) {
            format = new SimpleDateFormat("MM-dd HH:mm");
            tstr = format.format(new Date(time)).toString();
        } else {
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            tstr = format.format(new Date(time)).toString();
        }
        return tstr;
    }

    /**
     * Child views of one row, kept in the row's tag so recycled rows skip the findViewById
     * lookups.
     */
    protected static class ViewHolder {
        public LinearLayout containerLayout;
        public RelativeLayout categoryLayout;
        public TextView categoryText;
        public TextView topicCountText;
        public RelativeLayout memberLayout;
        public CircleImageView avatarView;
        public TextView memberNameText;
        public TextView memberTagText;
        public TextView unitText;
        public TextView addFriendText;
        public LinearLayout operationPanel;
        public TextView rightButton;
        public TextView rightButton2;
        public StatisUserDataView dataView;
        public TextView joinTimeText;
    }
}
