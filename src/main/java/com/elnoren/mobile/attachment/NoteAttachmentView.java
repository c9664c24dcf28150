/*
 * Renders a note attachment (type 2) as a title, a text excerpt, the creator's name and an
 * optional thumbnail, then wires the remove and open clicks. bindData first decides which text
 * views are visible, then uses those visibility states to choose a layout. When both title and
 * content show, image loading is posted to contentView as a NoteImageLoadTask, so it runs after
 * layout and can read the line count. Otherwise the thumbnail is loaded at once and the content
 * style is adjusted. buildThumbnailUrl rewrites the first image URL into a size variant 68dp wide.
 */
package com.elnoren.mobile.attachment;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.note.AttNote;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能：日记部件
 */

public class NoteAttachmentView extends AttachmentView {
    /* package */ ImageView thumbnail;
    private ImageView removeButton;
    private TextView titleView;
    /* package */ TextView contentView;
    private TextView groupView;
    private View container;

    /* package */ Context context;
    /**
     * This field is private and never reassigned in this class, so the creator name is always
     * painted blue.
     */
    private boolean highlighted = true; //是否高亮群组名称
    public View getRlcontainer() {
        return container;
    }

    public NoteAttachmentView(@NonNull Context context) {
        this(context, null);
    }

    public NoteAttachmentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoteAttachmentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.attachment_view_note, this, true);

        this.context = context;

        thumbnail = (ImageView) findViewById(R.id.ivImage);
        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        contentView = (TextView) findViewById(com.gartetor.core.R.id.tvContent);
        groupView = (TextView) findViewById(R.id.tvGroup);
        container = findViewById(R.id.rlcontainer);
        removeButton = (ImageView) findViewById(R.id.iv_remove);

    }

    @Override
    public void reset() {
        // On top of the base reset, this also clears the group label's click and long-click
        // listeners.
        super.reset();
        groupView.setOnClickListener(null);
        groupView.setOnLongClickListener(null);
    }

    @Override
    public void bindData() {
        // 类型 2：笔记
        if (attachment == null || attachment.getAttachmentType() != 2
                || attachment.getAtt_note() == null) {
            // Any attachment that is not a usable note resets the view, instead of leaving old
            // content in place.
            reset();
            return;
        }

        final AttNote note = attachment.getAtt_note();

        if (StringUtils3.isEmpty(note.getTitle())) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setText(note.getTitle());
            titleView.setVisibility(VISIBLE);
        }

        if (StringUtils3.isEmpty(note.getContentTxt())) {
            contentView.setVisibility(GONE);
        } else {
            contentView.setText(note.getContentTxt());
            contentView.setVisibility(VISIBLE);
        }

        // A note with images but no title or text gets the picture label as its title, so the row
        // is not blank.
        if (note.getImages() != null && !note.getImages().isEmpty()
                && StringUtils3.isEmpty(note.getTitle())
                && StringUtils3.isEmpty(note.getContentTxt())) {
            titleView.setText("图片");
            titleView.setVisibility(VISIBLE);
        }


        groupView.setText(note.getCreatorName());
        groupView.setVisibility(VISIBLE);


        // The thumbnail's visibility here is whatever an earlier bind or the layout left, because
        // this bind has not set it yet. If all three views are hidden, the title falls back to the
        // note tab string.
        if (thumbnail.getVisibility() == GONE
                && titleView.getVisibility() == GONE
                && contentView.getVisibility() == GONE) {
            titleView.setText(context.getString(R.string.tab_note));
            titleView.setVisibility(VISIBLE);
        }

        if (highlighted) {
            groupView.setTextColor(Color.parseColor("#FF0099ff"));
        } else {
            groupView.setTextColor(Color.parseColor("#FF999999"));
        }

        String url = buildThumbnailUrl(note);

        // With both title and content visible, the title is capped at one line. The image step is
        // posted so that it runs after contentView is laid out, since getLineCount is 0 before
        // layout.
        if (titleView.getVisibility() == VISIBLE && contentView.getVisibility() == VISIBLE) {
            titleView.setMaxLines(1);
            contentView.post(new NoteImageLoadTask(this,url));
        } else {
            if (StringUtils3.isEmpty(url)) {
                thumbnail.setVisibility(GONE);
            } else {
                CommonUtils2.loadGlideImage(context, url, thumbnail, R.drawable.bg_img_default_att_header);
                thumbnail.setVisibility(View.VISIBLE);
            }

            // Content shown alone is drawn at 14sp in dark grey. In every other case it is drawn
            // at 12sp in light grey.
            if (titleView.getVisibility() == GONE && contentView.getVisibility() == VISIBLE) {
                contentView.setTextSize(14.0F);
                contentView.setTextColor(Color.parseColor("#333333"));
            } else {
                contentView.setTextSize(12.0F);
                contentView.setTextColor(Color.parseColor("#999999"));
            }
        }

        if (status == 1) {
            removeButton.setVisibility(VISIBLE);
            removeButton.setOnClickListener(new NoteRemoveClickListener(this));
        } else {
            removeButton.setVisibility(GONE);
            removeButton.setOnClickListener(null);
        }

        setOnClickListener(new NoteClickListener(this,note));
    }


    /**
     * Returns null when the note has no images. It returns an empty first URL as is, and a URL
     * with neither marker unchanged. The rw and rh query values give the source size; a value that
     * is missing or fails to parse leaves 0, which makes the thumbnail square.
     */
    private String buildThumbnailUrl(AttNote note) {
        int w = 0, h = 0, sw = DisplayUtils.dp2px(context, 68);
        String originUrl = null;
        if (note.getImages() != null && !note.getImages().isEmpty()) {
            originUrl = note.getImages().get(0);
            if (!StringUtils3.isEmpty(originUrl)) {
                try {
                    String wstr = HttpUtils2.getUrlParam(originUrl, "rw");
                    if (StringUtils3.isEmpty(wstr)) {
                        w = 0;
                    } else {
                        w = Integer.parseInt(wstr);
                    }
                    String hstr = HttpUtils2.getUrlParam(originUrl, "rh");
                    if (StringUtils3.isEmpty(hstr)) {
                        h = 0;
                    } else {
                        h = Integer.parseInt(hstr);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                int sh;
                // The height keeps the source aspect ratio, using integer division. For example,
                // with rw=400, rh=300 and sw=136 (68dp at density 2), sh = 300*136/400 = 102.
                if (w == 0 || h == 0) {
                    sh = sw;
                } else {
                    sh = Math.round(h * sw / w);
                }

                // String.replace swaps every occurrence of "origin". For example,
                // ".../origin/a.jpg" becomes ".../136_102Q50/a.jpg".
                if (originUrl.contains("origin")) {
                    originUrl = originUrl.replace("origin", sw + "_" + sh + "Q50");
                } else if (originUrl.contains("star3")) {
                    // This matches the first token of at least two digits, an underscore, at least
                    // two digits, then any run of the characters c, |, f, and then any run of Q,
                    // 5, 0. For example, "800_600cQ50" is replaced by "136_102Q50".
                    String r = "[1-9][0-9]+_[1-9][0-9]+[c|f]*[Q50]*";
                    Pattern pat = Pattern.compile(r);
                    Matcher m = pat.matcher(originUrl);
                    originUrl = m.replaceFirst(sw + "_" + sh + "Q50");
                }
            }
        }

        return originUrl;
    }

}
