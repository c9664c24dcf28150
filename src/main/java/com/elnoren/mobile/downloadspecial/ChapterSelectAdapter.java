/*
 * Shows a flat list of ChildrenBean rows in a RecyclerView, drawing rows flagged as titles as
 * section headers and the rest as indented sub-chapters with a pack size and checkbox. The adapter
 * holds no selection state: at bind time it asks ChapterSelectListener.isSelected, and clicks go
 * through ChapterTitleClickListener or SubChapterClickListener, which flip the checkbox and call
 * onSelect or onDeselect. selectMode decides whether title rows can be checked. Each bind first
 * resets the recycled view, then applies title or sub-chapter styling.
 */
package com.elnoren.mobile.downloadspecial;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.util.DisplayUtil;
import com.elnoren.mobile.downloadspecial.bean.ChildrenBean;
import com.elnoren.mobile.util.StorageUtils;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;

public class ChapterSelectAdapter extends RecyclerView.Adapter<ChapterSelectAdapter.ItemViewHolder> {

    private final LayoutInflater inflater;
    private ArrayList<ChildrenBean> items = new ArrayList<>();
    /**
     * This field is package-visible so the click listener classes can read it. They call it
     * without a null check, so set it before any row can be clicked.
     */
    ChapterSelectListener listener;
    /**
     * In mode 0 titles show no checkbox, and in mode 1 they are checkable. Any other value leaves
     * the reset state: a visible checkbox with no click handler.
     */
    private int selectMode = 0;//0标识不需要选中模式，1标识勾选模式

    public interface ChapterSelectListener {
        void onSelect(ChildrenBean bean);

        void onDeselect(ChildrenBean bean);

        boolean isSelected(ChildrenBean bean);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public CheckBox checkBox;
        public View container;
        public ImageView enableIcon;
        public RelativeLayout rootLayout;
        public TextView packSizeView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_checked);
            container = itemView.findViewById(R.id.llContainer);
            enableIcon = (ImageView) itemView.findViewById(R.id.ivShowEnable);
            rootLayout = (RelativeLayout) itemView.findViewById(com.elnoren.reader.R.id.rlContainer);
            packSizeView = (TextView) itemView.findViewById(R.id.tvPacketSize);
        }

    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int type) {
        View itemView = inflater.inflate(R.layout.item_select_subchapter, parent, false);
        return new ItemViewHolder(itemView);
    }

    private Activity activity;

    /**
     * The list reference is stored as given. A null list makes getItemCount return 0.
     */
    public ChapterSelectAdapter(Activity activity, ArrayList<ChildrenBean> items) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.items = items;
    }

    public void bindItem(ItemViewHolder itemViewHolder, int position) {

        // Recycled holders may still carry title styling or an old click handler, so the reset has
        // to run before either bind path.
        resetItemView(itemViewHolder);
        final ChildrenBean item = items.get(position);
        if (item.isTitle()) {
            bindTitle(itemViewHolder, item);
        } else {
            bindSubChapter(itemViewHolder, item);
        }

    }

    private void resetItemView(ItemViewHolder itemViewHolder) {
        itemViewHolder.checkBox.setVisibility(View.VISIBLE);
        itemViewHolder.enableIcon.setVisibility(View.GONE);
        // The checked-change listener is cleared so that the setChecked calls during binding
        // cannot trigger a handler left from an earlier bind.
        itemViewHolder.checkBox.setOnCheckedChangeListener(null);
        itemViewHolder.container.setOnClickListener(null);
        itemViewHolder.titleView.setTextSize(16);
        itemViewHolder.titleView.setTextColor(activity.getResources().getColor(R.color.select_res_chapter_content_color));

    }

    private void bindSubChapter(final ItemViewHolder itemViewHolder, final ChildrenBean chapterBean) {

        itemViewHolder.titleView.setTextSize(16);
        itemViewHolder.titleView.setTextColor(activity.getResources().getColor(R.color.select_res_chapter_content_color));
        // This keeps the container's existing params and only changes the margin. The 21dp here
        // against the 11dp for titles indents sub-chapters by 10dp.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemViewHolder.container.getLayoutParams();
        params.leftMargin = DisplayUtil.dpToPx(activity, 21);
        itemViewHolder.container.setLayoutParams(params);
        itemViewHolder.titleView.setText(chapterBean.getName());
        itemViewHolder.packSizeView.setText(StorageUtils.formatSize(chapterBean.getPackSize()));
        itemViewHolder.enableIcon.setVisibility(View.GONE);
        itemViewHolder.checkBox.setVisibility(View.VISIBLE);
        // The checked state is set only when a listener exists; otherwise the checkbox keeps
        // whatever state the recycled view had.
        if (listener != null) {
            if (listener.isSelected(chapterBean)) {
                itemViewHolder.checkBox.setChecked(true);
            } else {
                itemViewHolder.checkBox.setChecked(false);
            }
        }
        itemViewHolder.container.setOnClickListener(new SubChapterClickListener(this, itemViewHolder, chapterBean));
    }

    private void bindTitle(ItemViewHolder itemViewHolder, final ChildrenBean chapterBean) {
        // In mode 0 the title row gets no click handler, because resetItemView already cleared it.
        if (selectMode == 0) {
            itemViewHolder.checkBox.setVisibility(View.GONE);
        } else if (selectMode == 1) {
            itemViewHolder.checkBox.setVisibility(View.VISIBLE);
            if (listener != null) {
                if (listener.isSelected(chapterBean)) {
                    itemViewHolder.checkBox.setChecked(true);
                } else {
                    itemViewHolder.checkBox.setChecked(false);
                }
            }
            itemViewHolder.container.setOnClickListener(new ChapterTitleClickListener(this, itemViewHolder, chapterBean));
        }

        itemViewHolder.packSizeView.setText("");

        itemViewHolder.titleView.setTextSize(17);
        itemViewHolder.titleView.setTextColor(activity.getResources().getColor(R.color.select_res_chapter_title_color));
        // Fresh params replace the container's, giving the title an 11dp left margin and vertical
        // centering.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DisplayUtil.dpToPx(activity, 11);
        params.gravity = Gravity.CENTER_VERTICAL;
        itemViewHolder.container.setLayoutParams(params);
        itemViewHolder.titleView.setText(chapterBean.getName());
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public void setListener(ChapterSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 设置模式
     *
     * @param mode 0表示非选中模式，1表示勾选模式
     */
    public void setSelectMode(int mode) {
        // This does not call notifyDataSetChanged, so the new mode shows only on rows bound after
        // the call.
        selectMode = mode;
    }


}
