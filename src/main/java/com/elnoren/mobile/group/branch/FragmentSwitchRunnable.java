/*
 * Swaps the activity's R.id.fragment container to either the resource fragment or the topic-list
 * fragment. The choice comes from the flag passed in and from the loaded group's resource count.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * Shows the fragment that the loaded group calls for: the tabbed resource screen, or the plain
 * topic list.
 */
class FragmentSwitchRunnable implements Runnable {
    final TopicListActivity activity;
    final boolean canAddMember;

    FragmentSwitchRunnable(TopicListActivity activity, boolean canAddMember) {
        this.activity = activity;
        this.canAddMember = canAddMember;
    }

    @Override
    public void run() {
        // Skips the swap while the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        // For example, canAddMember false with getHasRecs() 3 gives true, and false with 0 gives
        // false.
        boolean resources = canAddMember || activity.group.getHasRecs() > 0;
        // A null resourceFragment falls through to the topic list; if both are null, nothing
        // changes.
        if (resources && activity.resourceFragment != null) {
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment, activity.resourceFragment, TopicListActivity.RESOURCE_TOPIC_FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        } else if (activity.groupTopicFragment != null) {
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment, activity.groupTopicFragment, TopicListActivity.TOPIC_LIST_FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        }
    }
}
