/*
 * Grid adapter for a shelf of IResourceInfo items, where a null entry is drawn as a blank cell
 * through resetHolder. getView reuses cells through a ViewHolder kept in the view tag, then binds
 * cover and title and sets selection markers while edit mode is on. Covers come from an image
 * loader lookup; a miss starts a download whose ImageLoadCallback redraws the grid. The selection
 * set is toggled by ItemClickHandler and emptied when edit mode ends. Subclasses fill the
 * bindCover, resetHolder and onBindPosition hooks.
 */
package com.elnoren.mobile.main.home.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.IResourceInfo;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.gartetor.bookstore.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.image.loader.ImageSize;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShelfAdapter extends BaseAdapter {

    protected Context context;
    protected List<IResourceInfo> items;
    /**
     * Read by ItemClickHandler to decide between toggling selection and opening the item.
     */
    protected boolean editMode = false;
    protected ImageLoader2 imageLoader = ImageLoader2.getInstance();
    protected ItemClickCallback itemClickListener;
    SelectionListener selectionListener;
    /**
     * A HashSet, so membership relies on the items' equals and hashCode. getSelectedItems hands
     * out this same set, so a caller that clears it empties the adapter's selection too.
     */
    Set<IResourceInfo> selectedItems;
    private int layoutId;
    private LayoutInflater inflater;

    public ShelfAdapter(Context context, List<IResourceInfo> items, int layoutId) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        selectedItems = new HashSet<IResourceInfo>();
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
        // Every row reports id 0, so item ids cannot tell cells apart.
        return 0;
    }

    public void moveItem(int from, int to) {
        // The remove shifts later items down before the insert. For example, moving from 0 to 2 in
        // [A,B,C,D] gives [B,C,A,D]. Both indexes must be in range for the shortened list.
        items.add(to, items.remove(from));
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New cells are inflated without a parent and get a holder stored as their tag. Recycled
        // cells reuse that holder, and ItemTouchHandler reads it back.
        if (convertView == null) {
            convertView = inflater.inflate(this.layoutId, null);
            holder = new ViewHolder();

            // 设置通用视图
            bindViews(convertView, holder);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final IResourceInfo item = items.get(position);
        // Placeholder cell: the marker is hidden and the subclass resets the holder. While
        // editing, the cell goes invisible so the empty slot shows nothing.
        if (item == null) {
            //如果项目为空
            holder.selectView.setVisibility(View.GONE);
            resetHolder(holder);
            if (editMode) {
                convertView.setVisibility(View.INVISIBLE);
            } else {
                convertView.setVisibility(View.VISIBLE);
            }
        } else if (item != null) {
            // A recycled cell may have been hidden as a placeholder, so its visibility is restored
            // before binding.
            convertView.setVisibility(View.VISIBLE);
            if (holder.containerLayout != null) {
                holder.containerLayout.setVisibility(View.VISIBLE);
            }
            // 设置卡片的封面
            bindCover(holder, loadCover(item));

            // 设置卡片标题
            bindTitle(holder, item);

            // In edit mode, only items that allow canceling show the marker. Its selected state
            // mirrors membership in selectedItems.
            if (editMode) {
                holder.selectedBgLayout.setVisibility(View.VISIBLE);
                if (item.canCancelSub()) {
                    holder.selectView.setVisibility(View.VISIBLE);
                } else {
                    holder.selectView.setVisibility(View.GONE);
                }
                if (selectedItems.contains(item)) {
                    holder.selectView.setSelected(true);
                } else {
                    holder.selectView.setSelected(false);
                }
            } else {
                holder.selectView.setVisibility(View.GONE);
                holder.selectedBgLayout.setVisibility(View.GONE);
            }
        }

        // A new listener is built on every bind because it captures this item and position.
        // Reusing one would report the item a recycled cell showed before.
        convertView.setOnClickListener(new ItemClickHandler(this, item, position));
        onBindPosition(holder, position);

        setTouchFeedback(convertView);

        return convertView;
    }

    /**
     * Hook run after the common binding for every position, placeholders included.
     */
    protected void onBindPosition(ViewHolder holder, int position) {
    }

    /**
     * Looks up each widget by id. A layout that lacks an id leaves that field null, which is why
     * getView checks containerLayout before use.
     */
    protected void bindViews(View convertView, ViewHolder holder) {
        holder.coverView = (ImageView) convertView.findViewById(R.id.ivCover);
        holder.titleText = (TextView) convertView.findViewById(io.vov.vitamio.R.id.tvTitle);
        holder.selectView = (ImageView) convertView.findViewById(R.id.edit_selected);
        holder.coverTopView = (ImageView) convertView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.ivCoverTop);
        holder.selectedBgLayout = (RelativeLayout) convertView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.selectedBg);
        holder.titleLayout = (LinearLayout) convertView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.llTitle);
        holder.episodeText = (TextView) convertView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvEpisode);
        holder.containerLayout = (RelativeLayout) convertView.findViewById(com.elnoren.reader.R.id.rlContainer);
    }

    /**
     * Types other than RssChannelInfo and AppInfo get an empty title, which also clears the text
     * left in a recycled cell.
     */
    protected void bindTitle(ViewHolder holder, IResourceInfo item) {
        String title = "";
        if (item instanceof RssChannelInfo) {
            title = ((RssChannelInfo) item).getChannel();
        } else if (item instanceof AppInfo) {
            title = ((AppInfo) item).getName();
        }
        holder.titleText.setText(title);
    }

    protected void bindCover(ViewHolder holder, Bitmap cover) {
    }

    protected void resetHolder(ViewHolder holder) {
    }

    protected void setTouchFeedback(View convertView) {
        convertView.setOnTouchListener(new ItemTouchHandler(this));
    }

    /**
     * The target size comes from dimension resources in pixels. The same w and h feed both the
     * loader's ImageSize and the app logo URL.
     */
    protected Bitmap loadCover(IResourceInfo item) {
        Resources resources = context.getResources();
        int w = resources.getDimensionPixelSize(com.elnoren.mobile.wenhuatongchuan.R.dimen.home_image_size_width);
        int h = resources.getDimensionPixelSize(com.elnoren.mobile.wenhuatongchuan.R.dimen.home_image_size_height);
        ImageSize imageSize = new ImageSize(w, h);

        String url = "";
        String loaderKey = "";
        if (item instanceof RssChannelInfo) {
            url = ((RssChannelInfo) item).getImgUrl();
            loaderKey = CachePaths.getIconPath(url);
        } else if (item instanceof AppInfo) {
            // The cache key is taken from the logo URL before the placeholders are filled. The
            // request URL then gets the pixel size, so with w=120 and h=160, {WIDTH} becomes 120
            // and {HEIGHT} becomes 160.
            loaderKey = CachePaths.getIconPath(((AppInfo) item).getLogoUrl());
            url = ((AppInfo) item).getLogoUrl().replace("{WIDTH}", "" + w).replace("{HEIGHT}", "" + h);
        }

        // A lookup miss starts a download and returns null right away. bindCover then draws
        // without a cover until ImageLoadCallback redraws the grid.
        Bitmap bitmap = imageLoader.getBitmap(loaderKey);
        if (bitmap == null) {
            imageLoader.loadImage(url, imageSize, null,
                    new ImageLoadCallback(this, loaderKey), null);
        }
        return bitmap;
    }

    public void setItemClickListener(ItemClickCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Leaving edit mode drops every selection. The listener is told the count either way, 0 after
     * leaving, so the delete label stays in step.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            selectedItems.clear();
        }
        if (selectionListener != null) {
            selectionListener.onSelectedCountChanged(selectedItems.size());
        }
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return this.editMode;
    }

    public Set<IResourceInfo> getSelectedItems() {
        return selectedItems;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * ItemClickHandler always passes empty as false.
     */
    public interface ItemClickCallback {
        void onItemClick(int position, boolean empty);
    }

    public interface SelectionListener {
        void onSelectedCountChanged(int count);
    }

    /**
     * Fields stay null unless bindViews or a subclass assigns them.
     */
    protected class ViewHolder {
        public ImageView coverView;
        public ImageView coverTopView;
        public TextView titleText;
        public TextView episodeText;
        public ImageView extraView;
        public LinearLayout titleLayout;
        public ImageView selectView;
        public View extraContainer;
        public RelativeLayout selectedBgLayout;
        public RelativeLayout containerLayout;

        public ViewHolder() {
        }
    }


}
