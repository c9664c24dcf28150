/*
 * On a tap, asks the adapter's listener to accept this position; only when it returns true does
 * the adapter mark the position selected and redraw, moving the highlight.
 */
package com.elnoren.video.player;

import android.view.View;

class EpisodeItemClickListener implements View.OnClickListener {
    final int position;
    final PlaylistAdapter adapter;

    EpisodeItemClickListener(PlaylistAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if(adapter.clickListener != null && adapter.clickListener.onEpisodeClick(position)) {
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
        }
    }
}
