/*
 * Background job that records where each red packet attached to a note came from. It builds one
 * RedPaperParam from the note's cid and title with stype "3" and serializes it onto every
 * attachment of type 19 that carries a red packet. It then posts the collected array to the
 * attachs update endpoint as the multipart field redpacketAttach. The server reply is only logged,
 * and failures are printed rather than thrown.
 */
package com.elnoren.mobile.redpaper;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.AttRedPacket;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.Note;
import com.gartetor.common.JsonParser;
import com.gartetor.util.HttpUtils2;
import com.orhanobut.logger.Logger;

import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

final class NoteRedPaperTask implements Runnable {

    final Note note;
    final List attachments;

    NoteRedPaperTask(Note note, List attachments) {
        this.note = note;
        this.attachments = attachments;
    }

    @Override
    public void run() {

        // 生成红包的属性，跟踪是哪里来的红包
        RedPaperParam param = new RedPaperParam();
        param.setSid(note.getCid());
        param.setName(note.getTitle());
        param.setStype("3");

        JSONArray array = new JSONArray();
        // The raw list is cast unchecked, so any non-null element that is not an Attachment throws
        // ClassCastException here.
        for (Attachment attachment : (List<Attachment>) attachments) {
            if (attachment != null && attachment.getAttachmentType() == 19 && attachment.getAtt_red_packet() != null) {
                try {
                    AttRedPacket redPacket = attachment.getAtt_red_packet();
                    JSONObject obj = new JSONObject();
                    obj.put("id", redPacket.getId());
                    obj.put("attachs", JsonParser.getInstance().toJson(param));
                    array.put(obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // If no attachment qualified, no request is sent at all.
        if (array.length() > 0) {
            try {
                String url = ApiUrls.updateAttachsUrl();
                MultipartEntity multipartEntity = new MultipartEntity();
                Charset utf = Charset.forName("UTF-8");
                multipartEntity.addPart("redpacketAttach", new StringBody(array.toString(), utf));
                String result = HttpUtils2.postMultipart(url, multipartEntity);
                Logger.d(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
