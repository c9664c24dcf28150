/*
 * Runs on the UI thread once a note commit has finished, and acts only if the fragment is not
 * finishing. On success it posts a NoteSavedEvent for TYPE_23, shows a success toast and, for
 * person-group activity, opens ShowNoteActivity for the note. A failure that carries a message
 * shows it and leaves the screen open; a failure without one shows a saved-locally notice. Success
 * and the message-less failure both set RESULT_OK and finish.
 */
package com.elnoren.mobile.note.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.note.model.NoteCommitFinishEvent;
import com.elnoren.mobile.note.model.NoteSavedEvent;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * @Desc 发布结果
 */
class PublishResultRunnable implements Runnable {
    final CreateNoteFragment noteActivity;
    final NoteCommitFinishEvent result;

    PublishResultRunnable(CreateNoteFragment activity, NoteCommitFinishEvent event) {
        this.noteActivity = activity;
        this.result = event;
    }

    public void run() {
        // Cleared before the finishing check, so the loading view goes away in every case.
        this.noteActivity.loadingView.setVisibility(View.GONE);
        if (!this.noteActivity.isFinishing()) {
            if (this.result.isSuccess()) {
                if (this.noteActivity.fromType == FromConstants.TYPE_23) {
                    EventBus.getDefault().post(new NoteSavedEvent());
                }
                ToastUtils.showToast(this.noteActivity.activity, this.noteActivity.getString(R.string.note_endingsuccess));
                if (this.noteActivity.isPersonGroupDynamic) {
                    Intent intent = new Intent(this.noteActivity.activity, ShowNoteActivity.class);
                    intent.putExtra("noteId", this.noteActivity.note.getCid());
                    // A null notebook means the note is at the root, so an empty cid and the root
                    // label are sent.
                    if (this.noteActivity.noteBook == null) {
                        intent.putExtra("notebookCid", "");
                        intent.putExtra("notebookName", "根目录");
                    } else {
                        intent.putExtra("notebookCid", this.noteActivity.noteBook.getCid());
                        intent.putExtra("notebookName", this.noteActivity.noteBook.getName());
                    }

                    this.noteActivity.startActivity(intent);
                }
            } else if (!TextUtils.isEmpty(this.result.getErrorMessage())) {
                ToastUtils.showErrorToast(this.noteActivity.activity, this.result.getErrorMessage());
                return;
            } else {
                ToastUtils.showErrorToast(this.noteActivity.activity, "您当前网络状态不佳，发表失败，笔记将保存到您的移动设备中，网络条件好时自动上传");
            }

            // Reached on success and on the failure without a message.
            this.noteActivity.activity.setResult(Activity.RESULT_OK);
            this.noteActivity.finishActivity();
        }

    }
}
