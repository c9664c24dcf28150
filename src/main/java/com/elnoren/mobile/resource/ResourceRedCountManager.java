/*
 * Keeps one shared list of per-course new-message counts and the listeners that redraw when it
 * changes. loadCourseRedCount fetches on a new thread, parses with parseRedCounts, then swaps the
 * list and notifies listeners from a main-thread Handler. getRedCount matches a resource's parsed
 * contents against the list, and sortResources uses it to rank courses. toggleTop posts a pin
 * change on its own thread, updates the Resource and local cache, and answers on the main thread.
 * The loading flag allows only one fetch at a time.
 */
package com.elnoren.mobile.resource;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.cache.CourseResourceDao;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.loader.Result;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The new-message counts of the user's courses ("red counts"). They are fetched from
 * apis/courseRedCount, which answers {"result": 1, "data": [{"courseId", "classId", "count"}]};
 * listeners hear on the main thread whenever they change. Also pins and unpins courses.
 */
public class ResourceRedCountManager {
    /**
     * The current user's puid is appended directly after "puid=".
     */
    static final String RED_COUNT_URL = ApiUrls.MOBILE_HOST + "apis/courseRedCount?puid=";

    private static ResourceRedCountManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A set, so adding a listener twice registers it once. Each stays registered until
     * removeChangeListener is called.
     */
    private final Set<ResourceCountListener> listeners = new HashSet<>();
    /**
     * Always replaced as a whole, never changed in place, so a reader holds either the old list or
     * the new one.
     */
    private volatile List<CourseRedCount> redCounts = new ArrayList<>();
    /**
     * Set on the calling thread and cleared in the posted runnable. Calls made while a fetch runs
     * are dropped, not queued.
     */
    private boolean loading;

    public interface ResourceCountListener {
        void onResourceCountChanged();
    }

    public interface ResourceLoadCallback {
        void onLoadStart();

        void onLoadComplete(Resource resource, Result result);
    }

    /**
     * Synchronized so two first calls on different threads cannot create two instances.
     */
    public static synchronized ResourceRedCountManager getInstance() {
        if (instance == null) {
            instance = new ResourceRedCountManager();
        }
        return instance;
    }

    public void addChangeListener(ResourceCountListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(ResourceCountListener listener) {
        listeners.remove(listener);
    }

    public List<CourseRedCount> getCourseRedCounts() {
        // Returns the live list, not a copy. Its contents only change when a new list replaces it.
        return redCounts;
    }

    /** The count of a course (teacher) or class (student) resource; 0 for anything else. */
    public int getRedCount(Resource resource) {
        // The first matching entry wins. A Course is matched by courseId and a Clazz by classId.
        // For example, Course id "42" against {courseId "42", count 3} returns 3. Any other
        // content type, or no match, gives 0.
        Object contents = resource.getContents();
        for (CourseRedCount redCount : redCounts) {
            if (contents instanceof Course && StringUtils3.isEqual(((Course) contents).id, redCount.getCourseId())) {
                return redCount.getCount();
            }
            if (contents instanceof Clazz && StringUtils3.isEqual(((Clazz) contents).id, redCount.getClassId())) {
                return redCount.getCount();
            }
        }
        return 0;
    }

    /** Fetches the counts again in the background. */
    public void loadCourseRedCount(Context context) {
        // The loading check comes first, so a running fetch blocks a second one even if the user
        // has logged out.
        if (loading || !SessionManager.getInstance(context).isLoggedIn()) {
            return;
        }
        loading = true;
        final String url = RED_COUNT_URL + SessionManager.getInstance(context).getCurrentUser().getPuid();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread. Empty text or a failed parse returns null, and the
                // counts then stay as they were.
                final List<CourseRedCount> counts = parseRedCounts(HttpUtils2.fetchString(url));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared even when parsing failed, so the next call can fetch again.
                        loading = false;
                        if (counts != null) {
                            redCounts = counts;
                            notifyChanged();
                        }
                    }
                });
            }
        }).start();
    }

    /** The main tab's badge shows the same counts. */
    public void loadRedCountSummary(Context context) {
        loadCourseRedCount(context);
    }

    public void resetRedCount() {
        // Assigns a new empty list rather than clearing the old one, so anyone holding the old
        // list sees it unchanged.
        redCounts = new ArrayList<>();
        notifyChanged();
    }

    /**
     * Returns null for empty text, a result other than 1, or any JSON error. {"result":1} with a
     * missing or empty data array returns an empty list, which does replace the counts. Missing
     * ids become "" and a missing count becomes 0.
     */
    static List<CourseRedCount> parseRedCounts(String json) {
        if (StringUtils3.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            if (object.optInt("result") != 1) {
                return null;
            }
            List<CourseRedCount> counts = new ArrayList<>();
            JSONArray data = object.optJSONArray("data");
            // The data null check sits in the loop condition, so a missing array just skips the
            // loop.
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                CourseRedCount count = new CourseRedCount();
                count.setCourseId(item.optString("courseId"));
                count.setClassId(item.optString("classId"));
                count.setCount(item.optInt("count"));
                counts.add(count);
            }
            return counts;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void notifyChanged() {
        // Iterates over a copy, so a listener may remove itself during its callback.
        for (ResourceCountListener listener : new ArrayList<>(listeners)) {
            listener.onResourceCountChanged();
        }
    }

    /**
     * Orders a course list: pinned first, then folders, then courses with new messages, then the
     * rest, each band in its original order.
     */
    public void sortResources(List<Resource> resources) {
        // Three passes, each moving matches out of the input list, so an item lands only in the
        // first band it fits. For example, [A red 2, B folder, C pinned, D] becomes [C, B, A, D].
        // The list must support Iterator.remove and is refilled in place.
        List<Resource> sorted = new ArrayList<>();
        Iterator<Resource> iterator = resources.iterator();
        while (iterator.hasNext()) {
            Resource r = iterator.next();
            if (r.getTopsign() == 1) {
                sorted.add(r);
                iterator.remove();
            }
        }
        iterator = resources.iterator();
        while (iterator.hasNext()) {
            Resource r = iterator.next();
            if (StringUtils3.isEqual(r.getCataid(), "100000017")) {
                sorted.add(r);
                iterator.remove();
            }
        }
        iterator = resources.iterator();
        while (iterator.hasNext()) {
            Resource r = iterator.next();
            if (getRedCount(r) > 0) {
                sorted.add(r);
                iterator.remove();
            }
        }
        // Whatever is left (unpinned, not a folder, count 0) keeps its original order at the end.
        sorted.addAll(resources);
        resources.clear();
        resources.addAll(sorted);
    }

    /**
     * Pins the course (or unpins a pinned one) on the server, then stores the new top sign. The
     * callback hears on the main thread.
     */
    public void toggleTop(Context context, final Resource resource, final ResourceLoadCallback callback) {
        final Context appContext = context.getApplicationContext();
        final UserInfo user = SessionManager.getInstance(appContext).getCurrentUser();
        // Only a top sign of exactly 1 counts as pinned. Any other value makes this call pin.
        final boolean pin = resource.getTopsign() != 1;
        // onLoadStart runs synchronously on the caller's thread, before the worker starts.
        if (callback != null) {
            callback.onLoadStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Result result = new Result();
                try {
                    MultipartEntity entity = new MultipartEntity();
                    // A null user or null key throws inside this try, so it ends as status 0, not
                    // a crash.
                    entity.addPart("creatorId", new StringBody(user.getPuid(), Charset.forName("UTF-8")));
                    entity.addPart("cfid", new StringBody("" + resource.getCfid(), Charset.forName("UTF-8")));
                    entity.addPart("id", new StringBody(resource.getKey(), Charset.forName("UTF-8")));
                    String json = HttpUtils2.postMultipart(pin ? ApiUrls.topsignUrl() : ApiUrls.cancelTopsignUrl(), entity);
                    JSONObject object = new JSONObject(json);
                    result.setStatus(object.optInt("result"));
                    result.setMessage(object.optString("msg"));
                    // Only on result 1 is the in-memory Resource changed (here on the worker
                    // thread) and saved to the local cache. The owner is set to the user's id, not
                    // the puid.
                    if (result.getStatus() == 1) {
                        resource.setTopsign(pin ? 1 : 0);
                        resource.setOwner(user.getId());
                        CourseResourceDao.getInstance(appContext).updateTopSign(resource);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Network, JSON or cache errors all end as status 0. msg may still hold a
                    // server message if the failure came after parsing.
                    result.setStatus(0);
                }
                // The callback always runs on the main thread, with the same Resource object it
                // was given.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onLoadComplete(resource, result);
                        }
                    }
                });
            }
        }).start();
    }
}
