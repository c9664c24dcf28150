/*
 * Background job that links each red packet attachment to a group topic on the server. It builds
 * one RedPaperParam from the group and topic. Each non-null attachment of type 19 that carries a
 * red packet then gets an entry pairing the packet id with that param as JSON. All entries go out
 * in one multipart post, and any failure is printed and swallowed, so the caller never learns the
 * outcome.
 */
package com.elnoren.mobile.redpaper;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.AttRedPacket;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.Topic;
import com.gartetor.common.JsonParser;
import com.gartetor.util.HttpUtils2;
import com.orhanobut.logger.Logger;

import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

final class RedPacketAttachTask implements Runnable {

    final Group group;
    final Topic topic;
    final List attachments;

    RedPacketAttachTask(Group group, Topic topic, List attachments) {
        this.group = group;
        this.topic = topic;
        this.attachments = attachments;
    }

    @Override
    public void run() {
        RedPaperParam param = new RedPaperParam();
        param.setSid(group.getId());
        // Concatenating with an empty string turns the topic id into the text form the param
        // stores.
        String sid2 = topic.getId() + "";
        param.setSid2(sid2);
        param.setName(group.getName());
        param.setName2(topic.getTitle());
        param.setStype("3");

        JSONArray jsonArray = new JSONArray();
        for (Attachment attachment : (List<Attachment>) attachments) {
            // attachment type 19 carries a red packet
            if (attachment != null
                    && attachment.getAttachmentType() == 19
                    && attachment.getAtt_red_packet() != null) {
                // A failure while building one entry skips only that attachment; the loop
                // continues with the rest.
                try {
                    AttRedPacket redPacket = attachment.getAtt_red_packet();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", redPacket.getId());
                    jsonObject.put("attachs", JsonParser.getInstance().toJson(param));
                    jsonArray.put(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // No request is sent when no attachment qualified.
        if (jsonArray.length() > 0) {
            try {
                String apiUrl = ApiUrls.updateAttachsUrl();
                MultipartEntity entity = new MultipartEntity();
                // The whole array travels as one UTF-8 text part named redpacketAttach.
                entity.addPart("redpacketAttach", new StringBody(jsonArray.toString(), Charset.forName("UTF-8")));
                String result = HttpUtils2.postMultipart(apiUrl, entity);
                Logger.d(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
