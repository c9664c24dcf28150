/*
 * Binds a list of cloud-disk entries to rows that share one layout, showing either a folder part
 * (icon, name, child count) or a file part (type icon, name) and hiding the other. getView creates
 * or reuses a row and its view holder, then bindItem fills in contents and the edit-mode checkbox,
 * and bindOperations sets up the three swipe option views. Selection is not stored here: in edit
 * mode each file row asks the SelectionListener whether it is selected and reports checkbox
 * changes back through CheckedChangeListener2. editMode and swipeEnabled are read on every bind,
 * so a change only shows on rows bound after it.
 */
package com.elnoren.mobile.clouddisk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.widget.ViewSwipeListItem;
import com.gartetor.image.loader.ImageLoader2;

import java.util.List;

public class CloudDiskFileAdapter2 extends BaseAdapter {
    private static final int VIEW_TYPE_COUNT = 2;
    private static final int VIEW_TYPE_FILE = 0;
    private static final int VIEW_TYPE_FOLDER = 1;
    /**
     * When true, file rows show an enabled checkbox tied to the SelectionListener; setEditMode
     * only stores the flag, so the list must be redrawn (for example with notifyDataSetChanged)
     * for visible rows to change.
     */
    private boolean editMode;
    private Context context;
    private int itemCount;
    private LayoutInflater inflater;
    private List<CloudDiskFile> files;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();
    /**
     * Package-visible so CheckedChangeListener2 can call it; it must be set before file rows are
     * bound in edit mode, because bindItem calls isSelected on it without a null check.
     */
    SelectionListener selectionListener;
    OperationListener operationListener;
    /**
     * Read in bindOperations: true makes rows swipeable with three option views, false hides them
     * and turns swiping off.
     */
    private boolean swipeEnabled = true;
    private int swipeThreshold = 10;

    //Constructors
    public CloudDiskFileAdapter2(Context context, List<CloudDiskFile> files) {
        this.context = context;
        this.files = files;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows, so getView is never asked for a position.
        return files == null || files.size() == 0 ? 0 : files.size();
    }

    @Override
    public Object getItem(int position) {
        return files == null || files.size() == 0 ? null : files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Files and folders report different types, so a recycled row only gets reused for an
        // entry of the same kind, even though both kinds inflate the same layout.
        CloudDiskFile file = files.get(position);
        return file.isfile() ? VIEW_TYPE_FILE : VIEW_TYPE_FOLDER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CloudDiskViewHolder holder;
        // Only a freshly inflated row needs its views looked up; they are cached in the holder
        // stored as the tag and read back on reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_cloud_disk_file, null);
            holder = new CloudDiskViewHolder();
            holder.itemContainer = (LinearLayout) convertView.findViewById(com.gartetor.bookstore.R.id.itemContainer);
            holder.folderLayout = (RelativeLayout) convertView.findViewById(R.id.rlFolder);
            holder.fileLayout = (RelativeLayout) convertView.findViewById(R.id.rlFile);
            holder.folderIcon = (ImageView) convertView.findViewById(R.id.ivFolderLogo);
            holder.fileIcon = (ImageView) convertView.findViewById(R.id.ivFileLogo);
            holder.folderName = (TextView) convertView.findViewById(R.id.tvFolderTitle);
            holder.fileName = (TextView) convertView.findViewById(R.id.tvFileTitle);
            holder.countView = (TextView) convertView.findViewById(com.gartetor.scholarship.R.id.tvNum);
            holder.operationBar = (LinearLayout) convertView.findViewById(R.id.llOperation);
            holder.moveView = (TextView) convertView.findViewById(R.id.option1);
            holder.editView = (TextView) convertView.findViewById(R.id.option2);
            holder.deleteView = (TextView) convertView.findViewById(R.id.option3);
            holder.checkBox = (CheckBox) convertView.findViewById(com.gartetor.bookstore.R.id.cbSelector);
            convertView.setTag(holder);
        } else {
            holder = (CloudDiskViewHolder) convertView.getTag();
        }

        CloudDiskFile file = files.get(position);
        bindItem(holder, file);
        bindOperations(convertView, holder, file);
        return convertView;
    }

    private void bindItem(CloudDiskViewHolder holder, CloudDiskFile file) {
        // Listeners are cleared first so that setChecked on a reused row cannot fire the previous
        // file's listener and report a false selection change for it.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.moveView.setOnClickListener(null);
        holder.editView.setOnClickListener(null);
        holder.deleteView.setOnClickListener(null);

        if(file.isfile()) {
            if(editMode) {
                // The checked state comes from the SelectionListener, not the row, so a reused row
                // shows the selection of the file it is now bound to.
                boolean checked = selectionListener.isSelected(file);
                holder.checkBox.setEnabled(true);
                holder.checkBox.setChecked(checked);
                holder.checkBox.setButtonDrawable(R.drawable.checkbox_group_member);
                holder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener2(this, file));
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
        } else {
            // Folders are never selectable: in edit mode their checkbox is disabled, unchecked and
            // hidden, so a folder row reused for a file starts unchecked.
            if(editMode) {
                holder.checkBox.setEnabled(false);
                holder.checkBox.setChecked(false);
                holder.checkBox.setButtonDrawable(R.drawable.checkbox_unnable);
                holder.checkBox.setVisibility(View.GONE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
        }

        if (file.isfile() == false) {
            holder.fileLayout.setVisibility(View.GONE);
            holder.folderLayout.setVisibility(View.VISIBLE);
            holder.folderIcon.setImageResource(R.drawable.ic_folder_private);
            holder.folderName.setText(file.getName());
            // A count of 0 leaves the count text empty instead of showing "0"; for example 7 shows
            // "7".
            if (file.getFileNum()==0) {
                holder.countView.setText("");
            }else {
                holder.countView.setText(String.valueOf(file.getFileNum()));
            }
        } else {
            holder.folderLayout.setVisibility(View.GONE);
            holder.fileLayout.setVisibility(View.VISIBLE);
            int iconResId = CloudDiskUtils.getCloudFileIcon(context, file);
            holder.fileIcon.setImageResource(iconResId);
            holder.fileName.setText(file.getName());
        }
    }

    /**
     * Measures the operation bar with UNSPECIFIED specs to get its natural width, then sets the
     * item container's right margin to minus that width; a bar of 240 px gives rightMargin -240,
     * so the bar starts past the row's visible width. Measuring first is needed because
     * getMeasuredWidth is only valid after measure.
     */
    private void resetSwipeMargin(CloudDiskViewHolder holder) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.operationBar.measure(widthSpec, heightSpec);
        int width = holder.operationBar.getMeasuredWidth();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.itemContainer.getLayoutParams();
        lp.rightMargin = -width;
        holder.itemContainer.setLayoutParams(lp);
    }

    /**
     * With swipe on, the row is made slideable and the three option views get text, colour and a
     * click listener bound to this file; with swipe off they are hidden and sliding is turned off.
     */
    private void bindOperations(View itemView, CloudDiskViewHolder holder, CloudDiskFile file) {
        if (swipeEnabled) {
            setSlideable2(itemView, true);
            holder.moveView.setText(R.string.common_move);
            holder.moveView.setBackgroundColor(context.getResources().getColor(R.color.color_commen_move));
            // Each bind creates fresh click listeners carrying the current file, replacing the
            // ones bindItem cleared.
            holder.moveView.setOnClickListener(new OpenFileClickListener(this, file));
            holder.moveView.setVisibility(View.VISIBLE);

            holder.editView.setText(context.getResources().getString(R.string.common_modify));
            holder.editView.setBackgroundColor(context.getResources().getColor(R.color.color_commen_edit));
            holder.editView.setOnClickListener(new DeleteFileClickListener(this, file));
            holder.editView.setVisibility(View.VISIBLE);

            holder.deleteView.setText(context.getResources().getString(R.string.common_delete));
            holder.deleteView.setBackgroundColor(context.getResources().getColor(R.color.color_commen_del));
            holder.deleteView.setOnClickListener(new DownloadFileClickListener(this, file));
            holder.deleteView.setVisibility(View.VISIBLE);

            // Run after the option views are made visible, since their text and visibility decide
            // the bar width being measured.
            resetSwipeMargin(holder);
        } else {
            holder.moveView.setVisibility(View.GONE);
            holder.editView.setVisibility(View.GONE);
            holder.deleteView.setVisibility(View.GONE);

            setSlideable2(itemView, false);
        }
    }

    /**
     * Caches the row's child views so reused rows skip findViewById; fields are filled once in
     * getView when the row is inflated.
     */
    class CloudDiskViewHolder {
        TextView folderName;
        TextView fileName;
        TextView countView;
        LinearLayout itemContainer;
        RelativeLayout folderLayout;
        RelativeLayout fileLayout;
        ImageView folderIcon;
        ImageView fileIcon;
        LinearLayout operationBar;
        TextView moveView;
        TextView editView;
        TextView deleteView;
        CheckBox checkBox;
    }

    public void setOperationListener(OperationListener listener) {
        this.operationListener = listener;
    }

    public interface OperationListener {

        void onMove(CloudDiskFile item);

        void onEdit(CloudDiskFile item);

        void onDelete(CloudDiskFile item);
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    public interface SelectionListener {
        void onSelectionChanged(boolean selected, CloudDiskFile item);

        boolean isSelected(CloudDiskFile item);
    }

    /**
     * Only rows whose view is a ViewSwipeListItem can slide; any other view type is left
     * unchanged.
     */
    private void setSlideable2(View view, boolean flag) {
        if (ViewSwipeListItem.class.isInstance(view)) {
            ((ViewSwipeListItem) view).setSlideable(flag);
        }
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }
}
