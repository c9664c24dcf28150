/*
 * Routes a tapped attachment to the screen that shows it. open reads the attachment's numeric type
 * and hands off to a per-type method, which takes that type's payload off the attachment, packs it
 * into Intent extras (often a WebViewerParams under "webViewerParams") and starts an activity on
 * the given context. For types 3 to 6, the subject's category decides between a subject page and a
 * chapter page, and the subject page can use a native ResourceOpener fed by buildResource. Some
 * paths need an Activity context and fall back to a plain startActivity or a web page without one.
 * The class holds no state.
 */
package com.elnoren.mobile.attachment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.elnoren.core.FragmentContainerActivity;
import com.elnoren.fanya.aphone.ui.course.StudentCourseKnowledgeActivity;
import com.elnoren.fanya.common.model.AttCourse;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.fanya.common.model.ForwardCourse;
import com.elnoren.fanya.common.model.ForwardSetting;
import com.elnoren.mobile.chat.AttRedPacket;
import com.elnoren.mobile.chat.ui.CourseChatActivity;
import com.elnoren.mobile.chat.ui.OpenRedPacketActivity;
import com.elnoren.mobile.chat.ui.ShowLocationMapActivity;
import com.elnoren.mobile.chat.widget.AttCourseCeyan;
import com.elnoren.mobile.clouddisk.AttCloudDiskFile;
import com.elnoren.mobile.clouddisk.CloudDiskFile;
import com.elnoren.mobile.clouddisk.ui.CloudFileDetailActivity;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.group.AttGroupInfo;
import com.elnoren.mobile.group.AttSubject;
import com.elnoren.mobile.group.AttTopic;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.group.ui.GroupTopicLauncher;
import com.elnoren.mobile.group.widget.UserForwordInfo;
import com.elnoren.mobile.login.ui.LoginInfoLauncher;
import com.elnoren.mobile.note.bean.AttRemind;
import com.elnoren.mobile.note.bean.AttWebPage;
import com.elnoren.mobile.notify.NoticeInfo;
import com.elnoren.mobile.notify.ui.NoticeBodyActivity;
import com.elnoren.mobile.resource.AttStudyRoom;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceActivity;
import com.elnoren.mobile.resource.ResourceOpener;
import com.elnoren.mobile.resource.ui.SubscriptionTabFragment;
import com.elnoren.mobile.settings.AppDownLoadObj;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;

import com.elnoren.mobile.group.support.AttachmentOpener;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.ApiUrls;
import com.gartetor.common.JsonParser;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import org.json.JSONObject;

public class AttachmentLauncher {

    /**
     * Dispatches on getAttachmentType, and the first matching branch wins. A type that matches no
     * branch does nothing. For types 3 to 6, a null subject ends the call, category 0 goes to the
     * subject page and any other category goes to the chapter page.
     */
    public static void open(final Context context, Attachment attachment) {
        int type = attachment.getAttachmentType();
        if (type == 3
                || type == 4
                || type == 5
                || type == 6) {
            AttSubject s = attachment.getAtt_subject();
            if (s == null) {
                return;
            }
            if (s.getCategory() == 0) {
                openSubject(context, attachment);
            } else {
                openChapter(context, attachment);
            }
        } else if (type == 18) {
            openCloudFile(context, attachment);
        } else if (type == 7) {
            openGroupInfo(context, attachment);
        } else if (type == 22) {
            openStudyRoom(context, attachment);
        } else if (type == 17) {
            openCourseKnowledge(context, attachment);
        } else if (type == 21) {
            openLesson(context, attachment);
        } else if (type == 1) {
            openTopic(context, attachment);
        } else if (type == 30) {
            // Type 30 goes to the shared AttachmentOpener singleton instead of a method in this
            // class.
            AttachmentOpener.getInstance().open(context, attachment);
        } else if (type == 20) {
            openUser(context, attachment);
        } else if (type == 7) {
            openGroupShare(context, attachment);
        } else if (type == 24) {
            openAppDownload(context, attachment);
        } else if(type == 33) {
            openMapLocation(context,attachment);
        } else if (type == 19) {
            openRedPacket(context, attachment);
        } else if (type == 8) {
            openNotice(context, attachment);
        } else if (type == 27) {
            openRemind(context, attachment);
        } else if (type == 25) {
            openWebPage(context, attachment);
        } else if (type == 34) {
            openCourseCeyan(context, attachment);
        }
    }

    /**
     * Opens the URL from the course-ceyan payload in the common web viewer, using that payload's
     * toolbar type. TextUtils.isEmpty is true for null as well as "", so a missing URL opens
     * nothing.
     */
    public static void openCourseCeyan(Context context, Attachment attachment) {
        AttCourseCeyan att_course_ceyan = attachment.getAtt_course_ceyan();
        String url = att_course_ceyan.getUrl();
        if (!TextUtils.isEmpty(url)) {
            WebViewerParams params = new WebViewerParams();
            params.setUrl(url);
            params.setToolbarType(att_course_ceyan.getToolbarType());
            Intent intent = new Intent(context, WebAppCommonViewer.class);
            intent.putExtra("webViewerParams", params);
            context.startActivity(intent);
        }
    }

    /**
     * Shows the reminder's creation time, happen time and content through ReminderManager and
     * starts no activity here.
     */
    public static void openRemind(Context context, Attachment attachment) {
        AttRemind att_remind = attachment.getAtt_remind();
        com.elnoren.reminder.image.ReminderManager.show(context, att_remind.getCreatTime(),
                att_remind.getHappenTime(),
                att_remind.getRemindContent());
    }

    /**
     * Starts NoticeBodyActivity for the notice id. The tag picks the EXTRA_FROM value:
     * "topicDiscuss" gives TYPE_25, "homework" gives TYPE_24, and any other tag sets none.
     * EXTRA_FROM2 is TYPE_21 in every case.
     */
    public static void openNotice(Context context, Attachment attachment) {
        NoticeInfo att_notice = attachment.getAtt_notice();
        Intent intent = new Intent(context, NoticeBodyActivity.class);
        intent.putExtra("noticeId", att_notice.getId());
        if ("topicDiscuss".equals(att_notice.getTag())) {
            intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_25);
        } else if ("homework".equals(att_notice.getTag())) {
            intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_24);
            // The class id can only be added when the caller is a CourseChatActivity, because it
            // is read from that activity's courseInfo.
            if (context instanceof CourseChatActivity) {
                CourseChatActivity cactivity = (CourseChatActivity) context;
                intent.putExtra("clazzId", cactivity.courseInfo.classid);
            }
        }
        intent.putExtra(FromConstants.EXTRA_FROM2, FromConstants.TYPE_21);
        context.startActivity(intent);
    }

    /**
     * Opens the group in the full web viewer with useClientTool 1. It uses the share URL when one
     * is present, and otherwise a URL built by ApiUrls.checkCircleUrl.
     */
    public static void openGroupShare(Context context, Attachment attachment) {
        AttGroupInfo att_group = attachment.getAtt_group();
        WebViewerParams params = new WebViewerParams();
        params.setUseClientTool(1);
        String url = "";
        if (!StringUtils3.isEmpty(att_group.getShareUrl())) {
            url = att_group.getShareUrl();
        } else {
            // For group id 42 the extra string is {circleId:42}; it is passed with the invite
            // code.
            String extra = "{circleId:" + att_group.getGroupId() + "}";
            url = ApiUrls.checkCircleUrl(att_group.getInviteCode(), extra);
        }
        params.setUrl(url);
        Intent intent = new Intent(context, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        context.startActivity(intent);
    }

    /**
     * Opens the forwarded user's profile through LoginInfoLauncher when either uid or puid is
     * non-empty. If both are empty it only shows a toast, and if there is no user payload it does
     * nothing.
     */
    public static void openUser(Context context, Attachment attachment) {
        if (attachment.getAtt_user() == null) {
            return;
        }
        UserForwordInfo user = attachment.getAtt_user();
        if (StringUtils3.isEmpty(user.getUid())
                && StringUtils3.isEmpty(user.getPuid())) {
            ToastUtils.show(context, "用户ID不存在");
        } else {
            LoginInfoLauncher.launchWithPuid(context, user.getUid(),
                    user.getPuid());
        }
    }

    public static void openTopic(Context context, Attachment attachment) {
        if (attachment.getAtt_topic() == null)
            return;
        AttTopic topic = attachment.getAtt_topic();
        // The group id is turned into a string by concatenation with "". The intent
        // GroupTopicLauncher returns is started on the next statement.
        Intent intent = GroupTopicLauncher.startTopicBody(context, topic
                .getAtt_group().getId() + "", null, null, topic.getId(), 2);

        context.startActivity(intent);
    }

    public static void openSubject(Context context, Attachment attachment) {
        openSubjectPage(context, attachment);
    }

    public static void openChapter(Context context, Attachment attachment) {
        openChapterPage(context, attachment);
    }

    /**
     * 打开专题库、图书馆、报纸、期刊的子项
     */
    private static void openSubjectPage(Context context, Attachment attachment) {
        AttSubject s = attachment.getAtt_subject();
        // Both branches below read the settings, so a missing subject or missing settings ends the
        // call.
        if (s == null || s.getSettings() == null) {
            return;
        }
        // A ResourceOpener needs an Activity, so a non-Activity context always takes the web
        // viewer path.
        ResourceOpener mNavigator = null;
        if (context instanceof Activity) {
            mNavigator = new ResourceOpener((Activity) context);
        }
        int type = attachment.getAttachmentType();
        // Falls back to the web viewer when there is no Activity, when the type is 4, or when the
        // settings lack an aid or an app URL. Only when none of these hold does the native opener
        // get a Resource.
        if (mNavigator == null
                || type == 4
                || StringUtils3.isEmpty(s.getSettings().getAid())
                || StringUtils3.isEmpty(s.getSettings().getAppurl())) {
            WebViewerParams params = new WebViewerParams();
            params.setUrl(s.getSubjectLink());
            params.setTitle(s.getSubjectTitle());
            int useClientTool = s.getSettings().getUseClientTool();
            // A useClientTool of 0 becomes 2 and any other value is kept: 0 gives 2, and 1 stays
            // 1.
            params.setUseClientTool(useClientTool == 0 ? 2 : useClientTool);
            params.setShowCloseBtnOnForwardPage(1);
            Intent intent = new Intent(context, WebAppCommonViewer.class);
            intent.putExtra("webViewerParams", params);
            context.startActivity(intent);
        } else {
            // buildResource turns the subject's settings into the Resource the opener is given.
            mNavigator.openResource(buildResource(attachment));
        }
    }

    /**
     * 打开专题库、图书馆、报纸、期刊的章节项 h5
     */
    private static void openChapterPage(Context context, Attachment attachment) {
        AttSubject s = attachment.getAtt_subject();
        if (s == null || s.getSettings() == null) {
            return;
        }
        // Unlike the subject page, this path always uses the web viewer and passes useClientTool
        // through unchanged, 0 included.
        WebViewerParams params = new WebViewerParams();
        params.setUrl(s.getChapterLink());
        params.setTitle(s.getChapterTitle());
        params.setUseClientTool(s.getSettings().getUseClientTool());
        params.setShowCloseBtnOnForwardPage(1);
        Intent intent = new Intent(context, WebAppCommonViewer.class);
        intent.putExtra("webViewerParams", params);
        context.startActivity(intent);
    }

    /**
     * Returns null for a type outside 3 to 6, for a null subject, or when building the JSON
     * throws. Otherwise it returns a Resource with a catalog id and name fixed per type, the
     * settings' aid as its key, and the settings as JSON as its content.
     */
    private static Resource buildResource(final Attachment attachment) {
        int type = attachment.getAttachmentType();
        if (type != 3
                && type != 4
                && type != 5
                && type != 6) {
            return null;
        }
        AttSubject s = attachment.getAtt_subject();
        try {
            if (s != null) {
                Resource resource = new Resource();
                // Types 6, 4 and 5 each get their own catalog id and name, and type 3 falls
                // through to the last branch.
                if (attachment.getAttachmentType() == 6) {
                    resource.setCataid("100000006");
                    resource.setCataName("期刊");
                } else if (attachment.getAttachmentType() == 4) {
                    resource.setCataid("100000005");
                    resource.setCataName("报纸");
                } else if (attachment.getAttachmentType() == 5) {
                    resource.setCataid("100000008");
                    resource.setCataName("网络阅读");
                } else {
                    resource.setCataid("100000001"); // 专题
                    resource.setCataName("专题");
                }
                resource.setKey(s.getSettings().getAid());

                // The settings are serialised with JsonParser and then reparsed as a JSONObject,
                // so the otherConfig field can be edited before the content is stored.
                String content = JsonParser.getInstance().toJson(s.getSettings());
                JSONObject jsonObject = new JSONObject(content);
                String otherConfig = s.getSettings().getOtherConfig();
                // otherConfig is held as a JSON string. An empty one is removed from the content.
                // A non-empty one is replaced by its parsed object, so the string "{\"a\":1}"
                // nests as {"a":1} and not as an escaped string. Text that is not valid JSON
                // throws into the catch below, and the method returns null.
                if (StringUtils3.isEmpty(otherConfig)) {
                    jsonObject.remove("otherConfig");
                } else {
                    jsonObject.put("otherConfig", new JSONObject(otherConfig));
                }
                resource.setContent(jsonObject.toString());
                return resource;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void openCloudFile(Context context, Attachment attachment) {
        openCloudFileDetail(context, attachment);
    }

    /**
     * Puts the converted file plus the author, uid and info JSON into a Bundle stored under
     * "args", with fromMy false and fromCard true.
     */
    private static void openCloudFileDetail(Context context, Attachment attachment) {
        Intent intent = new Intent(context, CloudFileDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("cloudFile", toCloudDiskFile(attachment));
        bundle.putBoolean("fromMy", false);

        // The author is added only when present; uid and infoJsonStr below are read from the
        // payload without that check.
        if (attachment.getAtt_clouddisk() != null && attachment.getAtt_clouddisk().getAuthor() != null) {
            bundle.putString("author", attachment.getAtt_clouddisk().getAuthor());
        }
        bundle.putString("uid",attachment.getAtt_clouddisk().getUid());
        bundle.putString("infoJsonStr",attachment.getAtt_clouddisk().getInfoJsonStr());
        bundle.putBoolean("fromCard",true);
        intent.putExtra("args", bundle);
        context.startActivity(intent);
    }

    /**
     * Copies the cloud disk payload into a CloudDiskFile field by field. The payload's file id
     * fills id, fileId and objectId alike. It returns null only for a null attachment.
     */
    private static CloudDiskFile toCloudDiskFile(Attachment attachment) {
        if (attachment == null) {
            return null;
        }
        CloudDiskFile cloudDiskFile = new CloudDiskFile();
        AttCloudDiskFile attCloudDiskFile = attachment.getAtt_clouddisk();
        cloudDiskFile.setSize(attCloudDiskFile.getSize());
        cloudDiskFile.setName(attCloudDiskFile.getName());
        cloudDiskFile.setIsfile(attCloudDiskFile.isfile());
        cloudDiskFile.setSuffix(attCloudDiskFile.getSuffix());
        cloudDiskFile.setDownPath(attCloudDiskFile.getDownPath());
        cloudDiskFile.setIcon(attCloudDiskFile.getIcon());
        cloudDiskFile.setModtime(attCloudDiskFile.getModtime());
        cloudDiskFile.setId(attCloudDiskFile.getFileId());
        cloudDiskFile.setFileId(attCloudDiskFile.getFileId());
        cloudDiskFile.setObjectId(attCloudDiskFile.getFileId());
        cloudDiskFile.setAuthorUID(attCloudDiskFile.getUid());
        cloudDiskFile.setAuthor(attCloudDiskFile.getAuthor());
        cloudDiskFile.setParentPath(attCloudDiskFile.getParentPath());
        cloudDiskFile.setPuid(attCloudDiskFile.getPuid());
        return cloudDiskFile;
    }

    /**
     * Compares the current session user with the study room owner. A match on either id or puid
     * opens the user's own ResourceActivity with a back button. Otherwise it hosts
     * SubscriptionTabFragment in ContainerFragmentActivity with the owner's name, puid and uid.
     */
    private static void openStudyRoom(Context context, Attachment attachment) {
        AttStudyRoom bookroom = attachment.getAtt_bookroom();
        if (bookroom == null) {
            return;
        }

        UserInfo currentUser = SessionManager.getInstance(context).getCurrentUser();
        if (StringUtils3.isEqual(currentUser.getId(), bookroom.getUid())
                || StringUtils3.isEqual(currentUser.getPuid(), bookroom.getpUid())) {
            // 打开自己的课室
            Intent ii = new Intent(context, ResourceActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isShowBackBtn", true);
            ii.putExtra("args", bundle);
            context.startActivity(ii);
        } else {
            // 打开他人的课室
            Intent intent = new Intent(context, ContainerFragmentActivity.class);
            // The container activity receives the fragment's class name under "class" and its
            // arguments under "data".
            intent.putExtra("class", SubscriptionTabFragment.class.getName());
            Bundle b = new Bundle();
            b.putString("name", bookroom.getUserName());
            b.putString("puid", bookroom.getpUid());
            b.putString("uid", bookroom.getUid());
            intent.putExtra("data", b);
            context.startActivity(intent);
        }
    }

    /**
     * Chooses the URL the same way as openGroupShare, but returns early when the group payload is
     * missing.
     */
    private static void openGroupInfo(Context context, Attachment attachment) {
        AttGroupInfo att_group = attachment.getAtt_group();
        if (att_group == null) {
            return;
        }
        WebViewerParams params = new WebViewerParams();
        params.setUseClientTool(1);
        String url = "";
        if (!StringUtils3.isEmpty(att_group.getShareUrl())) {
            url = att_group.getShareUrl();
        } else {
            String extra = "{circleId:" + att_group.getGroupId() + "}";
            url = ApiUrls.checkCircleUrl(att_group.getInviteCode(), extra);
        }
        params.setUrl(url);
        Intent intent = new Intent(context, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        context.startActivity(intent);
    }

    /**
     * Converts the forwarded course settings into a Clazz for StudentCourseKnowledgeActivity. From
     * an Activity it starts for a result with request code 0x4507, so that Activity's
     * onActivityResult gets the outcome. From any other context it starts without a result.
     */
    private static void openCourseKnowledge(Context context, Attachment attachment) {
        AttCourse course = attachment.getAtt_course();
        if (course == null) {
            return;
        }
        Intent intent = new Intent(context, StudentCourseKnowledgeActivity.class);
        intent.putExtra("clazz", (Parcelable) toClazz(course.getforwardCourse()));
        intent.putExtra("knowledgeId", course.getKnowledgeId());
        intent.putExtra("from", course.getComeFrom());
        if (context instanceof android.app.Activity) {
            ((android.app.Activity) context).startActivityForResult(intent, 0x4507);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Public entry that builds the same extras and takes the same Activity or non-Activity
     * branches as openCourseKnowledge.
     */
    public static void openCourseFromCard(Context context, Attachment attachment) {
        AttCourse course = attachment.getAtt_course();
        if (course == null) {
            return;
        }
        Intent intent = new Intent(context, StudentCourseKnowledgeActivity.class);
        intent.putExtra("clazz", (Parcelable) toClazz(course.getforwardCourse()));
        intent.putExtra("knowledgeId", course.getKnowledgeId());
        intent.putExtra("from", course.getComeFrom());
        if (context instanceof android.app.Activity) {
            ((android.app.Activity) context).startActivityForResult(intent, 0x4507);
        } else {
            context.startActivity(intent);

        }
    }

    /**
     * Builds a Clazz from the forward settings, taking the course fields from the first entry of
     * the course data list. That list needs at least one entry, because get(0) on an empty list
     * throws.
     */
    private static Clazz toClazz(ForwardSetting forwardsetting) {
        Clazz clazz = new Clazz();
        Course course = new Course();
        ForwardCourse fc = forwardsetting.getCourse().getData().get(0);
        course.id = fc.getId();
        course.imageurl = fc.getImageurl();
        course.name = fc.getName();
        course.teacherfactor = fc.getTeacherfactor();

        clazz.course = course;
        clazz.id = forwardsetting.getId();
        clazz.bbsid = forwardsetting.getBbsid();
        clazz.chatid = forwardsetting.getChatid();
        clazz.isretire = forwardsetting.getIsretire();
        clazz.isstart = forwardsetting.isstart();
        clazz.isthirdaq = forwardsetting.getIsthirdaq();
        clazz.state = forwardsetting.getState();
        return clazz;
    }

    /**
     * Opens the lesson's URL in the full web viewer with useClientTool 1. A missing lesson payload
     * or an empty URL opens nothing.
     */
    private static void openLesson(Context context, Attachment attachment) {
        if (attachment.getAtt_lesson() == null) {
            return;
        }

        String url = attachment.getAtt_lesson().getSurl();
        if (!StringUtils3.isEmpty(url)) {
            WebViewerParams params = new WebViewerParams();
            params.setTitle("加入课程");
            params.setUrl(url);
            params.setUseClientTool(1);
            Intent intent = new Intent(context, WebAppViewerActivity.class);
            intent.putExtra("webViewerParams", params);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the download URL from the app download payload in the full web viewer with
     * useClientTool 1.
     */
    private static void openAppDownload(Context context, Attachment attachment) {
        AppDownLoadObj obj = attachment.getAtt_appdownload();
        WebViewerParams params = new WebViewerParams();
        params.setUseClientTool(1);
        params.setUrl(obj.getDownloadUrl());
        Intent intent = new Intent(context, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        context.startActivity(intent);
    }

    /**
     * 打开地图查看位置
     */
    private static void openMapLocation(Context context, Attachment attachment) {
        Intent intent = new Intent(context, ShowLocationMapActivity.class);
        // The whole map location payload goes in as one extra for ShowLocationMapActivity to read.
        intent.putExtra("mapLocation", attachment.getAtt_map_location());
        context.startActivity(intent);
    }

    /**
     * 打开并查看红包的详情
     */
    private static void openRedPacket(Context context, Attachment attachment) {
        AttRedPacket redPacket = attachment.getAtt_red_packet();
        if (redPacket != null) {
            Intent intent = new Intent(context, OpenRedPacketActivity.class);
            // Only the red packet id and an animType of -1 are passed; the activity works from the
            // id.
            intent.putExtra("redPacketId", redPacket.getId());
            intent.putExtra("animType", -1);
            context.startActivity(intent);
        }
    }

    /**
     * Redirects an intent aimed at a fragment class to FragmentContainerActivity in the same
     * package. The original class name moves into the "fragment" extra, so an intent for pkg/.Frag
     * starts the container with fragment=pkg.Frag. An intent with no component throws
     * IllegalArgumentException before anything is started.
     */
    public static void openFragment(Context context, Intent launchIntent) {

        ComponentName component = launchIntent.getComponent();
        if (component == null) {
            throw new IllegalArgumentException("intent must has a ComponentName with class is instance of Fragment");
        }
        launchIntent.setClassName(component.getPackageName(),
                FragmentContainerActivity.class.getName());
        launchIntent.putExtra("fragment",
                component.getClassName());
        context.startActivity(launchIntent);
    }

    /**
     * Opens the page's URL and title in the common web viewer, with a close button on forwarded
     * pages. A null payload opens nothing.
     */
    private static void openWebPage(Context context, Attachment attachment) {
        AttWebPage awp = attachment.getAtt_web();
        if (awp != null) {
            WebViewerParams params = new WebViewerParams();
            params.setUrl(awp.getUrl());
            params.setTitle(awp.getTitle());
            params.setShowCloseBtnOnForwardPage(1);
            Intent intent = new Intent(context, WebAppCommonViewer.class);
            intent.putExtra("webViewerParams", params);
            context.startActivity(intent);
        }
    }
}
