/*
 * Handles a delete from SelPersonAdapter by removing the item from the activity's selection, then
 * refreshing the selection display and the list.
 */
package com.elnoren.mobile.contacts.ui;

class SelPersonRemoveListener implements SelPersonAdapter.OnItemRemoveListener {

    final SelPersonActivity activity;

    SelPersonRemoveListener(SelPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemRemove(Object data) {
        activity.selectedInfo.removeItem(data);
        activity.refreshSelection();
        activity.listView.refresh();
    }

}
