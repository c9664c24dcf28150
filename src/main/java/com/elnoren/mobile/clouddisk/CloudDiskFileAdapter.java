/*
 * Backs a selectable list of cloud-disk files: getView inflates or recycles a row through
 * ViewHolder, and bindViewHolder fills it from the CloudDiskFile at that position. Selection state
 * lives outside the adapter in a SelectionListener, which each bind queries through isSelected and
 * which CheckedChangeListener notifies on each toggle, so setSelectionListener must be called
 * before the list first renders. Files show a type icon; folders show a folder icon and a count
 * text.
 */
package com.elnoren.mobile.clouddisk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.widget.CircleImageView;

import java.util.List;

public class CloudDiskFileAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held as given, so changes to the caller's list appear after notifyDataSetChanged.
     */
    private List<CloudDiskFile> items;
    SelectionListener selectionListener;

    public CloudDiskFileAdapter(Context context, List<CloudDiskFile> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
    }

    public interface SelectionListener {
        void onSelectionChanged(boolean checked, CloudDiskFile model);
        boolean isSelected(CloudDiskFile model);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so an id does not follow its item when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        CloudDiskFile item = (CloudDiskFile) getItem(i);

        ViewHolder holder = null;
        // Rows are inflated once and then recycled; the holder kept as the tag avoids repeated
        // findViewById calls.
        if (v == null) {
            v = inflater.inflate(R.layout.cloud_batch_list_item, null);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) v.findViewById(R.id.cb_selector);
            holder.icon = (CircleImageView) v.findViewById(R.id.icon_file);
            holder.folderIcon = (ImageView) v.findViewById(R.id.icon_folder);
            holder.nameText = (TextView) v.findViewById(com.elnoren.email.R.id.tv_name);
            holder.countText = (TextView) v.findViewById(R.id.tv_num);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        bindViewHolder(holder, item);

        return v;
    }

    private void bindViewHolder(ViewHolder holder, CloudDiskFile item) {
        holder.nameText.setText(item.getName());

        // The old listener is detached before setChecked so restoring a recycled row's state does
        // not report a change for the item it now shows; a fresh listener for the new item is
        // attached afterwards.
        holder.checkBox.setOnCheckedChangeListener(null);
        boolean checked = selectionListener.isSelected(item);
        holder.checkBox.setChecked(checked);
        holder.checkBox.setEnabled(true);
        holder.checkBox.setButtonDrawable(R.drawable.checkbox_group_member);
        holder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, item));

        // Both branches set every icon and count visibility because a recycled row may have shown
        // the other kind of entry.
        if (item.isfile()) {
            holder.folderIcon.setVisibility(View.GONE);
            holder.countText.setVisibility(View.GONE);

            int fileIcon = CloudDiskUtils.getCloudFileIcon(context, item);
            holder.icon.setImageResource(fileIcon);
            holder.icon.setVisibility(View.VISIBLE);

        } else {
            holder.folderIcon.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.GONE);

            holder.folderIcon.setImageResource(R.drawable.ic_folder_private);
            holder.countText.setVisibility(View.VISIBLE);
        }
    }

    static class ViewHolder {
        CheckBox checkBox;
        CircleImageView icon;
        ImageView folderIcon;
        TextView nameText;
        TextView countText;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

}
