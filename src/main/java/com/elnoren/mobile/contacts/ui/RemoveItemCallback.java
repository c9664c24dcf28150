/*
 * Runs when the selected-person adapter removes an item. It drops the item from the activity's
 * selection, hides the selected-member layout once the selection is empty, and then refreshes both
 * the adapter and the list view.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

class RemoveItemCallback implements SelPersonAdapter.OnItemRemoveListener {
	
	final AddFriendActivity activity;

	RemoveItemCallback(AddFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemRemove(Object object) {
		activity.selectedPersons.removeItem(object);
		if (activity.selectedPersons.getSize() == 0) {
			activity.selectedMemberLayout.setVisibility(View.GONE);
		}
		activity.adapter.notifyDataSetChanged();
		activity.listView.refresh();
	}
}
