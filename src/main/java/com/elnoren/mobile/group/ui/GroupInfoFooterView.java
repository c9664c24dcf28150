/*
 * Footer for a group info list that inflates view_group_info_footer into itself and switches among
 * a load-more row, a loading indicator, a no-user hint, a member row and a quit or disband button.
 * showLoading, showLoadMore and showNoUserHint share the loadMoreLayout row, and each leaves it
 * with a different click handler. User actions pass through small listener classes to one
 * GroupInfoFooterListener set by the host. The first layout pass stores the footer's height in
 * footerHeight.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupAuth;
import com.elnoren.mobile.wenhuatongchuan.R;

public class GroupInfoFooterView extends RelativeLayout {
    private Context context;
    private View footerView;
    private RelativeLayout loadMoreLayout;
    private TextView loadMoreText;
    private RelativeLayout loadingLayout;
    private RelativeLayout noUserLayout;
    private RelativeLayout quitGroupLayout;
    private Button quitGroupButton;
    private View memberLayout;
    private TextView memberCountText;
    private TextView noUserText;
    /**
     * Height in pixels, captured once by FooterHeightListener after the first layout; it is zero
     * until then.
     */
    int footerHeight;
    /**
     * Read at click time by the Footer click listener classes in this package, so a listener set
     * after init still takes effect.
     */
    GroupInfoFooterListener listener;
    private Group group;

    public GroupInfoFooterView(Context context) {
        super(context);
        init(context);
    }

    public GroupInfoFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GroupInfoFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor ends here, so each footer gets the same inflated layout, bindings and
     * listeners however it was created.
     */
    private void init(Context context) {
        this.context = context;
        // The layout is inflated without a parent, so its root's own layout params are dropped and
        // the MATCH_PARENT by WRAP_CONTENT params below apply instead.
        footerView = LayoutInflater.from(context).inflate(R.layout.view_group_info_footer, null);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.addView(footerView, layoutParams);
        bindViews(footerView);

        setOnClickListener(new FooterRootClickListener(this));
        getViewTreeObserver().addOnGlobalLayoutListener(new FooterHeightListener(this));
    }

    /**
     * Looks up each child, hides every section and attaches click handlers; the load-more handler
     * set here is later replaced by showLoading and showLoadMore.
     */
    private void bindViews(View footerView) {
        loadMoreLayout = (RelativeLayout) footerView.findViewById(R.id.rlLoadMore);
        loadMoreLayout.setOnClickListener(new FooterLoadMoreListener(this));
        loadMoreLayout.setVisibility(View.GONE);
        loadMoreText = (TextView) footerView.findViewById(R.id.tvLoadMore);
        loadMoreText.setVisibility(View.GONE);

        loadingLayout = (RelativeLayout) footerView.findViewById(R.id.rlLoading);
        loadingLayout.setVisibility(View.GONE);

        noUserLayout = (RelativeLayout) footerView.findViewById(R.id.rlNoUserHint);
        noUserLayout.setVisibility(View.GONE);

        quitGroupLayout = (RelativeLayout) footerView.findViewById(R.id.rlQuitGroup);
        quitGroupLayout.setVisibility(GONE);
        quitGroupButton = (Button) footerView.findViewById(R.id.btnQuitGroup);
        quitGroupButton.setOnClickListener(new FooterQuitClickListener(this));
        // With false this only hides quitGroupLayout again. The button text stays as the layout
        // defines it until showQuitButton(true) or showDisbandButton(true) runs.
        showQuitButton(false);

        memberLayout = footerView.findViewById(R.id.rlGroupMember);
        memberLayout.setVisibility(GONE);
        memberCountText = (TextView) footerView.findViewById(R.id.tvGroupMemberCount);
        memberLayout.setOnClickListener(new FooterMemberClickListener(this));

        noUserText = (TextView) footerView.findViewById(R.id.tvNoUser);
    }

    /**
     * Puts the footer into its loading state and asks the host for more data. Removing the row's
     * click handler first stops repeated taps from sending extra onLoadMore calls while loading,
     * and showLoadMore installs a handler again.
     */
    public void showLoading() {
        noUserLayout.setVisibility(View.GONE);
        loadMoreLayout.setOnClickListener(null);
        loadMoreText.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadMoreLayout.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    /**
     * Chooses the footer button from the group's join status and permissions. For example,
     * status_join 1 with dismiss 1 shows disband even when quit is also 1, because dismiss is
     * checked first, and status_join 0 or a null GroupAuth hides the button. group must be
     * non-null.
     */
    public void setQuitGroupBtnState(Group group) {
        GroupAuth groupAuth = group.getGroupAuth();
        if (group.getStatus_join() == 1 && groupAuth != null &&
                groupAuth.getDismiss() == 1) {
            // 显示解散群组按钮
            showDisbandButton(true);
        } else if (group.getStatus_join() == 1 && groupAuth != null &&
                groupAuth.getQuit() == 1) {
            // 显示退出群组按钮
            showQuitButton(true);
        } else {
            showQuitButton(false);
        }
    }

    public void setMemberCount(Group group) {
        // Appending an empty string turns the count into text; passing the int straight to setText
        // would make it be read as a string resource id.
        memberCountText.setText(group.getMem_count() + "");
    }

    /**
     * Shows the tap-to-load text in place of the spinner and installs FooterRetryClickListener, so
     * the next tap calls showLoading again.
     */
    public void showLoadMore() {
        noUserLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        loadMoreText.setVisibility(View.VISIBLE);
        loadMoreLayout.setVisibility(View.VISIBLE);
        loadMoreLayout.setOnClickListener(new FooterRetryClickListener(this));
    }

    /**
     * Shares quitGroupLayout and quitGroupButton with showQuitButton; only the button label tells
     * disband from quit, and both send onQuitClick.
     */
    private void showDisbandButton(boolean canDisband) {
        if (canDisband) {
            quitGroupButton.setText(context.getString(R.string.something_xuexitong_disgroups));
            quitGroupLayout.setVisibility(VISIBLE);
        } else {
            quitGroupLayout.setVisibility(GONE);
        }
    }

    private void showQuitButton(boolean canQuit) {
        if (canQuit) {
            quitGroupButton.setText(context.getString(R.string.something_xuexitong_quitgroups));
            quitGroupLayout.setVisibility(VISIBLE);
        } else {
            quitGroupLayout.setVisibility(GONE);
        }
    }

    /**
     * Always runs showLoadMore first, which hides the hint and spinner and installs the retry
     * handler, and then sets the row's visibility; with false the row is hidden but keeps that
     * handler.
     */
    public void setLoadMoreVisible(boolean visible) {
        showLoadMore();
        if (visible) {
            loadMoreLayout.setVisibility(View.VISIBLE);
        } else {
            loadMoreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the load-more row through setLoadMoreVisible(false) before showing the hint; the order
     * matters because showLoadMore hides noUserLayout.
     */
    public void showNoUserHint() {
        setLoadMoreVisible(false);
        noUserLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Works like showNoUserHint, then replaces the hint's text with message.
     */
    public void showNoUserMessage(String message) {
        showNoUserHint();
        noUserText.setText(message);
    }

    /**
     * Callbacks from footer actions to the host: onLoadMore comes from showLoading, onQuitClick
     * from the quit or disband button, and onMemberClick from the member row.
     */
    public interface GroupInfoFooterListener {
        void onLoadMore();

        void onQuitClick();

        void onMemberClick();
    }

    public void setGroupInfoFooterListener(GroupInfoFooterListener listener) {
        this.listener = listener;
    }

    /**
     * memberLayout starts hidden in bindViews, so the host must call this with true to show the
     * member row.
     */
    public void setMemberLayoutVisible(boolean visiable) {
        if (visiable) {
            memberLayout.setVisibility(View.VISIBLE);
        } else {
            memberLayout.setVisibility(View.GONE);
        }
    }
}
