/*
 * Builds a focusable popup from pop_img_long_click, with two text buttons labelled by the caller
 * plus a cancel button. Both labelled buttons share the caller's listener, which must tell them
 * apart by the clicked view, while cancel dismisses through DismissClickListener. The constructor
 * only sets up content, so the caller still has to show the popup.
 */
package com.elnoren.reminder.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.reminder.R;

public class ImageLongClickPopup
extends PopupWindow {
    private Button cancelButton;
    private View contentView;
    private TextView downButton;
    private TextView upButton;

    public ImageLongClickPopup(Activity context, View.OnClickListener clickListener, String downString, String upString) {
        super(context);
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE; inflating with a null
        // parent leaves sizing to the popup's own width and height settings.
        this.contentView = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.pop_img_long_click, null);
        this.upButton = (TextView)this.contentView.findViewById(R.id.btn_up);
        this.downButton = (TextView)this.contentView.findViewById(R.id.btn_down);
        this.cancelButton = (Button)this.contentView.findViewById(R.id.btn_cancel);
        this.downButton.setText(downString);
        this.upButton.setText(upString);
        this.setContentView(this.contentView);
        this.setWidth(-1);
        this.setHeight(-1);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(-1342177280));
        this.upButton.setOnClickListener(clickListener);
        this.downButton.setOnClickListener(clickListener);
        this.cancelButton.setOnClickListener(new DismissClickListener(this));
    }

}
