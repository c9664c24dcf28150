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

/**
 * List adapter for member rows, category headers (type 1) and topic headers (type 2); rows swipe
 * to reveal manager buttons.
 */
public class GroupMemberAdapter2 extends ArrayAdapter<GroupMember> {

    private LayoutInflater inflater;
    private static int itemLayoutId = com.elnoren.mobile.wenhuatongchuan.R.layout.item_group_member;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();
    private UserInfo currentUser;
    private boolean showOperations = true;
    private GroupAuth auth;
    private AttentionManager friendChecker;// 图标按钮的显示
    private Context context;
    GroupMemberActionListener actionListener;

    protected ContactManager contacts;//联系人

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
        // Holder fields are bound once per inflated view and reused through the tag.
        if (convertView == null) {
            convertView = inflater.inflate(itemLayoutId, null);
            holder = new ViewHolder();
            holder.a = (LinearLayout) convertView.findViewById(com.gartetor.bookstore.R.id.itemContainer);
            holder.b = (RelativeLayout) convertView.findViewById(R.id.rlCategory);
            holder.c= (TextView) convertView.findViewById(R.id.tvCategory);
            holder.d = (TextView) convertView.findViewById(R.id.tvTopicCount);
            holder.e= (RelativeLayout) convertView.findViewById(R.id.rlMember);
            holder.f = (CircleImageView) convertView.findViewById(R.id.ivAvatar);
            holder.g = (TextView) convertView.findViewById(R.id.tvMemberName);
            holder.h = (TextView) convertView.findViewById(R.id.tvMemberTag);
            holder.i = (TextView) convertView.findViewById(R.id.tvUnit);
            holder.j = (TextView) convertView.findViewById(R.id.tvAddFriend);
            holder.k = (LinearLayout) convertView.findViewById(R.id.rlOperationPanel);
            holder.l = (TextView) convertView.findViewById(com.gartetor.core.R.id.btnRight);
            holder.m = (TextView) convertView.findViewById(com.gartetor.core.R.id.btnRight2);
            holder.n = (StatisUserDataView) convertView.findViewById(R.id.statisDataView);
            holder.o = (TextView) convertView.findViewById(R.id.tvJoinTime);
            holder.p = (TextView) convertView.findViewById(R.id.tvAttentionMe);
            holder.q= convertView.findViewById(R.id.divler);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GroupMember member = getItem(position);

        int relationState = 0;
        // The friend checker returns the state directly; otherwise contact relations map 1 to 2, 2
        // to 3 and anything else to 0.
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

        // Reset before binding so a recycled view keeps no buttons, listeners or badges from an
        // earlier member.
        resetViewHolder(holder);
        CommonUtils2.loadGlideImage(context,member.getPic(), holder.f,R.drawable.icon_user_head_portrait);

        // Header rows are not swipeable and hide the member part of the layout.
        if(member.getMemberType()==1){
            holder.c.setText(member.getName());
            holder.b.setVisibility(View.VISIBLE);
            setSlideable4(convertView,false);
        }else if(member.getMemberType()==2){
            // The topic count is shown in the header text, e.g. "Topics,12", so the separate count
            // view stays hidden.
            holder.c.setText(member.getName()+","+member.getTopicCount());
            holder.d.setVisibility(View.GONE);
            holder.b.setVisibility(View.VISIBLE);
            setSlideable4(convertView,false);
            holder.q.setVisibility(View.GONE);
        }else{
            if(contacts!=null) {
                // A non-blank remark name from contacts takes precedence over the member's name.
                String remarkName=contacts.resolveUid(member.getUid());
                if(!StringUtils3.isBlank(remarkName)){
                    holder.g.setText(remarkName);
                }else{
                    holder.g.setText(member.getName());
                }
            }else{
                holder.g.setText(member.getName());
            }

            holder.i.setText(member.getSchoolname());
            holder.o.setText(formatTime(member.getJoinTime()));
            // Manager 5 gets the owner label and 1 the admin label; reset has already hidden the
            // label for others.
            if (member.getManager() == 5) {
                holder.h.setText(context.getString(com.elnoren.mobile.wenhuatongchuan.R.string.topiclist_code_Owner));
                holder.h.setBackgroundResource(com.elnoren.mobile.wenhuatongchuan.R.drawable.bg_circular_bead_ff0099ff);
                holder.h.setVisibility(View.VISIBLE);
            } else if (member.getManager() == 1) {
                holder.h.setText(context.getString(com.elnoren.mobile.wenhuatongchuan.R.string.topiclist_code_Admin));
                holder.h.setBackgroundResource(com.elnoren.mobile.wenhuatongchuan.R.drawable.bg_circular_bead_ffecab2e);
                holder.h.setVisibility(View.VISIBLE);
            }

            bindFriendButton(holder, member, relationState);
            bindManagerButtons(holder, convertView, member);
            // Needs actionListener set first, since getFlower is called without a null check.
            bindFlowerData(holder, member);
            holder.e.setVisibility(View.VISIBLE);
            holder.q.setVisibility(View.VISIBLE);
        }



        return convertView;
    }

    private void resetViewHolder(ViewHolder holder) {
        holder.b.setVisibility(View.GONE);
        holder.e.setVisibility(View.GONE);
        holder.f.setImageResource(R.drawable.icon_user_head_portrait);
        holder.h.setText("");
        holder.h.setVisibility(View.GONE);
        holder.j.setVisibility(View.GONE);
        holder.j.setOnClickListener(null);
        holder.l.setOnClickListener(null);
        holder.l.setVisibility(View.GONE);
        holder.m.setOnClickListener(null);
        holder.m.setVisibility(View.GONE);
        hideOperationPanel(holder);
        holder.n.setVisibility(View.GONE);
        holder.d.setVisibility(View.GONE);
    }

    private void bindFriendButton(ViewHolder holder, GroupMember member, int relationState) {
        // Your own row never shows the friend button or the "follows me" mark.
        if (StringUtils3.isEqual(member.getUid(), currentUser.getId())) {
            holder.j.setVisibility(View.GONE);
        } else {
            int relationMy = contacts.getRelation(member.getUid());
            // Relation 0 offers "add friend"; 1 and other values show a gray already-added state.
            if (relationMy == 0) {
                holder.j.setText(context.getString(com.elnoren.mobile.wenhuatongchuan.R.string.pcenter_message_addfirend_addFriend));
                holder.j.setTextColor(context.getResources().getColor(com.gartetor.core.R.color.user_change_btn));
                holder.j.setBackgroundResource(com.elnoren.mobile.wenhuatongchuan.R.drawable.blue_btn_border_top5_left7);
                holder.j.setOnClickListener(new AddFriendClickListener2(this, member));

            } else {
                if (relationMy == 1) {
                    holder.j.setText(context.getString(com.elnoren.mobile.wenhuatongchuan.R.string.pcenter_message_addfirend_Added));
                } else {
                    holder.j.setText(context.getString(com.elnoren.mobile.wenhuatongchuan.R.string.persioninfo_added_friend));
                }
                holder.j.setTextColor(context.getResources().getColor(com.gartetor.core.R.color.account_gray));
                holder.j.setBackgroundResource(com.elnoren.mobile.wenhuatongchuan.R.drawable.gray_btn_border_top5_left7);
                holder.j.setOnClickListener(new FriendClickListener(this, member));
            }
            holder.j.setVisibility(View.VISIBLE);

           // In the mapped states, 1 means this member follows the current user.
           if (relationState == 1) {
                holder.p.setVisibility(View.VISIBLE);
            } else {
                holder.p.setVisibility(View.GONE);
            }
        }
    }

    private void bindManagerButtons(ViewHolder holder, View convertView, GroupMember member) {
        // Operations are never offered on your own row, or when they are turned off.
        if (!StringUtils3.isEqual(member.getUid(), currentUser.getId()) && showOperations) {
            // Appoint or dismiss needs the add-manager right; only managers 0 and 1 are shown, so
            // the owner cannot be changed.
            if (auth.getAddManager() == 1) {
                if (member.getManager() == 0) {
                    holder.l.setText(context.getString(com.elnoren.mobile.wenhuatongchuan.R.string.topiclist_code_Appoint));
                    holder.l.setOnClickListener(new AppointClickListener2(this, member));
                    holder.l.setVisibility(View.VISIBLE);
                    setSlideable4(convertView, true);
                } else if (member.getManager() == 1) {
                    holder.l.setText(context.getString(com.elnoren.mobile.wenhuatongchuan.R.string.topiclist_code_DismissAppoint));
                    holder.l.setOnClickListener(new DismissAppointClickListener2(this, member));
                    holder.l.setVisibility(View.VISIBLE);
                    setSlideable4(convertView, true);
                }
            }
            if (auth.getDelMem() == 1) {
                // Admins can be removed only by someone who may also manage admins.
                if (member.getManager() == 0 || (member.getManager() == 1 && auth.getAddManager() == 1)) {
                    holder.m.setOnClickListener(new DeleteMemberClickListener(this, member));
                    holder.m.setVisibility(View.VISIBLE);
                    setSlideable4(convertView, true);
                }
            }
            // Hides the panel again after buttons change, since its width depends on which are
            // visible.
            hideOperationPanel(holder);
        } else {
            // Also stops rows that were swipeable before recycling from sliding.
            setSlideable4(convertView, false);
        }
    }
    protected void setSlideable4(View view, boolean isSlideable) {
        if (ViewSwipeListItem.class.isInstance(view)) {
            ViewSwipeListItem item = (ViewSwipeListItem) view;
            item.setSlideable(isSlideable);
        }
    }
    private void hideOperationPanel(ViewHolder holder) {
        // Measuring unconstrained gives the panel's natural width for the current button set.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        holder.k.measure(w, h);
        int moveX = holder.k.getMeasuredWidth();
        ViewGroup.MarginLayoutParams lParams = (ViewGroup.MarginLayoutParams) holder.a.getLayoutParams();
        // A negative right margin of that width pushes the panel past the right edge until swiped.
        lParams.rightMargin = -(moveX);
        holder.a.setLayoutParams(lParams);
    }

    private void bindFlowerData(ViewHolder holder, GroupMember member) {
        UserFlower flower = actionListener.getFlower(member);
        if (flower != null) {
            UserInfo userinfo = new UserInfo();
            userinfo.setId(member.getUid());
            userinfo.setPuid(member.getPuid());
            userinfo.setRealName(member.getName());
            // The stats view shows only when binding returns 1.
            if (holder.n.bindFlowerData(flower.getCount(), userinfo) == 1) {
                holder.n.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setActionListener(GroupMemberActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * A null auth becomes a default GroupAuth, so permission checks never hit null.
     */
    public void setAuth(GroupAuth auth) {
        this.auth = auth;
        if (this.auth == null) {
            this.auth = new GroupAuth();
        }
    }

    protected static class ViewHolder {
        public LinearLayout a;
        public RelativeLayout b;
        public TextView c;
        public TextView d;
        public RelativeLayout e;

        public CircleImageView f;
        public TextView g;
        public TextView h;
        public TextView i;
        public TextView j;

        public LinearLayout k;
        public TextView l;
        public TextView m;
        public StatisUserDataView n;
        public TextView o;
        public TextView p;
        public View q;


    }

    public void setShowOperations(boolean showOperations) {
        this.showOperations = showOperations;
    }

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
     * Within the current year, e.g. "03-14 09:30"; otherwise with the year, e.g. "2019-03-14
     * 09:30". Uses the device locale and time zone.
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
