/*
 * Answers the page's CLIENT_TRANSFER_INFO request, which carries JSON with a cataid and a content
 * object, by opening the forward screen. The live category builds a chat-course attachment and
 * forwards it without waiting for a result. Six other categories map to a source type and are
 * forwarded for a result, and any other category is ignored. The aid and source type from handle
 * are kept in fields until onActivityResult, which reports success to the page for source type 3
 * only.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.bean.AttWebPage;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.common.JsonParser;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferInfoHandler extends BaseJsProtocalExecutor {
    /**
     * Equals 65041. onActivityResult uses it to recognise the forward screen's result.
     */
    public static final int FORWARD_REQUEST_CODE = 0xFE11;

    /**
     * Written by handle and read by onActivityResult. A second request before the result arrives
     * overwrites it together with aid.
     */
    private int sourceType;

    private String aid;
    private Activity activity;
    private WebClient webClient;

    public TransferInfoHandler(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.clientName = "CLIENT_TRANSFER_INFO";
        this.activity = activity;
        this.webClient = webClient;
    }

    @Override
    public void handle(String argument) {

        // Requests flagged by CommonUtils.isFastClick(300L), and empty arguments, are dropped
        // before any parsing.
        if (CommonUtils.isFastClick(300L) ||
                StringUtils3.isEmpty(argument)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(argument);
            String cataid = jsonObject.optString("cataid");
            // If content is missing, optJSONObject returns null and the next line throws. The
            // catch at the end swallows that, so nothing is launched.
            JSONObject content = jsonObject.optJSONObject("content");
            aid = content.optString("aid");
            // Reset on each request so a type from an earlier request cannot survive.
            sourceType = 0;

            // The live category is forwarded with source type 9 and an attachment built from the
            // same argument, and no result is awaited.
            if ("100000022".equals(cataid)) {
                SourceData sourceData = new SourceData();
                sourceData.setSourceType(9);
                sourceData.setChatAttachment(buildAttachment(argument));

                UserInfo u = new UserInfo();
                // The forward source carries a user that holds only the signed-in user's id.
                u.setId(SessionManager.getInstance(activity).getCurrentUser().getId());
                sourceData.setUser(u);

                ForwardAttachments.launchForward(activity, sourceData);
            } else {

                // The category string selects the source type; for example "100000005" gives 4 and
                // "100000015" gives 25.
                if ("100000001".equals(cataid)) {
                    sourceType = 3;
                } else if ("100000005".equals(cataid)) {
                    sourceType = 4;
                } else if ("100000008".equals(cataid)) {
                    sourceType = 5;
                } else if ("100000006".equals(cataid)) {
                    sourceType = 6;
                } else if ("100000018".equals(cataid)) {
                    sourceType = 16;
                } else if ("100000015".equals(cataid)) {
                    sourceType = 25;
                } else {
                    // Unknown categories stop here without launching anything, leaving sourceType
                    // at 0 so a later result is not reported.
                    return;
                }

                SourceData sourceData = new SourceData();
                sourceData.setSourceType(sourceType);
                // The web-page category sends an AttWebPage built from resTitle, resUrl and
                // resLogo, with content "分享自：" followed by the URL. The other categories pass the
                // raw argument as the subject JSON.
                if ("100000015".equals(cataid)) {
                    AttWebPage content1 = new AttWebPage();

                    String title = content.optString("resTitle");
                    String webUrl = content.optString("resUrl");
                    String logo = content.optString("resLogo");
                    content1.setContent("分享自："+webUrl);
                    content1.setTitle(title);
                    content1.setLogo(logo);
                    content1.setUrl(webUrl);

                    sourceData.setAttWebPage(content1);
                    sourceData.setResWebJson(argument);
                } else {
                    sourceData.setSubjectJson(argument);
                }

                ForwardAttachments.launchForwardForResult(activity, sourceData, FORWARD_REQUEST_CODE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for source type 3 (cataid "100000001") is reported back to the
        // page.
        if (requestCode == FORWARD_REQUEST_CODE &&
                resultCode == Activity.RESULT_OK) {
            try {
                if (sourceType == 3) {
                    JSONObject object = new JSONObject();
                    object.put("aid", aid);
                    object.put("result", 1);
                    // With aid "abc" the page receives {"aid":"abc","result":1}.
                    webClient.sendToJs("CLIENT_TRANSFER_INFO", object.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * 构建转发用的聊天课程附件
     */
    public Attachment buildAttachment(String argument) {
        // Parses the whole argument again. The content's description field holds a JSON string,
        // which Gson turns into a map through MapTypeToken.
        AttChatCourse attChatCourse = new AttChatCourse();

        try {
            JSONObject jsonObject = new JSONObject(argument);
            String cataid = jsonObject.optString("cataid");
            JSONObject content = jsonObject.optJSONObject("content");
            String description = content.optString("description");

            JSONObject quoteInfo = jsonObject.optJSONObject("quoteInfo");
            Map map = (Map) JsonParser.getGson().fromJson(description, new MapTypeToken(this).getType());

            // Only the live category fills in the course; any other category gets an empty
            // AttChatCourse.
            if ("100000022".equals(cataid)) {
                attChatCourse.setDescription((HashMap) map);
                // A missing quoteInfo makes this line throw a NullPointerException, which the
                // JSONException catch below does not handle, so it reaches the caller.
                attChatCourse.setSubTitle(quoteInfo.optString("ViewerName"));
                attChatCourse.setTitle("直播");
                attChatCourse.setType(4);
                attChatCourse.setToolbarType(2);
                attChatCourse.setLogo("https://mobilelearn.elnoren.com/front/mobile/common/images/teachingPlan/live.png");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The attachment is returned even when parsing failed, and then wraps an empty course.
        Attachment a = new Attachment();
        a.setAttachmentType(15);
        a.setAtt_chat_course(attChatCourse);
        return a;
    }


}
