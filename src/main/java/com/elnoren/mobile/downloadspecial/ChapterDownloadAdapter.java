/*
 * Shows a flat list of chapter beans in a RecyclerView, where each bean's layer picks its layout:
 * layer 1 or lower binds as a title row, deeper layers as child rows with a size or download
 * status. Every bind first resets the recycled holder and then hands off to the title or child
 * binder. The editMode flag and the ChapterSelectionListener decide the checkbox state and which
 * click listener is attached, and the click listener classes read both fields directly.
 * setEditMode only changes the flag, so rows already on screen change only when they are bound
 * again.
 */
package com.elnoren.mobile.downloadspecial;

import android.app.Activity;
import android.content.Context;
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
import com.elnoren.mobile.downloadcenter.download.DownloadState;
import com.elnoren.mobile.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.downloadspecial.bean.ChildrenBean;
import com.elnoren.mobile.util.StorageUtils;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;

public class ChapterDownloadAdapter extends RecyclerView.Adapter<ChapterDownloadAdapter.ChapterViewHolder> {
    private Activity activity;
    private final LayoutInflater inflater;
    /**
     * The constructor replaces this empty list with the caller's list, which may be null;
     * getItemCount treats null as zero rows.
     */
    private ArrayList<ChildrenBean> chapters = new ArrayList<>();
    /**
     * Package-private so the chapter click listeners can branch on it when a row is tapped.
     */
    boolean editMode = false;
    ChapterDownloadAdapter.ChapterSelectionListener selectionListener;
    
    public ChapterDownloadAdapter(Activity activity, ArrayList<ChildrenBean> chapters){
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
        this.chapters = chapters;
    }
    
    @Override
    public ChapterDownloadAdapter.ChapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
    
    @Override
    public void onBindViewHolder(ChapterDownloadAdapter.ChapterViewHolder holder, int position) {
        bindChapter(holder, position);
    }
    
    public ChapterDownloadAdapter.ChapterViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        View view = inflater.inflate(R.layout.item_chapterdownload, parent, false);
        return new ChapterDownloadAdapter.ChapterViewHolder(view);
    }
    
    public void bindChapter(ChapterDownloadAdapter.ChapterViewHolder holder, final int position) {
        // Holders are recycled, so visibility, listener and text style left by a previous bean
        // must be cleared before this bean's values are applied.
        resetViewHolder(holder);
        final ChildrenBean bean = chapters.get(position);
        // Layers 0 and 1 both take the title path. For example, layer 2 takes the child path.
        if (bean.getLayer() <= 1) {
            bindTitleItem(holder, bean);
        } else {
            bindChildItem(holder, bean);
        }
    }
    
    private void resetViewHolder(final ChapterDownloadAdapter.ChapterViewHolder holder) {
        holder.checkBox.setVisibility(View.VISIBLE);
        holder.iconView.setVisibility(View.GONE);
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.titleView.setTextSize(16);
        holder.titleView.setTextColor(activity.getResources().getColor(R.color.select_res_chapter_content_color));
    }
    
    /**
     * 设置子节点
     *
     * @param holder
     * @param bean
     */
    private void bindChildItem(final ChapterDownloadAdapter.ChapterViewHolder holder, final ChildrenBean bean) {
        holder.titleView.setTextSize(16);
        holder.titleView.setTextColor(activity.getResources().getColor(R.color.select_res_chapter_content_color));
        int leftPadding = (bean.getLayer() - 1) * 21;
        // The value that reaches the margin is 21dp converted to pixels, so every child row gets
        // the same indent whatever its layer.
        leftPadding = DisplayUtil.dpToPx((Context) this.activity, (float) 21);
        // The cast works after a title bind on the same holder because the
        // LinearLayout.LayoutParams set there extend MarginLayoutParams.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemContainer.getLayoutParams();
        layoutParams.leftMargin = leftPadding;
        holder.itemContainer.setLayoutParams(layoutParams);
        holder.titleView.setText(bean.getName());
        DownloadTask task = bean.getTask();
        // An attached task shows its state only outside edit mode. The bean is also marked as
        // downloaded, and that mark stays on the bean for later binds and sends it into the icon
        // branch below.
        if (task != null && !editMode) {
            String statusText = getStatusText(task, bean.getPackSize());
            holder.sizeView.setText(statusText);
            bean.setDownload(true);
        } else {
            holder.sizeView.setText(StorageUtils.formatSize(bean.getPackSize()));
        }
        // Downloaded chapters outside edit mode show the icon, hide the checkbox and ignore taps.
        if (!editMode && bean.isDownload()) {
            holder.itemContainer.setOnClickListener(null);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.iconView.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            // With no listener set, the checkbox keeps whatever checked state the recycled holder
            // last had, because resetViewHolder does not clear it.
            if (selectionListener != null) {
                if (selectionListener.isChapterChecked(bean)) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            }
            holder.itemContainer.setOnClickListener(new ChapterItemClickListener(this, bean, holder));
        }
    }
    
    /**
     * PAUSE and INITIALIZE both map to the waiting text and DOWNLOADING maps to the downloading
     * text. Any other state, finished included, falls back to the chapter's formatted pack size.
     */
    private String getStatusText(DownloadTask task, long chapterSize) {
        String text = null;
        DownloadState downloadState = task.getDownloadState();
        switch (downloadState) {
            case PAUSE:
                text = this.activity.getString(R.string.downloadres_chapterDownload_waitdownload);
                break;
            case DOWNLOADING:
                text = this.activity.getString(R.string.downloadres_chapterDownload_downloadding);
                break;
            case INITIALIZE:
                text = this.activity.getString(R.string.downloadres_chapterDownload_waitdownload);
                break;
            default:
                text = StorageUtils.formatSize(chapterSize);
                break;
        }
        return text;
    }
    
    /**
     * 设置title
     *
     * @param holder
     * @param bean
     */
    private void bindTitleItem(ChapterDownloadAdapter.ChapterViewHolder holder, final ChildrenBean bean) {
        // In edit mode the checkbox mirrors the listener's selection. Outside edit mode it is
        // hidden, though the layer check further down can show it again.
        if (editMode) {
            if (selectionListener != null) {
                if (selectionListener.isChapterChecked(bean)) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.GONE);
        }
        // Cleared first so that only the layer check below decides whether this title row gets a
        // listener.
        holder.itemContainer.setOnClickListener(null);
        holder.sizeView.setText("");
        holder.titleView.setTextSize(17);
        holder.titleView.setTextColor(activity.getResources().getColor(R.color.select_res_chapter_title_color));
        // Fresh params with an 11dp margin replace any 21dp indent a child bind left on this
        // recycled holder.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DisplayUtil.dpToPx(activity, 11);
        params.gravity = Gravity.CENTER_VERTICAL;
        holder.itemContainer.setLayoutParams(params);
        holder.titleView.setText(bean.getName());
        // Only layer 1 titles are plain headings. A layer 0 bean shows its checkbox in both modes
        // and gets the container click listener.
        if (bean.getLayer() != 1) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.itemContainer.setOnClickListener(new ChapterContainerClickListener(this, holder, bean));
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.GONE);
        }
    }
    
    @Override
    public int getItemCount() {
        return chapters == null ? 0 : chapters.size();
    }
    
    public void setSelectionListener(ChapterDownloadAdapter.ChapterSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }
    
    /**
     * Looks up each row widget once per inflated view. The ids come from several R classes.
     */
    public class ChapterViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public CheckBox checkBox;
        public View itemContainer;
        public ImageView iconView;
        public RelativeLayout layoutContainer;
        public TextView sizeView;
    
        public ChapterViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(io.vov.vitamio.R.id.tvTitle);
            checkBox = (CheckBox) v.findViewById(R.id.cb_checked);
            itemContainer = v.findViewById(com.gartetor.core.R.id.llContainer);
            iconView = (ImageView) v.findViewById(R.id.ivShowEnable);
            layoutContainer = (RelativeLayout) v.findViewById(com.elnoren.reader.R.id.rlContainer);
            sizeView = (TextView) v.findViewById(R.id.tvPacketSize);
        }
    }
    
    /**
     * The adapter queries isChapterChecked while binding. The click listeners call onChapterClick
     * when a box becomes checked, onChapterSelected when it becomes unchecked, and onChapterAction
     * for a title tap outside edit mode.
     */
    public interface ChapterSelectionListener {
        void onChapterSelected(ChildrenBean chapter);
    
        /**
         * 点击栏目进行操作
         *
         * @param chapter
         */
        void onChapterAction(ChildrenBean chapter);
    
        void onChapterClick(ChildrenBean chapter);
    
        boolean isChapterChecked(ChildrenBean chapter);
    }
    
    public void setEditMode(boolean isEdit) {
        editMode = isEdit;
    }
}
