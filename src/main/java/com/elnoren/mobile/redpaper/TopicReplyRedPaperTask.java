/*
 * Background job that records the origin of the red packets attached to a group topic reply. It
 * fills a RedPaperParam with the group id and name, the topic id and a display title, the reply id
 * and content, and stype "6". It serializes that param onto each attachment of type 19 that
 * carries a red packet and posts the array as the multipart field redpacketAttach. The reply is
 * only logged, and failures are printed, not thrown.
 */
package com.elnoren.mobile.redpaper;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.AttRedPacket;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicReply;
import com.gartetor.common.JsonParser;
import com.gartetor.util.HttpUtils2;
import com.orhanobut.logger.Logger;

import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

final class TopicReplyRedPaperTask implements Runnable {

    final Group group;
    final Topic topic;
    final TopicReply reply;
    final List attachments;

    TopicReplyRedPaperTask(Group group, Topic topic, TopicReply reply, List attachments) {
        this.group = group;
        this.topic = topic;
        this.reply = reply;
        this.attachments = attachments;
    }

    @Override
    public void run() {

        // 生成红包的属性，跟踪是哪里来的红包
        RedPaperParam param = new RedPaperParam();
        // 讨论区信息
        param.setSid(group.getId());
        param.setSid2(topic.getId() + "");
        param.setSid3(reply.getId() + "");

        param.setName(group.getName());
        param.setName3(reply.getContent());
        // When the topic has no title, a placeholder is used instead. It is "[红包]" if the first
        // attachment is type 19, and "[附件]" for any other first attachment. With no attachments it
        // is "[图片]" if content_imgs is non-null, and "[附件]" otherwise.
        String title = "";
        if (topic.getTitle() == null) {
            if (topic.getAttachment() != null && !topic.getAttachment().isEmpty()) {
                // 19 为红包附件
                if (topic.getAttachment().get(0).getAttachmentType() == 19) {
                    title = "[红包]";
                } else {
                    title = "[附件]";
                }
            } else if (topic.getContent_imgs() != null) {
                title = "[图片]";
            } else {
                title = "[附件]";
            }
        } else {
            title = topic.getTitle();
        }
        param.setName2(title);
        param.setStype("6");

        JSONArray array = new JSONArray();
        // Null entries, other attachment types, and type 19 entries without a packet are all
        // skipped. Each kept packet gets the same serialized param.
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
