/*
 * Confirm button of the delete-cache dialog. For each attachment of the prompt's chapter it
 * deletes the database record, drops the download task entry and removes the finished .mp4. It
 * then removes the chapter from the progress map and returns the row to its download state.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.content.DialogInterface;
import android.view.View;

import com.elnoren.fanya.common.model.Attachment;
import com.elnoren.video.config.AppConfig;

import java.io.File;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
    final ClearCacheConfirmPrompt prompt;

    ClearCacheConfirmListener(ClearCacheConfirmPrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // An empty attachment list still clears the chapter's progress entry and resets the row.
        for (Attachment attachment : prompt.knowledge.attachmentList) {
            prompt.adapter.videoDatabase.deleteByVideoId(attachment.objectid);
            CourseChapterAdapter.downloadTasks.remove(attachment.objectid);
            File videoFile = new File(AppConfig.videoCacheDir + File.separator + attachment.objectid + ".mp4");
            if (videoFile.exists()) {
                videoFile.delete();
            }
        }
        CourseChapterAdapter.downloadProgress.remove(prompt.knowledge.id);
        prompt.holder.downloadText.setVisibility(View.VISIBLE);
        prompt.holder.removeText.setVisibility(View.GONE);
        prompt.holder.statusLayout.setVisibility(View.GONE);
    }
}
