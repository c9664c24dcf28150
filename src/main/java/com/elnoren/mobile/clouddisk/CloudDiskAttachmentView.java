/*
 * Renders one cloud-disk attachment as a card: the constructors inflate the card layout into the
 * inherited container and cache its child views, and setAttachment then fills icon, size and name
 * from the attachment's AttCloudDiskFile, or hides the card when there is none. A posted
 * TitleSizeAdjuster then picks the name's text size from its laid-out line count. When showDel is
 * true, a click opens the detail screen through AttachmentClickListener, which calls back into
 * toCloudDiskFile and context, and a long press goes through AttachmentLongClickListener.
 */
package com.elnoren.mobile.clouddisk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ViewAttachment;
import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;

/**
 * 带云盘标签的附件
 */
public class CloudDiskAttachmentView extends ViewAttachment {

    private ImageView iconView;
    private TextView sizeView;
    private View container2;
    private TextView timeView;
    /**
     * Package-visible so TitleSizeAdjuster can read its line count and resize it.
     */
    TextView nameView;
    private LayoutInflater inflater;
    /**
     * Package-visible for AttachmentClickListener, which starts the detail activity from it.
     */
    Context context;

    public CloudDiskAttachmentView(Context context) {
        super(context);
        initView(context);
    }
    public CloudDiskAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public View getRlcontainer(){
        return this.container2;
    }

    /**
     * Runs from both constructors, so context, container and the cached child views exist before
     * setAttachment or init is called.
     */
    private void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        container = inflater.inflate(R.layout.view_attachment_cloud_file, null);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(container, params);
        bindViews(container);
    }

    private void bindViews(View view) {
        iconView = (ImageView) view.findViewById(R.id.ivImage);
        sizeView = (TextView) view.findViewById(com.gartetor.bookstore.R.id.tvSize);
        nameView = (TextView) view.findViewById(com.gartetor.core.R.id.tvContent);
        timeView = (TextView) view.findViewById(R.id.tvTime);

        container2 = view.findViewById(R.id.rlcontainer);
    }

    @Override
    public void setAttachment(Attachment attachment, boolean showDel) {
        // Only attachments of type code 18 that carry an AttCloudDiskFile are shown; anything
        // else, null included, hides the card and clears both listeners so a reused view keeps no
        // stale handlers.
        if (attachment == null
                || attachment.getAttachmentType() != 18
                || attachment.getAtt_clouddisk() == null) {
            container.setVisibility(GONE);
            container.setOnClickListener(null);
            container.setOnLongClickListener(null);
            return;
        }

        container.setVisibility(VISIBLE);
        AttCloudDiskFile file = attachment.getAtt_clouddisk();

        iconView.setVisibility(VISIBLE);
        int icon = CloudDiskUtils.getAttFileIcon(context, file);
        iconView.setImageResource(icon);

        if (StringUtils3.isEmpty(file.getSize())) {
            sizeView.setVisibility(GONE);
        } else {
            // The size arrives as a string; a non-numeric value throws NumberFormatException from
            // parseDouble.
            double size = Double.parseDouble(file.getSize());
            sizeView.setText(FileSizeFormatter.format(size));
            sizeView.setVisibility(VISIBLE);
        }

        if (StringUtils3.isEmpty(file.getName())) {
            nameView.setVisibility(GONE);
        } else {
            nameView.setText(file.getName());
            nameView.setVisibility(VISIBLE);
            // Posted rather than run now so the TextView has been laid out and its line count
            // reflects the new name.
            container.post(new TitleSizeAdjuster(this));
        }

        if(showDel){
            container.setOnClickListener(new AttachmentClickListener(this, attachment));

            container.setOnLongClickListener(new AttachmentLongClickListener(this));
        } else {
            container.setOnClickListener(null);
            container.setOnLongClickListener(null);
        }

    }

    /**
     * Applies skinned background and text colors to views bound in the constructor.
     */
    public void init(){



        this.container2.setBackgroundResource(SkinManager.resolveSkinResource(context,R.drawable.bg_circle_border_ff0099ff));
        this.nameView.setTextColor(SkinManager.getSkinColor(context,R.color.textcolor_black));
        this.sizeView.setTextColor(SkinManager.getSkinColor(context, com.gartetor.core.R.color.CommentTextColor2));
    }

    /**
     * Copies the cloud-file fields into a new CloudDiskFile for the detail screen; a null
     * attachment gives null, and the attachment must carry a non-null AttCloudDiskFile.
     */
    CloudDiskFile toCloudDiskFile(Attachment attachment) {
        if (attachment == null) {
            return null;
        }

        CloudDiskFile file = new CloudDiskFile();
        AttCloudDiskFile file1 = attachment.getAtt_clouddisk();
        file.setSize(file1.getSize());
        file.setName(file1.getName());
        file.setIsfile(file1.isfile());
        file.setSuffix(file1.getSuffix());
        file.setDownPath(file1.getDownPath());
        file.setIcon(file1.getIcon());
        file.setModtime(file1.getModtime());

        // The single file id fills id, fileId and objectId alike.
        file.setId(file1.getFileId());
        file.setFileId(file1.getFileId());
        file.setObjectId(file1.getFileId());

        file.setAuthorUID(file1.getUid());
        file.setAuthor(file1.getAuthor());
        file.setParentPath(file1.getParentPath());
        file.setPuid(file1.getPuid());

        return file;
    }

}
