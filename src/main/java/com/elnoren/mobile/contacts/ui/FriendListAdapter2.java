/*
 * Binds a list of ContactPersonInfo into FriendItemView rows. Each row gets a status code, taken
 * from the AttentionManager when one is set and otherwise derived from ContactManager's relation.
 * That code picks the "add" or "added" look of the attention button. Button clicks go through the
 * Add/Added click listeners to itemActionListener, with isAdd true or false. In checkable mode a
 * checkbox replaces the attention views and is ticked when the person's uid is in selectedPersons.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

//朋友列表
public class FriendListAdapter2 extends BaseAdapter{
	/**
	 * When set, its getStateByPuid gives the status code directly and ContactManager's relation is
	 * not consulted.
	 */
	private AttentionManager friendStatusProvider;
	/** 页面方式 */
	private int viewMode;
	/**
	 * Compared only by uid in isSelected, so distinct objects for the same person count as
	 * selected.
	 */
	private ArrayList<ContactPersonInfo> selectedPersons = new ArrayList<ContactPersonInfo>();
	
	protected String keyword;
	protected boolean checkable = false;
	protected Context context;
	protected ContactManager contactManager;
	protected String currentUid;
	/**
	 * May be null; getCount then reports 0, so getView and getPersonAt are not reached for an
	 * empty adapter.
	 */
	protected List<ContactPersonInfo> persons;
	/**
	 * Read directly by the click listener classes; while it is null, button clicks have no effect.
	 */
	protected PersonActionListener itemActionListener;
	
	@Override
	public Object getItem(int position) {
		return getPersonAt(position);
	}
	/**
	 * Keeps the given list by reference, not as a copy. currentUid is read once here and later
	 * hides the attention button on the user's own row.
	 */
	public FriendListAdapter2(Context context, List<ContactPersonInfo> list) {
		this.context = context;
		this.contactManager = ContactManager.getInstance(context);
		this.persons = list;
		currentUid = ApiUrls.currentUserId(context);
	}

	public void setFriendStatusProvider(AttentionManager friendStatusProvider) {
		this.friendStatusProvider = friendStatusProvider;
	}
	
	public void setViewMode(int viewMode){
		this.viewMode = viewMode;
	}
	
	public void setPersons(List<ContactPersonInfo> persons) {
		this.persons = persons;
	}
	
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
	public void setItemActionListener(PersonActionListener itemActionListener) {
		this.itemActionListener = itemActionListener;
	}
	
	public void setCheckable(boolean checkable) {
		this.checkable = checkable;
	}
	
	public void setSelectedPersons(ArrayList<ContactPersonInfo> selectedPersons) {
		this.selectedPersons = selectedPersons;
	}
	
	public List<ContactPersonInfo> getPersons() {
		return persons;
	}

	/**
	 * The list can be swapped with setPersons, so the count follows whatever list is current.
	 */
	@Override
	public int getCount() {
		return  persons == null ? 0 : persons.size();
	}
	
	public ContactPersonInfo getPersonAt(int position) {
		// Unchecked access: an index outside the list throws from List.get.
		return persons.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, so ids are not stable when the list changes.
		return position;
	}
	
	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		
		// A recycled row is reused as is, so every visibility and listener below is reset on each
		// bind rather than only when the row is first inflated.
		if(contentView == null){
			contentView = LayoutInflater.from(context).inflate(R.layout.activity_myfriends_item, null);
		}
		
		// The cast requires the root of activity_myfriends_item to be a FriendItemView.
		FriendItemView itemView = (FriendItemView) contentView;
		ContactPersonInfo personInfo = getPersonAt(position);

		// Relation mapping when there is no provider: relation 1 gives code 2, relation 2 gives
		// code 3, and any other value keeps 0. For example, relation 2 gives code 3, which binds
		// the person as added.
		int statusCode = 0;
		if (friendStatusProvider != null) {
			statusCode = friendStatusProvider.getStateByPuid(personInfo.getPuid());
		} else {
			int relation = contactManager.getRelation(personInfo.getUid());
			if (relation == 1) {
				statusCode = 2;
			} else if (relation == 2) {
				statusCode = 3;
			}
		}
		
		itemView.bindPerson(personInfo, statusCode == 2 || statusCode == 3);
		
		// Checkable mode hides both attention views and shows the checkbox, ticked from
		// selectedPersons. The action listeners are still attached below, but their views are
		// gone.
		if(checkable){
			itemView.checkBox.setVisibility(View.VISIBLE);
			itemView.attentionView.setVisibility(View.GONE);
			itemView.attentionLayout.setVisibility(View.GONE);
			itemView.checkBox.setChecked(isSelected(personInfo));
		}
		else{
			itemView.checkBox.setVisibility(View.GONE);
			itemView.attentionView.setVisibility(View.VISIBLE);
			itemView.attentionLayout.setVisibility(View.VISIBLE);
			
			// Even in normal mode the button stays hidden for the current user's own row and for
			// view mode TYPE_5; the layout stays visible.
			if (currentUid.equals(personInfo.getUid()) || viewMode == FromConstants.TYPE_5) {
				itemView.attentionView.setVisibility(View.GONE);
			}
		}
		
		bindActionButtons(itemView, personInfo, statusCode);
		
		// Set on every bind; its onClick does nothing.
		itemView.deleteView.setOnClickListener(new EmptyClickListener2(this));
		
		return contentView;
	}
	
	/**
	 * Codes 2 and 3 share the gray "added" style with the isAdd false listeners, and only their
	 * label differs. Every other code, including 1, gets the blue "add" style with the isAdd true
	 * listeners.
	 */
	private void bindActionButtons(FriendItemView itemView, ContactPersonInfo personInfo, int statusCode) {
		if (statusCode != 2 && statusCode != 3) {
			itemView.attentionView.setText(context.getString(R.string.pcenter_message_addfirend_addFriend));
			itemView.attentionView.setOnClickListener(new AddFriendClickListener2(this, personInfo));
			itemView.attentionLayout.setOnClickListener(new AddFriendClickListener3(this, personInfo));
			itemView.attentionView.setBackgroundResource(com.gartetor.scholarship.R.drawable.blue_btn_border_5);
			itemView.attentionView.setTextColor(context.getResources().getColor(io.vov.vitamio.R.color.normal_blue));
		} else {
			if (statusCode == 2) {
				itemView.attentionView.setText(context.getString(R.string.pcenter_message_addfirend_Added));
			} else {
				itemView.attentionView.setText(R.string.persioninfo_added_friend);
			}
			itemView.attentionView.setOnClickListener(new AddedFriendClickListener2(this, personInfo));
			itemView.attentionLayout.setOnClickListener(new AddedFriendClickListener3(this, personInfo));
			itemView.attentionView.setBackgroundResource(R.drawable.gray_btn_border_5);
			itemView.attentionView.setTextColor(context.getResources().getColor(com.gartetor.core.R.color.account_gray));
		}
		
		// Code 1 additionally shows attentionMeView, while the button still offers "add".
		if (statusCode == 1) {
			itemView.attentionMeView.setVisibility(View.VISIBLE);
		} else {
			itemView.attentionMeView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Linear scan by uid; it stops at the first match and returns false for an empty selection.
	 */
	protected boolean isSelected(ContactPersonInfo personInfo){
		boolean selected = false;
		for(ContactPersonInfo item : selectedPersons){
			if(item.getUid().equals(personInfo.getUid())){
				selected = true;
				break;
			}
		}
		return selected;
	}
	
	/**
	 * isAdd is true from the "add" button and layout, and false from the "added" ones.
	 */
	public interface PersonActionListener{
		public void onPersonAction(ContactPersonInfo personInfo, boolean isAdd);
	}
}
