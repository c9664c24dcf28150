/*
 * Feeds a list view with Chapter rows in two layouts: entries whose layer is 1 use the chapter
 * layout, and all others use the sub-chapter layout. getView inflates a layout only when no
 * recycled view is given, and caches the row's child views in a holder stored as the view's tag.
 * The bind methods then fill in the text, toggle the sort and add icons, and wire each option
 * button to a listener built from this adapter and the chapter. Last, they shift the row so the
 * option strip sits past the right edge. Edit mode, sort mode and the action listener are plain
 * fields read at bind time; the setters do not refresh the list, so a redraw must be triggered for
 * a change to show.
 */
package com.elnoren.mobile.resource;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.List;

public class ChapterAdapter extends BaseAdapter {

    /**
     * Ordinals double as view type ids: chapter is 0 and subChapter is 1, so the count reported to
     * the list is 2.
     */
    private enum ViewType {
        chapter,
        subChapter
    }

    private Context context;
    private List<Chapter> chapters;

    private boolean editMode;
    /**
     * Only the values 0 and 1 are tested below: 0 pins top-level rows in place during edit mode,
     * and 1 shows the sort icon on top-level rows.
     */
    private int sortMode;

    /**
     * Package-visible; while it is null, the add icon on top-level rows is hidden.
     */
    ChapterActionListener listener;

    @Override
    public Object getItem(int position) {
        return getChapter(position);
    }

    public ChapterAdapter(Context context, List<Chapter> chapters) {
        this.context = context;
        this.chapters = chapters;
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    public Chapter getChapter(int position) {
        return chapters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so it does not follow a chapter when the list is reordered.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return ViewType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        Chapter chapter = getChapter(position);
        // Any layer other than 1, including 0 or negative values, falls to the sub-chapter type.
        return chapter.getLayer() == 1 ? ViewType.chapter.ordinal() : ViewType.subChapter.ordinal();
    }

    public boolean isDraggable(int position) {
        // Nothing is draggable outside edit mode. In sort mode 0, top-level rows stay fixed while
        // sub-chapters can move; any other sort mode lets every row move. For example, with
        // editMode true and sortMode 0, a layer-1 row gives false and a layer-2 row gives true;
        // with sortMode 1, both give true.
        return editMode && !(sortMode == 0 && getItemViewType(position) == ViewType.chapter.ordinal());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == ViewType.chapter.ordinal()) {
            ChapterHolder holder = null;
            // The list only hands back a recycled view of the same view type, so the tag cast in
            // the else branch matches the layout.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_chapter, null);
                holder = new ChapterHolder();
                holder.contentContainer = (LinearLayout) convertView.findViewById(com.gartetor.bookstore.R.id.itemContainer);
                holder.labelView = (TextView) convertView.findViewById(R.id.tv_label);
                holder.titleView = (TextView) convertView.findViewById(com.gartetor.bookstore.R.id.tv_title);
                holder.addIcon = (ImageView) convertView.findViewById(R.id.iv_add);
                holder.optionsContainer = (LinearLayout) convertView.findViewById(com.elnoren.email.R.id.options);
                holder.addOption = (TextView) convertView.findViewById(R.id.tv_option);
                holder.sortIcon = (ImageView) convertView.findViewById(R.id.iv_sort);
                holder.settingsOption = (TextView) convertView.findViewById(R.id.tv_option2);
                holder.editOption = (TextView) convertView.findViewById(R.id.tv_option3);
                holder.deleteOption = (TextView) convertView.findViewById(R.id.tv_option4);

                convertView.setTag(holder);
            } else {
                holder = (ChapterHolder) convertView.getTag();
            }
            bindChapterItem(holder, getChapter(position));
        } else {
            SubChapterHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_sub_chapter, null);
                holder = new SubChapterHolder();
                holder.contentContainer = (LinearLayout) convertView.findViewById(com.gartetor.bookstore.R.id.itemContainer);
                holder.labelView = (TextView) convertView.findViewById(R.id.tv_label);
                holder.titleView = (TextView) convertView.findViewById(com.gartetor.bookstore.R.id.tv_title);
                holder.sortIcon = (ImageView) convertView.findViewById(R.id.iv_sort);
                holder.optionsContainer = (LinearLayout) convertView.findViewById(com.elnoren.email.R.id.options);
                holder.insertOption = (TextView) convertView.findViewById(R.id.tv_option);
                holder.settingsOption = (TextView) convertView.findViewById(R.id.tv_option2);
                holder.editOption = (TextView) convertView.findViewById(R.id.tv_option3);
                holder.deleteOption = (TextView) convertView.findViewById(R.id.tv_option4);

                convertView.setTag(holder);
            } else {
                holder = (SubChapterHolder) convertView.getTag();
            }
            bindSubChapterItem(holder, position, getChapter(position));
        }
        return convertView;
    }

    private void bindChapterItem(ChapterHolder holder, Chapter chapter) {
        holder.labelView.setText(chapter.getLabel());
        holder.titleView.setText(chapter.getName());
        // Listeners are reassigned on every bind because recycled rows still carry the previous
        // chapter's listeners.
        if (listener != null) {
            holder.addIcon.setOnClickListener(new ChapterAddClickListener(this, chapter));
            holder.addIcon.setVisibility(View.VISIBLE);
        } else {
            holder.addIcon.setVisibility(View.GONE);
        }
        // Unlike sub-chapter rows, this ignores editMode and looks only at sortMode.
        if (sortMode == 1) {
            holder.sortIcon.setVisibility(View.VISIBLE);
        } else {
            holder.sortIcon.setVisibility(View.GONE);
        }

        bindChapterOptions(holder, chapter);
    }

    private void bindSubChapterItem(SubChapterHolder holder, int position, Chapter chapter) {
        holder.labelView.setText(chapter.getLabel());
        holder.titleView.setText(chapter.getName());
        // Sub-chapter sort icons follow isDraggable, so they show only in edit mode.
        if (isDraggable(position)) {
            holder.sortIcon.setVisibility(View.VISIBLE);
        } else {
            holder.sortIcon.setVisibility(View.GONE);
        }

        bindSubChapterOptions(holder, chapter);
    }

    /**
     * On top-level rows, add and settings are hidden, while modify and delete are shown.
     */
    private void bindChapterOptions(ChapterHolder holder, Chapter chapter) {
        holder.addOption.setText("新增");
        holder.addOption.setBackgroundResource(R.color.common_stick);
        holder.addOption.setOnClickListener(new ChapterAddClickListener(this, chapter));
        holder.addOption.setVisibility(View.GONE);

        holder.settingsOption.setText("设置");
        holder.settingsOption.setBackgroundResource(R.color.common_setting);
        holder.settingsOption.setOnClickListener(new ChapterSettingsClickListener(this, chapter));
        holder.settingsOption.setVisibility(View.GONE);

        holder.editOption.setText("修改");
        holder.editOption.setBackgroundResource(R.color.common_edit);
        holder.editOption.setOnClickListener(new ChapterEditClickListener(this, chapter));
        holder.editOption.setVisibility(View.VISIBLE);

        holder.deleteOption.setText("删除");
        holder.deleteOption.setBackgroundResource(R.color.common_delete);
        holder.deleteOption.setOnClickListener(new ChapterDeleteClickListener(this, chapter));
        holder.deleteOption.setVisibility(View.VISIBLE);

        // Must run after the visibility changes above, because a GONE child adds no width to the
        // measured strip; running it earlier would size the margin from stale visibilities.
        offsetChapterRow(holder);
    }

    /**
     * Sub-chapter rows expose insert and delete; settings and edit stay hidden.
     */
    private void bindSubChapterOptions(SubChapterHolder holder, Chapter chapter) {
        holder.insertOption.setText("插入");
        holder.insertOption.setBackgroundResource(R.color.common_stick);
        holder.insertOption.setOnClickListener(new SubChapterInsertClickListener(this, chapter));
        holder.insertOption.setVisibility(View.VISIBLE);

        holder.settingsOption.setText("设置");
        holder.settingsOption.setBackgroundResource(R.color.common_setting);
        holder.settingsOption.setOnClickListener(new ChapterSettingsClickListener(this, chapter));
        holder.settingsOption.setVisibility(View.GONE);

        holder.editOption.setText("编辑");
        holder.editOption.setBackgroundResource(R.color.common_edit);
        holder.editOption.setOnClickListener(new ChapterEditClickListener(this, chapter));
        holder.editOption.setVisibility(View.GONE);

        holder.deleteOption.setText("删除");
        holder.deleteOption.setBackgroundResource(R.color.common_delete);
        holder.deleteOption.setOnClickListener(new ChapterDeleteClickListener(this, chapter));
        holder.deleteOption.setVisibility(View.VISIBLE);

        offsetSubChapterRow(holder);
    }

    // Pushes the row content left by the options width so the options start hidden off the right edge
    private void offsetChapterRow(ChapterHolder holder) {
        // UNSPECIFIED specs let the strip report its natural width, whatever space the row has.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.optionsContainer.measure(w, h);
        int optionsWidth = holder.optionsContainer.getMeasuredWidth();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)holder.contentContainer.getLayoutParams();
        // For example, two visible options of 80px each make the strip measure 160, giving
        // rightMargin -160, so the content fills the row and the strip lies just beyond it. The
        // cast requires the container's parent to supply margin layout params.
        params.rightMargin = -optionsWidth;
        holder.contentContainer.setLayoutParams(params);
    }

    // Pushes the row content left by the options width so the options start hidden off the right edge
    private void offsetSubChapterRow(SubChapterHolder holder) {
        // Same measurement as offsetChapterRow, applied to the sub-chapter holder's views.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.optionsContainer.measure(w, h);
        int optionsWidth = holder.optionsContainer.getMeasuredWidth();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)holder.contentContainer.getLayoutParams();
        params.rightMargin = -optionsWidth;
        holder.contentContainer.setLayoutParams(params);
    }

    public void setListener(ChapterActionListener listener) {
        this.listener = listener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }

    /**
     * Caches a chapter row's child views so findViewById runs once per inflated row.
     */
    static class ChapterHolder {
        LinearLayout contentContainer;
        TextView labelView;
        TextView titleView;
        ImageView addIcon;
        LinearLayout optionsContainer;
        TextView addOption;
        ImageView sortIcon;
        TextView settingsOption;
        TextView editOption;
        TextView deleteOption;
    }

    /**
     * Sub-chapter counterpart, with an insert option in place of the add icon and add option.
     */
    static class SubChapterHolder {
        LinearLayout contentContainer;
        TextView labelView;
        TextView titleView;
        ImageView sortIcon;
        LinearLayout optionsContainer;
        TextView insertOption;
        TextView settingsOption;
        TextView editOption;
        TextView deleteOption;
    }


    /**
     * Callbacks for row actions. Within this class, only whether a listener is set is checked; the
     * click listener classes are given the adapter itself.
     */
    public interface ChapterActionListener {
        void onAdd(Chapter chapter);

        void onSettings(Chapter chapter);

        void onModify(Chapter chapter);

        void onRemove(Chapter chapter);

        boolean canMove(Chapter chapter);

        void onInsert(Chapter chapter);
    }
}
