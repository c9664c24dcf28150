/*
 * List adapter over a caller-supplied list of contacts chosen as group members. Each row is
 * inflated once and then reused through a ViewHolder stored as the view's tag. Rows are drawn by
 * contact type: phone entries, email entries, department entries and people, and only people show
 * an avatar. When the row layout has a delete view, it gets a ContactItemClickListener built from
 * this adapter and the row's contact.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.image.loader.ImageSize;
import com.gartetor.util.CommonUtils2;
import com.gartetor.widget.CircleImageView;

import java.util.ArrayList;

public class MemberAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list reference is kept as passed in, so the owner's later changes to it show up once the
     * adapter is notified or redrawn.
     */
    private ArrayList<ContactPersonInfo> contacts;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();
    private ImageSize avatarLoader;
    /**
     * Receiver for member removals. It is package-visible and stays null until setListener runs.
     */
    MemberRemoveListener listener;

    public void setListener(MemberRemoveListener listener) {
        this.listener = listener;
    }

    public MemberAdapter(Context context, ArrayList<ContactPersonInfo> contacts) {
        this.context = context;
        this.contacts = contacts;

        // Avatar width and height come from integer resources, so they can differ between device
        // configurations.
        int displayImgWidth = this.context.getResources().getInteger(R.integer.avatar_width);

        int displayImgHeight = this.context.getResources().getInteger(R.integer.avatar_height);
        avatarLoader = new ImageSize(displayImgWidth, displayImgHeight);
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return Long.valueOf(contacts.get(position).getId());
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A new row view is inflated and its subviews cached in a ViewHolder only when no recycled
        // view is passed in. Otherwise the cached holder is reused, avoiding repeated findViewById
        // calls.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_member, null);
            holder = new ViewHolder();
            holder.avatar = (CircleImageView) view.findViewById(R.id.iv_member);
            holder.nameText = (TextView) view.findViewById(R.id.tv_member);
            holder.actionIcon = (ImageView) view.findViewById(R.id.iv_phone_email);
            // The delete view's id comes from a different resource package. findViewById returns
            // null when the layout lacks it, which is why the view is null-checked below.
            holder.deleteView = (TextView) view.findViewById(com.gartetor.bookstore.R.id.tvDelete);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ContactPersonInfo info = contacts.get(position);
        // A null contact skips all drawing, so a recycled row keeps showing its previous contact's
        // content.
        if (info != null) {
            CircleImageView iconView = holder.avatar;
            // Type 2 shows the name and phone with a phone icon. Type 3 shows the name and email
            // with an email icon. Type 1 shows only the name with a suffix. Any other type shows
            // the name and an avatar loaded from the contact's picture URL, with a default head
            // image as fallback.
            if (info.getType() == 2) {
                iconView.setVisibility(View.GONE);
                holder.nameText.setText(info.getName() + "  " + info.getPhone());
                holder.actionIcon.setImageResource(R.drawable.btn_tel);
                holder.actionIcon.setVisibility(View.VISIBLE);
            } else if (info.getType() == 3) {
                iconView.setVisibility(View.GONE);
                holder.nameText.setText(info.getName() + "  " + info.getEmail());
                holder.actionIcon.setImageResource(R.drawable.btn_email);
                holder.actionIcon.setVisibility(View.VISIBLE);
            } else if (info.getType() == 1)//部门，不显示头像
            {
                iconView.setVisibility(View.GONE);
                holder.actionIcon.setVisibility(View.GONE);
                holder.nameText.setText(info.getName() + "（部门）");
            } else {
                holder.actionIcon.setVisibility(View.GONE);
                holder.nameText.setText(info.getName());

                iconView.setVisibility(View.VISIBLE);
                String avatarUrl = info.getPic();
                CommonUtils2.loadGlideImage(context, avatarUrl, iconView, R.drawable.icon_user_head_portrait);
            }
        }
        if (holder.deleteView != null) {
            // A new click listener is attached on every bind, so a reused row always reports its
            // current contact, even when that contact is null.
            holder.deleteView.setOnClickListener(new ContactItemClickListener(this, info));
        }
        return view;
    }

    private class ViewHolder {
        CircleImageView avatar;
        TextView nameText;
        ImageView actionIcon;
        TextView deleteView;
    }

    public interface MemberRemoveListener {
        void remove(ContactPersonInfo personInfo);
    }

}
