/*
 * Handles the default-notebook fetch that runs when no recent forwards are stored. Each returned
 * notebook is saved as a notebook forward history and passed to ForwardManager.forwardNoteBook.
 * The stored recents are then reloaded into the adapter's own list, and the list is refreshed. A
 * failed result shows the server's error message, or a fixed fallback toast when the server gives
 * none.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.text.TextUtils;

import com.elnoren.mobile.group.ui.ForwardManager;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.db.ForwardHistoryManager;
import com.elnoren.mobile.note.util.ForwardHistoryLoader;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TDataList;
import com.gartetor.util.ToastUtils;

import java.util.List;

class RecentHistoryCallback implements TaskCallback {
    final ForwardTargetPopup outer;
    final Context context;
    /**
     * This is the same list instance the adapter displays, so addAll below is what the ListView
     * shows after notifyDataSetChanged.
     */
    final List histories;
    final ForwardTargetPopup.ForwardHistoryAdapter adapter;

    RecentHistoryCallback(final ForwardTargetPopup outer, final Context context, final List histories,
                                  final ForwardTargetPopup.ForwardHistoryAdapter adapter) {
        this.outer = outer;
        this.context = context;
        this.histories = histories;
        this.adapter = adapter;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onUpdateProgress(Object o) {
    }

    @Override
    public void onPostExecute(Object obj) {
        // A null result is ignored without any message. Result code 1 is success, and a successful
        // response with no notebooks changes nothing.
        if (obj != null) {
            TDataList result = (TDataList) obj;
            if (result.getResult() == 1) {
                if (result.getData() != null) {
                    List<NoteBook> list = result.getData().getList();
                    if (list != null && !list.isEmpty()) {
                        ForwardHistoryManager manager = new ForwardHistoryManager();
                        ForwardManager forwardManager = new ForwardManager();

                        for (NoteBook noteBook : list) {
                            manager.addNoteBookHistory(context, noteBook);
                            forwardManager.forwardNoteBook(context, noteBook);
                        }

                        // The recents are reloaded from the store rather than built from the
                        // response, so the list shows exactly what the history store now holds.
                        histories.addAll(ForwardHistoryLoader.loadRecentForwards(context));
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                String errorMsg = result.getErrorMsg();
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = "获取默认最近使用失败！";
                }
                ToastUtils.showToast(context, errorMsg);
            }
        }
    }
}
