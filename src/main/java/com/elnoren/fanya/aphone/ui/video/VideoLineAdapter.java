/*
 * Spinner adapter over a list of line names, given at construction and read on each call. The
 * closed spinner shows only the name, with the marker button removed. The drop-down shows the
 * marker only beside the row at selectedIndex, which callers set with setSelectedIndex and which
 * starts at 0. getItem returns the name and getItemId returns the position.
 */
package com.elnoren.fanya.aphone.ui.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.List;

public class VideoLineAdapter extends BaseAdapter {
    private Context context;
    private List<String> lineNames;

    @Override
    public Object getItem(int i) {
        return getLineNameAt(i);
    }

    /**
     * Not tied to the spinner's own selection; the selection listeners update it after each
     * choice.
     */
    private int selectedIndex = 0;

    public VideoLineAdapter(Context context, List<String> lineNames) {
        this.context = context;
        this.lineNames = lineNames;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }


    @Override
    public int getCount() {
        // A null list counts as empty. getLineNameAt does no null check, so it relies on being
        // called only for positions below this count.
        return lineNames == null ? 0 : lineNames.size();
    }

    public String getLineNameAt(int i) {
        return lineNames.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated without a parent, so they reuse convertView when the spinner
            // passes one back.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_line, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_video_line_name);
        Button button = (Button) convertView.findViewById(R.id.btn_sel);
        textView.setText(getLineNameAt(position));
        // GONE removes the marker's space in the closed spinner.
        button.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A recycled drop-down row may still carry the marker, so its visibility is set on both
        // branches below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_line, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_video_line_name);
        Button button = (Button) convertView.findViewById(R.id.btn_sel);
        textView.setText(getLineNameAt(position));
        // Only the selected line shows its marker in the drop-down
        if (selectedIndex == position) {
            button.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so names in unselected rows
            // stay aligned with the selected one.
            button.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
