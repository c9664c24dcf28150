/*
 * Handles the server reply to the delete request started by SearchResultFragment.deleteMessage. A
 * null reply shows a toast. Result 1 removes the item from the fragment's list, refreshes the
 * adapter, reports to the species manager whether the removed item had been read, and toasts the
 * server message. Any other result toasts its error message.
 */
package com.elnoren.mobile.chat.ui;

import com.elnoren.mobile.chat.MessageItem;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TMsg;
import com.gartetor.util.ToastUtils;

class DeleteMessageTask extends AsyncTaskBase {
    final SearchResultFragment owner;
    final MessageItem item;

    DeleteMessageTask(SearchResultFragment owner, MessageItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onPostExecute(Object message) {
        if (message == null) {
            ToastUtils.showToast(owner.activity, "");
        } else {
            TMsg result = (TMsg) message;
            if (result.getResult() == 1) {
                if (owner.messages != null) {
                    owner.messages.remove(item);
                    owner.adapter.notifyDataSetChanged();
                    owner.speciesManager.onMessageRead(owner.messageSpeciesId, item.getIsRead() == 1);
                }
                ToastUtils.showToast(owner.activity, (String) result.getMsg());
            } else {
                ToastUtils.showToast(owner.activity, result.getErrorMsg());
            }
        }
    }
}
