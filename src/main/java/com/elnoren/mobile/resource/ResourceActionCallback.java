/*
 * Connects a MyCourseManager resource operation to the fragment's UI. It shows the wait view when
 * the operation starts and hides it when the operation finishes. On finish it either removes the
 * resource from the local cache and broadcasts the change, or shows the result message.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.elnoren.mobile.resource.cache.CourseResourceDao;
import com.gartetor.loader.Result;
import com.gartetor.util.ToastUtils;

/**
 * Receives callbacks from resource operations.
 */
class ResourceActionCallback implements MyCourseManager.ResourceOperationCallback
{
    final SubscriptionDataFragment owner;

    ResourceActionCallback(SubscriptionDataFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onOperationStart(Resource resource)
    {
        owner.waitView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onOperationFinish(Resource resource, Result result)
    {
        // Once the fragment is finishing, the callback returns before touching its views or
        // activity; the wait view is then left as it is.
        if (owner.isFinishing())
        {
            return;
        }
        owner.waitView.setVisibility(View.GONE);
        // Only status 1 updates the cache and notifies listeners; any other status leaves data
        // unchanged and shows the server message as a toast.
        if (result.getStatus() == 1)
        {
            // The cache row is keyed by the current user id plus the resource's cataid and key,
            // the same pair that ResourceChangeHandler2 uses to find list entries.
            CourseResourceDao.getInstance(owner.getActivity()).deleteByKey(owner.userInfo.getId(), resource.getCataid(),
                    resource.getKey());
            // Listeners such as ResourceChangeHandler2.onResourceChanged then drop the resource
            // from the fragment's lists.
            MyCourseManager.getInstance().notifyResourceChanged(resource);
        }
        else
        {
            ToastUtils.showText(owner.getActivity(), result.getMessage());
        }
    }
}
