/*
 * Saves a Resource for the current user on its own thread. It inserts the resource into
 * SubjectResourceDao unless an entry with the same owner, cataid and key already exists. After a
 * new insert it posts SubjectSaveRefreshTask to the activity's handler, so the refresh check runs
 * on that handler's thread.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.cache.SubjectResourceDao;
import com.elnoren.mobile.user.UserInfo;

class SubjectSaveThread extends Thread{

    final CreateSubjectActivity subjectActivity;
    final Context context;
    final UserInfo user;
    final Resource resource;

    SubjectSaveThread(CreateSubjectActivity activity, Context c, UserInfo u, Resource res) {
        subjectActivity = activity;
        context = c;
        user = u;
        resource = res;
    }

    @Override
    public void run() {
        SubjectResourceDao dao = SubjectResourceDao.getInstance(context);
        // Duplicates are skipped entirely, including the refresh post.
        if (!dao.exists(user.getId(), resource.getCataid(), resource.getKey())) {
            resource.setOwner(user.getId());
            resource.setOrder(-1);
            // In convert-folder mode cfid is -1. Otherwise folderId must parse as a long, or
            // parseLong throws on this thread before anything is inserted.
            long cfid = subjectActivity.type != CreateSubjectActivity.TYPE_CONVERT_FOLDER ?
                    Long.parseLong(subjectActivity.folderId) : -1L;
            resource.setCfid(cfid);
            dao.insert(resource);
            subjectActivity.handler.post(new SubjectSaveRefreshTask(this));
        }
    }

}
