/*
 * Fallback card that shows a single text message and ignores the bound attachment.
 */
package com.elnoren.mobile.attachment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;

public class UnsupportedAttachmentView extends AttachmentView {

    private TextView messageView;

    public UnsupportedAttachmentView(@NonNull Context context) {
        this(context, null);
    }

    public UnsupportedAttachmentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnsupportedAttachmentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.attachment_view_unsupported_type, this, true);
        messageView = findViewById(R.id.tv_message);
    }

    /**
     * Always writes the fixed built-in message, so text set earlier through setMessage is
     * overwritten on the next bind.
     */
    @Override
    public void bindData() {
        messageView.setText("当前版本不支持该类型，\n请升级客户端");
    }

    /**
     * Sets custom text directly; a later bindData call replaces it.
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }
}
