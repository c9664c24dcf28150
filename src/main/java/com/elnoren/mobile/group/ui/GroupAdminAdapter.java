/*
 * Backs a list of group admins in which each entry is either a member row (avatar, name, role tag,
 * delete view) or, for a null entry in the member list, an add-admin row. Rows are swipeable list
 * items, and getView decides for each row whether it may slide. Delete and add clicks go through
 * small listener objects to the AdminActionListener given to setOnAdminListener. The member list
 * is kept by reference, so callers change it and then notify the adapter.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.group.GroupMember;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.DisplayOptions;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.image.loader.ImageSize;
import com.gartetor.util.CommonUtils2;
import com.gartetor.widget.CircleImageView;
import com.gartetor.widget.ViewSwipeListItem;

import java.util.List;

public class GroupAdminAdapter extends BaseAdapter {
    /**
     * Package-visible so the click listener classes read it when a click happens; while it is
     * null, clicks do nothing.
     */
    AdminActionListener onAdminListener;

    /**
     * Callbacks for the two row actions; the delete position is the index into the member list.
     */
    public interface AdminActionListener {
        void onDeleteAdminClick(int position);

        void onAddAdminClick();
    }

    private static final int itemLayoutId = R.layout.group_admin_list_item;
    private Context context;
    private List<GroupMember> members;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();
    private DisplayOptions displayOptions;
    private ImageSize avatarLoader;
    private boolean slideEnabled = true;

    public GroupAdminAdapter(Context context, List<GroupMember> members) {
        this.context = context;
        this.members = members;
        int avatarWidth = context.getResources().getInteger(
                R.integer.avatar_width);
        int avatarHeight = context.getResources().getInteger(
                R.integer.avatar_height);
        avatarLoader = new ImageSize(avatarWidth, avatarHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        displayOptions = new DisplayOptions.DisplayOptionsBuilder().cacheInMemory(true).cacheOnDisc(false).decodingOptions(options).build();
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift whenever the member list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        GroupAdminAdapter.ViewHolder holder;
        // A new row is inflated and its child views cached in a ViewHolder kept as the view's tag;
        // recycled rows reuse that holder, so every visible state has to be set again on each
        // bind.
        if (convertView == null) {
            view = LayoutInflater.from(context)
                    .inflate(itemLayoutId, null);
            holder = new GroupAdminAdapter.ViewHolder();
            // The container and delete ids come from a different R class than the other ids, so
            // the item layout must define them under those ids.
            holder.itemContainer = view.findViewById(com.gartetor.bookstore.R.id.itemContainer);
            holder.addAdminView = view.findViewById(R.id.rlAddAdmin);
            holder.avatarView = (CircleImageView) view.findViewById(R.id.ivAvatar);
            holder.nameView = (TextView) view.findViewById(R.id.tvAdminName);
            holder.tagView = (TextView) view.findViewById(R.id.tvAdminTag);
            holder.addAdminIcon = (ImageView) view.findViewById(R.id.ivAddAdmin);
            holder.deleteView = (TextView) view.findViewById(com.gartetor.bookstore.R.id.tvDelete);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GroupAdminAdapter.ViewHolder) convertView.getTag();
        }

        GroupMember member = members.get(position);
        // A null entry marks the add-admin row: the member views are hidden and the add view is
        // shown and wired to the listener.
        if (member == null) {
            holder.itemContainer.setVisibility(View.GONE);
            holder.addAdminView.setVisibility(View.VISIBLE);
            holder.addAdminView.setOnClickListener(new AddAdminClickListener(this));
        } else {
            holder.itemContainer.setVisibility(View.VISIBLE);
            holder.addAdminView.setVisibility(View.GONE);
            // 头像
            loadAvatar(holder.avatarView, member.getPic());
            // 名称
            holder.nameView.setText(member.getName());
            // A manager value of 5 shows the creator label and 1 shows the admin label on tagView;
            // any other value leaves tagView as it already was.
            if (member.getManager() == 5) {
                holder.tagView.setBackgroundResource(R.drawable.bg_circular_bead_ff0099ff);
                holder.tagView.setText("创建者");
                holder.tagView.setVisibility(View.VISIBLE);
            } else if (member.getManager() == 1) {
                holder.tagView.setBackgroundResource(R.drawable.bg_circular_bead_ffecab2e);
                holder.tagView.setText("管理员");
                holder.tagView.setVisibility(View.VISIBLE);
            }
            //删除
            holder.deleteView.setOnClickListener(new DeleteAdminClickListener(this, position));
        }
        // The creator row is never slideable, so it can't be deleted. A null placeholder
        // member (the add-admin row) is never slideable either.
        if (slideEnabled) {
            if (member == null || member.getManager() == 5) {// 创建者
                ((ViewSwipeListItem) view).setSlideable(false);
            } else {
                ((ViewSwipeListItem) view).setSlideable(true);
            }
        } else {
            ((ViewSwipeListItem) view).setSlideable(false);
        }

        return view;
    }

    private void loadAvatar(ImageView imageView, String pic) {
        // The drawable passed is the default image the helper uses for this avatar.
        CommonUtils2.loadGlideImage(context, pic, imageView, R.drawable.icon_user_head_portrait);
    }

    /**
     * Caches each row's child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        public View itemContainer;
        public View addAdminView;
        public ImageView avatarView;
        public TextView nameView;
        public TextView tagView;
        public ImageView addAdminIcon;
        public TextView deleteView;
    }

    /**
     * With false every row is unslideable whatever its role; the change applies on the next
     * getView, so notify the adapter after calling this.
     */
    public void setSlideEnabled(boolean slideEnabled) {
        this.slideEnabled = slideEnabled;
    }

    public void setOnAdminListener(AdminActionListener onAdminListener) {
        this.onAdminListener = onAdminListener;
    }
}
