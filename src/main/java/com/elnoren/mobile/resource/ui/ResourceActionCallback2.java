/*
 * Reports the outcome of a resource operation for one captured resource, choosing the feedback
 * from that resource's cataid. Start and failure are ignored.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;

import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.List;

class ResourceActionCallback2 implements ResourceManager.OperationCallback {
    final MyAndFriendsSubDataFragment fragment;
    final Resource resource;

    ResourceActionCallback2(MyAndFriendsSubDataFragment myandfriendssubdatafragment, Resource resource1) {
        super();
        fragment = myandfriendssubdatafragment;
        resource = resource1;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Context context, List<Resource> list, boolean flag, String s) {
        // A false flag skips all feedback.
        if(!flag) {
            return;
        }
        Resource resource1;
        // There are three cases. Cataid "100000017" only shows a toast. Cataid "100000001", when
        // the content names the current user as author, shows a toast and calls
        // deleteSubscriptFiles. Any other case shows the cancel_subscription string.
        if(StringUtils3.isEqual(resource.getCataid(), "100000017")) {
            ToastUtils.show(fragment.getActivity(), "\u64CD\u4F5C\u6210\u529F");
        } else if(StringUtils3.isEqual(resource.getCataid(), "100000001") && ResourceConverter.parseAuthorPuid(resource.getContent()) != null && ResourceConverter.parseAuthorPuid(resource.getContent()).equals(UserPrefs.getCurrentUserId(fragment.getActivity()))) {
            ToastUtils.show(fragment.getActivity(), "\u64CD\u4F5C\u6210\u529F");
            // The author check reads the captured resource, but deleteSubscriptFiles gets the
            // cataid and key of the first resource in the returned list, which must not be empty.
            resource1 = list.get(0);
            MyAndFriendsSubDataFragment.deleteSubscriptFiles(fragment, resource1.getCataid(), resource1.getKey());
        } else {
            ToastUtils.show(fragment.getActivity(), R.string.cancel_subscription);
        }
    }

    @Override
    public void onFailure(Context context, List<Resource> list, boolean flag, String s) {
    }
}
