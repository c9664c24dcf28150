/*
 * Opens live content from the chat's live header. With exactly one entry it starts that entry
 * directly; otherwise it opens ChatLiveListFragment in a container activity for a result, passing
 * the list and the current title. Either way the header is hidden afterwards.
 */
package com.elnoren.mobile.chat.ui;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.app.ActivityLauncher;
import com.elnoren.mobile.chat.ChatLiveList;

class LiveListClickListener implements View.OnClickListener
{
    final LiveListCallback holder;
    final ChatLiveList liveList;

    LiveListClickListener(LiveListCallback holder,ChatLiveList liveList)
    {
        this.holder = holder;
        this.liveList = liveList;
    }

    @Override
    public void onClick(View v)
    {
        if(liveList.getLiveList().size() == 1)
        {
            holder.activity.startLiveFromInfo(liveList.getLiveList().get(0));
        }
        else
        {
            Intent intent = new Intent(holder.activity,ChatLiveListFragment.class);
            intent.putExtra("chatLiveList",liveList);
            intent.putExtra("title",holder.activity.titleView.getText().toString());
            // Request code 65337 identifies this result when it returns to the activity.
            ActivityLauncher.startContainerActivityForResult(holder.activity,intent,65337);
        }

        holder.activity.liveHeader.itemView.setVisibility(View.GONE);
    }
}
