/*
 * When the sync data fetch finishes, clears the fragment's sync-started flag. The shelf cursor is
 * reloaded only if the fragment is still attached to an activity.
 */
package com.elnoren.bookshelf;

//同步中源数据获取执行后的操作
class SyncFinishedCallback implements CacheClearTask.OnFinishListener {
    final BookShelfFragment fragment;

    SyncFinishedCallback(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        fragment.syncStarted = false;

        if (fragment.getActivity() != null) {
            fragment.reloadShelfCursor(fragment.currentClassifyId);
        }
    }
}
