/*
 * List adapter that shows contacts as FriendItemView rows and sends row actions to an
 * ItemActionListener. For each row, getView takes a relation code from an AttentionManager when
 * one is set, or otherwise remaps the one from ContactManager. It then shows a checkbox in
 * checkable mode, or the attention controls otherwise. bindActions labels the attention button and
 * attaches listeners that report isAdd true, except for relations 2 and 3, which report false. The
 * persons list, keyword, listener and checked list are held by reference and read on each getView,
 * so callers call notifyDataSetChanged after changing them.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.cache.AttentionManager;
import com.elnoren.mobile.contacts.widget.FriendItemView;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.ImageLoader2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PersonListAdapter extends BaseAdapter {
    /**
     * Passed to every row's setShowFrom.
     */
    private boolean showFrom;
    private AttentionManager attentionManager;
    /**
     * When it equals FromConstants.TYPE_5, the attention controls are hidden in non-checkable
     * mode.
     */
    private int fromType;
    protected ImageLoader2 imageLoader = ImageLoader2.get();
    /**
     * Read only by isChecked, which matches entries by uid. setCheckedPersons replaces this list
     * rather than copying into it.
     */
    private ArrayList<ContactPersonInfo> checkedPersons = new ArrayList();
    protected boolean checkable = false;
    /**
     * The four add and added listeners read this at click time. When it is null, clicks on the
     * attention controls do nothing.
     */
    protected ItemActionListener listener;
    /**
     * A non-empty keyword hides the attention layout, and also hides the button for relation 3.
     */
    protected String keyword;
    /**
     * May be null, in which case getCount reports no rows.
     */
    protected List<ContactPersonInfo> persons;
    protected Context context;
    protected ContactManager contactManager;
    /**
     * getView calls equals on this value, so it must be non-null for any row drawn with checkable
     * false.
     */
    protected String currentUid;

    public interface ItemActionListener {
        void onItemAction(ContactPersonInfo contactPersonInfo, boolean isAdd);
    }

    @Override
    public Object getItem(int position) {
        // Returns the ContactPersonInfo at that position.
        return getPerson(position);
    }

    public PersonListAdapter(Context context,
                             List<ContactPersonInfo> persons) {
        this.context = context;
        this.contactManager = ContactManager.getInstance(context);
        this.persons = persons;
        this.currentUid = ApiUrls.currentUserId(context);
    }

    public void setAttentionManager(AttentionManager attentionManager) {
        this.attentionManager = attentionManager;
    }

    public void setShowFrom(boolean showFrom) {
        this.showFrom = showFrom;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setPersons(List<ContactPersonInfo> persons) {
        this.persons = persons;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setCheckedPersons(ArrayList<ContactPersonInfo> checkedPersons) {
        this.checkedPersons = checkedPersons;
    }

    public List<ContactPersonInfo> getPersons() {
        return this.persons;
    }

    @Override
    public int getCount() {
        return persons == null ? 0 : persons.size();
    }

    public ContactPersonInfo getPerson(int position) {
        // Throws if persons is null or the position is out of range. getView only asks for
        // positions below getCount.
        return persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever rows move.
        return (long) position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View v;
        // Reuses the recycled row when one is given. The cast below assumes both the inflated root
        // and any recycled view are a FriendItemView.
        if (view == null) {
            v = LayoutInflater.from(context).inflate(R.layout.activity_myfriends_item_forsearch, null);
        } else {
            v = view;
        }
        FriendItemView friendItemView = (FriendItemView) v;
        friendItemView.setShowFrom(this.showFrom);
        ContactPersonInfo person = getPerson(position);
        int relation;
        if (this.attentionManager != null) {
            // The AttentionManager state is used unchanged, keyed by puid.
            relation = this.attentionManager.getStateByPuid(person.getPuid());
        } else {
            // The ContactManager relation is remapped: 1 becomes 2, 2 becomes 3, and anything else
            // becomes 0, so this path never yields 1. For example, getRelation 2 becomes 3, which
            // counts as added.
            relation = this.contactManager.getRelation(person.getUid());
            if (relation == 1) {
                relation = 2;
            } else if (relation == 2) {
                relation = 3;
            } else {
                relation = 0;
            }
        }
        boolean isAdded = relation == 2 || relation == 3;
        friendItemView.bindPerson(person, isAdded);
        // Checkable mode replaces the attention controls with a checkbox that reflects
        // checkedPersons.
        if (this.checkable) {
            friendItemView.checkBox.setVisibility(View.VISIBLE);
            friendItemView.attentionView.setVisibility(View.GONE);
            friendItemView.attentionLayout.setVisibility(View.GONE);
            friendItemView.checkBox.setChecked(isChecked(person));
        } else {
            friendItemView.checkBox.setVisibility(View.GONE);
            friendItemView.attentionView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(this.keyword)) {
                friendItemView.attentionLayout.setVisibility(View.VISIBLE);
            } else {
                friendItemView.attentionLayout.setVisibility(View.GONE);
            }
            // On the current user's own row, or when fromType is TYPE_5, both attention controls
            // are hidden, overriding the keyword rule above.
            if (this.currentUid.equals(person.getUid()) || this.fromType == FromConstants.TYPE_5) {
                friendItemView.attentionView.setVisibility(View.GONE);
                friendItemView.attentionLayout.setVisibility(View.GONE);
            }
        }
        // Runs in both modes, so listeners are attached even to hidden controls. For relation 3
        // during a keyword search it also hides attentionView.
        bindActions(friendItemView, person, relation);
        friendItemView.deleteView.setOnClickListener(new EmptyClickListener(this));
        return v;
    }

    protected boolean isChecked(ContactPersonInfo person) {
        // A linear scan by uid, so a different object with the same uid still counts as checked.
        // Every entry needs a non-null uid.
        Iterator iterator = this.checkedPersons.iterator();
        while (iterator.hasNext()) {
            if (((ContactPersonInfo) iterator.next()).getUid().equals(person.getUid())) {
                return true;
            }
        }
        return false;
    }

    private void bindActions(FriendItemView friendItemView, ContactPersonInfo person, int relation) {
        // Not added: a blue add-friend button, and both controls report isAdd true.
        if (relation != 2 && relation != 3) {
            friendItemView.attentionView.setText(this.context.getString(R.string.pcenter_message_addfirend_addFriend));
            friendItemView.attentionView.setOnClickListener(new AddFriendClickListener(this, person));
            friendItemView.attentionLayout.setOnClickListener(new AddFriendRowClickListener(this, person));
            friendItemView.attentionView.setBackgroundResource(R.drawable.blue_btn_attachment);
            friendItemView.attentionView.setTextColor(this.context.getResources().getColor(R.color.normal_blue));
        } else {
            // Relation 2 shows the Added label. Relation 3 shows the added-friend label, or hides
            // the button while a keyword is set. Either way, clicks report isAdd false.
            if (relation == 2) {
                friendItemView.attentionView.setText(this.context.getString(R.string.pcenter_message_addfirend_Added));
            } else if (!TextUtils.isEmpty(this.keyword)) {
                friendItemView.attentionView.setVisibility(View.GONE);
            } else {
                friendItemView.attentionView.setText(R.string.persioninfo_added_friend);
            }
            friendItemView.attentionView.setOnClickListener(new AddedFriendClickListener(this, person));
            friendItemView.attentionLayout.setOnClickListener(new AddedFriendRowClickListener(this, person));
            friendItemView.attentionView.setBackgroundResource(R.drawable.gray_btn_attachment);
            friendItemView.attentionView.setTextColor(this.context.getResources().getColor(R.color.account_gray));
        }
        // Relation 1 can only come from the AttentionManager, because the ContactManager remap
        // never produces it. In that case attentionMeView shows alongside the add button.
        if (relation == 1) {
            friendItemView.attentionMeView.setVisibility(View.VISIBLE);
        } else {
            friendItemView.attentionMeView.setVisibility(View.GONE);
        }
    }
}
