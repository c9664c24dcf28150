/*
 * Adapter that lists entries supplied by a SelPersonInfo, with a delete control on each row. It
 * refreshes the source and re-reads the person list in the constructor and in
 * notifyDataSetChanged. getView binds rows by runtime type and contact type, loading avatars from
 * a local cache first and otherwise through ImageLoader2 with an AvatarLoadListener that fills the
 * view later. Each row's delete control gets a DeleteClickListener4, which reads the listener
 * field directly.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.contacts.SelPersonInfo;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ImageUrlUtils;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;

import java.util.List;

public class SelPersonAdapter extends BaseAdapter {

    private Context context;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();
    private com.gartetor.image.loader.ImageSize imageSize;
    private List<ContactPersonInfo> persons;
    private SelPersonInfo selPersonInfo;
    public interface OnItemRemoveListener {
        public void onItemRemove(Object data);
    }
    /**
     * Package-private so DeleteClickListener4 can read it when delete is clicked; while it is
     * null, delete clicks are ignored.
     */
    OnItemRemoveListener listener;

    /**
     * Holds a row's child views so recycled rows skip findViewById.
     */
    private class MemberViewHolder {
        CircleImageView avatar;
        TextView nameText;
        ImageView phoneIcon;
        TextView deleteText;
    }

    public SelPersonAdapter(Context context, SelPersonInfo selPersonInfo) {
        this.context = context;
        this.selPersonInfo = selPersonInfo;
        int width = context.getResources().getInteger(R.integer.avatar_width);
        int height = context.getResources().getInteger(R.integer.avatar_height);
        imageSize = new com.gartetor.image.loader.ImageSize(width, height);

        selPersonInfo.updateData(true);
        loadPersons();
    }

    private void loadPersons() {
        persons = selPersonInfo.getPersonList(3, 2);
    }

    @Override
    public int getCount() {
        return persons.size();
    }

    @Override
    public Object getItem(int position) {
        return  persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberViewHolder holder;
        // Child views are inflated and cached only for new rows; recycled rows carry their holder
        // as the view tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_member, null);
            holder = new MemberViewHolder();
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_member);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_member);
            holder.phoneIcon = (ImageView) convertView.findViewById(R.id.iv_phone_email);
            holder.deleteText = (TextView) convertView.findViewById(com.gartetor.bookstore.R.id.tvDelete);
            convertView.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }
        Object item = getItem(position);
        CircleImageView avatar = holder.avatar;
        if (item instanceof ContactPersonInfo) {
            ContactPersonInfo cpInfo = (ContactPersonInfo) item;
            // Because rows are recycled, each branch sets the visibility of both the avatar and
            // the phone icon so nothing carries over from the previous item. Type 2 shows name and
            // phone with the tel icon, type 3 name and email with the email icon; for example name
            // A with phone 123 displays as "A  123", with two spaces.
            if (cpInfo.getType() == 2) {
                avatar.setVisibility(View.GONE);
                holder.nameText.setText(cpInfo.getName() + "  " + cpInfo.getPhone());
                holder.phoneIcon.setImageResource(R.drawable.btn_tel);
                holder.phoneIcon.setVisibility(View.VISIBLE);
            } else if (cpInfo.getType() == 3) {
                avatar.setVisibility(View.GONE);
                holder.nameText.setText(cpInfo.getName() + "  " + cpInfo.getEmail());
                holder.phoneIcon.setImageResource(R.drawable.btn_email);
                holder.phoneIcon.setVisibility(View.VISIBLE);
            } else {
                holder.phoneIcon.setVisibility(View.GONE);
                holder.nameText.setText(cpInfo.getName());
                avatar.setVisibility(View.VISIBLE);
                String picUrl = cpInfo.getPic();
                // With a picture URL, the small-size URL is mapped to a cache path and that file
                // is tried first; an async load starts only when it yields no bitmap.
                if (!StringUtils3.isEmpty(picUrl)) {
                    picUrl = ImageUrlUtils.getSmallUrl(context, picUrl);
                    String pathName = CachePaths.getImagePath(picUrl);
                    Bitmap bitmap = imageLoader.loadLocalImage(pathName, imageSize);
                    if (bitmap != null) {
                        avatar.setImageBitmap(bitmap);
                    } else {
                        // The listener receives the cache path rather than the URL and hands it to
                        // saveBitmap with the downloaded bitmap; it is the same path
                        // loadLocalImage tries on the next bind.
                        ImageLoadListener listener = new AvatarLoadListener(this, avatar, bitmap, pathName);
                        imageLoader.loadImage(picUrl, imageSize, null, listener, null);
                    }
                } else {
                    // No picture URL: show the default head portrait.
                    avatar.setImageResource(R.drawable.icon_user_head_portrait);
                }
            }
        } else if (item instanceof ContactsDepartmentInfo) {
            ContactsDepartmentInfo departmentInfo = (ContactsDepartmentInfo) item;
            avatar.setVisibility(View.GONE);
            holder.phoneIcon.setVisibility(View.GONE);
            // Departments and groups show only a name, with a suffix marking which kind of entry
            // it is.
            holder.nameText.setText(departmentInfo.getName() + "（部门）");
        } else if (item instanceof Group) {
            Group group = (Group) item;
            avatar.setVisibility(View.GONE);
            holder.phoneIcon.setVisibility(View.GONE);
            holder.nameText.setText(group.getName() + "（小组）");
        }
        if (holder.deleteText != null) {
            // A new listener on each bind captures this row's current item, since a recycled
            // view's old listener would still hold the previous one; the null check covers layouts
            // without the delete view.
            holder.deleteText.setOnClickListener(new DeleteClickListener4(this, item));
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Refresh the source and the snapshot before notifying, so observers read the new list.
        selPersonInfo.updateData(true);
        loadPersons();
        super.notifyDataSetChanged();
    }

    public void setOnItemRemoveListener(OnItemRemoveListener listener) {
        this.listener = listener;
    }

}
