/*
 * Main-thread report of MissionAdapter's outcome. Result 1 calls onSyncFailed with true and a
 * success message; any other code calls it with false. The user id and resources are passed either
 * way, and nothing happens without a callback.
 */
package com.elnoren.mobile.resource;

/*
     * 通知上传操作的结果
     */
class UploadResultTask implements Runnable {

    final MissionAdapter task;

    final int ret;

    UploadResultTask(final MissionAdapter _task, final int _ret) {
        this.task = _task;
        this.ret = _ret;
    }

    @Override
    public void run() {
        if (this.task.holder.task.callback != null) {
            if (this.ret == 1) {
                this.task.holder.task.callback.onSyncFailed(true, "操作成功", this.task.holder.task.user.getId(), this.task.holder.task.resources);

            } else {
                this.task.holder.task.callback.onSyncFailed(false, "操作失败", this.task.holder.task.user.getId(), this.task.holder.task.resources);
            }
        }
    }

}
