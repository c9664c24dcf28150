/*
 * Parses an attachment from JSON off the main thread and shows it on a chat item view.
 * onPreExecute makes the attachment placeholder visible and doInBackground parses the JSON.
 * onPostExecute hides the placeholder and, when the view still carries the same JSON as its tag,
 * hands the attachment to the view and caches it under cacheKey in AttachmentViewCache.
 */
package com.elnoren.mobile.chat.widget;

import android.os.AsyncTask;
import android.view.View;

import com.elnoren.mobile.chat.util.AttachmentViewCache;
import com.elnoren.mobile.group.Attachment;
import com.gartetor.util.CommonUtils2;

class AttachmentLoadTask extends AsyncTask<Void, Void, Attachment> {
    final ChatRecordItemView itemView;
    final String json;
    final String cacheKey;

    AttachmentLoadTask(ChatRecordItemView view, String json, String cacheKey) {
        this.itemView = view;
        this.json = json;
        this.cacheKey = cacheKey;
    }

    @Override
    protected void onPreExecute() {
        itemView.attachmentMessageView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPostExecute(Attachment attInfo) {
        showAttachment(attInfo);
    }

    @Override
    protected Attachment doInBackground(Void... params) {
        return loadAttachment(params);
    }

    protected Attachment loadAttachment(Void... params) {
        return Attachment.getAttachmentFromJson(json);
    }

    protected void showAttachment(Attachment attInfo) {
        // If the hosting activity is gone, no UI work is done, and the placeholder is left
        // visible.
        if (CommonUtils2.isActivityDestroyed(itemView.getContext())) {
            return;
        }
        itemView.attachmentMessageView.setVisibility(View.GONE);
        // A null parse result only hides the placeholder; nothing is shown or cached.
        if (attInfo != null) {
            if (!CommonUtils2.isActivityDestroyed(itemView.getContext())) {
                // The view's tag may have changed to other JSON while parsing ran; only a matching
                // tag lets this result be shown and cached.
                if (json.equals(itemView.getTag())) {
                    itemView.showAttachment(attInfo);
                    AttachmentViewCache.getInstance().put(cacheKey, attInfo);
                }
            }

        }
    }
}
