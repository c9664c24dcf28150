/*
 * Lists folder choices in one flat list, with resources first and then group folders. Each row is
 * bound by the item's type. Resource rows can show a next button that drills into subfolders, and
 * they also show a top tag. Group-folder rows show only a name with an optional drawable. Clicks
 * on the next button go to the FolderSelectCallback set through setCallback, and row clicks go to
 * a ViewClickListener that holds the row's position and item. Without a callback, rows still
 * render, but no next button appears and the text colour is left unchanged.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.group.widget.GroupFolder;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.ui.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class FolderSelectAdapter extends BaseListAdapter<Object> {
    /**
     * Optional host hooks. NextLevelClickListener reads this field directly, and the next button
     * is only attached while it is non-null.
     */
    FolderSelectCallback callback;
    private int selectedFolderIndex;
    private List<GroupFolder> groupFolders;

    /**
     * Builds an adapter that has no group folders.
     */
    public FolderSelectAdapter(Context context, List<Resource> dataList) {
        this(context, dataList, null);
    }

    public FolderSelectAdapter(Context context, List<Resource> dataList, List<GroupFolder> groupFolders) {
        // The unchecked double cast only retypes the resource list so that the base adapter can
        // hold mixed rows; a cast never copies the list.
        super(context, (List<Object>) (List<?>) dataList);
        // A null group-folder list becomes an empty one, so getCount and getItem need no null
        // checks.
        if (groupFolders == null) {
            this.groupFolders = new ArrayList<>();
        } else {
            this.groupFolders = groupFolders;
        }
    }

    @Override
    public int getCount() {
        // With 3 resources and 2 group folders this returns 5.
        return this.dataList.size() + groupFolders.size();
    }

    /**
     * With 3 resources, position 4 maps to groupFolders.get(4 - 3), that is, the second group
     * folder.
     */
    @Override
    public Object getItem(int position) {
        // group folders are listed after the resources
        return position < dataList.size() ? this.dataList.get(position) : this.groupFolders.get(position - dataList.size());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated and their child views cached in a ViewHolder tag; recycled rows
        // reuse the cached holder instead of searching again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.move_folder_item_layout, null);
            holder = new ViewHolder();
            holder.iconContainer = convertView.findViewById(io.vov.vitamio.R.id.icon);
            holder.icon = (ImageView) convertView.findViewById(com.elnoren.email.R.id.iv_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            holder.nextButton = (Button) convertView.findViewById(com.gartetor.bookstore.R.id.btnNext);
            holder.topTag = (TextView) convertView.findViewById(R.id.tv_top);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Object obj = getItem(position);

        // Hidden on every bind because rows are recycled; otherwise a row could keep the button
        // from the folder it showed before.
        holder.nextButton.setVisibility(View.GONE);
        if (obj instanceof Resource) {
            bindResourceItem(holder, (Resource) obj);
            if (callback != null && callback.hasSubFolder((Resource) obj)) {
                holder.nextButton.setVisibility(View.VISIBLE);
                // A fresh listener on each bind ties the click to this row's resource and not to
                // the one the recycled view held earlier.
                holder.nextButton.setOnClickListener(new NextLevelClickListener(this, obj));
            }

            // A topsign of 1 shows the top tag; any other value hides it.
            if (((Resource) obj).getTopsign() == 1) {
                holder.topTag.setVisibility(View.VISIBLE);
            } else {
                holder.topTag.setVisibility(View.GONE);
            }
        } else if (obj instanceof GroupFolder) {
            bindFolderItem(holder, ((GroupFolder) obj).getId(), ((GroupFolder) obj).getName());
        }

        // A new listener is attached on every bind, so its captured position and item always match
        // the row currently shown.
        convertView.setOnClickListener(new ViewClickListener(this, position, obj));
        return convertView;
    }


    /**
     * Takes the name from the FolderInfo converted from the resource, then hides the icon for the
     * current folder or for folder id 0. Because || binds after &&, id 0 hides the icon even when
     * callback is null. Any other folder gets a folder icon and a visible icon container.
     */
    private void bindResourceItem(ViewHolder holder, Resource resource) {
        int resId = R.drawable.ic_folder_private;
        FolderInfo folderInfo = ResourceConverter.toCustomFolder(resource);
        holder.nameView.setText(folderInfo.getFolderName());

        long folderId = folderInfo.getCfid();
        if (callback != null && (folderId == callback.getCurrentFolderId()) || folderId == 0L) {
            holder.iconContainer.setVisibility(View.GONE);
        } else {
            if (folderInfo.getShareType() != 0) {
                if (folderInfo.getShareType() == 2) {
                    resId = R.drawable.ic_folder_private_36dp;
                } else if (folderInfo.getShareType() != 3) {
                    resId = R.drawable.ic_folder_private_36dp;
                }
            }
            holder.icon.setImageResource(resId);
            holder.iconContainer.setVisibility(View.VISIBLE);
        }

        // Private folders get grey text and other folders dark text; without a callback the colour
        // is not set here at all.
        if (callback != null) {
            if (callback.isPrivateFolder(resource)) {
                holder.nameView.setTextColor(Color.parseColor("#999999"));
            } else {
                holder.nameView.setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    /**
     * Group folders show the folder drawable to the left of the name, except for the current
     * folder or id 0, whose drawables are all cleared.
     */
    private void bindFolderItem(ViewHolder holder, long id, String name) {
        holder.nameView.setText(name);
        if ((callback != null && (id == callback.getCurrentFolderId())) || (id == 0L)) {
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_folder_private, 0, 0, 0);
        }
    }

    public void setSelectedFolderIndex(int index) {
        this.selectedFolderIndex = index;
    }

    public int getSelectedFolderIndex() {
        return selectedFolderIndex;
    }

    public void setCallback(FolderSelectCallback callback) {
        this.callback = callback;
    }

    /**
     * Hooks the hosting screen supplies: item selection, subfolder navigation, whether a resource
     * has children or is private, and the current folder id whose icon is suppressed.
     */
    public interface FolderSelectCallback {
        void onItemSelected(int pos, Object obj);

        void onSubFolderClick(Resource resource);

        boolean hasSubFolder(Resource resource);

        boolean isPrivateFolder(Resource resource);

        long getCurrentFolderId();
    }

    /**
     * Cached child views of one row, stored as that row view's tag.
     */
    public class ViewHolder {
        public View iconContainer;
        public ImageView icon;
        public TextView nameView;
        public Button nextButton;
        public TextView topTag;
    }
}
