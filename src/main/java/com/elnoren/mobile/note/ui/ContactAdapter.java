/*
 * Backs a list that mixes group rows and contact rows from one list of Parcelable items, and picks
 * the row view from each item's runtime type. Contact rows always show a checkbox, and it is
 * ticked when the contact's uid appears in the separate contacts list. The caller therefore sets
 * items for what is shown and contacts for what is ticked, then refreshes the list. Only mode 9
 * changes group rows: it shows their sort handle and hides the count and arrow.
 */
package com.elnoren.mobile.note.ui;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.PersonGroup;
import com.elnoren.mobile.contacts.widget.FriendItemSortView;
import com.elnoren.mobile.contacts.widget.PersonGroupItemView;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Rows to display. An element that is neither a PersonGroup nor a ContactPersonInfo is
	 * returned as the recycled view, unchanged.
	 */
	private List<Parcelable>items;
	/**
	 * Contacts that are ticked, matched against each contact row by uid only.
	 */
	private List<ContactPersonInfo> contacts = new ArrayList<>();
	/**
	 * Only the value 9 is tested; every other value gives the default group row.
	 */
	private int mode = 0;

	public ContactAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context=context;
		items=new ArrayList<Parcelable>();
	}

	public ContactAdapter(Context context,int mode) {
		this.inflater = LayoutInflater.from(context);
		this.context=context;
		items=new ArrayList<Parcelable>();
		this.mode = mode;
	}
	
	/**
	 * Keeps the caller's list reference and does not refresh the view by itself.
	 */
	public void setItems(List<Parcelable> items) {
		this.items = items;
	}

	public List<ContactPersonInfo> getContacts() {
		return contacts;
	}

	public void setContacts(List<ContactPersonInfo> contacts) {
		this.contacts = contacts;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object obj=getItem(position);
		if(obj instanceof PersonGroup){
			PersonGroupItemView item = null;
			// A recycled view is reused only when it has the matching class, because group and
			// contact rows share one pool of views.
			if(convertView == null|| !(convertView instanceof PersonGroupItemView)){
				convertView = LayoutInflater.from(context).inflate(R.layout.fragment_person_group_item, null);
				item = (PersonGroupItemView)convertView;
			}else{
				item = (PersonGroupItemView)convertView;
			}
			PersonGroup pGroup = (PersonGroup)obj;
			item.setPersonInfo(pGroup);
			item.nameView.setText(pGroup.getName());
			// The count is shown only when positive: cnt 3 gives "3", and 0 gives an empty label.
			item.countView.setText(pGroup.getCnt() > 0 ? (pGroup.getCnt() + "")  : "");
			if(mode == 9){
				item.sortView.setVisibility(View.VISIBLE);
				item.countView.setVisibility(View.GONE);
				item.arrowView.setVisibility(View.GONE);
			}else{
				item.sortView.setVisibility(View.GONE);
			}
		}else if(obj instanceof ContactPersonInfo){
			FriendItemSortView item = null;
            if(convertView == null || !(convertView instanceof FriendItemSortView)){
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_sort_myfriends_item, null);
                item = (FriendItemSortView)convertView;
            }else{
                item = (FriendItemSortView)convertView;
            }

			ContactPersonInfo info = (ContactPersonInfo)obj;
			
			item.bindPerson(info, true);
			
			item.checkBox.setVisibility(View.VISIBLE);
			item.attentionView.setVisibility(View.GONE);
			// Both branches set the check state, because a recycled row still holds the state of
			// the contact it showed before.
			if(containsUid(info.getUid())){
				item.checkBox.setChecked(true);
			}else{
				item.checkBox.setChecked(false);
			}
		}

		return convertView;
	}
	
	/**
	 * Linear scan over contacts; an empty or null uid, or a null contacts list, gives false.
	 */
	protected boolean containsUid(String uid){
		if(!TextUtils.isEmpty(uid) && (contacts != null)){
			for(ContactPersonInfo info:contacts){
				if(uid.equals(info.getUid())){
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	
}
