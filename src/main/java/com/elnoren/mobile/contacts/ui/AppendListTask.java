/*
 * Appends a further batch of flower data to AttentionMemberFragment's flowerDatas, then asks the
 * fragment to redraw it through loadUserFlowers.
 */
package com.elnoren.mobile.contacts.ui;

import com.gartetor.to.TDataList;
import com.gartetor.to.TList;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.CommonUtils2;

class AppendListTask extends AsyncTaskBase {

    final AttentionMemberFragment fragment;

    AppendListTask(AttentionMemberFragment contactslistfragment) {

        super();
        fragment = contactslistfragment;
    }

    @Override
    public void onPostExecute(Object obj) {
        // The result is dropped once the hosting activity is gone, so no view is touched after it
        // is destroyed.
        if (CommonUtils2.isActivityDestroyed(fragment.getActivity()))
            return;
        // A null result, null data or null inner list leaves flowerDatas unchanged and skips the
        // reload.
        if (obj != null)
        {
            TDataList tdatalist = (TDataList)obj;
            if (tdatalist.getData() != null)
            {
                TList tlist = tdatalist.getData();
                if (tlist.getList() != null)
                {
                    fragment.flowerDatas.addAll(tlist.getList());
                    fragment.loadUserFlowers();
                }
            }
        }
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onUpdateProgress(Object obj) {
    }
}
