/*
 * Card for attachment types 3 to 6 that carry a subject record, shown either as a whole-subject
 * block or as a chapter block depending on the record's category. bindData picks the block, loads
 * resized icons, builds a two-colored source line for chapters and wires the remove button and
 * clicks. The constructor swaps callback for a SubjectCallbackHandler, so root clicks are dropped
 * while editing and chapter-source clicks can reach onEdit. Setting a plain OperationCallback
 * through setOperationCallback disables the chapter-source path, because that path needs a
 * SubjectCallback.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.group.AttSubject;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;

public class SubjectAttachmentView extends AttachmentView {

    /**
     * Initialised after the base constructor returns but before this constructor's body, so it is
     * ready when the body assigns it to callback.
     */
    private SubjectCallback callback2 = new SubjectCallbackHandler(this);

    private LinearLayout subjectContainer;
    private CircleImageView subjectIcon;
    private TextView subjectTitleView;
    private TextView subjectAuthorView;

    private LinearLayout chapterContainer;
    private CircleImageView chapterIcon;
    private TextView chapterTitleView;
    private TextView chapterSourceView;

    private ImageView removeButton;

    public SubjectAttachmentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.attachment_view_subject, this, true);
        // Replaces the base default so root clicks pass through SubjectCallbackHandler.
        callback = callback2;

        subjectContainer = findViewById(R.id.subject);
        subjectIcon = findViewById(R.id.iv_subject_icon);
        subjectTitleView = findViewById(R.id.tv_subject_title);
        subjectAuthorView = findViewById(R.id.tv_subject_author);

        chapterContainer = findViewById(R.id.chapter);
        chapterIcon = findViewById(R.id.iv_chapter_icon);
        chapterTitleView = findViewById(R.id.tv_chapter_title);
        chapterSourceView = findViewById(R.id.tv_chapter_source);

        removeButton = findViewById(R.id.iv_remove);
    }

    public SubjectAttachmentView(@NonNull Context context) {
        this(context, null);
    }

    public SubjectAttachmentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only delegates to the base, so any callback set here replaces the SubjectCallbackHandler
     * installed by the constructor.
     */
    @Override
    public void setOperationCallback(OperationCallback callback) {
        super.setOperationCallback(callback);
    }

    private void bindClickListeners() {

        setOnClickListener(new SubjectClickListener(this));

        // The source line gets its own listener, which reaches onEdit only while callback is a
        // SubjectCallback.
        chapterSourceView.setOnClickListener(new SubjectChapterClickListener(this));
    }

    @Override
    public void bindData() {
        // Only types 3, 4, 5 and 6 qualify; any other type, a null attachment or a missing subject
        // record sends the view to reset.
        boolean isKnowledge = false;

        if(attachment != null) {
            int type = attachment.getAttachmentType();

            if(type == 3
            || type == 4
            || type == 5
            || type == 6) {

                isKnowledge = true;
            }
        }


        if(attachment != null && attachment.getAtt_subject() != null && isKnowledge) {

            AttSubject attSubject = attachment.getAtt_subject();

            // Category 0 shows the subject block and hides the chapter block; every other category
            // does the reverse.
            if(attSubject.getCategory() == 0) { // 专辑

                subjectContainer.setVisibility(View.VISIBLE);
                chapterContainer.setVisibility(View.GONE);

                // An empty logo hides the icon instead of showing a placeholder; a non-empty one
                // is resized for a 68 dp slot before loading.
                if(StringUtils3.isEmpty(attSubject.getSubjectLogo())) {
                    subjectIcon.setVisibility(View.GONE);
                } else {
                    CommonUtils2.loadGlideImage(getContext(), resizeImageUrl(attSubject.getSubjectLogo()), subjectIcon, R.drawable.ic_default_image);
                    subjectIcon.setVisibility(View.VISIBLE);
                }

                subjectTitleView.setText(attSubject.getSubjectTitle());
                subjectAuthorView.setText(attSubject.getSubjectDescription());
            } else { // 章节

                subjectContainer.setVisibility(View.GONE);
                chapterContainer.setVisibility(View.VISIBLE);

                chapterTitleView.setText(attSubject.getChapterTitle());
                if(StringUtils3.isEmpty(attSubject.getChapterLogo())) {
                    chapterIcon.setVisibility(View.GONE);
                } else {
                    CommonUtils2.loadGlideImage(getContext(), resizeImageUrl(attSubject.getChapterLogo()), chapterIcon, R.drawable.ic_default_image);
                    chapterIcon.setVisibility(View.VISIBLE);
                }

                // A non-empty subject title is wrapped in 《 》. Otherwise the label is chosen by
                // type, and because this branch only runs for types 3 to 6, one of the four labels
                // always applies.
                String sourceName = "";
                if(!StringUtils3.isEmpty(attSubject.getSubjectTitle())) {
                    sourceName = "《" + attSubject.getSubjectTitle() + "》";
                } else {
                    if(attachment.getAttachmentType() == 3) {
                        sourceName = "[专题]";
                    } else if(attachment.getAttachmentType() == 6) {
                        sourceName = "[期刊]";
                    } else if(attachment.getAttachmentType() == 4) {
                        sourceName = "[报纸]";
                    } else if(attachment.getAttachmentType() == 5) {
                        sourceName = "[网络阅读]";
                    }
                }

                String source = "来自-" + sourceName;

                SpannableString spannable = new SpannableString(source);
                // The prefix, from index 0 to its length, gets one color and the source name after
                // it gets another. Exclusive bounds keep each color within its own range.
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF999999")), 0, "来自-".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), "来自-".length(), source.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                chapterSourceView.setText(spannable);
            }

            if(status == STATUS_EDITING) {
                removeButton.setVisibility(View.VISIBLE);
                removeButton.setOnClickListener(new SubjectRemoveListener(this));
            } else {
                removeButton.setVisibility(View.GONE);
                removeButton.setOnClickListener(null);
            }

            bindClickListeners();

        } else {
            reset();
        }
    }

    /**
     * Fits the image to a 68 dp wide slot, keeping the aspect ratio when the URL's rw and rh query
     * values are usable. The height is derived in integer arithmetic: a 136 px slot with rw=200
     * and rh=100 gives 100*136/200 = 68. A missing, empty or unparsable value leaves its dimension
     * at 0, and the slot stays square. An empty URL is returned unchanged.
     */
    private String resizeImageUrl(String url) {
        if(!StringUtils3.isEmpty(url)) {
            int size = DisplayUtils.dpToPx(getContext(), 68.0F);
            int height = 0;
            int width = 0;
            try {
                String rw = HttpUtils2.getQueryParam(url, "rw");
                if(!StringUtils3.isEmpty(rw)) {
                    width = Integer.parseInt(rw);
                }

                String rh = HttpUtils2.getQueryParam(url, "rh");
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

            url = CommonUtils2.resizeImageUrl(url, aspectWidth, aspectHeight, 1);
        }

        return url;
    }

    /**
     * Adds onEdit to the operation callback; the chapter-source click calls it.
     */
    public interface SubjectCallback extends OperationCallback {
        void onEdit(Attachment attachment);
    }
}
