/*
 * List adapter that renders ForwardOption items as rows with a label and an icon, and greys out
 * and disables options whose isAvailable() is false. getView reuses rows through a view holder
 * kept in the row tag. isEnabled reads availability from the list given to the constructor, so
 * text color, icon choice and clickability all follow the same flag.
 */
package com.elnoren.mobile.forward;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.ResourceHelper;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.List;

public class ForwardOptionAdapter extends ArrayAdapter<ForwardOption> {

    private Context context;
    private List<ForwardOption> options;
    private LayoutInflater inflater;

    class ForwardOptionViewHolder {
        ImageView icon;
        TextView label;
        RelativeLayout container;
        TextView rightLabel;
    }

    public ForwardOptionAdapter(Context context, List<ForwardOption> options) {
        super(context, R.layout.forward_list_item, options);
        this.context = context;
        this.options = options;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View  getView(int position, View convertView, ViewGroup parent) {
        ForwardOption option = getItem(position);

        ForwardOptionViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so layout attributes on the root of the XML are not
            // applied to the row.
            convertView = inflater.inflate(R.layout.forward_list_item, null);
            viewHolder = new ForwardOptionViewHolder();
            viewHolder.container = convertView.findViewById(io.vov.vitamio.R.id.container);
            viewHolder.label = convertView.findViewById(R.id.tvLabel);
            viewHolder.icon = convertView.findViewById(R.id.btnIcon);
            viewHolder.rightLabel = convertView.findViewById(com.gartetor.core.R.id.btnRight);
            // The holder goes into the tag so that a recycled row skips the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ForwardOptionViewHolder) convertView.getTag();
        }

        // The right-hand label is hidden on every bind, including on recycled rows that were shown
        // before.
        viewHolder.rightLabel.setVisibility(View.GONE);

        viewHolder.label.setText(option.getOption());
        // isEnabled checks the same availability flag as the icon branch below, so a disabled row
        // gets the grey text and the disabled icon together.
        if (isEnabled(position)) {
            viewHolder.label.setTextColor(Color.parseColor("#3A3A39"));
        } else {
            viewHolder.label.setTextColor(Color.parseColor("#999999"));
        }
        if (option.isAvailable()) {
            // Icon names are resolved to drawable ids at bind time through ResourceHelper.
            viewHolder.icon.setImageResource(ResourceHelper.getDrawableId(context, option.getIcon()));
        } else {
            viewHolder.icon.setImageResource(ResourceHelper.getDrawableId(context, option.getDisabledIcon()));
        }

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // An unavailable option returns false, so the list does not treat that row as clickable.
        ForwardOption option = options.get(position);
        return option.isAvailable();
    }
}
