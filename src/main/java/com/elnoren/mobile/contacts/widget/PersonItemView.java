/*
 * A contact list row for a ContactPersonInfo. bindData fills in the name, badge, flower
 * statistics, photo and description, and the row can also dial or text the contact and take part
 * in multi-select. onFinishInflate finds the child views and registers the row as the click
 * listener of the call and message buttons, so the row must be inflated from XML before bindData
 * or any other method runs. setSelect shows the checkbox and enables toggleCheck, which reports
 * changes to the PersonItemListener, while setChecked writes silently. setActionButtons reveals
 * the invite and delete buttons by shifting the content container's margin.
 */
package com.elnoren.mobile.contacts.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.common.Titled;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.resource.flower.StatisUserDataView;
import com.elnoren.mobile.resource.flower.UserFlowerData;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.util.TextHighlighter;
import com.elnoren.core.util.AndroidUtils;
import com.gartetor.bookstore.R;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;

public class PersonItemView extends LinearLayout implements
        View.OnClickListener {
    private ContactPersonInfo personInfo;
    public CheckBox checkBox;
    public ImageView photoView;
    public TextView nameView;
    public ViewGroup nameContainer;
    public TextView inviteView;
    public TextView deleteView;
    public TextView selfCreateView;
    public TextView notActiveView;
    public TextView descView;
    public ImageView phoneCallButton;
    public ImageView phoneMessageButton;
    public View itemContainer;
    public TextView attentionView;
    public TextView attentionMeView;
    public LinearLayout attentionLayout;
    private boolean selected = false;
    private PersonItemListener listener;
    public StatisUserDataView flowerView;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();

    public PersonItemView(Context context) {
        this(context, null);
    }



    public PersonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private int from;
    public void setFrom(int from){
        this.from = from;
    }

    private Context context;
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        itemContainer = findViewById(R.id.itemContainer);
        photoView = (ImageView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.ivPhoto);
        nameView = (TextView) findViewById(com.elnoren.email.R.id.tv_name);
        nameContainer = (ViewGroup) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.vg_name);
        selfCreateView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tv_self_create);
        notActiveView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tv_not_active);
        checkBox = (CheckBox) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.cb_selected);
        // Not clickable, so a tap never flips the box by itself; the state changes only through
        // onClick, toggleCheck or setChecked.
        checkBox.setClickable(false);

        inviteView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvInvite);
        deleteView = (TextView) findViewById(R.id.tvDelete);
        attentionView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tv_attention);
        attentionLayout = (LinearLayout) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.linearl_attention);
        attentionMeView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvAttentionMe);
        flowerView = (StatisUserDataView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.userFlower);

        descView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tv_desc);
        phoneCallButton = (ImageView) AndroidUtils.findView(this, com.elnoren.mobile.wenhuatongchuan.R.id.btnPhoneCall);
        phoneMessageButton = (ImageView) AndroidUtils.findView(this, com.elnoren.mobile.wenhuatongchuan.R.id.btnPhoneMessage);

        // Only these two buttons are wired to the row here. The nameContainer branch in onClick
        // runs only if the row is also registered as that container's listener.
        phoneCallButton.setOnClickListener(this);
        phoneMessageButton.setOnClickListener(this);

    }

    public void setSelect(boolean select) {
        this.selected = select;
        if (select) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
    }

    public ContactPersonInfo getPersonInfo() {
        return personInfo;
    }

    /**
     * position is passed only to the flower view. When the context implements Titled, the name is
     * highlighted against its keyword; otherwise it is shown as plain text.
     */
    public void bindData(ContactPersonInfo personInfo, int position) {
        this.personInfo = personInfo;

        String showName = this.personInfo.getShowName(context);

        if (getContext() instanceof Titled) {
            SpannableStringBuilder builder = TextHighlighter.highlightKeyword(showName, ((Titled) getContext()).getKeyword());
            nameView.setText(builder);
        } else {
            nameView.setText(showName);
        }

        // The badge is decided in steps that overwrite one another. Cata 2 or 6, or showType 2,
        // set the own-collection label. ShowType 3 and 4 then replace it with their own fixed
        // text, showType 1 hides it, and status 2 hides it last of all. For example, cata 2 with
        // showType 3 shows the showType 3 text, and cata 2 with status 2 shows no badge.
        boolean isVisibleCreate = false;

        if (this.personInfo.getCata() == 2 || this.personInfo.getCata() == 6) {
            isVisibleCreate = true;
            selfCreateView.setText(context.getString(com.elnoren.mobile.wenhuatongchuan.R.string.bookCollections_Own));
        } else if (this.personInfo.getShowType() == 2) {
            isVisibleCreate = true;
            selfCreateView.setText(context.getString(com.elnoren.mobile.wenhuatongchuan.R.string.bookCollections_Own));
        }

        if (this.personInfo.getShowType() == 3){
            isVisibleCreate = true;
            selfCreateView.setText("创建人");
        }else if (this.personInfo.getShowType() == 1){
            isVisibleCreate = false;
        }else if (this.personInfo.getShowType() == 4) {
            isVisibleCreate = true;
            selfCreateView.setText("云舟用户");
        }

        //状态为2 则没有激活 不显示鲜花数据
        if (this.personInfo.getStatus() == 2) {
            notActiveView.setVisibility(VISIBLE);
            flowerView.setVisibility(GONE);
            isVisibleCreate = false;
        } else {
            notActiveView.setVisibility(GONE);
            flowerView.setVisibility(VISIBLE);
        }

        if (isVisibleCreate) {
            selfCreateView.setVisibility(View.VISIBLE);
        } else {
            selfCreateView.setVisibility(View.GONE);
        }

        // This check runs after the status check and decides the flower view's final visibility.
        // An inactive contact with flower data still has the view shown, and an active contact
        // without data has it hidden.
        UserFlowerData flowerData = this.personInfo.getUserFlowerData();
        if (flowerData != null) {
            UserInfo userInfo = personInfo.toUserInfo();
            flowerView.bindFlowerDataAt(flowerData, userInfo, position);
            flowerView.setVisibility(View.VISIBLE);
        }else {
            flowerView.setVisibility(View.GONE);
        }




        // enabled is static, so clearing it switches every PersonItemView to the placeholder image
        // at its next bind instead of loading the picture.
        if (enabled) {
            CommonUtils2.loadGlideImage(getContext(), this.personInfo.getPic(), photoView, com.elnoren.mobile.wenhuatongchuan.R.drawable.icon_user_head_portrait);
        } else {
            photoView.setImageResource(com.elnoren.mobile.wenhuatongchuan.R.drawable.icon_user_head_portrait);
        }

        // An empty or null showDesc falls back to the department text. The description view is
        // made visible in both branches.
        if (TextUtils.isEmpty(this.personInfo.getShowDesc())) {
            descView.setVisibility(VISIBLE);
            descView.setText(this.personInfo.getDept());
        } else {
            descView.setVisibility(VISIBLE);
            descView.setText(this.personInfo.getShowDesc());
        }
    }

    @Override
    public void onClick(View v) {
        // nameContainer is compared by reference and the buttons with equals. Both button branches
        // read the bound contact's phone, so bindData must have run before a tap.
        if (v == nameContainer) {
            if (selected) {
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
                if (listener != null) {
                    listener.onSelectChanged(personInfo, checkBox.isChecked());
                }
            }
        } else if (v.equals(this.phoneCallButton)) {
            this.dialPhone(this.personInfo.getPhone());
        } else if (v.equals(phoneMessageButton)) {
            this.sendSms(this.personInfo.getPhone());
        }
    }

    /**
     * ACTION_CALL dials at once and needs the CALL_PHONE permission; without it the dialer opens
     * instead.
     */
    private void dialPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        try {
            this.getContext().startActivity(intent);
        } catch (SecurityException e) {
            this.getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        }
    }

    /**
     * ACTION_SENDTO with an smsto URI opens a messaging app addressed to the number without
     * sending anything. startActivity throws ActivityNotFoundException if no app can handle it.
     */
    private void sendSms(String phone) {
        Uri smsToUri = Uri.parse("smsto:" + phone);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        this.getContext().startActivity(intent);
    }

    /**
     * In selection mode a checked box becomes unchecked and the listener receives (personInfo,
     * false), and the reverse. Outside selection mode the box keeps its state.
     */
    public void toggleCheck() {
        if (selected == false) {
            if (personInfo.getType() == 4) {
            }
        } else {
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
            }
            if (listener != null) {
                listener.onSelectChanged(personInfo, checkBox.isChecked());
            }
        }
    }

    /**
     * The widths add up per button: 60dp for invite and 80dp for delete. Both together give
     * -140dp, either one alone gives -60dp or -80dp, and neither resets the margin to 0.
     * Visibility is set on every call, so a false flag always hides its button.
     */
    public void setActionButtons(boolean isShowInviteButton, boolean isShowDeleteButton) {


        LinearLayout.MarginLayoutParams layoutParams = (LinearLayout.MarginLayoutParams) itemContainer.getLayoutParams();
        int pxNumber = 0;

        if (isShowInviteButton) {
            inviteView.setVisibility(View.VISIBLE);
            pxNumber += 60;
        } else {
            inviteView.setVisibility(View.GONE);
        }

        if (isShowDeleteButton) {
            deleteView.setVisibility(View.VISIBLE);
            pxNumber += 80;
        } else {
            deleteView.setVisibility(View.GONE);
        }
        layoutParams.rightMargin = -DisplayUtils.dp2px(getContext(), pxNumber);
        itemContainer.setLayoutParams(layoutParams);
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public void setPersonItemListener(
            PersonItemListener listener) {
        this.listener = listener;
    }

    /**
     * Static and shared by all rows; bindData reads it to decide whether photos are loaded.
     */
    public static boolean enabled = true;

    public interface PersonItemListener {
        void onSelectChanged(ContactPersonInfo personInfo, boolean checked);
    }

}
