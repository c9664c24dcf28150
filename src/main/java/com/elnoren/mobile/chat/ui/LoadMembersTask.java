/*
 * Builds the group detail member list on a worker thread from a list of member uids. The group
 * owner is placed first, and each uid is resolved to a cached contact or to a placeholder made by
 * the activity. Partial lists are published every five members so rows fill in early, and the
 * final list replaces allMembers. Uids that needed a placeholder are collected in newMemberIds, or
 * every uid when fromServer is set, and their contact info is loaded afterwards.
 */
package com.elnoren.mobile.chat.ui;

import android.os.AsyncTask;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.gartetor.util.CommonUtils2;

import java.util.ArrayList;
import java.util.List;

class LoadMembersTask extends AsyncTask<Void, ArrayList<ContactPersonInfo>, ArrayList<ContactPersonInfo>> {
    final ConversationGroupDetailActivity activity;
    final List members;
    final boolean fromServer;
    final List newMemberIds;

    LoadMembersTask(ConversationGroupDetailActivity conversationGroupDetailActivity, List<String> memberList, boolean isFromServer, List idList) {
        activity = conversationGroupDetailActivity;
        members = memberList;
        fromServer = isFromServer;
        newMemberIds = idList;
    }

    @Override
    protected ArrayList<ContactPersonInfo> doInBackground(Void... params) {
        return buildMemberList(params);
    }

    @Override
    protected void onPostExecute(ArrayList<ContactPersonInfo> persons) {
        onMembersLoaded(persons);
    }

    @Override
    protected void onProgressUpdate(ArrayList<ContactPersonInfo>... values) {
        onMembersProgress(values);
    }

    protected ArrayList<ContactPersonInfo> buildMemberList(Void... params) {
        ArrayList<ContactPersonInfo> memberList = new ArrayList<>();
        if (activity.group != null) {
            // With a group, a null uid list yields null; with no group the result is an empty
            // list. onMembersLoaded treats both cases as clearing allMembers.
            if (members == null) {
                memberList = null;
            } else {
                int progress = 0;

                if (members.size() <= 1) {
                    activity.deleteMode = false;
                }

                // The group owner is always listed first
                members.remove(activity.group.getOwner());
                members.add(0, activity.group.getOwner());

                for (String str : (List<String>) members) {
                    ContactPersonInfo personInfo = activity.contactManager.getByUid(str);
                    if (personInfo != null) {
                        if (str.equals(activity.group.getOwner())) {
                            personInfo.setManager(5);
                        } else {
                            personInfo.setManager(0);
                        }

                        memberList.add(personInfo);

                        if (fromServer) {
                            newMemberIds.add(str);
                        }
                    } else {
                        ContactPersonInfo info = activity.createPersonInfo(str);
                        memberList.add(info);
                        newMemberIds.add(str);
                    }
                    progress++;

                    // Publish a partial list every five members
                    if (progress % 5 == 0) {
                        // A copy is published so the worker can keep appending while the UI thread
                        // reads it. Example: with 12 members, lists are published at 5 and at 10,
                        // and the last 2 members arrive only in the final result.
                        publishProgress(new ArrayList<>(memberList));
                    }
                }
            }
        }
        return memberList;
    }

    protected void onMembersProgress(ArrayList<ContactPersonInfo>... values) {
        if (values != null) {
            ArrayList<ContactPersonInfo> data = values[0];
            // A partial list is applied only if it is longer than what allMembers already holds.
            // The visible rows are updated only while the list still fits within visibleCount.
            if (activity.allMembers.size() < data.size()) {
                activity.allMembers.clear();
                activity.allMembers.addAll(data);
                if (activity.allMembers.size() <= activity.visibleCount) {
                    activity.updateVisibleMembers();
                }
            }
        }
    }

    protected void onMembersLoaded(ArrayList<ContactPersonInfo> allMemberList) {
        if (!CommonUtils2.isActivityDestroyed(activity)) {
            activity.allMembers.clear();
            if (allMemberList != null) {
                activity.allMembers.addAll(allMemberList);
            }
            if (!newMemberIds.isEmpty()) {
                activity.loadContactInfos(newMemberIds);
            }
            activity.updateVisibleMembers();
        }
    }
}
