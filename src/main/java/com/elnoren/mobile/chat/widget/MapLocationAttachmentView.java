/*
 * Renders a map-location attachment, type 33, as a card with an icon and an address, inflating its
 * layout into this view in the constructors. bindData resets the view for any other type or for
 * missing location data. Otherwise it loads the icon and fills the address. It then wires body
 * taps to MapLocationTapListener and, while status is 1, the remove button to
 * MapLocationClickListener2.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.util.AndroidUtils;
import com.elnoren.mobile.attachment.AttachmentView;
import com.elnoren.mobile.chat.bean.AttMapLocation;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.widget.CircleImageView;

public class MapLocationAttachmentView extends AttachmentView {
    private CircleImageView iconView;
    private TextView titleView;
    private TextView contentView;
    private LayoutInflater inflater;
    private Context context;
    private ImageView removeButton;

    public MapLocationAttachmentView(Context context) {
        super(context);
        initView(context);
    }

    public MapLocationAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // Inflated with this view as parent and attached, so the layout's views become descendants
        // and the lookups in bindViews find them.
        inflater.inflate(R.layout.attachment_view_map_location, this, true);
        bindViews(this);
    }

    private void bindViews(View view) {
        iconView = (CircleImageView) AndroidUtils.findViewById(this, R.id.ivImage);
        titleView = (TextView) AndroidUtils.findViewById(this, R.id.tvTitle);
        contentView = (TextView) AndroidUtils.findViewById(this, R.id.tvContent);
        removeButton = (ImageView) findViewById(R.id.iv_remove);

    }

    @Override
    public void bindData() {

        boolean covertFlag = false;
        if (attachment != null) {
            int type = attachment.getAttachmentType();
            // Only type 33 counts as a map location; any other value falls through to reset().
            covertFlag = type == 33;
        }
        if (attachment == null || attachment.getAtt_map_location() == null || !covertFlag) {
            reset();
        } else {
            AttMapLocation mapLocation = attachment.getAtt_map_location();
            if (mapLocation != null) {
                // CommonUtils2.loadImage receives ic_resource_default alongside the icon URL and
                // the target view.
                CommonUtils2.loadImage(getContext(), mapLocation.getIconUrl(), iconView, R.drawable.ic_resource_default);
                contentView.setText(mapLocation.getAddress());
                // setClickable(true) must come before bindClick, which attaches the tap listener
                // only to a clickable view.
                setClickable(true);
                bindClick();
                // status 1 shows the remove button; other values hide it and clear its listener.
                if (status == 1) {
                    removeButton.setVisibility(VISIBLE);
                    removeButton.setOnClickListener(new MapLocationClickListener2(MapLocationAttachmentView.this));
                } else {
                    removeButton.setVisibility(GONE);
                    removeButton.setOnClickListener(null);
                }

            }

        }
    }
    /**
     * Unlike the live card, this keeps any callback already set, since MapLocationTapListener does
     * nothing without one.
     */
    private void bindClick() {
        if (isClickable()) {
            setOnClickListener(new MapLocationTapListener(MapLocationAttachmentView.this));
        }
    }


}
