/*
 * Footer view for a group conversation's info screen. Each constructor inflates the layout and
 * hides both the quit button and the load footer. setGroupData then shows the button for a
 * non-null group, with a label that depends on whether the current user, read once at
 * construction, owns the group. Clicks go through QuitGroupClickListener, which reads the listener
 * field only when clicked, so setGroupInfoFooterListener may be called before or after
 * setGroupData.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.hyphenate.chat.EMGroup;

public class ConversationInfoFooter extends RelativeLayout {

    public View memberMoreView;
    public View loadFooterView;
    public TextView loadingText;

    private View footerView;
    private Button quitButton;

    // 群组
    private EMGroup group;
    private String currentUserId;
    private Context context;
    private ContactPersonInfo contactInfo;

    public ConversationInfoFooter(Context context) {
        super(context);
        initFooter(context);
    }

    public ConversationInfoFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter(context);
    }

    public ConversationInfoFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFooter(context);
    }

    private void initFooter(Context context) {
        this.context = context;
        // Inflated with a null root, so the layout params are supplied by addView on the next
        // lines instead.
        footerView = LayoutInflater.from(context).inflate(R.layout.view_conversation_info_footer, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(footerView, params);

        bindViews(footerView);
        // Read only once here, so setGroupData compares group owners against the user at
        // construction time.
        currentUserId = ApiUrls.currentUserId(getContext());

    }

    private void bindViews(View footerView) {
        quitButton = (Button) footerView.findViewById(R.id.btnQuitGroup);
        // Hidden until setGroupData receives a non-null group.
        quitButton.setVisibility(View.GONE);
        memberMoreView = footerView.findViewById(R.id.v_member_more);
        loadFooterView = footerView.findViewById(R.id.vLoadFooter);
        loadingText = (TextView) loadFooterView.findViewById(com.elnoren.email.R.id.tv_loading);
        loadFooterView.findViewById(com.elnoren.email.R.id.head_progressBar).setVisibility(View.GONE);
        loadingText.setText("已经到底啦~(>_<)~~");
        // These views are public fields, so code outside this class can show or change them later.
        loadFooterView.setVisibility(View.GONE);
    }

    public void setGroupData(EMGroup group) {
        if (group != null) {
            this.group = group;
            // The owner sees the dismiss label and anyone else the quit label; isOwner is passed
            // on to the listener.
            boolean isOwner = this.group.getOwner().equals(currentUserId);
            quitButton.setVisibility(View.VISIBLE);
            if (isOwner) {
                quitButton.setText(context.getString(R.string.pcenter_wechat_dismiss));
            } else {
                quitButton.setText(context.getString(R.string.pcenter_wechat_quite));
            }

            // Each call replaces the previous handler, capturing this group and ownership flag.
            quitButton.setOnClickListener(new QuitGroupClickListener(this, group, isOwner));
        }
    }

    /**
     * Package-private so QuitGroupClickListener can read it; while it is null, clicks do nothing.
     */
    GroupInfoFooterListener listener;

    public void setGroupInfoFooterListener(GroupInfoFooterListener listener) {
        this.listener = listener;
    }

    public interface GroupInfoFooterListener {
        void onFooterAction(EMGroup group, boolean isOwner);
    }

}
