/*
 * Click handler that reloads the group info through the fragment held by the
 * GroupInfoLoaderCallbacks instance.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class GroupHeaderClickListener implements View.OnClickListener {
  final GroupFragment.GroupInfoLoaderCallbacks holder;

  GroupHeaderClickListener(GroupFragment.GroupInfoLoaderCallbacks holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    holder.fragment.loadGroupInfo();
  }
}
