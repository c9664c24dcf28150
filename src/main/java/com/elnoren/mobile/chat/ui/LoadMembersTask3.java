/*
 * Builds the member list for GroupMemberPickerFragment off the main thread. The owner's uid is
 * moved to the front, and members are fetched from the server when the local list looks short.
 * Each uid becomes its contact record or a uid-only placeholder; with a keyword, the list is
 * filtered through the contact search instead. Progress snapshots every 20 members refresh the
 * screen early. At the end, uids without a record go to the fragment for fetching, which reloads
 * the list once they arrive.
 */
package com.elnoren.mobile.chat.ui;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.chat.manager.ChatManager;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.gartetor.util.CommonUtils2;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

class LoadMembersTask3 extends AsyncTask<Void, ArrayList<ContactPersonInfo>, ArrayList<ContactPersonInfo>> {
    final GroupMemberPickerFragment fragment;
    final List<String> members;
    final String keyword;
    /**
     * Filled with the uids that had no local contact; the caller passes an empty list.
     */
    final List<String> missingUids;

    LoadMembersTask3(GroupMemberPickerFragment owner, List<String> memberUids, String searchKeyword, List<String> unknownUids) {
        fragment = owner;
        members = memberUids;
        keyword = searchKeyword;
        missingUids = unknownUids;
    }

    protected ArrayList<ContactPersonInfo> buildMemberList(Void... params) {
        ArrayList<ContactPersonInfo> list = new ArrayList<>();
        if (fragment.group == null) {
            return list;
        }

        // A missing group gives an empty list and a null uid list gives null, which
        // onMembersLoaded treats as no members.
        if (members == null) {
            return null;
        }

        // Removing and then inserting at 0 puts the owner first exactly once; for example, [a,
        // owner, b] becomes [owner, a, b].
        members.remove(fragment.group.getOwner());
        members.add(0, fragment.group.getOwner());
        // A list shorter than the count, or a count of zero, triggers a server fetch; the fetched
        // members are appended, skipping ones already in the list.
        if (members.size() < fragment.group.getMemberCount() || fragment.group.getMemberCount() == 0) {
            try {
                ChatManager.fetchGroupFromServer(fragment.groupId);
                for (String fetched : fragment.group.getMembers()) {
                    if (!members.contains(fetched)) {
                        members.add(fetched);
                    }
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(keyword)) {
            // A keyword result holds only members with visible matching contacts and records no
            // missing uids.
            list = fragment.filterContacts(keyword, members);
        } else {
            int processed = 0;
            for (String member : members) {
                ContactPersonInfo info = fragment.contactManager.getByUid(member);
                if (info != null) {
                    // The owner's record gets manager value 5 and every other found record gets 0;
                    // placeholders are left as created.
                    if (member.equals(fragment.group.getOwner())) {
                        info.setManager(5);
                    } else {
                        info.setManager(0);
                    }
                    list.add(info);
                } else {
                    list.add(fragment.createPersonInfo(member));
                    missingUids.add(member);
                }
                processed++;
                // Publishes a copy every 20 uids (after 20, 40 and 60 of 65, for example), and
                // only outside search mode.
                if (processed % 20 == 0 && fragment.searchListener == null) {
                    publishProgress(new ArrayList<>(list));
                }
            }
        }
        return list;
    }

    protected void onMembersProgress(ArrayList<ContactPersonInfo>... lists) {
        if (lists == null) {
            return;
        }
        ArrayList<ContactPersonInfo> progressList = lists[0];
        // A snapshot replaces allMembers only when it is larger, so a smaller snapshot never
        // shrinks the visible list.
        if (fragment.allMembers.size() < progressList.size()) {
            fragment.allMembers.clear();
            fragment.allMembers.addAll(progressList);
        }
        fragment.refreshList();
    }

    protected void onMembersLoaded(ArrayList<ContactPersonInfo> list) {
        if (!CommonUtils2.isActivityDestroyed(fragment.getActivity())) {
            fragment.loadingView.setVisibility(View.GONE);
            fragment.allMembers.clear();
            if (list != null) {
                fragment.allMembers.addAll(list);
            }
            // Missing persons are fetched through the fragment, whose callback runs loadMembers
            // again once the fetch completes.
            if (!missingUids.isEmpty()) {
                fragment.loadPersonInfo(missingUids);
            }
            fragment.refreshList();
        }
    }

    @Override
    protected ArrayList<ContactPersonInfo> doInBackground(Void... params) {
        return buildMemberList(params);
    }

    @Override
    protected void onPostExecute(ArrayList<ContactPersonInfo> result) {
        onMembersLoaded(result);
    }

    @Override
    protected void onProgressUpdate(ArrayList<ContactPersonInfo>[] values) {
        onMembersProgress(values);
    }
}
