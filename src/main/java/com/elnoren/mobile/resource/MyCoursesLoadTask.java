/*
 * Loads the user's courses from the local cache on a worker thread and sorts them. It then posts
 * one LoadListenerNotifyTask per registered listener, all sharing a single iterator over the
 * listener set.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.resource.cache.CourseResourceDao;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.loader.Result;

import java.util.Iterator;
import java.util.List;

class MyCoursesLoadTask implements Runnable {
    final MyCourseManager manager;
    final Context context;
    final UserInfo userInfo;

    MyCoursesLoadTask(MyCourseManager manager, Context context, UserInfo userInfo) {
        this.manager = manager;
        this.context = context;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        final Result result = new Result();
        List<Resource> resources = CourseResourceDao.getInstance(context).findAllByUser(userInfo.getId());
        ResourceRedCountManager.getInstance().sortResources(resources);
        // This Result is always marked status 1, since the cache read reports no failure here.
        result.setData(resources);
        result.setStatus(1);
        List<Resource> courses = (List<Resource>) result.getData();
        Iterator<MyCourseManager.CourseLoadListener> iterator = manager.loadListeners.iterator();
        // With no listeners, no notify task will run to clear loading, so it is cleared here
        // directly.
        if (!iterator.hasNext()) {
            manager.loading = false;
        }
        // 加载状态在最后一个监听器通知完成后才重置
        while (iterator.hasNext()) {
            MyCourseManager.CourseLoadListener listener = iterator.next();
            MyCourseManager.handler.post(new LoadListenerNotifyTask(this, listener, courses, iterator));
        }
    }
}
