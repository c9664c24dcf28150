/*
 * Shows an app-download attachment as a fixed icon, an optional title, a whole-view click action
 * and an optional remove button. The constructor inflates the layout and caches the child views.
 * bindData then fills them from the attachment held by the base view, or calls reset when that
 * attachment is missing, has the wrong type or has no app-download data. applyTheme restyles the
 * container and title from the current skin, apart from binding.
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

import com.elnoren.mobile.settings.AppDownLoadObj;
import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;

public class AppDownloadView extends AttachmentView {

    private CircleImageView avatarView;
    private TextView titleView;
    private View container;
    private ImageView removeButton;
    /**
     * Kept from the constructor so applyTheme can look up skin resources later.
     */
    private Context context;

    public AppDownloadView(@NonNull Context context) {
        this(context, null);
    }

    public AppDownloadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppDownloadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_attachment_app_download, this, true);
        avatarView = (CircleImageView) findViewById(R.id.ivImage);
        // The title id comes from io.vov.vitamio.R rather than the app's R, so the inflated layout
        // must contain a view with that id or this lookup returns null.
        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        container = findViewById(R.id.rlcontainer);
        removeButton = (ImageView) findViewById(R.id.iv_remove);
    }

    @Override
    public void bindData() {
        // Binding needs all three checks to pass: a non-null attachment, attachment type 24 and
        // non-null app-download data; any miss resets the view.
        if (attachment != null && attachment.getAttachmentType() == 24
                && attachment.getAtt_appdownload() != null) {
            AppDownLoadObj appDownLoadObj = attachment.getAtt_appdownload();
            String title = appDownLoadObj.getAppTitle();
            if (StringUtils3.isEmpty(title)) {
                titleView.setVisibility(GONE);
            } else {
                titleView.setText(title);
                titleView.setVisibility(VISIBLE);
            }
            avatarView.setImageResource(R.drawable.icon_att_app_tag);
            // A new listener is set on every bind, and it reads owner.attachment when the click
            // happens, so it always uses the latest bound attachment.
            setOnClickListener(new AppDownloadClickListener(this));
            // status 1: the attachment can be removed
            if (status == 1) {
                removeButton.setVisibility(VISIBLE);
                removeButton.setOnClickListener(new AppDownloadRemoveListener(this));
            } else {
                removeButton.setVisibility(GONE);
                // Clearing the listener stops a reused view from keeping the remove action of an
                // earlier removable bind.
                removeButton.setOnClickListener(null);
            }
        } else {
            reset();
        }
    }

    public void applyTheme() {
        container.setBackgroundResource(SkinManager.resolveSkinResource(context, R.drawable.bg_circle_border_ff0099ff));
        titleView.setTextColor(SkinManager.getSkinColor(context, R.color.textcolor_black));
    }
}
