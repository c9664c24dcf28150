/*
 * Small popup that shows one recent image. Clicking the popup closes it and hands the image path
 * to a listener. The listener must be set before bindImagePath, because binding attaches the click
 * handler only when a listener exists.
 */
package com.elnoren.mobile.chat.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.elnoren.core.util.DisplayUtil;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.BookIntentUtils;

public class RecentImagePopup extends PopupWindow {

    public RecentImagePopup(Context context) {
        super(context);
        initView(context);
    }

    public ImageView imageView;

    private void initView(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_recent_image, null);
        imageView = BookIntentUtils.findView(view, R.id.iv_recent_image);
        setContentView(view);
        // Fixed size of 78 by 124 dp, converted to pixels for the current screen.
        setWidth(DisplayUtil.dpToPx(context, 78));
        setHeight(DisplayUtil.dpToPx(context, 124));
        // A non-null background together with outside touch lets a touch outside the popup dismiss
        // it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }

    ImageSelectListener listener;

    /**
     * Does nothing when no listener is set yet, so setListener must come first; each call replaces
     * the content view's click handler with one for the new path.
     */
    public void bindImagePath(String path) {
        if (listener != null) {
            getContentView().setOnClickListener(new RecentImageClickListener(this, path));
        }
    }

    public void setListener(ImageSelectListener listener) {
        this.listener = listener;
    }

    public interface ImageSelectListener {
        void onImageSelected(String path);
    }
}
