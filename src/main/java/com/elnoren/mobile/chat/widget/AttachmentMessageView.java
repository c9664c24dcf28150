/*
 * Shows one attachment inside a chat bubble. bindAttachment clears the layout and reuses the
 * cached view from AttachmentViewCache when that view has no parent; otherwise it builds a new one
 * through AttachmentViewFactory. It then pads the view's first child and adds a bubble for the
 * message direction. Long-click listeners set on this layout are passed on to the inner attachment
 * view, so they only work after a bind.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.attachment.AttachmentView;
import com.elnoren.mobile.attachment.AttachmentViewFactory;
import com.elnoren.mobile.attachment.UnsupportedAttachmentView;
import com.elnoren.mobile.chat.util.AttachmentViewCache;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;
import com.hyphenate.chat.EMMessage;

public class AttachmentMessageView extends RelativeLayout {
    /**
     * Replaced on every bind; for a null attachment it holds a placeholder that is never added to
     * the layout.
     */
    AttachmentView attachmentView;
    private View fromBubble;
    private View toBubble;

    public AttachmentMessageView(Context context) {
        super(context);

        initBubbles();
    }

    public AttachmentMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initBubbles();
    }

    /**
     * The two bubbles are created once and re-added on each bind; removeAllViews detaches them
     * first, so adding the same instance again does not fail on an existing parent.
     */
    private void initBubbles() {
        fromBubble = new TextView(getContext());
        fromBubble.setBackgroundResource(R.drawable.chat_im_image_from_bg_normal);
        fromBubble.setClickable(false);

        toBubble = new TextView(getContext());
        toBubble.setBackgroundResource(R.drawable.chat_im_att_to_bg_normal);
        toBubble.setClickable(false);
    }

    public void bindAttachment(Attachment attachment, EMMessage.Direct direction) {
        // At a density of 2.0, 5 dp is 10 px, added on the bubble's tail side.
        int bubbleMargin = DisplayUtils.dpToPx(getContext(), 5.0F);

        attachmentView = null;
        removeAllViews();

        if (attachment == null) {
            attachmentView = new UnsupportedAttachmentView(getContext());
        } else {
            AttachmentViewCache cache = AttachmentViewCache.getInstance();
            AttachmentViewCache.CacheItem item = cache.findItem(attachment);
            if (item != null) {
                View view = item.getView();
                // A cached view that is still attached elsewhere cannot be added a second time, so
                // a fresh view is built and replaces the one in the cache item.
                if (view != null && view.getParent() == null) {
                    attachmentView = (AttachmentView) view;
                } else {
                    createAttachmentView(attachment);
                    item.setView(attachmentView);
                }
            } else {
                createAttachmentView(attachment);
            }

            LayoutParams rparams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(attachmentView, rparams);

            // The padding steps need the attachment view to have a first child.
            View itemView = attachmentView.getChildAt(0);
            int[] padding;
            if (item != null) {
                // The original padding is recorded once per cache item, so rebinding a reused view
                // does not stack the margin: a left padding of 8 px always becomes 18 px, not 28
                // px on the second bind.
                if (item.getBounds() == null) {
                    item.setBounds(new int[]{itemView.getPaddingLeft(), itemView.getPaddingTop(),
                            itemView.getPaddingRight(), itemView.getPaddingBottom()});
                }
                padding = item.getBounds();
            } else {
                padding = new int[]{itemView.getPaddingLeft(), itemView.getPaddingTop(), itemView.getPaddingRight(),
                        itemView.getPaddingBottom()};
            }
            if (direction == EMMessage.Direct.RECEIVE) {
                itemView.setPadding(bubbleMargin + padding[0], padding[1],
                        padding[2], padding[3]);
                addView(fromBubble, rparams);
            } else {
                itemView.setPadding(padding[0], padding[1],
                        bubbleMargin + padding[2], padding[3]);
                addView(toBubble, rparams);
            }
        }
    }

    private void createAttachmentView(Attachment attachment) {
        attachmentView = AttachmentViewFactory.createView(getContext(), attachment);

        if (attachmentView.getChildCount() > 0) {
            attachmentView.getChildAt(0).setBackgroundColor(0xFFFFFFFF);
        }

        attachmentView.setStyle(1);
        attachmentView.setAttachment(attachment);
        attachmentView.bindData();
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        super.setOnLongClickListener(l);
        if (l == null) {
            attachmentView.setOnLongClickListener(null);
        } else {
            attachmentView.setOnLongClickListener(new AttachmentLongClickListener2(this, l));
        }
    }
}
