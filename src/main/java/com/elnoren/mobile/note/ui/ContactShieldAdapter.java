/*
 * Supplies list rows for contacts, each showing an avatar, the name, the school name and, when the
 * contact carries flower data, a flower view bound with a friend flag taken from ContactManager.
 * Rows reuse inflated views through a holder kept in each row's tag. A tap on a row's attention
 * text goes through ContactShieldClickListener, which reads this adapter's listener at click time
 * and hands it that row's contact.
 */
package com.elnoren.mobile.note.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.resource.flower.StatisUserDataView;
import com.elnoren.mobile.resource.flower.UserFlowerData;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.widget.CircleImageView;

import java.util.List;

/**
 * 人员列表适配
 */
public class ContactShieldAdapter extends BaseAdapter {

    /**
     * Shared with the caller rather than copied; a null list is treated as empty.
     */
    private List<ContactPersonInfo> contacts;
    private Context context;
    private ContactManager contactManager;

    public ContactShieldAdapter(List<ContactPersonInfo> contacts, Context context) {
        this.contacts = contacts;
        this.context = context;
        this.contactManager = ContactManager.getInstance(context);
    }


    public interface OnContactClickListener {
        void onContactClick(ContactPersonInfo contact);
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked for a row.
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts == null ? null : contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder = null;
        // Child views are looked up only when a row is first inflated; a recycled view already
        // carries its holder in its tag, set below.
        if (convertView == null) {
            holder = new ContactViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dynamic_user_shield, null);
            holder.avatar = (CircleImageView) convertView.findViewById(com.elnoren.email.R.id.iv_icon);
            holder.name = (TextView) convertView.findViewById(com.elnoren.email.R.id.tv_name);
            holder.unit = (TextView) convertView.findViewById(R.id.tv_unit);
            holder.flower = (StatisUserDataView) convertView.findViewById(R.id.userFlower);
            holder.attention = (TextView) convertView.findViewById(R.id.tv_attention);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        ContactPersonInfo person = contacts.get(position);
        bindContactAvatar(person, holder.avatar);
        holder.name.setText(person.getName());
        holder.unit.setText(person.getSchoolname());
        // Any nonzero relation code counts as a friend, passed to the flower view as 1, otherwise
        // 0.
        boolean isFriend = contactManager.getRelation(person.getUid()) != 0 ? true : false;
        UserFlowerData mData = person.getUserFlowerData();
        // Without flower data the view is set to GONE, so a recycled row does not keep the
        // previous contact's flowers.
        if (null != mData) {
            UserInfo userInfo = person.toUserInfo();
            holder.flower.bindFlowerDataAt(mData, userInfo, isFriend ? 1 : 0);
            holder.flower.setVisibility(View.VISIBLE);
        } else {
            holder.flower.setVisibility(View.GONE);
        }
        // A new listener is made on every bind, so a recycled row reports the contact it now
        // shows.
        holder.attention.setOnClickListener(new ContactShieldClickListener(this, person));
        return convertView;
    }

    private void bindContactAvatar(ContactPersonInfo contact, CircleImageView avatarView) {
        CommonUtils2.loadGlideImage(context, contact.getPic(), avatarView,
                R.drawable.icon_user_head_portrait);
    }

    public void setOnContactClickListener(OnContactClickListener listener) {
        // Kept in the field that ContactShieldClickListener reads on each click, so it applies
        // even to rows built before it was set.
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Child views of one row, kept in the row's tag to skip repeated lookups.
     */
    class ContactViewHolder {
        CircleImageView avatar;
        TextView name;
        TextView unit;
        StatisUserDataView flower;
        TextView attention;
    }

    OnContactClickListener listener;

}
