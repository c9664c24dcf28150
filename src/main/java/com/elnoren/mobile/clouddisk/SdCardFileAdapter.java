/*
 * List adapter for files and folders on the SD card, showing a name, a folder or file icon and,
 * for folders only, a right arrow. View ids and drawables are looked up by name at runtime through
 * ResourceHelper rather than through R constants.
 */
package com.elnoren.mobile.clouddisk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.ResourceHelper;
import com.elnoren.bookshelf.imports.ImportFileInfo;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SdCardFileAdapter extends BaseAdapter {

    private static final String printTarget = "System.out";
    /**
     * Two decimal places with grouping, so 1536 bytes formats as "1.50".
     */
    private static final DecimalFormat SIZE_FORMAT
            = new DecimalFormat("#,##0.00");

    private Context context;
    private LayoutInflater inflater;
    private List<ImportFileInfo> files;
    private Set<ImportFileInfo> selected;

    public SdCardFileAdapter(Context context, List<ImportFileInfo> files) {
        this.context = context;
        this.files = files;
        this.inflater = LayoutInflater.from(context);
        this.selected = new HashSet<ImportFileInfo>();
    }

    @Override
    public int getCount() {
        return files.size();
    }
    @Override
    public Object getItem(int position) {
        return files.get(position);
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.sd_card_file_item, null);
            // The ResourceHelper lookups run only when a row is inflated; reused rows get their
            // views from the holder tag.
            holder.icon = (ImageView) convertView.findViewById(ResourceHelper.getResId(context, "id", "ivIcon"));
            holder.nameView = (TextView) convertView.findViewById(ResourceHelper.getResId(context, "id", "tvFileName"));
            holder.arrow = (ImageView) convertView.findViewById(ResourceHelper.getResId(context, "id", "ivRightArrow"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (files != null && files.get(position) != null) {
            ImportFileInfo file = files.get(position);
            holder.nameView.setText(file.getName());
            if (file.isDirectory()) {
                holder.arrow.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(ResourceHelper.getResId(context, "drawable", "folder_icon"));
            } else {
                // INVISIBLE rather than GONE keeps the arrow's space, so file and folder names
                // stay aligned.
                holder.arrow.setVisibility(View.INVISIBLE);
                holder.icon.setImageResource(ResourceHelper.getResId(context, "drawable", "file_icon"));
            }
        }
        return convertView;
    }

    public final class ViewHolder {
        public ImageView icon;
        public ImageView arrow;
        public TextView nameView;
    }

    /**
     * Divides by 1024 until the value is below 1024 or the last unit is reached: 1536 gives
     * "1.50K", 5,000,000 gives 4882.8 then 4.77, so "4.77M". Values at or above 1024 terabytes
     * stay in "T" with a larger number.
     */
    private String formatSize(long size) {
        final String[] units = new String[] { "B", "K", "M", "G", "T" };
        int i = 0;
        float value = size;
        for (; i < units.length - 1; i++) {
            if (value < 1024) {
                break;
            }
            value /= 1024;
        }
        return SIZE_FORMAT.format(value) + units[i];
    }
}
