/*
 * Shows a small popup with one forward button above an attachment view when it is long-pressed,
 * for three kinds of attachment view. The bind methods install long-click listeners. These skip
 * attachments of type 19, and the layout one also skips UnsupportedAttachmentView; otherwise they
 * call the matching show method. Each show method inflates the same layout and wires its button to
 * a click listener that holds the window. That listener dismisses the popup and calls
 * forwardAttachment, which starts the forward flow.
 */
package com.elnoren.mobile.note;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.attachment.AttachmentView;
import com.elnoren.mobile.attachment.AttachmentViewLayout;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ViewAttachment;
import com.elnoren.mobile.group.ui.ListAttachmentView;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;

public class AttachmentForwardMenus {

    /**
     * 当用户长按一个附件的时候，显示附件"转发"菜单
     *
     */
    public static void bindLongClickListener(ViewAttachment attachmentView, Attachment attachment) {
        // A null view or attachment installs nothing.
        if (attachmentView == null || attachment == null) {
            return;
        }

        // The listener captures both, since the content long-click callback receives no arguments.
        attachmentView.setOnContentLongClickListener(new AttachmentLongClickListener(attachment, attachmentView));
    }

    static void showForwardPopup(ViewAttachment target, Attachment attachment) {
        Context context = target.getContext();
        View popup = LayoutInflater.from(context).inflate(R.layout.pw_toolbar_1, null);
        LinearLayout llItems = (LinearLayout) popup.findViewById(R.id.llItems);
        PopupWindow window = new PopupWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // With outside touch enabled, the transparent background drawable lets a touch outside the
        // popup dismiss it.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setOutsideTouchable(true);
        Button button = (Button) popup.findViewById(R.id.btn);
        button.setText("转发");
        button.setOnClickListener(new PopupForwardClickListener(window, context, attachment));

        // The popup is not laid out yet, so it is measured with UNSPECIFIED specs to get the
        // natural size the offsets need; unmeasured sizes read as 0.
        popup.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = popup.getMeasuredWidth();
        int height = popup.getMeasuredHeight();
        // showAsDropDown starts at the anchor's bottom-left; the x offset centres the popup and
        // the y offset lifts it above the anchor with a 6dp gap. Example: anchor 300x100 px, popup
        // 120x60 px, gap 18 px gives x = 150 - 60 = 90 and y = -60 - 100 - 18 = -178.
        window.showAsDropDown(target, (target.getWidth() / 2) - (width / 2), -height - target.getHeight() - DisplayUtils.dp2px(context, 6.0f));
        WindowTracker.getInstance().onPopupShown(window);
    }

    /**
     * The attachment is only null-checked; the listener gets the pressed attachment from
     * ListAttachmentView's callback.
     */
    public static void bindListLongClickListener(ListAttachmentView attachmentView, Attachment attachment) {
        if (attachmentView == null || attachment == null) {
            return;
        }

        attachmentView.setOnAttachmentLongClickListener(new ListAttachmentLongClickListener(attachmentView));
    }

    /**
     * The listener keeps no state because each callback passes the pressed AttachmentView.
     */
    public static void bindLayoutLongClickListener(AttachmentViewLayout attachmentViewLayout) {
        if (attachmentViewLayout == null) {
            return;
        }

        attachmentViewLayout.setOnItemLongClickListener(new AttachmentItemLongClickListener());
    }

    /**
     * Same popup as showForwardPopup, anchored to a list view and using
     * ListPopupForwardClickListener.
     */
    static void showListForwardPopup(ListAttachmentView target, Attachment attachment) {
        Context context = target.getContext();
        View popup = LayoutInflater.from(context).inflate(R.layout.pw_toolbar_1, null);
        LinearLayout llItems = (LinearLayout) popup.findViewById(R.id.llItems);
        PopupWindow window = new PopupWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setOutsideTouchable(true);
        Button button = (Button) popup.findViewById(R.id.btn);
        button.setText("转发");
        button.setOnClickListener(new ListPopupForwardClickListener(window, context, attachment));

        popup.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = popup.getMeasuredWidth();
        int height = popup.getMeasuredHeight();
        window.showAsDropDown(target, (target.getWidth() / 2) - (width / 2), -height - target.getHeight() - DisplayUtils.dp2px(context, 6.0f));
        WindowTracker.getInstance().onPopupShown(window);
    }

    static void showAttachmentForwardPopup(AttachmentView target, Attachment attachment) {
        Context context = target.getContext();
        View popup = LayoutInflater.from(context).inflate(R.layout.pw_toolbar_1, null);
        LinearLayout llItems = (LinearLayout) popup.findViewById(R.id.llItems);
        PopupWindow window = new PopupWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setOutsideTouchable(true);
        Button button = (Button) popup.findViewById(R.id.btn);
        button.setText("转发");
        button.setOnClickListener(new AttachmentPopupForwardClickListener(window, context, attachment));

        popup.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = popup.getMeasuredWidth();

        int height = popup.getMeasuredHeight();
        // No dp gap here, so the popup's bottom edge meets the anchor's top edge.
        window.showAsDropDown(target, (target.getWidth() / 2) - (width / 2), -height - target.getHeight());
        WindowTracker.getInstance().onPopupShown(window);
    }

    /**
     * Common end point of all three click listeners: the attachment goes into a SourceData with
     * source type 9, which ForwardAttachments.launchForward receives along with the context.
     */
    static void forwardAttachment(Context context, Attachment attachment) {
        SourceData sourceData = new SourceData();
        sourceData.setSourceType(9);
        sourceData.setChatAttachment(attachment);
        ForwardAttachments.launchForward(context, sourceData);
    }

}
