/*
 * Shows a link attachment as an image plus a title, inside a card at least 70dp tall.
 * setAttachment reads the attachment's AttLinker and, when one is present, loads the image, sets
 * the title and wires both handlers. Taps are handled by LinkerClickListener on the inner layout
 * and long presses by LinkerLongClickListener on the outer container. When the attachment has no
 * linker, nothing in the view changes, so earlier content and listeners stay in place.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ViewAttachment;
import com.elnoren.mobile.note.bean.AttLinker;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;

/**
 * 关联附件显示的View
 *
 */
public class LinkerAttachView extends ViewAttachment {
    Context context;
    private LayoutInflater inflater;

    private LinearLayout containerLayout;
    private ImageView imageView;
    private TextView linkTextView;

    public LinkerAttachView(Context context) {
        super(context);
        init(context);
    }

    public LinkerAttachView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public View getRlcontainer() {
        return containerLayout;
    }

    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        container = inflater.inflate(R.layout.view_attachment_linker, null);
        // dp2px converts 70dp to pixels for the screen density, giving 140px at a density of 2.0.
        container.setMinimumHeight(DisplayUtils.dp2px(this.context, 70.0F));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(container, params);
        bindViews(container);
    }

    private void bindViews(View view) {
        containerLayout = (LinearLayout) view.findViewById(R.id.rlcontainer);
        imageView = (ImageView) view.findViewById(R.id.iv_linker_image);
        linkTextView = (TextView) view.findViewById(R.id.tv_linkers_contexts);
    }

    @Override
    public void setAttachment(Attachment attachment, boolean isGroupMessage) {
        AttLinker linker = attachment.getAtt_linker();
        if (null != linker) {

            // A blank image URL sets the default web icon directly. Otherwise the URL goes through
            // CommonUtils2.loadGlideImage, which is also handed that default icon.
            if (!StringUtils3.isBlank(linker.getImgUrl())) {
                CommonUtils2.loadGlideImage(context, linker.getImgUrl(), imageView, R.drawable.icon_att_weburl);
            } else {
                imageView.setImageResource(R.drawable.icon_att_weburl);
            }
            // Concatenating with an empty string turns a null title into the text "null" instead
            // of throwing.
            linkTextView.setText("" + linker.getTitle());//请求到的是title

            // The two handlers sit on different views: short taps on the inner layout, long
            // presses on the outer container.
            containerLayout.setOnClickListener(new LinkerClickListener(this, linker));

            container.setOnLongClickListener(new LinkerLongClickListener(this));

        }
    }
}
