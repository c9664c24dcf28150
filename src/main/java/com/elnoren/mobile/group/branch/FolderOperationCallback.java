/*
 * Reacts to a folder operation started from the group fragment. The loaded callback shows a
 * transparent loading overlay, and the result callback hides the overlay and applies the outcome.
 * A status of 1 removes the folder from the fragment's list, clears that folder's unread records
 * for the signed-in user and refreshes the empty state. Any other status shows the server message.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.group.dao.TopicFolderUnreadDao;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.loader.Result;
import com.gartetor.util.ToastUtils;

import java.util.Iterator;

class FolderOperationCallback implements PanelFragment.FolderCallback {
    final GroupFragment fragment;

    FolderOperationCallback(GroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFolderLoaded(TopicFolder folder) {
        fragment.loadingTransparentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFolderLoadFailed(TopicFolder folder, Result result) {
        // Once the fragment is finishing, nothing runs, so no view or adapter on a closing screen
        // is touched.
        if (!fragment.isFinishing()) {
            fragment.loadingTransparentView.setVisibility(View.GONE);
            if (result.getStatus() == 1) {
                for (Iterator<TopicFolder> it = fragment.folders.iterator(); it.hasNext(); ) {
                    TopicFolder folder1 = it.next();
                    if (folder.getId() == folder1.getId()) {
                        // Only the first folder with a matching id is removed, and the adapter is
                        // notified just before breaking out. If no folder matches, the list is not
                        // redrawn.
                        it.remove();
                        fragment.adapter.notifyDataSetChanged();
                        break;
                    }
                }
                UserInfo userInfo = SessionManager.getInstance(fragment.getActivity()).getCurrentUser();
                // The unread store takes the folder id as a string, hence the concatenation with
                // an empty string.
                TopicFolderUnreadDao.getInstance(fragment.getActivity(), userInfo.getId()).removeByFolderId(folder.getId() + "");
                fragment.refreshEmptyState();
            } else {
                ToastUtils.showMessage(fragment.getActivity(), result.getMessage());
            }
        }
    }
}
