/*
 * Feeds a list of cloud-disk folders to a list view, showing each folder's icon, name and an enter
 * button. Rows are recycled through a view holder kept in the row's tag. Each bind attaches a
 * fresh FolderClickListener, which passes that folder to the adapter's OnFolderClickListener. The
 * enter button is shown only for folders whose file count is positive.
 */
package com.elnoren.mobile.clouddisk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;

import java.util.List;

public class FolderAdapter extends BaseAdapter {
    public interface OnFolderClickListener {
        void onFolderOpen(CloudDiskFile folder);
    }

    private Context context;
    private LayoutInflater inflater;
    private List<CloudDiskFile> files;

    public FolderAdapter(Context context, List<CloudDiskFile> files) {
        this.files = files;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return files == null || files.size() == 0 ? 0 : files.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for a null or empty list; otherwise an out-of-range index throws from
        // List.get.
        return files == null || files.size() == 0 ? null : files.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        FolderViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_cloud_disk_folder, null);
            holder = new FolderViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.ivFolderLogo);
            holder.title = (TextView) convertView.findViewById(R.id.tvFolderTitle);
            holder.enterButton = (TextView) convertView.findViewById(R.id.btnGoSub);
            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }
        // Reads the list directly, which depends on getCount having reported rows, so the list is
        // not null here.
        CloudDiskFile folder = files.get(i);
        bind(holder, folder);
        return convertView;
    }

    private void bind(FolderViewHolder holder, CloudDiskFile folder) {
        // Loads the folder icon through the Glide helper, passing ic_folder_private as the default
        // image.
        CommonUtils2.loadGlideImage(context, folder.getIcon(), holder.icon, R.drawable.ic_folder_private);
        // Both branches set visibility because a recycled row keeps the previous folder's state.
        // For example, fileNum 0 hides the button and 3 shows it with the enter label.
        if (folder.getFileNum() <= 0){
            holder.enterButton.setVisibility(View.GONE);
        } else {
            holder.enterButton.setVisibility(View.VISIBLE);
            holder.enterButton.setText("进入");
        }
        holder.title.setText(folder.getName());
        // The handler calls listener at click time without a null check, so
        // setOnFolderClickListener must be called before any enter button can be tapped.
        holder.enterButton.setOnClickListener(new FolderClickListener(this, folder));
    }

    class FolderViewHolder {
        ImageView icon;
        TextView title;
        TextView enterButton;
    }

    OnFolderClickListener listener;

    public void setOnFolderClickListener(OnFolderClickListener folderClickListener) {
        this.listener = folderClickListener;
    }
}
