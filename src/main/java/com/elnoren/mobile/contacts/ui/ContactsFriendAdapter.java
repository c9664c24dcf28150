/*
 * List adapter for friend rows built on ContactListAdapter. getPersonView reuses or inflates a
 * FriendItemView, binds the person, then sets row parts from the adapter's state: in selectable
 * mode a check box whose icon shows where the uid was found; otherwise a count and arrow for
 * TYPE_1 and TYPE_3, or a relation button for anyone but the current user. Row clicks go through
 * small listener classes to the inherited actionListener.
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

/**
 * 联系人朋友适配器
 */
public class ContactsFriendAdapter extends ContactListAdapter {

    protected boolean selectable2 = false;
    /**
     * Second selection list, searched by uid only when the inherited selection does not contain
     * the person; a hit here gives the row a different checked icon.
     */
    private ArrayList<ContactPersonInfo> selectedList = new ArrayList();
    private boolean showActions = false;
    /**
     * Read only in bindActionButton, where 0 hides the attention-me mark for relation state 1 and
     * any other value shows it; the one-argument constructor keeps 3.
     */
    private int displayMode = 3;

    public ContactsFriendAdapter(Context pContext) {
        super(pContext);
    }

    public ContactsFriendAdapter(Context pContext, int pDisplayMode) {
        super(pContext);
        this.displayMode = pDisplayMode;
    }


    public void setSelectable2(boolean flag) {
        selectable2 = flag;
    }

    public void setSelectedList(ArrayList<ContactPersonInfo> pSelectedPersons) {
        this.selectedList = pSelectedPersons;
    }

    public void setShowActions(boolean showActions) {
        this.showActions = showActions;
    }

    @Override
    protected View getPersonView(ContactPersonInfo person, View convertView) {
        View view = null;
        // A recycled view is reused only if it is already a FriendItemView; anything else,
        // including null, is replaced by a fresh inflation.
        if (convertView != null && convertView instanceof FriendItemView) {
            view = convertView;
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.activity_myfriends_item, null);
        }
        FriendItemView itemView = (FriendItemView) view;
        itemView.bindPerson(person, true);
        if (!TextUtils.isEmpty(person.getShowDesc())) {
            itemView.unitView.setText(person.getShowDesc());
        }
        // The time is shown only for header modes 0 and 1.
        if (headerMode == 0 || headerMode == 1) {
            itemView.timeView.setVisibility(View.VISIBLE);
        } else {
            itemView.timeView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(person.getInsertTime() + "")) {
            itemView.timeView
                    .setText(TimeUtils.formatDateTime(person.getInsertTime()));
        }

        itemView.attentionView.setVisibility(View.GONE);
        itemView.attentionLayout.setVisibility(View.GONE);
        // Uids in the inherited selection get the first checked icon, those found only in
        // selectedList get the second, and all others are unchecked.
        if (selectable) {
            itemView.checkBox.setVisibility(View.VISIBLE);
            if (containsUid(person.getUid(), 0)) {
                itemView.checkBox.setChecked(true);
                itemView.checkBox.setButtonDrawable(R.drawable.group_member_checked);
            } else if (containsUid(person.getUid(), 1)) {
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
                // A negative resource count clears the text without changing the count view's
                // visibility.
                if (person.getResCount() < 0) {
                    itemView.countView.setText("");
                } else {
                    itemView.countView.setVisibility(View.VISIBLE);
                    itemView.countView.setText(person.getResCount() + "");
                }
            } else if (!currentUid.equals(person.getUid())) {
                itemView.attentionView.setVisibility(View.VISIBLE);
                itemView.attentionLayout.setVisibility(View.VISIBLE);
                // The relation state starts at 2. Without a roleResolver it comes from
                // contactManager: relation 1 keeps 2, relation 2 becomes 3, and any other value,
                // such as 0, becomes 0.
                int isFriend = 2;
                if (roleResolver != null) {
                    isFriend = roleResolver.getStateByPuid(person.getPuid());
                } else {
                    int status = contactManager.getRelation(person.getUid());
                    if (status != 1) {
                        isFriend = status == 2 ? 3 : 0;
                    }
                }
                bindActionButton(itemView, person, isFriend);
            } else {
                itemView.attentionView.setVisibility(View.GONE);
                itemView.attentionLayout.setVisibility(View.GONE);
            }

        }
        // Runs after the branches above, so when actions are shown and rows are not selectable it
        // overrides their visibility, hiding count and arrow and calling showMoveOnly.
        if (showActions && !selectable) {
            itemView.attentionView.setVisibility(View.VISIBLE);
            itemView.attentionLayout.setVisibility(View.VISIBLE);
            itemView.countView.setVisibility(View.GONE);
            itemView.rightArrowView.setVisibility(View.GONE);
            contactManager.getGroupName(person.getGid());
            itemView.showMoveOnly();

        }
        // These listeners are set last, so on attentionLayout and attentionView they replace the
        // ones bindActionButton assigned.
        itemView.attentionLayout.setOnClickListener(new ContactsRemoveClickListener(this, person));
        itemView.attentionView.setOnClickListener(new ContactsToggleClickListener(this, person));
        itemView.deleteView.setOnClickListener(new DeselectPersonClickListener(this, person));
        itemView.attentionDeleteView.setOnClickListener(new SelectPersonClickListener(this, person));
        itemView.moveView.setOnClickListener(new RemovePersonClickListener(this, person));
        if (mode == FromConstants.TYPE_1 || mode == FromConstants.TYPE_3) {
            itemView.iconView.setOnClickListener(new PersonDetailClickListener(this, person));
        }
        if (mode == FromConstants.TYPE_6) {
            itemView.iconView.setClickable(false);
        }
        return view;
    }

    /**
     * Returns whether uid appears in the inherited selectedPersons when listType is 0, or in
     * selectedList for any other listType, comparing uids with equals; an empty uid or a null list
     * gives false.
     */
    protected boolean containsUid(String uid, int listType) {
        if (listType == 0) {
            if (TextUtils.isEmpty(uid) || selectedPersons == null) {
                return false;
            }
            for (ContactPersonInfo person : selectedPersons) {
                if (uid.equals(person.getUid())) {
                    return true;
                }
            }
            return false;
        } else {
            if (TextUtils.isEmpty(uid) || selectedList == null) {
                return false;
            }
            for (ContactPersonInfo person : selectedList) {
                if (uid.equals(person.getUid())) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * States 2 and 3 draw a gray button, with a different label for each and fast-click-guarded
     * select listeners; every other state draws a blue add-friend button whose layout click
     * reports the person as checked.
     */
    protected void bindActionButton(FriendItemView itemView, ContactPersonInfo person, int isFriend) {
        if (isFriend == 2 || isFriend == 3) {
            if (isFriend == 2) {
                itemView.attentionView.setText(context.getString(R.string.pcenter_message_addfirend_Added));
            } else {
                itemView.attentionView.setText(R.string.persioninfo_added_friend);
            }
            itemView.attentionView.setOnClickListener(new FastClickGuardedSelectListener(this, person));
            itemView.attentionLayout.setOnClickListener(new FastClickGuardedSelectListenerB(this, person));
            itemView.attentionView.setBackgroundResource(R.drawable.gray_btn_border_5);
            itemView.attentionView.setTextColor(context.getResources().getColor(com.gartetor.core.R.color.account_gray));
        } else {
            itemView.attentionView.setText(context.getString(R.string.pcenter_message_addfirend_addFriend));
            itemView.attentionView.setOnClickListener(new FastClickGuardedSelectGroupListener(this, person));
            itemView.attentionLayout.setOnClickListener(new ContactsAddClickListener(this, person));

            itemView.attentionView.setBackgroundResource(com.gartetor.scholarship.R.drawable.blue_btn_border_5);
            itemView.attentionView.setTextColor(context.getResources().getColor(io.vov.vitamio.R.color.normal_blue));
        }

        // The attention-me mark appears only for state 1, and then only when displayMode is not 0;
        // in getPersonView only a roleResolver can yield state 1.
        if (isFriend == 1) {
            if (displayMode == 0) {
                itemView.attentionMeView.setVisibility(View.GONE);
            } else {
                itemView.attentionMeView.setVisibility(View.VISIBLE);
            }
        } else {
            itemView.attentionMeView.setVisibility(View.GONE);
        }

    }
}
