/*
 * Supplies list rows for the screen_close_mode string array, each with the option text and a
 * selection icon. getView reads two values kept on the adapter, the selected position and the
 * night mode, to pick colours and icons, so callers set these and then refresh the list for the
 * change to show.
 */
package com.elnoren.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.ResourceUtil;

public class ScreenCloseModeAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private String[] options;
    /**
     * -1 matches no row, so no selection icon shows until a position is set.
     */
    private int selectedPosition = -1;
    /**
     * 1 switches the text colour and selection icon to night resources; any other value uses the
     * day ones.
     */
    private int nightMode = 0;

    public ScreenCloseModeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        options = context.getResources().getStringArray(ResourceUtil.getId(context, "array", "screen_close_mode"));
    }

    @Override
    public int getCount() {
        return options.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a new row keeps its views in a ViewHolder tag, and a reused row reads
        // them back without searching again.
        if (convertView == null) {
            convertView = inflater.inflate(ResourceUtil.getId(context, "layout", "screen_close_mode_list_item"), null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(ResourceUtil.getId(context, "id", "text"));
            holder.selectIcon = (ImageView) convertView.findViewById(ResourceUtil.getId(context, "id", "iv_select"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        int color = context.getResources().getColor(ResourceUtil.getId(context, "color", "read_set_text_color"));
        if (nightMode == 1) {
            color = context.getResources().getColor(ResourceUtil.getId(context, "color", "night_mode_text_color"));
        }
        holder.title.setTextColor(color);

        holder.title.setText(options[position]);
        // Every bind resets the icon to the day drawable and hides it, because a recycled row may
        // still show the previous row's selection.
        holder.selectIcon.setImageResource(ResourceUtil.getId(context, "drawable", "pm_sel"));
        holder.selectIcon.setVisibility(View.INVISIBLE);
        if (position == selectedPosition) {
            if (nightMode == 1) {
                holder.selectIcon.setImageResource(ResourceUtil.getId(context, "drawable", "pm_sel_night"));
            }
            holder.selectIcon.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Only stores the value; rows change on their next getView call.
        this.selectedPosition = selectedPosition;
    }

    public void setNightMode(int nightMode) {
        this.nightMode = nightMode;
    }

    static class ViewHolder {
        TextView title;
        ImageView selectIcon;
    }
}
