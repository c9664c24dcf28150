/*
 * Handles a click on one episode button: the adapter's item listener decides whether the pick is
 * accepted, and only then is the row marked selected and the list redrawn so the highlight moves.
 */
package com.elnoren.video.player;

import android.view.View;

class EpisodeClickListener
    implements android.view.View.OnClickListener
{

    final EpisodeAdapter adapter;
    final int position;

    EpisodeClickListener(EpisodeAdapter episodeadapter, int position)
    {
        adapter = episodeadapter;
        this.position = position;
    }

    public void onClick(View view)
    {
        if(adapter.itemListener != null && adapter.itemListener.onItemSelected(position))
        {
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
        }
    }
}
