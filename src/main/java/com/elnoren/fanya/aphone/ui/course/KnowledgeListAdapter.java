/*
 * Renders a flat list of Knowledge entries: layer 1 entries show as part headers and every other
 * layer as a chapter row. mode chooses the row layout, which rows show a sort icon, and which rows
 * isDraggable allows. getView binds each row through a cached KnowledgeViewHolder. When the row is
 * a ViewSwipeListItem, bindOptions fills the swipe options and shiftOptionsOut hides them. Click
 * listeners created on each bind hold this adapter and reach the registered selectListener or
 * editListener through it. focusOnKnowledge picks the row to highlight, which callers read back
 * with getFocusIndex.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.util.DisplayUtil;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.fanya.common.model.Knowledge;
import com.elnoren.fanya.common.model.KnowledgeShowStatus;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.ViewSwipeListItem;

import java.text.NumberFormat;
import java.util.ArrayList;

public class KnowledgeListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Knowledge> knowledges;
    /**
     * -1 means no row is chosen; focusOnKnowledge recomputes it on every call.
     */
    private int focusIndex = -1;
    /**
     * Package-private so the click listener classes, which hold only this adapter, can reach it.
     */
    KnowledgeSelectListener selectListener;
    KnowledgeEditListener editListener;
    private Course course;
    private boolean sortable;
    /**
     * Controls the add icon on part rows and which swipe options are shown.
     */
    private boolean editable;
    /**
     * Mode 1 selects the second row layout and sorting on part rows; mode 0 enables sorting on
     * chapter rows and dragging of layer 2 entries.
     */
    private int mode;
    private String labelType;

    public KnowledgeListAdapter(Context context, ArrayList<Knowledge> knowledges, Course course) {
        this.context = context;
        this.knowledges = knowledges;
        this.course = course;
    }

    @Override
    public int getCount() {
        return knowledges != null ? knowledges.size() : 0;
    }

    public Knowledge getKnowledge(int position) {
        // Returns null when no list was supplied; with a list, an out-of-range position throws
        // from ArrayList.get.
        return knowledges != null ? knowledges.get(position) : null;
    }

    @Override
    public Object getItem(int position) {
        return getKnowledge(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Mode 0 allows dragging only layer 2 entries, and any other mode only layer 1 entries. For
     * example, a layer 2 entry in mode 1 returns false.
     */
    public boolean isDraggable(int position) {
        Knowledge knowledge = getKnowledge(position);
        boolean dragable = false;
        if (mode == 0) {
            if (knowledge.layer == 2) {
                dragable = true;
            } else {
                dragable = false;
            }
        } else {
            if (knowledge.layer == 1) {
                dragable = true;
            } else {
                dragable = false;
            }
        }
        return dragable;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        KnowledgeViewHolder knowledgeViewHolder;
        // Mode 1 rows inflate item_detail_chapter2 and every other mode uses item_detail_chapter.
        // The holder caches all views once, so rebinding needs no lookups.
        if (convertView == null) {
            if (mode == 1) {
                view = LayoutInflater.from(context).inflate(R.layout.item_detail_chapter2, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_detail_chapter, null);
            }
            knowledgeViewHolder = new KnowledgeViewHolder();
            knowledgeViewHolder.root = view.findViewById(com.gartetor.bookstore.R.id.itemContainer);
            knowledgeViewHolder.subNodeContainer = (ViewGroup) view.findViewById(R.id.sub_node);
            knowledgeViewHolder.indexView = (TextView) view.findViewById(R.id.tv_index);
            knowledgeViewHolder.titleView = (TextView) view.findViewById(com.gartetor.bookstore.R.id.tv_title);
            knowledgeViewHolder.partContainer = (ViewGroup) view.findViewById(R.id.part_node);
            knowledgeViewHolder.partIndexView = (TextView) view.findViewById(R.id.tv_part_index);
            knowledgeViewHolder.partTitleView = (TextView) view.findViewById(R.id.tv_part_title);
            knowledgeViewHolder.jobProgressLayout = (RelativeLayout) view
                    .findViewById(R.id.job_progress);
            knowledgeViewHolder.jobProgressView = (TextView) view.findViewById(R.id.tv_job_progress);
            knowledgeViewHolder.statusIcon = (ImageView) view.findViewById(R.id.iv_status);
            knowledgeViewHolder.publishButton = (Button) view.findViewById(R.id.btn_course_publish);
            knowledgeViewHolder.optionsView = view.findViewById(com.elnoren.email.R.id.options);
            knowledgeViewHolder.settingsView = (TextView) view.findViewById(R.id.tv_option);
            knowledgeViewHolder.insertView = (TextView) view.findViewById(R.id.tv_option2);
            knowledgeViewHolder.renameView = (TextView) view.findViewById(R.id.tv_option3);
            knowledgeViewHolder.deleteView = (TextView) view.findViewById(R.id.tv_option4);
            knowledgeViewHolder.sortIcon = (ImageView) view.findViewById(R.id.iv_sort);
            knowledgeViewHolder.addIcon = (ImageView) view.findViewById(R.id.iv_add);
            knowledgeViewHolder.chapterAddIcon = (ImageView) view.findViewById(R.id.iv_chapter_add);
            view.setTag(knowledgeViewHolder);
        } else {
            view = convertView;
            knowledgeViewHolder = (KnowledgeViewHolder) convertView.getTag();
        }
        Knowledge knowledge = getKnowledge(position);
        // Layer 1 entries show the part header and hide the chapter row, and every other layer
        // does the reverse. Each branch sets every shared widget because a row can be recycled
        // between entry types.
        if (knowledge.layer == 1) {
            knowledgeViewHolder.subNodeContainer.setVisibility(View.GONE);
            knowledgeViewHolder.partContainer.setVisibility(View.VISIBLE);
            knowledgeViewHolder.partTitleView.setText(knowledge.name);
            // An empty labelType or "Number" shows the entry's label and "Dot" blanks it. Any
            // other value leaves the index text as the row last had it.
            if(TextUtils.isEmpty(labelType)||TextUtils.equals("Number", labelType)){
                knowledgeViewHolder.partIndexView.setText(knowledge.label);
            }else if(TextUtils.equals("Dot", labelType)){
                knowledgeViewHolder.partIndexView.setText("");
            }

            knowledgeViewHolder.publishButton.setVisibility(View.GONE);
            knowledgeViewHolder.chapterAddIcon.setVisibility(View.GONE);
            // The add icon gets a fresh listener bound to this entry, so a recycled row never
            // reports the previous entry.
            if (editable) {
                knowledgeViewHolder.addIcon.setOnClickListener(new KnowledgeOptionClickListener(this, knowledge));
                knowledgeViewHolder.addIcon.setVisibility(View.VISIBLE);
            } else {
                knowledgeViewHolder.addIcon.setVisibility(View.GONE);
            }
            // Part rows show the sort icon only when sortable in mode 1, which matches isDraggable
            // letting layer 1 entries move outside mode 0.
            if (sortable && mode == 1) {
                knowledgeViewHolder.sortIcon.setVisibility(View.VISIBLE);
            } else {
                knowledgeViewHolder.sortIcon.setVisibility(View.GONE);
            }
        } else {
            knowledgeViewHolder.partContainer.setVisibility(View.GONE);
            knowledgeViewHolder.subNodeContainer.setVisibility(View.VISIBLE);
            // Reserves 100dp of right padding on the title, converted to pixels for the screen
            // density.
            knowledgeViewHolder.titleView.setPadding(0, 0, DisplayUtil.dpToPx(context, 100.0F), 0);
            knowledgeViewHolder.titleView.setText(knowledge.name);
            int jobfinishcount = knowledge.jobfinishcount;
            int jobCount = 0;
            if (course != null) {
                jobCount = course.jobcount;
            }
            // Progress is jobfinishcount over the course's jobcount, rounded up to a whole
            // percent. For example, 1 of 3 gives 33.33, ceil gives 34, which becomes 0.34 and
            // formats as 34%. A zero on either side, or no course, formats zero.
            NumberFormat nf = NumberFormat.getPercentInstance();
            nf.setMinimumFractionDigits(0);
            if (jobfinishcount == 0 || jobCount == 0) {
                knowledgeViewHolder.jobProgressView.setText(nf.format(0L));
            } else {
                knowledgeViewHolder.jobProgressView.setText(nf.format((Math
                        .ceil(jobfinishcount * 100.0 / (double) jobCount) / 100.0)));
            }
            knowledgeViewHolder.jobProgressLayout.setVisibility(View.GONE);

            if(TextUtils.isEmpty(labelType)||TextUtils.equals("Number", labelType)){
                knowledgeViewHolder.indexView.setText(knowledge.label);
            }else if(TextUtils.equals("Dot", labelType)){
                knowledgeViewHolder.indexView.setText("");
            }
            // Statuses "open", "task" and "time" each pick their own icon; any other value,
            // including null, gets the closed icon.
            if ("open".equals(knowledge.status)) {
                knowledgeViewHolder.statusIcon.setImageResource(R.drawable.knowledge_open);
            } else if ("task".equals(knowledge.status)) {
                knowledgeViewHolder.statusIcon.setImageResource(R.drawable.knowledge_task);
            } else if ("time".equals(knowledge.status)) {
                knowledgeViewHolder.statusIcon.setImageResource(R.drawable.knowledge_time);
            } else {
                knowledgeViewHolder.statusIcon.setImageResource(R.drawable.knowledge_close);
            }

            // This listener forwards to selectListener.onSubKnowledgeClick when one is set.
            knowledgeViewHolder.statusIcon.setOnClickListener(new KnowledgeStatusClickListener(this, knowledge));
            knowledgeViewHolder.statusIcon.setVisibility(View.GONE);

            knowledgeViewHolder.publishButton.setOnClickListener(new ChapterOpenClickListener(this, knowledge));
            knowledgeViewHolder.publishButton.setVisibility(View.GONE);
            // Chapter rows show the sort icon only when sortable in mode 0, the mode in which
            // isDraggable allows layer 2 entries.
            if (sortable && mode == 0) {
                knowledgeViewHolder.chapterAddIcon.setVisibility(View.GONE);
                knowledgeViewHolder.sortIcon.setVisibility(View.VISIBLE);
            } else {
                knowledgeViewHolder.chapterAddIcon.setVisibility(View.GONE);
                knowledgeViewHolder.sortIcon.setVisibility(View.GONE);
            }
        }

        if (isLastSubKnowledge(knowledge) && editable) {
            knowledgeViewHolder.chapterAddIcon
                    .setOnClickListener(new ChapterStartClickListener(this, knowledge));
            knowledgeViewHolder.chapterAddIcon.setVisibility(View.GONE);
        } else {
            knowledgeViewHolder.chapterAddIcon.setVisibility(View.GONE);
        }

        // Only swipeable rows get their option buttons bound and shifted out of sight.
        if (view instanceof ViewSwipeListItem) {
            ((ViewSwipeListItem) view).setSlideable(true);
            bindOptions(knowledgeViewHolder, knowledge);
        }
        return view;
    }

    /**
     * Compares the entry only with the last item in the list: the result is true when that item is
     * layer 2 and its id matches. getView calls this only for a non-empty list, because getCount
     * is zero otherwise.
     */
    private boolean isLastSubKnowledge(Knowledge knowledge) {
        boolean isLastSubKnowledge = false;
        Knowledge lastKnowledge = knowledges.get(knowledges.size() - 1);
        isLastSubKnowledge =
                lastKnowledge.layer == 2 && StringUtils3.isEqual(lastKnowledge.id, knowledge.id);
        return isLastSubKnowledge;
    }

    /**
     * Labels and background colours are reapplied on every bind because rows are recycled. The
     * insert and rename labels differ between layer 1 entries and other layers.
     */
    private void bindOptions(KnowledgeViewHolder knowledgeViewHolder, Knowledge knowledge) {
        knowledgeViewHolder.deleteView.setText("删除");
        knowledgeViewHolder.deleteView.setBackgroundResource(R.color.common_delete);
        if (knowledge.layer == 1) {
            knowledgeViewHolder.insertView.setText("新增");
        } else {
            knowledgeViewHolder.insertView.setText("插入");
        }
        knowledgeViewHolder.insertView.setBackgroundResource(R.color.common_stick);
        knowledgeViewHolder.settingsView.setText("设置");
        knowledgeViewHolder.settingsView.setBackgroundResource(R.color.common_setting);
        if (knowledge.layer == 1) {
            knowledgeViewHolder.renameView.setText("重命名");
        } else {
            knowledgeViewHolder.renameView.setText("编辑");
        }
        knowledgeViewHolder.renameView.setBackgroundResource(R.color.common_edit);
        // Option listeners are attached only when an edit listener is registered, and each one is
        // created for this entry.
        if (editListener != null) {
            knowledgeViewHolder.deleteView.setOnClickListener(new ChapterPreviewClickListener(this, knowledge));
            knowledgeViewHolder.insertView.setOnClickListener(new ChapterResumeClickListener(this, knowledge));
            knowledgeViewHolder.settingsView.setOnClickListener(new ChapterDownloadClickListener(this, knowledge));
            knowledgeViewHolder.renameView.setOnClickListener(new ChapterShareClickListener(this, knowledge));
        }
        // Editable layer 1 rows show delete, settings and rename. Editable rows of other layers
        // show delete, insert and settings. Without editing, only settings is shown.
        if (editable) {
            knowledgeViewHolder.deleteView.setVisibility(View.VISIBLE);
            if (knowledge.layer == 1) {
                knowledgeViewHolder.insertView.setVisibility(View.GONE);
            } else {
                knowledgeViewHolder.insertView.setVisibility(View.VISIBLE);
            }
            knowledgeViewHolder.settingsView.setVisibility(View.VISIBLE);
            if (knowledge.layer == 1) {
                knowledgeViewHolder.renameView.setVisibility(View.VISIBLE);
            } else {
                knowledgeViewHolder.renameView.setVisibility(View.GONE);
            }
        } else {
            knowledgeViewHolder.deleteView.setVisibility(View.GONE);
            knowledgeViewHolder.insertView.setVisibility(View.GONE);
            knowledgeViewHolder.settingsView.setVisibility(View.VISIBLE);
            knowledgeViewHolder.renameView.setVisibility(View.GONE);
        }
        // Runs last so the measured width reflects only the options left visible above.
        shiftOptionsOut(knowledgeViewHolder);
    }

    // Pushes the swipe options past the right edge so they stay hidden until swiped
    private void shiftOptionsOut(KnowledgeViewHolder knowledgeViewHolder) {
        // An unspecified spec lets the options measure at their natural width, with no limit from
        // the parent.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        knowledgeViewHolder.optionsView.measure(w, h);
        int width = knowledgeViewHolder.optionsView.getMeasuredWidth();
        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) knowledgeViewHolder.root.getLayoutParams();
        // For example, options measuring 240px set rightMargin to -240, exactly their width.
        layoutParams.rightMargin = -width;
        knowledgeViewHolder.root.setLayoutParams(layoutParams);
    }

    /**
     * Holds the views of one inflated row; getView looks them up once and stores the holder as the
     * row's tag.
     */
    static class KnowledgeViewHolder {
        View root;

        ViewGroup subNodeContainer;
        TextView indexView;
        TextView titleView;

        ViewGroup partContainer;
        TextView partIndexView;
        TextView partTitleView;

        RelativeLayout jobProgressLayout;
        TextView jobProgressView;
        ImageView statusIcon;
        Button publishButton;

        View optionsView;
        TextView deleteView;
        TextView insertView;
        TextView settingsView;
        TextView renameView;
        ImageView sortIcon;
        ImageView addIcon;
        ImageView chapterAddIcon;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Picks the row to highlight, using a matching id only when that entry's layer is above 1. A
     * match on a layer 1 entry, an unknown id, or a null or empty id falls back to the first entry
     * above layer 1 that is not locked. With no such entry, focusIndex stays -1. For example, for
     * [part A, locked chapter B, chapter C], asking for A gives index 2.
     */
    public void focusOnKnowledge(String knowledgeId) {
        focusIndex = -1;
        if (!TextUtils.isEmpty(knowledgeId)) {
            for (int i = 0; i < knowledges.size(); i++) {
                Knowledge knowledge = knowledges.get(i);
                if (knowledgeId.equals(knowledge.id)) {
                    if (knowledge.layer > 1) {
                        focusIndex = i;
                        return;
                    } else {
                        break;
                    }
                }
            }
        }
        for (int i = 0; i < knowledges.size(); i++) {
            Knowledge knowledge = knowledges.get(i);
            if (knowledge.layer > 1 && knowledge.getShowStatus() != KnowledgeShowStatus.LOCK) {
                focusIndex = i;
                break;
            }
        }
    }

    /**
     * Returns -1 until focusOnKnowledge finds a row.
     */
    public int getFocusIndex() {
        return focusIndex;
    }

    public void setSelectListener(KnowledgeSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setEditListener(KnowledgeEditListener editListener) {
        this.editListener = editListener;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Layout is chosen only when a row is inflated, and recycled rows keep their first layout, so
     * set the mode before the list is first drawn.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getLabelType() {
        return labelType;
    }

    /**
     * Read on every bind: empty or "Number" shows labels, and "Dot" blanks them.
     */
    public void setLabelType(String labelType) {
        this.labelType = labelType;
    }

    /**
     * Row selection callbacks; the status icon listener calls onSubKnowledgeClick.
     */
    public interface KnowledgeSelectListener {
        void onSubKnowledgeClick(Knowledge knowledge);

        void onStatusClick(Knowledge knowledge);
    }

    /**
     * Editing callbacks; the add icon on part rows calls onKnowledgeInsert.
     */
    public interface KnowledgeEditListener {
        void onKnowledgeAdd(Knowledge knowledge);

        void onKnowledgeDelete(Knowledge knowledge);

        void onKnowledgeInsert(Knowledge knowledge);

        void onKnowledgeSettings(Knowledge knowledge);

        void onKnowledgeRename(Knowledge knowledge);

        boolean canMoveKnowledge(Knowledge knowledge);
    }
}
