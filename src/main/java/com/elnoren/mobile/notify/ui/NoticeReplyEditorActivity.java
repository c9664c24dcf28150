/*
 * Adapts the shared topic-reply editor to replies on a notice. readArguments takes the notice and
 * the title from the arguments, fixes the source type and gives each notice its own draft key; it
 * fails when no notice is given. getRequestUrl builds either the edit URL or the add URL.
 * onRedPacketAttached posts a red packet's link to the notice and reply. Every cacheSelection also
 * opens a web page for result.
 */
package com.elnoren.mobile.notify.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.AttRedPacket;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.group.AtToInfo;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ReplyResult;
import com.elnoren.mobile.note.RedpacketAttchResult;
import com.elnoren.mobile.note.ui.TopicReplyEditActivity;
import com.elnoren.mobile.notify.NoticeInfo;
import com.elnoren.mobile.redpaper.RedPaperParam;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.ImageItem;
import com.gartetor.common.JsonParser;
import com.gartetor.task.PostDataTask;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeReplyEditorActivity extends TopicReplyEditActivity {

    private NoticeInfo notice;

    private String typeStr;

    @Override
    protected boolean readArguments(Bundle bundle) {
        // The superclass result is ignored; success depends only on a notice being present.
        super.readArguments(bundle);
        notice = bundle.getParcelable("noticeInfo");
        // Defaults to "通知" and is used as the screen title.
        typeStr = bundle.getString("typeStr", "通知");
        sourceType = FromConstants.TYPE_1;
        if(notice != null) {
            // For example, notice id 42 gives "notice_42", so drafts are kept apart per notice.
            draftKey = "notice_" + notice.getId();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected String getTitleText() {
        return typeStr;
    }

    @Override
    protected void onRedPacketAttached(AttRedPacket redPacket, ReplyResult replyResult) {
        // Ties the packet to the notice (id, derived title, stype "8") and to the new reply (reply
        // id and its update text).
        RedPaperParam redPaperParam = new RedPaperParam();
        redPaperParam.setSid("" + notice.getId());
        redPaperParam.setName(buildNoticeTitle(notice));
        redPaperParam.setStype("8");
        redPaperParam.setSid3(replyResult.getReplyId() + "");
        redPaperParam.setName3(replyResult.getUpdateText());

        // Posts a form field redpacketAttach holding a one-element array of {id: packet id,
        // attachs: the param serialized as a JSON string}.
        JSONArray array = new JSONArray();
        try {
            JSONObject redObject = new JSONObject();
            redObject.put("id", redPacket.getId());
            JsonParser parser = JsonParser.getInstance();
            String str = parser.toJson(redPaperParam);
            redObject.put("attachs", str);
            array.put(redObject);
            String redpacketUrl = ApiUrls.updateAttachsUrl();

            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("redpacketAttach", array.toString()));
            PostDataTask<RedpacketAttchResult> task =
                    new PostDataTask<>(getApplicationContext(), redpacketUrl, params, RedpacketAttchResult.class,
                            new ReplyEditorTask(this));
            task.executeOnExecutor(executor, new String[0]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachmentsReady(List<Attachment> attachments) {

    }

    @Override
    protected String getRequestUrl() {
        List<NameValuePair> pairList = new ArrayList<>();
        // Created once and then reused, so repeated calls for the same pending reply send the same
        // uuid.
        if(pendingRequestId == null) {
            pendingRequestId = UUID.randomUUID();
        }

        String url;
        // Edit mode sends replyId, uid, maxW (always, even 0) and puid, with no notice id or uuid.
        if (isEditMode()) {
            pairList.add(new BasicNameValuePair("replyId", editReply.getId() + ""));
            pairList.add(new BasicNameValuePair("uid", currentUser.getId() + ""));
            pairList.add(new BasicNameValuePair("maxW", resultImageWidth + ""));
            pairList.add(new BasicNameValuePair("puid", ApiUrls.currentUserPuid(this)));
            url = ApiUrls.getEditNoticeReplyUrl(pairList);
        } else {
            pairList.add(new BasicNameValuePair("noticeId", notice.getId() + ""));
            pairList.add(new BasicNameValuePair("uid", currentUser.getId() + ""));
            pairList.add(new BasicNameValuePair("puid", ApiUrls.currentUserPuid(this)));
            // Add mode includes maxW only when positive, flagInfo only when non-empty, and replyId
            // only when answering a parent reply.
            if (resultImageWidth > 0) {
                pairList.add(new BasicNameValuePair("maxW", resultImageWidth + ""));
            }
            if (!StringUtils3.isEmpty(flagInfo)) {
                pairList.add(new BasicNameValuePair("flagInfo", flagInfo));
            }
            if (parentReply != null) {
                pairList.add(new BasicNameValuePair("replyId", parentReply.getId() + ""));
            }
            pairList.add(new BasicNameValuePair("uuid", pendingRequestId.toString()));
            url = ApiUrls.getAddNoticeReplyUrl(pairList);
        }
        return url;
    }

    private String buildNoticeTitle(NoticeInfo notice) {
        // Fallback order: title, then content, then "[图片]" if there are images, then "[附件]" or
        // "[红包]" from attachments, then a string resource.
        String title = notice.getTitle();
        if (TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(notice.getContent())) {
                // Content longer than 30 characters is cut to 28 plus "...". For example, 31
                // characters become 28 + 3 = 31; exactly 30 are kept whole.
                if (notice.getContent().length() > 30) {
                    title = notice.getContent().substring(0, 28) + "...";
                } else {
                    title = notice.getContent();
                }
            } else if (notice.getImgs() != null && notice.getImgs().size() > 0) {
                title = "[图片]";
            } else if (notice.getList_attachment() != null && !notice.getList_attachment().isEmpty()) {
                // 全部附件都是红包时显示红包，否则显示附件
                for (Attachment att : notice.getList_attachment()) {
                    if (att.getAtt_red_packet() == null) {
                        return "[附件]";
                    }
                }
                return "[红包]";
            }  else {
                title = getString(R.string.something_xuexitong_notices);
            }
        }
        return title;
    }

    @Override
    public void cacheSelection(String text, String anonymous, List<AtToInfo> atList, List<ImageItem> imageList, List<Attachment> attList) {
        // The selection is cached first, so it is stored before the web page opens.
        super.cacheSelection(text, anonymous, atList, imageList, attList);
        launchEditor();
    }

    private void launchEditor() {
        WebViewerParams params = new WebViewerParams();
        params.setUrl(ApiUrls.noteLiveUrl(this,3));
        params.setUseClientTool(1);
        Intent intent = new Intent(NoticeReplyEditorActivity.this, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, 65512);
    }
}
