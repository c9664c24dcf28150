/*
 * Shows a voice attachment as a card with size and duration and keeps its icon in step with the
 * shared AudioAttachmentPlayer. While the window is visible a VoicePlayStateListener is registered
 * with the player, and each state change calls refreshIcon, which asks currentPlayState whether
 * the player's current attachment is this one. Clicks go to VoiceClickListener, which pauses or
 * plays through the same player.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.download.DownloadTaskRegistry;
import com.elnoren.mobile.attachment.AudioAttachmentPlayer;
import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ViewAttachment;
import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.note.bean.AttVoice;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;

import java.util.concurrent.Executor;

/**
 * 语音附件View
 */

public class VoiceAttachmentView2 extends ViewAttachment {

    private static final String VOICE_FILE_TYPE = "voicefile";
    private static Executor executor = ThreadPools.defaultExecutor();
    private Context context;
    private LayoutInflater inflater;
    private ImageView imageView;
    private TextView sizeView;
    private TextView titleView;
    private TextView processView;
    private DownloadTaskRegistry downloader;
    private View containerView;
    /**
     * The attachment last passed to setAttachment, kept even when null or of another type;
     * currentPlayState compares it with the player's current one.
     */
    private Attachment attachment2;
    /**
     * Set by the attach and detach callbacks; refreshIcon does nothing while it is false.
     */
    private boolean attachedToWindow;

    public VoiceAttachmentView2(Context context) {
        super(context);
        initLayout(context);
    }

    /**
     * One listener object per view, so the same instance is added and removed as the window shows
     * and hides.
     */
    private AudioAttachmentPlayer.PlaybackStateListener playStateListener = new VoicePlayStateListener(this);

    @Override
    protected void onWindowVisibilityChanged(final int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Registering only while visible keeps hidden views out of the player's listeners; the
        // immediate onStateChanged brings the icon up to date with any change missed while hidden.
        if (visibility == VISIBLE) {
            AudioAttachmentPlayer.getInstance().addPlaybackListener(playStateListener);
            playStateListener.onStateChanged();
        } else {
            AudioAttachmentPlayer.getInstance().removePlaybackListener(playStateListener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
    }

    public VoiceAttachmentView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public View getRlcontainer() {
        return containerView;
    }

    private void initLayout(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        container = inflater.inflate(R.layout.view_attachment_voice_file, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(container, params);
        bindViews(container);
    }

    private void bindViews(View container) {
        imageView = (ImageView) container.findViewById(R.id.ivImage);
        sizeView = (TextView) container.findViewById(com.gartetor.bookstore.R.id.tvSize);
        titleView = (TextView) container.findViewById(io.vov.vitamio.R.id.tvTitle);
        processView = (TextView) container.findViewById(R.id.tvProcess);
        processView.setVisibility(GONE);
        containerView = container.findViewById(R.id.rlcontainer);
    }

    @Override
    public void setAttachment(Attachment att, boolean showBottomLine) {
        this.attachment2 = att;
        // Only type 26 with voice data is shown; otherwise the card is hidden and both handlers
        // are cleared.
        if (att == null || att.getAttachmentType() != 26 || att.getAtt_voice() == null) {
            container.setVisibility(GONE);
            container.setOnClickListener(null);
            container.setOnLongClickListener(null);
            return;
        }
        container.setVisibility(VISIBLE);
        refreshIcon();
        final AttVoice voice = att.getAtt_voice();
        sizeView.setText(formatSize(voice.getFileLength()));
        sizeView.setVisibility(View.VISIBLE);
        titleView.setText(formatDuration(voice.getVoiceLength()));
        titleView.setVisibility(View.VISIBLE);
        // The click handler is set whatever showBottomLine is; only the long press depends on it.
        container.setOnClickListener(new VoiceClickListener(this, att));
        if (showBottomLine) {
            container.setOnLongClickListener(new VoiceLongClickListener(this));
        }
    }

    /**
     * Example: if the player's current attachment matches and its state is 2, the paused icon is
     * shown; for a different attachment the state is 0 and the plain record icon is shown.
     */
    final void refreshIcon() {
        // Skipped until the view is attached to a window.
        if (!attachedToWindow) {
            return;
        }
        int ps = currentPlayState();
        // 1：播放中，2：暂停
        if (ps == 1) {
            imageView.setImageResource(R.drawable.icon_att_record_pause);
        } else if (ps == 2) {
            imageView.setImageResource(R.drawable.icon_att_pause);
        } else {
            imageView.setImageResource(R.drawable.icon_att_record);
        }
    }

    /**
     * Returns the player's state only when the player's current attachment has the same objectId2
     * and objectId as this view's; otherwise 0, also when either side has no voice data. Matching
     * both ids keeps another card's playback from changing this icon.
     */
    final int currentPlayState() {
        int ps = 0;
        if (attachment2 != null) {
            AttVoice av = attachment2.getAtt_voice();
            Attachment player_att = AudioAttachmentPlayer.getInstance().getCurrentAttachment();
            if (player_att != null) {
                AttVoice pav = player_att.getAtt_voice();
                if (av != null && pav != null
                        && StringUtils3.isEqual(av.getObjectId2(), pav.getObjectId2())
                        && StringUtils3.isEqual(av.getObjectId(), pav.getObjectId())) {
                    ps = AudioAttachmentPlayer.getInstance().getPlayState();
                }
            }
        }
        return ps;
    }

    /**
     * duration is taken as seconds. Example: 125 gives 2分5秒, 60 gives 1分, and 0 gives an empty
     * string since zero parts are left out.
     */
    public String formatDuration(long duration) {
        int sec = (int) duration % 60;
        int mrg = (int) duration / 60;
        String str = "";
        if (mrg > 0) {
            str += mrg + "分";
        }

        if (sec > 0) {
            str += sec + "秒";
        }
        return str;
    }

    /**
     * Applies skin background and text colors; needs the views bound in initLayout.
     */
    public void init() {
        containerView.setBackgroundResource(SkinManager.resolveSkinResource(
                context, R.drawable.bg_circle_border_ff0099ff));
        titleView.setTextColor(SkinManager.getSkinColor(
                context, R.color.textcolor_black));
        sizeView.setTextColor(SkinManager.getSkinColor(
                context, com.gartetor.core.R.color.CommentTextColor2));
    }

    /**
     * Same truncating one-decimal format as the video card, e.g. 2560 gives 2.5KB.
     */
    protected String formatSize(long fsize) {
        if (fsize / 1024 > 0) {
            if (fsize / (1024 * 1024) > 0) {
                return fsize / (1024 * 1024) + "."
                        + (fsize % (1024 * 1024)) * 10 / (1024 * 1024) + "MB";
            }
            return fsize / 1024 + "."
                    + (fsize % 1024) * 10 / 1024 + "KB";
        }
        return fsize + "B";
    }
}
