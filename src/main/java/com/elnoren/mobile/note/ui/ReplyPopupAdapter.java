/*
 * A TopicReplyAdapter for note replies that tags pinned replies and builds its own popup menu for
 * a chosen reply. showPopupMenu always adds copy. It adds edit and delete when the current user
 * wrote the reply or the reply rights allow it, and then always adds report. Each button gets a
 * listener that closes the window and acts on the reply. The menu is measured, placed above the
 * anchor view and registered with WindowTracker. It is paired with a mask view, which
 * PopupDismissListener2 hides again on dismiss.
 */
package com.elnoren.mobile.note.ui;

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
import com.elnoren.mobile.group.ReplyAuth;
import com.elnoren.mobile.group.TopicReply;
import com.elnoren.mobile.group.UserAuth;
import com.elnoren.mobile.group.ui.TopicReplyAdapter;
import com.elnoren.mobile.live.LiveStatusManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;

import java.util.List;

public class ReplyPopupAdapter extends TopicReplyAdapter {

    private UserAuth userAuth;
    /**
     * This field is refreshed from userAuth each time a menu opens; it stays null if userAuth is
     * null, which leaves only the author's own rights.
     */
    private ReplyAuth replyAuth;
    private ReplyMenuListener listener;


    public ReplyMenuListener getListener() {
        return listener;
    }

    public void setReplyMenuListener(ReplyMenuListener listener) {
        this.listener = listener;
    }

    public ReplyPopupAdapter(Context context,
                             List<TopicReply> datas,
                             OperationAuth auth, UserAuth userAuth, LiveStatusManager manager) {
        super(context, datas, auth, manager);
        this.userAuth = userAuth;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }

    @Override
    protected void bindTopTag(ViewHolder holder, TopicReply reply) {
        // Only a top value of exactly 1 shows the tag; any other value hides it, which also resets
        // recycled rows.
        holder.topTagText.setVisibility(reply.getTop() == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void showPopupMenu(TopicReply selectedReply, TopicReply originReply, View parentView, TextView tvShare, View maskView) {
        // The view is inflated without a parent because it becomes the popup's content view.
        View customView = inflater.inflate(R.layout.pw_toolbar_1, null);
        LinearLayout llItems = (LinearLayout) customView.findViewById(R.id.llItems);

        // The last argument makes the popup focusable; together with the transparent background
        // and outside touch, a tap outside closes it.
        final PopupWindow window = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        window.setOutsideTouchable(true);
        window.setOnDismissListener(new PopupDismissListener2(this, maskView));

        View view;
        Button btn;

        // copy
        btn = (Button) customView.findViewById(R.id.btn);
        // The copy button comes from the base layout, so it is present whatever the user's rights.
        btn.setText("复制");
        btn.setOnClickListener(new CopyClickListener(this, window, selectedReply));

        boolean editable = false;
        boolean deletable = false;
        // When userAuth is present, it overrides both replyAuth and the inherited operationAuth
        // before the rights are checked.
        if (userAuth != null) {
            replyAuth = userAuth.getReplyAuth();
            operationAuth = userAuth.getOperationAuth();
        }

        // The creator id becomes a string so it can be compared with the current user's id. With
        // creator 42 and current id "42", the author may delete; another user needs
        // replyAuth.getDelete() == 1.
        if (!("" + selectedReply.getCreater_id()).equals(currentUser.getId())) {
            if (replyAuth != null && replyAuth.getDelete() == 1) {
                deletable = true;
            }
        } else {
            deletable = true;
        }

        // The same rule applies to editing, using replyAuth.getUpdate() == 1 for other people's
        // replies.
        if (!("" + selectedReply.getCreater_id()).equals(currentUser.getId())) {
            if (replyAuth != null && replyAuth.getUpdate() == 1) {
                editable = true;
            }
        } else {
            editable = true;
        }

        // edit
        if (editable) {
            // Edit and delete each inflate a fresh item view, so the order of addView sets the
            // menu order: copy, edit, delete, report.
            view = inflater.inflate(R.layout.pw_toolbar_item, null);
            btn = (Button) view.findViewById(R.id.btn1);
            llItems.addView(view);
            btn.setText("编辑");
            btn.setOnClickListener(new EditClickListener(this, window, originReply, selectedReply));
        }

        // delete
        if (deletable) {
            view = inflater.inflate(R.layout.pw_toolbar_item, null);
            btn = (Button) view.findViewById(R.id.btn1);
            llItems.addView(view);
            btn.setText("删除");
            btn.setOnClickListener(new DeleteClickListener2(this, window, selectedReply));
        }

        // report
        view = inflater.inflate(R.layout.pw_toolbar_item, null);
        // Report is added for every reply, after edit and delete.
        btn = (Button) view.findViewById(R.id.btn1);
        btn.setText(context.getString(R.string.topic_Report));

        btn.setOnClickListener(new ReportClickListener(this, window, selectedReply));
        llItems.addView(view);

        // The content is measured with unspecified specs before showing, because its width and
        // height are needed to place the window.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        customView.measure(widthSpec, heightSpec);
        int width = customView.getMeasuredWidth();
        int height = customView.getMeasuredHeight();

        // The x offset is half the screen width left free by the menu, minus 42 dp. The y offset
        // lifts the menu by the anchor height plus its own height, so it sits above the anchor.
        // With a 1080 screen, a 400 menu and 126 px for 42 dp, x = 340 - 126 = 214.
        window.showAsDropDown(parentView, (DisplayUtils.getScreenWidth(context) - width) / 2 - DisplayUtils.dpToPx(context, 42.0F), -parentView.getHeight() - height);
        WindowTracker.getInstance().onPopupShown(window);
        // The mask is shown only once the popup is up, and PopupDismissListener2 hides it on any
        // dismiss.
        maskView.setVisibility(View.VISIBLE);
    }

    /**
     * Callback type for setReplyMenuListener, receiving one reply per action.
     */
    public interface ReplyMenuListener {
        void onReplyAction(TopicReply reply);
    }
}
