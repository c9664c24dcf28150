/*
 * Coordinates a user's course list by starting worker threads for cache loads, server refreshes,
 * elective checks, folder loads and add, delete and move requests. The tasks post their outcomes
 * back through the shared static handler, so listeners and callbacks run on that handler's thread.
 * Those package-level tasks share the listener and callback sets and the loading flag with this
 * class. A refresh reports onLoadStart first; parseCourseList then merges the server list into the
 * course and home caches and stores the returned mcode, which the next refresh sends back. Static
 * helpers build and search the resource tree, which is linked through folder cfids.
 */
package com.elnoren.mobile.resource;

import android.content.Context;
import android.os.Handler;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.cache.CourseResourceDao;
import com.elnoren.mobile.resource.cache.HomeResourceDao;
import com.elnoren.mobile.resource.home.HomeResource;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.Result;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;

import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的课程管理器
 */
public class MyCourseManager {

    /**
     * 课程数据提供者接口
     */
    public interface CourseProvider {
        /**
         * 获取课程根资源节点
         * @return 根资源
         */
        Resource getRootResource();

        /**
         * 获取当前课程数据
         * @return 课程列表
         */
        List<Resource> getCourses();
    }

    /**
     * 资源变更监听器接口
     */
    public interface ResourceChangeListener {
        /**
         * 资源加入我的课程时回调
         * @param parent 父资源（添加到的目录）
         * @param resources 被添加的资源列表
         */
        void onResourcesAdded(Resource parent, List<Resource> resources);

        /**
         * 资源从我的课程移除时回调
         * @param parent 父资源
         * @param resources 被移除的资源列表
         */
        void onResourcesRemoved(Resource parent, List<Resource> resources);

        /**
         * 资源被移动时回调
         * @param target 移动后的目标资源
         * @param original 原始资源
         */
        void onResourceMoved(Resource target, Resource original);

        /**
         * 资源内容发生变更时回调
         * @param resource 变更后的资源
         */
        void onResourceChanged(Resource resource);

        /**
         * 我的课程数据加载完成时回调
         * @param courses 课程资源列表
         */
        void onResourcesLoaded(List<Resource> courses);

        /**
         * 我的课程数据被清空时回调
         */
        void onDataCleared();
    }

    /**
     * 资源操作回调接口
     */
    public interface ResourceOperationCallback {
        /**
         * 操作开始时回调
         * @param resource 当前操作的资源
         */
        void onOperationStart(Resource resource);

        /**
         * 操作结束时回调
         * @param resource 当前操作的资源
         * @param result 操作结果
         */
        void onOperationFinish(Resource resource, Result result);
    }

    /**
     * 课程加载回调接口
     */
    public interface CourseLoadCallback {
        /**
         * 加载开始时回调
         */
        void onLoadStart();

        /**
         * 加载成功时回调
         * @param courses 课程列表
         * @param message 加载结果消息
         * @param result 原始结果对象
         */
        void onLoadSuccess(List<Resource> courses, String message, Result result);

        /**
         * 加载失败时回调
         * @param message 错误消息
         */
        void onLoadError(String message);
    }

    /**
     * 课程变更监听器接口
     */
    public interface CourseLoadListener {
        /**
         * 数据已加载时回调
         * @param courses 当前课程资源列表
         */
        void onLoaded(List<Resource> courses);

        /**
         * 数据被清空时回调
         */
        void onClear();
    }


    /**
     * 检查是否有选修课程的回调接口
     */
    public interface ElectiveCourseCallback {
        /**
         * 检查结果回调
         * @param haveElective 是否有选修课程
         */
        void onElectiveChecked(boolean haveElective);
    }

    /**
     * 我的课程SharedPreferences的key前缀
     */
    public static final String MY_COURSE_PREFIX = "my_course_";

    /**
     * 获取mcode的Preferences Key
     */
    public static final String MCODE_KEY = "mcode";

    /**
     * Created lazily and assigned only inside getInstance.
     */
    private static MyCourseManager instance;

    private MyCourseManager() {
    }

    /**
     * 获取我的课程管理器单例实例（双重检查锁定实现）
     * @return MyCourseManager单例
     */
    public static MyCourseManager getInstance() {
        // The first null check skips locking once the instance exists; the second, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (MyCourseManager.class) {
                if (instance == null) {
                    instance = new MyCourseManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only stored and handed back by this class; getProvider returns null before setProvider or
     * after clearProvider.
     */
    private CourseProvider provider;
    /**
     * Built when the class is initialized, so it binds to that thread's Looper. Every task in this
     * package posts its results here, which moves listener and callback calls off the worker
     * threads.
     */
    static Handler handler = new Handler();
    /**
     * Set by loadMyCourses and cleared on the handler thread, either by LoadListenerNotifyTask or
     * by MyCoursesLoadTask when there are no listeners. While it is true, further loadMyCourses
     * calls do nothing.
     */
    boolean loading;
    /**
     * Receive onClear from loadMyCourses and onLoaded from MyCoursesLoadTask. Because this is a
     * HashSet, adding the same listener twice registers it once, and notification order is
     * unspecified.
     */
    Set<CourseLoadListener> loadListeners = new HashSet<>();
    /**
     * Each gets onLoadStart from refreshMyCourses, and CourseRefreshTask then posts one success or
     * error delivery per member.
     */
    Set<CourseLoadCallback> courseCallbacks = new HashSet<>();
    /**
     * Targets of the notify* broadcasts, which skip null entries.
     */
    private Set<ResourceChangeListener> changeListeners = new HashSet<>();


    /**
     * 创建根目录资源（我的课程根节点）
     * @return 根资源Resource对象
     */
    public static Resource createRootResource() {
        Resource resource = new Resource();
        // Only nodes with this cataid are descended into by buildResourceTree and queued by
        // findResource, so the root carries it as well.
        resource.setCataid("100000017");
        // The root's own cfid is -2, while its FolderInfo cfid of -1 is what buildResourceTree
        // compares child cfids against. Resources with cfid -1 therefore become the root's direct
        // children.
        resource.setCfid(-2L);
        FolderInfo folderInfo = new FolderInfo();
        folderInfo.setCfid(-1L);
        folderInfo.setFolderName("根目录");
        // The FolderInfo is serialized to JSON and kept as the resource's content.
        resource.setContent(JsonParser.getInstance().toJson(folderInfo));
        return resource;
    }

    /**
     * 从本地缓存加载我的课程数据
     */
    public void loadMyCourses(final Context context) {
        // A null context or a logged-out session returns silently; listeners then get neither
        // onClear nor onLoaded.
        if (context == null || !SessionManager.getInstance(context).isLoggedIn()) {
            return;
        }
        // Reentry guard: a call made while a load is in flight is dropped, so listeners are not
        // cleared twice and no second worker starts.
        if (!loading) {
            loading = true;
            // onClear runs on the caller's thread before the worker starts, so every listener is
            // cleared before its posted onLoaded can arrive.
            for (CourseLoadListener l : loadListeners) {
                if (l != null) {
                    l.onClear();
                }
            }
            // The worker thread gets the application context rather than the caller's context.
            final Context appContext = context.getApplicationContext();
            final UserInfo userInfo = SessionManager.getInstance(context).getCurrentUser();
            new Thread(new MyCoursesLoadTask(this, appContext, userInfo)).start();
        }
    }

    /**
     * 检查是否有选修课程
     */
    public void checkElectiveCourse(final ElectiveCourseCallback callback) {
        // No login check is made here; the callback fires on the handler only when the response
        // parses as JSON.
        final String url = ApiUrls.haveElectiveCourseUrl();
        new Thread(new ElectiveCourseCheckTask(this, url, callback)).start();
    }

    /**
     * 刷新我的课程数据（从远程获取最新数据）
     * @param context 上下文
     */
    public void refreshMyCourses(final Context context) {
        // Same guard as loadMyCourses; when it returns, no callback gets onLoadStart.
        if (context == null || !SessionManager.getInstance(context).isLoggedIn()) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        // onLoadStart is called synchronously on the caller's thread for each non-null callback,
        // before the request begins.
        for (CourseLoadCallback callback : courseCallbacks) {
            if (callback != null) {
                callback.onLoadStart();
            }
        }
        final UserInfo userInfo = SessionManager.getInstance(context).getCurrentUser();
        // getMcode returns -1 when nothing is saved for this user, and the URL then gets an empty
        // string. Otherwise the saved number is sent as text; for example, a saved 42 gives "42".
        int mcode = getMcode(appContext, userInfo.getId());
        String url = ApiUrls.myCourseRssUrl(mcode == -1 ? "" : "" + mcode);
        // Filled on the worker thread by CourseRefreshTask and parseCourseList, then read by every
        // CourseRefreshCallbackTask through that task.
        final Result result = new Result();
        new Thread(new CourseRefreshTask(this, url, appContext, result, userInfo)).start();
    }

    /**
     * 解析服务端返回的课程列表数据
     * @param context 上下文
     * @param userInfo 当前用户信息
     * @param result 结果对象
     */
    void parseCourseList(Context context, UserInfo userInfo, Result result) {
        // Runs on the CourseRefreshTask worker thread and reports only through result: status 1
        // with the reloaded list as data on success, status 0 with a message otherwise.
        String resultStr = result.getRawData();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            // Only result 1 counts as success. Any other value, including a missing key that
            // optInt turns into 0, takes the errorMsg branch.
            int resultCode = jsonObject.optInt("result");
            if (resultCode == 1) {
                List<Resource> resourceList = new ArrayList<>();
                JSONArray channelListObj = jsonObject.optJSONArray("channelList");
                // A missing channelList leaves resourceList empty. Every home entry then fails to
                // match and is deleted, and the course cache is replaced with nothing.
                if (channelListObj != null) {
                    for (int i = 0; i < channelListObj.length(); i++) {
                        JSONObject channelObject = channelListObj.optJSONObject(i);
                        Resource resource = ChannelParser.parseResource(channelObject);
                        // Each parsed resource is stamped with the current user's id as its owner.
                        resource.setOwner(userInfo.getId());
                        resourceList.add(resource);
                    }
                }
                HomeResourceDao homeResourceDao = new HomeResourceDao(context);
                List<HomeResource> homeResourceList = homeResourceDao.findAllByUser(userInfo.getId());
                boolean exists;
                // Iterates over a copy because unmatched entries are removed from homeResourceList
                // inside the loop; removing from the list being iterated would throw
                // ConcurrentModificationException.
                for (HomeResource homeResource : new ArrayList<>(homeResourceList)) {
                    exists = false;
                    for (Resource temp : resourceList) {
                        // A home entry matches a new resource only when both cataid and key are
                        // equal.
                        if (StringUtils3.isEqual(homeResource.getCataid(), temp.getCataid())
                                && StringUtils3.isEqual(homeResource.getKey(), temp.getKey())) {
                            // A matched home entry gets the fresh resource JSON, so its stored
                            // copy follows the server data.
                            homeResource.setResourceJson(JsonParser.getInstance().toJson(temp));
                            exists = true;
                            break;
                        }
                    }
                    if (!exists) {
                        // An entry that no longer appears in the server list is deleted from the
                        // database here.
                        homeResourceDao.deleteByKey(homeResource.getUserId(), homeResource.getCataid(), homeResource.getKey());
                        homeResourceList.remove(homeResource);
                    }
                }
                // The entries deleted just above were also taken out of the list, so replaceAll
                // gets only the matched items.
                homeResourceDao.replaceAll(userInfo.getId(), homeResourceList);

                CourseResourceDao courseResourceDao = new CourseResourceDao(context);
                // The cached list is read before replaceAll, so the old order values are still
                // available for the copy below.
                List<Resource> existCourseList = courseResourceDao.findAllByUser(userInfo.getId());
                for (Resource resource : resourceList) {
                    // A resource with topsign 1 keeps the order of the cached entry with the same
                    // cataid and key; if no cached entry matches, it keeps the order the parser
                    // gave it. Every other resource is reset to order 0.
                    if (resource.getTopsign() == 1) {
                        for (Resource temp : existCourseList) {
                            if (StringUtils3.isEqual(resource.getCataid(), temp.getCataid())
                                    && StringUtils3.isEqual(resource.getKey(), temp.getKey())) {
                                resource.setOrder(temp.getOrder());
                                break;
                            }
                        }
                    } else {
                        resource.setOrder(0);
                    }
                }
                // Replaces the user's whole course cache with the server list, dropping cached
                // courses that the server no longer returns.
                courseResourceDao.replaceAll(userInfo.getId(), resourceList);

                // 重新从数据库加载最新数据（含order）
                resourceList = courseResourceDao.findAllByUser(userInfo.getId());

                // Status 1 is the value CourseRefreshTask and CourseRefreshCallbackTask test for
                // success.
                result.setStatus(1);
                result.setMessage(jsonObject.optString("msg"));
                result.setData(resourceList);

                // Saved per user and sent with the next refresh. A missing mcode is stored as 0,
                // the optInt default, so the next URL gets "0" rather than an empty string.
                int mcode = jsonObject.optInt("mcode");
                saveMcode(context, userInfo.getId(), mcode);
            } else {
                result.setStatus(0);
                result.setMessage(jsonObject.optString("errorMsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(0);
            result.setMessage(CommonUtils2.getDataErrorMessage(context, e));
        }
    }

    /**
     * 构建资源树结构
     * @param parent 父资源
     * @param resources 资源列表
     */
    public static void buildResourceTree(Resource parent, List<Resource> resources) {
        // Collects the direct children, meaning the resources whose cfid equals the parent's
        // FolderInfo cfid. With the root from createRootResource, every resource with cfid -1 is
        // attached to the root.
        List<Resource> children = new ArrayList<>();
        for (Resource res : resources) {
            if (res.getCfid() == ResourceUtils.getFolderInfo(parent).getCfid()) {
                res.setParent(parent);
                children.add(res);
            }
        }
        // Replaces any children the parent had before.
        parent.setSubResource(children);
        // Removes the attached resources from the caller's list, so each resource is linked at
        // most once and deeper calls scan fewer items. Resources that match no folder stay in the
        // list.
        resources.removeAll(children);
        // Recurses only into children carrying the root cataid; all other children stay leaves,
        // and the recursion depth equals the folder nesting.
        for (Resource chapter : children) {
            if (StringUtils3.isEqual(chapter.getCataid(), "100000017")) {
                buildResourceTree(chapter, resources);
            }
        }
    }

    /**
     * 查找资源树的根节点
     * @param resource 起始资源
     * @return 根资源
     */
    public static Resource findRootResource(Resource resource) {
        // Follows parent links upward until a node has no parent; a node without a parent is
        // returned as-is.
        if (resource.getParent() != null) {
            return findRootResource(resource.getParent());
        }
        return resource;
    }

    /**
     * 在资源树中查找匹配cataid和key的资源
     * @param root 根资源
     * @param cataid 目录ID
     * @param key 资源key
     * @return 匹配的资源，未找到返回null
     */
    public static Resource findResource(Resource root, String cataid, String key) {
        // Breadth-first search from root, which is compared first; it returns null once the queue
        // empties without a match.
        Resource result = null;
        Queue<Resource> resources = new ArrayDeque<>();
        resources.add(root);
        while (resources.size() != 0) {
            result = resources.poll();
            if (StringUtils3.isEqual(result.getCataid(), cataid)
                    && StringUtils3.isEqual(result.getKey(), key)) {
                return result;
            }
            // Children are compared as soon as their parent is dequeued, so a matching child
            // returns without being queued. Only children with the root cataid are queued, so no
            // other node's sub-resources are ever searched.
            if (result.getSubResource() != null) {
                for (Resource res : result.getSubResource()) {
                    if (StringUtils3.isEqual(res.getCataid(), cataid)
                            && StringUtils3.isEqual(res.getKey(), key)) {
                        return res;
                    }
                    if (StringUtils3.isEqual(res.getCataid(), "100000017")) {
                        resources.add(res);
                    }
                }
            }
        }
        return null;
    }

    /**
     * 保存mcode到SharedPreferences
     */
    private void saveMcode(Context context, String userId, int value) {
        // Stored in a per-user preferences file; for example, user id "123" gives "my_course_123".
        // commit writes synchronously, and this runs on the refresh worker thread.
        context.getSharedPreferences(MY_COURSE_PREFIX + userId, Context.MODE_PRIVATE)
                .edit().putInt(MCODE_KEY, value).commit();
    }

    /**
     * 读取mcode
     */
    private int getMcode(Context context, String userId) {
        // Returns -1 when no value has been saved for this user, which refreshMyCourses sends as
        // an empty mcode.
        return context.getSharedPreferences(MY_COURSE_PREFIX + userId, Context.MODE_PRIVATE)
                .getInt(MCODE_KEY, -1);
    }

    /**
     * The sets are HashSets, so registering a listener twice has no extra effect, and removing an
     * unregistered one does nothing.
     */
    public void addLoadListener(CourseLoadListener l) {
        loadListeners.add(l);
    }

    public void addCourseCallback(CourseLoadCallback callback) {
        courseCallbacks.add(callback);
    }

    public void removeLoadListener(CourseLoadListener l) {
        loadListeners.remove(l);
    }

    public void removeCourseCallback(CourseLoadCallback callback) {
        courseCallbacks.remove(callback);
    }

    /**
     * 加载资源目录内容
     * @param context 上下文
     * @param resource 要加载内容的资源节点
     * @param callback 操作回调
     */
    public void loadContents(Context context, final Resource resource, final ResourceOperationCallback callback) {
        // A logged-out session returns without calling onOperationStart or onOperationFinish.
        if (!SessionManager.getInstance(context).isLoggedIn()) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        // The type code depends on the detail object: a Clazz gives 1 with course and class ids, a
        // Course gives 0 with only a course id, and a FolderInfo gives 2 with only its cfid.
        // Unused ids stay null and cfid stays 0.
        Object contentObject = ResourceConverter.resourceToDetailObject(resource);
        String url;
        int type;
        String courseId = null;
        String classId = null;
        long cfid = 0;
        if (contentObject instanceof Clazz) {
            type = 1;
            Clazz clazz = (Clazz) contentObject;
            courseId = clazz.course.id;
            classId = clazz.id;
        } else if (contentObject instanceof Course) {
            type = 0;
            Course course = (Course) contentObject;
            courseId = course.id;
        } else if (contentObject instanceof FolderInfo) {
            type = 2;
            FolderInfo folderInfo = (FolderInfo) contentObject;
            cfid = folderInfo.getCfid();
        } else {
            return;
        }
        url = ApiUrls.leftSlipUrl(courseId, classId, cfid, type);
        // onOperationStart runs on the caller's thread before the worker starts; onOperationFinish
        // later arrives on the handler through FolderLoadCallbackTask with this same resource.
        if (callback != null) {
            callback.onOperationStart(resource);
        }
        new Thread(new FolderLoadTask(this, appContext, url, callback, resource)).start();
    }

    /**
     * 通知资源变更
     * @param resource 变更后的资源
     */
    public void notifyResourceChanged(Resource resource){
        // Listeners are called synchronously on the caller's thread, skipping null entries; the
        // other notify methods work the same way.
        for (ResourceChangeListener changeListener : changeListeners) {
            if (changeListener != null) {
                changeListener.onResourceChanged(resource);
            }
        }
    }

    /**
     * 添加课程到我的课程
     */
    public void addToMyCourses(final Context context, final Resource childResource,
                               final List<Resource> selectedResource,
                               final ResourceOperationCallback callback) {
        // A logged-out session does nothing, and the callback is never called.
        if (SessionManager.getInstance(context).isLoggedIn()) {
            final Context appContext = context.getApplicationContext();
            String url = ApiUrls.addMyCourseUrl();
            try {
                JSONArray jsonArray = new JSONArray();
                // Each selected item becomes one JSON object: a Clazz gives type 1 with its course
                // id and class id, a Course gives type 0 with classId 0, and anything else is left
                // out. For example, one course plus one folder selected produce a one-element
                // array.
                for (Resource resource : selectedResource) {
                    Object contentObject = resource.getContents();
                    JSONObject jsonObject = new JSONObject();
                    if (contentObject instanceof Clazz) {
                        // 班级。
                        jsonObject.put("type", 1);
                        Clazz clazz = (Clazz) contentObject;
                        jsonObject.put("courseId", clazz.course.id);
                        jsonObject.put("classId", clazz.id);
                        jsonArray.put(jsonObject);
                    } else if (contentObject instanceof Course) {
                        // 课程。
                        jsonObject.put("type", 0);
                        Course course = (Course) contentObject;
                        jsonObject.put("courseId", course.id);
                        jsonObject.put("classId", 0);
                        jsonArray.put(jsonObject);
                    }
                }
                MultipartEntity entity = new MultipartEntity();
                // catalogId is the cfid from childResource's folder info, sent as text.
                FolderInfo folderInfo = ResourceUtils.getFolderInfo(childResource);
                entity.addPart("catalogId", new StringBody("" + folderInfo.getCfid(), Charset.forName("UTF-8")));
                entity.addPart("myCourseIds", new StringBody(jsonArray.toString(), Charset.forName("UTF-8")));
                // onOperationStart is reached only after the body is built; if building throws,
                // the catch below prints the error and neither callback method is called.
                if (callback != null) {
                    callback.onOperationStart(childResource);
                }
                // The task carries childResource, so onOperationFinish reports the same resource
                // that onOperationStart received.
                new Thread(new AddCoursesTask(this, appContext, url, entity, callback, childResource)).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通知添加多个资源
     * @param parent 父资源（添加到的目录）
     * @param resources 被添加的资源列表
     */
    public void notifyResourcesAdded(Resource parent, List<Resource> resources) {
        for (ResourceChangeListener changeListener : changeListeners) {
            if (changeListener != null) {
                changeListener.onResourcesAdded(parent, resources);
            }
        }
    }

    /**
     * 通知资源移动
     * @param target 移动后的目标资源
     * @param original 原始资源
     */
    public void notifyResourceMoved(Resource target, Resource original) {
        for (ResourceChangeListener changeListener : changeListeners) {
            if (changeListener != null) {
                changeListener.onResourceMoved(target, original);
            }
        }
    }

    /**
     * 通知移除多个资源
     * @param parent 父资源
     * @param resources 被移除的资源列表
     */
    public void notifyResourcesRemoved(Resource parent, List<Resource> resources) {
        for (ResourceChangeListener changeListener : changeListeners) {
            if (changeListener != null) {
                changeListener.onResourcesRemoved(parent, resources);
            }
        }
    }

    /**
     * 从我的课程移除资源
     * @param context 上下文
     * @param selectedResource 要移除的资源列表
     * @param callback 操作回调
     */
    public void deleteFromMyCourses(final Context context, final List<Resource> selectedResource,
                                    final ResourceOperationCallback callback) {
        if (SessionManager.getInstance(context).isLoggedIn()) {
            final Context appContext = context.getApplicationContext();
            String url = ApiUrls.deleteMyCourseUrl();
            try {
                JSONArray jsonArray = new JSONArray();
                // Builds the same type, courseId and classId array as addToMyCourses; no catalogId
                // part is sent for a delete.
                for (Resource resource : selectedResource) {
                    Object contentObject = resource.getContents();
                    JSONObject jsonObject = new JSONObject();
                    if (contentObject instanceof Clazz) {
                        // 班级。
                        jsonObject.put("type", 1);
                        Clazz clazz = (Clazz) contentObject;
                        jsonObject.put("courseId", clazz.course.id);
                        jsonObject.put("classId", clazz.id);
                        jsonArray.put(jsonObject);
                    } else if (contentObject instanceof Course) {
                        // 课程。
                        jsonObject.put("type", 0);
                        Course course = (Course) contentObject;
                        jsonObject.put("courseId", course.id);
                        jsonObject.put("classId", 0);
                        jsonArray.put(jsonObject);
                    }
                }
                MultipartEntity entity = new MultipartEntity();
                entity.addPart("myCourseIds", new StringBody(jsonArray.toString(), Charset.forName("UTF-8")));
                if (callback != null) {
                    // The resource passed here is null, and DeleteCoursesCallbackTask likewise
                    // reports null on finish.
                    callback.onOperationStart(null);
                }
                new Thread(new DeleteCoursesTask(this, appContext, url, entity, callback)).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通知资源数据已加载完成
     * @param resources 加载完成的资源列表
     */
    public void notifyResourcesLoaded(List<Resource> resources) {
        for (ResourceChangeListener changeListener : changeListeners) {
            if (changeListener != null) {
                changeListener.onResourcesLoaded(resources);
            }
        }
    }

    /**
     * 移动资源到目标目录
     * @param context 上下文
     * @param targetCatalog 目标目录
     * @param selectedResource 要移动的资源列表
     * @param callback 操作回调
     */
    public void moveToCatalog(final Context context, final Resource targetCatalog,
                              final List<Resource> selectedResource,
                              final ResourceOperationCallback callback) {
        if (SessionManager.getInstance(context).isLoggedIn()) {
            final Context appContext = context.getApplicationContext();
            String url = ApiUrls.moveMyCourseUrl();
            try {
                JSONArray jsonArray = new JSONArray();
                // Same array format as addToMyCourses; catalogId below is the target folder's
                // cfid.
                for (Resource resource : selectedResource) {
                    Object contentObject = resource.getContents();
                    JSONObject jsonObject = new JSONObject();
                    if (contentObject instanceof Clazz) {
                        // 班级。
                        jsonObject.put("type", 1);
                        Clazz clazz = (Clazz) contentObject;
                        jsonObject.put("courseId", clazz.course.id);
                        jsonObject.put("classId", clazz.id);
                        jsonArray.put(jsonObject);
                    } else if (contentObject instanceof Course) {
                        // 课程。
                        jsonObject.put("type", 0);
                        Course course = (Course) contentObject;
                        jsonObject.put("courseId", course.id);
                        jsonObject.put("classId", 0);
                        jsonArray.put(jsonObject);
                    }
                }
                MultipartEntity entity = new MultipartEntity();
                FolderInfo folderInfo = ResourceUtils.getFolderInfo(targetCatalog);
                entity.addPart("catalogId", new StringBody("" + folderInfo.getCfid(), Charset.forName("UTF-8")));
                entity.addPart("myCourseIds", new StringBody(jsonArray.toString(), Charset.forName("UTF-8")));
                if (callback != null) {
                    // The resource passed on start is null; the finish result is routed through
                    // ResultDispatchTask.
                    callback.onOperationStart(null);
                }
                new Thread(new MoveCoursesTask(this, appContext, url, entity, callback)).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通知数据已被清空
     */
    public void notifyDataCleared() {
        for (ResourceChangeListener changeListener : changeListeners) {
            if (changeListener != null) {
                changeListener.onDataCleared();
            }
        }
    }

    /**
     * 注册资源变更监听器
     * @param changeListener 变更监听器
     */
    public void addResourceChangeListener(ResourceChangeListener changeListener) {
        changeListeners.add(changeListener);
    }

    /**
     * 取消注册资源变更监听器
     * @param changeListener 变更监听器
     */
    public void removeResourceChangeListener(ResourceChangeListener changeListener) {
        changeListeners.remove(changeListener);
    }

    /**
     * 设置课程数据提供者
     * @param provider 课程数据提供者
     */
    public void setProvider(CourseProvider provider) {
        // Replaces any previously set provider.
        this.provider = provider;
    }

    /**
     * 获取课程数据提供者
     * @return 课程数据提供者，未设置时返回null
     */
    public CourseProvider getProvider() {
        return provider;
    }

    /**
     * 清空课程数据提供者引用
     */
    public void clearProvider() {
        this.provider = null;
    }

}
