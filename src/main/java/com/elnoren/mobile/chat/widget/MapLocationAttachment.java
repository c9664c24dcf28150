/*
 * Attachment view for a shared map location that shows a round icon and an address. init inflates
 * the layout straight into this view and sets the inherited container to this view itself, so
 * container and getRlcontainer point to the same object. setAttachment fills the icon and address
 * from the location data. Only when long clicks are enabled does it add a tap that opens the map
 * screen and a long press forwarded to the view's listener.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elnoren.core.util.AndroidUtils;
import com.elnoren.mobile.chat.bean.AttMapLocation;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ViewAttachment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.widget.CircleImageView;

public class MapLocationAttachment extends ViewAttachment {
    private CircleImageView iconView;
    private TextView titleView;
    private TextView addressView;

    public MapLocationAttachment(Context context) {
        super(context);
        init();
    }

    public MapLocationAttachment(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_attachment_map_location, this);
        container = this;
        iconView = (CircleImageView) AndroidUtils.findViewById(this, R.id.ivImage);
        titleView = (TextView) AndroidUtils.findViewById(this, R.id.tvTitle);
        addressView = (TextView) AndroidUtils.findViewById(this, R.id.tvContent);
    }

    @Override
    public void setAttachment(Attachment attachment, boolean enableLongClick) {
        AttMapLocation loc = attachment.getAtt_map_location();
        // A null location changes nothing, and views and listeners from an earlier bind are left
        // in place.
        if (loc != null) {
            CommonUtils2.loadGlideImage(getContext(), loc.getIconUrl(), iconView, R.drawable.ic_resource_default);
            addressView.setText(loc.getAddress());

            // With long clicks disabled no listeners are set or cleared, so any from an earlier
            // call remain, including the tap handler.
            if (enableLongClick) {
                setOnClickListener(new MapLocationClickListener(this, loc));
                setOnLongClickListener(new MapLocationLongClickListener(this));
            }
        }
    }

    public View getRlcontainer() {
        return this;
    }
}
