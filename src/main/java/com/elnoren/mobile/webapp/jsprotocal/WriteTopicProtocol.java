/*
 * Opens the topic editor for CLIENT_WRITE_TOPIC and returns the new topic to the page. handle
 * checks the real-name requirement, builds a Group from the page's group ids and starts
 * TopicEditorActivity for result with REQUEST_TOPIC. onActivityResult reads the NewTopicJson
 * string from the returned args bundle and calls the page's CLIENT_WRITE_TOPIC function with it.
 * The request code is the only link between the two steps.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ui.TopicEditorActivity;
import com.elnoren.mobile.login.RealNameGuard;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

import org.json.JSONObject;

/**
 * 客户端指令CLIENT_WRITE_TOPIC实现类
 */
public class WriteTopicProtocol extends BaseJsProtocalExecutor {
    private WebClient webClient4;
    /**
     * Matched in onActivityResult, so it must stay distinct from other request codes the host
     * activity uses.
     */
    public static final int REQUEST_TOPIC = 0xff89;
    private Activity activity42;

    public WriteTopicProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.clientName = "CLIENT_WRITE_TOPIC";
        this.activity42 = activity;
        this.webClient4 = webClient;
    }

    @Override
    public void handle(String params) {
        try {
            if (!StringUtils3.isEmpty(params)) {
                // When RealNameGuard.ensureRealName returns false nothing opens and the page gets
                // no reply.
                if (RealNameGuard.ensureRealName(activity42, false)) {
                    JSONObject json = new JSONObject(params);
                    // 发布类型
                    int inputType = json.optInt("inputType");
                    // 小组ID
                    String puid = json.optString("GroupId");
                    // Groupbbsid
                    String bbsid = json.optString("Groupbbsid");
                    //待分享的附件
                    String flagInfo = json.optString("flagInfo");

                    // The group carries only the ids from GroupId and Groupbbsid. Missing keys
                    // give 0 for inputType and empty strings for the rest.
                    Group group = new Group();
                    group.setId(puid);
                    group.setBbsid(bbsid);
                    Intent intent = new Intent(activity42, TopicEditorActivity.class);
                    Bundle bundle = new Bundle();
                    // The editor gets everything in one bundle under args, with from fixed at 1,
                    // plus an animType extra of -1 on the intent.
                    bundle.putInt("from", 1);
                    bundle.putInt("inputType", inputType);
                    bundle.putParcelable("group", group);
                    bundle.putString("flagInfo", flagInfo);
                    intent.putExtra("args", bundle);
                    intent.putExtra("animType", -1);
                    activity42.startActivityForResult(intent, REQUEST_TOPIC);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for REQUEST_TOPIC is handled. A missing intent, args bundle or empty
        // NewTopicJson sends nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_TOPIC) {
            if (data != null) {
                Bundle bundle = data.getBundleExtra("args");
                if (bundle != null) {
                    String json = bundle.getString("NewTopicJson");
                    if (!StringUtils3.isEmpty(json)) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // The topic is sent as a string value, not a nested object: {"id":1}
                            // arrives as {"jsonResult":"{\"id\":1}"}, so the page parses it again.
                            jsonObject.put("jsonResult", json);
                            // Uses clientName, so the reply goes to the same CLIENT_WRITE_TOPIC
                            // name that started the request.
                            webClient4.callJsFunction(clientName, jsonObject.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
