/*
 * Shows the big expressions in a four-column grid. Each time the view is created it rebuilds a
 * flat list from all of `ExpressionManager`'s groups, in group order. The adapter reads that same
 * list, and taps go to `ExpressionItemClickListener`, which is given this fragment.
 */
package com.elnoren.mobile.chat.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.chat.bean.ExpressionGroup;
import com.elnoren.mobile.chat.bean.ExpressionInfo;
import com.elnoren.mobile.chat.manager.ExpressionManager;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The panel of big expressions: tapping one sends it.
 */
public class ExpressionFragment extends BaseFragment {
    /**
     * Set through `setListener`; it stays null until that is called.
     */
    SmileInputCallback listener;
    final List<ExpressionInfo> expressions = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root params are not applied.
        View view = inflater.inflate(R.layout.fra_smile_sub, null);
        GridView gridView = (GridView) view.findViewById(R.id.gv_smile);
        // Cleared first, so recreating the view does not add the expressions twice.
        expressions.clear();
        for (ExpressionGroup group : ExpressionManager.getInstance(getActivity()).getGroups()) {
            expressions.addAll(group.getExpressions());
        }
        gridView.setNumColumns(4);
        gridView.setAdapter(new ExpressionAdapter());
        gridView.setOnItemClickListener(new ExpressionItemClickListener(this));
        return view;
    }

    public void setListener(SmileInputCallback listener) {
        this.listener = listener;
    }

    class ExpressionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return expressions.size();
        }

        @Override
        public Object getItem(int position) {
            return expressions.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids follow list order.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every view this adapter creates is an `ImageView`, so a recycled `convertView` can
            // be cast back.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(parent.getContext());
                // A 64 dp square converted to pixels: at density 3 this is 192 px.
                int size = (int) (64 * parent.getResources().getDisplayMetrics().density);
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            imageView.setImageResource(expressions.get(position).getResId());
            return imageView;
        }
    }
}
