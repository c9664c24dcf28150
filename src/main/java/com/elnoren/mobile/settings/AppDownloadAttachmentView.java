/*
 * Attachment view that inflates its row layout into itself at construction and, on setAttachment,
 * either shows an app-download entry's title with a fixed tag icon or hides the row. A click opens
 * the entry's download URL through AppDownloadClickListener. A long press is forwarded to the
 * inherited longClickListener through AppDownloadLongClickListener. init applies the skin
 * background and text colour and depends on the views bound in the constructor.
 */
package com.elnoren.mobile.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ViewAttachment;
import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;

public class AppDownloadAttachmentView extends ViewAttachment {
    Context context;
    private LayoutInflater inflater;
    private CircleImageView icon;
    private TextView title;
    /**
     * Holds the rlcontainer child, exposed by getRlcontainer and given a skin background in init.
     */
    private View container12;

    public AppDownloadAttachmentView(Context context) {
        super(context);
        initView(context);
    }

    public AppDownloadAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public View getRlcontainer() {
        return container12;
    }

    /**
     * Both constructors funnel here, so every instance has its inflated layout and bound views
     * before setAttachment or init runs.
     */
    private void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // Assigns the inherited container field, which setAttachment later shows, hides and wires
        // listeners on.
        container = inflater.inflate(R.layout.view_attachment_app_download, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(container, params);
        bindViews(container);
    }

    private void bindViews(View container) {
        icon = (CircleImageView)container.findViewById(R.id.ivImage);
        title = (TextView)container.findViewById(io.vov.vitamio.R.id.tvTitle);
        container12 = container.findViewById(R.id.rlcontainer);
    }

    @Override
    public void setAttachment(Attachment attachment, boolean showPart) {
        // A null attachment, any type other than 24, or a missing download payload hides the row
        // and clears both listeners, so a reused view does not react to taps.
        if(attachment==null || attachment.getAttachmentType() != 24
                || attachment.getAtt_appdownload()==null){
            container.setVisibility(GONE);
            container.setOnClickListener(null);
            container.setOnLongClickListener(null);
            return;
        }

        AppDownLoadObj appDownLoadObj = attachment.getAtt_appdownload();
        container.setVisibility(VISIBLE);
        // An empty title hides the text view instead of showing a blank line.
        if(StringUtils3.isEmpty(appDownLoadObj.getAppTitle())){
            title.setVisibility(GONE);
        }else {
            title.setText(appDownLoadObj.getAppTitle());
            title.setVisibility(VISIBLE);
        }
        icon.setImageResource(R.drawable.icon_att_app_tag);
        // Click handling is attached only when showPart is true; the listeners capture this view
        // and the current payload.
        if(showPart){
            container.setOnClickListener(new AppDownloadClickListener(this, appDownLoadObj));
            container.setOnLongClickListener(new AppDownloadLongClickListener(this));
        }
    }


    /**
     * Must run after construction, since it uses container12 and title; the background and text
     * colour come from SkinManager for the current skin.
     */
    public void init() {
        container12.setBackgroundResource(SkinManager.resolveSkinResource(context, R.drawable.bg_circle_border_ff0099ff));
        title.setTextColor(SkinManager.getSkinColor(context,R.color.textcolor_black));
    }
}
