/*
 * Loads a chat group's member names on a worker thread and sends them to the page. doInBackground
 * delegates to loadMembers. onPostExecute then builds the reply on the main thread and calls the
 * owner's web client.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.os.AsyncTask;

import com.elnoren.mobile.chat.manager.ChatManager;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GroupMembersTask extends AsyncTask<Void, Void, List<String>> {
    final GroupPersonsHandler owner;
    final String groupId;

    GroupMembersTask(GroupPersonsHandler owner, String groupId) {
        this.owner = owner;
        this.groupId = groupId;
    }

    @Override
    protected List<String> doInBackground(Void... params) {
        return loadMembers(params);
    }

    @Override
    protected void onPostExecute(List<String> memberNames) {
        sendMembers(memberNames);
    }

    // Uses the local group first, falls back to the server when it has no members
    protected List<String> loadMembers(Void... params) {
        EMGroup group = ChatManager.loadGroup(groupId);
        List<String> members = null;
        // A local group with a null or empty member list falls through to the server fetch.
        if (group != null) {
            members = group.getMembers();
            if (members != null && !members.isEmpty())
               return members;
        }
        try {
            group = ChatManager.fetchGroupFromServer(groupId);
            // The fetched group goes to saveGroupHelp before its members are read.
            ChatManager.saveGroupHelp(group);
            members = group.getMembers();
        } catch (HyphenateException e) {
            e.printStackTrace();
            // A caught fetch failure leaves members null, and the reply is still attempted with
            // it.
            members = null;
        }
        return members;
    }

    protected void sendMembers(List<String> memberNames) {
        JSONObject jo = new JSONObject();
        try {
            // The reply echoes the id under the key grouid and the member names under users.
            jo.put("grouid", groupId);
            jo.put("users", new JSONArray(memberNames));
            String msg = jo.toString();
            // Called from onPostExecute, so the web client is used on the main thread.
            owner.webClient.callJsMethod(owner.clientName, msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
