/*
 * Voice recording screen that drives a shared VoiceRecordManager through four states read from
 * recorder.getState(): 0 idle, 1 recording, 2 stopped and ready to upload, 3 playing. Clicks on
 * the record/play control, OK and cancel turn the current state into a recorder call. The recorder
 * reports back through VoiceRecordManager.VoiceRecordListener callbacks, which refresh the views
 * through updateViewByState and forward events to the host's own listener. The recorder and the
 * EventBus subscription are set up in onActivityCreated and torn down in onDestroy, so clicks and
 * callbacks depend on that order.
 */
package com.elnoren.mobile.note.ui;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.util.AndroidUtils;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.chat.holder.VoiceStateEvent;
import com.elnoren.mobile.chat.manager.VoiceRecordManager;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.widget.VoicePlayProgressView;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VoiceRecordFragment extends BaseFragment implements View.OnClickListener, VoiceRecordManager.VoiceRecordListener {

    //    录音的状态分为四个：没录制状态，录制状态 ，停止就绪状态  ，播放状态
    private int state = 0;

    private TextView tagText;
    private VoicePlayProgressView playProgressView;
    private Button okButton;
    private Button cancelButton;
    private View bottomLayout;
    /**
     * Package-visible so DeleteRecordListener can reach the voice file; it stays null until
     * onActivityCreated runs.
     */
    VoiceRecordManager recorder;
    private TextView tagRemindText;
    /**
     * Host callbacks, also package-visible for DeleteRecordListener; every call site checks it for
     * null.
     */
    VoiceRecordListener listener;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("m:ss");
    private View timeLayout;

    private ImageView leftWave;
    private ImageView rightWave;

    private AnimationDrawable leftAnimation;
    private AnimationDrawable rightAnimation;

    /**
     * Events forwarded to the host. Names do not always match the recorder callback that fires
     * them: onRecordStart forwards onPlaybackPaused, and onUploadStart forwards onPlaybackEnded.
     */
    public interface VoiceRecordListener {
        void onAttachmentChosen(Attachment attachment);

        void onRecordRequested();

        void onRecordDeleted();

        void onRecordBegun();

        void onRecordEnded();

        void onPlaybackPaused();

        void onPlaybackEnded();

        void onRecordError();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Inflated without a parent, so layout params declared on the root element are not applied
     * from the container.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_record_voice, null);
        initViews(rootView);
        return rootView;
    }

    /**
     * Looks up every view this fragment touches; the fields set here are used by onActivityCreated
     * and by each state refresh later.
     */
    private void initViews(View rootView) {
        tagText = (TextView) AndroidUtils.findViewById(rootView, R.id.tvTag);
        playProgressView = (VoicePlayProgressView) AndroidUtils.findViewById(rootView, R.id.vPlayProgressView);
        cancelButton = (Button) AndroidUtils.findViewById(rootView, R.id.btnCancal);
        okButton = (Button) AndroidUtils.findViewById(rootView, io.vov.vitamio.R.id.btnOk);
        bottomLayout = AndroidUtils.findViewById(rootView, R.id.llbottom);
        tagRemindText = (TextView) AndroidUtils.findViewById(rootView, R.id.tvTagRemind);
        timeLayout = AndroidUtils.findViewById(rootView, R.id.lltime);
        leftWave = (ImageView) AndroidUtils.findViewById(rootView, R.id.iv1);
        rightWave = (ImageView) AndroidUtils.findViewById(rootView, R.id.iv2);
        // The screen starts in the idle look: no OK/cancel bar, no timer, only the reminder text,
        // and no playback progress.
        bottomLayout.setVisibility(View.INVISIBLE);
        timeLayout.setVisibility(View.INVISIBLE);
        tagRemindText.setVisibility(View.VISIBLE);
        playProgressView.setShowProgress(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        playProgressView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // The recorder is fetched with the activity, initialised, and given this fragment as its
        // listener; onClick and the lifecycle methods use it and therefore assume this has already
        // run.
        recorder = VoiceRecordManager.getInstance(getActivity());
        recorder.initRecorder();
        recorder.setListener(this);
        // The guard prevents a second registration, which EventBus rejects with an exception, if
        // this method runs again for the same fragment.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void setListener(VoiceRecordListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // 上传过程中不响应点击
        if (recorder.isUploading()) {
            // Clicks of every kind are ignored while an upload is in progress.
            return;
        }
        if (v == okButton) {
            // OK first ends any recording or playback, then acts on the state read before
            // stopping: idle asks the host to begin a recording, and a stopped recording is
            // uploaded. Example: pressing OK while recording (state 1) only stops the recording,
            // and the upload needs a second press.
            state = recorder.getState();
            if (state == 1) {
                recorder.stopRecording();
            }
            if (state == 3) {
                recorder.stopPlaying();
            }

            if (state == 0) {
                if (listener != null) {
                    listener.onRecordRequested();
                }
            } else if (state == 2) {
                recorder.upload();
            }
        } else if (v == cancelButton) {
            // Cancel stops recording or playback first, then always asks for delete confirmation,
            // even from the idle state.
            state = recorder.getState();
            if (state == 1) {
                recorder.stopRecording();
            }
            if (state == 3) {
                recorder.stopPlaying();
            }
            showDeleteDialog();
        } else if (v == playProgressView) {
            // The central control cycles through the states: idle starts recording, recording
            // stops, stopped plays, and playing stops. The new look arrives through the recorder
            // callbacks rather than here.
            state = recorder.getState();
            if (state == 0) {
                // 录音权限检查通过
                if (VoiceRecordManager.checkRecordPermission()) {
                    // Without record permission the click does nothing at this point.
                    recorder.startRecording();
                }
            } else if (state == 1) {
                recorder.stopRecording();
            } else if (state == 2) {
                recorder.play();
            } else if (state == 3) {
                recorder.stopPlaying();
            }
        }
    }

    /**
     * Only the positive button gets a handler; DeleteRecordListener deletes the file and tells the
     * host.
     */
    private void showDeleteDialog() {
        CustomerDialog customerDialog = new CustomerDialog(getActivity());
        customerDialog.setMessage("删除录音后将无法恢复!确认删除?");
        customerDialog.setNegativeButton(io.vov.vitamio.R.string.cancel, null);
        customerDialog.setPositiveButton(com.elnoren.email.R.string.delete, new DeleteRecordListener(this));
        customerDialog.show();
    }

    /**
     * EventBus subscriber that shows or removes the recorder's floating pop view to match the
     * event.
     */
    @Subscribe
    public void showFloatView(VoiceStateEvent event) {
        if (event.isHidden()) {
            recorder.removePopView();
        } else {
            recorder.showPopView();
        }

    }

    /**
     * Playback is stopped when the screen leaves the foreground, while a recording in progress
     * continues until onDestroy.
     */
    @Override
    public void onPause() {
        state = recorder.getState();
        if (state == 3) {
            recorder.stopPlaying();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        state = recorder.getState();
        if (state == 3) {
            recorder.stopPlaying();
        }
        super.onStop();
    }

    /**
     * Maps the recorder state onto the views; a state outside 0 to 3 leaves them unchanged. Each
     * branch sets its own visibility, so the order of state changes does not matter.
     */
    public void updateViewByState() {
        state = recorder.getState();

        //初始状态
        if (state == 0) {
            playProgressView.setImageResource(R.drawable.icon_record_voice_start);
            timeLayout.setVisibility(View.INVISIBLE);
            //初始化时stop语音波形动画
            stopWaveAnimation();
            tagRemindText.setVisibility(View.VISIBLE);
            tagRemindText.setText("点击录音");
        }
        // 录制状态
        else if (state == 1) {
            playProgressView.setImageResource(R.drawable.icon_record_voice_stop);
            //录音时start语音波形动画
            startWaveAnimation();
            timeLayout.setVisibility(View.VISIBLE);
            tagRemindText.setText("点击完成录音");
        }
        //停止录制，允许上传
        else if (state == 2) {
            bottomLayout.setVisibility(View.VISIBLE);
            playProgressView.setImageResource(R.drawable.icon_voice_play_start);
            // getDuration is treated as seconds and scaled to milliseconds for the formatter, so a
            // 75-second clip reads 1:15.
            String timeText = timeFormat.format(recorder.getDuration() * 1000L);
            tagText.setText(timeText + "");
            //停止录音时stop语音波形动画
            stopWaveAnimation();
            timeLayout.setVisibility(View.VISIBLE);
            tagRemindText.setVisibility(View.INVISIBLE);
        }
        // 播放时
        else if (state == 3) {
            playProgressView.setImageResource(R.drawable.icon_record_voice_stop);
            //播放录音时start语音波形动画
            startWaveAnimation();
            timeLayout.setVisibility(View.VISIBLE);
            tagRemindText.setVisibility(View.INVISIBLE);
        }
    }

    private void startWaveAnimation() {
        // Setting the animation resources first lets the drawables be read back and kept, so that
        // stopWaveAnimation can stop them later.
        leftWave.setImageResource(R.drawable.voice_left_animation);
        rightWave.setImageResource(R.drawable.voice_right_animation);
        leftAnimation = (AnimationDrawable) leftWave.getDrawable();
        leftAnimation.start();
        rightAnimation = (AnimationDrawable) rightWave.getDrawable();
        rightAnimation.start();
    }

    private void stopWaveAnimation() {
        // The null checks cover a stop before any animation has started, as happens on the first
        // idle refresh.
        if (leftAnimation != null) {
            leftAnimation.stop();
        }
        if (rightAnimation != null) {
            rightAnimation.stop();
        }
        leftWave.setImageResource(R.drawable.voice_left_01);
        rightWave.setImageResource(R.drawable.voice_left_01);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Stops any recording or playback, refreshes the views for the resulting state, then releases
     * the shared recorder and ends the EventBus registration.
     */
    @Override
    public void onDestroy() {
        state = recorder.getState();
        if (state == 1) {
            recorder.stopRecording();
        }
        if (state == 3) {
            recorder.stopPlaying();
        }
        updateViewByState();
        recorder.release();

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //------------VoiceRecordListenerImp--------------------------

    @Override
    public void onRecordBegun() {
        if (listener != null) {
            listener.onRecordBegun();
        }
    }

    /**
     * When a recording finishes, the host receives onRecordEnded and the views switch to the
     * stopped look with the clip length.
     */
    @Override
    public void onRecordFinish() {
        if (listener != null) {
            listener.onRecordEnded();
        }
        updateViewByState();
    }

    /**
     * Forwarded to the host as onPlaybackPaused, then the views are refreshed for the new state.
     */
    @Override
    public void onRecordStart() {
        if (listener != null) {
            listener.onPlaybackPaused();
        }
        updateViewByState();
    }

    /**
     * The progress bar tracks playback against the clip length in seconds from getDuration,
     * starting at 0.
     */
    @Override
    public void onPlayStart() {
        updateViewByState();
        playProgressView.setShowProgress(true);
        playProgressView.setMaxLength(recorder.getDuration());
        playProgressView.setCurLength(0);
    }

    /**
     * Hides and zeroes the progress bar so the next playback starts from an empty bar.
     */
    @Override
    public void onPlayStop() {
        updateViewByState();
        playProgressView.setShowProgress(false);
        playProgressView.setMaxLength(0);
        playProgressView.setCurLength(0);
    }

    /**
     * time is in milliseconds: it goes straight to the formatter and is divided by 1000 for the
     * bar, matching the seconds used by setMaxLength. Example: 4500 shows 0:04 and sets the bar to
     * 4.
     */
    @Override
    public void onProgress(long time) {
        String timeText = timeFormat.format(time);
        tagText.setText(timeText + "");
        if (playProgressView.isShowProgress()) {
            playProgressView.setCurLength(time / 1000);
        }
    }

    /**
     * Only refreshes the views and does not tell the host, whereas onRecordError only tells the
     * host.
     */
    @Override
    public void onRecordFailed() {
        updateViewByState();
    }

    @Override
    public void onRecordError() {
        if (listener != null) {
            listener.onRecordError();
        }
    }

    /**
     * The start of an upload is reported to the host as onPlaybackEnded.
     */
    @Override
    public void onUploadStart() {
        if (listener != null) {
            listener.onPlaybackEnded();
        }
    }

    /**
     * The uploaded speech attachment is handed to the host as the chosen attachment.
     */
    @Override
    public void onUploaded(Attachment speech) {
        if (listener != null) {
            listener.onAttachmentChosen(speech);
        }
    }

}
