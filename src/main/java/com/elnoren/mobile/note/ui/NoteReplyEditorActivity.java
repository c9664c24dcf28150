/*
 * Specialises the topic reply editor for replies to a note. readArguments binds the editor to the
 * NoteInfo and gives it a per-note draft key. getTitleText builds the add or update reply URL from
 * the current user, the note and any parent reply. After a reply is saved with a red packet,
 * onRedPacketAttached posts the packet's link to that reply. cacheSelection stores the composed
 * content and then opens a web-based editor for a result.
 */
package com.elnoren.mobile.note.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.AttRedPacket;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.group.AtToInfo;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ReplyResult;
import com.elnoren.mobile.note.NoteInfo;
import com.elnoren.mobile.note.RedpacketAttchResult;
import com.elnoren.mobile.redpaper.RedPaperParam;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.gartetor.common.ImageItem;
import com.gartetor.common.JsonParser;
import com.gartetor.task.PostDataTask;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteReplyEditorActivity extends TopicReplyEditActivity {
    private NoteInfo noteInfo;

    @Override
    protected boolean readArguments(Bundle bundle) {
        super.readArguments(bundle);

        noteInfo = bundle.getParcelable("noteInfo");
        sourceType = FromConstants.FROM_NOTE;
        if (noteInfo != null) {
            draftKey = "note_" + noteInfo.getCid();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 将红包附加到回复上
     */
    @Override
    protected void onRedPacketAttached(AttRedPacket attachment, ReplyResult result) {
        // The parameter links the red packet to the note through its cid and title, and to the new
        // reply through its id and updated text.
        RedPaperParam param = new RedPaperParam();
        param.setSid(noteInfo.getCid());
        param.setName(noteInfo.getNoteTitle(this));
        param.setStype("7");
        param.setSid3(result.getReplyId()+"");
        param.setName3(result.getUpdateText());
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            // The request body is an array with one object: the packet's id plus the serialized
            // parameter under "attachs". It is posted as the "redpacketAttach" field, and
            // ReplyEditorTask receives the parsed RedpacketAttchResult.
            jsonObject.put("id", attachment.getId());
            jsonObject.put("attachs", JsonParser.getInstance().toJson(param));
            jsonArray.put(jsonObject);
            if (jsonArray.length() > 0) {
                String url = ApiUrls.updateAttachsUrl();
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("redpacketAttach", jsonArray.toString()));
                new PostDataTask<>(
                        this,
                        url,
                        params,
                        RedpacketAttchResult.class,
                        new ReplyEditorTask(this)
                ).executeOnExecutor(executor);
            }
        } catch (JSONException e) {
            // If building the JSON fails, the stack trace is printed and no update is posted.
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachmentsReady(List<Attachment> attachments) {

    }

    @Override
    protected String getTitleText() {
        List<NameValuePair> params = new ArrayList<>();
        // The request id is generated only once, so repeated calls in this activity send the same
        // id unless something else clears the field.
        if (pendingRequestId == null) {
            pendingRequestId = UUID.randomUUID();
        }

        String url;
        // The update URL is used when isEditMode() is true, and the add URL otherwise. With
        // no parent reply, an empty string is sent as the parent id.
        if (isEditMode()) {
            if (parentReply != null) {
                url = ApiUrls.updateCommonReplyUrl(currentUser.getPuid(), editReply.getId() + "", parentReply.getId() + "", resultImageWidth);
            } else {
                url = ApiUrls.updateCommonReplyUrl(currentUser.getPuid(), editReply.getId() + "", "", resultImageWidth);
            }
        } else {
            if (parentReply != null) {
                url = ApiUrls.addCommonReplyUrl(currentUser.getPuid(), noteInfo.getCid(), String.valueOf(parentReply.getId()), resultImageWidth, pendingRequestId.toString());
            } else {
                url = ApiUrls.addCommonReplyUrl(currentUser.getPuid(), noteInfo.getCid(), "", resultImageWidth, pendingRequestId.toString());
            }
        }

        return url;
    }

    @Override
    public void cacheSelection(
            String text,
            String subject,
            List<AtToInfo> atToList,
            List<ImageItem> pictures,
            List<Attachment> chatAttachments) {
        super.cacheSelection(text, subject, atToList, pictures, chatAttachments);
        // The editor opens only after the base class has cached the text, subject, mentions,
        // pictures and attachments.
        launchEditor();
    }

    private void launchEditor() {
        WebViewerParams webViewerParams = new WebViewerParams();
        webViewerParams.setUrl(ApiUrls.noteLiveUrl(this,2));
        webViewerParams.setUseClientTool(1);
        Intent intent = new Intent(this, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", webViewerParams);
        // The web editor's result comes back to onActivityResult under request code 65512.
        startActivityForResult(intent, 65512);
    }
}
