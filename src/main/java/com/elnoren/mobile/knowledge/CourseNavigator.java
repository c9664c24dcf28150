/*
 * Turns navigation requests from the course module into app screens by building intents or
 * fragments, filling their bundles and starting them. Several methods take JSON text, parse it
 * into models or read fields from it, and launch nothing when it is empty or malformed. Web pages
 * share buildWebViewerParams, and in several methods param 2 picks the FanYa web screen over the
 * common viewer. The chapter pickers start the resource selector and then set a callback on the
 * ChildrenLoader singleton, so the selection comes back through that callback rather than a return
 * value. Unread counts and read marks go through the chat client's conversation for the given id.
 */
package com.elnoren.mobile.knowledge;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.elnoren.core.FragmentContainerActivity;
import com.elnoren.fanya.aphone.Navigator;
import com.elnoren.fanya.aphone.ui.course.OnCodeInputListener;
import com.elnoren.fanya.aphone.ui.course.StudentCourseKnowledgeActivity;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.fanya.common.model.AttCourse;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.fanya.common.model.CourseList;
import com.elnoren.fanya.common.model.ForwardCourse;
import com.elnoren.fanya.common.model.ForwardSetting;
import com.elnoren.fanya.common.model.Knowledge;
import com.elnoren.fanya.flower.ViewMoocPetal;
import com.elnoren.mobile.app.ActivityLauncher;
import com.elnoren.mobile.chat.ChatCourseInfo;
import com.elnoren.mobile.chat.manager.ClazzListManager;
import com.elnoren.mobile.chat.ui.CourseChatActivity;
import com.elnoren.mobile.chat.ui.LargeCourseMessageActivity;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.editor.html.HtmlEditorFragment;
import com.elnoren.mobile.fanya.ui.FanYaLessonWebActivity;
import com.elnoren.mobile.fanya.ui.FanYaWebAppActivity;
import com.elnoren.mobile.fanya.ui.TitledWebFragment;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupNavigator;
import com.elnoren.mobile.group.ui.AlbumActivity;
import com.elnoren.mobile.group.ui.GroupMemberActivity;
import com.elnoren.mobile.group.ui.GroupMemberFragment;
import com.elnoren.mobile.group.ui.GroupTopicListFragment;
import com.elnoren.mobile.group.ui.TopicBodyActivity;
import com.elnoren.mobile.group.ui.TopicImageViewerActivity;
import com.elnoren.mobile.live.LiveLauncher;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.ui.ShowNoteActivity;
import com.elnoren.mobile.notify.NoticeInfo;
import com.elnoren.mobile.notify.ui.CreateNoticeActivity;
import com.elnoren.mobile.notify.ui.NoticeBodyActivity;
import com.elnoren.mobile.notify.ui.NoticeListFragment;
import com.elnoren.mobile.resource.ChildrenLoader;
import com.elnoren.mobile.resource.MyCourseFragment;
import com.elnoren.mobile.resource.ui.ResourceSelectorFragment;
import com.elnoren.mobile.webapp.ModelParser;
import com.elnoren.mobile.webapp.WebAppLauncher;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.gartetor.common.JsonParser;
import com.gartetor.util.StringUtils3;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import io.vov.vitamio.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseNavigator implements Navigator {
    @Override
    public boolean isLoggedIn(Context context) {
        return SessionManager.getInstance(context).getCurrentUser().isMirror();
    }

    @Override
    public void clearCacheAt(Context context, String id) {
        // Only starts the topic screen built from id as the second id argument; nothing is removed
        // in this method.
        context.startActivity(GroupNavigator.createTopicIntentFromIds(context, null, id, null));

    }

    @Override
    public Fragment getFragmentByTag(String id) {
        // The group carries only its bbsid; the list fragment gets it under "groupInfo" with from
        // 2.
        Bundle b = new Bundle();
        Group group = new Group();
        group.setBbsid(id);
        b.putParcelable("groupInfo", group);
        b.putInt("from", 2);
        return GroupTopicListFragment.newInstance(b);
    }

    @Override
    public void openClazzList(Context context, ArrayList<Clazz> data, String title, String type) {
        Intent intent = new Intent(context, CreateNoticeActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("clazzList", data);
        // The title argument is stored as "courseid" and type as "courseName".
        b.putString("courseid", title);
        b.putString("courseName", type);
        b.putInt("mFrom", 1);
        intent.putExtra("args", b);
        context.startActivity(intent);
    }

    @Override
    public Fragment getFragmentByArgs(String key, int param, String title) {
        // buildWebViewerParams uses key as the page title and title as the URL; param 2 gives a
        // TitledWebFragment and any other value a WebAppViewerFragment.
        WebViewerParams webViewerParams = buildWebViewerParams(key, param, title, 1);
        return param == 2 ? TitledWebFragment.newInstance(webViewerParams) : WebAppViewerFragment.newInstance(webViewerParams);
    }

    @Override
    public void openPageWithTypeAndTitle(Context context, String url, int param, String title) {
        openPageFull(context, url, param, title, 1);
    }

    @Override
    public void openPageFull(Context context, String url, int param, String title, int params) {
        // url goes in as the key, so it becomes the page title, while title becomes the page URL.
        WebViewerParams webViewerParams = buildWebViewerParams(url, param, title, params);
        Intent intent;
        // param 2 opens FanYaWebAppActivity; any other value opens the common viewer.
        if (param == 2) {
            intent = new Intent(context, FanYaWebAppActivity.class);
        } else {
            intent = new Intent(context, WebAppCommonViewer.class);

        }
        intent.putExtra("webViewerParams", webViewerParams);
        context.startActivity(intent);
    }

    @Override
    public Fragment getCourseFragment() {
        // Builds a new fragment on every call.
        return new NoticeListFragment();
    }

    @Override
    public void openSignIn(Context context, String id) {
        Intent intent = new Intent(context, GroupMemberActivity.class);
        Bundle b = new Bundle();
        Group group = new Group();
        group.setBbsid(id);
        b.putParcelable("groupInfo", group);
        // The same 44027 marker is set by getFragmentByName for the fragment form of this screen.
        b.putInt("intent_from", 44027);
        intent.putExtra("args", b);
        context.startActivity(intent);

    }

    @Override
    public Fragment getFragmentByName(String id) {
        // The arguments are set on the fragment directly, not nested under "args" as openSignIn
        // does for the activity.
        Fragment f = new GroupMemberFragment();
        Bundle b = new Bundle();
        Group group = new Group();
        group.setBbsid(id);
        b.putParcelable("groupInfo", group);
        b.putInt("intent_from", 44027);
        f.setArguments(b);
        return f;
    }

    @Override
    public void openCoursePage(Context context, String key, int param, String title, Course course) {
        // Only title is read, as the page URL; key, param and course are not used.
        WebViewerParams p = new WebViewerParams();
        p.setUrl(title);
        p.setUseClientTool(1);
        Intent intent = new Intent(context, WebAppCommonViewer.class);
        intent.putExtra("webViewerParams", p);
        context.startActivity(intent);
    }

    @Override
    public void openPetal(ViewMoocPetal moocPetal, String url, String title, Activity context) {
    }

    @Override
    public void openClazz(Context context, Clazz item, boolean isTeacher) {
        Intent intent;
        if (StringUtils3.isEmpty(item.chatid)) {//大班课
            intent = new Intent(context, LargeCourseMessageActivity.class);
        } else {// 普通班课
            intent = new Intent(context, CourseChatActivity.class);
        }
        // For a large class chatid is empty, so the imGroupName extra is empty too.
        ChatCourseInfo info = toChatCourseInfo(item);
        intent.putExtra("chatCourseInfo", info);
        intent.putExtra("imGroupName", info.getChatid());
        intent.putExtra("openMission", isTeacher);
        intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_12);
        context.startActivity(intent);
    }

    /**
     * Needs item.course to be non-null. isTeacher is always false here; openClazz passes the
     * teacher flag separately as "openMission".
     */
    private ChatCourseInfo toChatCourseInfo(Clazz item) {
        ChatCourseInfo info = new ChatCourseInfo();
        info.setBbsid(item.bbsid);
        info.setChatid(item.chatid);
        info.setIsTeacher(false);
        info.setClassid(item.id);
        info.setCourseid(item.course.id);
        info.setCoursename(item.course.name);
        info.setTeacherfactor(item.course.teacherfactor);
        info.setImageUrl(item.course.imageurl);
        info.setClassscore(item.course.classscore);
        return info;
    }

    @Override
    public String getUserInfo(Context context) {
        return SessionManager.getInstance(context).getCurrentUid();
    }


    @Override
    public void openPageWithTwoParams(Context context, String key, String url, String extras) {
        // key becomes the title and url the URL, with param fixed at 2; the lesson web screen is
        // used whatever the inputs.
        WebViewerParams p = buildWebViewerParams(key, 2, url, 1);
        p.setExtras(extras);
        Intent intent = new Intent(context, FanYaLessonWebActivity.class);
        intent.putExtra("webViewerParams", p);
        context.startActivity(intent);
    }

    @Override
    public void openPageWithId(Context context, String id, String bbsId, int topicId) {
        Intent intent = new Intent(context, TopicBodyActivity.class);
        Bundle b = new Bundle();
        b.putInt("from", 2);
        // bbsId is stored under "groupId" and id under "groupBBSId".
        b.putString("groupId", bbsId);
        b.putString("groupBBSId", id);
        b.putInt("topicId", topicId);
        intent.putExtra("args", b);
        context.startActivity(intent);
    }

    @Override
    public void openPage(Context context, String id, int param) {
        // id is JSON text for an Attachment; unparseable text or an attachment without a course
        // attachment opens nothing.
        Attachment attachment = JsonParser.getInstance().fromJson(id, Attachment.class);
        if (attachment == null) {
            return;
        }
        AttCourse att_course = attachment.getAtt_course();
        if (att_course != null) {
            Intent intent = new Intent(context, StudentCourseKnowledgeActivity.class);
            // toClazz reads the first course of the forward setting, the single entry that
            // openKnowledge puts there.
            intent.putExtra("clazz", (Parcelable) toClazz(att_course.getforwardCourse()));
            intent.putExtra("knowledgeId", att_course.getKnowledgeId());
            intent.putExtra("from", att_course.getComeFrom());
            // Only an Activity can return a result, so for other contexts param is not used.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, param);
            } else {
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void openUrl(Activity context, String id) {
        // A blank URL or a load type other than 1 or 2 opens nothing; 1 opens the in-app viewer
        // and 2 the system browser.
        WebViewerParams p = ModelParser.parseWebViewerParams(id);
        if (p != null) {
            if (!StringUtils3.isBlank(p.getUrl())) {
                if (p.getLoadType() == 1) {
                    openWebViewer(context, p);
                } else if (p.getLoadType() == 2) {
                    openInBrowser(context, p.getUrl());
                }
            }
        }
    }

    @Override
    public void openByName(Activity activity, String id) {
        String roomId;
        try {
            // description is read first as a string; if that is empty it is read as a nested
            // object and its JSON text is the room id. Any parse error is logged and nothing
            // launches.
            JSONObject jsonObject = new JSONObject(id);
            roomId = jsonObject.optString("description");
            if (StringUtils3.isEmpty(roomId)) {
                JSONObject description = jsonObject.optJSONObject("description");
                if (description != null)
                    roomId = description.toString();
            }
            if (!StringUtils3.isEmpty(roomId)) {
                LiveLauncher.launch(activity, roomId, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openUrlWithExtra(Activity context, String url, int param, String mLive) {
        // param 4 opens a replay; every other value launches the live room.
        if (param == 4) {
            LiveLauncher.openReplay(context, url, mLive);
        } else {
            LiveLauncher.launch(context, url, mLive);
        }
    }

    @Override
    public void openCourseDetail(Activity context, String url, String extra, int flag, String param) {
        // extra becomes the page title and param is passed through under "params".
        WebViewerParams p = new WebViewerParams();
        p.setUrl(url);
        p.setTitle(extra);
        p.setUseClientTool(1);
        Intent intent = new Intent(context, HtmlEditorFragment.class);
        intent.putExtra("webViewerParams", p);
        intent.putExtra("params", param);
        // The intent names a fragment class; startFragmentContainer rewrites it to the container
        // activity and uses flag as the request code.
        startFragmentContainer(context, intent, flag);
    }

    @Override
    public void openChapter(Context context, OnCodeInputListener resourceSelectCallback) {
        ArrayList<String> data = new ArrayList<>();
        // Both chapter pickers pass the same two fixed codes to the selector.
        data.add("100000001");
        data.add("100000017");
        context.startActivity(ResourceSelectorFragment.createIntent(context,
                ResourceSelectorFragment.OPEN_MODE.LOCAL_SELECT.ordinal(), false, data, null,
                1, false));
        // Sets the selection callback on the shared ChildrenLoader; ResourceSelectCallback turns
        // the chosen resources into JSON for the listener.
        ChildrenLoader.getInstance().setCallback(new ResourceSelectCallback(this, resourceSelectCallback));

    }

    @Override
    public void openChapterDetail(Context context, OnCodeInputListener resourceSelectCallback) {
        ArrayList<String> data = new ArrayList<>();
        data.add("100000001");
        data.add("100000017");
        context.startActivity(ResourceSelectorFragment.createIntent(context,
                ResourceSelectorFragment.OPEN_MODE.SPECIAL_CHAPTER.ordinal(), false,
                data, null, 0, false));
        // The same flow as openChapter but in SPECIAL_CHAPTER mode, with KnowledgeIdsCallback
        // handling the result.
        ChildrenLoader.getInstance().setCallback(new KnowledgeIdsCallback(this, resourceSelectCallback));

    }


    @Override
    public void openForResult(Activity activity, int param) {
        // param is the request code; the page URL is the transfer URL built from 0.
        WebAppLauncher.openUrlForResult(activity,
                "课程资源库", FanyaApi.getTransferUrl(0), param);
    }

    @Override
    public void openStringList(Context context, List<String> imageUrls, int index) {
        TopicImageViewerActivity.launch(context,
                imageUrls, index);
    }

    @Override
    public void openForResultWithCode(Activity activity, int param, int requestCode) {
        // Starts with no pre-selected images; param caps how many can be picked under
        // "imgMaxSize".
        ArrayList<String> urlList = new ArrayList<>();
        Intent intent = new Intent();
        intent.setClass(activity, AlbumActivity.class);
        intent.putExtra("selectedBmp", urlList);
        intent.putExtra("imgMaxSize", param);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void clearCache(Context context, String id) {
        try {
            // The JSONObject round trip rejects malformed text with a JSONException, which is
            // logged, and no notice opens.
            JSONObject jsonObject = new JSONObject(id);
            NoticeInfo mNoticeInfo = JsonParser.getInstance().fromJson(jsonObject.toString(), NoticeInfo.class);
            Intent intent = new Intent(context, NoticeBodyActivity.class);
            Bundle b = new Bundle();
            b.putInt("noticeId", mNoticeInfo.getId());
            intent.putExtras(b);
            context.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openKnowledge(Context context, Course courseInfo, Knowledge knowledge) {
        // Builds a forward attachment: one ForwardCourse wrapped in a CourseList inside a
        // ForwardSetting, the shape that openPage and toClazz read back.
        Attachment attachment = new Attachment();
        attachment.setAttachmentType(17);
        ForwardCourse f = new ForwardCourse();
        f.setId(courseInfo.id);
        f.setName(courseInfo.name);
        f.setImageurl(courseInfo.imageurl);
        f.setTeacherfactor(courseInfo.teacherfactor);
        List<ForwardCourse> mList = new ArrayList<>();
        mList.add(f);
        CourseList lists = new CourseList();
        lists.setData(mList);
        ForwardSetting setting = new ForwardSetting();
        setting.setCourse(lists);
        // The knowledge id is used both as the setting's chapter id and as the attachment's
        // knowledge id.
        setting.setChapterid(knowledge.id);
        AttCourse att_course = new AttCourse();
        att_course.setforwardCourse(setting);
        att_course.setKnowledgeId(knowledge.id);
        att_course.setKnowledgeLogo(courseInfo.imageurl);
        att_course.setKnowledgeLabel(knowledge.name);
        // Only the first card's id is kept, and only when the card list is non-empty.
        if (knowledge.cardList != null && !knowledge.cardList.isEmpty()) {
            att_course.setCardId(knowledge.cardList.get(0).id);
        }
        // The ids are inserted as given; courseId 12 and knowledgeId 34 give
        // "...?courseId=12&knowledgeId=34".
        att_course.setKnowledgeUrl(String.format("http://course-api.example/phone/nodedetailcontroller/visitnodedetail?courseId=%s&knowledgeId=%s",  courseInfo.id, knowledge.id));
        att_course.setCourseName(courseInfo.name);

        attachment.setAtt_course(att_course);

        SourceData sourceData = new SourceData();
        sourceData.setSourceType(9);
        sourceData.setChatAttachment(attachment);

        // The attachment goes to the forward flow as source type 9.
        ForwardAttachments.launchForward(context, sourceData);
    }

    @Override
    public void openByCode(Activity context, int code2) {
        // The intent names the fragment class; the launcher starts it with code2 as the request
        // code.
        Intent clazzIntent = new Intent(context, MyCourseFragment.class);
        Bundle bundle = new Bundle();
        bundle.putInt("toolBar", 1);
        bundle.putInt("mode", 1);
        clazzIntent.putExtras(bundle);
        ActivityLauncher.startContainerActivityForResult(context, clazzIntent, code2);
    }

    @Override
    public void openCourseWeb(Activity context, String url, String title, boolean edit) {
        Intent intent = new Intent(context, ShowNoteActivity.class);
        // url is stored as "uId" and title as "noteId".
        intent.putExtra("uId", url);
        intent.putExtra("noteId", title);
        intent.putExtra("edit", edit);
        context.startActivity(intent);
    }

    @Override
    public void openNewUrl(Activity activity, String url) {
        if (!StringUtils3.isBlank(url)) {
            List<String> imageUrls = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject((url));
                // showIndex defaults to 0 when absent.
                int index = jsonObject.optInt("showIndex");
                JSONArray jsonArray = jsonObject.optJSONArray("imageUrls");
                // Matches a path segment of digits, an underscore and digits, at least one digit
                // on each side.
                Pattern p = Pattern.compile("/[0-9]*[0-9]_[0-9]*[0-9]/");
                // A missing imageUrls array or a non-object element throws here; the catch below
                // logs it and no viewer opens.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                    String imageUrl = jsonObject1.optString("imageUrl");
                    if (imageUrl.contains("star3") && !imageUrl.contains("/origin/")) {//存在压缩的特殊逻辑
                        Matcher m = p.matcher(imageUrl);
                        imageUrl = m.replaceAll("/origin/");
                    }
                    imageUrls.add(imageUrl);
                }
                // An empty array opens nothing.
                if (!imageUrls.isEmpty()) {
                    TopicImageViewerActivity.launchWithOriginalCheck(activity,
                            imageUrls, index, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void openUrlWithExtras(Activity activity, String key, int param, String title, int param1) {
        // As in openPageFull, key becomes the title and title the URL; param1 is the request code.
        WebViewerParams websiteParams = buildWebViewerParams(key, param, title, 1);
        Intent intent;
        if (param == 2) {
            intent = new Intent(activity, FanYaWebAppActivity.class);
        } else {
            intent = new Intent(activity, WebAppCommonViewer.class);
        }
        intent.putExtra("webViewerParams", websiteParams);
        activity.startActivityForResult(intent, param1);
    }

    @Override
    public int getCount(Context context, String id) {
        // Gives 0 for an empty id, a missing chat manager or an unknown conversation.
        if (StringUtils3.isEmpty(id)) {
            return 0;
        }
        if (EMClient.getInstance().chatManager() == null) {
            return 0;
        }
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(id);
        if (conversation != null) {
            return conversation.getUnreadMsgCount();
        }
        return 0;
    }

    @Override
    public void openLink(Context context, String id) {
        if (StringUtils3.isEmpty(id)) {
            return;
        }
        // Marks every message in the conversation for id as read; an unknown id does nothing.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(id);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
    }

    @Override
    public void logout(Context context) {
        // Only reloads the class list; no session state is cleared in this method.
        ClazzListManager.getInstance(context).loadClazzes();
    }

    /**
     * Reads the first entry of the setting's course list, so an empty list throws; class-level
     * fields come from the setting itself.
     */
    private Clazz toClazz(ForwardSetting setting) {
        Clazz item = new Clazz();
        Course course = new Course();
        ForwardCourse forwardCourse = setting.getCourse().getData().get(0);
        course.id = forwardCourse.getId();
        course.imageurl = forwardCourse.getImageurl();
        course.name = forwardCourse.getName();
        course.teacherfactor = forwardCourse.getTeacherfactor();
        item.course = course;
        item.id = setting.getId();
        item.bbsid = setting.getBbsid();
        item.chatid = setting.getChatid();
        item.isretire = setting.getIsretire();
        item.isstart = setting.isstart();
        item.isthirdaq = setting.getIsthirdaq();
        item.state = (setting.getState());
        return item;
    }

    protected void startFragmentContainer(Activity v, Intent data, int param) {
        // Needs an explicit component whose class is a fragment. Its class name moves to the
        // "fragment" extra and the target becomes FragmentContainerActivity in the same package.
        ComponentName component = data.getComponent();
        if (component == null) {
            throw new IllegalArgumentException("intent must has a ComponentName with class is instance of Fragment");
        }
        data.setClassName(component.getPackageName(), FragmentContainerActivity.class.getName());
        data.putExtra("fragment", component.getClassName());
        v.startActivityForResult(data, param);
    }

    /**
     * key becomes the title and url the URL; the toolbar flag is always 1 and show sets the close
     * button on forwarded pages.
     */
    public WebViewerParams buildWebViewerParams(String key, int param, String url, int show) {
        WebViewerParams params = new WebViewerParams();
        params.setTitle(key);
        params.setUseClientTool(1);
        params.setUrl(url);
        params.setShowCloseBtnOnForwardPage(show);
        return params;
    }

    public void openWebViewer(Activity context, WebViewerParams webParams) {
        // Defaults to 2, the common viewer toolbar, when the params carry a negative toolbar type.
        int toolbarType = 2;
        Intent intent;
        String title = webParams.getTitle();
        String extras = webParams.getExtras();
        if (webParams != null && webParams.getAction() != null
                && webParams.getAction().trim().length() > 0) {
            // With a non-blank action, an implicit intent carries a copy of the params. The local
            // toolbarType keeps its initial 2 in this branch, so the flat "useClientTool" extra is
            // 2 while the nested params hold the params' own type.
            intent = new Intent(webParams.getAction());
            WebViewerParams p = new WebViewerParams();
            p.setUrl(webParams.getUrl());
            p.setTitle(webParams.getTitle());
            p.setFavoritesType(webParams.getFavoritesType());
            p.setHomeAction(webParams.getHomeAction());
            p.setHomeBroadcastAction(webParams.getHomeBroadcastAction());
            p.setExtras(webParams.getExtras());
            if (webParams.getToolbarType() >= 0) {
                p.setUseClientTool(webParams.getToolbarType());
            } else {
                p.setUseClientTool(2);
            }
            intent.putExtra("webViewerParams", p);
        } else {

            if (webParams.getToolbarType() >= 0) {
                toolbarType = webParams.getToolbarType();
            } else {
                toolbarType = 2;
            }
            // Type 2 opens the common viewer; any other non-negative type opens
            // WebAppViewerActivity.
            if (toolbarType == 2) {
                intent = new Intent(context, WebAppCommonViewer.class);
            } else {
                intent = new Intent(context, WebAppViewerActivity.class);
            }
        }
        // These flat extras are added in both branches, next to the nested params in the action
        // branch.
        intent.putExtra("title", title);
        intent.putExtra("url", webParams.getUrl());
        intent.putExtra("extras", extras);
        intent.putExtra("useClientTool", toolbarType);
        intent.putExtra("isNewWebPage", true);
        context.startActivity(intent);
        // Slides the new screen in from the right while the old one fades.
        context.overridePendingTransition(R.anim.slide_in_right, R.anim.alpha_out);
    }


    public void openInBrowser(Activity activity, String url) {
        Intent it = new Intent(Intent.ACTION_VIEW);
        // If no app handles the URI, startActivity throws ActivityNotFoundException.
        it.setData(Uri.parse(url));
        activity.startActivity(it);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.alpha_out);
    }


}
