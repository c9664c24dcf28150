/*
 * Extends the shared topic reply adapter for replies under a notice, replacing its pinned-tag rule
 * and its per-row popup menu. The menu always has Copy. It adds Pin or Unpin when the notice's
 * send_sign is 1, and Edit or Delete when the current user created the reply or holds the matching
 * permission. Each menu button gets a small listener holding this adapter, the popup and the
 * reply. Pin taps go to ReplyActionListener, edits to the inherited action callback and deletes to
 * confirmDeleteReply. A highlight view is shown with the popup and hidden by DismissHideListener
 * when it closes.
 */
package com.elnoren.mobile.notify.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.group.OperationAuth;
import com.elnoren.mobile.group.TopicReply;
import com.elnoren.mobile.live.LiveStatusManager;
import com.elnoren.mobile.notify.NoticeInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtil;

import java.util.List;

public class NoticeTopicReplyAdapter extends com.elnoren.mobile.group.ui.TopicReplyAdapter {
    /**
     * Package-visible so TopClickListener can reach it; while null, pin taps only close the menu.
     */
    ReplyActionListener listener;
    /**
     * While null, the pin item is left out of the menu.
     */
    private NoticeInfo noticeInfo;

    public void setNoticeInfo(NoticeInfo noticeInfo) {
        this.noticeInfo = noticeInfo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }

    public ReplyActionListener getListener() {
        return listener;
    }

    /**
     * Sets only the ReplyActionListener used for pin changes; the base class's row callback is set
     * through setOnReplyItemListener.
     */
    public void setActionCallback(ReplyActionListener actionCallback) {
        this.listener = actionCallback;
    }

    /**
     * The callbacks of the reply rows themselves (reply, delete, open a link...).
     */
    public void setOnReplyItemListener(ReplyActionCallback callback) {
        super.setActionCallback(callback);
    }

    public NoticeTopicReplyAdapter(Context mContext, List<TopicReply> replies, OperationAuth auth, LiveStatusManager liveStatusManager) {
        super(mContext, replies, auth, liveStatusManager);
    }

    @Override
    protected void bindTopTag(ViewHolder holder, TopicReply reply) {
        // Only a top value of 1 shows the tag; 0 or any other value hides it.
        holder.topTagText.setVisibility(reply.getTop() == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void showPopupMenu(final TopicReply reply, TopicReply parentReply, View v, TextView content, View lightView) {
        //弹出编辑菜单的布局
        final View popView = inflater.inflate(R.layout.pw_toolbar_1, null);
        LinearLayout llItems = (LinearLayout) popView.findViewById(R.id.llItems);
        final PopupWindow mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable, here transparent, is set so that touches outside the popup close
        // it, and with it the highlight through the dismiss listener.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        mPopupWindow.setOutsideTouchable(true);

        mPopupWindow.setOnDismissListener(new DismissHideListener(this, lightView));

        // Copy is the fixed button of the popup layout and is always present.
        Button copy = (Button) popView.findViewById(R.id.btn);
        copy.setText(context.getString(R.string.topiclist_code_Copy));
        copy.setOnClickListener(new CopyReplyClickListener(this, mPopupWindow, reply));

        // The pin label reads Pin for top 0 and Unpin for top 1; any other top value keeps the
        // layout's default text.
        if (noticeInfo != null && noticeInfo.getSend_sign() == 1) {
            View item = inflater.inflate(R.layout.pw_toolbar_item, null);
            llItems.addView(item);
            Button topBtn = (Button) item.findViewById(R.id.btn1);
            int top = reply.getTop();
            if (top == 0) {
                topBtn.setText(context.getString(R.string.topic_Top));
            } else if (top == 1) {
                topBtn.setText(context.getString(R.string.topic_Unpin));
            }
            topBtn.setOnClickListener(new TopClickListener(this, mPopupWindow, reply));
        }

        // The numeric creator id is turned into a string to compare with the current user's id, so
        // creator 42 matches user "42". Ownership or a permission flag equal to 1 grants the
        // action, and a null auth leaves only ownership.
        boolean canDelete = (reply.getCreater_id() + "").equals(currentUser.getId()) || (operationAuth != null && operationAuth.getDelete() == 1);
        boolean canEdit = (reply.getCreater_id() + "").equals(currentUser.getId()) || (operationAuth != null && operationAuth.getUpdate() == 1);

        if (canEdit) {
            View item = inflater.inflate(R.layout.pw_toolbar_item, null);
            Button edit = (Button) item.findViewById(R.id.btn1);
            llItems.addView(item);
            edit.setText(context.getString(R.string.topiclist_code_Edit));
            // parentReply is passed before reply; EditClickListener swaps them back when it calls
            // onReplyEdit.
            edit.setOnClickListener(new EditClickListener(this, mPopupWindow, parentReply, reply));
        }

        // Extra items are appended to llItems in the order pin, edit, delete.
        if (canDelete) {
            View item = inflater.inflate(R.layout.pw_toolbar_item, null);
            Button delete = (Button) item.findViewById(R.id.btn1);
            llItems.addView(item);
            delete.setText(context.getString(R.string.topiclist_code_Delete));
            delete.setOnClickListener(new DeleteClickListener2(this, mPopupWindow, reply));
        }

        //测量 PopupWindow 宽高
        popView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = popView.getMeasuredWidth();
        int height = popView.getMeasuredHeight();

        // The x offset, taken from the anchor's left edge, is half the screen width minus half the
        // popup width, less 42dp. For a 1080px screen, a 400px popup and 42dp = 126px, that is 340
        // - 126 = 214. A y offset of minus the anchor height minus the popup height places the
        // popup above the anchor.
        mPopupWindow.showAsDropDown(v, (DisplayUtil.getScreenWidth(context) - width) / 2 - DisplayUtil.dp2px(context, 42.0F), -v.getHeight() - height);
        WindowTracker.getInstance().onPopupShown(mPopupWindow);
        // The highlight is shown only once the popup is up; DismissHideListener hides it again.
        lightView.setVisibility(View.VISIBLE);
    }

    /**
     * Told which reply's pin item was tapped; this adapter does not change the reply's top value
     * itself.
     */
    public interface ReplyActionListener {
        void onTopChanged(TopicReply reply);
    }
}
