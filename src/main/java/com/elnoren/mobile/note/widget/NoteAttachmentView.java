/*
 * Renders a note attachment (type 2) as a card with a title, a text excerpt, the creator's name
 * and an optional thumbnail. setAttachment settles each view's visibility in sequence, and later
 * steps read the visibilities that earlier steps set, so their order matters. resolveThumbUrl
 * rewrites the first image URL to ask for a size that fits a 68dp-wide slot. When both title and
 * text show, the thumbnail load is deferred to ThumbUpdater so it runs after the text has been
 * laid out. Package-visible fields are read by the listeners and ThumbUpdater.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ViewAttachment;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.note.AttNote;
import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NoteAttachmentView extends ViewAttachment {
    private TextView titleView;
    TextView contentView;
    private LayoutInflater inflater;
    private TextView groupView;
    private View rlContainer;
    private TextView tagView;
    ImageView thumbView;
    Context context;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();
    private boolean userNameUsed = true; //笔记创建者用户名正常显示

    public NoteAttachmentView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public NoteAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);

    }

    public View getRlcontainer() {
        return rlContainer;
    }

    private void inflateLayout(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        container = inflater.inflate(R.layout.view_attachment_note, null);
        container.setMinimumHeight(DisplayUtils.dpToPx(this.context, 70.0F));
        LinearLayout.LayoutParams contentParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(container, contentParam);
        bindViews(container);
    }

    private void bindViews(View containerView) {
        thumbView = (ImageView) containerView.findViewById(R.id.ivImage);
        titleView = (TextView) containerView.findViewById(io.vov.vitamio.R.id.tvTitle);
        contentView = (TextView) containerView.findViewById(com.gartetor.core.R.id.tvContent);
        groupView = (TextView) containerView.findViewById(R.id.tvGroup);
        tagView = (TextView) containerView.findViewById(R.id.tv_tag);
        rlContainer = containerView.findViewById(R.id.rlcontainer);
    }

    /**
     * Only changes the colour chosen on the next setAttachment call, not the colour already shown.
     */
    public void setUserNameUsed(boolean used) {
        this.userNameUsed = used;
    }

    @Override
    public void setAttachment(Attachment att, boolean clickable) {
        if (att != null && att.getAttachmentType() == 2 && att.getAtt_note() != null) {
            final AttNote attNote = att.getAtt_note();
            container.setVisibility(View.VISIBLE);

            if (StringUtils3.isEmpty(attNote.getTitle())) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(attNote.getTitle());
                titleView.setVisibility(View.VISIBLE);
            }

            if (StringUtils3.isEmpty(attNote.getContentTxt())) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setText(attNote.getContentTxt());
                contentView.setVisibility(View.VISIBLE);
            }

            // A note with images but no title and no text gets a fixed placeholder title, so the
            // card still has a visible title.
            if(attNote.getImages() != null && !attNote.getImages().isEmpty()) {
                if (StringUtils3.isEmpty(attNote.getTitle()) && StringUtils3.isEmpty(attNote.getContentTxt())) {
                titleView.setText("图片");
                    titleView.setVisibility(View.VISIBLE);
                }
            }

            groupView.setText(attNote.getCreatorName());
            groupView.setVisibility(View.VISIBLE);

            // thumbView has not been set yet in this call, so its visibility here is whatever a
            // previous bind or the layout left. tagView is hidden only when one of the three views
            // shows.
            if(thumbView.getVisibility() == View.GONE
                && titleView.getVisibility() == View.GONE
                && contentView.getVisibility() == View.GONE) {
                titleView.setText(context.getString(R.string.tab_note));
                titleView.setVisibility(View.VISIBLE);
            }else {
                tagView.setVisibility(View.GONE);
            }

            if(userNameUsed) {
                groupView.setTextColor(Color.parseColor("#FF0099ff"));
            }else {
                groupView.setTextColor(Color.parseColor("#FF999999"));
            }

            // This may be null or empty; both paths below treat that as "no thumbnail".
            String imageUrl = resolveThumbUrl(attNote);

            // With both title and text visible, the title is capped to one line. The thumbnail is
            // posted to contentView so ThumbUpdater can read the text's line count after layout.
            if(titleView.getVisibility() == View.VISIBLE
                    && contentView.getVisibility() == View.VISIBLE) {
                titleView.setMaxLines(1);
                contentView.post(new ThumbUpdater(this, imageUrl));
            }else {
                if(StringUtils3.isEmpty(imageUrl)) {
                    thumbView.setVisibility(View.GONE);
                }else {
                    CommonUtils2.loadGlideImage(context, imageUrl, thumbView, R.drawable.bg_img_default_att_header);
                    thumbView.setVisibility(View.VISIBLE);
                }
                // Text shown without a title is drawn larger and darker (14sp); in all other cases
                // it is 12sp grey. setTextSize(float) uses sp units.
                if(titleView.getVisibility() == View.GONE && contentView.getVisibility() == View.VISIBLE) {
                    contentView.setTextSize(14);
                    contentView.setTextColor(Color.parseColor("#333333"));
                }else {
                    contentView.setTextSize(12);
                    contentView.setTextColor(Color.parseColor("#999999"));
                }
            }

            if(clickable) {
                container.setOnClickListener(new NoteClickListener(this,attNote));

                container.setOnLongClickListener(new NoteLongClickListener(NoteAttachmentView.this));
            }
        } else {
            // Hides the card and drops the handlers on both the container and groupView.
            container.setVisibility(View.GONE);
            container.setOnClickListener(null);
            container.setOnLongClickListener(null);
            groupView.setOnClickListener(null);
            groupView.setOnLongClickListener(null);
        }
    }

    private void openUserInfo(String uid) {
        Intent uIntent = new Intent(context, LoginInfoActivity.class);
        uIntent.putExtra("uid", uid + "");
        context.startActivity(uIntent);
    }

    public void init() {
        rlContainer.setBackgroundResource(SkinManager.resolveSkinResource(context, R.drawable.bg_circle_border_ff0099ff));
        titleView.setTextColor(SkinManager.getSkinColor(context, R.color.textcolor_black));
        contentView.setTextColor(SkinManager.getSkinColor(context, com.gartetor.core.R.color.CommentTextColor2));
    }

    /**
     * Returns the first image URL, rewritten to request a thumbnail 68dp wide with a height in
     * proportion to the rw and rh query parameters. Example at density 2: maxW is 136, and with
     * rw=800 and rh=750 the calculation is 750*136/800, which in int arithmetic is 127. An
     * "origin" segment then becomes "136_127Q50".
     */
    private String resolveThumbUrl(AttNote attNote) {
        int width = 0;
        int height = 0;
        int maxW = DisplayUtils.dpToPx(context, 68.0F);
        String realUrl = null;
        if (attNote.getImages() != null && !attNote.getImages().isEmpty()) {
            realUrl = attNote.getImages().get(0);
            // An empty first URL is returned as is, and the caller then hides the thumbnail.
            if (StringUtils3.isEmpty(realUrl)) {
                return realUrl;
            }
            try {
                // A missing parameter gives 0. A non-numeric one throws and is caught, leaving any
                // dimension not yet parsed at 0.
                String rwStr = HttpUtils2.getUrlParameter(realUrl, "rw");
                width = StringUtils3.isEmpty(rwStr) ? 0 : Integer.parseInt(rwStr);
                String rhStr = HttpUtils2.getUrlParameter(realUrl, "rh");
                height = StringUtils3.isEmpty(rhStr) ? 0 : Integer.parseInt(rhStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            int targetH;
            // With an unknown or zero dimension the thumbnail is requested square, maxW by maxW.
            if (width == 0 || height == 0) {
                targetH = maxW;
            } else {
                // The division is done in int arithmetic before Math.round, so the height is
                // already truncated.
                targetH = Math.round(height * maxW / width); //图片宽固定为maxW，高按图片的比例缩放
            }

            // String.replace substitutes every occurrence of "origin". URLs containing neither
            // keyword are returned unchanged.
            if (realUrl.contains("origin")) {
                realUrl = realUrl.replace("origin", maxW + "_" + targetH + "Q50");
            } else if (realUrl.contains("star3")) {
                // Matches the first size token made of two numbers of at least two digits,
                // optional c or f flags and optional Q50. For example, "640_480c" becomes
                // "136_102Q50" for a 640x480 image at maxW 136.
                Pattern compile = Pattern.compile("[1-9][0-9]+_[1-9][0-9]+[c|f]*[Q50]*");
                Matcher group = compile.matcher(realUrl);
                realUrl = group.replaceFirst(maxW + "_" + targetH + "Q50");
            }
        }
        return realUrl;
    }
}
