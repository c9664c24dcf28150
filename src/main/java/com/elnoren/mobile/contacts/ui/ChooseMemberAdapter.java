/*
 * Binds each chosen member to a row with an avatar, a name and a delete control, and picks one of
 * three layouts from the member's type. getView reuses recycled rows through a ViewHolder stored
 * as the row's tag, then hands the holder to one bind method per type. Each bind method sets the
 * visibility of the views its type could otherwise inherit from an earlier item. Taps on the
 * delete control reach the OnMemberDeleteListener through a DeleteClickListener made per bind, so
 * setListener has to be called before a delete can be handled.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.contacts.ChooseMember;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ui.GroupAvatar;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.CommonUtils2;
import com.gartetor.widget.CircleImageView;

import java.util.List;

public class ChooseMemberAdapter extends ArrayAdapter<ChooseMember> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Package-private so DeleteClickListener can read it when a row's delete control is tapped;
     * the adapter itself never removes a member.
     */
    OnMemberDeleteListener listener;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();

    public interface OnMemberDeleteListener {

        void onMemberDelete(ChooseMember member);
    }

    public ChooseMemberAdapter(Context context, List<ChooseMember> members) {
        super(context, R.layout.item_choose_member, members);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no recycled row, so child views are looked up once
        // here and cached in the holder; recycled rows skip findViewById entirely.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_choose_member, parent,
                    false);
            holder = new ViewHolder();
            holder.avatarLayout = (RelativeLayout) convertView.findViewById(R.id.rlAvatar);
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.ivAvatar);
            holder.groupAvatar = (GroupAvatar) convertView.findViewById(R.id.ivGroupAvatar);
            holder.emailIcon = (ImageView) convertView.findViewById(R.id.ivEmail);
            holder.phoneIcon = (ImageView) convertView.findViewById(R.id.ivPhone);
            holder.nameText = (TextView) convertView.findViewById(R.id.tvName);
            holder.tagText = (TextView) convertView.findViewById(R.id.tvTag);
            holder.deleteText = (TextView) convertView.findViewById(com.gartetor.bookstore.R.id.tvDelete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ChooseMember member = getItem(position);
        // The member type is an int compared against MEMBER_TYPE ordinals, so reordering that enum
        // changes which branch runs; a type matching none of the three leaves the row as it was
        // last bound.
        if (member.getMemberType() == ChooseMember.MEMBER_TYPE.PERSONAL.ordinal()) {
            bindPersonal(holder, member);
        } else if (member.getMemberType() == ChooseMember.MEMBER_TYPE.DEPARTMENT.ordinal()) {
            bindDepartment(holder, member);
        } else if (member.getMemberType() == ChooseMember.MEMBER_TYPE.GROUP.ordinal()) {
            bindGroup(holder, member);
        }

        // A fresh listener is set on every bind so a recycled row deletes the member it now shows,
        // not the one it showed before.
        holder.deleteText.setOnClickListener(new DeleteClickListener(this, member));
        return convertView;
    }

    /**
     * Contact type 2 shows the phone icon with the number as the name, and type 3 shows the email
     * icon with the address; any other type loads the person's picture and shows the name.
     */
    private void bindPersonal(ViewHolder holder, ChooseMember member) {
        ContactPersonInfo personal = member.getPersonal();
        holder.avatarLayout.setVisibility(View.VISIBLE);
        holder.groupAvatar.setVisibility(View.GONE);
        holder.tagText.setVisibility(View.GONE);
        if (personal.getType() == 2) { // 手机
            holder.avatarView.setVisibility(View.GONE);
            holder.emailIcon.setVisibility(View.GONE);
            holder.phoneIcon.setVisibility(View.VISIBLE);
            holder.nameText.setText(personal.getPhone());
        } else if (personal.getType() == 3) { // 邮件
            holder.avatarView.setVisibility(View.GONE);
            holder.phoneIcon.setVisibility(View.GONE);
            holder.emailIcon.setVisibility(View.VISIBLE);
            holder.nameText.setText(personal.getEmail());
        } else { // 用户
            holder.emailIcon.setVisibility(View.GONE);
            holder.phoneIcon.setVisibility(View.GONE);
            CommonUtils2.loadGlideImage(context, personal.getPic(), holder.avatarView, R.drawable.icon_user_head_portrait);
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.nameText.setText(personal.getName());
        }
    }

    /**
     * Department rows hide the whole avatar area and mark the name with the department tag text.
     */
    private void bindDepartment(ViewHolder holder, ChooseMember member) {
        holder.avatarLayout.setVisibility(View.GONE);
        holder.groupAvatar.setVisibility(View.GONE);
        holder.avatarView.setVisibility(View.GONE);
        holder.phoneIcon.setVisibility(View.GONE);
        holder.emailIcon.setVisibility(View.GONE);
        holder.nameText.setText(member.getDepartment().getName());
        holder.tagText.setText("（部门）");
        holder.tagText.setVisibility(View.VISIBLE);
    }

    /**
     * Group rows show the composite group avatar: the logo's thumbnail when a logo exists,
     * otherwise the group's photo list.
     */
    private void bindGroup(ViewHolder holder, ChooseMember member) {
        Group group = member.getGroup();
        holder.avatarLayout.setVisibility(View.VISIBLE);
        holder.avatarView.setVisibility(View.GONE);
        holder.phoneIcon.setVisibility(View.GONE);
        holder.emailIcon.setVisibility(View.GONE);
        if (group.getLogo_img() != null) {
            holder.groupAvatar.setImage(group.getLogo_img().getLitimg());
        } else {
            holder.groupAvatar.setImage(group.getPhotoList());
        }
        holder.groupAvatar.setVisibility(View.VISIBLE);
        holder.nameText.setText(group.getName());
        holder.tagText.setText("（小组）");
        holder.tagText.setVisibility(View.VISIBLE);
    }

    /**
     * Holds one row's child views so a recycled row is rebound without repeated lookups.
     */
    static class ViewHolder {

        RelativeLayout avatarLayout;
        CircleImageView avatarView;
        GroupAvatar groupAvatar;
        ImageView emailIcon;
        ImageView phoneIcon;
        TextView nameText;
        TextView tagText;
        TextView deleteText;
    }

    public void setListener(OnMemberDeleteListener listener) {
        this.listener = listener;
    }

}
