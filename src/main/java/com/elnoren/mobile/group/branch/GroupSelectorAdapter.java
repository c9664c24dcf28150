/*
 * Adapts a list of groups and folders to item_group_selector2 rows whose checkboxes, enter-folder
 * link and counts are driven by a GroupSelectorCallback. getView recycles rows through a
 * ViewHolder, resets shared row state in bindCommon, fills it with bindFolder or bindGroup, then
 * sets the creator and top badges. The callback must be set with setCallback before rows are
 * shown, because both bind methods call it without a null check. Checkbox and enter clicks go back
 * to the callback through the folder and group listener classes.
 */
package com.elnoren.mobile.group.branch;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class GroupSelectorAdapter extends ArrayAdapter<Group> {

    public interface GroupSelectorCallback {

        /**
         * 返回0表示有选择框 1为选中模式 返回1表示没有选择框
         */
        int getCheckMode();

        /**
         * 被选中
         */
        void onCheckChanged(Group group, boolean isChecked);

        /**
         * 是否被选中
         */
        boolean isChecked(Group group);

        /**
         * 能否进入folder
         */
        boolean canEnterFolder(Group group);

        /**
         * 进入folder
         */
        void onEnterFolder(Group group);

    }

    private Context context;

    /**
     * Package-private so the click and check listener classes can reach it.
     */
    GroupSelectorCallback callback;

    /**
     * May be null; folder rows then hide their count.
     */
    private final GroupManager manager;
    /**
     * Only hides checkboxes; checked state and listeners are still bound.
     */
    private boolean hideCheckBox = false;

    public GroupSelectorAdapter(Context context, List<Group> list, GroupManager manager) {
        super(context, R.layout.item_group_selector2, list);
        this.context = context;
        this.manager = manager;
    }

    public GroupSelectorAdapter(Context context, List<Group> list, GroupManager manager, boolean hideCheckBox) {
        super(context, R.layout.item_group_selector2, list);
        this.context = context;
        this.manager = manager;
        this.hideCheckBox = hideCheckBox;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row stores its ViewHolder as the tag and a reused one reads it back, so every
        // visible property must be set again below.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_selector2, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder != null) {
            bindCommon(holder);
            Group group = getItem(position);
            if (group.getIsFolder() == 1) {
                bindFolder(holder, group);
            } else {
                bindGroup(holder, group);
            }
            // The creator badge shows only when getIsCreater() is 1; the top label shows for any
            // nonzero getTop().
            if (group.getIsCreater() == 1) {
                holder.selfView.setVisibility(View.VISIBLE);
            } else {
                holder.selfView.setVisibility(View.GONE);
            }
            if (group.getTop() == 0) {
                holder.topView.setVisibility(View.GONE);
            } else {
                holder.topView.setText(context.getString(R.string.grouplist_Top));
                holder.topView.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Undoes what bindFolder may have changed on a reused row, such as a hidden count or a
     * visible, clickable enter link, before either bind method runs.
     */
    private void bindCommon(ViewHolder holder) {
        holder.countView.setVisibility(View.VISIBLE);
        holder.enterView.setVisibility(View.GONE);
        holder.enterView.setOnClickListener(null);
        holder.logoView.setVisibility(View.VISIBLE);
        holder.nameView.setVisibility(View.VISIBLE);
        holder.nameView.setTextColor(Color.parseColor("#FF333333"));
    }

    private void bindFolder(final ViewHolder holder, final Group group) {
        holder.contentView.setVisibility(View.GONE);
        // In MODE_SELECT the checkbox is hidden and disabled; in other modes folders still get a
        // disabled checkbox, visible unless hideCheckBox is set.
        if (callback.getCheckMode() == GroupSelector.MODE_SELECT) {
            holder.checkBox.setVisibility(View.GONE);
            holder.checkBox.setEnabled(false);
        } else {
            if (this.hideCheckBox) {
                holder.checkBox.setVisibility(View.GONE);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
            }
            holder.checkBox.setEnabled(false);
        }
        // Cleared before setChecked so restoring state on a recycled row does not fire the
        // previous row's listener and report a change the user never made.
        holder.checkBox.setOnCheckedChangeListener(null);
        final boolean isChecked = callback.isChecked(group);
        holder.checkBox.setChecked(isChecked);
        if (holder.checkBox.isEnabled()) {
            holder.checkBox.setButtonDrawable(R.drawable.checkbox_group_member);
            holder.checkBox.setOnCheckedChangeListener(new FolderCheckChangeListener(this,group));
        } else {
            holder.checkBox.setButtonDrawable(R.drawable.checkbox_unnable);
        }
        // When the folder can be entered, the enter link replaces the count; otherwise the count
        // stays and the link is hidden.
        if (callback.canEnterFolder(group)) {
            holder.enterView.setVisibility(View.VISIBLE);
            holder.countView.setVisibility(View.GONE);
            holder.enterView.setOnClickListener(new FolderClickListener(this,group));
        } else {
            holder.countView.setVisibility(View.VISIBLE);
            holder.enterView.setVisibility(View.GONE);
        }
        holder.logoView.setImageResource(R.drawable.ic_folder_course_group_42dp);
        holder.nameView.setText(group.getName());
        // A count of zero shows as empty text rather than "0"; a count of 3 shows "3".
        if (manager != null) {
            int count = manager.countGroups(group);
            holder.countView.setText(count == 0 ? "" : (count + ""));
        } else {
            holder.countView.setVisibility(View.GONE);
        }
    }

    private void bindGroup(final ViewHolder holder, final Group group) {
        holder.contentView.setVisibility(View.VISIBLE);
        // Unlike folders, groups keep an enabled checkbox outside MODE_SELECT.
        if (callback.getCheckMode() == GroupSelector.MODE_SELECT) {
            holder.checkBox.setVisibility(View.GONE);
            holder.checkBox.setEnabled(false);
        } else {
            if (this.hideCheckBox) {
                holder.checkBox.setVisibility(View.GONE);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
            }
            holder.checkBox.setEnabled(true);
        }
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setButtonDrawable(R.drawable.checkbox_group_member);
        final boolean isChecked = callback.isChecked(group);
        holder.checkBox.setChecked(isChecked);
        // Attached after setChecked so only later user toggles reach the callback.
        holder.checkBox.setOnCheckedChangeListener(new GroupCheckChangeListener(this,group));
        if (group.getLogo_img() != null) {
            loadLogo(holder.logoView, group.getLogo_img().getLitimg(), R.drawable.ic_group_head_item);
        }
        holder.nameView.setText(group.getName());
        holder.countView.setVisibility(View.VISIBLE);
        // Group rows clear the count text, leaving the view visible but empty.
        holder.countView.setText("");
        // The member line shows for counts from 1 to 100000: 250 yields the shared-with text, 250,
        // the people text and a trailing space, while 0 or 200000 hides the line.
        if (group.getMem_count() <= 100000 && group.getMem_count() > 0) {
            String itemmsg = context.getString(R.string.grouplist_Sharedwith) + group.getMem_count()
                    + context.getString(R.string.grouplist_people) + " ";
            holder.contentView.setText(itemmsg);
        } else {
            holder.contentView.setVisibility(View.GONE);
        }
    }

    private void loadLogo(ImageView imageView, String avatarUrl, int defaultRes) {
        avatarUrl = CommonUtils2.resizeImageUrl(avatarUrl, 100, 100, 1);
        CommonUtils2.loadImage(imageView.getContext(), avatarUrl, imageView, defaultRes);
    }

    public void setCallback(GroupSelectorCallback callback) {
        this.callback = callback;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row.
     */
    static class ViewHolder {

        CheckBox checkBox;
        RoundedImageView logoView;
        TextView nameView;
        TextView countView;
        TextView selfView;
        TextView topView;
        TextView enterView;
        TextView contentView;

        ViewHolder(View v) {
            checkBox = (CheckBox) v.findViewById(R.id.cb_selector);
            logoView = (RoundedImageView) v.findViewById(R.id.ga_icon);
            nameView = (TextView) v.findViewById(com.elnoren.email.R.id.tv_name);
            countView = (TextView) v.findViewById(R.id.tv_count);
            selfView = (TextView) v.findViewById(R.id.tv_self);
            topView = (TextView) v.findViewById(R.id.tv_top);
            enterView = (TextView) v.findViewById(R.id.tvEnterFolder);
            contentView = (TextView) v.findViewById(com.gartetor.core.R.id.tvContent);
        }

    }
}
