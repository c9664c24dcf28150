/*
 * Holds references to the red packet dialog's views, looked up once from the given content view so
 * callers can set texts, images and visibility directly through public fields.
 */
package com.elnoren.mobile.chat.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.widget.CircleImageView;

public class RedPacketViewHolder2 {
    public RelativeLayout mainLayout;
    public Button closeButton;
    public CircleImageView avatarView;
    public TextView userNameView;
    public TextView sendDescView;
    public TextView packetTitleView;
    public TextView packetTipView;
    public TextView moreInfoView;
    public ImageView openIconView;
    public RelativeLayout loadingLayout;
    public TextView loadingTextView;

    /**
     * The content view must contain vMain and viewLoading. Every other view is searched inside one
     * of those two, so it must be a descendant of it.
     */
    public RedPacketViewHolder2(View contentView) {
        mainLayout = (RelativeLayout) contentView.findViewById(R.id.vMain);
        closeButton = (Button) mainLayout.findViewById(R.id.btnClose);
        avatarView = (CircleImageView) mainLayout.findViewById(R.id.iv_avatar);
        userNameView = (TextView) mainLayout.findViewById(R.id.tv_user_name);
        sendDescView = (TextView) mainLayout.findViewById(R.id.tv_send_desc);
        packetTitleView = (TextView) mainLayout.findViewById(R.id.tv_packet_title);
        packetTipView = (TextView) mainLayout.findViewById(R.id.tv_packet_tip_msg);
        moreInfoView = (TextView) mainLayout.findViewById(R.id.tv_more_info);
        openIconView = (ImageView) mainLayout.findViewById(R.id.iv_open);

        // The loading overlay is found in the content view, not inside the main layout.
        loadingLayout = (RelativeLayout) contentView.findViewById(R.id.viewLoading);
        loadingTextView = (TextView) loadingLayout.findViewById(io.vov.vitamio.R.id.tvLoading);
    }
}
