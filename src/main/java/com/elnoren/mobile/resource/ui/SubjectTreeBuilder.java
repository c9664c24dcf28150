/*
 * Builds a two-level JSON tree of one folder's contents and hands it to the activity. Link
 * resources directly in the folder become first-level entries. Each album resource that converts
 * to a FolderInfo is queried in turn, and its link resources become a "second-level" array under
 * an object named after that subfolder. The activity decides which resources count as links or
 * albums and how each one becomes JSON. A non-empty tree is posted to the activity's handler as a
 * SubjectTreePoster.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;

import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.cache.ResourceDao;
import com.elnoren.mobile.user.UserInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class SubjectTreeBuilder implements Runnable {

    final CreateSubjectActivity activity;
    final Context context;
    final UserInfo user;

    SubjectTreeBuilder(CreateSubjectActivity activity, Context c, UserInfo user) {
        this.activity = activity;
        this.context = c;
        this.user = user;
    }

    @Override
    public void run() {
        // activity.folderId must parse as a long; a non-numeric id makes parseLong throw, and
        // nothing is built or posted.
        List<Resource> sources = ResourceDao.getInstance(context).queryByFolder(user.getId(), Long.parseLong(activity.folderId));
        List<Resource> filtedNotes = activity.filterLinkResources(sources);
        List<Resource> filtedFolders = activity.filterAlbumResources(sources);

        // 处理first-level部分
        JSONArray tree = new JSONArray();
        for (Resource fn : filtedNotes) {
            JSONObject firstElm = activity.buildResourceJson(fn);
            // buildResourceJson may return null; those resources are dropped rather than stored as
            // null entries.
            if (firstElm != null) {
                tree.put(firstElm);
            }
        }

        // 处理second-level部分
        for (Resource ff : filtedFolders) {
            Object obj = ResourceConverter.resourceToDetailObject(ff);
            FolderInfo sec = null;
            // Album resources whose detail object is not a FolderInfo are skipped.
            if (obj instanceof FolderInfo) {
                sec = (FolderInfo) obj;
            } else {
                continue;
            }

            // Only one level of nesting is read: the subfolder is queried by its cfid and only its
            // link resources are kept, with no further descent.
            List<Resource> folders = ResourceDao.getInstance(context).queryByFolder(user.getId(), sec.getCfid());
            List<Resource> secNoteFilts = activity.filterLinkResources(folders);
            JSONArray secArr = new JSONArray();
            for (Resource sf : secNoteFilts) {
                JSONObject secElm = activity.buildResourceJson(sf);
                if (secElm != null) {
                    secArr.put(secElm);
                }
            }
            try {
                JSONObject topicJson = null;
                // A subfolder with no usable links adds no entry, so empty topics never appear.
                // For example, a folder holding three empty albums and no links yields an empty
                // tree.
                if (secArr.length() > 0) {
                    topicJson = new JSONObject();
                    topicJson.put("name", sec.getFolderName());
                    topicJson.put("second-level", secArr);
                }
                if (topicJson != null) {
                    tree.put(topicJson);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An empty tree posts nothing, so createSubjectInFolder is never called for a folder with
        // no usable content.
        if (tree.length() > 0) {
            try {
                activity.handler.post(new SubjectTreePoster(this, tree));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
