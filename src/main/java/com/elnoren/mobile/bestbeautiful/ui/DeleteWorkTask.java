/*
 * Updates MyBestLibsFragment around one delete request. Before the request it marks the item in
 * the adapter. Afterwards, a reply starting with "$" counts as success: the item is removed from
 * results, the empty view replaces the list when no rows remain, and the state listener may be
 * given the item's orders value minus one. Any other reply is shown as it is, and the list is only
 * redrawn.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.view.View;

import com.elnoren.mobile.bestbeautiful.BestLibsInfo;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.ToastUtils;

class DeleteWorkTask extends AsyncTaskBase {
    final DeleteClickListener listener;
    final BestLibsInfo info;
    
    DeleteWorkTask(DeleteClickListener listener, BestLibsInfo info) {
        this.listener = listener;
        this.info = info;
    }
    
    @Override
    public void onPreExecute() {
        // Tells the adapter which item is being deleted and redraws before the request starts.
        listener.listener.fragment.adapter.setSelectedInfo(info);
        listener.listener.fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onPostExecute(Object result) {
        String json = (String) result;
        // -1 clears the adapter's selected position, whatever the reply was.
        listener.listener.fragment.adapter.setSelectedPosition(-1);
        // Example: the reply "$Deleted" is a success and shows "Deleted"; every "$" is stripped,
        // not just the first.
        if (json.startsWith("$")) {
            String message = json.replace("$", "");
            ToastUtils.showText(listener.listener.fragment.activity, message);
            // Remove the entry that holds the deleted item
            for (int i = 0; i < listener.listener.fragment.results.size(); i++) {
                // Compared by reference, so only the exact object the request was built from is
                // removed, and at most one entry.
                if (listener.listener.fragment.results.get(i).get("bestLibsInfo") == info) {
                    listener.listener.fragment.results.remove(i);
                    break;
                }
            }
            if (listener.listener.fragment.results.size() > 0) {
                listener.listener.fragment.adapter.notifyDataSetChanged();
            } else {
                listener.listener.fragment.emptyView.setVisibility(View.VISIBLE);
                listener.listener.fragment.listView.setVisibility(View.GONE);
            }
            
            try {
                // Only items with orders of 15 or less notify the listener, with one subtracted:
                // orders "3" gives onStateChanged(2), and "20" gives nothing. A non-numeric value
                // is caught and only logged.
                int orders = Integer.parseInt(info.getOrders());
                if (orders <= 15) {
                    listener.listener.fragment.retryListener.onStateChanged(orders - 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showText(listener.listener.fragment.activity, json);
            listener.listener.fragment.adapter.notifyDataSetChanged();
        }
    }
}
