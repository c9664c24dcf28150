/*
 * Adapter that draws each Resource as a folder, class or course row, depending on the object
 * ResourceConverter.getContent returns. Owners configure it through setters before rows are drawn:
 * an int mode holding a ShowMode ordinal, flags for unread counts, parent-folder labels and sort
 * icons, a ResourceSelector used in EDIT and MOVE mode, and a ResourceActionListener queried for
 * counts. Each row also has an options strip of stick, move, edit and delete buttons. That strip
 * is pushed beyond the container's right edge by a negative margin equal to its measured width.
 * Button and checkbox events are handed to small listener objects built from this adapter and the
 * row's resource.
 */
package com.elnoren.mobile.resource;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.group.ui.GroupAvatar;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;

import java.util.List;

public class ResCourseAdapter extends ArrayAdapter<Resource> {
    private Context context;
    private LayoutInflater inflater;

    /**
     * Stores a ShowMode ordinal (0 NORMAL, 1 EDIT, 2 MOVE). Its default of 0 means rows draw in
     * NORMAL mode until setMode is called.
     */
    private int mode;
    private boolean showCount;

    private boolean showParent;
    private boolean showSortIcon;

    /**
     * Both are null until set. getView calls listener only when showCount is true. selector is
     * called only in EDIT mode, for every row, and in MOVE mode, for folder rows.
     */
    ResourceActionListener listener;
    ResourceSelector selector;
    public ResCourseAdapter(Context context, List<Resource> list) {
        super(context, R.layout.item_res_course, list);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only newly inflated rows run the findViewById lookups; recycled rows get their
        // ViewHolder back from the view tag.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_res_course, parent, false);

            holder = new ViewHolder();
            holder.container = convertView.findViewById(R.id.itemContainer);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_selector);
            holder.iconView = convertView.findViewById(R.id.icon);
            holder.avatar = (GroupAvatar) convertView.findViewById(R.id.ga_icon);
            holder.redCountView = (TextView) convertView.findViewById(R.id.tv_red_count);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tagView = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.topTagView = (TextView) convertView.findViewById(R.id.tv_top_tag);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.folderView = (TextView) convertView.findViewById(R.id.tv_folder);
            holder.arrowView = (TextView) convertView.findViewById(R.id.tv_arrow);
            holder.sortIcon = (ImageView) convertView.findViewById(R.id.iv_sort);
            holder.optionsView = convertView.findViewById(R.id.options);
            holder.stickOption = (TextView) convertView.findViewById(R.id.tv_option);
            holder.moveOption = (TextView) convertView.findViewById(R.id.tv_option2);
            holder.editOption = (TextView) convertView.findViewById(R.id.tv_option3);
            holder.deleteOption = (TextView) convertView.findViewById(R.id.tv_option4);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Resource resource = getItem(position);

        // A recycled row may still show the previous item's views. These four are hidden first,
        // and each bind method turns on only what its type needs.
        holder.titleView.setVisibility(View.GONE);
        holder.contentView.setVisibility(View.GONE);
        holder.tagView.setVisibility(View.GONE);
        holder.folderView.setVisibility(View.GONE);

        // Only topsign 1 shows the top tag; any other value hides it.
        if(resource.getTopsign() == 1){
            holder.topTagView.setVisibility(View.VISIBLE);
        }else {
            holder.topTagView.setVisibility(View.GONE);
        }
        if(showSortIcon){
            holder.sortIcon.setVisibility(View.VISIBLE);
        }else {
            holder.sortIcon.setVisibility(View.GONE);
        }

        // The returned object's runtime type picks the binder, and FolderInfo is tested first. A
        // null, or any other type, binds no title, content, tag or folder text, since instanceof
        // is false for null.
        Object obj = ResourceConverter.getContent(resource);

        // 选择框
        bindSelection(holder, resource);

        if (obj instanceof FolderInfo) {
            FolderInfo folderInfo = (FolderInfo) obj;
            bindFolder(holder, resource, folderInfo);
        } else if (obj instanceof Clazz) {
            Clazz clazz = (Clazz) obj;
            bindClazz(holder, resource, clazz);
        } else if (obj instanceof Course) {
            Course course = (Course) obj;
            bindCourse(holder, resource, course);
        }

        holder.arrowView.setVisibility(View.GONE);

        // The arrow shows only on folder rows, and then only in NORMAL mode or when showParent is
        // on. Example: a folder in EDIT mode with showParent false gets no arrow.
        if ((mode == ShowMode.NORMAL.ordinal() || showParent) && obj instanceof FolderInfo) {
            holder.arrowView.setVisibility(View.VISIBLE);
        }

        bindActions(holder, resource);

        holder.redCountView.setVisibility(View.GONE);
        // The badge text is capped at 99: a count of 150 shows 99, 5 shows 5, and 0 or a negative
        // count leaves the badge hidden.
        if (showCount) {
            int count = listener.getResourceCount(resource);
            if (count > 0) {
                int unreadCount = count > 99 ? 99 : count;
                holder.redCountView.setText(unreadCount + "");
                holder.redCountView.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * The old listener is detached before setChecked. Otherwise restoring a recycled row's state
     * would fire the listener still bound to the previous resource. The new listener is attached
     * only after the state is set.
     */
    private void bindSelection(ViewHolder holder, Resource resource) {
        if (mode == ShowMode.EDIT.ordinal()) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(selector.isSelected(resource));
            holder.checkBox.setOnCheckedChangeListener(new CourseCheckChangeListener(this, resource));
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
    }

    private void bindFolder(ViewHolder holder, Resource resource, FolderInfo folderInfo) {
        holder.avatar.setImageResource(R.drawable.ic_group_folder_blue);
        holder.avatar.setStyle(0);

        // Folders with cfid -1 or -2 hide the icon view; every other cfid shows it.
        if (folderInfo.getCfid() == -1 || folderInfo.getCfid() == -2) {
            holder.iconView.setVisibility(View.GONE);
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
        }

        holder.titleView.setText(folderInfo.getFolderName());
        holder.titleView.setVisibility(View.VISIBLE);
        // In MOVE mode the folder title is dark #333333 where selector.isMoveEnabled allows the
        // move and grey #999999 where it does not.
        if (mode == ShowMode.MOVE.ordinal()) {
            if (selector.isMoveEnabled(resource)) {
                holder.titleView.setTextColor(0xFF333333);
            } else {
                holder.titleView.setTextColor(0xFF999999);
            }
        }

        holder.folderView.setVisibility(View.GONE);
    }

    /**
     * Text comes from the class's course: its name, plus teacherfactor only when that is not
     * blank.
     */
    private void bindClazz(ViewHolder holder, Resource resource, Clazz clazz) {
        loadCover(holder.avatar, clazz.course.imageurl, R.drawable.ic_elnoren_default);

        String title = clazz.course.name;
        holder.titleView.setText(title);
        holder.titleView.setVisibility(View.VISIBLE);

        String desc = clazz.course.teacherfactor;
        if (!StringUtils3.isBlank(desc)) {
            holder.contentView.setText(desc);
            holder.contentView.setVisibility(View.VISIBLE);
        }

        // With showParent on, the parent folder's name is shown. A parent with cfid -2 is grey and
        // not clickable; any other parent is blue, and a click goes to CourseSelectClickListener
        // with that parent.
        if (showParent) {
            Resource parent = resource.getParent();
            if (parent != null) {
                holder.folderView.setVisibility(View.VISIBLE);
                holder.folderView.setText(ResourceUtils.getFolderInfo(parent).getFolderName());
                if (parent.getCfid() == -2) {
                    holder.folderView.setTextColor(context.getResources().getColor(R.color.gray_999999));
                    holder.folderView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.folderView.setOnClickListener(null);
                } else {
                    holder.folderView.setTextColor(context.getResources().getColor(R.color.blue_0099ff));
                    holder.folderView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.folderView.setOnClickListener(new CourseSelectClickListener(this,parent));
                }
            } else {
                holder.folderView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike bindClazz, the description is shown even when empty and the tag view is always made
     * visible. A clickable parent label here uses CourseEditClickListener instead of
     * CourseSelectClickListener.
     */
    private void bindCourse(ViewHolder holder, Resource resource, Course course) {
        loadCover(holder.avatar, course.imageurl, R.drawable.ic_elnoren_default);

        holder.titleView.setText(course.name);
        holder.titleView.setVisibility(View.VISIBLE);

        String desc = course.teacherfactor;
        holder.contentView.setText(desc);
        holder.contentView.setVisibility(View.VISIBLE);

        String role = course.creatorId;
        holder.tagView.setVisibility(View.VISIBLE);

        if (showParent) {
            Resource parent = resource.getParent();
            if (parent != null) {
                holder.folderView.setVisibility(View.VISIBLE);
                holder.folderView.setText(ResourceUtils.getFolderInfo(parent).getFolderName());
                if (parent.getCfid() == -2) {
                    holder.folderView.setTextColor(context.getResources().getColor(R.color.gray_999999));
                    holder.folderView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.folderView.setOnClickListener(null);
                } else {
                    holder.folderView.setTextColor(context.getResources().getColor(R.color.blue_0099ff));
                    holder.folderView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.folderView.setOnClickListener(new CourseEditClickListener(this,parent));
                }
            } else {
                holder.folderView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Visible buttons depend on cataid and content type. For cataid "100000017", stick and move
     * are hidden and edit is shown. For any other cataid, stick and move are shown and edit is
     * hidden.
     */
    private void bindActions(ViewHolder holder, Resource resource) {
        if (resource.getTopsign() == 0){
            holder.stickOption.setText(R.string.common_stick);
        }else {
            holder.stickOption.setText(R.string.common_cancel_stick);
        }
        holder.stickOption.setBackgroundColor(context.getResources().getColor(R.color.common_stick));
        holder.stickOption.setOnClickListener(new CourseViewClickListener(this,resource));
        if (StringUtils3.isEqual(resource.getCataid(), "100000017")) {
            holder.stickOption.setVisibility(View.GONE);
        } else {
            holder.stickOption.setVisibility(View.VISIBLE);
        }

        holder.moveOption.setText(R.string.common_move);
        holder.moveOption.setBackgroundColor(context.getResources().getColor(R.color.common_move));
        holder.moveOption.setOnClickListener(new CourseMoreClickListener(this,resource));
        if (StringUtils3.isEqual(resource.getCataid(), "100000017")) {
            holder.moveOption.setVisibility(View.GONE);
        } else {
            holder.moveOption.setVisibility(View.VISIBLE);
        }

        holder.editOption.setText(R.string.common_Edit);
        holder.editOption.setBackgroundColor(context.getResources().getColor(R.color.common_edit));
        holder.editOption.setOnClickListener(new CourseShareClickListener(this,resource));
        if (StringUtils3.isEqual(resource.getCataid(), "100000017")) {
            holder.editOption.setVisibility(View.VISIBLE);
        } else {
            holder.editOption.setVisibility(View.GONE);
        }


        // Content is taken from resource.getContents() here, while getView classifies rows with
        // ResourceConverter.getContent.
        Object obj = resource.getContents();

        // The delete button label is the delete string for the special cataid, a fixed text for a
        // Course, and another fixed text for a Clazz. For other content the label is not set here.
        if (StringUtils3.isEqual(resource.getCataid(), "100000017")) {
            holder.deleteOption.setText(R.string.delete);
        } else if (obj instanceof Course) {
            holder.deleteOption.setText("结课");
        } else if (obj instanceof Clazz) {
            holder.deleteOption.setText("退课");
        }
        holder.deleteOption.setBackgroundColor(context.getResources().getColor(R.color.common_delete));
        holder.deleteOption.setOnClickListener(new CourseDetailClickListener(this,resource));
        // Course is tested before Clazz and before the special cataid. So a Course with cataid
        // "100000017" and roletype 0 hides delete, even though that cataid alone would show it. A
        // Clazz always shows delete; other content shows it only for that cataid.
        if (obj instanceof Course) {
            Course course = (Course) obj;
            if (course.roletype == 1) {
                holder.deleteOption.setVisibility(View.VISIBLE);
            } else {
                holder.deleteOption.setVisibility(View.GONE);
            }
        } else if (obj instanceof Clazz) {
            holder.deleteOption.setVisibility(View.VISIBLE);
        } else if (StringUtils3.isEqual(resource.getCataid(), "100000017")) {
            holder.deleteOption.setVisibility(View.VISIBLE);
        } else {
            holder.deleteOption.setVisibility(View.GONE);
        }

        // Must run after every button's visibility is settled, because hidden buttons do not add
        // to the measured width.
        adjustActionsOffset(holder);
    }

    /**
     * The strip is measured with UNSPECIFIED specs to get its natural width, and the container's
     * right margin is set to minus that width. Example: two visible 80px buttons give a right
     * margin of -160, which places the container past the row's right edge by exactly the strip's
     * width.
     */
    private void adjustActionsOffset(ViewHolder holder) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.optionsView.measure(widthSpec, heightSpec);
        int width = holder.optionsView.getMeasuredWidth();

        // The cast requires the container's parent to supply margin layout params.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.container.getLayoutParams();
        params.rightMargin = -width;
        holder.container.setLayoutParams(params);
    }

    /**
     * An empty url shows the default drawable. Otherwise the url is passed through
     * CommonUtils2.resizeImageUrl with 100, 100 and 1, and the default icon is passed along with
     * it to setImage.
     */
    private void loadCover(GroupAvatar avatar, String url, int defaultIcon) {
        avatar.setVisibility(View.VISIBLE);
        if (StringUtils3.isEmpty(url)) {
            avatar.setImageResource(defaultIcon);
        } else {
            url = CommonUtils2.resizeImageUrl(url, 100, 100, 1);
            avatar.setImage(url, defaultIcon);
        }
        avatar.setStyle(0);
    }

    /**
     * Holds one row's child views so they are looked up only once per inflated row.
     */
    static class ViewHolder {
        public View container;
        public CheckBox checkBox;
        public GroupAvatar avatar;
        public View iconView;
        public TextView titleView;
        public TextView topTagView;
        public TextView tagView;
        public TextView redCountView;
        public TextView contentView;
        public TextView folderView;
        public TextView arrowView;
        public ImageView sortIcon;
        public View optionsView;
        public TextView stickOption;
        public TextView moveOption;
        public TextView editOption;
        public TextView deleteOption;
    }

    /**
     * isSelected sets the checkbox state in EDIT mode. isMoveEnabled sets the folder title colour
     * in MOVE mode.
     */
    public interface ResourceSelector {
        boolean isSelected(Resource resource);

        boolean isMoveEnabled(Resource resource);

        void onSelectChanged(boolean isChecked, Resource resource);
    }

    /**
     * Within this class only getResourceCount is called, from getView, when showCount is on.
     */
    public interface ResourceActionListener {
        void onOpen(Resource resource);

        void onStick(Resource resource);

        void onMove(Resource resource);

        void onEdit(Resource resource);

        void onDelete(Resource resource);

        int getResourceCount(Resource resource);
    }

    /**
     * Rows compare the int mode against these ordinals, so reordering the constants changes what
     * each stored int means.
     */
    public enum ShowMode {
        NORMAL, EDIT, MOVE
    }

    public void setListener(ResourceActionListener listener) {
        this.listener = listener;
    }

    public void setSelector(ResourceSelector selector) {
        this.selector = selector;
    }

    /**
     * Expects a ShowMode ordinal. Rows already on screen change only when redrawn, for example
     * after notifyDataSetChanged.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setShowCount(boolean showCount) {
        this.showCount = showCount;
    }

    public void setShowParent(boolean showParent) {
        this.showParent = showParent;
    }

    public void setShowSortIcon(boolean showSortIcon) {
        this.showSortIcon = showSortIcon;
    }
}
