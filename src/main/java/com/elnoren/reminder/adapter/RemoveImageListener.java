/*
 * Removes the image at the captured position from an ImageAdapter's list, then asks the adapter to
 * rebind every row.
 */
package com.elnoren.reminder.adapter;

import android.view.View;

class RemoveImageListener implements View.OnClickListener {
    final ImageAdapter host;
    final int position;

    RemoveImageListener(ImageAdapter host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        host.images.remove(position);
        host.notifyDataSetChanged();
    }
}
