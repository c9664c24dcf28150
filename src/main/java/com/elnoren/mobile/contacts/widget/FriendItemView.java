/*
 * Row view for one friend or contact. bindPerson shows the name (through the contact manager when
 * one is available), the unit, flower statistics, the avatar and, optionally, whether the person
 * came from the whole network or the address book. The set and show methods expose trailing move,
 * delete or unfollow buttons by setting a negative right margin on the item container. All views
 * are found in onFinishInflate, so binding must happen after inflation. An avatar tap is handled
 * by a FriendItemClickListener that holds this view.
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
import com.gartetor.bookstore.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;

public class FriendItemView extends LinearLayout {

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
     * Consulted only during bindPerson. Set it before binding for it to apply.
     */
    private boolean showFrom = false;
    /**
     * Holds the person from the latest bind, or null before any bind.
     */
    ContactPersonInfo personInfo;

    private Context context;
    private ContactManager aliasManager;

    public FriendItemView(Context context){
        this(context, null);
    }

    public FriendItemView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        // Looked up once per view. If it is null, names fall back to the person's own show name.
        this.aliasManager = ContactManager.getInstance(context);
    }


    /**
     * Each reference is looked up once here. Views missing from the inflated layout stay null and
     * fail when a later method uses them.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        itemContainer = findViewById(R.id.itemContainer);
        checkBox = (CheckBox)findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.cb_selected);
        iconView = (ImageView)findViewById(com.elnoren.email.R.id.iv_icon);
        nameView = (TextView)findViewById(com.elnoren.email.R.id.tv_name);
        deleteView = (TextView)findViewById(R.id.tvDelete);
        attentionDeleteView = (TextView)findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvAttentionDelete);
        moveView = (TextView)findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvMove);
        unitView = (TextView)findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tv_unit);
        attentionView = (TextView)findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tv_attention);
        rightArrowView = (ImageView)findViewById(com.elnoren.bookshelf.R.id.ivRightArrow);
        countView = (TextView)findViewById(com.gartetor.core.R.id.tvCount);
        groupNameView = (TextView)findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvGroupName);
        timeView = (TextView)findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvTime);
        userFlowerView = (StatisUserDataView)findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.userFlower);
        attentionMeView  = (TextView)findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvAttentionMe);
        attentionLayout  = (LinearLayout)findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.linearl_attention);
        fromView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvFrom);

    }
    
    public void setShowFrom(boolean b){
        showFrom = b;
    }
    
    /**
     * Type 11 shows "全网" and any other type shows "通讯录". The label is made visible and
     * non-clickable every time.
     */
    private void updateFromText(ContactPersonInfo info){
        fromView.setVisibility(View.VISIBLE);
        int fromType = info.getType();
        fromView.setClickable(false);
        if(fromType == 11){
            fromView.setText("全网");
        }else{
            fromView.setText("通讯录");
        }
    }

    public ContactPersonInfo getPersonInfo() {
        return personInfo;
    }

    /**
     * The uid string and the show name go to resolveUid, and its result is highlighted into the
     * name view. The unit appears only for a non-empty school name. The flower view gets 1 when
     * ranked and 0 otherwise, and is hidden when the person has no flower data.
     */
    public void bindPerson(ContactPersonInfo person, boolean ranked) {
        personInfo = person;
        String showName = aliasManager != null ? aliasManager.resolveUid("" + personInfo.getUid(), personInfo.getShowName()): personInfo.getShowName();
        TextHighlighter.setHighlightedText(nameView, showName);
        if(!StringUtils3.isEmpty(personInfo.getSchoolname())) {
            unitView.setText(personInfo.getSchoolname());
            unitView.setVisibility(VISIBLE);
        } else{
            unitView.setVisibility(GONE);
        }
        UserFlowerData flowerData = person.getUserFlowerData();
        if(flowerData != null) {
            UserInfo user= person.toUserInfo();
            userFlowerView.bindFlowerDataAt(flowerData,user, ranked ? 1 : 0);
            userFlowerView.setVisibility(View.VISIBLE);
        }else{
            userFlowerView.setVisibility(View.GONE);
        }
        String pic = personInfo.getPic();
        // The default head-portrait drawable is passed to the image loader for a missing or failed
        // picture.
        CommonUtils2.loadGlideImage(context,pic,iconView,com.elnoren.mobile.wenhuatongchuan.R.drawable.icon_user_head_portrait);
        // A fresh listener replaces the old one on each bind. When showFrom is false the source
        // label keeps whatever state it had before.
        iconView.setOnClickListener(new FriendItemClickListener(this));
        if(showFrom){
            updateFromText(person);
        }
    }

     /**
      * Starts the user info screen with the uid as a string in the "uid" extra.
      */
     void openUserInfo(int uid)
    {
        Intent intent = new Intent(context, LoginInfoActivity.class);
        intent.putExtra("uid", ""+uid);
        context.startActivity(intent);
    }



    /**
     * Move and delete together need 120 dp. For example, false gives a margin of 0 and hides both,
     * while the unfollow button is left unchanged.
     */
    public void setShowDelButton(boolean show){
        MarginLayoutParams lp = (MarginLayoutParams)itemContainer.getLayoutParams();
        //后面显示 删除 + 移动 按钮
        moveView.setVisibility(show ? View.VISIBLE : View.GONE);
        deleteView.setVisibility(show ? View.VISIBLE : View.GONE);
        int margin = show ? 120 : 0;
        margin = -DisplayUtils.dp2px(getContext(), margin);
        lp.rightMargin = margin;
        itemContainer.setLayoutParams(lp);
    }

    /**
     * Reveals only the move button and shifts the content by 60 dp. The delete button is hidden.
     */
    public void showMoveOnly(){
        MarginLayoutParams lp = (MarginLayoutParams) itemContainer.getLayoutParams();
        //后面只显示 移动 按钮
        moveView.setVisibility(View.VISIBLE);
        deleteView.setVisibility(View.GONE);

        int margin = -DisplayUtils.dp2px(getContext(), 60);
        lp.rightMargin = margin;
        itemContainer.setLayoutParams(lp);
    }


    /**
     * Move and delete are always hidden here. The unfollow button needs 80 dp when shown, and the
     * margin is 0 when it is hidden.
     */
    public void setShowAttentionDelButton(boolean show){
        deleteView.setVisibility(View.GONE);
        moveView.setVisibility(View.GONE);
        MarginLayoutParams lp = (MarginLayoutParams)itemContainer.getLayoutParams();
        //后面只显示 关注删除 按钮
        int width = DisplayUtils.dp2px(getContext(), 80);
        attentionDeleteView.setVisibility(show ? View.VISIBLE : View.GONE);
        int margin = show ? width : 0;
        margin = -margin;
        lp.rightMargin = margin;
        itemContainer.setLayoutParams(lp);
    }
}
