/*
 * Background pass that copies loaded flower counts onto persons. doInBackground walks the given
 * list on a worker thread and asks the owner to fill each person lacking flower data.
 * onPostExecute then runs on the main thread, rebuilds displayList as groups followed by friends,
 * and redraws the adapter.
 */
package com.elnoren.mobile.contacts.ui;

import android.os.AsyncTask;

import com.elnoren.mobile.contacts.ContactPersonInfo;

import java.util.List;

final class FlowerLoadTask extends AsyncTask
{
    final FriendSortFragment owner;
    final List persons;

    FlowerLoadTask(FriendSortFragment friendsortfragment, List list)
    {
        owner = friendsortfragment;
        persons = list;
    }

    protected Object doInBackground(Object aobj[])
    {
        return loadFlowers((Void[])aobj);
    }


    protected void onPostExecute(Object obj)
    {
        refreshAdapter((Void)obj);
    }

    protected Void loadFlowers(Void avoid[])
    {
        // The list is a copy of friendList, but its elements are the same person objects, so data
        // filled in here shows up in friendList.
        for(ContactPersonInfo contactpersoninfo : (List<ContactPersonInfo>)persons)
        {
            if(contactpersoninfo.getUserFlowerData() == null)
            {
                owner.loadFlowerForPerson(contactpersoninfo);
            }
        }

        return null;
    }

    protected void refreshAdapter(Void void1)
    {
        owner.displayList.clear();
        owner.displayList.addAll(owner.groupList);
        owner.displayList.addAll(owner.friendList);
        owner.adapter.notifyDataSetChanged();
    }
}
