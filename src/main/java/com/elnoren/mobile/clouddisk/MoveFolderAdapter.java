/*
 * Lists cloud-disk folders for choosing a move destination. Each row shows the folder name, greyed
 * when the MoveFolderCallback says the folder cannot be selected. It also has a next button for
 * descending into non-empty folders the callback allows, and an icon hidden only for the root
 * folder. Rows reuse a view holder stored in the row's tag, and a tap on next goes through
 * MoveFolderNextClickListener to the callback's onFolderClick.
 */
package com.elnoren.mobile.clouddisk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;

import java.util.List;

public class MoveFolderAdapter extends BaseAdapter {

    // Move folder callback
    public interface MoveFolderCallback {
        void onFolderClick(CloudDiskFile file);
        boolean isSelectable(CloudDiskFile file);
        boolean isNextEnabled(CloudDiskFile file);
    }

    private Context context;
    private LayoutInflater inflater;

    private List<CloudDiskFile> items;

    public MoveFolderAdapter(Context context, List<CloudDiskFile> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list must not be null, since no null check is made.
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MoveFolderViewHolder holder;
        if (view == null) {
            holder = new MoveFolderViewHolder();
            view = inflater.inflate(R.layout.move_cloud_folder_item_layout, null);

            holder.name = (TextView) view.findViewById(R.id.tvName);
            holder.nextButton = (Button) view.findViewById(com.gartetor.bookstore.R.id.btnNext);
            holder.icon = (ImageView) view.findViewById(com.elnoren.email.R.id.iv_icon);

            view.setTag(holder);
        } else {
            holder = (MoveFolderViewHolder) view.getTag();
        }

        CloudDiskFile file = (CloudDiskFile) getItem(i);
        bind(holder, file);
        return view;
    }

    private void bind(MoveFolderViewHolder holder, CloudDiskFile file) {
        // Without a callback both flags stay false, so no row gets a next button and the text
        // color is left as the layout, or a recycled row, set it.
        boolean selectable = false, nextable = false;
        if (callback != null) {
            selectable = callback.isSelectable(file);
            nextable = callback.isNextEnabled(file);
            if (selectable) {
                holder.name.setTextColor(context.getResources().getColor(R.color.color_333333));
            } else {
                holder.name.setTextColor(context.getResources().getColor(R.color.color_cccccc));
            }
        }

        holder.nextButton.setVisibility(View.GONE);
        holder.name.setText(file.getName());

        // Needs both a non-empty folder and the callback's consent; an empty folder never gets the
        // button even when isNextEnabled returns true.
        if (!file.isempty() && nextable) {
            holder.nextButton.setVisibility(View.VISIBLE);
            holder.nextButton.setOnClickListener(new MoveFolderNextClickListener(this, file));
        } else {
            holder.nextButton.setVisibility(View.GONE);
        }

        // Detects the root folder by full path. A parent path "" with the name 根目录 gives "/根目录",
        // which hides the icon; parent "/根目录" with name a gives "/根目录/a", which shows it.
        String key = "/根目录";
        String name = file.getParentPath() + "/" + file.getName();
        boolean isRootFolder = StringUtils3.isEqual(key, name);
        if (isRootFolder) {
            holder.icon.setVisibility(View.GONE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
        }
    }


    static class MoveFolderViewHolder {
        TextView name;
        ImageView icon;
        Button nextButton;
    }

    /**
     * Read at bind and at click time. It may be null, in which case rows are plain and next clicks
     * do nothing.
     */
    MoveFolderCallback callback;

    public void setCallback(MoveFolderCallback callback) {
        this.callback = callback;
    }
}
