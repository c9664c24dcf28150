/*
 * Builds a header of shortcut items by inflating a fixed layout. Each of six items gets an icon, a
 * label and a small listener class. Each listener reads itemListener at click time and calls one
 * HeaderItemListener method, so clicks made before setOnItemClickedListener are dropped.
 * applyTheme runs once at construction and recolours the labels, the dividers and the content
 * background from SkinManager. hideContent and showContent toggle only the content container.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.wenhuatongchuan.R;

public class MineHeaderView extends RelativeLayout {
    /**
     * Root used for all child lookups. Because the layout is attached to this view, inflate
     * returns this view itself.
     */
    private View headerView;
    /**
     * Package-private so the listener classes can read it when a click happens; null means the
     * click is ignored.
     */
    HeaderItemListener itemListener;

    public MineHeaderView(Context context) {
        this(context, null);
    }

    public MineHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation must come first, because setupItems looks up children that only exist once the
     * layout is attached.
     */
    public MineHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        headerView = inflater.inflate(R.layout.header_my_collection, this, true);
        setupItems(headerView);
    }

    /**
     * Wires items 1, 2, 3, 5, 6 and 7, giving each its icon, label and listener, and then applies
     * the skin colours.
     */
    private void setupItems(View headerView) {
        setupItem(headerView);
        setupItem2(headerView);
        setupItem3(headerView);
        setupItem5(headerView);
        setupItem6(headerView);
        setupItem7(headerView);
        applyTheme();
    }

    /**
     * Looks up every colour and background through SkinManager on each call, so calling it again
     * after a skin change recolours the header without inflating it again.
     */
    public void applyTheme() {
        headerView.findViewById(com.gartetor.core.R.id.content_view).setBackgroundResource(SkinManager.resolveSkinResource(getContext(), com.elnoren.email.R.color.background));
        ((TextView) headerView.findViewById(R.id.tv_label)).setTextColor(SkinManager.getSkinColor(getContext(),R.color.mineHeaderTextColor));
        ((TextView) headerView.findViewById(R.id.tv_label_2)).setTextColor(SkinManager.getSkinColor(getContext(),R.color.mineHeaderTextColor));
        ((TextView) headerView.findViewById(R.id.tv_label_3)).setTextColor(SkinManager.getSkinColor(getContext(),R.color.mineHeaderTextColor));
        ((TextView) headerView.findViewById(R.id.tv_label_5)).setTextColor(SkinManager.getSkinColor(getContext(),R.color.mineHeaderTextColor));
        ((TextView) headerView.findViewById(R.id.tv_label_6)).setTextColor(SkinManager.getSkinColor(getContext(),R.color.mineHeaderTextColor));
        ((TextView) headerView.findViewById(R.id.tv_label_7)).setTextColor(SkinManager.getSkinColor(getContext(),R.color.mineHeaderTextColor));

        // Only dividers d1, d2, d4, d5, d6 and d8 are recoloured.
        headerView.findViewById(R.id.view_d1).setBackgroundResource(SkinManager.resolveSkinResource(getContext(),R.color.mineHeaderDividerColor));
        headerView.findViewById(R.id.view_d2).setBackgroundResource(SkinManager.resolveSkinResource(getContext(),R.color.mineHeaderDividerColor));
        headerView.findViewById(R.id.view_d4).setBackgroundResource(SkinManager.resolveSkinResource(getContext(),R.color.mineHeaderDividerColor));
        headerView.findViewById(R.id.view_d5).setBackgroundResource(SkinManager.resolveSkinResource(getContext(),R.color.mineHeaderDividerColor));
        headerView.findViewById(R.id.view_d6).setBackgroundResource(SkinManager.resolveSkinResource(getContext(),R.color.mineHeaderDividerColor));
        headerView.findViewById(R.id.view_d8).setBackgroundResource(SkinManager.resolveSkinResource(getContext(),R.color.mineHeaderDividerColor));
    }

    /**
     * Callbacks for header items. Within this view, only the collection, header-collection,
     * book-note, download, creation and cloud methods are ever called.
     */
    public interface HeaderItemListener {
        void onCollectionClick();
        void onHeaderCollectionClick();
        void onBookNoteClick();
        void onSchemeClick();
        void onReadingPreferenceClick();
        void onSubscriptionClick();
        void onHistoryClick();
        void onDownloadClick();
        void onCreationClick();
        void onCloudClick();
        void onMessageClick();
        void onSettingClick();
    }

    /**
     * Hides only the content container; this view itself stays in the layout.
     */
    public void hideContent() {
        headerView.findViewById(com.gartetor.core.R.id.content_view).setVisibility(View.GONE);
    }

    public void showContent() {
        headerView.findViewById(com.gartetor.core.R.id.content_view).setVisibility(View.VISIBLE);
    }

    /**
     * The first item's icon and label use unsuffixed ids, and its icon id comes from a different
     * module's R class. All lookups search the whole header, not just the item view.
     */
    private void setupItem(View headerView) {
        View itemView = headerView.findViewById(R.id.item);
        ImageView ivIcon = (ImageView) headerView.findViewById(com.elnoren.email.R.id.iv_icon);
        ivIcon.setImageResource(R.drawable.ic_collection_book_shelf);
        TextView tvLabel = (TextView) headerView.findViewById(R.id.tv_label);
        tvLabel.setText(getContext().getString(R.string.mine_title_collection));

        // The listener holds this view rather than the item listener, so the item listener can be
        // set or replaced after construction.
        itemView.setOnClickListener(new CollectionClickListener(this));
    }

    private void setupItem2(View headerView) {
        View itemView = headerView.findViewById(R.id.item_2);
        ImageView ivIcon = (ImageView) headerView.findViewById(R.id.iv_icon_2);
        ivIcon.setImageResource(R.drawable.ic_collection);
        TextView tvLabel = (TextView) headerView.findViewById(R.id.tv_label_2);
        tvLabel.setText(getContext().getString(R.string.mine_header_collection));

        itemView.setOnClickListener(new HeaderCollectionClickListener(this));
    }

    private void setupItem3(View headerView) {
        View itemView = headerView.findViewById(R.id.item_3);
        ImageView ivIcon = (ImageView) headerView.findViewById(R.id.iv_icon_3);
        ivIcon.setImageResource(R.drawable.ic_collection_note);
        TextView tvLabel = (TextView) headerView.findViewById(R.id.tv_label_3);
        tvLabel.setText(getContext().getString(R.string.mine_title_booknote));

        itemView.setOnClickListener(new BookNoteClickListener(this));
    }

    private void setupItem4(View headerView) {
    }

    private void setupItem5(View headerView) {
        View itemView = headerView.findViewById(R.id.item_5);
        ImageView ivIcon = (ImageView) headerView.findViewById(R.id.iv_icon_5);
        ivIcon.setImageResource(R.drawable.ic_collection_download);
        TextView tvLabel = (TextView) headerView.findViewById(R.id.tv_label_5);
        tvLabel.setText(getContext().getString(R.string.mine_header_download));

        itemView.setOnClickListener(new DownloadClickListener2(this));
    }

    private void setupItem6(View headerView) {
        View itemView = headerView.findViewById(R.id.item_6);
        ImageView ivIcon = (ImageView) headerView.findViewById(R.id.iv_icon_6);
        ivIcon.setImageResource(R.drawable.ic_collection_creation);
        TextView tvLabel = (TextView) headerView.findViewById(R.id.tv_label_6);
        // This label is a fixed literal string, not a string resource.
        tvLabel.setText("创作");

        itemView.setOnClickListener(new CreationClickListener(this));
    }

    private void setupItem7(View headerView) {
        View itemView = headerView.findViewById(R.id.item_7);
        ImageView ivIcon = (ImageView) headerView.findViewById(R.id.iv_icon_7);
        ivIcon.setImageResource(R.drawable.ic_collection_cloud);
        TextView tvLabel = (TextView) headerView.findViewById(R.id.tv_label_7);
        tvLabel.setText(getContext().getString(R.string.mine_header_clond));

        itemView.setOnClickListener(new CloudClickListener2(this));
    }

    private void setupItem8(View headerView) {
    }

    /**
     * Replaces any earlier listener; passing null turns every item click into a no-op.
     */
    public void setOnItemClickedListener(HeaderItemListener listener) {
        this.itemListener = listener;
    }

}
