/*
 * Receives the flower data fetched for FriendSortFragment and appends it to the fragment's
 * flowerDataList. It then calls loadMissingFlowers to copy the counts onto the persons. Nothing
 * happens if the activity is destroyed or if the result, its data or its list is null.
 */
package com.elnoren.mobile.contacts.ui;

import com.gartetor.to.TDataList;
import com.gartetor.to.TList;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.CommonUtils2;

final class FlowerLoadCallback extends AsyncTaskBase
{
    final FriendSortFragment fragment;

    FlowerLoadCallback(FriendSortFragment friendsortfragment)
    {
        fragment = friendsortfragment;
    }

    public void onPostExecute(Object obj)
    {
        if(!CommonUtils2.isActivityDestroyed(fragment.getActivity()))
        {
            TDataList tdatalist = (TDataList)obj;
            if(tdatalist != null && tdatalist.getData() != null)
            {
                TList tlist = tdatalist.getData();
                if(tlist.getList() != null)
                {
                    fragment.flowerDataList.addAll(tlist.getList());
                    fragment.loadMissingFlowers();
                }
            }
        }
    }

    public void onPreExecute()
    {
    }

    public void onUpdateProgress(Object obj)
    {
    }
}
