/*
 * Recording overlay that shows an amplitude icon and a hint line. setVoiceLevel clamps the level
 * to the seven icons. setCancelRecord switches the hint between move-up and release-to-cancel
 * wording unless the remaining-time hint has taken over. showRecordTime shows the remaining
 * seconds in white. Each setVisibility call clears the time-hint flag.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.util.AndroidUtils;
import com.elnoren.mobile.wenhuatongchuan.R;

public class VoiceRcdWindow extends LinearLayout {
    private ImageView animView;
    private TextView hintView;

    private boolean cancelling = false;
    private static final int[] AMP_ICONS = {R.drawable.amp1, R.drawable.amp2, R.drawable.amp3,
            R.drawable.amp4, R.drawable.amp5, R.drawable.amp6, R.drawable.amp7};
    private int voiceLevel = 1;
    // 是否显示录制时间提示
    private boolean timeHintShown = false;

    public VoiceRcdWindow(Context context) {
        super(context);
    }

    public VoiceRcdWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        animView = (ImageView) AndroidUtils.findViewById(this, R.id.voice_rcd_hint_anim);
        hintView = (TextView) AndroidUtils.findViewById(this, R.id.voice_rcd_normal_wording);
    }

    /**
     * Levels below 0 become 0 and levels of 7 or more become 6; for example, 9 shows amp7.
     */
    public void setVoiceLevel(int level) {
        if (level < 0) {
            level = 0;
        } else if (level >= AMP_ICONS.length) {
            level = AMP_ICONS.length - 1;
        }

        voiceLevel = level;
        animView.setImageResource(AMP_ICONS[level]);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any visibility change resets the flag, so the next setCancelRecord can restore the
        // normal wording.
        timeHintShown = false;
    }

    public boolean isCancelling() {
        return cancelling;
    }

    /**
     * 提示取消录制
     *
     * @param cancel
     */
    public void setCancelRecord(boolean cancel) {
        cancelling = cancel;
        // cancelling is updated even while the time hint is showing, so isCancelling stays correct
        // though the text does not change.
        if (!timeHintShown) {
            hintView.setText(cancel ? R.string.release_to_cancel : R.string.move_up_to_cancel);
            // Opaque ARGB colours: red for cancel and white otherwise.
            hintView.setTextColor(cancel ? 0xFFFF0000 : 0xFFFFFFFF);
        }
    }

    public void showRecordTime(int remainSec) {
        timeHintShown = true;
        // The remaining seconds fill the can_record_time format string; from then on
        // setCancelRecord stops changing the hint until visibility is set again.
        hintView.setText(getResources().getString(R.string.can_record_time, remainSec));
        hintView.setTextColor(0xFFFFFFFF);
    }
}
