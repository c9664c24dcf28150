/*
 * Shows a cloud-disk file attachment as a file-type icon, a name, a formatted size and an optional
 * remove button. The constructor inflates the layout and caches the child views; bindData fills
 * them from the attachment's cloud-disk data, or calls reset when there is none. After a name is
 * set, a task posted on the container sizes the title text once layout gives it a line count.
 */
package com.elnoren.mobile.attachment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.clouddisk.AttCloudDiskFile;
import com.elnoren.mobile.clouddisk.CloudDiskUtils;
import com.elnoren.mobile.clouddisk.FileSizeFormatter;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;

public class CloudFileView extends AttachmentView {

    private View container;
    private CircleImageView iconView;
    /**
     * Package-private so the posted CloudFileTitleUpdater can read its line count and change its
     * text size.
     */
    TextView titleView;
    private TextView sizeView;
    private ImageView removeButton;

    public CloudFileView(@NonNull Context context) {
        this(context, null);
    }

    public CloudFileView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloudFileView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.attachment_view_cloud_file, this, true);
        container = findViewById(R.id.cloud_file);
        iconView = (CircleImageView) findViewById(R.id.iv_cloud_icon);
        titleView = (TextView) findViewById(R.id.tv_cloud_title);
        sizeView = (TextView) findViewById(R.id.tv_cloud_size);
        removeButton = (ImageView) findViewById(R.id.iv_remove);
    }

    @Override
    public void bindData() {
        if (attachment != null && attachment.getAtt_clouddisk() != null) {
            AttCloudDiskFile attCloudDiskFile = attachment.getAtt_clouddisk();
            int fileIcon = CloudDiskUtils.getAttFileIcon(getContext(), attCloudDiskFile);
            iconView.setImageResource(fileIcon);

            String fileSize = attCloudDiskFile.getSize();
            if (StringUtils3.isEmpty(fileSize)) {
                sizeView.setVisibility(GONE);
            } else {
                // The size string must parse as a number; a non-numeric value such as "12KB"
                // throws NumberFormatException out of bindData before the name and remove button
                // are bound.
                double size = Double.parseDouble(fileSize);
                sizeView.setText(FileSizeFormatter.format(size));
                sizeView.setVisibility(VISIBLE);
            }

            String fileName = attCloudDiskFile.getName();
            if (StringUtils3.isEmpty(fileName)) {
                titleView.setVisibility(GONE);
            } else {
                titleView.setText(fileName);
                titleView.setVisibility(VISIBLE);
                // Posted rather than run now, because the line count of the new text is only known
                // after layout; an empty name hides the title and queues no resize.
                container.post(new CloudFileTitleUpdater(this));
            }

            // status 1: the attachment can be removed
            if (status == 1) {
                removeButton.setVisibility(VISIBLE);
                removeButton.setOnClickListener(new CloudFileRemoveListener(this));
            } else {
                removeButton.setVisibility(GONE);
                // Clearing the listener stops a reused view from removing an attachment after a
                // non-removable rebind.
                removeButton.setOnClickListener(null);
            }
            // The click listener reads owner.attachment when the click happens, so it follows
            // whatever was bound last.
            bindClickListener();
        } else {
            reset();
        }
    }

    private void bindClickListener() {
        setOnClickListener(new CloudFileClickListener(this));
    }
}
