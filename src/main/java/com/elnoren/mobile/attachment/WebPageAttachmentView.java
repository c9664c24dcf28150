/*
 * Shows a web-page attachment (type 25) as an icon, a title and an optional summary, plus a remove
 * button when the view's status is 1. bindData reads the AttWebPage from the attachment, requests
 * a logo thumbnail sized from the rw and rh query parameters, and installs click listeners. A tap
 * is forwarded to the view's callback, and a remove tap to its listeners.
 */
package com.elnoren.mobile.attachment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.note.bean.AttWebPage;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;

public class WebPageAttachmentView extends AttachmentView {

    private CircleImageView iconView;
    private TextView titleView;
    private TextView contentView;
    private ImageView removeButton;

    public WebPageAttachmentView(@NonNull Context context) {
        this(context, null);
    }

    public WebPageAttachmentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must be inflated into this view before initViews looks up its children.
     */
    public WebPageAttachmentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.attachment_view_web, this);
        initViews();
    }

    private void initViews() {
        iconView = (CircleImageView) findViewById(com.elnoren.email.R.id.iv_icon);
        titleView = (TextView) findViewById(com.gartetor.bookstore.R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        removeButton = (ImageView) findViewById(R.id.iv_remove);
    }

    @Override
    public void bindData() {
        // A missing attachment or a different type resets the view. A type-25 attachment whose
        // att_web is null throws at getLogo.
        if (attachment == null || attachment.getAttachmentType() != 25) {
            reset();
            return;
        }
        AttWebPage attWebPage = attachment.getAtt_web();
        String logoUrl = resolveLogoUrl(attWebPage.getLogo());
        CommonUtils2.loadGlideImage(
                getContext(),
                logoUrl,
                iconView,
                R.drawable.icon_att_weburl);
        titleView.setText(attWebPage.getTitle());
        String content = attWebPage.getContent();
        if (StringUtils3.isEmpty(content)) {
            // An empty summary hides the text row instead of showing a blank line.
            contentView.setVisibility(GONE);
        } else {
            contentView.setText(content);
            contentView.setVisibility(VISIBLE);
        }

        // The remove listener is set only when status is 1. In other states the button is hidden
        // but keeps any listener set by an earlier bind.
        if (status == 1) {
            removeButton.setOnClickListener(new WebPageRemoveClickListener(this));
            removeButton.setVisibility(VISIBLE);
        } else {
            removeButton.setVisibility(GONE);
        }

        // The click listener is replaced on every bind.
        setOnClickListener(new WebPageClickListener(this));
    }

    /**
     * An empty logo is returned unchanged. Otherwise the thumbnail width is 68dp in pixels and the
     * height keeps the rw:rh ratio using integer arithmetic. For example, with a width of 204 px,
     * rw=400 and rh=301, the height is 204*301/400 = 153. A missing or unparsable parameter gives
     * a square thumbnail.
     */
    private String resolveLogoUrl(String logo) {
        if (!StringUtils3.isEmpty(logo)) {
            int minSize = DisplayUtils.dp2px(getContext(), 68.0F);
            int errorStyle = 1;

            int originW = 0;
            int originH = 0;
            try {
                String spec = HttpUtils2.getUrlParameter(logo, "rw");
                if (!StringUtils3.isEmpty(spec)) {
                    originW = Integer.parseInt(spec);
                }
                spec = HttpUtils2.getUrlParameter(logo, "rh");
                if (!StringUtils3.isEmpty(spec)) {
                    originH = Integer.parseInt(spec);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String thumbUrl = logo;
            if (originW != 0 && originH != 0) {
                int thumbW;
                int thumbH;
                thumbW = minSize;
                thumbH = Math.round(thumbW * originH / originW);

                thumbUrl = CommonUtils2.resizeImageUrl(logo, thumbW, thumbH, errorStyle);
            } else {
                thumbUrl = CommonUtils2.resizeImageUrl(logo, minSize, minSize, errorStyle);
            }
            return thumbUrl;
        }
        return logo;
    }
}
