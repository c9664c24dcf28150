/*
 * Callback for an operation on a course resource that disables the fragment's right button and
 * shows the loading view while it runs. On status 1 it deletes the resource's cached row for the
 * current user, notifies MyCourseManager and shows a message chosen by content type; on any other
 * status it restores the controls and shows a generic failure toast.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.resource.cache.CourseResourceDao;
import com.gartetor.loader.Result;
import com.gartetor.util.ToastUtils;

class CourseExitListener implements MyCourseManager.ResourceOperationCallback {
    final MyCourseFragment fragment;

    CourseExitListener(MyCourseFragment myCourseFragment) {
        this.fragment = myCourseFragment;
    }

    @Override
    public void onOperationStart(Resource resource) {
        this.fragment.rightButton.setEnabled(false);
        this.fragment.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onOperationFinish(Resource resource, Result result) {
        if (!this.fragment.isFinishing()) {
            // Status 1 counts as success; the button and loading view are left as they are here,
            // because ResourceChangeHandler.onResourceChanged releases them when it gets the
            // change notification.
            if (result.getStatus() == 1) {
                CourseResourceDao.getInstance(this.fragment.getActivity()).deleteByKey(this.fragment.userInfo.getId(), resource.getCataid(), resource.getKey());
                MyCourseManager.getInstance().notifyResourceChanged(resource);
                String message = result.getMessage();
                Object contents = resource.getContents();
                // A Course gets a course-ended message and a Clazz gets a drop-succeeded message;
                // any other content keeps the server's message.
                if (contents instanceof Course) {
                    message = "已结课，您可在已结束课程中查看";
                } else if (contents instanceof Clazz) {
                    message = "退课成功";
                }
                ToastUtils.showToast(this.fragment.getActivity(), message);
                return;
            }
            this.fragment.rightButton.setEnabled(true);
            this.fragment.loadingView.setVisibility(View.GONE);
            result.getMessage();
            ToastUtils.showToast(this.fragment.getActivity(), "操作失败");
        }
    }
}
