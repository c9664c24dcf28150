/*
 * Header with three fixed items (recent, download and cloud), each given an icon, a label and a
 * small listener class. Each listener forwards its tap to the public listener field when that
 * field is set. The layout is inflated into this view itself, and its content block can be hidden
 * or shown.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;

public class ResourceHeaderView extends RelativeLayout {
    private View rootView;
    /**
     * Public because the item listener classes read it directly; while it is null, taps on the
     * items are ignored.
     */
    public ItemClickListener listener;

    /**
     * The shorter constructors delegate with null attributes and a default style of 0, so every
     * path inflates and wires the items.
     */
    public ResourceHeaderView(Context context) {
        this(context, null);
    }

    public ResourceHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResourceHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, inflate returns this view, so rootView is this header and the
        // lookups search its inflated children.
        rootView = LayoutInflater.from(context).inflate(R.layout.header_item_subscript_view, this, true);
        initItems();
    }

    private void initItems() {
        initRecentItem();
        initDownloadItem();
        initCloudItem();
    }

    private void initRecentItem() {
        View item = rootView.findViewById(R.id.rlItem1);
        ImageView icon = (ImageView) rootView.findViewById(R.id.ivItem1);
        icon.setImageResource(R.drawable.ic_recent_used);
        TextView text = (TextView) rootView.findViewById(R.id.tvItem1);
        text.setText(getContext().getString(R.string.bookCollections_RecentlyViewed));
        item.setOnClickListener(new RecentClickListener(this));
    }

    private void initDownloadItem() {
        View item = rootView.findViewById(R.id.rlItem2);
        ImageView icon = (ImageView) rootView.findViewById(R.id.ivItem2);
        icon.setImageResource(R.drawable.ic_folder_download);
        TextView text = (TextView) rootView.findViewById(R.id.tvItem2);
        text.setText(getContext().getString(R.string.mine_header_download));
        item.setOnClickListener(new DownloadClickListener(this));
    }

    private void initCloudItem() {
        View item = rootView.findViewById(R.id.rlItem3);
        ImageView icon = (ImageView) rootView.findViewById(R.id.ivItem3);
        icon.setImageResource(R.drawable.ic_folder_yunpan);
        TextView text = (TextView) rootView.findViewById(R.id.tvItem3);
        text.setText(getContext().getString(R.string.mine_header_clond));
        item.setOnClickListener(new CloudClickListener(this));
    }

    /**
     * Hides only the llContentView block, and showContent restores it.
     */
    public void hideContent() {
        rootView.findViewById(R.id.llContentView).setVisibility(View.GONE);
    }

    public void showContent() {
        rootView.findViewById(R.id.llContentView).setVisibility(View.VISIBLE);
    }

    public interface ItemClickListener {
        void onRecentClick();

        void onHeaderClick();

        void onDownloadClick();

        void onCloudClick();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

}
