/*
 * Receives clicks and long clicks on RecyclerView rows, with the row view and its layout position.
 */
package com.elnoren.mobile.audioplayer;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface ItemClickListener {

    void onItemClick(RecyclerView recyclerView, View itemView, int position);
    void onItemLongClick(RecyclerView recyclerView, View itemView, int position);
}
