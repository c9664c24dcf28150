/*
 * Drives the fragment's loading, empty and retry views through one course load. onLoadStart sets
 * hasNoCourse, which RefreshListener reads to skip reloads, and both completion paths clear it
 * again. Success hands the list to the fragment and sets loadingFlag; failure offers a retry when
 * no rows are shown.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.gartetor.loader.Result;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.List;

class ResourceLoadListener implements MyCourseManager.CourseLoadCallback {
    final MyCourseFragment fragment;

    ResourceLoadListener(MyCourseFragment myCourseFragment) {
        this.fragment = myCourseFragment;
    }

    @Override
    public void onLoadStart() {
        if (!this.fragment.isFinishing() && this.fragment.loadingView != null) {
            this.fragment.hasNoCourse = true;
            this.fragment.reloadView.setVisibility(View.GONE);
            // The spinner appears only over an empty list, so a refresh leaves the current rows
            // visible.
            if (this.fragment.resources.isEmpty()) {
                this.fragment.loadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoadSuccess(List<Resource> list, String str, Result result) {
        // The flag is cleared before the finishing check, so it resets even when the fragment is
        // going away.
        this.fragment.hasNoCourse = false;
        if (!this.fragment.isFinishing() && this.fragment.loadingView != null) {
            this.fragment.parseShowEndCourse(result);
            this.fragment.loadingView.setVisibility(View.GONE);
            this.fragment.handleResourceList(list);
            this.fragment.loadingFlag = true;
            // The no-course tip shows only for a top-level resource with no children, and the
            // bind-unit prompt also shows when the user's unit id is "0".
            if (this.fragment.currentResource != null && this.fragment.currentResource.getParent() == null && (this.fragment.currentResource.getSubResource() == null || this.fragment.currentResource.getSubResource().isEmpty())) {
                if (!this.fragment.isFinishing()) {
                    this.fragment.noCourseTipView.setVisibility(View.VISIBLE);
                    if (StringUtils3.isEqual(this.fragment.userInfo.getUnitId(), "0")) {
                        this.fragment.bindUnitView.setVisibility(View.VISIBLE);
                    } else {
                        this.fragment.bindUnitView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onLoadError(String str) {
        this.fragment.hasNoCourse = false;
        if (!this.fragment.isFinishing() && this.fragment.loadingView != null) {
            this.fragment.loadingView.setVisibility(View.GONE);
            // The retry view appears only when no rows are shown; otherwise the toast alone
            // reports the error.
            if (this.fragment.resources.isEmpty()) {
                this.fragment.reloadView.setOnClickListener(new RetryClickListener(this));
                this.fragment.reloadView.setVisibility(View.VISIBLE);
            }
            ToastUtils.showToast(this.fragment.getActivity(), str);
        }
    }
}
