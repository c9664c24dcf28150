/*
 * Opens a tapped Resource by choosing a screen or action from its cataid string and, for app
 * entries, from the AppInfo app id compared against string resources. Most branches only build an
 * Intent. When autoOpen is true, that intent goes to openInBackground, which runs a
 * ResourceLoadTask on a new thread with an IntentResultCallback. Otherwise the intent is started
 * at once and the shared fields currentResource, pendingResource and opening are cleared.
 * requiresLogin reads login flags from AppInfo or from a cached ResControl, and may post a
 * ResourceRefreshTask that reloads controls through ResourceManager. A second path opens offline
 * subject packages under SUBSCRIPT_PATH: it unpacks their zip from TEMP_PATH and moves image
 * entries into an images folder.
 */
package com.elnoren.mobile.resource;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;

import com.elnoren.bookshelf.BookShelf;
import com.elnoren.core.NavigableFragment;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.aphone.ui.course.StudentCourseKnowledgeActivity;
import com.elnoren.fanya.aphone.ui.courselist.MyClassActivity;
import com.elnoren.fanya.common.ServerConfig;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.app.ActivityLauncher;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.attention.adapter.SharedDataFragment;
import com.elnoren.mobile.bestbeautiful.ui.BestBeatifulLibActivity;
import com.elnoren.mobile.bookmark.BookMarkActivity;
import com.elnoren.mobile.clouddisk.CloudDiskFile;
import com.elnoren.mobile.clouddisk.ui.CloudDisk1Activity;
import com.elnoren.mobile.clouddisk.ui.CloudFileDetailActivity;
import com.elnoren.mobile.contacts.ui.ContactsPersonActivity;
import com.elnoren.mobile.contentcenter.audio.ui.ContentCenterAudioActivity;
import com.elnoren.mobile.contentcenter.video.ui.ContentCenterVideoActivity;
import com.elnoren.mobile.downloadcenter.download.DownloadManager2;
import com.elnoren.mobile.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.downloadcenter.ui.DownloadCenterActivity;
import com.elnoren.mobile.fanya.ui.TeacherCourseActivity;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupUnreadMessage;
import com.elnoren.mobile.group.branch.GroupNavigator;
import com.elnoren.mobile.group.dao.GroupUnreadMessageDao;
import com.elnoren.mobile.group.ui.GroupTopicLauncher;
import com.elnoren.mobile.history.ResourceRecorder;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.home.ui.MyApps;
import com.elnoren.mobile.main.home.ui.MyJournals;
import com.elnoren.mobile.main.home.ui.MyLibrary;
import com.elnoren.mobile.main.home.ui.MyRss;
import com.elnoren.mobile.main.home.ui.MySubjects;
import com.elnoren.mobile.main.subscribemarket.ui.NpSubscribeMarketActivity;
import com.elnoren.mobile.microvideo.ui.TittleVideoActivity;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.ui.NoteListFragment;
import com.elnoren.mobile.note.ui.ShowNoteActivity;
import com.elnoren.mobile.notify.ui.CreateNoticeActivity;
import com.elnoren.mobile.opencourse.ui.OpenCourseActivity;
import com.elnoren.mobile.resource.cache.ResControlDao;
import com.elnoren.mobile.resource.ui.FolderShelfFragment;
import com.elnoren.mobile.resource.ui.MyAndFriendsSubDataFragment;
import com.elnoren.mobile.rss.RssCataInfo;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.scan.CaptureISBNLoading;
import com.elnoren.mobile.sign.ui.StartSignActivity;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.util.MediaFileUtil;
import com.elnoren.mobile.util.ZipUtils;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.jsprotocal.ZhuantiTurnPageHandler;
import com.elnoren.mobile.webapp.ui.SubjectRedirectActivity;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.AppPaths;
import com.elnoren.video.document.AudioChannelInfo;
import com.elnoren.video.document.VideoSeriesInfo;
import com.elnoren.video.player.AudioPlayerActivity3;
import com.elnoren.video.player.SsvideoPlayerActivity;
import com.gartetor.bookstore.ui.BookStoreActivity;
import com.gartetor.cloud.CloudDiskActivity;
import com.gartetor.common.JsonParser;
import com.gartetor.scholarship.ui.ResourceChannelActivity;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ResourceOpener {

    /**
     * Host screen used to build and start every Intent; openResourceWithOptions and startIntent do
     * nothing once it is null or finishing.
     */
    Activity activity;
    boolean loading = false;
    ArrayList<Group> groups;
    /**
     * Receives fragments and gates the shared-data, shelf-folder and resource-folder branches,
     * which do nothing while it is null.
     */
    NavigableFragment.FragmentListener appCallback;
    /**
     * Its checkLogin result is read as "login is required": true stops the shared-data fragment
     * and makes requiresLogin return true. When it is null, no login is ever required.
     */
    private AccountService.LoginBinder loginListener;
    FolderShelfFragment folderFragment;
    /**
     * Set only by the group branch, to the group that was just opened.
     */
    private Group currentGroup;
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the constructing
     * thread. Work that requiresLogin posts therefore runs on that thread even when it is posted
     * from elsewhere.
     */
    Handler handler = new Handler();
    /**
     * Written at the start of every open call, before the opening guard, and cleared with
     * pendingResource and opening after a direct start.
     */
    Resource currentResource;
    /**
     * Set by requiresLogin when a login is required, so that retryPending can open the same
     * resource again afterwards.
     */
    Resource pendingResource;
    /**
     * While true, openResourceWithOptions returns right after updating currentResource, so
     * repeated taps start nothing.
     */
    boolean opening;

    /**
     * True by default: built intents pass through the background check. False starts them directly
     * and records the access on the spot.
     */
    private boolean autoOpen = true;

    /**
     * Set to true as soon as the cloud-file intent is built, before it is started;
     * setFromCloudFile can reset it.
     */
    private boolean cloudFileOpened = false;

    public ResourceOpener(Activity activity) {
        this.activity = activity;
    }

    public FolderShelfFragment getFolderFragment() {
        return folderFragment;
    }

    /**
     * Same as openResourceWithOptions with doLogin true; the flag is only passed on to
     * ResourceLoadTask.
     */
    public void openResource(Resource resource) {
        openResourceWithOptions(resource, true);
    }

    /**
     * Tests the cataid against fixed strings in order, and the first match wins. The cataids
     * "100000009" and "100000003" skip the long general branch and go to the app-id dispatch at
     * the end. Group, notebook and topic-list opens start their screens directly, so autoOpen, the
     * background check and recordAccess do not apply to them.
     */
    public void openResourceWithOptions(Resource resource, boolean doLogin) {
        if (activity == null || activity.isFinishing() || resource == null) {
            return;
        }
        Intent intent = null;
        // Set before the opening guard, so a tap that is ignored still replaces currentResource.
        currentResource = resource;
        // 正在打开时忽略重复点击
        if (opening) {
            return;
        }
        if (StringUtils3.isEqual(resource.getCataid(), "SHAREDDATA_TAG")) {
            // 共享数据
            if (appCallback != null) {
                // Both outcomes clear the open state, so the next tap is not blocked; only a false
                // checkLogin result adds the SharedDataFragment.
                if (loginListener != null && loginListener.checkLogin(activity, 992)) {
                    pendingResource = null;
                    currentResource = null;
                    opening = false;
                } else {
                    SharedDataFragment fragment = SharedDataFragment.newInstance(true);
                    appCallback.onFragmentAdded(fragment);
                    pendingResource = null;
                    currentResource = null;
                    opening = false;
                }
            }
        } else if (StringUtils3.isEqual(resource.getCataid(), "100000017")) {
            // 打开书架文件夹
            if (appCallback != null) {
                // Folder opens always go through the background task, whatever autoOpen says; the
                // callback receives the loaded resource.
                openInBackground(resource, new ShelfFolderCallback(ResourceOpener.this), doLogin);
            }
        } else if (StringUtils3.isEqual(resource.getCataid(), "100000014")) {
            // 打开资源文件夹
            if (appCallback != null) {
                openInBackground(resource, new FolderResourceCallback(ResourceOpener.this), doLogin);
            }
        } else if (StringUtils3.isEqual(resource.getCataid(), "100000013")
                || StringUtils3.isEqual(resource.getCataid(), "100000024")) { // 打开资源小组
            // For these two cataids getContent must yield a Group, because the cast has no
            // instanceof check.
            Object content = ResourceConverter.getContent(resource);
            if (content != null) {
                Group group = (Group) content;
                currentGroup = group;
                // A folder flag of exactly 1 opens the group list; any other value opens the
                // group's topics.
                if (group.getIsFolder() == 1) {
                    GroupNavigator.startGroupList(activity, group);
                } else {
                    GroupNavigator.openGroupTopics(activity, group);
                }
            }
        } else if (StringUtils3.isEqual(resource.getCataid(), "100000023")) { // 笔记本资源
            Object content = ResourceConverter.getContent(resource);
            if (content != null) {
                // Cast without a type check, so content for this cataid must be a NoteBook.
                NoteBook noteBook = (NoteBook) content;
                NoteListFragment.startNoteListActivity(activity, noteBook);
            }
        } else if (!(resource.getCataid().equals("100000009") || resource.getCataid().equals("100000003"))) { // 应用资源的其他
            if (StringUtils3.isEqual(resource.getCataid(), "100000002")) { // 通过逻辑判断是否是老师版的课程
                // The key alone picks the role: a key such as "tea_12" opens the teacher screen
                // with a Course, and any key without "tea" opens the student screen with a Clazz.
                if (resource.getKey().contains("tea")) {
                    Course course = ResourceConverter.getCourse(resource);
                    intent = new Intent(activity, TeacherCourseActivity.class);
                    // Changes global server settings before the screen starts. A mirror course
                    // (isMirror 1) rewrites the current user's domain; any other course resets
                    // ServerConfig with six nulls.
                    if (course.isMirror == 1)
                        SessionManager.getInstance(activity).getCurrentUser().replaceFanYaDomain();
                    else
                        ServerConfig.setAllUrls(null, null, null, null, null, null);
                    intent.putExtra("course", (Parcelable) course);
                } else {
                    // The Clazz also supplies the knowledgeId and comeFrom extras that the student
                    // screen receives.
                    Clazz clazz = ResourceConverter.getClazz(resource);
                    if (clazz.course.isMirror == 1)
                        SessionManager.getInstance(activity).getCurrentUser().replaceFanYaDomain();
                    else
                        ServerConfig.setAllUrls(null, null, null, null, null, null);
                    intent = new Intent(activity, StudentCourseKnowledgeActivity.class);
                    intent.putExtra("clazz", (Parcelable) clazz);
                    intent.putExtra("knowledgeId", clazz.knowledgeId);
                    intent.putExtra("from", clazz.comeFrom);
                }


            } else {
                // App entries need getContent to return an AppInfo; any other content leaves the
                // intent null, and nothing opens.
                if (ResourceCategory.isAppCata(resource.getCataid())) { // 我的应用里面的应用
                    Object content = ResourceConverter.getContent(resource);
                    if (content instanceof AppInfo) {
                        AppInfo appInfo = (AppInfo) content;
                        // The cataid "0" takes the else branch, which picks a built-in screen by
                        // app id instead of opening the app URL.
                        if (!resource.getCataid().equals("0")) { // 不是自定义应用
                            // Needs both the cataid "100000001" and the exact cfid -65281L; the
                            // AppInfo travels inside a Bundle under "args".
                            if (StringUtils3.isEqual(resource.getCataid(), "100000001") && resource.getCfid() == -65281L) {
                                intent = new Intent(activity, SubjectRedirectActivity.class);
                                Bundle args = new Bundle();
                                args.putParcelable("appInfo", appInfo);
                                intent.putExtra("args", args);

                            } else {
                                int toolBarType = appInfo.getUseClientTool();
                                // A toolbar value of 0 is raised to 2 for three AppInfo cataIds.
                                // For example, 0 with "100000006" becomes 2 and opens
                                // WebAppCommonViewer, while 1 stays 1 and opens
                                // WebAppViewerActivity.
                                if (toolBarType == 0
                                        && (StringUtils3.isEqual(appInfo.getCataId(), "100000001") || StringUtils3.isEqual(appInfo.getCataId(), "100000006") || StringUtils3.isEqual(appInfo.getCataId(), "100000005"))) {
                                    toolBarType = 2;
                                }
                                WebViewerParams params = new WebViewerParams();
                                params.setReferer(resource.getReferer());
                                params.setUseClientTool(toolBarType);
                                params.setUrl(appInfo.getUrl());
                                params.setTitle(appInfo.getName());
                                params.setShowCloseBtnOnForwardPage(
                                        1);
                                if (toolBarType == 2) {
                                    intent = new Intent(activity, WebAppCommonViewer.class);
                                } else {
                                    intent = new Intent(activity, WebAppViewerActivity.class);
                                }
                                intent.putExtra("webViewerParams", params);
                            }
                        } else { // 自定义应用
                            // Calls equals on the app id, so it must be non-null. An app id
                            // matching none of these checks leaves the intent null.
                            if (appInfo.getAppId().equals(activity.getString(R.string.site_id_my_bookshelf))) { // 打开书架
                                intent = new Intent(activity, BookShelf.class);
                                intent.putExtra("title", appInfo.getName());
                            } else if (StringUtils3.isEqual(appInfo.getAppId(), "tongxunlu")) { // 通讯录
                                intent = new Intent(activity, ContactsPersonActivity.class);
                            } else if (StringUtils3.isEqual(appInfo.getAppId(), "fatongzhi")) { // 发通知
                                intent = new Intent(activity, CreateNoticeActivity.class);
                            } else if (StringUtils3.isEqual(appInfo.getAppId(), activity.getString(R.string.site_id_yunpan))) {
                                intent = new Intent(activity, CloudDisk1Activity.class);
                            } else if (StringUtils3.isEqual(appInfo.getAppId(), activity.getResources().getString(R.string.site_id_my_download))) {
                                intent = new Intent(activity, DownloadCenterActivity.class);
                            }
                        }
                    }
                } else if (ResourceCategory.isChannelCata(resource.getCataid())) { // 学科，期刊，RSS等
                    Object content = ResourceConverter.getContent(resource);
                    if (content instanceof RssChannelInfo) {
                        RssChannelInfo channel = (RssChannelInfo) content;
                        if (resource.getCataid().equals("100000005")) { // 期刊
                            WebViewerParams params = new WebViewerParams();
                            params.setReferer(resource.getReferer());
                            params.setTitle(channel.getChannel());
                            // The channel uuid fills the skey query value, and stype is np here
                            // and rss in the next branch. For example, uuid "abc" gives
                            // skey=abc&stype=np.
                            params.setUrl(String.format("http://learn.example/webapp/scribe/index?skey=%s&stype=np",
                                    channel.getUuid()));
                            params.setUseClientTool(2);
                            intent = new Intent(activity, WebAppCommonViewer.class);
                            intent.putExtra("webViewerParams", params);
                        } else if (resource.getCataid().equals("100000008")) {
                            // RSS
                            WebViewerParams params = new WebViewerParams();
                            params.setReferer(resource.getReferer());
                            params.setTitle(channel.getChannel());
                            params.setUrl(String.format("http://learn.example/webapp/scribe/index?skey=%s&stype=rss",
                                    channel.getUuid()));
                            params.setUseClientTool(2);
                            intent = new Intent(activity, WebAppCommonViewer.class);
                            intent.putExtra("webViewerParams", params);
                        } else if (resource.getCataid().equals("100000011")) {
                            // 视频
                            VideoSeriesInfo seriesInfo = new VideoSeriesInfo();
                            seriesInfo.setSerid(channel.getUuid());
                            seriesInfo.setTitle(channel.getChannel());
                            intent = new Intent(activity, SsvideoPlayerActivity.class);
                            Bundle args = new Bundle();
                            args.putSerializable("SeriesInfo", seriesInfo);
                            args.putInt("videoType", 1);
                            args.putString("from", "subscription");
                            args.putInt("resourceType", 3);
                            args.putInt("moduleId", 3);
                            intent.putExtras(args);
                        } else if (resource.getCataid().equals("100000012")) {
                            // 声音
                            AudioChannelInfo audioChannel = new AudioChannelInfo();
                            // The channel uuid becomes the audio channel's dxid.
                            audioChannel.setDxid(channel.getUuid());
                            audioChannel.setName(channel.getChannel());
                            intent = new Intent(activity, AudioPlayerActivity3.class);
                            intent.putExtra("audioInfo", audioChannel);
                        }
                    }
                } else if (StringUtils3.isEqual(resource.getCataid(), "100000016")) { // 微视频
                    // The resource's raw content string is passed on unparsed as videoListString
                    // for the player to read.
                    intent = new Intent(activity, SsvideoPlayerActivity.class);
                    Bundle args = new Bundle();
                    args.putInt("videoType", 1);
                    args.putBoolean("canTraceAfter", true);
                    args.putInt("moduleId", 6);
                    args.putString("from", "webapp");
                    args.putString("videoListString", resource.getContent());
                    intent.putExtras(args);
                } else if (StringUtils3.isEqual(resource.getCataid(), "100000015")) { // 资源链接

                    // Uses getResWeb rather than getContent. The link's own toolbar type chooses
                    // the viewer, 2 for WebAppCommonViewer and anything else for
                    // WebAppViewerActivity, and is also passed into the params.
                    Object content = ResourceConverter.getResWeb(resource);
                    if (content instanceof ResWeb) {
                        ResWeb resWeb = (ResWeb) content;
                        int toolbarType = resWeb.getToolbarType();
                        if (toolbarType == 2) {
                            intent = new Intent(activity, WebAppCommonViewer.class);
                        } else {
                            intent = new Intent(activity, WebAppViewerActivity.class);
                        }
                        WebViewerParams params = new WebViewerParams();
                        params.setReferer(resource.getReferer());
                        params.setUseClientTool(toolbarType);
                        params.setUrl(resWeb.getResUrl());
                        params.setTitle(resWeb.getResTitle());
                        params.setShowCloseBtnOnForwardPage(
                                1);
                        intent.putExtra("webViewerParams", params);
                    }
                } else if (StringUtils3.isEqual(resource.getCataid(), "100000018")) {
                    Object content = ResourceConverter.getContent(resource);
                    // Same viewer choice as the link branch, taken from the Region's toolbar type
                    // and app URL.
                    if (content instanceof Region) {
                        Region region = (Region) content;
                        int toolbarType = region.getToolbarType();
                        if (toolbarType == 2) {
                            intent = new Intent(activity, WebAppCommonViewer.class);
                        } else {
                            intent = new Intent(activity, WebAppViewerActivity.class);
                        }
                        WebViewerParams params = new WebViewerParams();
                        params.setReferer(resource.getReferer());
                        params.setUseClientTool(toolbarType);
                        params.setUrl(region.getAppUrl());
                        params.setTitle(region.getName());
                        params.setShowCloseBtnOnForwardPage(
                                1);
                        intent.putExtra("webViewerParams", params);
                    }
                } else if (StringUtils3.isEqual(resource.getCataid(), "100000019")) { // 云盘
                    Object content = ResourceConverter.getContent(resource);
                    if (content instanceof YunPan) {
                        YunPan pan = (YunPan) content;
                        // The converted file is passed as a Parcelable and the flag is set here,
                        // before anything is started.
                        intent = new Intent(activity, CloudFileDetailActivity.class);
                        Bundle args = new Bundle();
                        args.putParcelable("cloudFile", toCloudDiskFile(pan));
                        cloudFileOpened = true;
                        args.putBoolean("fromMy", false);
                        args.putString("author", pan.getAuthor());
                        args.putString("uid", pan.getAuthorUID());
                        args.putString("id", pan.getId());
                        args.putBoolean("fromCard", true);
                        // The raw content is preferred for infoJsonStr; otherwise a second,
                        // separate CloudDiskFile is built and serialised to JSON.
                        if (resource.getContent() != null) {
                            args.putString("infoJsonStr", resource.getContent());
                        } else {
                            String json = JsonParser.getInstance().toJson(toCloudDiskFile(pan));
                            args.putString("infoJsonStr", json);
                        }


                        intent.putExtra("args", args);
                    }
                } else if (StringUtils3.isEqual(resource.getCataid(), "100000020")) { // 帖子
                    // Cast without a type check, and the id goes through Integer.parseInt, so a
                    // non-numeric topic id throws NumberFormatException.
                    ResTopic topicCard = (ResTopic) ResourceConverter.getContent(resource);
                    intent = GroupTopicLauncher.buildTopicIntent(activity,
                            topicCard.getCircleId(),
                            topicCard.getBbsid(),
                            topicCard.getCircleName(),
                            Integer.parseInt(topicCard.getId()));
                } else if (StringUtils3.isEqual(resource.getCataid(), "100000021")) { // 笔记
                    // Cast without a type check, so content for this cataid must be a ResNote.
                    ResNote resNote = (ResNote) ResourceConverter.getContent(resource);
                    intent = new Intent(activity, ShowNoteActivity.class);
                    intent.putExtra("uId", resNote.getCreaterId());
                    intent.putExtra("noteId", resNote.getCid());
                }
            }
            // Shared ending for every branch that left an intent. A direct start clears the open
            // state and records the access right away.
            if (intent != null) {
                if (autoOpen) { // 后台检查后再打开
                    openInBackground(resource, new IntentResultCallback(ResourceOpener.this, intent), doLogin);
                } else { // 直接打开，然后清空状态
                    startIntent(intent);
                    pendingResource = null;
                    currentResource = null;
                    opening = false;
                    recordAccess(activity, resource);
                }
            }
        } else { // 应用
            // App-id dispatch: each id is compared against a string resource in order, and the
            // first match picks the screen.
            Object content = ResourceConverter.getContent(resource);
            if (content instanceof AppInfo) {
                AppInfo appInfo = (AppInfo) content;
                if (StringUtils3.isEqual(appInfo.getAppId(), activity.getString(R.string.site_id_xiaozu))) {
                    // Starts the topic list directly and leaves the intent null, so the shared
                    // ending below does nothing for this app.
                    GroupNavigator.startTopicList(activity, "9144", null, null);
                } else if (StringUtils3.isEqual(appInfo.getAppId(), activity.getString(R.string.site_id_scan))) { // 扫一扫
                    intent = new Intent(activity, CaptureISBNLoading.class);
                    intent.putExtra("CaptureIsbn", appInfo.getDescription());
                } else if (StringUtils3.isEqual(appInfo.getAppId(), activity.getString(R.string.site_id_scholarship))) {
                    intent = new Intent(activity, ResourceChannelActivity.class);
                } else if (StringUtils3.isEqual(appInfo.getAppId(), activity.getString(R.string.site_id_my_newspaper))) {
                    intent = new Intent(activity, NpSubscribeMarketActivity.class);
                } else if (StringUtils3.isEqual(appInfo.getAppId(), activity.getString(R.string.site_id_my_video))) { // 我的视频
                    intent = new Intent(activity, ContentCenterVideoActivity.class);
                    // A fixed category is passed instead of data from the AppInfo: video uses type
                    // 3 and id "-3", and audio below uses type 4 and id "-4".
                    RssCataInfo rssCataInfo = new RssCataInfo();
                    rssCataInfo.setCataName("视频");
                    rssCataInfo.setResourceType(3);
                    rssCataInfo.setCataId("-3");
                    intent.putExtra("cata", rssCataInfo);
                } else if (StringUtils3.isEqual(appInfo.getAppId(), activity.getString(R.string.site_id_my_audio))) {
                    intent = new Intent(activity, ContentCenterAudioActivity.class);
                    RssCataInfo rssCataInfo = new RssCataInfo();
                    rssCataInfo.setCataName("有声读物");
                    rssCataInfo.setResourceType(4);
                    rssCataInfo.setCataId("-4");
                    intent.putExtra("cata", rssCataInfo);
                } else if (StringUtils3.isEqual(appInfo.getAppId(), activity.getString(R.string.site_id_open_course))) { // 公开课
                    intent = new Intent(activity, OpenCourseActivity.class);
                } else if (StringUtils3.isEqual(appInfo.getAppId(), activity.getString(R.string.site_id_tittle_video))) { // 微视频
                    intent = new Intent(activity, TittleVideoActivity.class);
                } else if (StringUtils3.isEqual(appInfo.getAppId(), activity.getString(R.string.site_id_rss))) { // RSS
                    intent = new Intent(activity, MyRss.class);
                } else if (StringUtils3.isEqual(appInfo.getAppId(), activity.getString(R.string.site_id_subject))) { // 专题
                    intent = new Intent(activity, MySubjects.class);
                } else if (StringUtils3.isEqual(appInfo.getAppId(), activity.getString(R.string.site_id_journal))) { // 期刊
                    intent = new Intent(activity, MyJournals.class);
                } else if (StringUtils3.isEqual(appInfo.getAppId(), activity.getString(R.string.site_id_app))) { // 应用
                    intent = new Intent(activity, MyApps.class);
                } else if (StringUtils3.isEqual(appInfo.getAppId(), activity.getString(R.string.site_id_library))) { // 图书馆
                    intent = new Intent(activity, MyLibrary.class);
                } else if (StringUtils3.isEqual(appInfo.getAppId(), activity.getString(R.string.site_id_course))) { // 我的课程
                    intent = new Intent(activity, MyClassActivity.class);
                } else if (StringUtils3.isEqual(appInfo.getAppId(), activity.getString(R.string.site_id_cloud_dick))) { // 云盘
                    intent = new Intent(activity, CloudDiskActivity.class);
                } else if (StringUtils3.isEqual(appInfo.getAppId(), activity.getString(R.string.site_id_best_library))) {
                    intent = new Intent(activity, BestBeatifulLibActivity.class);
                } else if (StringUtils3.isEqual(appInfo.getAppId(), activity.getString(R.string.site_id_sign))) {
                    intent = new Intent(activity, StartSignActivity.class);
                    // The signing screen receives the user id that ApiUrls reads for this
                    // activity.
                    intent.putExtra("User_Id", ApiUrls.getUserId(activity));
                } else if (StringUtils3.isEqual(appInfo.getAppId(), activity.getResources().getString(R.string.site_id_shucheng))) {
                    intent = new Intent(activity, BookStoreActivity.class);
                } else if (StringUtils3.isEqual(appInfo.getAppId(), activity.getResources().getString(R.string.site_id_my_bookshelf))) {
                    intent = new Intent(activity, BookShelf.class);
                    intent.putExtra("title", "书架");
                } else if (StringUtils3.isEqual(appInfo.getAppId(), activity.getResources().getString(R.string.site_id_res_book_mark))) {
                    intent = new Intent(activity, BookMarkActivity.class);
                } else if (StringUtils3.isEqual(appInfo.getAppId(), activity.getResources().getString(R.string.site_id_res_course))) {
                    // MyCourseFragment is put into the intent and started through
                    // ActivityLauncher's container activity. The return skips the background
                    // check, the state reset and recordAccess.
                    intent = new Intent(activity, MyCourseFragment.class);
                    Bundle args = new Bundle();
                    args.putInt("toolBar", 1);
                    args.putInt("mode", 0);
                    intent.putExtras(args);
                    ActivityLauncher.startContainerActivity(activity, intent);
                    return;
                } else if (StringUtils3.isEqual(appInfo.getAppId(), activity.getResources().getString(R.string.site_id_res_cloud))) {
                    intent = new Intent(activity, CloudDisk1Activity.class);
                    Bundle args = new Bundle();
                    args.putBoolean("editMode", false);
                    intent.putExtra("args", args);
                } else if (StringUtils3.isEqual(appInfo.getAppId(), activity.getResources().getString(R.string.site_id_res_down))) {
                    intent = new Intent(activity, DownloadCenterActivity.class);
                } else {
                    // Fallback for unknown app ids. Unlike the general branch, a toolbar value of
                    // 0 is not raised to 2, so 0 opens WebAppViewerActivity.
                    int toolBarType = appInfo.getUseClientTool();
                    if (toolBarType == 2) {
                        intent = new Intent(activity, WebAppCommonViewer.class);
                    } else {
                        intent = new Intent(activity, WebAppViewerActivity.class);
                    }
                    WebViewerParams params = new WebViewerParams();
                    params.setReferer(resource.getReferer());
                    params.setUseClientTool(toolBarType);
                    params.setUrl(appInfo.getUrl());
                    params.setTitle(appInfo.getName());
                    params.setShowCloseBtnOnForwardPage(
                            1);
                    intent.putExtra("webViewerParams", params);
                }
            }
            if (intent != null) {
                if (autoOpen) { // 后台检查后再打开
                    openInBackground(resource, new IntentResultCallback(ResourceOpener.this, intent), doLogin);
                } else { // 直接打开，然后清空状态
                    startIntent(intent);
                    pendingResource = null;
                    currentResource = null;
                    opening = false;
                    recordAccess(activity, resource);
                }
            }
        }
    }

    /**
     * Returns whether a local copy was opened or unpacked. For example, key "sub_42" becomes "42",
     * which checks TEMP_PATH + "42.zip" and the folder SUBSCRIPT_PATH + "42". When a download task
     * exists, it opens the folder if present and otherwise unpacks the zip, and returns true in
     * both cases. Without a task, it returns true only when the folder exists.
     */
    private boolean tryOpenDownloaded(Resource resource, AppInfo channel) {
        String key = stripKeyPrefix(resource.getKey()); // 去掉前缀
        DownloadManager2 downloadManager = DownloadManager2.getInstance(activity);
        if (key != null) {
            String zipFile = TEMP_PATH + key + ".zip";
            DownloadTask task = downloadManager.getTask(key);
            File file = new File(SUBSCRIPT_PATH + key);
            if (task != null) {
                if (file.exists()) {
                    openDownloadedSubject(key, channel.getName());
                } else {
                    unzipSubject(zipFile, key, channel.getName());
                }
                return true;
            } else {
                if (file.exists()) {
                    openDownloadedSubject(key, channel.getName());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Records only the four listed cataids and ignores a null resource; the recorder receives the
     * application context instead of the caller's.
     */
    public static void recordAccess(Context context, Resource resource) {
        if (resource != null) {
            // 记录访问记录
            Context appContext = context.getApplicationContext();
            if (StringUtils3.isEqual(resource.getCataid(), "100000001")
                    || StringUtils3.isEqual(resource.getCataid(), "100000006")
                    || StringUtils3.isEqual(resource.getCataid(), "100000005") ||
                    StringUtils3.isEqual(resource.getCataid(), "100000002")) {
                ResourceRecorder.getInstance().recordResource(appContext, resource);
            }
        }
    }

    /**
     * The pan's single id fills id, fileId and objectId alike. parentPath is copied only when it
     * is non-empty, so an empty one leaves the file's default.
     */
    private Parcelable toCloudDiskFile(YunPan pan) {
        CloudDiskFile cloudFile = new CloudDiskFile();
        cloudFile.setName(pan.getName());
        cloudFile.setIsfile(pan.isfile());
        cloudFile.setDownPath(pan.getDownPath());
        cloudFile.setFileNum(pan.getFileNum());
        cloudFile.setIcon(pan.getIcon());
        cloudFile.setModtime(pan.getModtime());
        cloudFile.setSuffix(pan.getSuffix());
        cloudFile.setSize(pan.getSize());
        cloudFile.setAuthor(pan.getAuthor());
        cloudFile.setAuthorUID(pan.getAuthorUID());
        cloudFile.setId(pan.getId());
        cloudFile.setFileId(pan.getId());
        cloudFile.setObjectId(pan.getId());
        cloudFile.setPuid(pan.getPuid());
        if (!StringUtils3.isEmpty(pan.getParentPath())) {
            cloudFile.setParentPath(pan.getParentPath());
        }
        return cloudFile;
    }

    /**
     * Looks the DAO up for the current user's id each time it is called.
     */
    private GroupUnreadMessageDao getGroupDao() {
        return GroupUnreadMessageDao.getInstance(activity, getCurrentUser().getId());
    }

    private UserInfo getCurrentUser() {
        return SessionManager.getInstance(activity).getCurrentUser();
    }

    /**
     * Copies only the bbsid, name and last update time of the group.
     */
    private GroupUnreadMessage buildGroupUnreadMessage(Group group) {
        GroupUnreadMessage msg = new GroupUnreadMessage();
        msg.setGroupId(group.getBbsid());
        msg.setGroupName(group.getName());
        msg.setLastUpdateTime(group.getLastUpdateTime());
        return msg;
    }

    /**
     * Each call starts its own new Thread; the task decides whether to log in and hands the loaded
     * resource to the callback.
     */
    private void openInBackground(Resource r, ResourceCallback callback, boolean doLogin) {
        new Thread(new ResourceLoadTask(ResourceOpener.this, r, doLogin, callback))
                .start();
    }

    /**
     * True means the open must stop. Either a control refresh was posted, and in that case
     * pendingResource is left alone, or a login is required, and then pendingResource holds the
     * resource. App cataids read the flags from AppInfo; all others read the cached ResControl.
     * For example, needLogin 1 with checkLogin true returns true, needLogin 0 returns false, and
     * needLogin 1 with no login listener returns false.
     */
    final boolean requiresLogin(Resource resource, boolean autoRefresh) {
        boolean needLogin = false;
        int login = 0;
        int loginId = 0;
        if (ResourceCategory.isAppCata(resource.getCataid())) { // 应用资源
            Object content = ResourceConverter.getContent(resource);
            if (content instanceof AppInfo) {
                login = ((AppInfo) content).getNeedLogin();
                loginId = ((AppInfo) content).getLoginId();
            }
        } else {
            ResControl control = ResControlDao.getInstance(activity).findByCataId(resource.getCataid());
            // 没有控制信息且需要自动刷新时，先刷新控制信息，返回true
            if (autoRefresh && control == null && !ResourceManager.getInstance().isRefreshing(activity)) {
                handler.post(new ResourceRefreshTask(ResourceOpener.this, resource));
                return true;
            } else if (control != null) {
                login = control.getNeedLogin();
                loginId = control.getLoginId();
            }
        }

        if (login == 1 && (loginListener != null && loginListener.checkLogin(activity, 992, loginId))) {
            needLogin = true;
            pendingResource = resource;
        }
        return needLogin;
    }

    /**
     * Reloads controls through ResourceManager; the SyncCallbackHandler is bound to this opener
     * and the resource.
     */
    private void ensureLoggedIn(Resource resource) {
        ResourceManager.getInstance().refreshControls(activity, new SyncCallbackHandler(ResourceOpener.this, resource));
    }

    /**
     * Drops the intent silently when the activity is gone or finishing.
     */
    void startIntent(Intent intent) {
        if (activity != null && !activity.isFinishing()) {
            activity.startActivity(intent);
        }
    }

    public void setAppCallback(NavigableFragment.FragmentListener appCallback) {
        this.appCallback = appCallback;
    }

    public void setFragmentListener(NavigableFragment.FragmentListener listener) {
        setAppCallback(listener);
    }

    public void setLoginListener(AccountService.LoginBinder loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * This overload takes a LoginBinder and sets the login listener, not appCallback; Java picks
     * between the two setAppCallback methods by the argument type.
     */
    public void setAppCallback(AccountService.LoginBinder loginListener) {
        setLoginListener(loginListener);
    }

    public void setAccountCallback(AccountService.LoginBinder loginListener) {
        setLoginListener(loginListener);
    }

    public void setAutoOpen(boolean autoOpen) {
        this.autoOpen = autoOpen;
    }

    /** After the unit changes, the shelf and its controls are loaded again. */
    public void refresh() {
        ResourceManager.getInstance().refreshAll(activity);
    }

    /** Loads the missing control record, then opens the resource again. */
    void refreshResource(Resource resource) {
        ensureLoggedIn(resource);
    }

    /** A subject package was unpacked: its images go to their folder. */
    void onFileUnzipped(String key) {
        moveImagesFromFolder(key);
    }

    void openUnzippedFolder(String key, String title) {
        openDownloadedSubject(key, title);
    }

    /** The user asked to unpack a subject package again. */
    void onDialogConfirmed(String zipPath, String key, String title) {
        unzipSubject(zipPath, key, title);
    }

    /**
     * Opens with doLogin true and does not clear pendingResource itself; the success paths clear
     * it.
     */
    public void retryPending() {
        if (pendingResource != null) {
            openResource(pendingResource);
        }
    }

    public void setFromCloudFile(boolean fromCloudFile) {
        this.cloudFileOpened = fromCloudFile;
    }

    /**
     * Implemented by the callbacks handed to openInBackground, such as IntentResultCallback and
     * the folder callbacks.
     */
    interface ResourceCallback {
        void onResource(Resource resource);
    }

    public void setGroups(ArrayList<Group> groups) {
        this.groups = groups;
    }

    private OpenFinishListener openListener;

    public void setOpenListener(OpenFinishListener listener) {
        openListener = listener;
    }

    /**
     * Single-method callback that callers register through setOpenListener.
     */
    public interface OpenFinishListener {
        void onFinish();
    }

    /**
     * Both paths end with a separator, so a key is appended directly. TEMP_PATH is the temp folder
     * inside SUBSCRIPT_PATH.
     */
    public static final String SUBSCRIPT_PATH = AppPaths.BASE_PATH + File.separator + "subscript" + File.separator;
    public static final String TEMP_PATH = AppPaths.BASE_PATH + File.separator + "subscript" + File.separator + "temp" + File.separator;


    /**
     * Cuts everything up to and including the first underscore. "a_b_c" gives "b_c", a key without
     * an underscore is returned unchanged, and null stays null.
     */
    private String stripKeyPrefix(String key) {
        if (key != null) {
            int index = key.indexOf("_"); // 查找分隔符

            if (index != -1) {
                key = key.substring(index + 1);
            }
        } else {
            key = null;
        }

        return key;
    }

    /**
     * The name is the package folder, and its index.html must exist. If it is missing, the user
     * sees a toast, the folder and the zip are deleted, a refresh is broadcast, and the download
     * task with that name is removed. This lets the package be downloaded again.
     */
    private void openDownloadedSubject(String name, String title) {
        String path = AppPaths.BASE_PATH + File.separator + "subscript" + File.separator + name + File.separator + "index.html";
        String sourceFolder = AppPaths.BASE_PATH + File.separator + "subscript" + File.separator + name;
        String zipFile = AppPaths.BASE_PATH + File.separator + "subscript" + File.separator + "temp" + File.separator + name + ".zip";

        File file = new File(path);
        if (!file.exists()) {
            ToastUtils.showText(activity, activity.getString(R.string.downloadres_localfilenotexists));
            File folderFile = new File(sourceFolder);
            File zFile = new File(zipFile);
            if (folderFile.exists()) {
                MediaFileUtil.deleteRecursively(folderFile);
            }
            if (zFile.exists()) {
                MediaFileUtil.deleteRecursively(zFile);
            }
            MyAndFriendsSubDataFragment.broadcastRefresh(activity);
            // Only the name is filled in, since the task is built just to identify which task to
            // remove.
            DownloadTask task = new DownloadTask(name, null, null, null, null, null, 0);
            DownloadManager2.getInstance(activity).removeTask(task);
        } else {
            String url = "file://" + AppPaths.BASE_PATH + File.separator + "subscript" + File.separator + name
                    + File.separator + "index.html";
            WebViewerParams params = new WebViewerParams();
            params.setTitle(title);
            params.setUrl(url);
            params.setUseClientTool(1);
            Intent intent = new Intent(activity, WebAppViewerActivity.class);
            intent.putExtra("webViewerParams", params);
            intent.putExtra("isLocal", true);
            // The static offline flag is reset before the local page starts; the page is opened
            // with toolbar type 1 and isLocal set.
            ZhuantiTurnPageHandler.offlineMode = false;
            activity.startActivity(intent);
        }
    }

    private void unzipSubject(String zipPath, final String key, final String title) {
        ZipUtils utils = new ZipUtils();
        // The dialog is configured here but not shown; FileDownloadCallback receives it with the
        // key, title and zip path.
        CustomerDialog dialog = new CustomerDialog(activity);
        dialog.setTitle("提示");
        dialog.setMessage("专题包正在解压，请耐心等待");
        dialog.setCancelable(false);
        utils.setListener(new FileDownloadCallback(ResourceOpener.this, dialog, key, title, zipPath));

        File file = new File(zipPath);
        // A missing zip does nothing: no unpack runs and the listener is never called.
        if (file.exists()) {
            utils.zipAsync(file, SUBSCRIPT_PATH, "ZIP_PASSWORD_PLACEHOLDER", true);
        }
    }

    /**
     * The confirm button goes to a listener that holds the zip path, key and title, so the same
     * subject can be unpacked again.
     */
    final void showUnzipFailedDialog(final String zipPath, final String key, final String title) {
        CustomerDialog dialog = new CustomerDialog(activity);
        dialog.setMessage("专题解压失败，请重新点击进行解压！");
        dialog.setPositiveButton("确定", new CourseDialogClickListener(ResourceOpener.this, zipPath, key, title)).setNegativeButton("取消", null).show();
    }

    /**
     * Entries whose names contain a literal "images\" are looked for in the folder. The first 7
     * characters, which are exactly "images\", are cut off to give the target name. For example,
     * "images\a.png" becomes "a.png". Every matching file is moved.
     */
    private void moveImagesFromFolder(String fileName) {
        String sourceFolder = SUBSCRIPT_PATH + fileName;
        File sourceFolderFile = new File(sourceFolder);
        if (sourceFolderFile.exists()) {
            // listFiles returns null when the path is not a directory or cannot be read; only
            // top-level entries are checked.
            File[] files = sourceFolderFile.listFiles();
            if (files != null) {
                for (File file : files) {
                    String tempName = file.getName();
                    if (tempName.contains("images\\")) {
                        moveImageFile(tempName.substring(7), tempName, fileName);
                    }
                }
            }
        }
    }

    /**
     * Copies the file into the "images" subfolder in 1 KB chunks, then deletes the source. The
     * delete runs only after the whole copy succeeds, so the source is kept on an IOException. If
     * the images folder does not exist, it is created first.
     */
    private void moveImageFile(String toName, String fromName, String folderName) {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;

        try {
            // SUBSCRIPT_PATH already ends with a separator, and File normalises the doubled one.
            File oldFile = new File(SUBSCRIPT_PATH + File.separator + folderName, fromName);
            if (!oldFile.exists()) {
                return;
            }
            bis = new BufferedInputStream(new FileInputStream(oldFile));
            // mkdirs does nothing when the folder already exists, and its result is not checked.
            new File(SUBSCRIPT_PATH + File.separator + folderName + File.separator + "images").mkdirs();
            bos = new BufferedOutputStream(new FileOutputStream(
                    new File(SUBSCRIPT_PATH + File.separator + folderName
                            + File.separator + "images", toName)));

            byte[] buff = new byte[1024];
            int len;
            while ((len = bis.read(buff)) != -1) {
                bos.write(buff, 0, len);
                // Flushes after every 1 KB chunk, so all written data reaches the file even if a
                // later read fails.
                bos.flush();
            }

            oldFile.delete();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output close.
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Resources match when both are non-null and have equal cataid and key; all other fields are
     * ignored.
     */
    boolean isSameResource(Resource resource, Resource resource1) {
        return resource != null && resource1 != null
                && StringUtils3.isEqual(resource.getCataid(),
                resource1.getCataid())
                && StringUtils3.isEqual(resource.getKey(),
                resource1.getKey());
    }
}
