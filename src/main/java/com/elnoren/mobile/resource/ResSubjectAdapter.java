/*
 * Builds each row from item_res_course and ResCourseAdapter.ViewHolder, and reuses recycled views
 * through the holder stored as the view's tag. getView treats a resource as a folder or a subject
 * by its cataid. It then fills the icon, title, author and parent-folder text according to the
 * mode and showParent. bindActions sets up the swipe options and shifts the row's container left
 * by their measured width so they start off-screen. The mode is kept as a ShowMode ordinal, and a
 * SelectionListener supplies the checked state and the move targets.
 */
package com.elnoren.mobile.resource;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.group.ui.GroupAvatar;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;

import java.util.List;

/**
 * Rows of the special-topic (subject) shelf: subjects and the folders holding them, with a
 * swipe-out bar (pin, move, edit, delete). In EDIT mode rows carry a checkbox, in MOVE mode the
 * folders that can't take the move are greyed.
 */
public class ResSubjectAdapter extends ArrayAdapter<Resource> {

    /**
     * Only the ordinals are stored (see mode), so callers compare and pass ints.
     */
    public enum ShowMode {
        NORMAL, EDIT, MOVE
    }

    public interface ActionListener {
        void onEdit(Resource resource);

        void onDelete(Resource resource);

        void onMove(Resource resource);

        void onTop(Resource resource);
    }

    /**
     * getView queries this: isSelected gives the checkbox state in EDIT mode, and isMoveTarget
     * gives a folder's text color in MOVE mode.
     */
    public interface SelectionListener {
        void onCheckedChanged(boolean checked, Resource resource);

        boolean isSelected(Resource resource);

        boolean isMoveTarget(Resource resource);
    }

    private final LayoutInflater inflater;
    /**
     * Held as an int ordinal, not the enum. setMode callers must pass ShowMode.X.ordinal(), and
     * every comparison below uses ordinals.
     */
    private int mode = ShowMode.NORMAL.ordinal();
    /**
     * When true, rows show their parent folder's name, and folders keep their arrow outside NORMAL
     * mode.
     */
    private boolean showParent;
    ActionListener actionListener;
    /**
     * Not set by the constructor. getView calls it for every row in EDIT mode and for folders in
     * MOVE mode, so it must be set before those modes are shown.
     */
    SelectionListener selectionListener;

    public ResSubjectAdapter(Context context, List<Resource> resources) {
        super(context, R.layout.item_res_course, resources);
        inflater = LayoutInflater.from(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setShowParent(boolean showParent) {
        this.showParent = showParent;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResCourseAdapter.ViewHolder holder;
        // A new row looks up its child views once and keeps them in the tag. Recycled rows take
        // the holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_res_course, parent, false);
            holder = new ResCourseAdapter.ViewHolder();
            holder.container = convertView.findViewById(R.id.itemContainer);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_selector);
            holder.avatar = (GroupAvatar) convertView.findViewById(R.id.ga_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.topTagView = (TextView) convertView.findViewById(R.id.tv_top_tag);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.folderView = (TextView) convertView.findViewById(R.id.tv_folder);
            holder.arrowView = (TextView) convertView.findViewById(R.id.tv_arrow);
            holder.optionsView = convertView.findViewById(R.id.options);
            holder.stickOption = (TextView) convertView.findViewById(R.id.tv_option);
            holder.moveOption = (TextView) convertView.findViewById(R.id.tv_option2);
            holder.editOption = (TextView) convertView.findViewById(R.id.tv_option3);
            holder.deleteOption = (TextView) convertView.findViewById(R.id.tv_option4);
            convertView.setTag(holder);
        } else {
            holder = (ResCourseAdapter.ViewHolder) convertView.getTag();
        }

        Resource resource = getItem(position);
        // A folder is any resource whose cataid equals CUSTOM_FOLDER_CATA_ID. Other resources are
        // drawn as subjects when their content is an AppInfo.
        boolean isFolder = StringUtils3.isEqual(resource.getCataid(), ResourceCategory.CUSTOM_FOLDER_CATA_ID);
        // Only a topsign of 1 shows the pin tag; any other value hides it.
        holder.topTagView.setVisibility(resource.getTopsign() == 1 ? View.VISIBLE : View.GONE);
        // Content and folder text are hidden first, so a recycled row never keeps an earlier row's
        // author or parent name. The branches below turn them back on when needed.
        holder.contentView.setVisibility(View.GONE);
        holder.folderView.setVisibility(View.GONE);

        if (mode == ShowMode.EDIT.ordinal()) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // The old listener is removed before setChecked. Otherwise restoring the stored state
            // on a recycled row would report a change for whichever resource that listener was
            // bound to.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(selectionListener.isSelected(resource));
            holder.checkBox.setOnCheckedChangeListener(new ResCheckChangeListener(this, resource));
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        Object content = ResourceConverter.getContent(resource);
        if (isFolder) {
            FolderInfo folder = ResourceConverter.toCustomFolder(resource);
            holder.avatar.setImageResource(R.drawable.ic_group_folder_blue);
            holder.avatar.setStyle(0);
            holder.titleView.setText(folder.getFolderName());
            // In MOVE mode, a folder the selection listener rejects as a target is drawn grey
            // (0xFF999999). Other folders, and folders in any other mode, use 0xFF333333.
            holder.titleView.setTextColor(mode == ShowMode.MOVE.ordinal() && !selectionListener.isMoveTarget(resource)
                    ? 0xFF999999 : 0xFF333333);
        } else if (content instanceof AppInfo) {
            AppInfo subject = (AppInfo) content;
            holder.avatar.setVisibility(View.VISIBLE);
            // An empty logo URL shows the default drawable directly. Otherwise the URL goes
            // through resizeImageUrl, with the same drawable passed as the fallback.
            if (StringUtils3.isEmpty(subject.getLogoUrl())) {
                holder.avatar.setImageResource(R.drawable.ic_elnoren_default);
            } else {
                holder.avatar.setImage(CommonUtils2.resizeImageUrl(subject.getLogoUrl(), 100, 100, 1), R.drawable.ic_elnoren_default);
            }
            holder.avatar.setStyle(0);
            holder.titleView.setText(subject.getName());
            holder.titleView.setTextColor(0xFF333333);
            // The author line appears only when the author is not blank. Otherwise it keeps the
            // hidden state set above.
            if (!StringUtils3.isBlank(subject.getAuthor())) {
                holder.contentView.setText(subject.getAuthor());
                holder.contentView.setVisibility(View.VISIBLE);
            }
        }
        holder.titleView.setVisibility(View.VISIBLE);

        // The parent's name comes from ResourceUtils.getFolderInfo on the parent. It shows only
        // when showParent is on and a parent exists.
        if (showParent && resource.getParent() != null) {
            holder.folderView.setText(ResourceUtils.getFolderInfo(resource.getParent()).getFolderName());
            holder.folderView.setVisibility(View.VISIBLE);
        }
        // The arrow shows only for folders, in NORMAL mode or whenever showParent is set. Example:
        // a folder in EDIT mode gets no arrow with showParent false, and gets one with showParent
        // true.
        holder.arrowView.setVisibility(isFolder && (mode == ShowMode.NORMAL.ordinal() || showParent) ? View.VISIBLE : View.GONE);

        bindActions(holder, resource, isFolder);
        return convertView;
    }

    /** Folders can be edited and deleted; subjects pinned, moved and deleted. */
    private void bindActions(ResCourseAdapter.ViewHolder holder, Resource resource, boolean isFolder) {
        // A topsign of 0 offers pinning; any other value offers unpinning.
        holder.stickOption.setText(resource.getTopsign() == 0 ? R.string.common_stick : R.string.common_cancel_stick);
        // New listener objects are made on every bind, so a click always carries the resource now
        // shown in this recycled view.
        holder.stickOption.setOnClickListener(new ResItemTopListener(this, resource));
        holder.stickOption.setVisibility(isFolder ? View.GONE : View.VISIBLE);
        holder.moveOption.setText(R.string.common_move);
        holder.moveOption.setOnClickListener(new ResItemMoveListener(this, resource));
        holder.moveOption.setVisibility(isFolder ? View.GONE : View.VISIBLE);
        holder.editOption.setText(R.string.common_Edit);
        holder.editOption.setOnClickListener(new ResItemEditListener(this, resource));
        holder.editOption.setVisibility(isFolder ? View.VISIBLE : View.GONE);
        holder.deleteOption.setText(R.string.delete);
        holder.deleteOption.setOnClickListener(new ResItemDeleteListener(this, resource));
        // Delete is the only option shown for both folders and subjects.
        holder.deleteOption.setVisibility(View.VISIBLE);

        // Measured after the visibility changes above, using UNSPECIFIED specs so the options take
        // their natural size instead of one limited by the row.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.optionsView.measure(spec, spec);
        // The container's layout params must be MarginLayoutParams, or this cast fails.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.container.getLayoutParams();
        // A negative right margin equal to the options' width pushes them past the right edge
        // until the row is swiped. For example, options 240 px wide give a margin of -240.
        params.rightMargin = -holder.optionsView.getMeasuredWidth();
        holder.container.setLayoutParams(params);
    }
}
