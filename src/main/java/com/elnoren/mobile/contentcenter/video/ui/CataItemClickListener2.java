/*
 * Handles a tap on a video category row: records it as the selected category, pushes a new channel
 * page for it, and starts loading that page's videos.
 */
package com.elnoren.mobile.contentcenter.video.ui;

import android.view.View;
import android.widget.AdapterView;

class CataItemClickListener2 implements AdapterView.OnItemClickListener {
    final VideoCenterFragment owner;
    CataItemClickListener2(VideoCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.selectedCata = owner.cataList.get(position);
        VideoCenterFragment.PageHolder holder = owner.createChannelPage();
        owner.loadVideos(holder);
    }
}
