/*
 * Row view for one person in sortable contact lists. bindPerson fills the name, unit, flower
 * statistics, avatar and an optional source label from a ContactPersonInfo. The set and show
 * methods reveal trailing move, delete or unfollow buttons by giving the item container a negative
 * right margin. Views are found in onFinishInflate, so every method needs the inflated layout.
 * Avatar taps go to a SortViewClickListener built on this view.
 */
package com.elnoren.mobile.contacts.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.resource.flower.FriendFlowerData;
import com.elnoren.mobile.resource.flower.StatisUserDataView;
import com.elnoren.mobile.resource.flower.UserFlowerData;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.util.TextHighlighter;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;

public class FriendItemSortView extends LinearLayout {

    public View itemContainer;
    public CheckBox checkBox;
    public ImageView iconView;
    public TextView nameView;
    public TextView unitView;
    public TextView deleteView;
    public TextView attentionDeleteView;
    public TextView moveView;
    public TextView timeView;
    public TextView attentionView;
    public ImageView rightArrowView;
    public TextView countView;
    public TextView groupNameView;
    public TextView attentionMeView;
    public FriendFlowerData flowerData;
    public StatisUserDataView userFlowerView;
    public LinearLayout attentionLayout;
    private TextView fromView;
    /**
     * Read only inside bindPerson, so it must be set before the bind it should affect.
     */
    private boolean showFrom = false;
    /**
     * The person from the last bindPerson call. It is null before the first bind.
     */
    ContactPersonInfo personInfo;

    private Context context;
    private ContactManager aliasManager;

    public FriendItemSortView(Context context) {
        this(context, null);
    }

    public FriendItemSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Fetched once per view. If it is null, bindPerson shows the plain show name.
        this.aliasManager = ContactManager.getInstance(context);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        itemContainer = findViewById(R.id.itemContainerls);
        checkBox = (CheckBox) findViewById(R.id.cb_selected);
        iconView = (ImageView) findViewById(com.elnoren.email.R.id.iv_icon);
        nameView = (TextView) findViewById(com.elnoren.email.R.id.tv_name);
        deleteView = (TextView) findViewById(com.gartetor.bookstore.R.id.tvDelete);
        attentionDeleteView = (TextView) findViewById(R.id.tvAttentionDelete);
        moveView = (TextView) findViewById(R.id.tvMove);
        unitView = (TextView) findViewById(R.id.tv_unit);
        attentionView = (TextView) findViewById(R.id.tv_attention);
        rightArrowView = (ImageView) findViewById(com.elnoren.bookshelf.R.id.ivRightArrow);
        countView = (TextView) findViewById(com.gartetor.core.R.id.tvCount);
        groupNameView = (TextView) findViewById(R.id.tvGroupName);
        timeView = (TextView) findViewById(R.id.tvTime);
        userFlowerView = (StatisUserDataView) findViewById(R.id.userFlower);
        attentionMeView = (TextView) findViewById(R.id.tvAttentionMe);
        attentionLayout = (LinearLayout) findViewById(R.id.linearl_attention);
        fromView = (TextView) findViewById(R.id.tvFrom);

    }

    public void setShowFrom(boolean b) {
        showFrom = b;
    }

    /**
     * Type 11 is labelled "全网" and every other type "通讯录". The label is made visible and
     * non-clickable on every call.
     */
    private void updateFromText(ContactPersonInfo info) {
        fromView.setVisibility(View.VISIBLE);
        int fromType = info.getType();
        fromView.setClickable(false);
        if (fromType == 11) {
            fromView.setText("全网");
        } else {
            fromView.setText("通讯录");
        }
    }

    public ContactPersonInfo getPersonInfo() {
        return personInfo;
    }

    public void bindPerson(ContactPersonInfo person, boolean ranked) {
        personInfo = person;
        // The uid is passed as a string together with the show name, and whatever resolveUid
        // returns is displayed.
        String showName = aliasManager != null ? aliasManager.resolveUid("" + personInfo.getUid(), personInfo.getShowName()) : personInfo.getShowName();
        TextHighlighter.setHighlightedText(nameView, showName);
        // The unit row is shown only when the school name is not empty, so a reused row does not
        // keep an old unit.
        if (!StringUtils3.isEmpty(personInfo.getSchoolname())) {
            unitView.setText(personInfo.getSchoolname());
            unitView.setVisibility(VISIBLE);
        } else {
            unitView.setVisibility(GONE);
        }
        UserFlowerData flowerData = person.getUserFlowerData();
        if (flowerData != null) {
            UserInfo user = person.toUserInfo();
            // A ranked row passes 1 as the int argument and an unranked row passes 0. Without
            // flower data the statistics view is hidden.
            userFlowerView.bindFlowerDataAt(flowerData, user, ranked ? 1 : 0);
            userFlowerView.setVisibility(View.VISIBLE);
        } else {
            userFlowerView.setVisibility(View.GONE);
        }
        String pic = personInfo.getPic();
        // The head-portrait drawable is the image given when the person has no picture or it
        // cannot be loaded.
        CommonUtils2.loadGlideImage(context, pic, iconView, R.drawable.icon_user_head_portrait);
        // A new listener is installed on each bind, replacing the previous one.
        iconView.setOnClickListener(new SortViewClickListener(this));
        // When showFrom is false the source label is not touched, so it keeps its visibility from
        // the layout or an earlier bind.
        if (showFrom) {
            updateFromText(person);
        }
    }

     /**
      * Opens the user info screen. The uid is sent as a string in the "uid" extra.
      */
     void openUserInfo(int uid)
    {
        Intent intent = new Intent(context, LoginInfoActivity.class);
        intent.putExtra("uid", "" + uid);
        context.startActivity(intent);
    }

    /**
     * Showing the move and delete buttons needs 120 dp. Hiding them resets the margin to 0 and
     * leaves the unfollow button as it is.
     */
    public void setShowDelButton(boolean show) {
        MarginLayoutParams lp = (MarginLayoutParams) itemContainer.getLayoutParams();
        //后面显示 删除 + 移动 按钮
        moveView.setVisibility(show ? View.VISIBLE : View.GONE);
        deleteView.setVisibility(show ? View.VISIBLE : View.GONE);
        int margin = show ? 120 : 0;
        margin = -DisplayUtils.dp2px(getContext(), margin);
        lp.rightMargin = margin;
        itemContainer.setLayoutParams(lp);
    }

    /**
     * Only the move button is revealed, so the content shifts by 60 dp.
     */
    public void showMoveOnly() {
        MarginLayoutParams lp = (MarginLayoutParams) itemContainer.getLayoutParams();
        //后面只显示 移动 按钮
        moveView.setVisibility(View.VISIBLE);
        deleteView.setVisibility(View.GONE);

        int margin = -DisplayUtils.dp2px(getContext(), 60);
        lp.rightMargin = margin;
        itemContainer.setLayoutParams(lp);
    }


    /**
     * Move and delete are hidden first so only the unfollow button can show. It needs 80 dp when
     * shown and a margin of 0 otherwise.
     */
    public void setShowAttentionDelButton(boolean show) {
        deleteView.setVisibility(View.GONE);
        moveView.setVisibility(View.GONE);
        MarginLayoutParams lp = (MarginLayoutParams) itemContainer.getLayoutParams();
        //后面只显示 关注删除 按钮
        int width = DisplayUtils.dp2px(getContext(), 80);
        attentionDeleteView.setVisibility(show ? View.VISIBLE : View.GONE);
        int margin = show ? width : 0;
        margin = -margin;
        lp.rightMargin = margin;
        itemContainer.setLayoutParams(lp);
    }
}
