/*
 * Records a logged-in user's resource history. recordNote and recordDownload each build a
 * Resource. recordResource turns a Resource into a ResourceLog with JSON content. recordLog
 * filters entries and writes them on a new thread via RecordLogTask, while updateLog does the same
 * via UpdateLogTask. Both tasks post back to handler, which notifies CallbackHub. Each call passes
 * the application context to its thread, never the caller's context.
 */
package com.elnoren.mobile.history;

import android.content.Context;
import android.os.Handler;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ChannelParser;
import com.elnoren.mobile.resource.ui.ResourceLog;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.common.JsonParser;
import com.gartetor.util.StringUtils3;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceRecorder {
    /**
     * Maximum number of unpinned entries kept per user after each write.
     */
    public static final int RECORD_LIMIT = 50;
    /**
     * Single shared instance, created when the class loads; handler is bound to that thread.
     */
    private static ResourceRecorder instance = new ResourceRecorder();

    Handler handler = new Handler();

    public static ResourceRecorder getInstance() {
        return instance;
    }

    public void recordLog(Context context, ResourceLog log) {
        // Drops entries missing a category or key, those made while logged out, and those with an
        // empty category or JSON.
        if (log.getCataid() == null || log.getKey() == null) return;
        if (context == null || !SessionManager.getInstance(context).isLoggedIn()) return;
        if (StringUtils3.isEmpty(log.getCataid()) || StringUtils3.isEmpty(log.getResourceJson())) return;

        // 以下类别不记录
        if (StringUtils3.isEqual(log.getCataid(), "100000013")) return;
        if (StringUtils3.isEqual(log.getCataid(), "100000024")) return;
        if (StringUtils3.isEqual(log.getCataid(), "100000023")) return;

        Context appContext = context.getApplicationContext();
        // Each call starts its own thread, so no write happens on the caller's thread.
        new Thread(new RecordLogTask(this, appContext, log)).start();
    }

    public void recordResource(Context context, Resource resource) {
        if (context == null || !SessionManager.getInstance(context).isLoggedIn()) return;
        if (resource == null) return;
        // Needs a category and content; the key is copied without a check, and recordLog rejects a
        // null key later.
        if (StringUtils3.isEmpty(resource.getCataid()) || StringUtils3.isEmpty(resource.getContent())) return;

        UserInfo user = SessionManager.getInstance(context).getCurrentUser();
        ResourceLog log = new ResourceLog();
        log.setUserId(user.getId());
        log.setCataid(resource.getCataid());
        log.setKey(resource.getKey());

        // Parent and children are detached so the JSON holds only this resource. Every exit after
        // this point restores both.
        Resource parent = resource.getParent();
        List<Resource> children = resource.getSubResource();
        resource.setParent(null);
        resource.setSubResource(null);

        // comeFrom 为 2 的课程不记录
        if (StringUtils3.isEqual(resource.getCataid(), "100000002")) {
            Object contents = resource.getContents();
            // Courses in category 100000002 whose contents are a Clazz with comeFrom 2 are not
            // recorded; the tree is restored before returning.
            if (contents instanceof Clazz && ((Clazz) contents).comeFrom == 2) {
                resource.setParent(parent);
                resource.setSubResource(children);
                return;
            }
        }

        log.setResourceJson(JsonParser.getInstance().toJson(resource));
        resource.setParent(parent);
        resource.setSubResource(children);

        log.setUpdateTime(System.currentTimeMillis());
        recordLog(context, log);
    }

    public void recordGroup(Context context, Group group) {
    }

    public void recordNote(Context context, NoteBook notebook) {
        if (context == null || notebook == null) return;
        if (!SessionManager.getInstance(context).isLoggedIn()) return;

        Resource resource = new Resource();
        resource.setCataid("100000023");
        // The notebook is wrapped as a resource keyed by its cid, with the whole notebook
        // serialized as JSON content.
        resource.setKey(notebook.getCid());
        resource.setContent(JsonParser.getInstance().toJson(notebook));
        recordResource(context, resource);
    }

    public void recordDownload(Context context, DownloadTask task) {
        if (context == null || task == null) return;
        if (!SessionManager.getInstance(context).isLoggedIn()) return;

        String json = task.getContent();
        if (StringUtils3.isBlank(json)) return;

        try {
            // The download's stored JSON is parsed into a Resource. Malformed JSON is printed and
            // nothing is recorded.
            JSONObject jsonObject = new JSONObject(json);
            Resource resource = ChannelParser.parseResource(jsonObject);
            recordResource(context, resource);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike recordLog, this path has no category or key checks before the update thread starts.
     */
    public void updateLog(Context context, ResourceLog log) {
        if (context == null || log == null) return;
        if (!SessionManager.getInstance(context).isLoggedIn()) return;

        Context appContext = context.getApplicationContext();
        new Thread(new UpdateLogTask(this, appContext, log)).start();
    }

}
