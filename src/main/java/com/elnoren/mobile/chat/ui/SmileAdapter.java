/*
 * Shows expression images in an adapter view. Each row view is reused when one is passed in,
 * otherwise inflated from row_expression. Its image is then set from the item's resource id.
 */
package com.elnoren.mobile.chat.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.elnoren.mobile.chat.util.SmileUtils;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.List;

public class SmileAdapter extends ArrayAdapter<SmileUtils.Smile> {

    public SmileAdapter(Context context, int textViewResourceId, List<SmileUtils.Smile> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflating only for a null convertView lets scrolling recycle rows.
            view = View.inflate(getContext(), R.layout.row_expression, null);
        }

        ((ImageView) view.findViewById(R.id.iv_expression)).setImageResource(getItem(position).resId);

        return view;
    }

}
