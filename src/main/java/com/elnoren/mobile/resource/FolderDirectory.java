/*
 * Builds and caches an in-memory folder tree for the signed-in user and answers per-folder
 * resource counts. refresh asks ResourceManager to load root resources through FolderLoadCallback,
 * which copies them into resources and starts FolderTreeBuildTask on a new thread. rebuild then
 * creates a synthetic root, picks out folder resources, attaches children by matching parent ids,
 * publishes rootFolder, recomputes folderCounts and posts FolderTreeNotifyTask to the handler so
 * listeners are called. The loading and pendingReload flags are shared with those helpers, so a
 * refresh that arrives during a load is replayed once that load returns.
 */
package com.elnoren.mobile.resource;

import android.content.Context;
import android.os.Handler;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.cache.ResourceDao;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.util.StringUtils3;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

public class FolderDirectory {
    /**
     * ===============================================================
     * ============ singleton ============
     * ===============================================================
     */

    private static FolderDirectory instance;

    /**
     * The Handler binds to the looper of the thread that initializes this class, and
     * FolderTreeNotifyTask runs on that thread.
     */
    private static Handler handler = new Handler();

    /**
     * Maps a folder cfid to the total resource count of that folder and all its descendants;
     * updateCounts replaces the whole map under its own lock.
     */
    private static final Map<Long, Integer> folderCounts = new HashMap<>();

    /**
     * True while updateCounts is computing; getResourceCount reports 0 during that window.
     */
    private volatile boolean counting;

    public interface FolderChangeListener {
        void onChanged();
    }

    private FolderDirectory() {
    }

    /**
     * Returns 0 for an unknown folder id and while counts are being recomputed; otherwise it
     * returns the cached subtree total.
     */
    public int getResourceCount(long folderId) {
        if (counting) {
            return 0;
        } else {
            synchronized (folderCounts) {
                Integer count = folderCounts.get(folderId);
                return count == null ? 0 : count;
            }
        }
    }

    public static FolderDirectory getInstance() {
        if (instance == null) {
            synchronized (FolderDirectory.class) {
                if (instance == null) {
                    instance = new FolderDirectory();
                }
            }
        }
        return instance;
    }

    /**
     * ===============================================================
     * ============ public ============
     * ===============================================================
     */

    public void refresh(Context context) {
        // A refresh that arrives during an in-flight load is coalesced: it only sets
        // pendingReload, and FolderLoadCallback.onLoaded starts one fresh load when the current
        // one returns.
        if (loading) {
            pendingReload = true;
        } else {
            // FolderTreeNotifyTask clears this after listeners are told, or onLoaded clears it
            // when it replays a pending reload.
            loading = true;
            ResourceManager.getInstance().loadRootFolder(context, loadCallback);
        }
    }


    /**
     * ===============================================================
     * ============ private ============
     * ===============================================================
     */

    private volatile Folder rootFolder;

    /**
     * Tree under construction; it becomes visible through rootFolder only after buildTree
     * finishes.
     */
    private Folder pendingRoot;


    /**
     * One callback instance is reused for every load, so onLoaded always writes into this
     * directory.
     */
    private ResourceManager.RootLoadCallback loadCallback = new FolderLoadCallback(this);

    /**
     * Filled by FolderLoadCallback.onLoaded with the flat resource list from the last load, and
     * scanned by collectFolders.
     */
    List<Resource> resources = new ArrayList<>();

    /**
     * Notified through FolderTreeNotifyTask after each rebuild; because this is a HashSet, a
     * listener added twice is notified once.
     */
    Set<FolderChangeListener> listeners = new HashSet<>();

    /**
     * Folder nodes from the last collectFolders call; attachChildFolders uses them as the pool of
     * candidate children, and updateCounts uses them as the count keys.
     */
    private List<Folder> folders = new ArrayList<>();

    boolean pendingReload;
    boolean loading;


    /**
     * rebuild runs off the calling thread because it issues one database query per folder.
     */
    void loadInBackground(Context context) {
        new Thread(new FolderTreeBuildTask(this, context)).start();
    }

    /**
     * Order matters: folders must be collected before buildTree links them, and rootFolder must be
     * published before updateCounts, because countFolderTree searches from rootFolder. The method
     * is synchronized so two background builds never interleave on pendingRoot and folders.
     */
    synchronized void rebuild(Context context) {
        createRoot();
        collectFolders();
        buildTree(context, pendingRoot);
        rootFolder = pendingRoot;
        updateCounts();
        handler.post(new FolderTreeNotifyTask(this));
    }

    /**
     * The root's FolderInfo cfid is -1, so top-level folders are those whose resource cfid equals
     * -1 when attachChildFolders compares them.
     */
    private void createRoot() {
        pendingRoot = new Folder();

        FolderInfo rootFolderInfo = new FolderInfo();

        Resource res = new Resource();
        res.setCfid(-2L);

        pendingRoot.setResource(res);

        rootFolderInfo.setCfid(-1L);

        pendingRoot.setFolderInfo(rootFolderInfo);
    }

    /**
     * Keeps only resources whose cataid is "100000017" and wraps each in a Folder whose FolderInfo
     * is converted from the resource; duplicate resources give duplicate nodes.
     */
    private void collectFolders() {
        folders = new ArrayList<>();
        for (Resource resource : resources) {
            if (StringUtils3.equals(resource.getCataid(), "100000017")) {
                Folder f = new Folder();
                f.setResource(resource);
                f.setFolderInfo(ResourceConverter.toCustomFolder(resource));
                folders.add(f);
            }
        }
    }

    /**
     * Depth-first: attaches the node's direct children, then recurses into each of them, so the
     * recursion depth equals the tree depth.
     */
    private void buildTree(Context context, Folder rootFolder) {
        attachChildFolders(context, rootFolder);
        List<Folder> subFolders = rootFolder.getSubList();
        if (subFolders != null && !subFolders.isEmpty()) {
            for (Folder f : rootFolder.getSubList()) {
                buildTree(context, f);
            }
        }
    }

    /**
     * Each call scans every folder, so a full build makes folders-squared comparisons. A child
     * matches when its resource's cfid equals this node's FolderInfo cfid; for example, a folder
     * whose resource cfid is 5 goes under the node whose FolderInfo cfid is 5. Its resourceCount
     * is set to the number of its direct non-folder items.
     */
    private void attachChildFolders(Context context, Folder pf) {
        for (Folder child : folders) {
            if (child.getResource().getCfid() == pf.getFolderInfo().getCfid()) {
                List<Resource> childResources = queryChildResources(context, child);
                child.setResourceCount(childResources.size());
                if (pf.getSubList() == null) {
                    pf.setSubList(new ArrayList<Folder>());
                }
                pf.getSubList().add(child);
            }
        }
    }

    /**
     * Reads the current user's cached resources stored in folder f and drops nested folder entries
     * (cataid "100000017"), so the size counts only direct non-folder items. A null or empty query
     * yields an empty list.
     */
    private List<Resource> queryChildResources(Context context, Folder f) {
        UserInfo user = SessionManager.getInstance(context).getCurrentUser();
        List<Resource> filtered = new ArrayList<>();
        List<Resource> rs = ResourceDao.getInstance(context).queryByFolder(user.getId(), f.getFolderInfo().getCfid());
        if (rs != null && !rs.isEmpty()) {
            for (Resource r : rs) {
                if (!StringUtils3.equals(r.getCataid(), "100000017")) {
                    filtered.add(r);
                }
            }
        }
        return filtered;
    }

    /**
     * Each folder's entry is a subtree sum: a folder holding 3 items with one subfolder holding 2
     * gets 5, and the subfolder gets 2. The map is built locally and swapped in under the lock, so
     * readers see either the old map or the new one in full.
     */
    private void updateCounts() {
        counting = true;
        Map<Long, Integer> counts = new HashMap<>();
        for (Folder f : folders) {
            FolderInfo fi = f.getFolderInfo();
            int count = countFolderTree(fi.getCfid());
            counts.put(fi.getCfid(), count);
        }
        synchronized (folderCounts) {
            folderCounts.clear();
            folderCounts.putAll(counts);
        }
        counting = false;
    }

    /**
     * Breadth-first walk from the node for fid that sums each node's own resourceCount; returns 0
     * when fid is not in the tree.
     */
    private int countFolderTree(long fid) {
        Folder f = findFolder(rootFolder, fid);
        int count = 0;
        if (f != null) {
            Queue<Folder> queue = new ArrayDeque<>();
            queue.add(f);

            while (queue.size() != 0) {
                Folder task = queue.poll();
                count += task.getResourceCount();
                if (task.getSubList() != null && !task.getSubList().isEmpty()) {
                    for (Folder c : task.getSubList()) {
                        if (c != null) {
                            queue.add(c);
                        }
                    }
                }
            }
        }
        return count;
    }

    /**
     * Breadth-first search from root for the node whose FolderInfo cfid equals fid; returns null
     * when no node matches. root must be non-null.
     */
    private Folder findFolder(Folder root, long fid) {
        Queue<Folder> queue = new ArrayDeque<>();
        queue.add(root);

        Folder f = null;
        while (queue.size() != 0) {
            Folder task = queue.poll();
            if (task.getFolderInfo().getCfid() == fid) {
                f = task;
                break;
            } else if (task.getSubList() != null && !task.getSubList().isEmpty()) {
                for (Folder c : task.getSubList()) {
                    queue.add(c);
                }
            }
        }

        return f;
    }

    /**
     * Same search as findFolder, but rootFolder is read once into a local, so a rebuild that swaps
     * the root does not change the tree mid-walk. Returns null before the first build.
     */
    public Folder getFolder(long fid) {
        Folder root = rootFolder;
        if (root == null) {
            return null;
        }
        Queue<Folder> queue = new ArrayDeque<>();
        queue.add(root);

        Folder f = null;
        while (queue.size() != 0) {
            Folder task = queue.poll();
            if (task.getFolderInfo().getCfid() == fid) {
                f = task;
                break;
            } else if (task.getSubList() != null && !task.getSubList().isEmpty()) {
                for (Folder c : task.getSubList()) {
                    queue.add(c);
                }
            }
        }

        return f;
    }

    /********************************************************************************************************************************
     * add listener
     ********************************************************************************************************************************/

    public void addListener(FolderChangeListener listener) {
        // FolderTreeNotifyTask drops only null entries, so listeners stay registered until
        // removeListener is called.
        listeners.add(listener);
    }

    public void removeListener(FolderChangeListener listener) {
        listeners.remove(listener);
    }

}
