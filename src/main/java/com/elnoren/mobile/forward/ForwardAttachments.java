/*
 * Builds the Attachment objects that describe content being forwarded (topics, groups, notes,
 * resources, cloud files, notices, live streams and more) and starts ForwardActivity with them.
 * Each builder copies fields from a source model into a type-specific holder, stores it on a new
 * Attachment and tags it with a numeric attachment type. resolveShareUrl and parseAttachmentJson
 * later read that same number back to choose which fields to use. Every launch overload ends in
 * launchForwardWithResult, which packs the SourceData, the forward mode and the attachment list
 * into one Bundle. The class keeps no fields, but several builders change the objects passed in.
 * They also trim text, cap image lists and fall back to the current user's details where the
 * source lacks them.
 */
package com.elnoren.mobile.forward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.fanya.common.model.AttCourse;
import com.elnoren.fanya.common.model.ForwardSetting;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.bean.AttChatGroup;
import com.elnoren.mobile.clouddisk.AttCloudDiskFile;
import com.elnoren.mobile.clouddisk.CloudDiskFile;
import com.elnoren.mobile.clouddisk.FileSizeFormatter;
import com.elnoren.mobile.group.AttGroup;
import com.elnoren.mobile.group.AttGroupInfo;
import com.elnoren.mobile.group.AttSubject;
import com.elnoren.mobile.group.AttTopic;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.SubjectSettings;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicImage;
import com.elnoren.mobile.group.widget.UserForwordInfo;
import com.elnoren.mobile.live.LiveParams;
import com.elnoren.mobile.note.AttNote;
import com.elnoren.mobile.note.ContentItems;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.NoteImage;
import com.elnoren.mobile.note.NoteInfo;
import com.elnoren.mobile.note.bean.AttRemind;
import com.elnoren.mobile.note.bean.AttWebPage;
import com.elnoren.mobile.notify.NoticeInfo;
import com.elnoren.mobile.opencourse.Att_CourseInfo;
import com.elnoren.mobile.opencourse.CourseInfoBean;
import com.elnoren.mobile.resource.AttResource;
import com.elnoren.mobile.resource.AttStudyRoom;
import com.elnoren.mobile.resource.Region;
import com.elnoren.mobile.resource.ResNote;
import com.elnoren.mobile.resource.ResTopic;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.resource.YunPan;
import com.elnoren.mobile.settings.AppDownLoadObj;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.reminder.bean.RemindBean;
import com.gartetor.common.JsonParser;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForwardAttachments {

    /**
     * 启动转发动作，转发动作的结果暂时不做处理
     */
    public static void launchForward(Context context,
                                     SourceData sourceData) {
        // Passes forward mode 0, a null attachment list and request code 0, so the activity
        // receives only the source data and no result is expected.
        launchForwardWithResult(context,
                0,
                sourceData,
                null,
                0);
    }

    /** The names other parts call launchForward and launchForwardMode by. */
    public static void forward(Context context, SourceData sourceData) {
        launchForward(context, sourceData);
    }

    /**
     * Has the same effect as forward: both reach launchForwardWithResult with request code 0.
     */
    public static void startForward(Context context, SourceData sourceData) {
        launchForward(context, sourceData);
    }

    /**
     * Follows the same path as launchForwardWithAttachments. The mode and list are passed on with
     * request code 0, so no result is requested.
     */
    public static void forwardAttachments(Context context, int forwardMode, SourceData sourceData, ArrayList<Attachment> attachments) {
        launchForwardMode(context, forwardMode, sourceData, attachments);
    }

    public static void launchForwardWithAttachments(Context context, int forwardMode, SourceData sourceData, ArrayList<Attachment> attachments) {
        launchForwardMode(context, forwardMode, sourceData, attachments);
    }

    /**
     * Delegates unchanged to buildTopicAttachment, so the same rules apply, including the need for
     * the topic to carry a group.
     */
    public static Attachment toAttachment(Topic topic) {
        return buildTopicAttachment(topic);
    }

    public static void launchForwardForResult(Context context,
                                              SourceData sourceData,
                                              int requestCode) {
        // Uses mode 0 and a null attachment list. The request code only takes effect when it is
        // non-zero and the context is an Activity.
        launchForwardWithResult(context,
                0,
                sourceData,
                null,
                requestCode);
    }

    /**
     * @param forwardMode 转发模式
     * @param attachments 附件列表
     */
    public static void launchForwardMode(Context context,
                                         int forwardMode,
                                         SourceData sourceData,
                                         ArrayList<Attachment> attachments) {
        launchForwardWithResult(context,
                forwardMode,
                sourceData,
                attachments,
                0);
    }

    /**
     * @param forwardMode 转发模式
     * @param attachments 附件列表
     * @param requestCode activity result requst code
     */
    public static void launchForwardWithResult(Context context,
                                               int forwardMode,
                                               SourceData sourceData,
                                               ArrayList<Attachment> attachments,
                                               int requestCode) {
        Intent intent = new Intent(context, ForwardActivity.class);
        Bundle bundle = new Bundle();
        // Any reader of these extras has to use the same three keys, "sourceData", "forwardMode"
        // and "attachments". Renaming one here without changing the reader drops that value.
        bundle.putParcelable("sourceData", sourceData);
        bundle.putInt("forwardMode", forwardMode);
        // A null list is stored as it is, which is what happens on every launch path that passes
        // no attachments.
        bundle.putParcelableArrayList("attachments", attachments);
        intent.putExtras(bundle);
        // Request code 0 means no result is wanted. For example, requestCode 5 with an Activity
        // context calls startActivityForResult. requestCode 5 with a non-Activity context, or 0
        // with any context, falls back to a plain startActivity, and no result comes back.
        if (requestCode != 0 && Activity.class.isInstance(context)) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * 创建转发的话题消息的附件信息
     */
    public static Attachment buildTopicAttachment(Topic forwardInfo) {
        Attachment attachment = new Attachment();
        // Type 1 marks a topic attachment, and resolveShareUrl returns att_topic's share URL for
        // this type.
        attachment.setAttachmentType(1);
        AttTopic attTopic = new AttTopic();
        // 话题分享Url
        attTopic.setShareUrl(forwardInfo.getShareUrl());
        //补充话题所属群组的信息
        Group group = forwardInfo.getGroup();
        AttGroup attGroup = new AttGroup();
        attGroup.setId(group.getId());
        attGroup.setBbsId(group.getBbsid());
        attGroup.setName(group.getName());
        // The avatar is the group logo URL when it is non-empty, otherwise the whole photo list.
        // If neither yields a value, avatars stay unset rather than being set to an empty list.
        List<String> avatars = new ArrayList<>();
        if (group.getLogo_img() != null) {
            String logoUrl = group.getLogo_img().getImgUrl();
            if (!StringUtils3.isEmpty(logoUrl)) {
                avatars.add(logoUrl);
            }
        }
        if (avatars.isEmpty()) {
            List<String> photoList = group.getPhotoList();
            if (photoList != null && !photoList.isEmpty()) {
                avatars.addAll(photoList);
            }
        }
        if (!avatars.isEmpty()) {
            attGroup.setAvatars(avatars);
        }
        attGroup.setCreatorId(group.getCreaterId());
        attGroup.setCreatorName(group.getCreateRealName());
        attGroup.setCreateTime(group.getCreateTime());
        attTopic.setAtt_group(attGroup);
        // 作者的信息
        attTopic.setCreatorId(forwardInfo.getTopicBody() == null ? "" + forwardInfo.getCreaterId() : "" + forwardInfo.getTopicBody().getCreaterId());
        attTopic.setCreatorName(forwardInfo.getTopicBody() == null ? forwardInfo.getCreaterName() : forwardInfo.getTopicBody().getCreaterName());
        // Avatar and organization are set only when non-empty, so an empty source leaves them
        // unset instead of storing an empty string.
        if (!StringUtils3.isEmpty(forwardInfo.getTopicBody() == null ? forwardInfo.getPhoto() : forwardInfo.getTopicBody().getPhoto())) {
            attTopic.setCreatorAvatar(forwardInfo.getTopicBody() == null ? forwardInfo.getPhoto() : forwardInfo.getTopicBody().getPhoto());
        }
        // 作者所属机构
        if (!StringUtils3.isEmpty(forwardInfo.getTopicBody() == null ? forwardInfo.getCreaterFacility() : forwardInfo.getTopicBody().getCreaterFacility())) {
            attTopic.setCreatorOrganization(forwardInfo.getTopicBody() == null ? forwardInfo.getCreaterFacility() : forwardInfo.getTopicBody().getCreaterFacility());
        }
        // 话题的创建时间
        attTopic.setCreateTime(forwardInfo.getTopicBody() == null ? forwardInfo.getCreate_time() : forwardInfo.getTopicBody().getCreate_time());
        //话题id
        attTopic.setId(forwardInfo.getTopicBody() == null ? forwardInfo.getId() : forwardInfo.getTopicBody().getId());
        //设置标题
        if (!StringUtils3.isBlank((forwardInfo.getTopicBody() == null ? forwardInfo.getTitle() : forwardInfo.getTopicBody().getTitle()))) {
            String title = forwardInfo.getTopicBody() == null ? forwardInfo.getTitle() : forwardInfo.getTopicBody().getTitle();
            attTopic.setTitle(title != null ? title.trim() : title);
        }
        //设置话题内容
        if (!StringUtils3.isBlank((forwardInfo.getTopicBody() == null ? forwardInfo.getContent() : forwardInfo.getTopicBody().getText_content()))) {
            String content = forwardInfo.getTopicBody() == null ? forwardInfo.getContent() : forwardInfo.getTopicBody().getText_content();
            attTopic.setContent(content != null ? content.trim() : content);
        }
        // Title and content are capped at 100 chars after trimming, counted in UTF-16 units. For
        // example, a 150-char title keeps chars 0 to 99, while a 100-char title is kept whole.
        if (attTopic.getTitle() != null) {
            String title = attTopic.getTitle().trim();
            if (title.length() > 100) {
                attTopic.setTitle(title.substring(0, 100));
            }
        }

        if (attTopic.getContent() != null) {
            String content = attTopic.getContent().trim();
            if (content.length() > 100) {
                attTopic.setContent(content.substring(0, 100));
            }
        }
        //设置图片
        List<String> images = new ArrayList();

        // Images come from the body's img_data when a body exists, else from the topic's
        // content_imgs.
        List<TopicImage> contentImages = forwardInfo.getTopicBody() == null ?
                forwardInfo.getContent_imgs() :
                forwardInfo.getTopicBody().getImg_data();

        if (contentImages != null && !contentImages.isEmpty()) {
            int displayImgCount = 0;
            for (TopicImage item : contentImages) {
                // The check runs before each add, so items 0 through 8 are added and the loop
                // stops at the tenth. At most nine image URLs are kept.
                if (displayImgCount > 8) {
                    break;
                }
                images.add(item.getImgUrl());

                displayImgCount++;
            }
        }

        // An empty image list is not stored, leaving images null on the attachment.
        if (!images.isEmpty()) {
            attTopic.setImages(images);
        }

        attachment.setAtt_topic(attTopic);

        return attachment;
    }

    /**
     * 构建转发的群组附件对象
     */
    public static Attachment buildGroupAttachment(Group group) {
        // Builds a type 7 attachment, and resolveShareUrl returns the share URL copied here.
        AttGroupInfo attGroupInfo = new AttGroupInfo();
        attGroupInfo.setGroupId(group.getId());
        attGroupInfo.setGroupName(group.getName());
        attGroupInfo.setBbsId(group.getBbsid());
        attGroupInfo.setShareUrl(group.getShareUrl());
        // A non-null photo list is used as the logo list even when it is empty. Only a null photo
        // list falls back to a one-entry list holding the logo image URL, and that path needs
        // getLogo_img() to be non-null.
        if (group.getPhotoList() != null) {
            attGroupInfo.setGroupLogo(group.getPhotoList());
        } else {
            List<String> logos = new ArrayList<>();
            logos.add(group.getLogo_img().getImgUrl());
            attGroupInfo.setGroupLogo(logos);
        }
        attGroupInfo.setCreateTime(group.getCreateTime());
        attGroupInfo.setCreatorId(group.getCreaterId());
        attGroupInfo.setCreatorLogo(group.getLogo());
        attGroupInfo.setCreatorName(group.getCreateRealName());
        attGroupInfo.setInviteCode(group.getInviteCode());
        attGroupInfo.setCtype(group.getCtype());
        attGroupInfo.setIntroduce(group.getIntroduce());

        Attachment attachment = new Attachment();
        attachment.setAttachmentType(7);
        attachment.setAtt_group(attGroupInfo);
        return attachment;
    }

    /**
     * 构建转发笔记的附件
     */
    public static Attachment buildNoteAttachment(Context context,
                                                 Note note,
                                                 UserInfo userInfo) {
        Attachment attachment = null;
        // A NoteInfo is used directly and keeps its own creator fields. Any other Note is
        // converted and its creator id, name and picture are overwritten from userInfo, so
        // userInfo must be non-null only on that path.
        if (note instanceof NoteInfo) {
            NoteInfo noteInfo = (NoteInfo) note;
            attachment = buildNoteInfoAttachment(context, noteInfo);
        } else {
            NoteInfo noteInfo = NoteInfo.convertFromNote(note);
            noteInfo.setCreaterId(userInfo.getId());
            noteInfo.setCreaterName(userInfo.getRealName());
            noteInfo.setCreaterPic(userInfo.getAvatarUrl());
            attachment = buildNoteInfoAttachment(context, noteInfo);
        }

        return attachment;
    }

    /**
     * 构建转发笔记的附件
     */
    public static Attachment buildNoteInfoAttachment(Context context,
                                                     NoteInfo noteInfo) {
        AttNote attNote = new AttNote();

        // A missing share URL is written back onto the passed NoteInfo, formatted from its cid.
        // The caller's object therefore still holds the generated URL after this returns.
        if (StringUtils3.isBlank(noteInfo.getShareUrl())) {
            noteInfo.setShareUrl(String.format("https://share.example/share/note/%s/note_detail",
                    noteInfo.getCid()));
        }
        attNote.setShareUrl(noteInfo.getShareUrl());
        attNote.setCreatorId(noteInfo.getCreaterId());
        attNote.setCreatorName(noteInfo.getCreaterName());
        // The attachment's create time is taken from the note's update time, not its creation
        // time.
        attNote.setCreateTime(noteInfo.getUpdateTime());
        attNote.setCreatorAvatar(noteInfo.getCreaterPic());
        attNote.setCid(noteInfo.getCid());
        String title = noteInfo.getTitle();
        if (title != null) {
            title = title.trim();
        }
        // Titles over 50 chars are cut to their first 45 code points, so surrogate pairs stay
        // whole. For example, a 60-char ASCII title becomes 45 chars and a 50-char title is kept.
        // If the cut throws, the trace is printed and the trimmed full title is used.
        if (title != null && title.length() > 50) {
            try {
                title = StringUtils3.safeSubstring(title,
                        0,
                        title.offsetByCodePoints(0, 45));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        attNote.setTitle(title);

        // The note content is handed to ContentItems, and both the plain text and the image list
        // below are read back from that one object.
        ContentItems items = new ContentItems(context);
        items.setContentText(noteInfo.getContent());
        String txt = items.getTxtContentText().trim();
        // The text follows the same rule as the title: more than 50 chars are reduced to 45 code
        // points, and on an exception the full trimmed text is kept.
        if (txt.length() > 50) {
            try {
                txt = StringUtils3.safeSubstring(txt,
                        0,
                        txt.offsetByCodePoints(0, 45));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        attNote.setContentTxt(txt);

        List<NoteImage> imgs = items.getAllNoteImages();
        ArrayList<String> imgUrlList = new ArrayList<>();
        int count = 0;
        // Entries with empty URLs are skipped without counting. The count check before each add
        // lets at most nine URLs through. The list is stored even when empty, unlike in
        // buildTopicAttachment.
        for (NoteImage img : imgs) {
            if (StringUtils3.isEmpty(img.getImgUrl())) {
                continue;
            }
            if (count > 8) {
                break;
            }
            count++;
            imgUrlList.add(img.getImgUrl());
        }
        attNote.setImages(imgUrlList);

        Attachment attachment = new Attachment();
        attachment.setAttachmentType(2);
        attachment.setAtt_note(attNote);
        return attachment;
    }

    /**
     * 构建转发笔记本的附件对象
     */
    public static Attachment buildNoteBookAttachment(NoteBook noteBook) {
        Attachment attachment = new Attachment();
        // Type 10 stores the NoteBook object itself, with no copying or trimming.
        attachment.setAttachmentType(10);
        attachment.setAtt_notebook(noteBook);

        return attachment;
    }

    /**
     * Rebuilds an Attachment from forwarded JSON for types 3, 4, 5, 6, 16 and 17; every other type
     * returns null. Each branch catches all exceptions, so malformed JSON or a missing object
     * leaves the result null instead of throwing.
     */
    public static Attachment parseAttachmentJson(String json, int attachmentType) {
        Attachment attachment = null;
        // Subject types read cataid at the top level, quoteInfo for display fields, and content
        // for aid, images and settings. Both quoteInfo and content must be present, otherwise the
        // branch lands in the catch and returns null.
        if (attachmentType == 3 || attachmentType == 4 || attachmentType == 5 || attachmentType == 6) {
            try {
                JSONObject jobj = new JSONObject(json);
                String cataId = jobj.optString("cataid");
                JSONObject quoteObj = jobj.optJSONObject("quoteInfo");
                JSONObject contentObj = jobj.optJSONObject("content");
                AttSubject subject = new AttSubject();
                subject.setUnifiedCateID(cataId);
                subject.setCategory(quoteObj.optInt("transferType"));
                subject.setCategoryName(quoteObj.optString("transferTypeTitle"));
                subject.setTransferKey(quoteObj.optString("transferKey"));
                subject.setAid(contentObj.optString("aid"));

                // Images are kept only when content has an imgs array, and each element is read as
                // a string.
                JSONArray imgArray = contentObj.optJSONArray("imgs");
                if (imgArray != null) {
                    List<String> imgs = new ArrayList<>();
                    for (int i = 0; i < imgArray.length(); i++) {
                        String url = imgArray.getString(i);
                        imgs.add(url);
                    }
                    subject.setImgs(imgs);
                }

                // For category 0, transferLogo, transferTitle, transferDescription and
                // transferLink fill the subject fields. For category 1, title and link stay on the
                // subject, while logo, description, content and description link describe a
                // chapter, plus the tab bar flag. Other categories set none of these.
                if (subject.getCategory() == 0) {
                    subject.setSubjectLogo(quoteObj.optString("transferLogo"));
                    subject.setSubjectTitle(quoteObj.optString("transferTitle"));
                    subject.setSubjectDescription(quoteObj.optString("transferDescription"));
                    subject.setSubjectLink(quoteObj.optString("transferLink"));
                } else if (subject.getCategory() == 1) {
                    subject.setSubjectTitle(quoteObj.optString("transferTitle"));
                    subject.setSubjectLink(quoteObj.optString("transferLink"));
                    subject.setChapterLogo(quoteObj.optString("transferLogo"));
                    subject.setChapterTitle(quoteObj.optString("transferDescription"));
                    subject.setChapterDescription(quoteObj.optString("transferContent"));
                    subject.setChapterLink(quoteObj.optString("transferDescriptionLink"));
                    subject.setTabBarShowFlag(quoteObj.optString("tabBarShowFlag"));
                }

                // The whole content object is also mapped to SubjectSettings, so keys such as aid
                // feed both the subject and its settings.
                SubjectSettings settings = JsonParser.getInstance().fromJson(contentObj.toString(), SubjectSettings.class);
                subject.setSettings(settings);

                attachment = new Attachment();
                attachment.setAttachmentType(attachmentType);
                attachment.setAtt_subject(subject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (attachmentType == 17) {
            try {
                JSONObject jobj = new JSONObject(json);
                AttCourse attCourse = new AttCourse();
                JSONObject contentObj = jobj.optJSONObject("content");
                // For type 17 the content object becomes the ForwardSetting and its chapterid
                // becomes the knowledge id. quoteInfo supplies the labels and the knowledge URL
                // that resolveShareUrl later returns. content and quoteInfo must both exist, or
                // the result is null.
                ForwardSetting forwardCourse = JsonParser.getInstance().fromJson(contentObj.toString(), ForwardSetting.class);
                attCourse.setforwardCourse(forwardCourse);
                attCourse.setKnowledgeId(contentObj.optString("chapterid"));

                JSONObject quoteObj = jobj.optJSONObject("quoteInfo");
                attCourse.setKnowledgeLabel(quoteObj.optString("transferDescription"));//知识点描述
                attCourse.setKnowledgeLogo(quoteObj.optString("transferLogo"));//知识点logo
                attCourse.setKnowledgeUrl(quoteObj.optString("transferDescriptionLink"));//知识点链接
                attCourse.setKnowledgeContent(quoteObj.optString("transferContent"));//知识点内容
                attCourse.setCourseName(quoteObj.optString("transferTitle"));//课程名称

                attachment = new Attachment();
                attachment.setAttachmentType(attachmentType);
                attachment.setAtt_course(attCourse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (attachmentType == 16) {
            try {
                JSONObject jobj = new JSONObject(json);
                JSONObject contentObj = jobj.optJSONObject("content");
                // A region attachment needs a content object that maps to a non-null Region;
                // otherwise null is returned.
                if (contentObj != null) {
                    Region region = JsonParser.getInstance().fromJson(contentObj.toString(), Region.class);
                    if (region != null) {
                        attachment = new Attachment();
                        attachment.setAttachmentType(attachmentType);
                        attachment.setAtt_region(region);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return attachment;
    }

    /**
     * 构建转发附件信息
     */
    public static Attachment buildResourceAttachment(Resource resource,
                                                     UserInfo userInfo) {
        // The attachment kind is chosen from the resource's cataid string. An unmatched cataid
        // returns null. So does a converter result of the wrong class in the cloud disk and note
        // branches, or a failed web page parse.
        String cataId = resource.getCataid();
        Attachment attachment = null;
        // Both app cataids build a category 0 subject from the converted AppInfo and differ only
        // in type: 100000001 gives 3 and 100000006 gives 6. The converter result is cast directly,
        // so it has to be an AppInfo on this path.
        if ("100000001".equals(cataId) || "100000006".equals(cataId)) {
            AppInfo appInfo = (AppInfo) ResourceConverter.convert(resource);
            String logo = appInfo.getLogoUrl();
            String url = appInfo.getUrl();
            String appName = appInfo.getName();
            String appAuthor = appInfo.getAuthor();

            AttSubject subject = new AttSubject();
            subject.setCategory(0);
            subject.setSubjectLogo(logo);
            subject.setSubjectTitle(appName);
            subject.setSubjectDescription(appAuthor);
            subject.setSubjectLink(url);
            SubjectSettings settings = new SubjectSettings();
            settings.setUseClientTool(appInfo.getUseClientTool());
            settings.setAid(appInfo.getAid());
            subject.setSettings(settings);

            attachment = new Attachment();
            if ("100000001".equals(cataId)) {
                attachment.setAttachmentType(3);
            } else if ("100000006".equals(cataId)) {
                attachment.setAttachmentType(6);
            }
            attachment.setAtt_subject(subject);
        } else if ("100000017".equals(cataId)) {
            AttResource attResource = new AttResource();
            attResource.setContent(resource.getContent());
            attResource.setCreatorId(resource.getOwner());
            // When the resource has no owner, the current user's id becomes the creator, so
            // userInfo must be non-null in that case.
            if (StringUtils3.isEmpty(attResource.getCreatorId())) {
                attResource.setCreatorId(userInfo.getId());
            }
            attachment = new Attachment();
            attachment.setAtt_resource(attResource);
            attachment.setAttachmentType(11);
        } else if ("100000018".equals(cataId)) {
            //地区应用
            Object object = ResourceConverter.convert(resource);
            // The converter result is cast to Region and stored as a type 16 attachment.
            // resolveShareUrl returns its app URL.
            Region region = (Region) object;
            attachment = new Attachment();
            attachment.setAttachmentType(16);
            attachment.setAtt_region(region);
        } else if ("100000019".equals(cataId)) {
            //云盘
            Object object = ResourceConverter.convert(resource);
            if (object instanceof YunPan) {
                YunPan yunPan = (YunPan) object;
                AttCloudDiskFile attCloudDiskFile = new AttCloudDiskFile();
                attCloudDiskFile.setIcon(yunPan.getIcon());
                attCloudDiskFile.setDownPath(yunPan.getDownPath());
                attCloudDiskFile.setIsfile(yunPan.isfile());
                attCloudDiskFile.setModtime(yunPan.getModtime());
                // The raw size string is parsed as a long for the formatted size and is also
                // stored unchanged. An empty author or uid falls back to the current user's name
                // or id.
                attCloudDiskFile.setFileSize(FileSizeFormatter.formatFileSize(Long.parseLong(
                        yunPan.getSize())));
                attCloudDiskFile.setSize(yunPan.getSize());
                attCloudDiskFile.setSuffix(yunPan.getSuffix());
                attCloudDiskFile.setName(yunPan.getName());
                attCloudDiskFile.setFileId(yunPan.getId());
                attCloudDiskFile.setAuthor(yunPan.getAuthor());
                if (StringUtils3.isEmpty(attCloudDiskFile.getAuthor())) {
                    attCloudDiskFile.setAuthor(userInfo.getRealName());
                }
                attCloudDiskFile.setUid(yunPan.getAuthorUID());
                if (StringUtils3.isEmpty(attCloudDiskFile.getUid())) {
                    attCloudDiskFile.setUid(userInfo.getId());
                }
                attCloudDiskFile.setPuid(yunPan.getPuid());
                attachment = new Attachment();
                attachment.setAtt_clouddisk(attCloudDiskFile);
                attachment.setAttachmentType(18);
            }
        } else if ("100000021".equals(cataId)) {
            Object object = ResourceConverter.convert(resource);
            if (object instanceof ResNote) {
                ResNote resNote = (ResNote) object;
                AttNote attNote = new AttNote();
                attNote.setShareUrl(resNote.getShareUrl());
                attNote.setCreatorId(resNote.getCreaterId());
                attNote.setCreatorName(resNote.getCreaterName());
                attNote.setCid(resNote.getCid());
                attNote.setTitle(resNote.getTitle());
                // The image list is read from the source object and at most five images are
                // copied to the attachment.
                List<String> imgs = resNote.getImgs();
                // A null list is treated as empty. Copying into a new ArrayList keeps the
                // attachment apart from the source list. For example, eight images keep only
                // indexes 0 to 4.
                if (imgs == null) {
                    imgs = new ArrayList<>();
                }
                if (imgs.isEmpty() || imgs.size() <= 5) {
                    attNote.setImages(new ArrayList<>(imgs));
                } else {
                    attNote.setImages(new ArrayList<>(imgs.subList(0, 5)));
                }

                attachment = new Attachment();
                attachment.setAttachmentType(2);
                attachment.setAtt_note(attNote);
            }
        } else if ("100000020".equals(cataId)) {
            Object object = ResourceConverter.convert(resource);
            ResTopic resTopic = (ResTopic) object;
            attachment = new Attachment();
            attachment.setAttachmentType(1);
            AttTopic attTopic = new AttTopic();
            // 话题分享Url
            attTopic.setShareUrl(resTopic.getShareUrl());
            //补充话题所属群组的信息
            Group group = new Group();
            group.setId(resTopic.getCircleId());
            group.setBbsid(resTopic.getBbsid());
            group.setName(resTopic.getCircleName());
            AttGroup attGroup = new AttGroup();
            attGroup.setId(group.getId());
            attGroup.setBbsId(group.getBbsid());
            attGroup.setName(group.getName());
            attTopic.setAtt_group(attGroup);
            // 作者的信息
            attTopic.setCreatorId(resTopic.getCreaterId());
            attTopic.setCreatorName(resTopic.getCreaterName());
            // An empty id string becomes 0. Otherwise the id must be a decimal integer string, for
            // example "1234" gives 1234, or Integer.parseInt throws.
            attTopic.setId(StringUtils3.isEmpty(resTopic.getId()) ? 0 : Integer.parseInt(
                    resTopic.getId()));
            attTopic.setTitle(resTopic.getTitle());
            List<String> images = resTopic.getImgs();
            if (images == null) {
                images = new ArrayList<>();
            }
            // The topic branch applies the same five-image cap and copy as the note branch.
            if (images.isEmpty() || images.size() <= 5) {
                attTopic.setImages(new ArrayList<>(images));
            } else {
                attTopic.setImages(new ArrayList<>(images.subList(0, 5)));
            }

            attachment.setAtt_topic(attTopic);
        } else if ("100000015".equals(resource.getCataid())) {
            // The content must be JSON carrying resUrl, resTitle and resLogo, which become a type
            // 25 web page attachment. Empty content returns null at once, and a parse error leaves
            // the result null.
            String appContent = resource.getContent();
            if (StringUtils3.isEmpty(appContent)) {
                return null;
            }
            try {
                JSONObject appJson = new JSONObject(appContent);
                AttWebPage attWebPage = new AttWebPage();
                attWebPage.setUrl(appJson.optString("resUrl"));
                attWebPage.setTitle(appJson.optString("resTitle"));
                attWebPage.setLogo(appJson.optString("resLogo"));
                attachment = buildWebPageAttachment(attWebPage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return attachment;
    }

    public static Attachment buildNoticeAttachment(NoticeInfo noticeInfo) {

        // The passed NoticeInfo is itself changed: its attachment and attachment list are cleared
        // and its content is shortened, so the caller sees those changes.
        noticeInfo.setList_attachment(null);
        Attachment attachment = new Attachment();
        attachment.setAttachmentType(8);

        noticeInfo.setAttachment(null);
        noticeInfo.setList_attachment(null);

        String content = noticeInfo.getContent();
        if (!StringUtils3.isBlank(content)) {
            // Content longer than 30 chars is cut to its first 28. For example, 40 chars keep 28
            // and exactly 30 chars are kept whole. Blank content is stored unchanged.
            content = content.length() > 30 ? content.substring(0, 28) : content;
        }

        noticeInfo.setContent(content);

        attachment.setAtt_notice(noticeInfo);

        return attachment;
    }

    /**
     * 将云盘文件构造成转发的附件结构
     */
    public static Attachment buildCloudFileAttachment(ForwardCloudFile transferObj,
                                                      UserInfo userInfo) {
        CloudDiskFile cloudDiskFile = transferObj.getCloudFile();
        AttCloudDiskFile attCloudDiskFile = new AttCloudDiskFile();
        String suffix = cloudDiskFile.getSuffix();
        // A missing suffix is taken from the text after the last dot in the name, so "report.pdf"
        // gives "pdf". A name without a dot yields the whole name, because lastIndexOf returns -1
        // and the substring starts at 0.
        if (StringUtils3.isEmpty(suffix)) {
            String name = cloudDiskFile.getName();
            suffix = name.substring(name.lastIndexOf(".") + 1);
        }
        attCloudDiskFile.setSuffix(suffix);
        attCloudDiskFile.setModtime(cloudDiskFile.getModtime());
        attCloudDiskFile.setIcon(cloudDiskFile.getIcon());
        attCloudDiskFile.setName(cloudDiskFile.getName());
        attCloudDiskFile.setDownPath(cloudDiskFile.getDownPath());
        // The size string goes through Double.parseDouble and a cast to long, so "1536.7" is
        // formatted from 1536. The raw string is stored as well.
        attCloudDiskFile.setFileSize(FileSizeFormatter.formatFileSize((long) Double.parseDouble(
                cloudDiskFile.getSize())));
        attCloudDiskFile.setSize(cloudDiskFile.getSize());

        if (!StringUtils3.isBlank(cloudDiskFile.getParentPath())) {
            attCloudDiskFile.setParentPath(cloudDiskFile.getParentPath());
        }
        // Author and uid fall back to the current user only when the file's value is null; an
        // empty string is kept as it is.
        if (cloudDiskFile.getAuthor() == null) {
            attCloudDiskFile.setAuthor(userInfo.getRealName());
        } else {
            attCloudDiskFile.setAuthor(cloudDiskFile.getAuthor());
        }

        if (cloudDiskFile.getAuthorUID() == null) {
            attCloudDiskFile.setUid(userInfo.getId());
        } else {
            attCloudDiskFile.setUid(cloudDiskFile.getAuthorUID());
        }

        attCloudDiskFile.setIsfile(cloudDiskFile.isfile());

        // The transfer object's id and content take precedence. Without them, the file's object id
        // and a JSON serialisation of the whole file are used.
        if (StringUtils3.isEmpty(transferObj.getId())) {
            attCloudDiskFile.setFileId(cloudDiskFile.getObjectId());
        } else {
            attCloudDiskFile.setFileId(transferObj.getId());
        }

        if (!StringUtils3.isEmpty(transferObj.getContent())) {
            attCloudDiskFile.setInfoJsonStr(transferObj.getContent());
        } else {
            attCloudDiskFile.setInfoJsonStr(JsonParser.getInstance().toJson(cloudDiskFile));
        }

        attCloudDiskFile.setPuid(cloudDiskFile.getPuid());
        Attachment attachment = new Attachment();
        attachment.setAttachmentType(18);
        attachment.setAtt_clouddisk(attCloudDiskFile);
        return attachment;
    }

    /**
     * 构建转发app下载地址消息对象
     */
    public static Attachment buildAppDownloadAttachment(AppDownLoadObj appDownload) {
        // Type 24 stores the download object directly, and resolveShareUrl returns its download
        // URL.
        Attachment attachment = new Attachment();
        attachment.setAttachmentType(24);
        attachment.setAtt_appdownload(appDownload);
        return attachment;
    }

    /**
     * 根据信息body获取分享地址
     */
    public static String resolveShareUrl(Attachment attachment) {
        // Returns null for a null attachment and for types with no branch here, such as 5, 10, 11,
        // 18, 20 to 23 and 27. It also returns null when the needed sub-object is missing.
        String shareUrl = null;
        if (attachment != null) {
            int attachmentType = attachment.getAttachmentType();
            if (attachmentType == 1) {
                // The topic and note branches dereference their sub-object directly, so types 1
                // and 2 must carry att_topic and att_note respectively.
                shareUrl = attachment.getAtt_topic().getShareUrl();
            } else if (attachmentType == 2) {
                shareUrl = attachment.getAtt_note().getShareUrl();
            } else if (attachmentType == 3 || attachmentType == 6 || attachmentType == 4) {
                AttSubject attSubject = attachment.getAtt_subject();
                // A subject link is returned only when the settings level is below 400, so the
                // settings must be non-null. Category 0 gives the subject link and any other
                // category the chapter link. For example, level 100 with category 1 returns the
                // chapter link, while level 400 returns null.
                if (attSubject != null && attSubject != null && attSubject.getSettings()
                        .getLevel() < 400) {
                    if (attSubject.getCategory() == 0) {
                        shareUrl = attSubject.getSubjectLink();
                    } else {
                        shareUrl = attSubject.getChapterLink();
                    }
                }
            } else if (attachmentType == 16) {//地区应用
                Region region = attachment.getAtt_region();
                if (region != null) {
                    shareUrl = region.getAppUrl();
                }
            } else if (attachmentType == 17) {//课程转发
                AttCourse attCourse = attachment.getAtt_course();
                if (attCourse != null) {
                    shareUrl = attCourse.getKnowledgeUrl();
                }
            } else if (attachmentType == 8) {
                if (attachment.getAtt_notice() != null) {
                    shareUrl = attachment.getAtt_notice().getShareUrl();
                }
            } else if (attachmentType == 24) {
                if (attachment.getAtt_appdownload() != null) {
                    shareUrl = attachment.getAtt_appdownload().getDownloadUrl();
                }
            } else if (attachmentType == 7) {
                if (attachment.getAtt_group() != null) {
                    shareUrl = attachment.getAtt_group().getShareUrl();
                }
            } else if (attachmentType == 15) {
                // Only a chat course of type 4, which is the type buildLiveAttachment sets,
                // produces a live share URL.
                if (attachment.getAtt_chat_course() != null && attachment.getAtt_chat_course()
                        .getType() == 4) {
                    shareUrl = buildLiveShareUrl(attachment);
                }
            } else if (attachmentType == 25) {
                AttWebPage attweb = attachment.getAtt_web();
                if (attweb != null) {
                    shareUrl = attweb.getUrl();
                }
            }

        }
        return shareUrl;
    }

    /**
     * Builds the URL from the live parameters' stream name and video id, and returns null when
     * there are no parameters.
     */
    private static String buildLiveShareUrl(Attachment attchatcourse) {
        LiveParams params = attchatcourse.getAtt_chat_course().getLiveParams();
        if (params != null) {
            return ApiUrls.webLiveUrl(params.getStreamName(), params.getVdoid());
        }
        return null;
    }

    /**
     * 构建转发用户个人信息的附件对象
     */
    public static Attachment buildUserAttachment(UserForwordInfo userForwordInfo) {
        // Type 20 stores the given user info object directly, without copying its fields.
        Attachment att = new Attachment();
        att.setAtt_user(userForwordInfo);
        att.setAttachmentType(20);
        return att;
    }

    /**
     * 构建转发课程的附件对象
     * 课程名称、头像、课的编号、
     */
    public static Attachment buildLessonAttachment(CourseInfoBean courseInfoBean) {
        Attachment att = new Attachment();
        Att_CourseInfo course = new Att_CourseInfo();
        // Only the first entry of the course's attachment list is read, so that list must be
        // non-empty.
        CourseInfoBean.AttachmentBean.AttLessonBean attlesson =
                courseInfoBean.getAttachment().get(0).getAtt_lesson();
        course.setId(attlesson.getId());
        course.setUid(attlesson.getUid());
        course.setImageurl(attlesson.getImageurl());
        course.setLoginname(attlesson.getLoginname());
        course.setName(attlesson.getName());
        course.setSurl(attlesson.getSurl());
        course.setUname(attlesson.getUname());
        att.setAtt_lesson(course);
        att.setAttachmentType(21);
        return att;
    }

    /**
     * 转发会话列表到其他群组会话或个人
     */
    public static Attachment buildChatGroupAttachment(AttChatGroup attcahtgroup) {
        // Type 23 is shared with buildConversationAttachment, which builds the same holder from a
        // conversation.
        Attachment att = new Attachment();
        att.setAtt_chat_group(attcahtgroup);
        att.setAttachmentType(23);
        return att;
    }

    /**
     * 转发会话到其他群组会话
     */
    public static Attachment buildConversationAttachment(ConversationInfo conversationInfo) {
        Attachment att = new Attachment();
        AttChatGroup attcahtgroup = new AttChatGroup();
        attcahtgroup.setGroupId(conversationInfo.getId());
        attcahtgroup.setGroupName(conversationInfo.getTitle());
        // The picture list is copied into a new list, so later changes to the conversation's list
        // do not reach the attachment. The source list must be non-null.
        attcahtgroup.setListPic(new ArrayList(conversationInfo.getListPic()));
        att.setAtt_chat_group(attcahtgroup);
        att.setAttachmentType(23);
        return att;
    }

    /**
     * 转发阅览室到其他群组会话
     */
    public static Attachment buildStudyRoomAttachment(AttStudyRoom attbookroom) {
        Attachment att = new Attachment();
        att.setAtt_bookroom(attbookroom);
        // Type 22 stores the study room object directly.
        att.setAttachmentType(22);
        return att;
    }

    /**
     * 转发直播到群聊
     */
    public static Attachment buildLiveAttachment(LiveParams liveParams, String icon) {
        AttChatCourse attchatcourse = new AttChatCourse();
        // LiveParams is serialised to JSON and read back as a HashMap, so the description holds
        // each serialised field as a map entry.
        String liveJson = JsonParser.getInstance().toJson(liveParams);
        attchatcourse.setDescription((HashMap) JsonParser.getInstance().fromJson(liveJson,
                new HashMapTypeToken().getType()));
        String livetitle = liveParams.getLiveTitle();
        // A blank live title falls back to the fixed title "直播". A non-empty icon is stored as the
        // subtitle, and an empty one leaves the subtitle unset.
        if (StringUtils3.isBlank(livetitle)) {
            attchatcourse.setTitle("直播");
        } else {
            attchatcourse.setTitle(livetitle);
        }
        if (!StringUtils3.isEmpty(icon)) {
            attchatcourse.setSubTitle(icon);
        }
        // resolveShareUrl looks for chat course type 4 on type 15 attachments before it builds a
        // live share URL. Toolbar type 2 and the live logo URL are the same for every live
        // attachment.
        attchatcourse.setType(4);
        attchatcourse.setToolbarType(2);
        attchatcourse.setLogo(ApiUrls.liveLogoUrl());
        Attachment att = new Attachment();
        att.setAtt_chat_course(attchatcourse);
        att.setAttachmentType(15);
        return att;
    }

    /**
     * 构建链接的附件对象
     */
    public static Attachment buildWebPageAttachment(AttWebPage attpage) {
        Attachment att = new Attachment();
        att.setAtt_web(attpage);
        // Type 25 is also what the resource web page branch produces, and resolveShareUrl returns
        // the page URL for it.
        att.setAttachmentType(25);
        return att;
    }

    /**
     * 构建提醒的附件对象
     */
    public static Attachment buildRemindAttachment(RemindBean bean) {
        Attachment att = new Attachment();
        // Type 27 carries copies of the reminder's times, content and id in a new holder; the
        // RemindBean itself is not stored.
        att.setAttachmentType(27);
        AttRemind attRemind = new AttRemind();
        attRemind.setHappenTime(bean.getHappenTime());
        attRemind.setRemindContent(bean.getRemindContent());
        attRemind.setRemindId(bean.getId());
        attRemind.setCreatTime(bean.getCreatTime());
        attRemind.setRemindTime(bean.getRemindTime());
        att.setAtt_remind(attRemind);
        return att;
    }

}
