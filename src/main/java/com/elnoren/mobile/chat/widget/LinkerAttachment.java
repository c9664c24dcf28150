/*
 * Attachment view for a web link: it shows the link's image or a default icon, the title and an
 * optional remove button. The constructors inflate a separate root layout, add it as a full-width
 * child and look up the child views. bindData fills them from the inherited attachment's link
 * data, wires a tap that opens the link, and shows the remove button only when status is 1.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.attachment.AttachmentView;
import com.elnoren.mobile.note.bean.AttLinker;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;

public class LinkerAttachment extends AttachmentView {
    Context context;
    protected View rootView;
    private RelativeLayout container;
    private ImageView linkerImage;
    private TextView linkerText;
    private ImageView removeButton;
    private LayoutInflater inflater;

    public LinkerAttachment(Context context) {
        super(context);
        initView(context);
    }

    public LinkerAttachment(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    public void bindData() {
        AttLinker linker = attachment.getAtt_linker();
        // When the link data is null, nothing is updated, so views and listeners from an earlier
        // bind stay as they were.
        if (linker != null) {
            // An empty image URL skips the loader and shows the default web link icon straight
            // away.
            if (!StringUtils3.isEmpty(linker.getImgUrl())) {
                CommonUtils2.loadGlideImage(context, linker.getImgUrl(), linkerImage, R.drawable.icon_att_weburl);
            } else {
                linkerImage.setImageResource(R.drawable.icon_att_weburl);
            }
            // Concatenating with an empty string makes a null title show as the text null instead
            // of throwing.
            linkerText.setText("" + linker.getTitle());
            setOnClickListener(new LinkerClickListener2(this, linker));

            if (status == 1) {
                removeButton.setVisibility(View.VISIBLE);
                removeButton.setOnClickListener(new LinkerRemoveClickListener(this));
            } else {
                removeButton.setVisibility(View.GONE);
                removeButton.setOnClickListener(null);
            }
        }
    }

    public View getRlcontainer() {
        return container;
    }

    private void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // With a null parent the XML's root layout params are not applied, so explicit params are
        // passed to addView below.
        rootView = inflater.inflate(R.layout.view_attachment_newlinker, null);
        // The 70 dp minimum height is converted to pixels for the screen density.
        rootView.setMinimumHeight(DisplayUtils.dpToPx(context, 70.0F));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height fitted to the
        // content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        addView(rootView, params);
        bindViews(rootView);
    }

    private void bindViews(View view) {
        container = (RelativeLayout) view.findViewById(R.id.rlcontainer);
        linkerImage = (ImageView) view.findViewById(R.id.iv_linker_image);
        linkerText = (TextView) view.findViewById(R.id.tv_linkers_contexts);
        // This lookup starts from this view instead of the root layout; because the root is a
        // child of this view, both find the same button.
        removeButton = (ImageView) findViewById(R.id.iv_remove);
    }
}
