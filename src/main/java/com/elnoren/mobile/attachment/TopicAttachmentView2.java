/*
 * Card for type 1 attachments carrying a topic record: a title, content, an optional first image
 * and a source line naming the topic's group. bindData first sets the text and visibility of title
 * and content, then picks a layout. When both are shown, the image load is posted through
 * TopicImageLoader to run after layout; otherwise the image loads at once and the content is
 * restyled. The remove button and root click are wired last, and root clicks go straight to
 * defaultCallback. Any other attachment resets the view, and reset also clears the group line's
 * handlers.
 */
package com.elnoren.mobile.attachment;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.group.AttTopic;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopicAttachmentView2 extends AttachmentView {

    private TextView tagView;
    /**
     * Package-private, like contentView, so TopicImageLoader can read and change it from its
     * posted run.
     */
    ImageView imageView;
    private TextView titleView;
    TextView contentView;
    private TextView groupView;
    private View removeButton;

    public TopicAttachmentView2(@NonNull Context context) {
        this(context, null);
    }

    public TopicAttachmentView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicAttachmentView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_attachment_topic, this, true);

        tagView = findViewById(R.id.tv_tag);
        imageView = findViewById(R.id.ivImage);
        titleView = findViewById(io.vov.vitamio.R.id.tvTitle);
        contentView = findViewById(com.gartetor.core.R.id.tvContent);
        groupView = findViewById(R.id.tvGroup);
        removeButton = findViewById(R.id.iv_remove);
    }

    @Override
    public void reset() {
        super.reset();
        groupView.setOnClickListener(null);
        groupView.setOnLongClickListener(null);
    }

    @Override
    public void bindData() {
        if(attachment != null && attachment.getAttachmentType() == 1 && attachment.getAtt_topic() != null) {
            AttTopic attTopic = attachment.getAtt_topic();

            String imageUrl = getTopicImageUrl(attTopic);
            setTitleAndContentText(attTopic);

            // When both texts show, the title is held to one line and the image work waits until
            // contentView is laid out, because TopicImageLoader sizes the image from the content's
            // line count.
            if(titleView.getVisibility() == View.VISIBLE && contentView.getVisibility() == View.VISIBLE) {
                titleView.setMaxLines(1);

                contentView.post(new TopicImageLoader(this, imageUrl));
            } else {
                if(StringUtils3.isEmpty(imageUrl)) {
                    imageView.setVisibility(View.GONE);
                } else {
                    CommonUtils2.loadGlideImage(getContext(), imageUrl, imageView, R.drawable.bg_img_default_att_header);
                    imageView.setVisibility(View.VISIBLE);
                }

                // Content shown without a title gets 14 sp dark text. The remaining cases, a title
                // alone or neither text, get 12 sp lighter text.
                if(titleView.getVisibility() == View.GONE && contentView.getVisibility() == View.VISIBLE) {
                    contentView.setTextSize(14);
                    contentView.setTextColor(Color.parseColor("#333333"));
                } else {
                    contentView.setTextSize(12);
                    contentView.setTextColor(Color.parseColor("#999999"));
                }
            }

            bindRemoveButton();

            // Root clicks bypass callback, so setOperationCallback has no effect on this card's
            // root click.
            setOnClickListener(new TopicClickListener2(this));

        } else {
            reset();
        }
    }

    private void bindRemoveButton() {
        if(status == STATUS_EDITING) {
            removeButton.setVisibility(View.VISIBLE);
            removeButton.setOnClickListener(new TopicRemoveListener(this));
        } else {
            removeButton.setVisibility(View.GONE);
            removeButton.setOnClickListener(null);
        }
    }

    private void setTitleAndContentText(AttTopic attTopic) {
        if(StringUtils3.isEmpty(attTopic.getTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(attTopic.getTitle());
            titleView.setVisibility(View.VISIBLE);
        }

        if(StringUtils3.isEmpty(attTopic.getContent())) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(attTopic.getContent());
            contentView.setVisibility(View.VISIBLE);
        }

        // A topic with images but no title and no content gets a fixed placeholder title.
        if(attTopic.getImages() != null && !attTopic.getImages().isEmpty()
            && StringUtils3.isEmpty(attTopic.getTitle())
            && StringUtils3.isEmpty(attTopic.getContent())) {
            titleView.setText("图片");
            titleView.setVisibility(View.VISIBLE);
        }

        // The fixed prefix and the group name are colored separately, with the same span bounds as
        // the subject card.
        String source = "来自-" + attTopic.getAtt_group().getName();
        SpannableString spannable = new SpannableString(source);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF999999")), 0, "来自-".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0099ff")), "来自-".length(), source.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        groupView.setText(spannable);

        // imageView's visibility at this point is whatever the layout or the previous bind left,
        // because bindData sets the image only after this method returns. When all three are
        // hidden, a fixed title is shown and tagView is left as it was; otherwise tagView is
        // hidden.
        if(titleView.getVisibility() == View.GONE && contentView.getVisibility() == View.GONE && imageView.getVisibility() == View.GONE) {
            titleView.setText("话题");
            titleView.setVisibility(View.VISIBLE);
        } else {
            tagView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null when the topic has no images. Otherwise it returns the first image URL,
     * rewritten only when it contains a known size marker. The target is a 68 dp wide slot whose
     * height follows rw and rh: a 136 px slot with rw=400 and rh=300 gives 300*136/400 = 102.
     */
    private String getTopicImageUrl(AttTopic attTopic) {
        String imageUrl = null;

        int size = DisplayUtils.dpToPx(getContext(), 68.0F);
        String absoluteUrl = null;
        if(attTopic.getImages() != null && !attTopic.getImages().isEmpty()) {
            absoluteUrl = attTopic.getImages().get(0);
            imageUrl = absoluteUrl;
            if(!StringUtils3.isEmpty(absoluteUrl)) {
                int height = 0;
                int width = 0;
                try {
                    String rw = HttpUtils2.getQueryParam(absoluteUrl, "rw");
                    if(!StringUtils3.isEmpty(rw)) {
                        width = Integer.parseInt(rw);
                    }

                    String rh = HttpUtils2.getQueryParam(absoluteUrl, "rh");
                    if(!StringUtils3.isEmpty(rh)) {
                        height = Integer.parseInt(rh);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                int aspectWidth = size;
                int aspectHeight = size;

                if(width != 0 && height != 0) {
                    int h = Math.round(height * size / width);
                    aspectHeight = h;
                }

                // Every occurrence of origin is replaced by the size token, e.g. 136_102Q50. URLs
                // that contain neither origin nor star3 come back unchanged.
                boolean oldParam = absoluteUrl.contains("origin");
                if(oldParam) {
                    imageUrl = absoluteUrl.replace("origin", aspectWidth+"_"+aspectHeight+"Q50");
                } else {
                    boolean newParam = absoluteUrl.contains("star3");
                    if(newParam) {
                        // Only the first match is replaced. A match is two digit runs joined by an
                        // underscore, each at least two digits with no leading zero, plus any
                        // trailing characters from the two classes; e.g. 640_480 becomes
                        // 136_102Q50.
                        Pattern mPattern = Pattern.compile("[1-9][0-9]+_[1-9][0-9]+[c|f]*[Q50]*");
                        Matcher matcher = mPattern.matcher(absoluteUrl);
                        imageUrl = matcher.replaceFirst(aspectWidth+"_"+aspectHeight+"Q50");
                    }
                }
            }
        }

        return imageUrl;
    }
}
