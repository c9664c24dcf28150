/*
 * RecyclerView holder that keeps only the item view and caches no child views.
 */
package com.elnoren.mobile.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CommonViewHolder extends RecyclerView.ViewHolder {

    public CommonViewHolder(View itemView) {
        super(itemView);
    }
}
