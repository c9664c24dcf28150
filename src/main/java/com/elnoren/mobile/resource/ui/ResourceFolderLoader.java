/*
 * Loads the current user's cached resources in the background from the ResourceDao, using options
 * read from the Bundle given at construction. In normal mode it returns all of the user's
 * resources or one folder's contents, with pinned items moved to the front. In clean mode it pins
 * the same way over everything the user owns, then builds a tree under a root from
 * ResourceUtils.createRootFolder. Entries are filtered by cataid and suffix, folders left without
 * an allowed file are pruned, and the root's children are returned.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceUtils;
import com.elnoren.mobile.resource.cache.ResourceDao;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.util.StringUtils3;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

public class ResourceFolderLoader extends AsyncTaskLoader {

    private Context context;
    private Bundle args;

    public ResourceFolderLoader(Context context, Bundle args) {
        super(context);
        // Keeps the application context rather than the caller's, so the loader holds no reference
        // to an activity that may be destroyed.
        this.context = context.getApplicationContext();
        this.args = args;
    }

    @Override
    protected void onStartLoading() {
        // Every start forces a new background load; no earlier result is cached and reused.
        forceLoad();
    }

    @Override
    public Object loadInBackground() {
        return loadResources();
    }

    public List<Resource> loadResources() {
        /*读取参数*/
        long folderId = args.getLong("folderId");
        // supports is matched against each entry's cataid, and supportsExpName goes to
        // ResourceUtils.isSuffixAllowed; both are used only in clean mode.
        boolean cleanMode = args.getBoolean("cleanMode");
        ArrayList<String> supportsExpName = args.getStringArrayList("supportsExpName");
        ArrayList<String> supports = args.getStringArrayList("supports");

        /*加载普通资源*/
        List<Resource> resources;
        if (!cleanMode) {
            UserInfo user = SessionManager.getInstance(context).getCurrentUser();
            /*加载普通模式动作*/
            if (folderId == -2L) {
                // A folderId of -2 selects every resource the user owns instead of one folder's
                // contents.
                resources = ResourceDao.getInstance(context).queryByOwner(user.getId());
            } else {
                resources = ResourceDao.getInstance(context).queryByFolder(user.getId(), folderId);
            }
            List<Resource> topResources = new ArrayList<>();
            //提取置顶内容
            for (Iterator<Resource> itor = resources.iterator(); itor.hasNext(); ) {
                Resource r = itor.next();
                // Pinned items (topsign 1) are removed through the iterator and then reinserted at
                // index 0 in their original order, so [a, B*, c, D*] becomes [B*, D*, a, c].
                if (r.getTopsign() == 1) {
                    topResources.add(r);
                    itor.remove();
                }
            }
            //重排列表
            resources.addAll(0, topResources);
            topResources.clear();
            return resources;
        }
        /*整理资源*/
        else {
            UserInfo user = SessionManager.getInstance(context).getCurrentUser();
            //查需要排序的资源
            List<Resource> clearResources = ResourceDao.getInstance(context)
                    .queryByOwner(user.getId());
            List<Resource> topResources = new ArrayList<>();
            //提取置顶内容
            for (Iterator<Resource> itor = clearResources.iterator(); itor.hasNext(); ) {
                Resource r = itor.next();
                if (r.getTopsign() == 1) {
                    topResources.add(r);
                    itor.remove();
                }
            }
            //重排列表
            clearResources.addAll(0, topResources);
            topResources.clear();
            //构建结构树
            Resource root = ResourceUtils.createRootFolder();
            // markSubResources empties matched entries out of clearResources and sets parent
            // links, so it must run before pruneEmptyFolders, which relies on those links.
            markSubResources(root, clearResources, supports, supportsExpName);
            pruneEmptyFolders(root, supportsExpName);
            resources = root.getSubResource();
            return resources;
        }
    }

    /**
     * 深度优先向下查询节点的子集
     */
    private void markSubResources(Resource parent, List<Resource> candidate, List<String> supports, List<String> supportsExpName) {
        // An entry belongs under parent when its cfid equals the cfid that
        // ResourceUtils.getFolderInfo reports for the parent.
        long cfid = ResourceUtils.getFolderInfo(parent).getCfid();
        List<Resource> subResources = new ArrayList<>();
        for (Iterator<Resource> itor = candidate.iterator(); itor.hasNext(); ) {
            Resource sub = itor.next();
            if (sub.getCfid() == cfid) {
                // An entry is kept when its cataid matches one of supports; an entry with cataid
                // "100000019" must also pass the suffix check.
                boolean append = ResourceUtils.matchesAny(sub.getCataid(), supports);
                if (StringUtils3.isEqual(sub.getCataid(), "100000019") && append) {
                    append = ResourceUtils.isSuffixAllowed(sub, supportsExpName);
                }
                if (append) {
                    sub.setParent(parent);
                    subResources.add(sub);
                }
                // Each entry whose cfid matches is removed from the candidates, whether kept or
                // not, so later recursive calls scan a shorter shared list.
                itor.remove();
            }
        }
        // Children are set before recursing. Only kept entries with cataid "100000017" are
        // descended into, depth first, and they draw from the same shrinking candidate list.
        parent.setSubResource(subResources);
        for (Resource sub : subResources) {
            if (StringUtils3.isEqual(sub.getCataid(), "100000017")) {
                markSubResources(sub, candidate, supports, supportsExpName);
            }
        }
    }

    /**
     * 清理空文件夹:广度优先剪枝
     */
    private void pruneEmptyFolders(Resource root, List<String> supportsExpName) {
        Queue<Resource> queue = new ArrayDeque<>();
        queue.add(root);
        while (queue.size() != 0) {
            Resource sub = queue.poll();
            //判断是否为空文件夹
            if (!hasMatchingChild(sub, supportsExpName)) {
                // Nodes are taken breadth first. A node with no allowed file anywhere below it is
                // cut from its parent, or has its children cleared if it is the root, and its
                // subtree is not queued.
                Resource parent = sub.getParent();
                if (parent == null) {
                    sub.setSubResource(new ArrayList<>());
                } else {
                    List<Resource> siblings = parent.getSubResource();
                    for (Iterator<Resource> itor = siblings.iterator(); itor.hasNext(); ) {
                        Resource item = itor.next();
                        // The node to drop is found by matching cataid and key rather than by
                        // identity, and only the first match is removed.
                        if (StringUtils3.isEqual(item.getCataid(), sub.getCataid())
                                && StringUtils3.isEqual(item.getKey(), sub.getKey())) {
                            itor.remove();
                            break;
                        }
                    }
                }
                continue;
            }
            //寻找子节点内容筛选对象加入递归列表
            List<Resource> subs = sub.getSubResource();
            if (subs != null) {
                for (Resource s : subs) {
                    // Only "100000017" children of a node that passed the check are queued, so
                    // each of them gets its own check.
                    if (StringUtils3.isEqual(s.getCataid(), "100000017")) {
                        queue.add(s);
                    }
                }
            }
        }
    }

    /**
     * 判断是否非空文件夹:广度优先遍历
     */
    private boolean hasMatchingChild(Resource parent, List<String> exps) {
        boolean result = false;
        Queue<Resource> queue = new ArrayDeque<>();
        queue.add(parent);
        while (queue.size() != 0) {
            Resource sub = queue.poll();
            // Nodes with null or empty children contribute nothing; nested "100000017" entries are
            // queued, so the whole subtree is searched.
            if (sub.getSubResource() == null || sub.getSubResource().isEmpty()) {
                continue;
            }
            for (Resource s : sub.getSubResource()) {
                if (StringUtils3.isEqual(s.getCataid(), "100000017")) {
                    queue.add(s);
                } else {
                    // The first entry of any other cataid that passes the suffix check returns
                    // true at once. A folder holding only empty subfolders and disallowed entries
                    // yields false.
                    if (ResourceUtils.isSuffixAllowed(s, exps)) {
                        result = true;
                        break;
                    }
                }
            }
            if (result) {
                return true;
            }
        }
        return result;
    }

}
