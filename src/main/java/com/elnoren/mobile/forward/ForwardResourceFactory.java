/*
 * Converts topics, notes, cloud-disk files, subject JSON and single message attachments into
 * Resource objects ready to forward. Each builder fills a type-specific bean (ResTopic, ResNote,
 * ResWeb, ResGroup, YunPan), serialises it through JsonParser into the resource content, and sets
 * a key and a catalogue id. createResource dispatches on the SourceData source type, and
 * fromAttachment on the type of a single attachment. Builders return null when required input is
 * missing instead of throwing, and truncateTitle supplies fallback titles built from body text.
 */
package com.elnoren.mobile.forward;

import android.content.Context;

import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.clouddisk.CloudDiskFile;
import com.elnoren.mobile.clouddisk.CloudDiskUtils;
import com.elnoren.mobile.group.AttGroupInfo;
import com.elnoren.mobile.group.AttSubject;
import com.elnoren.mobile.group.AttTopic;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.SubjectSettings;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.AttNote;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteInfo;
import com.elnoren.mobile.note.bean.AttWebPage;
import com.elnoren.mobile.resource.ResGroup;
import com.elnoren.mobile.resource.ResNote;
import com.elnoren.mobile.resource.ResTopic;
import com.elnoren.mobile.resource.ResWeb;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.YunPan;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.util.SignUtils;
import com.gartetor.common.JsonParser;
import com.gartetor.util.StringUtils3;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ForwardResourceFactory {
    /**
     * Created lazily on the first getInstance call and shared afterwards; the factory holds no
     * other state.
     */
    private static ForwardResourceFactory instance;

    private ForwardResourceFactory() {}

    public static ForwardResourceFactory getInstance() {
        if (instance == null) {
            // The second null check under the class lock means a thread that waited on the lock
            // reuses the instance another thread created meanwhile.
            synchronized (ForwardResourceFactory.class) {
                if (instance == null) {
                    instance = new ForwardResourceFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null for a null data or context, and for any source type other than 1, 2 or 3. Type
     * 1 builds from the topic and that topic's own group, so getTopic must not return null. Type 2
     * builds from the note info. Type 3 parses the subject JSON string.
     */
    public Resource createResource(SourceData data, Context context) {
        Resource result = null;
        if (data != null && context != null) {
            int type = data.getSourceType();
            switch (type) {
                case 1:
                    Topic topic = data.getTopic();
                    result = fromTopic(topic.getGroup(), topic);
                    break;
                case 2:
                    result = fromNoteInfo(data.getNoteInfo(), context);
                    break;
                case 3:
                    result = fromJson(data.getSubjectJson());
                    break;
            }
        }
        return result;
    }

    /**
     * True only for the seven catalogue ids listed. A null resource gives false. A null cataid
     * also gives false, because equals is called on the literals and never on the resource's
     * value.
     */
    public boolean isSupportedCataid(Resource resource) {
        boolean isNormal = false;
        if (resource != null) {
            String cataid = resource.getCataid();
            if ("100000020".equals(cataid)
                    || "100000001".equals(cataid)
                    || "100000021".equals(cataid)
                    || "100000019".equals(cataid)
                    || "100000015".equals(cataid)
                    || "100000017".equals(cataid)
                    || "100000006".equals(cataid)) {
                isNormal = true;
            }
        }
        return isNormal;
    }

    /**
     * Maps the whole JSON text onto a Resource, but only when it has both a "content" object and a
     * "quoteInfo" object; otherwise the result is null. Malformed JSON is caught as JSONException
     * and logged, and null is returned. The key always comes from content.aid and replaces
     * whatever key the mapping set.
     */
    public Resource fromJson(String json) {
        Resource res = null;

        try {
            JSONObject jsonObj = new JSONObject(json);

            JSONObject contentObj = jsonObj.optJSONObject("content");
            JSONObject quoteInfoObj = jsonObj.optJSONObject("quoteInfo");
            if (contentObj == null || quoteInfoObj == null) {
                return null;
            }
            // The value read is discarded.
            quoteInfoObj.optInt("transferType");

            res = JsonParser.getInstance().fromJson(json, Resource.class);
            // A missing content object has already returned null above.
            res.setKey(contentObj.optString("aid")); // aid作为唯一标识
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Returns null unless both group and topic are given. Circle fields come from the group and
     * topic fields from the topic, and numeric ids are turned into strings by concatenation with
     * "". The key is the topic id.
     */
    public Resource fromTopic(Group group, Topic topic) {
        Resource res = null;
        if (group != null && topic != null) {
            ResTopic resTopic = new ResTopic();
            resTopic.setCircleId(group.getId());
            resTopic.setBbsid(group.getBbsid());
            resTopic.setCircleName(group.getName());
            resTopic.setId("" + topic.getId());
            String title = topic.getTitle();
            // Title fallback: the topic title, else the first 80 characters of the content, else a
            // fixed placeholder. For example, an empty title with 120-character content gives an
            // 80-character title.
            if (StringUtils3.isEmpty(title)) {
                title = truncateTitle(topic.getContent());
            }
            title = StringUtils3.isEmpty(title) ? "未命名话题" : title;
            resTopic.setTitle(title);
            resTopic.setShareUrl(topic.getShareUrl());
            resTopic.setCreaterId("" + topic.getCreaterId());
            resTopic.setCreaterName(topic.getCreaterName());

            res = new Resource();
            res.setKey("" + topic.getId());
            res.setCataid("100000020");
            res.setContent(JsonParser.getInstance().toJson(resTopic));
        }
        return res;
    }

    /**
     * Returns null for null note info. The key is the note cid, and the title comes from
     * getNoteTitle(context), with a placeholder when that is empty.
     */
    public Resource fromNoteInfo(NoteInfo noteInfo, Context context) {
        Resource result = null;
        if (noteInfo != null) {
            ResNote resNote = new ResNote();
            resNote.setCreaterId(noteInfo.getCreaterId());
            resNote.setCreaterName(noteInfo.getCreaterName());
            resNote.setCid(noteInfo.getCid());
            String title = noteInfo.getNoteTitle(context);
            title = StringUtils3.isEmpty(title) ? "未命名笔记" : title;
            resNote.setTitle(title);
            resNote.setShareUrl(noteInfo.getShareUrl());

            result = new Resource();
            result.setKey(noteInfo.getCid());
            result.setCataid("100000021");
            result.setContent(JsonParser.getInstance().toJson(resNote));
        }
        return result;
    }

    /**
     * Same shape as fromNoteInfo, but without the creator id and name.
     */
    public Resource fromNote(Note note, Context context) {
        Resource result = null;
        if (note != null) {
            ResNote resNote = new ResNote();
            resNote.setCid(note.getCid());
            String title = note.getNoteTitle(context);
            title = StringUtils3.isEmpty(title) ? "未命名笔记" : title;
            resNote.setTitle(title);
            resNote.setShareUrl(note.getShareUrl());

            result = new Resource();
            result.setKey(note.getCid());
            result.setCataid("100000021");
            result.setContent(JsonParser.getInstance().toJson(resNote));
        }
        return result;
    }

    /**
     * Takes the current user from the session manager, which must not be null; with no current
     * user, the result is null.
     */
    public Resource fromCloudDiskFile(CloudDiskFile cloudFile, SessionManager sessionManager) {
        return fromCloudDiskFileAndUser(cloudFile, sessionManager.getCurrentUser());
    }

    /**
     * Returns null unless both the file and the user are given. The file is converted to a YunPan,
     * whose id serves as both id and key. Owner and unit come from the user.
     */
    public Resource fromCloudDiskFileAndUser(CloudDiskFile cloudFile, UserInfo userInfo) {
        Resource result = null;
        if (cloudFile != null && userInfo != null) {
            result = new Resource();
            result.setCataid("100000019");
            result.setCataName("云盘");
            YunPan yunPan = CloudDiskUtils.toYunPan(cloudFile);
            result.setContent(JsonParser.getInstance().toJson(yunPan));
            result.setId(yunPan.getId());
            result.setKey(yunPan.getId());
            result.setOwner(userInfo.getId());
            result.setUnitId(userInfo.getUnitId());
        }
        return result;
    }

    /**
     * Builds only when the params hold exactly one attachment and data is not null; otherwise the
     * result is null. params itself must not be null. The attachment type picks the branch, and an
     * unlisted type returns null.
     */
    public Resource fromAttachment(SourceData data, ForwardParams params) {
        Resource resource = null;
        List<Attachment> attachments = params.getAttachmentList();
        if (attachments != null && attachments.size() == 1
                && data != null) {
            Attachment attachment = attachments.get(0);
            int attachmentType = attachment.getAttachmentType();
            // Types 3 to 6 share subject handling. Category 0 stores the subject settings under
            // the unified category id with aid as key. Category 1 with a transfer key containing
            // "_" builds a ResWeb, and without one falls back to the category-0 shape. Any other
            // category returns a Resource with no fields set.
            if (attachmentType == 3
                    || attachmentType == 4
                    || attachmentType == 5
                    || attachmentType == 6) {
                AttSubject attSubject = attachment.getAtt_subject();
                resource = new Resource();
                if (attSubject.getCategory() == 0) {
                    resource.setCataid(attSubject.getUnifiedCateID());
                    resource.setKey(attSubject.getAid());
                    resource.setContent(JsonParser.getInstance().toJson(attSubject.getSettings()));
                } else if (attSubject.getCategory() == 1) {
                    String[] parts = null;
                    if (attSubject != null
                            && !StringUtils3.isEmpty(attSubject.getTransferKey())) {
                        // Example: transfer key "abc_123" splits into ["abc", "123"], so "abc"
                        // becomes the source and the whole key becomes the resource key and
                        // resUid. A key without "_" splits into a single part and takes the
                        // fallback path.
                        parts = attSubject.getTransferKey().split("_");
                    }
                    if (parts != null && parts.length > 1) {
                        ResWeb resWeb = new ResWeb();
                        resWeb.setResLogo(attSubject.getChapterLogo());
                        resWeb.setResTitle(attSubject.getChapterTitle());
                        resWeb.setResUrl(attSubject.getChapterLink());
                        SubjectSettings settings = attSubject.getSettings();
                        if (settings != null) {
                            resWeb.setSourceConfig(settings.getSourceConfig());
                        }
                        resWeb.set_source_(parts[0]);
                        resWeb.setResUid(attSubject.getTransferKey());
                        // The bean's toolbar type is set to the constant 2; the type 25 web branch
                        // sets the same value.
                        resWeb.setToolbarType(2);
                        resWeb.setSummary(attSubject.getChapterDescription());
                        resWeb.setImgs(attSubject.getImgs());

                        resource.setKey(attSubject.getTransferKey());
                        resource.setCataid("100000015");
                        resource.setContent(JsonParser.getInstance().toJson(resWeb));
                    } else {
                        resource.setCataid(attSubject.getUnifiedCateID());
                        resource.setKey(attSubject.getAid());
                        resource.setContent(JsonParser.getInstance().toJson(attSubject.getSettings()));
                    }
                }
            } else if (attachmentType == 1) {
                AttTopic attTopic = attachment.getAtt_topic();
                if (attTopic != null
                        && !StringUtils3.isEmpty(attTopic.getShareUrl())) {
                    ResTopic resTopic = new ResTopic();
                    resTopic.setCircleId(attTopic.getAtt_group().getId());
                    resTopic.setBbsid(attTopic.getAtt_group().getBbsId());
                    resTopic.setCircleName(attTopic.getAtt_group().getName());
                    resTopic.setId("" + attTopic.getId());
                    List<String> images = attTopic.getImages();
                    if (images != null && images.size() > 9) {
                        resTopic.setImgs(images.subList(0, 8));
                    } else {
                        resTopic.setImgs(attTopic.getImages());
                    }
                    String content = attTopic.getContent();
                    if (!StringUtils3.isBlank(content)) {
                        if (content.length() > 100) {
                            resTopic.setSummary(content.substring(0, 99));
                        } else {
                            resTopic.setSummary(content);
                        }
                    }

                    // Same title fallback as fromTopic: title, then truncated content, then
                    // placeholder.
                    String title = attTopic.getTitle();
                    if (StringUtils3.isEmpty(title)) {
                        title = truncateTitle(attTopic.getContent());
                    }
                    title = StringUtils3.isEmpty(title) ? "未命名话题" : title;
                    resTopic.setTitle(title);
                    resTopic.setShareUrl(attTopic.getShareUrl());
                    resTopic.setCreaterId(attTopic.getCreatorId());
                    resTopic.setCreaterName(attTopic.getCreatorName());

                    resource = new Resource();
                    resource.setKey("" + attTopic.getId());
                    resource.setCataid("100000020");
                    resource.setContent(JsonParser.getInstance().toJson(resTopic));
                }
            } else if (attachmentType == 2) {
                AttNote attNote = attachment.getAtt_note();
                if (attNote != null
                        && !StringUtils3.isEmpty(attNote.getShareUrl())) {
                    ResNote resNote = new ResNote();
                    resNote.setCreaterId(attNote.getCreatorId());
                    resNote.setCreaterName(attNote.getCreatorName());
                    resNote.setCid(attNote.getCid());
                    List<String> images = attNote.getImages();
                    if (images != null && images.size() > 9) {
                        resNote.setImgs(images.subList(0, 8));
                    } else {
                        resNote.setImgs(attNote.getImages());
                    }
                    String content = attNote.getContentTxt();
                    if (!StringUtils3.isBlank(content)) {
                        if (content.length() > 100) {
                            resNote.setSummary(content.substring(0, 99));
                        } else {
                            resNote.setSummary(content);
                        }
                    }

                    String title = attNote.getTitle();
                    if (StringUtils3.isEmpty(title)) {
                        title = truncateTitle(attNote.getContentTxt());
                    }
                    title = StringUtils3.isEmpty(title) ? "未命名笔记" : title;
                    resNote.setTitle(title);
                    resNote.setShareUrl(attNote.getShareUrl());

                    resource = new Resource();
                    resource.setKey(attNote.getCid());
                    resource.setCataid("100000021");
                    resource.setContent(JsonParser.getInstance().toJson(resNote));
                }
            } else if (attachmentType == 25) {
                if (data == null || StringUtils3.isEmpty(data.getResWebJson())) {
                    ResWeb resWeb = new ResWeb();
                    AttWebPage attWeb = attachment.getAtt_web();
                    if (attWeb != null && !StringUtils3.isEmpty(attWeb.getUrl())) {
                        resWeb.setResTitle(attWeb.getTitle());
                        resWeb.setResUrl(attWeb.getUrl());
                        resWeb.setToolbarType(2);
                    }
                    resource = new Resource();

                    resource.setCataid("100000015");
                    // If the web attachment had no URL, this is null and no resource is built.
                    String url = resWeb.getResUrl();
                    if (url == null) {
                        return null;
                    }
                    // A single trailing "/" is removed before hashing, so "a/b/" and "a/b" hash to
                    // the same key.
                    if (url.lastIndexOf("/") == url.length() - 1) {
                        url = url.substring(0, url.length() - 1);
                        url = SignUtils.hash(url);
                    } else {
                        url = SignUtils.hash(url);
                    }
                    resource.setKey(url);
                    resource.setContent(JsonParser.getInstance().toJson(resWeb));
                } else {
                    // Only JSON whose cataid is the web catalogue id gives a resource; any other
                    // value leaves the result null. If the "content" object is missing, the
                    // returned Resource has no fields set. Invalid JSON is logged, and the result
                    // is null because the exception comes from the JSONObject constructor, before
                    // any resource is made.
                    try {
                        String json = data.getResWebJson();
                        JSONObject jsonObj = new JSONObject(json);
                        String cataid = jsonObj.optString("cataid");
                        if (StringUtils3.isEqual(cataid, "100000015")) {
                            resource = new Resource();
                            JSONObject obj = jsonObj.optJSONObject("content");
                            if (obj != null) {
                                ResWeb resWeb = ResWeb.parse(obj.toString());
                                resource.setCataid(cataid);
                                // The key is the resUid that ResWeb.parse reads from the content,
                                // and the raw content text is stored unchanged.
                                resource.setKey(resWeb.getResUid());
                                resource.setContent(obj.toString());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (attachmentType == 7) {
                AttGroupInfo attGroup = attachment.getAtt_group();
                if (attGroup != null) {
                    ResGroup resGroup = new ResGroup();
                    resGroup.setId(attGroup.getGroupId());
                    resGroup.setCreateRealName(attGroup.getCreatorName());
                    resGroup.setSinfo("");
                    resGroup.setCreateTime(attGroup.getCreateTime());
                    resGroup.setBbsid(attGroup.getBbsId());
                    resGroup.setPhotoList(attGroup.getGroupLogo());
                    resGroup.setName(attGroup.getGroupName());
                    resGroup.setCreaterId(attGroup.getCreatorId());
                    resGroup.setSummary(attGroup.getIntroduce());

                    resource = new Resource();
                    resource.setKey(attGroup.getBbsId());
                    resource.setCataid("100000013");
                    resource.setContent(JsonParser.getInstance().toJson(resGroup));
                }
            } else if (attachmentType == 15) {
                AttChatCourse attChatCourse = attachment.getAtt_chat_course();
                if (attChatCourse.getType() == 4) {
                    resource = new Resource();
                    resource.setKey((String) attChatCourse.getDescription().get("streamName"));
                    resource.setCataid("100000022");
                    resource.setContent(JsonParser.getInstance().toJson(attChatCourse));
                }
            } else if (attachmentType == 18) {
                ForwardCloudFile forwardCloudFile = data.getForwardCloudFile();
                if (forwardCloudFile != null) {
                    CloudDiskFile cloudFile = forwardCloudFile.getCloudFile();
                    resource = fromCloudDiskFileAndUser(cloudFile, data.getUser());
                }
            } else if (attachmentType == 11) {
                resource = data.getResource();
            }
        }
        return resource;
    }

    /**
     * Returns null for null or empty text, and otherwise at most the first 80 characters; a
     * 200-character string gives its first 80 characters.
     */
    public static String truncateTitle(String title) {
        if (!StringUtils3.isEmpty(title)) {
            if (title.length() > 80) {
                title = title.substring(0, 80);
            }
            return title;
        }
        return null;
    }
}
