/*
 * Rebuilds the group tree from cached JSON for the current user and hands it to GroupLoadCallback
 * through GroupManager.mainHandler. The cached list JSON supplies circles and folders, which
 * buildTree arranges under a fresh root; orders and counts come from a separately cached order
 * JSON when it yields dyinfo, otherwise from the list JSON itself. A breadth-first walk then
 * stamps order, member and topic counts onto children and re-sorts each visited list by order. A
 * null root is posted when the cache is empty, fails to parse or has neither circle nor folder
 * lists, so the callback must handle null.
 */
package com.elnoren.mobile.group.branch;

import android.content.Context;

import com.elnoren.mobile.group.DyInfo;
import com.elnoren.mobile.group.FolderCounts;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupCounts;
import com.elnoren.mobile.group.GroupRaw;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.util.StringUtils3;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

class GroupListLoadTask implements Runnable {
    final GroupManager manager;
    final Context context;
    GroupListLoadTask(GroupManager groupManager, Context context) {
        manager = groupManager;
        this.context = context;
    }

    @Override
    public void run() {
        Group serverGroup=null;
        UserInfo userInfo = SessionManager.getInstance(context).getCurrentUser();
        // Both cached strings are keyed by the current user's puid; an empty list JSON skips
        // straight to posting a null root.
        String jsonRaw = manager.getListRaw(context,userInfo.getPuid());
        String orderJsonRaw=manager.getListOrder(context,userInfo.getPuid());
        if(!StringUtils3.isEmpty(jsonRaw)){
            Result result=new Result();
            result.setRawData(jsonRaw);
            DataParser.parseObject(context, result, GroupRaw.class);
            if(result.getStatus()==1){
                GroupRaw groupRaw = (GroupRaw) result.getData();
                DyInfo dyInfo = null;
                // The order JSON is parsed with the same GroupRaw shape but only its dyinfo is
                // used; if it is empty, fails to parse or has no dyinfo, the list JSON's own
                // dyinfo is the fallback.
                if(!StringUtils3.isEmpty(orderJsonRaw)){
                    Result orderResult=new Result();
                    orderResult.setRawData(orderJsonRaw);
                    DataParser.parseObject(context, orderResult, GroupRaw.class);
                    if(orderResult.getStatus()==1){
                        GroupRaw order = (GroupRaw) orderResult.getData();
                        dyInfo=order.getDyinfo();
                    }
                }
                if( dyInfo==null) {
                    dyInfo=groupRaw.getDyinfo();
                }
                List<FolderCounts> folderCountses = null;
                List<GroupCounts> groupCountes = null;
                if (dyInfo != null) {
                    folderCountses = dyInfo.getFolder();
                    groupCountes = dyInfo.getCircle();
                }
                if(groupRaw.getStainfo()!=null){
                    List<Group> circleList=groupRaw.getStainfo().getCircleList();
                    List<Group> folderList=groupRaw.getStainfo().getFolderList();

                    if(circleList!=null||folderList!=null) {
                        ArrayList<Group> tmpList = new ArrayList<>();
                        if (circleList != null)
                            tmpList.addAll(circleList);
                        // Folder-list items are flagged here because the walk below tells folders
                        // from circles only by getIsFolder() == 1.
                        if (folderList != null) {
                            for (Group temp : folderList)
                                temp.setIsFolder(1);
                            tmpList.addAll(folderList);
                        }

                        // The root is created only when at least one of the two lists is present,
                        // so serverGroup stays null otherwise.
                        serverGroup = GroupManager.createRootGroup();
                        manager.buildTree(serverGroup, tmpList);
                    }
                }

                if(serverGroup!=null) {
                    // Breadth-first walk: only folders are enqueued, so the children of circles
                    // are never visited or re-sorted.
                    Queue<Group> queue = new ArrayDeque<>();
                    queue.add(serverGroup);
                    while (queue.size() != 0) {
                        Group mg = queue.poll();
                        // A missing child list is replaced with an empty one so each visited node
                        // can be iterated and sorted without null checks.
                        if (mg.getList() == null)
                            mg.setList(new ArrayList<Group>());
                        Iterator<Group> gIte = mg.getList().iterator();
                        while (gIte.hasNext()) {
                            Group group = gIte.next();
                            if (group.getIsFolder() == 1) {
                                if (folderCountses != null) {
                                    Iterator<FolderCounts> folderIte = folderCountses.iterator();
                                    while (folderIte.hasNext()) {
                                        FolderCounts folderCount = folderIte.next();
                                        // Counts are matched by id and a matched entry is removed,
                                        // so each entry is used at most once and later searches
                                        // scan fewer entries; a child with no matching entry keeps
                                        // its current order and counts.
                                        if (StringUtils3.isEqual(group.getId(), folderCount.getId())) {
                                            group.setOrder(folderCount.getOrd());
                                            folderIte.remove();
                                            break;
                                        }
                                    }
                                }
                                // Folders are queued whether or not a count entry matched, so
                                // nested folders are still visited.
                                queue.add(group);
                            } else {
                                if (groupCountes != null) {
                                    Iterator<GroupCounts> countsIterator = groupCountes.iterator();
                                    while (countsIterator.hasNext()) {
                                        GroupCounts gc = countsIterator.next();
                                        if (StringUtils3.isEqual(group.getId(), gc.getId())) {
                                            group.setOrder(gc.getOrd());
                                            group.setMem_count(gc.getMc());
                                            group.setTopic_Count(gc.getTc());
                                            countsIterator.remove();
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // Children are copied to an array, sorted by ascending order and set back
                        // as a new list; orders 3, 1, 2 become 1, 2, 3. Arrays.sort on objects is
                        // stable, so children with equal order keep their prior relative order.
                        List<Group> tmp = new ArrayList<>();
                        tmp.addAll(mg.getList());
                        Group[] gTmp=tmp.toArray(new Group[tmp.size()]);
                        tmp.clear();
                        Arrays.sort(gTmp,new FolderOrderComparator());
                        Collections.addAll(tmp, gTmp);
                        mg.setList(tmp);
                    }
                }
            }
        }
        // Posted on every path, including failures, with serverGroup null when no tree was built.
        GroupManager.mainHandler.post(new GroupLoadCallback(this, serverGroup));
    }
}
