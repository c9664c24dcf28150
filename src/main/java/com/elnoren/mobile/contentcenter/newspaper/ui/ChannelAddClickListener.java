/*
 * Handles a tap on a channel row's add button by opening a folder chooser. The chosen folder is
 * handled by FolderSelectListener2, which reads the label, button, channel and adapter held here
 * to update the row and start the subscription.
 */
package com.elnoren.mobile.contentcenter.newspaper.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elnoren.mobile.resource.ResourceDialogLauncher;
import com.elnoren.mobile.rss.RssChannelInfo;

class ChannelAddClickListener implements View.OnClickListener {
    
    final TextView piece;

    final ImageButton addButton;

    final RssChannelInfo rci;

    final NewspaperAreaAdapter adapter;

    ChannelAddClickListener(NewspaperAreaAdapter adapter, TextView piece, ImageButton addButton, RssChannelInfo rci) {
        this.adapter = adapter;
        this.piece = piece;
        this.addButton = addButton;
        this.rci = rci;
    }

    @Override
    public void onClick(View view) {
        ResourceDialogLauncher launcher = new ResourceDialogLauncher(this.adapter.context);
        launcher.setResultListener(new FolderSelectListener2(this));
        launcher.show();
    }

}
