/*
 * Opens the group topic list screen for a web page request. handle parses the JSON argument.
 * Without a GroupInfo string it starts TopicListActivity, or the intent GroupNavigator builds when
 * GroupId or Groupbbsid is present. With GroupInfo it attaches that string and, when
 * WebViewerParams were given at construction, a resource entry made from the current page's url,
 * toolbar flag and title. Any parse or launch exception is printed and swallowed, so nothing
 * opens.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.group.MessageCodes;
import com.elnoren.mobile.group.branch.GroupNavigator;
import com.elnoren.mobile.group.ui.TopicListActivity;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

import org.json.JSONObject;

/**
 * 打开一个讨论区
 * 
 */
public class OpenGroupProtocol extends BaseJsProtocalExecutor {

    /**
     * Set only by the three-argument constructor; while it is null, no resource entry or
     * resourceType extra is added.
     */
    private WebViewerParams webViewerParams;

    public OpenGroupProtocol(Activity host, WebClient webClient) {
        super(host, webClient);
        clientName = "CLIENT_OPEN_GROUP";
    }

    public OpenGroupProtocol(Activity host, WebClient webClient, WebViewerParams webViewerParams) {
        super(host, webClient);
        clientName = "CLIENT_OPEN_GROUP";
        this.webViewerParams = webViewerParams;
    }

    @Override
    public void handle(String jsonParams) {
        if (!StringUtils3.isEmpty(jsonParams)) {
            try {
                JSONObject jo = new JSONObject(jsonParams);
                String groupId = jo.optString("GroupId");
                String groupbbsId = jo.optString("Groupbbsid");
                String groupInfo = jo.optString("GroupInfo");
                String tp = null;
                // The type field of the nested GroupInfo JSON picks resourceType below and stays
                // null when GroupInfo is empty. A whitespace-only GroupInfo passes isEmpty, fails
                // to parse here, and lands in the catch, so no screen opens.
                if (!StringUtils3.isEmpty(groupInfo)) {
                    tp = (new JSONObject(groupInfo)).optString("type");
                }
                int ctype = jo.optInt("ctype", 1);
                Intent intent = new Intent(getActivity(), TopicListActivity.class);
                Bundle args = new Bundle();
                if (StringUtils3.isBlank(groupInfo)) {
                    if (!StringUtils3.isBlank(groupId) || !StringUtils3.isBlank(groupbbsId)) {
                        // With neither id present, the plain TopicListActivity intent created
                        // above is kept and starts with no extras.
                        intent = GroupNavigator.createTopicIntentFromIds(getActivity(), groupId,
                                groupbbsId, null);
                    }
                } else {
                    args.putString("groupInfo4Res", groupInfo);
                    args.putInt("from", 5);
                    if (null != webViewerParams) {
                        String resUrl = webViewerParams.getUrl();
                        int showClientToolbar = webViewerParams.getUseClientTool();
                        String title = webViewerParams.getTitle();
                        JSONObject obj = new JSONObject();
                        obj.put("url", resUrl);
                        obj.put("showClientToolbar", showClientToolbar);
                        obj.put("title", title);
                        // A type matching neither code leaves out resourceType, but the resource
                        // entry and hideRight are still added.
                        if (MessageCodes.code3000.equals(tp)) {
                            args.putInt("resourceType", 3);
                        } else if (MessageCodes.code3001.equals(tp)) {
                            args.putInt("resourceType", 4);
                        }
                        args.putString("resourceEntry", obj.toString());
                        args.putBoolean("hideRight", true);
                    }
                    // Extras are attached only in the GroupInfo branch; an intent from
                    // GroupNavigator starts exactly as it was built.
                    intent.putExtras(args);
                }
                getActivity().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
