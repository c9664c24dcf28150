/*
 * Completion step for a data-list load: when the fragment's activity is not destroyed and a result
 * came back, the result is read as a TDataList and its inner list is appended to the fragment's
 * flowerDataList, after which the fragment loads flower data asynchronously. A null result, data
 * or list at any level ends the step without change.
 */
package com.elnoren.mobile.contacts.ui;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TDataList;
import com.gartetor.to.TList;
import com.gartetor.util.CommonUtils2;

/**
 * 数据列表加载完成后追加到 fragment 并刷新花朵数据
 */
class ContactsDeptLoadTask extends AsyncTaskBase {
    private final ContactListFragment fragment;

    ContactsDeptLoadTask(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onUpdateProgress(Object result) {
    }

    @Override
    public void onPostExecute(Object result) {
        if (!CommonUtils2.isActivityDestroyed(fragment.getActivity()) && result != null) {
            TDataList dataList = (TDataList) result;
            if (dataList.getData() != null) {
                TList data = dataList.getData();
                if (data.getList() != null) {
                    fragment.flowerDataList.addAll(data.getList());
                    fragment.loadFlowerAsync();
                }
            }
        }
    }
}
