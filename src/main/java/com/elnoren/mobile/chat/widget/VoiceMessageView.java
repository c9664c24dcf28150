/*
 * Voice bubble that shows a voice message's length and sizes its own width from it. setEmMessage
 * reads the length from the message's EMVoiceMessageBody. It needs inflation done and layout
 * params already set on the view.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;

public class VoiceMessageView extends LinearLayout implements View.OnClickListener {
    private EMMessage message;
    private EMVoiceMessageBody messageBody;
    public ImageView voiceIcon;
    private TextView durationText;

    public VoiceMessageView(Context context) {
        super(context);
    }

    public VoiceMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        voiceIcon = (ImageView) findViewById(R.id.iv_voice);
        durationText = (TextView) findViewById(R.id.tv_duration);
    }

    public void setEmMessage(EMMessage message) {
        this.message = message;
        messageBody = (EMVoiceMessageBody) message.getBody();
        int duration = messageBody.getLength();
        // The length is shown followed by a double-quote mark, for example 7".
        durationText.setText(duration + "\"");

        // Width in dp grows with the length. Under 2 it is 70, and from 2 to 10 it adds 9 per unit
        // (10 gives 142). From 11 to 60 it adds 1 per unit (60 gives 192), and anything longer
        // stays at 192.
        int width;
        if (duration < 2) {
            width = 70;
        } else if (duration <= 10) {
            width = 70 + (duration - 2) * 9;
        } else if (duration <= 60) {
            width = 142 + duration - 10;
        } else {
            width = 192;
        }
        getLayoutParams().width = DisplayUtils.dpToPx(getContext(), width);
    }

    @Override
    public void onClick(View v) {
    }
}
