/*
 * Note attachment widget for a voice recording, whose icon follows the shared
 * AudioAttachmentPlayer. bindData fills in size and duration and sets a play/pause click listener.
 * getPlayingState compares this attachment with the player's current one, and updateIcon maps the
 * result to an icon. A VoiceStateListener is registered while the window is visible and removed
 * otherwise, and icon updates are skipped while the view is detached.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.download.DownloadTaskRegistry;
import com.elnoren.mobile.attachment.AttachmentView;
import com.elnoren.mobile.attachment.AudioAttachmentPlayer;
import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.note.bean.AttVoice;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;

import java.util.concurrent.Executor;

/**
 * 笔记中引用的录音
 * 
 */
public class VoiceAttachmentView extends AttachmentView {
    protected View contentView;
    private ImageView removeButton, thumbImage;
    private TextView lengthText, processText, sizeText;
    private LayoutInflater inflater;
    private View container;
    private Context context;
    private static final String VOICE_FILE_TYPE = "voicefile";
    private DownloadTaskRegistry downloadHelper;
    private static Executor executor = ThreadPools.defaultExecutor();
    /**
     * One listener instance for the view's life, so the remove call in onWindowVisibilityChanged
     * matches the one that was added.
     */
    private AudioAttachmentPlayer.PlaybackStateListener playStateListener = new VoiceStateListener(
            this);
    /**
     * Tracks window attachment; updateIcon does nothing while this is false.
     */
    private boolean attached;

    public VoiceAttachmentView(Context context) {
        super(context);
        initLayout(context);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            AudioAttachmentPlayer.getInstance().addPlaybackListener(
                    playStateListener);
            // Refreshes the icon at once, since the listener was removed while hidden and any
            // playback changes in that time sent no events here.
            playStateListener.onStateChanged();
        } else {
            AudioAttachmentPlayer.getInstance().removePlaybackListener(
                    playStateListener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    public VoiceAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    @Override
    public void bindData() {
        // Hidden unless the attachment is of type 26 and carries an AttVoice.
        if (attachment == null
                || attachment.getAttachmentType() != 26
                || attachment.getAtt_voice() == null) {
            contentView.setVisibility(View.GONE);
            return;
        }
        contentView.setVisibility(View.VISIBLE);
        // Has no effect before the view is attached to a window.
        updateIcon();
        AttVoice attVoice = attachment.getAtt_voice();
        sizeText.setText(formatSize(attVoice.getFileLength()));
        sizeText.setVisibility(View.VISIBLE);
        // The duration goes into the tvTitle view; see formatDuration for its format.
        lengthText.setText(formatDuration(attVoice.getVoiceLength()));
        lengthText.setVisibility(View.VISIBLE);

        setOnClickListener(new VoicePlayClickListener(this));
        // Same rule as the video card: the remove button shows only when the inherited status is
        // 1, and its listener is cleared otherwise.
        if (this.status == 1) {
            removeButton.setVisibility(View.VISIBLE);
            removeButton.setOnClickListener(new VoiceRemoveClickListener(this));
        } else {
            removeButton.setVisibility(View.GONE);
            removeButton.setOnClickListener(null);
        }
    }

    public View getRlcontainer() {
        return container;
    }

    private void initLayout(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.view_attachment_newvoice_file,
                null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Must precede bindViews, which finds the remove button through this view rather than
        // contentView.
        addView(contentView, params);
        bindViews(contentView);
    }

    private void bindViews(View view) {
        thumbImage = (ImageView) view.findViewById(R.id.ivImage);
        removeButton = (ImageView) findViewById(R.id.iv_remove);
        sizeText = (TextView) view.findViewById(R.id.tvSize);
        lengthText = (TextView) view.findViewById(R.id.tvTitle);
        processText = (TextView) view.findViewById(R.id.tvProcess);
        processText.setVisibility(View.GONE);
        container = view.findViewById(R.id.rlcontainer);
    }

    final void updateIcon() {
        if (!attached) {
            return;
        }
        int state = getPlayingState();
        // State 1 shows the record-pause icon, state 2 the pause icon, and 0 or any other value
        // the record icon.
        if (state == 1) {
            thumbImage.setImageResource(R.drawable.icon_att_record_pause);
        } else if (state == 2) {
            thumbImage.setImageResource(R.drawable.icon_att_pause);
        } else {
            thumbImage.setImageResource(R.drawable.icon_att_record);
        }
    }

    final int getPlayingState() {
        // Stays 0 unless this attachment's voice is the one the player holds, matched on both
        // objectId2 and objectId; only then is the player's own state returned.
        int state = 0;
        if (attachment != null) {
            AttVoice attVoice = attachment.getAtt_voice();
            Attachment playingAtt = AudioAttachmentPlayer.getInstance()
                    .getCurrentAttachment();
            if (playingAtt != null) {
                AttVoice playingAttVoice = playingAtt.getAtt_voice();
                if (attVoice != null && playingAttVoice != null
                        && StringUtils3.isEqual(attVoice.getObjectId2(),
                                playingAttVoice.getObjectId2())
                        && StringUtils3.isEqual(attVoice.getObjectId(),
                                playingAttVoice.getObjectId())) {
                    state = AudioAttachmentPlayer.getInstance().getPlayState();
                }
            }
        }
        return state;
    }

    public String formatDuration(long duration) {
        // The cast applies before the operators, so the long is narrowed to int first. Example:
        // 125 gives 2分5秒, 120 gives 2分, 45 gives 45秒, and 0 gives an empty string.
        int second = (int) duration % 60;
        int minute = (int) duration / 60;
        String time = "";
        if (minute > 0)
            time += minute + "分";
        if (second > 0)
            time += second + "秒";
        return time;
    }

    public void applyTheme() {
        // Each call resolves the border background and text colours from SkinManager for the
        // current skin.
        container.setBackgroundResource(SkinManager.resolveSkinResource(
                context, R.drawable.bg_circle_border_ff0099ff));
        lengthText.setTextColor(SkinManager.getSkinColor(context,
                R.color.textcolor_black));
        int colorId = com.gartetor.core.R.color.CommentTextColor2;
        sizeText.setTextColor(SkinManager.getSkinColor(context, colorId));
    }

    protected String formatSize(long size) {
        // Same truncating format as the video card: 1536 gives 1.5KB, and 500 gives 500B.
        String fileSize;
        if (size / 1024 > 0)
            if (size / (1024 * 1024) > 0) {
                fileSize = size / (1024 * 1024) + "."
                        + size % (1024 * 1024) * 10 / (1024 * 1024) + "MB";
            } else {
                fileSize = size / (1024) + "." + size % 1024 * 10 / 1024
                        + "KB";
            }
        else {
            fileSize = size + "B";
        }
        return fileSize;
    }
}
