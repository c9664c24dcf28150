package com.elnoren.mobile.chat.widget;

import android.view.View;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * The bar above a group chat's messages that tells of the live broadcasts going on in the group.
 */
public class LiveItemViewHolder {
    public final View itemView;
    public final TextView textView;
    public final View closeView;

    public LiveItemViewHolder(View view) {
        itemView = view;
        textView = (TextView) view.findViewById(R.id.tvLiveTip);
        closeView = view.findViewById(R.id.ivLiveTipClose);
    }
}
