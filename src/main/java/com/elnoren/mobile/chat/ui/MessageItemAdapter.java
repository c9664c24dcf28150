/*
 * Binds MessageItem rows for a message-species list. Each row's views are looked up once into an
 * ItemViewHolder kept as the view's tag, and that holder is rebound when the row is reused. The
 * holder's delete button goes through DeleteClickListener3 to the adapter's deleteListener, so
 * deletes reach the owner only after setDeleteListener. The list is held by reference, and
 * setItems swaps it without notifying, so callers call notifyDataSetChanged afterwards.
 */
package com.elnoren.mobile.chat.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.util.AndroidUtils;
import com.elnoren.mobile.chat.MessageItem;
import com.elnoren.mobile.chat.util.ChatTimeFormatter;
import com.elnoren.mobile.group.ui.GroupAvatar;
import com.elnoren.mobile.util.TextHighlighter;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.DisplayUtils;

import java.util.List;

public class MessageItemAdapter extends BaseAdapter {
    private static final int DEFAULT_POSITION = 0;
    private static ImageLoader2 imageLoader = ImageLoader2.getInstance();
    private List<MessageItem> items;
    private Context context;
    /**
     * Package-visible so DeleteClickListener3 can reach it through the holder; while null, delete
     * taps are ignored.
     */
    OnDeleteListener deleteListener;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public MessageItemAdapter(Context context, List<MessageItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public int getCount() {
        // No null check here: the constructor and setItems must be given a list.
        return items.size();
    }

    public MessageItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // A new row gets its holder built and stored as the tag; a recycled row reuses the holder
        // from its tag, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_species_message, null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        MessageItem item = getItemAt(position);
        holder.bind(item);
        return convertView;
    }

    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged to redraw.
     */
    public void setItems(List<MessageItem> items) {
        this.items = items;
    }

    /**
     * An inner class, so bind can use the adapter's context and the holder can hand the adapter to
     * its delete listener.
     */
    public class ItemViewHolder {
        public View imageContainer;
        public TextView nameView;
        public GroupAvatar avatar;
        public TextView timeView;
        public TextView contentView;
        public ViewGroup container;
        public TextView deleteView;
        public TextView unreadView;
        public LinearLayout rewardView;

        public View noticeBody;

        final MessageItemAdapter adapter;

        public ItemViewHolder(View base) {
            // Stored so the listener created on each bind can reach deleteListener through the
            // holder.
            this.adapter = MessageItemAdapter.this;
            container = (ViewGroup) AndroidUtils.findViewById(base, R.id.itemContainer);
            imageContainer = AndroidUtils.findViewById(base, R.id.fl_imageView);
            avatar = (GroupAvatar) AndroidUtils.findViewById(base, R.id.iv_icon);
            nameView = (TextView) AndroidUtils.findViewById(base, R.id.tvName);
            timeView = (TextView) AndroidUtils.findViewById(base, R.id.tvTime);
            contentView = (TextView) AndroidUtils.findViewById(base, R.id.tvContent);
            deleteView = (TextView) AndroidUtils.findViewById(base, R.id.tvDelete);
            unreadView = (TextView) AndroidUtils.findViewById(base, R.id.tv_unread_count);
            noticeBody = AndroidUtils.findViewById(base, R.id.vNoticeBody);
            rewardView = (LinearLayout) AndroidUtils.findViewById(base, R.id.vReward);
            avatar.setStyle(1);
        }

        public void bind(final MessageItem item) {
            // Set on every bind because a recycled row may still carry another item's visibility.
            rewardView.setVisibility(View.GONE);
            noticeBody.setVisibility(View.VISIBLE);
            // Each unread item shows a badge reading "1"; any isRead other than 0 hides the badge.
            if (item.getIsRead() == 0) {
                unreadView.setVisibility(View.VISIBLE);
                unreadView.setText("1");
            } else {
                unreadView.setVisibility(View.GONE);
            }
            timeView.setText(ChatTimeFormatter.formatRelativeTimeLocalized(item.getTime(), context));
            TextHighlighter.setHighlightedText(nameView, item.getTitle());
            contentView.setText(item.getSubtitleStr());
            // With no logo the avatar is left as it was.
            if (!TextUtils.isEmpty(item.getLogo())) {
                avatar.setImage(item.getLogo());
            }
            // A fresh listener on every bind, so the button deletes the item now shown in this row
            // and not the one bound before reuse.
            deleteView.setOnClickListener(new DeleteClickListener3(this, item));
            // The delete button appears only for items that have a delete URL.
            if (TextUtils.isEmpty(item.getDeleteUrl())) {
                setDeleteVisible(false);
            } else {
                setDeleteVisible(true);
            }
        }

        /**
         * Shows or hides the delete button and sets the container's right margin to -81dp when the
         * button is visible, or 0 when it is hidden. At density 3 that is about -243 px, which
         * extends the container past its parent's right edge by the button's width. The margin is
         * reapplied on every bind, so recycled rows are corrected.
         */
        public void setDeleteVisible(boolean visible) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            if (visible) {
                deleteView.setVisibility(View.VISIBLE);
            } else {
                deleteView.setVisibility(View.GONE);
            }
            lp.rightMargin = -DisplayUtils.dip2px(container.getContext(), visible ? 81 : 0);
            container.setLayoutParams(lp);
        }
    }

    /**
     * Implemented by the screen that owns the list; it is called with the item whose delete button
     * was tapped.
     */
    public interface OnDeleteListener {
        void onDelete(MessageItem item);
    }
}
