/*
 * Shows a web page attachment as a card with logo, title and content line, and opens the page in
 * WebAppCommonViewer on click. setAttachment fills the views and loads the logo through
 * buildCoverUrl, which asks for an image sized to a 68dp width that keeps the ratio given by the
 * logo URL's rw and rh parameters. openPage builds the WebViewerParams passed to the viewer.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ViewAttachment;
import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.note.bean.AttWebPage;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;

/**
 * 网页附件View
 */

public class WebPageAttachmentView extends ViewAttachment {
    private Context context;
    private LayoutInflater inflater;
    private RelativeLayout subjectLayout;
    private CircleImageView subjectIcon;
    private TextView subjectTitleView;
    private TextView subjectAuthorView;
    private View containerView;

    public WebPageAttachmentView(Context context) {
        super(context);
        initLayout(context);
    }

    public WebPageAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public View getRlcontainer() {
        return containerView;
    }

    /**
     * Called from both constructors; container and the bound views must exist before setAttachment
     * or init runs.
     */
    protected void initLayout(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        container = inflater.inflate(R.layout.view_attachment_web_page, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(container, params);
        bindViews(container);
    }

    private void bindViews(View container) {
        subjectLayout = (RelativeLayout) container.findViewById(R.id.rlSubject);
        subjectIcon = (CircleImageView) container.findViewById(R.id.ivSubjectIcon);
        subjectTitleView = (TextView) container.findViewById(R.id.tvSubjectTitle);
        subjectAuthorView = (TextView) container.findViewById(R.id.tvSubjectAuthor);
        containerView = container.findViewById(R.id.rlcontainer);
    }

    @Override
    public void setAttachment(Attachment att, boolean showBottomLine) {
        // Only type 25 with web data is shown; any other input hides the card and clears both
        // handlers.
        if (att != null && att.getAttachmentType() == 25 && att.getAtt_web() != null) {
            final AttWebPage webPage = att.getAtt_web();
            container.setVisibility(VISIBLE);
            subjectLayout.setVisibility(VISIBLE);
            subjectIcon.setVisibility(VISIBLE);
            // A blank logo reaches the loader unchanged, since buildCoverUrl returns it as is.
            CommonUtils2.loadGlideImage(context, buildCoverUrl(webPage.getLogo()),
                    subjectIcon, R.drawable.icon_att_weburl);
            subjectTitleView.setText(webPage.getTitle());
            String content = webPage.getContent();
            // Content and author share one view; blank content hides it, and non-blank content
            // sets it visible again.
            if (StringUtils3.isBlank(content)) {
                subjectAuthorView.setVisibility(GONE);
            } else {
                subjectAuthorView.setVisibility(VISIBLE);
                subjectAuthorView.setText(content);
            }

            // Without showBottomLine the card is display-only, with both handlers removed.
            if (showBottomLine) {
                container.setOnClickListener(new WebPageClickListener(this, webPage));
                container.setOnLongClickListener(new WebPageLongClickListener(this));
            } else {
                container.setOnClickListener(null);
                container.setOnLongClickListener(null);
            }
        } else {
            container.setVisibility(GONE);
            container.setOnClickListener(null);
            container.setOnLongClickListener(null);
        }
    }

    /**
     * Applies skin background and text colors; needs the views bound in initLayout.
     */
    public void init() {
        containerView.setBackgroundResource(SkinManager.resolveSkinResource(
                context, R.drawable.bg_circle_border_ff0099ff));
        subjectTitleView.setTextColor(SkinManager.getSkinColor(
                context, R.color.textcolor_black));
        subjectAuthorView.setTextColor(SkinManager.getSkinColor(
                context, com.gartetor.core.R.color.CommentTextColor2));
    }


    /**
     * Width is fixed at 68dp in pixels; height follows the rw/rh ratio when both are nonzero, else
     * equals the width. Example: size 136, rw 200, rh 100 gives h = 100*136/200 = 68, so a 136x68
     * image is requested.
     */
    private String buildCoverUrl(String logoUrl) {
        String cover = logoUrl;
        if (!StringUtils3.isBlank(logoUrl)) {
            int w = 0;
            int h = 0;
            int size = DisplayUtils.dpToPx(context, 68.0f);
            // A non-numeric rw or rh throws, is logged below and leaves any value parsed before
            // it; an unparseable rh keeps h at 0, so the height falls back to the width.
            try {
                String rw = HttpUtils2.getQueryParam(logoUrl, "rw");
                if (!StringUtils3.isBlank(rw)) {
                    w = Integer.parseInt(rw);
                }
                String rh = HttpUtils2.getQueryParam(logoUrl, "rh");
                if (!StringUtils3.isBlank(rh)) {
                    h = Integer.parseInt(rh);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 按原图宽高比计算目标高度
            if (w != 0 && h != 0) {
                h = Math.round(h * size / w);
            } else {
                h = size;
            }
            cover = CommonUtils2.resizeImageUrl(logoUrl, size, h, 1);
        }
        return cover;
    }

    /**
     * Returns on a fast repeat click or a null page. The page URL and title, plus
     * setShowCloseBtnOnForwardPage(1), travel to WebAppCommonViewer in the webViewerParams extra.
     */
    void openPage(AttWebPage page) {
        if (CommonUtils.isFastClick() || page == null) {
            return;
        }
        WebViewerParams params = new WebViewerParams();
        params.setUrl(page.getUrl());
        params.setTitle(page.getTitle());
        params.setShowCloseBtnOnForwardPage(1);
        Intent intent = new Intent(context, WebAppCommonViewer.class);
        intent.putExtra("webViewerParams", params);
        context.startActivity(intent);
    }
}
