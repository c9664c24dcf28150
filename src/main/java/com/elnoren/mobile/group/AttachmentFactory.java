/*
 * Converts app objects (notes, topics, notices, resources, notebooks, cloud disk files, groups)
 * and forwarded JSON payloads into lists of Attachment, and converts a note attachment back into a
 * NoteInfo. Each conversion sets one numeric attachment type with the payload that matches it: 1
 * topic, 2 note, 3 or 6 subject from a resource, 7 group, 8 notice, 10 notebook, 11 resource, 17
 * course, 18 cloud disk file. A successful conversion gives a single-element list. Null input
 * usually gives null, but fromRegionJson gives an empty list. The JSON parsers catch and print
 * their exceptions instead of throwing.
 */
package com.elnoren.mobile.group;

import android.content.Context;

import com.elnoren.fanya.common.model.AttCourse;
import com.elnoren.fanya.common.model.ForwardSetting;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.clouddisk.AttCloudDiskFile;
import com.elnoren.mobile.clouddisk.CloudDiskFile;
import com.elnoren.mobile.clouddisk.FileSizeFormatter;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.AttNote;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.NoteInfo;
import com.elnoren.mobile.notify.NoticeInfo;
import com.elnoren.mobile.resource.AttResource;
import com.elnoren.mobile.resource.Region;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.resource.YunPan;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AttachmentFactory {

    /**
     * Shorthand for fromNoteWithOptions with the flag set to false.
     */
    public static List<Attachment> fromNote(Context context, Note note) {
        return fromNoteWithOptions(context, note, false);
    }

    /**
     * A NoteInfo goes straight to fromNoteInfo; any other Note is converted first and stamped with
     * the session user's id, real name and avatar as its creator, so this branch needs a current
     * user.
     */
    public static List<Attachment> fromNoteWithOptions(Context context, Note note, boolean isOfficialDefaultStyle) {
        List<Attachment> arrList = null;
        if (note instanceof NoteInfo) {
            arrList = fromNoteInfo(context, (NoteInfo) note);
        } else {
            NoteInfo noteInfo = NoteInfo.convertFromNote(note);
            UserInfo user = SessionManager.getInstance(context).getCurrentUser();
            noteInfo.setCreaterId(user.getId());
            noteInfo.setCreaterName(user.getRealName());
            noteInfo.setCreaterPic(user.getAvatarUrl());
            arrList = fromNoteInfoWithOptions(context, noteInfo, isOfficialDefaultStyle);
        }
        return arrList;
    }

    public static List<Attachment> fromNoteInfo(Context context, NoteInfo noteInfo) {
        return fromNoteInfoWithOptions(context, noteInfo, false);
    }

    /**
     * Returns null for a null note; otherwise returns a list that is empty when ForwardAttachments
     * builds no attachment.
     */
    public static List<Attachment> fromNoteInfoWithOptions(Context context, NoteInfo noteInfo, boolean isOfficialDefaultStyle) {
        List<Attachment> attachments = null;
        if (noteInfo != null) {
            attachments = new ArrayList<Attachment>();
            Attachment attachment = ForwardAttachments.buildNoteInfoAttachment(context, noteInfo);
            if (attachment != null) {
                attachments.add(attachment);
            }
        }
        return attachments;
    }

    /**
     * Only an attachment of type 2 that carries a note gives a result; every other input,
     * including null, gives null.
     */
    public static NoteInfo toNoteInfo(Attachment attachment) {
        NoteInfo noteInfo = null;
        if (attachment != null) {
            if (attachment.getAttachmentType() == 2 && attachment.getAtt_note() != null) {
                AttNote attNote = attachment.getAtt_note();
                noteInfo = new NoteInfo();
                noteInfo.setCid(attNote.getCid());
                noteInfo.setCreaterName(attNote.getCreatorName());
                noteInfo.setCid(attNote.getCid());
                String title = attNote.getTitle();
                noteInfo.setTitle(title);
                String content = attNote.getContentTxt();
                noteInfo.setContent(content);
                // The note's creation time is stored as the NoteInfo update time.
                long updateTime = attNote.getCreateTime();
                noteInfo.setUpdateTime(updateTime);
                String pic = attNote.getCreatorAvatar();
                noteInfo.setCreaterPic(pic);
            }
        }
        return noteInfo;
    }

    /**
     * When the topic already has attachments, that same list object is returned; otherwise one
     * type-1 attachment is built from the topic's group and body.
     */
    public static List<Attachment> fromTopic(Topic topic) {
        if (topic == null) {
            return null;
        } else if (topic.getAttachment() != null && !topic.getAttachment().isEmpty()) {
            return (ArrayList<Attachment>) topic.getAttachment();
        } else {
            List<Attachment> arrList = null;
            AttGroup group = new AttGroup();
            Group mGroup = topic.getGroup();

            group.setId(mGroup.getId());
            group.setBbsId(mGroup.getBbsid());

            String name = mGroup.getName();
            group.setName(name);

            List<String> avatars = new ArrayList<String>();
            // The logo image URL is preferred; the group's photo list is used only when there is
            // no logo URL. When both are empty, no avatars are set. For example, logo "a.png" with
            // photos [b, c] gives [a.png].
            String groupAvatar = null;
            if (mGroup.getLogo_img() != null) {
                groupAvatar = mGroup.getLogo_img().getImgUrl();
            }
            if (!StringUtils3.isEmpty(groupAvatar)) {
                avatars.add(groupAvatar.toString());
            }
            if (avatars.isEmpty()) {
                List<String> photoList = mGroup.getPhotoList();
                if (photoList != null && !photoList.isEmpty()) {
                    avatars.addAll(photoList);
                }
            }
            if (!avatars.isEmpty()) {
                group.setAvatars(avatars);
            }

            group.setCreatorId(mGroup.getCreaterId());
            group.setCreatorName(mGroup.getCreateRealName());
            group.setCreateTime(mGroup.getCreateTime());

            AttTopic topics = new AttTopic();
            topics.setAtt_group(group);
            // Optional creator and body fields below are set only when non-empty, so the AttTopic
            // keeps its defaults otherwise.
            topics.setCreatorId(String.valueOf(topic.getTopicBody().getCreaterId()));
            topics.setCreatorName(topic.getTopicBody().getCreaterName());
            String photo = topic.getTopicBody().getPhoto();
            if (!StringUtils3.isEmpty(photo)) {
                topics.setCreatorAvatar(photo);
            }
            String creatorFacility = topic.getTopicBody().getCreaterFacility();
            if (!StringUtils3.isEmpty(creatorFacility)) {
                topics.setCreatorOrganization(creatorFacility);
            }
            topics.setCreateTime(topic.getTopicBody().getCreate_time());
            topics.setId(topic.getTopicBody().getId());
            // Title and content are checked and taken from the topic's body.
            if (!StringUtils3.isBlank(topic.getTopicBody().getTitle())) {
                topics.setTitle(topic.getTopicBody().getTitle());
            }
            if (!StringUtils3.isBlank(topic.getTopicBody().getText_content())) {
                topics.setContent(topic.getTopicBody().getText_content());
            }
            // Image URLs keep the order of the body's image list, and the images field is set only
            // when at least one was found.
            List<String> images = new ArrayList<String>();
            List<TopicImage> list = topic.getTopicBody().getImg_data();
            if (list != null && !list.isEmpty()) {
                for (TopicImage topicImage : list) {
                    images.add(topicImage.getImgUrl());
                }
            }
            if (!images.isEmpty()) {
                topics.setImages(images);
            }
            arrList = new ArrayList<Attachment>();
            Attachment mAtt = new Attachment();
            mAtt.setAttachmentType(1);
            mAtt.setAtt_topic(topics);
            arrList.add(mAtt);
            return arrList;
        }
    }

    /**
     * Expects an object with "cataid", "quoteInfo" and "content". An empty string gives null.
     * Malformed JSON, or a missing quoteInfo or content object, throws inside the try, so the
     * result is also null.
     */
    public static List<Attachment> fromSubjectJson(int attachmentType, String json) {
        List<Attachment> arrayList = null;
        if (!StringUtils3.isEmpty(json)) {
            try {
                JSONObject topics = new JSONObject(json);
                String cataid = topics.optString("cataid");
                JSONObject quoteInfo = topics.optJSONObject("quoteInfo");
                JSONObject content = topics.optJSONObject("content");
                AttSubject attSubject = new AttSubject();
                attSubject.setUnifiedCateID(cataid);
                attSubject.setCategory(quoteInfo.optInt("transferType"));
                attSubject.setCategoryName(quoteInfo.optString("transferTypeTitle"));

                // transferType 0 fills only the subject fields; transferType 1 also fills the
                // chapter fields. Any other category keeps only the id, category, name and
                // settings.
                if (attSubject.getCategory() == 0) {
                    attSubject.setSubjectLogo(quoteInfo.optString("transferLogo"));
                    attSubject.setSubjectTitle(quoteInfo.optString("transferTitle"));
                    attSubject.setSubjectDescription(quoteInfo.optString("transferDescription"));
                    attSubject.setSubjectLink(quoteInfo.optString("transferLink"));
                } else if (attSubject.getCategory() == 1) {
                    attSubject.setSubjectTitle(quoteInfo.optString("transferTitle"));
                    attSubject.setSubjectLink(quoteInfo.optString("transferLink"));
                    attSubject.setChapterLogo(quoteInfo.optString("transferLogo"));
                    // In category 1 the quote's description becomes the chapter title and its
                    // content becomes the chapter description, unlike category 0.
                    attSubject.setChapterTitle(quoteInfo.optString("transferDescription"));
                    attSubject.setChapterDescription(quoteInfo.optString("transferContent"));
                    attSubject.setChapterLink(quoteInfo.optString("transferDescriptionLink"));
                    attSubject.setTabBarShowFlag(quoteInfo.optString("tabBarShowFlag"));
                }
                // The whole content object is parsed by JsonParser into the subject settings.
                SubjectSettings subjectSettings = JsonParser.getInstance().fromJson(content.toString(), SubjectSettings.class);
                attSubject.setSettings(subjectSettings);
                arrayList = new ArrayList<Attachment>();
                Attachment attachment = new Attachment();
                attachment.setAttachmentType(attachmentType);
                attachment.setAtt_subject(attSubject);
                arrayList.add(attachment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    /**
     * Always returns a non-null list. It is empty when the JSON is empty, has no content object,
     * fails to parse, or the parser yields no Region.
     */
    public static List<Attachment> fromRegionJson(int attachmentType, String json) {
        List<Attachment> arrayList = new ArrayList<Attachment>();
        if (!StringUtils3.isEmpty(json)) {
            try {
                JSONObject region = new JSONObject(json);
                JSONObject content = region.optJSONObject("content");
                if (content != null) {
                    Region mRegion = JsonParser.getInstance().fromJson(content.toString(), Region.class);
                    if (mRegion != null) {
                        Attachment attachment = new Attachment();
                        attachment.setAttachmentType(attachmentType);
                        attachment.setAtt_region(mRegion);
                        arrayList.add(attachment);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    public static List<Attachment> fromNotice(Context context, NoticeInfo noticeInfo) {
        return fromNoticeWithOptions(context, noticeInfo, false);
    }

    /**
     * Works on the caller's NoticeInfo in place: its attachments are cleared and its content is
     * shortened before it is wrapped as a type-8 attachment.
     */
    public static List<Attachment> fromNoticeWithOptions(Context context, NoticeInfo noticeInfo, boolean isOfficialDefaultStyle) {
        List<Attachment> attachments = null;
        if (noticeInfo != null) {
            noticeInfo.setList_attachment(null);
            Attachment attachment = new Attachment();
            attachment.setAttachmentType(8);
            NoticeInfo noticeInfoNew = noticeInfo;
            noticeInfoNew.setAttachment(null);
            noticeInfoNew.setList_attachment(null);
            String content = noticeInfoNew.getContent();
            // Content longer than 35 characters is cut to its first 33. For example, 40 characters
            // become 33, 35 stay as they are, and blank or null content is kept.
            noticeInfoNew.setContent(!StringUtils3.isBlank(content) && content.length() > 35 ? content.substring(0, 33) : content);
            NoticeInfo info = noticeInfoNew;
            attachment.setAtt_notice(info);
            attachments = new ArrayList<Attachment>();
            attachments.add(attachment);
        }
        return attachments;
    }

    /**
     * Null gives null. The cataid picks the branch. For any other cataid, or a 100000019 resource
     * that does not convert to YunPan, the list still holds one Attachment with no type or payload
     * set.
     */
    public static List<Attachment> fromResource(Context context, Resource resource) {
        List<Attachment> attachments = null;
        if (resource == null) {
            return attachments;
        }
        // This pixel size fills both the {WIDTH} and {HEIGHT} placeholders of the logo URL, so a
        // width of 120 turns "…/{WIDTH}_{HEIGHT}" into "…/120_120".
        int bbsImageWidth = context.getResources().getDimensionPixelSize(R.dimen.resource_image_size_width);
        String cataid = resource.getCataid();
        attachments = new ArrayList<Attachment>();
        Attachment attachment = new Attachment();

        if ("100000001".equals(cataid)
                || "100000006".equals(cataid)) {
            // For these two cataids the converted detail must be an AppInfo. A null conversion
            // makes the whole method return null rather than a list.
            Object obj = ResourceConverter.resourceToDetailObject(resource);
            if (obj == null) {
                return null;
            }

            AppInfo appInfo = (AppInfo) obj;

            AttSubject subject = new AttSubject();

            String logoUrl = appInfo.getLogoUrl();
            logoUrl = logoUrl.replace("{WIDTH}", bbsImageWidth + "");
            logoUrl = logoUrl.replace("{HEIGHT}", bbsImageWidth + "");
            subject.setSubjectLogo(logoUrl);
            String name = appInfo.getName();
            subject.setSubjectTitle(name);
            String description = appInfo.getAuthor();
            subject.setSubjectDescription(description);
            String link = appInfo.getUrl();
            subject.setSubjectLink(link);

            // The subject settings carry only the client-tool flag and aid from the app.
            SubjectSettings settings = new SubjectSettings();
            settings.setUseClientTool(appInfo.getUseClientTool());
            settings.setAid((appInfo.getAid()));
            subject.setSettings(settings);

            if ("100000001".equals(cataid)) {
                attachment.setAttachmentType(3);
            } else if ("100000006".equals(cataid)) {
                attachment.setAttachmentType(6);
            }
            attachment.setAtt_subject(subject);
        } else if ("100000017".equals(cataid)) {
            // A type-11 attachment carries only the resource content and its owner as the creator
            // id.
            AttResource attResource = new AttResource();
            String content = resource.getContent();
            attResource.setContent(content);
            String creatorId = resource.getOwner();
            attResource.setCreatorId(creatorId);
            attachment.setAtt_resource(attResource);
            attachment.setAttachmentType(11);
        } else if ("100000019".equals(cataid)) {
            Object yunPanObject = ResourceConverter.resourceToDetailObject(resource);
            if (yunPanObject instanceof YunPan) {
                YunPan yunPan = (YunPan) yunPanObject;
                AttCloudDiskFile file = new AttCloudDiskFile();
                file.setIcon(yunPan.getIcon());
                file.setDownPath(yunPan.getDownPath());
                file.setIsfile(yunPan.isfile());
                file.setModtime(yunPan.getModtime());
                // A non-empty size string must parse as a double, or NumberFormatException is
                // thrown out of this method.
                if (!StringUtils3.isEmpty(yunPan.getSize())) {
                    String mfilesize = FileSizeFormatter.format(Double.parseDouble(yunPan.getSize()));
                    file.setFileSize(mfilesize);
                }
                // The raw size string is copied even when empty, while the formatted size is set
                // only for a non-empty size.
                file.setSize(yunPan.getSize());
                file.setSuffix(yunPan.getSuffix());
                file.setName(yunPan.getName());
                file.setFileId(yunPan.getId());
                // When the YunPan has no author or author uid, the session user's real name and id
                // are used, so a current user must exist in that case.
                if (StringUtils3.isEmpty(yunPan.getAuthor())) {
                    file.setAuthor(SessionManager.getInstance(context).getCurrentUser().getRealName());
                } else {
                    file.setAuthor(yunPan.getAuthor());
                }
                if (StringUtils3.isEmpty(yunPan.getAuthorUID())) {
                    file.setUid(SessionManager.getInstance(context).getCurrentUser().getId());
                } else {
                    file.setUid(yunPan.getAuthorUID());
                }
                file.setParentPath(yunPan.getParentPath());
                file.setPuid(yunPan.getPuid());
                attachment.setAtt_clouddisk(file);
                attachment.setAttachmentType(18);
            }
        }
        attachments.add(attachment);
        return attachments;
    }

    /**
     * Null gives null; otherwise the notebook is wrapped as-is in a type-10 attachment.
     */
    public static List<Attachment> fromNoteBook(Context context, NoteBook noteBook) {
        List<Attachment> attachments = null;
        if (noteBook == null) {
            return attachments;
        }
        attachments = new ArrayList<Attachment>();
        Attachment attachment = new Attachment();
        attachment.setAttachmentType(10);
        attachment.setAtt_notebook(noteBook);
        attachments.add(attachment);
        return attachments;
    }

    /**
     * A non-empty string always yields a list, created before parsing. The attachment is added
     * last, so any failure leaves the list empty. For example, "{}" has no content object and
     * gives an empty list.
     */
    public static List<Attachment> fromCourseJson(String json) {
        List<Attachment> arrayList = null;
        if (!StringUtils3.isEmpty(json)) {
            arrayList = new ArrayList<Attachment>();
            try {
                JSONObject object = new JSONObject(json);
                AttCourse course = new AttCourse();
                JSONObject content = object.optJSONObject("content");
                // A missing content object leads to a NullPointerException, which the catch
                // below handles.
                ForwardSetting setting = JsonParser.getInstance().fromJson(content.toString(), ForwardSetting.class);
                course.setforwardCourse(setting);
                String chapterId = content.optString("chapterid");
                course.setKnowledgeId(chapterId);

                // quoteInfo fields map onto the course: description to label, logo to logo,
                // description link to URL, content to content, and title to course name.
                JSONObject quoteInfo = object.optJSONObject("quoteInfo");
                String label = quoteInfo.optString("transferDescription");
                course.setKnowledgeLabel(label);
                String logo = quoteInfo.optString("transferLogo");
                course.setKnowledgeLogo(logo);
                String link = quoteInfo.optString("transferDescriptionLink");
                course.setKnowledgeUrl(link);
                String linkContent = quoteInfo.optString("transferContent");
                course.setKnowledgeContent(linkContent);
                String courseName = quoteInfo.optString("transferTitle");
                course.setCourseName(courseName);
                Attachment attachment = new Attachment();
                attachment.setAttachmentType(17);
                attachment.setAtt_course(course);
                arrayList.add(attachment);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    /**
     * Null gives null. Each field is copied only when non-empty, as are the caller-supplied
     * fileName, uid, fileId and infoJsonStr values; puid and isfile are always copied.
     */
    public static List<Attachment> fromCloudDiskFile(Context context, CloudDiskFile resource, String parentPath, String fileName, String uid, String fileId, String infoJsonStr) {
        List<Attachment> attachments = null;
        if (resource == null) {
            return attachments;
        }
        attachments = new ArrayList<Attachment>();
        AttCloudDiskFile cloudDiskFile = new AttCloudDiskFile();

        if (!StringUtils3.isEmpty(resource.getSuffix())) {
            cloudDiskFile.setSuffix(resource.getSuffix());
        } else {
            // Without a suffix, the text after the name's last dot is used: "report.pdf" gives
            // "pdf", and a name with no dot gives the whole name because lastIndexOf returns -1.
            String name = resource.getName();
            String suffix = name.substring(name.lastIndexOf(".") + 1);
            cloudDiskFile.setSuffix(suffix);
        }
        if (!StringUtils3.isEmpty(resource.getModtime())) {
            cloudDiskFile.setModtime(resource.getModtime());
        }
        if (!StringUtils3.isEmpty(resource.getIcon())) {
            cloudDiskFile.setIcon(resource.getIcon());
        }
        if (!StringUtils3.isEmpty(resource.getName())) {
            cloudDiskFile.setName(resource.getName());
        }
        if (!StringUtils3.isEmpty(resource.getDownPath())) {
            cloudDiskFile.setDownPath(resource.getDownPath());
        }
        // The size must parse as a double; the formatted and raw sizes are set together.
        if (!StringUtils3.isEmpty(resource.getSize())) {
            String mfilesize = FileSizeFormatter.format(Double.parseDouble(resource.getSize()));
            cloudDiskFile.setFileSize(mfilesize);
            cloudDiskFile.setSize(resource.getSize());
        }
        if (!StringUtils3.isEmpty(fileName)) {
            cloudDiskFile.setAuthor(fileName);
        }
        if (!StringUtils3.isEmpty(resource.getParentPath())) {
            cloudDiskFile.setParentPath(parentPath);
        }
        if (!StringUtils3.isEmpty(uid)) {
            cloudDiskFile.setUid(uid);
        }
        if (!StringUtils3.isEmpty(fileId)) {
            cloudDiskFile.setFileId(fileId);
        }
        if (!StringUtils3.isEmpty(infoJsonStr)) {
            cloudDiskFile.setInfoJsonStr(infoJsonStr);
        }
        cloudDiskFile.setPuid(resource.getPuid());
        cloudDiskFile.setIsfile(resource.isfile());
        Attachment attachment = new Attachment();
        attachment.setAttachmentType(18);
        attachment.setAtt_clouddisk(cloudDiskFile);
        attachments.add(attachment);
        return attachments;
    }

    /**
     * Null gives null; otherwise one type-7 attachment holding an AttGroupInfo with no share URL.
     */
    public static List<Attachment> fromGroup(Group group) {
        List<Attachment> arrayList = null;
        if (group != null) {
            arrayList = new ArrayList<Attachment>();
            AttGroupInfo attGroupInfo = new AttGroupInfo();
            attGroupInfo.setGroupId(group.getId());
            attGroupInfo.setGroupName(group.getName());
            attGroupInfo.setBbsId(group.getBbsid());
            attGroupInfo.setShareUrl(null);
            // Without a photo list, the logo is a one-element list of the logo image's small
            // image, so logo_img must then be present.
            if (group.getPhotoList() == null) {
                List<String> photoList = new ArrayList<String>();
                photoList.add(group.getLogo_img().getLitimg());
                attGroupInfo.setGroupLogo(photoList);
            } else {
                attGroupInfo.setGroupLogo(group.getPhotoList());
            }
            attGroupInfo.setCreateTime(group.getCreateTime());
            attGroupInfo.setCreatorId(group.getCreaterId());
            attGroupInfo.setCreatorLogo(group.getLogo());
            attGroupInfo.setCreatorName(group.getCreateRealName());
            attGroupInfo.setInviteCode(group.getInviteCode());
            attGroupInfo.setCtype(group.getCtype());

            Attachment attachment = new Attachment();
            attachment.setAttachmentType(7);
            attachment.setAtt_group(attGroupInfo);

            arrayList.add(attachment);
        }
        return arrayList;
    }
}
