/*
 * Publish callback that NoteSaveTask registers with NoteCacheManager; it closes the editing screen
 * for notes posted as person-group dynamics. It reaches the fragment and note through the
 * NoteSaveTask that created it. On success it toasts and opens ShowNoteActivity for the saved
 * note; on failure it shows an error.
 */
package com.elnoren.mobile.note.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TData;
import com.gartetor.util.ToastUtils;

class NotePublishTask extends AsyncTaskBase {
    final NoteSaveTask saveTask;

    NotePublishTask(NoteSaveTask noteSaveTask) {
        this.saveTask = noteSaveTask;
    }

    @Override
    public void onPostExecute(Object obj) {
        // For any other note this callback does nothing, because NoteSaveTask has already closed
        // the screen.
        if (this.saveTask.fragment.isPersonGroupDynamic) {
            this.saveTask.fragment.loadingView.setVisibility(View.GONE);
            // A null result only hides the loading view and leaves the screen open.
            if (obj != null) {
                TData tData = (TData) obj;
                if (!this.saveTask.fragment.isFinishing()) {
                    if (tData.getResult() == 1) {
                        ToastUtils.show(this.saveTask.fragment.activity, this.saveTask.fragment.getString(R.string.note_endingsuccess));
                        Intent intent = new Intent(this.saveTask.fragment.activity, ShowNoteActivity.class);
                        intent.putExtra("noteId", this.saveTask.note.getCid());
                        // With no notebook chosen, ShowNoteActivity gets an empty notebook cid and
                        // the root-folder name.
                        if (this.saveTask.fragment.noteBook == null) {
                            intent.putExtra("notebookCid", "");
                            intent.putExtra("notebookName", "根目录");
                        } else {
                            intent.putExtra("notebookCid", this.saveTask.fragment.noteBook.getCid());
                            intent.putExtra("notebookName", this.saveTask.fragment.noteBook.getName());
                        }
                        this.saveTask.fragment.startActivity(intent);
                    } else {
                        // A server error message is shown and the method returns here, so the
                        // screen stays open; only the generic network message falls through to
                        // closing.
                        if (!TextUtils.isEmpty(tData.getErrorMsg())) {
                            ToastUtils.showError(this.saveTask.fragment.activity, tData.getErrorMsg());
                            return;
                        }
                        ToastUtils.showError(this.saveTask.fragment.activity, "您当前网络状态不佳，发表失败，笔记将保存到您的移动设备中，网络条件好时自动上传");
                    }
                    if (this.saveTask.fragment.fromType == FromConstants.TYPE_6) {
                        ToastUtils.show(this.saveTask.fragment.activity, "转发成功");
                    }
                    // Reached after success or after the generic failure message; both paths set
                    // RESULT_OK and close the activity.
                    this.saveTask.fragment.activity.setResult(Activity.RESULT_OK);
                    this.saveTask.fragment.finishActivity();
                }
            }
        }
    }
}
