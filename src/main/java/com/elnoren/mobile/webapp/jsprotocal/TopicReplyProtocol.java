/*
 * Opens the topic reply editor for two page actions and reports a successful reply back to the
 * page. accept stores whichever of the two action names matched in clientName, so for each request
 * handle must follow its own accept call. handleInput branches on that name, builds a Group and a
 * Topic from the JSON, and starts TopicReplyEditorActivity for a result. The topic and parent
 * reply stay in fields from that launch until onActivityResult, which sends the topic id, the
 * optional reply id and the editor's JSON result to the page. Every new request clears those
 * fields first.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicBody;
import com.elnoren.mobile.group.TopicReply;
import com.elnoren.mobile.group.ui.TopicReplyEditorActivity;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.gartetor.common.JsonParser;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

import org.json.JSONObject;

public class TopicReplyProtocol extends BaseJsProtocalExecutor {

    private static final String SHOW_REPLY_BAR_ACTION = "CLIENT_SHOW_TOPIC_REPLY_BAR";
    private static final String TRIGGER_REPLY_ACTION = "CLIENT_TRIGGER_REPLY_INPUT";
    /**
     * Passed to startActivityForResult on the base class's activity and compared in
     * onActivityResult to recognise the editor's result.
     */
    private static final int REPLY_REQUEST_CODE = 65518;

    /**
     * These two fields are shared between handleInput and onActivityResult; a second request made
     * before the editor returns overwrites them.
     */
    private Topic topic;
    private TopicReply parentReply;

    private FragmentActivity hostActivity;
    private WebAppViewerFragment fragment;
    private WebClient callbackClient;

    public TopicReplyProtocol(FragmentActivity host, WebAppViewerFragment hostFragment, WebClient webClient) {
        super(host, webClient);
        hostActivity = host;
        fragment = hostFragment;
        callbackClient = webClient;
    }

    @Override
    public void handle(String jsonParams) {
        handleInput(jsonParams);
    }

    private void handleInput(String jsonParams) {
        // Cleared up front so that a rejected or unparseable request leaves no earlier topic
        // behind; onActivityResult then sends nothing.
        topic = null;
        parentReply = null;
        if (!StringUtils3.isEmpty(jsonParams)) {
            if (SHOW_REPLY_BAR_ACTION.equals(clientName)) {
                try {
                    JSONObject jo = new JSONObject(jsonParams);
                    String groupId = jo.optString("groupId");
                    if (StringUtils3.isEmpty(groupId)) {
                        // A missing groupId becomes "0", and the check below treats "0" as no
                        // group.
                        groupId = "0";
                    }
                    Group group = new Group();
                    group.setId(groupId);
                    int inputType = jo.optInt("inputType");
                    JSONObject topicObject = jo.optJSONObject("topicInfo");
                    TopicBody topicBody = null;
                    if (topicObject != null) {
                        topicBody = JsonParser.getInstance().fromJson(topicObject.toString(), TopicBody.class);
                    }
                    // When topicInfo is absent or the parser yields null, a placeholder with id 0
                    // is used, which the check below treats as no topic.
                    if (topicBody == null) {
                        topicBody = new TopicBody();
                        topicBody.setId(0);
                    }
                    int imageWidth = jo.optInt("imageWidth"); //设定返回参数里图片的宽度
                    String flagInfo = jo.optString("flagInfo");
                    // The editor opens only when both the group id and the topic id are real, or
                    // when flagInfo is non-empty. For example, groupId "12" with topic id 0 and an
                    // empty flagInfo returns here without launching anything.
                    if (("0".equals(group.getId()) || topicBody.getId() == 0) && StringUtils3.isEmpty(flagInfo)) {
                        return;
                    } else {
                        Intent intent = new Intent(activity, TopicReplyEditorActivity.class);
                        Bundle bundle = new Bundle();
                        // The topic field is set only on the launch path, so onActivityResult can
                        // report its id.
                        topic = toTopic(topicBody);
                        bundle.putInt("inputType", inputType);
                        bundle.putParcelable("group", group);
                        bundle.putParcelable("topic", topic);
                        bundle.putInt("resultImageWidth", imageWidth);
                        bundle.putString("flagInfo", flagInfo);
                        intent.putExtra("args", bundle);
                        intent.putExtra("animType", -1);
                        activity.startActivityForResult(intent, REPLY_REQUEST_CODE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (TRIGGER_REPLY_ACTION.equals(clientName)) {
                try {
                    JSONObject jo = new JSONObject(jsonParams);
                    int inputType = jo.optInt("inputType");
                    String groupId = jo.optString("groupId");
                    if (StringUtils3.isEmpty(groupId)) {
                        groupId = "0";
                    }
                    Group group = new Group();
                    group.setId(groupId);
                    JSONObject topicObject = jo.optJSONObject("topicInfo");
                    TopicBody topicBody = null;
                    if (topicObject != null) {
                        topicBody = JsonParser.getInstance().fromJson(topicObject.toString(), TopicBody.class);
                    }
                    if (topicBody == null) {
                        topicBody = new TopicBody();
                        topicBody.setId(0);
                    }
                    JSONObject replyObject = jo.optJSONObject("replyInfo");
                    if (replyObject != null) {
                        parentReply = JsonParser.getInstance().fromJson(replyObject.toString(), TopicReply.class);
                    }
                    int replyLevel = jo.optInt("replyLevel"); //回复层级。0：对主题的回复；1：对回复的回复。
                    int imageWidth = jo.optInt("imageWidth"); //设定返回参数里图片的宽度
                    String flagInfo = jo.optString("flagInfo");
                    // Uses the same group, topic and flagInfo test as the show-reply-bar branch.
                    if (("0".equals(group.getId()) || topicBody.getId() == 0) && StringUtils3.isEmpty(flagInfo)) {
                        return;
                    } else if ((replyLevel == 0 && parentReply != null && parentReply.getId() != 0)
                            || (replyLevel != 0 && (parentReply == null || parentReply.getId() == 0))) {
                        // Rejects a level mismatch: level 0 with a replyInfo whose id is non-zero,
                        // or any other level without a non-zero replyInfo id. For example,
                        // replyLevel 1 with replyInfo id 0 returns here.
                        return;
                    } else {
                        // Only level 0 can reach this point with a replyInfo whose id is 0; it is
                        // dropped so the editor and the later result carry no parent reply.
                        if (parentReply != null && parentReply.getId() == 0) {
                            parentReply = null;
                        }
                        Intent intent = new Intent(activity, TopicReplyEditorActivity.class);
                        Bundle bundle = new Bundle();
                        topic = toTopic(topicBody);
                        bundle.putInt("inputType", inputType);
                        bundle.putParcelable("group", group);
                        bundle.putParcelable("topic", topic);
                        // This is null for a reply to the topic itself.
                        bundle.putParcelable("parentReply", parentReply);
                        bundle.putInt("resultImageWidth", imageWidth);
                        bundle.putString("flagInfo", flagInfo);
                        intent.putExtra("args", bundle);
                        intent.putExtra("animType", -1);
                        activity.startActivityForResult(intent, REPLY_REQUEST_CODE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies the listed fields from TopicBody onto a new Topic and also keeps the body itself
     * through setTopicBody. A field added to TopicBody is not copied onto the Topic unless it is
     * added here.
     */
    private Topic toTopic(TopicBody topic) {
        Topic t = new Topic();
        t.setTopicBody(topic);
        t.setChoice(topic.getChoice());
        t.setContent(topic.getText_content());
        t.setContent_imgs(topic.getImg_data());
        t.setCreaterId(topic.getCreaterId());
        t.setCreaterName(topic.getCreaterName());
        t.setCreate_time(topic.getCreate_time());
        t.setId(topic.getId());
        t.setIsPraise(topic.getIsPraise());
        t.setPhoto(topic.getPhoto());
        t.setPraise_count(topic.getPraise_count());
        t.setReply_count(topic.getReply_count());
        t.setTitle(topic.getTitle());
        t.setTop(topic.getTop());
        t.setCreaterFacility(topic.getCreaterFacility());
        t.setIsRepost(topic.getIsRepost());
        t.setType(topic.getType());
        t.setAttachment(topic.getAttachment());
        return t;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REPLY_REQUEST_CODE) {
            // A cancelled editor, or one that returns no data, sends nothing to the page.
            if (resultCode == Activity.RESULT_OK && null != data) {
                Bundle bundle = data.getBundleExtra("args");
                if (bundle != null) {
                    int resultStatus = bundle.getInt("resultStatus");
                    String resultJson = bundle.getString("resultJson");
                    // Only resultStatus 1 is reported; a missing key reads as 0 from getInt and is
                    // ignored.
                    if (resultStatus == 1) {
                        if(topic != null){
                            try{
                                JSONObject result = new JSONObject();
                                result.put("topicId",topic.getId());
                                if(parentReply != null){
                                    // The replyID key is present only when the reply answered
                                    // another reply.
                                    result.put("replyID",parentReply.getId());
                                }
                                result.put("jsonResult",resultJson);
                                // The result is sent under TRIGGER_REPLY_ACTION even when the
                                // editor was opened through the show-reply-bar action.
                                callbackClient.invokeJs(TRIGGER_REPLY_ACTION, result.toString());
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                            
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean accept(String actionName) {
        // Besides answering, a match records the action name in clientName, and handleInput relies
        // on that to pick its branch.
        if (SHOW_REPLY_BAR_ACTION.equals(actionName)
                || TRIGGER_REPLY_ACTION.equals(actionName)) {
            clientName = actionName;
            return true;
        }
        return false;
    }

}
