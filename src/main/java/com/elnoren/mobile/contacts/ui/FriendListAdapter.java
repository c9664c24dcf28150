/*
 * Binds one friend row for a contacts list. It reuses or inflates a FriendItemView and fills its
 * texts from the ContactPersonInfo. It then picks which controls to show from the inherited mode,
 * headerMode and selectable flag, plus the local readOnly and showDelete flags. Checkbox state
 * comes from isPersonInList, which searches either the inherited selectedPersons or the personList
 * set by setPersonList. Click listeners are attached anew on each bind and forward the row's
 * person to actionListener.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.widget.FriendItemView;
import com.elnoren.mobile.util.TimeUtils;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;

/***
 * 我的好友列表adapter
 */
public class FriendListAdapter extends ContactListAdapter {
    protected boolean showDelete = false;
    private ArrayList<ContactPersonInfo> personList = new ArrayList<ContactPersonInfo>();
    private boolean readOnly = false;

    public FriendListAdapter(Context context) {
        super(context);
    }


    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public void setPersonList(ArrayList<ContactPersonInfo> personList) {
        this.personList = personList;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    @Override
    protected View getPersonView(final ContactPersonInfo personInfo, View convertView) {
        View view;
        // Only a FriendItemView can be reused; any other recycled view is discarded and a new row
        // is inflated without a parent.
        if (convertView != null && convertView instanceof FriendItemView) {
            view = convertView;
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.activity_myfriends_item, null);
        }

        FriendItemView itemView = (FriendItemView) view;
        itemView.attentionDeleteView.setText(R.string.common_move);
        itemView.bindPerson(personInfo, true);
        // The delete button is shown only for persons with no showDesc while showDelete is on.
        // This method never hides it, so otherwise the item view's own state decides.
        if (TextUtils.isEmpty(personInfo.getShowDesc())
                && showDelete) {
            itemView.setShowAttentionDelButton(true);
        }

        // unitView is made visible first because a recycled row may have hidden it; the branches
        // below hide it again when there is no text.
        itemView.unitView.setVisibility(View.VISIBLE);
        // headerMode 0 or 1 shows the school name and the time. Any other mode shows showDesc
        // instead and hides the time.
        if (headerMode == 0 || headerMode == 1) {
            itemView.timeView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(personInfo.getSchoolname())) {
                itemView.unitView.setText(personInfo.getSchoolname());
            } else {
                itemView.unitView.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(personInfo.getShowDesc())) {
                itemView.unitView.setText(personInfo.getShowDesc());
            } else {
                itemView.unitView.setVisibility(View.GONE);
            }
            itemView.timeView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty("" + personInfo.getInsertTime())) {
            itemView.timeView.setText(TimeUtils.formatDateTime(personInfo.getInsertTime()));
        }

        itemView.attentionView.setVisibility(View.GONE);
        itemView.attentionLayout.setVisibility(View.GONE);
        // In selection mode the checkbox reflects two lists. Persons in selectedPersons get the
        // group_member_checked drawable, persons only in personList get group_member_mr_checked,
        // and all others are unchecked. selectedPersons is tested first, so a person in both lists
        // shows the first look.
        if (selectable) {
            itemView.checkBox.setVisibility(View.VISIBLE);
            if (isPersonInList(personInfo.getUid(), 0)) {
                itemView.checkBox.setChecked(true);
                itemView.checkBox.setButtonDrawable(R.drawable.group_member_checked);
            } else if (isPersonInList(personInfo.getUid(), 1)) {
                itemView.checkBox.setChecked(true);
                itemView.checkBox.setButtonDrawable(R.drawable.group_member_mr_checked);
            } else {
                itemView.checkBox.setChecked(false);
                itemView.checkBox.setButtonDrawable(R.drawable.state_unchecked);
            }
        } else {
            itemView.checkBox.setVisibility(View.GONE);
            if (mode == FromConstants.TYPE_1 || mode == FromConstants.TYPE_3) {
                itemView.rightArrowView.setVisibility(View.VISIBLE);
                // A negative resCount only clears the text and leaves countView's visibility as it
                // was. A count of 0 shows an empty view, and a count of 5 shows "5".
                if (personInfo.getResCount() < 0) {
                    itemView.countView.setText("");
                } else {
                    itemView.countView.setVisibility(View.VISIBLE);
                    itemView.countView.setText(personInfo.getResCount() > 0 ? "" + personInfo.getResCount() : "");
                }

            } else {
                // The current user's own row gets no attention control.
                if (currentUid.equals(personInfo.getUid())) {
                    itemView.attentionView.setVisibility(View.GONE);
                    itemView.attentionLayout.setVisibility(View.GONE);
                } else {
                    int roleType = 2;
                    itemView.attentionView.setVisibility(View.VISIBLE);
                    itemView.attentionLayout.setVisibility(View.VISIBLE);
                    // roleType comes from roleResolver when one is set. Otherwise it comes from
                    // the relation: 1 keeps 2, 2 gives 3, and anything else gives 0.
                    if (roleResolver != null) {
                        roleType = roleResolver.getStateByPuid(personInfo.getPuid());
                    } else {
                        int relation = contactManager.getRelation(personInfo.getUid());
                        if (relation != 1) {
                            roleType = relation == 2 ? 3 : 0;
                        }
                    }
                    // Only roleType 3 gets the pcenter_contents_focus_each text; 0 and 2 both show
                    // pcenter_contents_RemoveFocus.
                    if (roleType != 3) {
                        itemView.attentionView.setText(context.getString(R.string.pcenter_contents_RemoveFocus));
                    } else {
                        itemView.attentionView.setText(context.getString(R.string.pcenter_contents_focus_each));
                    }
                    itemView.attentionView.setBackgroundResource(R.drawable.gray_btn_border_5);
                    itemView.attentionView.setTextColor(context.getResources().getColor(R.color.account_gray));
                }
            }
        }
        // Read-only rows outside selection mode drop every action control. They show the person's
        // group name when ContactManager has one, and leave only the move action via showMoveOnly.
        if (readOnly && !selectable) {
            itemView.attentionView.setVisibility(View.GONE);
            itemView.attentionLayout.setVisibility(View.GONE);
            itemView.countView.setVisibility(View.GONE);
            itemView.rightArrowView.setVisibility(View.GONE);
            String groupName = this.contactManager.getGroupName(personInfo.getGid());
            if (!TextUtils.isEmpty(groupName)) {
                itemView.groupNameView.setVisibility(View.VISIBLE);
                itemView.groupNameView.setText(groupName);
            }
            itemView.showMoveOnly();
        }

        // These listeners are replaced on every bind, so a recycled row reports the person it now
        // shows, not the one it was first built for.
        itemView.attentionView.setOnClickListener(new AttentionClickListener(this, personInfo));
        itemView.attentionLayout.setOnClickListener(new AttentionFocusListener(this, personInfo));

        itemView.attentionDeleteView.setOnClickListener(new DeleteClickListener3(this, personInfo));
        itemView.deleteView.setOnClickListener(new CancelClickListener(this, personInfo));
        itemView.moveView.setOnClickListener(new RemoveClickListener(this, personInfo));
        if (mode == FromConstants.TYPE_1 || mode == FromConstants.TYPE_3)
            itemView.iconView.setOnClickListener(new SelectClickListener(this, personInfo));
        if (mode == FromConstants.TYPE_6) {
            itemView.iconView.setClickable(false);
        }
        return view;
    }

    /**
     * Type 0 searches the inherited selectedPersons; any other type searches personList. Matching
     * is by uid, and an empty uid or a null list gives false.
     */
    protected boolean isPersonInList(String uid, int type) {
        if (type == 0) {
            if (TextUtils.isEmpty(uid) || selectedPersons == null) {
                return false;
            }
            for (ContactPersonInfo person : selectedPersons) {
                if (uid.equals(person.getUid())) {
                    return true;
                }
            }
        } else {
            if (TextUtils.isEmpty(uid) || personList == null) {
                return false;
            }
            for (ContactPersonInfo person : personList) {
                if (uid.equals(person.getUid())) {
                    return true;
                }
            }
        }
        return false;
    }
}
