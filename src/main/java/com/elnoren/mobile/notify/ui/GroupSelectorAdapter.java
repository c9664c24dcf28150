/*
 * Backs a list that mixes groups and group folders. Every row uses one layout and shows either its
 * group section or its folder section, chosen by the item's type. Group rows show a checkbox
 * checked by id match against the selected list, a name placed beside a member count or centred
 * when there is none, an avatar, and creator and pinned labels. Checkbox taps reach the registered
 * GroupClickListener through GroupItemClickListener. getView reads the fields each time it binds,
 * so a setter change shows only on rows bound afterwards.
 */
package com.elnoren.mobile.notify.ui;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ui.GroupAvatar;
import com.elnoren.mobile.group.widget.GroupFolder;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;
import java.util.List;

public class GroupSelectorAdapter extends BaseAdapter {
    private Context context;
    /**
     * Each item must be a Group or a GroupFolder, since getView casts anything that is not a Group
     * to GroupFolder.
     */
    private List<Parcelable> items;
    /**
     * Selection is matched by group id, not by identity; null means no row is checked.
     */
    private ArrayList<Group> selectedGroups;
    /**
     * When false, checkboxes are hidden and no click listener is attached, so group rows send no
     * clicks.
     */
    private boolean checkable = true;
    /**
     * Package-visible so GroupItemClickListener can read it at tap time.
     */
    GroupClickListener listener;
    private int mode;

    public GroupSelectorAdapter(Context context, List<Parcelable> items) {
        this.items = items;
        this.context = context;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSelectedGroups(ArrayList<Group> selectedGroups) {
        this.selectedGroups = selectedGroups;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setOnGroupClickListener(GroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder = null;

        // Views are recycled: a holder is created once per inflated row and kept in its tag, so
        // every view it shows must be set again on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_selector, null);
            viewHolder = new GroupViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        // Any item that is not a Group takes the folder path.
        Object item = getItem(position);
        if (item instanceof Group) {
            Group group = (Group) item;
            bindGroup(group, viewHolder);
            // A creator flag of 1 shows the self label; any other value hides it.
            if (group.getIsCreater() == 1) {
                viewHolder.selfLabel.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selfLabel.setVisibility(View.GONE);
            }

            // A top value of 0 hides all pin labels. Otherwise the pin label sits beside the name
            // when the member count is positive, matching the layout bindGroup picks, and in the
            // centred spot when it is not. For example, 5 members shows topLabel and 0 members
            // shows topCenterLabel.
            if (group.getTop() == 0) {
                viewHolder.topLabel.setVisibility(View.GONE);
                viewHolder.topCenterLabel.setVisibility(View.GONE);
                viewHolder.topCenterLabelAlt.setVisibility(View.GONE);
            } else {
                // Same test as bindGroup: a count of zero or below produces no text and so selects
                // the centred variant.
                int mem_count = group.getMem_count();
                String members = "";
                if (mem_count > 0) {
                    members = mem_count + "";
                }
                if (!members.equals("")) {
                    viewHolder.topLabel.setText(context.getString(R.string.grouplist_Top));
                    viewHolder.topLabel.setVisibility(View.VISIBLE);
                    viewHolder.topCenterLabel.setVisibility(View.GONE);
                } else {
                    viewHolder.topCenterLabel.setText(context.getString(R.string.grouplist_Top));
                    viewHolder.topCenterLabel.setVisibility(View.VISIBLE);
                    viewHolder.topLabel.setVisibility(View.GONE);
                }
            }
        } else {
            GroupFolder folder = (GroupFolder) item;
            bindFolder(folder, viewHolder);
        }

        return convertView;
    }

    private void bindGroup(Group item, GroupViewHolder viewHolder) {
        // Both sections are set on every bind because a recycled view may last have shown a
        // folder.
        viewHolder.folderLayout.setVisibility(View.GONE);
        viewHolder.groupLayout.setVisibility(View.VISIBLE);

        if (checkable) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }

        if (item != null) {
            viewHolder.checkBox.setChecked(isGroupSelected(item));
            viewHolder.name.setText(item.getName());
            viewHolder.centerName.setText(item.getName());

            int mem_count = item.getMem_count();
            String members = "";
            // A count of 12 shows "共享给 12 人" (shared with 12 people) under the name. A count of 0
            // hides both the name and the count and shows centerName instead.
            if (mem_count > 0) {
                members = mem_count + "";
            }
            if (!members.equals("")) {
                String sum = "共享给 " + members + " 人";
                viewHolder.name.setVisibility(View.VISIBLE);
                viewHolder.memberCount.setVisibility(View.VISIBLE);
                viewHolder.centerName.setVisibility(View.GONE);
                viewHolder.memberCount.setText(sum);
            } else {
                viewHolder.name.setVisibility(View.GONE);
                viewHolder.memberCount.setVisibility(View.GONE);
                viewHolder.centerName.setVisibility(View.VISIBLE);
            }

            // The avatar uses the logo's small image when a logo exists and falls back to the
            // group's photo list otherwise.
            if (item.getLogo_img() != null) {
                viewHolder.avatar.setImage(item.getLogo_img().getLitimg());
            } else {
                viewHolder.avatar.setImage(item.getPhotoList());
            }

            // A new listener is created on each bind because a recycled checkbox must point at the
            // group now in the row.
            if (checkable) {
                viewHolder.checkBox.setOnClickListener(new GroupItemClickListener(this, item));
            }
        }
    }

    private void bindFolder(GroupFolder folder, GroupViewHolder viewHolder) {
        viewHolder.groupLayout.setVisibility(View.GONE);
        viewHolder.folderLayout.setVisibility(View.VISIBLE);
        viewHolder.folderName.setText(folder.getName());
        // The folder count is the size of the folder's list, shown as plain digits.
        viewHolder.folderCount.setText(folder.getList().size() + "");
    }

    /**
     * Linear scan comparing ids with equals, run for every group row bound, so its cost grows with
     * the size of the selected list.
     */
    private boolean isGroupSelected(Group group) {
        if (selectedGroups != null) {
            for (Group selectedGroup : selectedGroups) {
                if (selectedGroup.getId().equals(group.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    public static class GroupViewHolder {
        public TextView name;
        public TextView memberCount;
        public TextView centerName;
        public TextView folderName;
        public TextView folderCount;
        public TextView topLabel;
        public TextView topCenterLabel;
        public TextView topCenterLabelAlt;
        public TextView selfLabel;
        public CheckBox checkBox;
        public GroupAvatar avatar;
        public RelativeLayout groupLayout;
        public RelativeLayout folderLayout;
        public View rootView;

        public GroupViewHolder(View convertView) {
            this.rootView = convertView;
            checkBox = (CheckBox) convertView.findViewById(com.gartetor.bookstore.R.id.cbSelector);
            avatar = (GroupAvatar) convertView.findViewById(R.id.ivGroupAvatar);
            name = (TextView) convertView.findViewById(R.id.tvGroupName);
            memberCount = (TextView) convertView.findViewById(R.id.tvMemberCount);
            groupLayout = (RelativeLayout) convertView.findViewById(R.id.rl_showGroup);
            folderName = (TextView) convertView.findViewById(R.id.name);
            folderLayout = (RelativeLayout) convertView.findViewById(R.id.ll_showFolder);
            centerName = (TextView) convertView.findViewById(R.id.tvGroupName_Center);
            folderCount = (TextView) convertView.findViewById(R.id.tv_folder);
            topLabel = (TextView) convertView.findViewById(R.id.tv_top);
            topCenterLabel = (TextView) convertView.findViewById(R.id.tv_top_cen);
            topCenterLabelAlt = (TextView) convertView.findViewById(R.id.tv_top_cen);
            selfLabel = (TextView) convertView.findViewById(R.id.tv_self);
        }
    }

    /**
     * Receives the group whose checkbox was tapped.
     */
    public interface GroupClickListener {
        void onGroupClick(Group group);
    }
}
