/*
 * Runs on the fragment's handler after CourseCountRunnable has fetched a count, and navigates
 * using the fragment's course data. Nothing happens when the fragment is finishing or the result
 * code is not 1. When allCount is 0, the course's class list opens. Otherwise NoticeListFragment
 * starts with an empty keyword, the course id and name, and the class list.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.fanya.aphone.NavigatorHolder;
import com.elnoren.mobile.notify.ui.NoticeListFragment;

class CourseCountDisplayRunnable implements Runnable {

    final CourseCountRunnable countRunnable;
    final int result;
    final int allCount;

    CourseCountDisplayRunnable(CourseCountRunnable countRunnable,int result,int allCount) {
        this.countRunnable = countRunnable;
        this.result = result;
        this.allCount = allCount;
    }

    @Override
    public void run() {
        // The request ran in the background, so the fragment may have begun finishing before this
        // runs.
        if (!countRunnable.fragment.isFinishing()) {
            if (1 == result) {
                if (0 == allCount) {
                    NavigatorHolder.getInstance().openClazzList(countRunnable.fragment.getActivity(),
                            countRunnable.fragment.course.clazzList, countRunnable.fragment.course.id,
                            countRunnable.fragment.course.name);
                } else {
                    Intent intent = new Intent(countRunnable.fragment.getActivity(), NoticeListFragment.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("kw", "");
                    bundle.putString("courseId", countRunnable.fragment.course.id);
                    bundle.putString("courseName", countRunnable.fragment.course.name);
                    // putSerializable needs the class list's type to be Serializable.
                    bundle.putSerializable("clazzList", countRunnable.fragment.course.clazzList);
                    intent.putExtras(bundle);
                    countRunnable.fragment.startFragment(intent);
                }
            }
        }
    }
}
