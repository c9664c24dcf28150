/*
 * Deletes one chapter's cached videos after the user confirms the dialog opened by
 * ShowDeleteCacheDialogListener, reaching the adapter, chapter and row holder through that parent.
 * For each attachment it removes the database record, stops and drops any running download task,
 * and deletes the .mp4 in the video directory. It then removes the chapter's progress entry and
 * puts the row back in its download state.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.content.DialogInterface;
import android.view.View;

import com.elnoren.fanya.common.model.Attachment;
import com.elnoren.video.config.AppConfig;

import java.io.File;
import java.util.Iterator;

class DeleteCacheDialogListener
        implements DialogInterface.OnClickListener {
    DeleteCacheDialogListener(ShowDeleteCacheDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        for (Iterator<Attachment> localIterator = this.parent.knowledge.attachmentList.iterator();localIterator.hasNext();)
        {
            Attachment localAttachment = localIterator.next();
            this.parent.owner.videoDatabase.deleteByVideoId(localAttachment.objectid);
            // As in CacheVideoDeleteListener, a running task is cancelled and flagged stopped as it
            // leaves the map, so it does not write the file again after the delete.
            CourseChapterAdapter2.VideoDownloadTask localTask = CourseChapterAdapter2.downloadTasks.remove(localAttachment.objectid);
            if (localTask != null) {
                localTask.cancel();
                localTask.setStopped(true);
            }
            File localFile = new File(AppConfig.videoDir + File.separator + localAttachment.objectid + ".mp4");
            if (localFile.exists()) {
                localFile.delete();
            }
        }
        // This runs after the loop, so an empty attachment list still resets the row.
        CourseChapterAdapter2.chapterDownloadProgress.remove(this.parent.knowledge.id);
        this.parent.holder.downloadText.setVisibility(View.VISIBLE);
        this.parent.holder.removeText.setVisibility(View.GONE);
        this.parent.holder.chapterStatusLayout.setVisibility(View.GONE);
    }

    final ShowDeleteCacheDialogListener parent;
}
