/*
 * Task callback for submitting a topic from CreateTopicActivity. onPreExecute shows a loading view
 * with the add-topic tip. onPostExecute reads the result as TData. A result of 1 saves the
 * outcome, returns RESULT_OK with TopicId and group, forwards and records the group, and finishes
 * the screen. Any other result passes the raw JSON to handleSubmitResponse and shows the error
 * message.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicEditResult;
import com.elnoren.mobile.group.branch.GroupManager;
import com.elnoren.mobile.note.model.NoteSavedEvent;
import com.elnoren.mobile.note.db.ForwardHistoryManager;
import com.elnoren.mobile.redpaper.RedPacketSender;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;
import com.gartetor.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

class CreateTopicTask
    implements TaskCallback
{

    @Override
    public void onPreExecute()
    {
        // Set before the request and cleared at the end of onPostExecute on both branches.
        activity.isLocked = true;
        activity.setSubmitting(true);
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.loadingText.setText(R.string.add_topic_tip);
    }

    @Override
    public void onUpdateProgress(Object obj)
    {
    }

    @Override
    public void onPostExecute(Object obj)
    {
        activity.loadingView.setVisibility(View.GONE);
        activity.setSubmitting(false);
        // The task must deliver a TData; any other object makes this cast throw.
        TData data = (TData) obj;
        if (data.getResult() == 1)
        {
            ToastUtils.showToast(activity.context, data.getMsg());
            Intent intent = new Intent();
            intent.putExtra("TopicId", ((TopicEditResult) data.getData()).getTopicId());
            // New topics clear the draft and go to onTopicEdited. Edits go through applyEditResult
            // and also return editingTopic to the caller.
            if (activity.isNewTopic)
            {
                activity.clearDraft();
                activity.onTopicEdited((TopicEditResult) data.getData());
            } else
            {
                activity.applyEditResult(data);
                intent.putExtra("topic", activity.editingTopic);
            }
            activity.uploadUuid = null;
            // Only id and title are set on this Topic before it goes to RedPacketSender with the
            // selected attachments.
            Topic topic = new Topic();
            topic.setId(((TopicEditResult) data.getData()).getTopicId());
            topic.setTitle(activity.titleEdit.getText().toString());
            RedPacketSender.sendGroupAttachments(activity.group, topic, activity.selectedAttachments);
            intent.putExtra("group", activity.group);
            // setResult comes before finish so the caller receives RESULT_OK and these extras.
            activity.setResult(Activity.RESULT_OK, intent);
            (new ForwardManager()).forwardGroup(activity, activity.group);
            (new ForwardHistoryManager()).addHistory(activity, activity.group);
            // NoteSavedEvent is posted only when the screen was opened with fromType TYPE_23.
            if (activity.fromType == FromConstants.TYPE_23)
                EventBus.getDefault().post(new NoteSavedEvent());
            activity.finish();
            // finish only schedules the close, so the group refresh still runs right after it.
            GroupManager.getInstance(activity.context).notifyRefresh();
        } else
        {
            activity.handleSubmitResponse(data.getJson());
            ToastUtils.showToast(activity.context, data.getErrorMsg());
        }
        activity.isLocked = false;
    }

    final CreateTopicActivity activity;

    CreateTopicTask(CreateTopicActivity createtopicactivity)
    {
        super();
        activity = createtopicactivity;
    }
}
