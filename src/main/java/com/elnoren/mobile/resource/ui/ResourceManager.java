/*
 * Process-wide singleton that loads a user's subscribed resources and organises them into a folder
 * tree for per-folder counts. loadResources starts a ResourceListTask, and its LoadTask stores the
 * results in resources and starts a background thread that calls refresh. refresh rebuilds the
 * root, the flat folder list and the tree, in that order. findFolder and countResources then
 * search the tree breadth-first. refresh and countResources share the instance lock, so a count
 * waits for any rebuild in progress.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;
import android.os.Handler;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.Folder;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.resource.ResourceListTask;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.to.TMsgList;
import com.gartetor.util.StringUtils3;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class ResourceManager {

    /**
     * Created lazily by getInstance and discarded by clear, after which the next getInstance
     * builds an empty manager.
     */
    private static ResourceManager instance;
    private Handler handler = new Handler();
    /**
     * Holds folder resources and content resources together; LoadTask replaces the contents in
     * place.
     */
    ArrayList<Resource> resources = new ArrayList<>();
    private List<Folder> folders = new ArrayList<>();
    /**
     * Synthetic root; top-level folders are those whose resource cfid equals the root's FolderInfo
     * cfid of -1.
     */
    private Folder rootFolder;
    /**
     * Receives every non-null load result from LoadTask, whether it succeeded or not.
     */
    ResultCallback resultCallback;

    private ResourceManager() {

    }

    public static ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager();
        }

        return instance;
    }

    /**
     * The task is built with the session's current user; the request URL is built from the target
     * uid and class id.
     */
    public void loadResources(String uid, String classid, Context context) {
        UserInfo userInfo = SessionManager.getInstance(context).getCurrentUser();
        ResourceListTask task = new ResourceListTask(userInfo);
        task.setListener(new LoadTask(this, context));
        String url = ApiUrls.subscribeByUidUrl(uid, classid);
        task.start(new String[]{url});
    }

    /**
     * Shallow copy: the new list holds the same Resource objects.
     */
    List<Resource> copyResources(List<Resource> list) {
        List<Resource> newList = new ArrayList<>();
        newList.addAll(list);

        return newList;
    }

    /**
     * A new thread is started each time; because refresh is synchronized, overlapping refreshes
     * run one after another.
     */
    void startLoadThread(Context context) {
        Thread th = new Thread(new ReloadRunnable(this, context));
        th.start();
    }

    /**
     * Order matters: the root must exist, and the folder list must come from the current
     * resources, before children are attached.
     */
    final synchronized void refresh(Context context) {
        initRootFolder();
        buildFolderList();
        buildFolderTree(context, rootFolder);
    }

    /**
     * Depth-first: attaches this folder's children, then recurses into each of them.
     */
    private void buildFolderTree(Context context, Folder folder) {
        attachSubFolders(context,folder);
        List<Folder> subFolders = folder.getSubList();
        if (subFolders != null && !subFolders.isEmpty()) {
            for (Folder subFolder : folder.getSubList()) {
                buildFolderTree(context, subFolder);
            }
        }
    }

    /**
     * A folder becomes a child when its own resource's cfid equals this folder's FolderInfo cfid.
     * The child's count is set to its direct content resources, and the sublist is created only
     * when the first child arrives.
     */
    private void attachSubFolders(Context context,Folder folder) {
        for (Folder subFolder : folders) {
            if (subFolder.getResource().getCfid() == folder.getFolderInfo().getCfid()) {
                subFolder.setResourceCount(getFolderResources(context, subFolder).size());
                if (folder.getSubList() == null) {
                    folder.setSubList(new ArrayList<Folder>());
                }
                folder.getSubList().add(subFolder);
            }
        }
    }

    /**
     * Resources whose cataid equals the folder catalogue constant become folders; every other
     * resource counts as content.
     */
    private void buildFolderList() {
        folders = new ArrayList<>();
        for (Resource resource : resources) {
            if (StringUtils3.isEqual(resource.getCataid(), "100000017")) {
                Folder folder = new Folder();
                folder.setResource(resource);
                folder.setFolderInfo(ResourceConverter.toCustomFolder(resource));
                folders.add(folder);
            }
        }
    }

    /**
     * Counts only non-folder resources filed directly in the folder; countResources adds in the
     * subfolders.
     */
    private List<Resource> getFolderResources(Context context, Folder folder) {
        List<Resource> result = new ArrayList<>();
        if (resources != null && !resources.isEmpty()) {
            for (Resource resource : resources) {
                if (!StringUtils3.isEqual(resource.getCataid(), "100000017")
                        && resource.getCfid() == folder.getFolderInfo().getCfid()) {
                    result.add(resource);
                }
            }
        }
        return result;
    }

    /**
     * Top-level folders point at the FolderInfo cfid of -1; the root's own resource cfid is set to
     * -2.
     */
    private void initRootFolder() {
        rootFolder = new Folder();
        FolderInfo folderInfo = new FolderInfo();
        Resource resource = new Resource();
        resource.setCfid(-2L);
        rootFolder.setResource(resource);
        folderInfo.setCfid(-1L);
        rootFolder.setFolderInfo(folderInfo);
    }

    /**
     * Breadth-first search on FolderInfo cfid that returns the first match, or null.
     */
    public Folder findFolder(Folder folder, long cfid) {
        Queue<Folder> queue = new ArrayDeque<>();
        queue.add(folder);
        while (queue.size() != 0) {
            Folder current = queue.poll();
            if (current.getFolderInfo().getCfid() == cfid) {
                return current;
            }
            if (current.getSubList() != null && !current.getSubList().isEmpty()) {
                for (Folder subFolder : current.getSubList()) {
                    queue.add(subFolder);
                }
            }
        }

        return null;
    }

    /**
     * Sums the resource counts of the matched folder and all its descendants. Example: folder 5
     * holds 3 resources and has child folder 7 holding 2, so countResources(5) = 3 + 2 = 5. An
     * unknown cfid gives 0.
     */
    public synchronized int countResources(long cfid) {
        int count = 0;
        // Before any refresh, a bare root is built, so lookups of other ids find nothing and
        // return 0 instead of failing.
        if (rootFolder == null) {
            initRootFolder();
        }
        Folder folder = findFolder(rootFolder, cfid);
        if (folder != null) {
            Queue<Folder> queue = new ArrayDeque<>();
            queue.add(folder);
            while (queue.size() != 0) {
                Folder current = queue.poll();
                count += current.getResourceCount();
                if (current.getSubList() != null && !current.getSubList().isEmpty()) {
                    for (Folder subFolder : current.getSubList()) {
                        queue.add(subFolder);
                    }
                }
            }
        }

        return count;
    }

    /**
     * Returns the live list, not a copy, so callers see later reloads.
     */
    public ArrayList<Resource> getResources() {
        return resources;
    }

    /**
     * Empties the list and forgets the singleton; the next getInstance starts with no folders and
     * no callback.
     */
    public void clear() {
        if (resources != null && !resources.isEmpty()) {
            resources.clear();
        }

        instance = null;
    }

    public void setResultCallback(ResultCallback callback) {
        this.resultCallback = callback;
    }

    public interface ResultCallback {
        void onResult(TMsgList<Resource> resourceList);
    }
}
