/*
 * The call buttons forward to VoiceCallManager, one shared object that holds the call, and the
 * views are redrawn from its state. onCreate either prepares a new call from the intent or takes
 * over the call in progress and hides its floating window. EventBus events delivered on the main
 * thread drive the screen: a ReservedHolder event redraws the buttons and the state line, and a
 * CallTimeEvent shows the elapsed time. When a redraw finds the call ended or failed,
 * VoiceCallEndRunnable is posted once, 800 ms later.
 */
package com.elnoren.mobile.chat.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.chat.holder.CallTimeEvent;
import com.elnoren.mobile.chat.holder.ReservedHolder;
import com.elnoren.mobile.chat.manager.CallManager;
import com.elnoren.mobile.chat.manager.VoiceCallManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The screen of a voice call: who is called or calling, the call's state and time, and its
 * buttons (answer, refuse, hang up, mute, speaker, and a small floating window that keeps the call
 * going while the app is used). Started with "username" and "isComingCall"; started without them
 * it shows the call that goes on.
 */
public class VoiceCallActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * The shared manager from VoiceCallManager.getInstance, so the call's state outlives this
     * screen.
     */
    VoiceCallManager voiceCall;
    private TextView nameView;
    private TextView stateView;
    private TextView timeView;
    private ImageView avatarView;
    private Button answerButton;
    private Button refuseButton;
    private Button hangUpButton;
    private Button muteButton;
    private Button speakerButton;
    private Button minimizeButton;
    /**
     * Set when the delayed end is first posted, so that later redraws in an end state do not post
     * it again.
     */
    private boolean ending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_call);
        nameView = (TextView) findViewById(R.id.tv_call_nick);
        stateView = (TextView) findViewById(R.id.tv_call_state);
        timeView = (TextView) findViewById(R.id.tv_call_time);
        avatarView = (ImageView) findViewById(R.id.iv_call_avatar);
        answerButton = (Button) findViewById(R.id.btn_answer_call);
        refuseButton = (Button) findViewById(R.id.btn_refuse_call);
        hangUpButton = (Button) findViewById(R.id.btn_hangup_call);
        muteButton = (Button) findViewById(R.id.btn_mute);
        speakerButton = (Button) findViewById(R.id.btn_handsfree);
        minimizeButton = (Button) findViewById(R.id.btn_minimize);
        answerButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
        hangUpButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        speakerButton.setOnClickListener(this);
        minimizeButton.setOnClickListener(this);

        String username = getIntent().getStringExtra("username");
        // This counts as the call in progress only when a manager already exists and no user was
        // named. A named user always prepares a new call, even when an instance exists.
        boolean ongoing = VoiceCallManager.hasInstance() && TextUtils.isEmpty(username);
        voiceCall = VoiceCallManager.getInstance(getApplicationContext());
        if (!ongoing) {
            // With no call in progress and no user to call there is nothing to show, so the screen
            // closes before registering for events.
            if (TextUtils.isEmpty(username)) {
                finish();
                return;
            }
            // isComingCall defaults to false, so a start that omits it is treated as an outgoing
            // call.
            voiceCall.prepare(username, getIntent().getBooleanExtra("isComingCall", false));
            voiceCall.initAudioManager();
        } else {
            // Coming back from the floating window: it is hidden while the full screen shows the
            // call.
            voiceCall.hideFloatView();
        }
        EventBus.getDefault().register(this);
        nameView.setText(voiceCall.getDisplayName());
        CommonUtils2.loadGlideImage(this, voiceCall.getPicUrl(), avatarView, R.drawable.icon_user_head_portrait);
        // The first draw uses the state the manager already holds, before any event arrives.
        updateViews();
    }

    @Override
    public void onClick(View v) {
        if (v == answerButton) {
            voiceCall.answer();
        } else if (v == refuseButton) {
            voiceCall.reject();
        } else if (v == hangUpButton) {
            voiceCall.hangUp();
        } else if (v == muteButton) {
            voiceCall.toggleMute();
        } else if (v == speakerButton) {
            voiceCall.toggleSpeaker();
        } else if (v == minimizeButton) {
            // The floating window takes over and this screen closes. onDestroy only unregisters
            // from EventBus, so the call is not hung up here.
            voiceCall.showFloatView();
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallStateChanged(ReservedHolder event) {
        updateViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallTime(CallTimeEvent event) {
        // Formatting in GMT keeps the device's time zone from adding an offset, so a count of
        // 75000 ms shows "01:15". The mm field wraps after 59 minutes.
        SimpleDateFormat format = new SimpleDateFormat("mm:ss", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        timeView.setVisibility(View.VISIBLE);
        timeView.setText(format.format(event.getTime()));
    }

    void updateViews() {
        CallManager.CallingState state = voiceCall.getCallingState();
        // isCalling is taken as an incoming call. The call counts as answered by either the
        // manager's flag or the IN_CALL state.
        boolean incoming = voiceCall.isCalling();
        boolean answered = voiceCall.isAnswered() || state == CallManager.CallingState.IN_CALL;
        // Answer and refuse show only for an incoming call that is not yet answered, and hang up
        // shows in every other case, so exactly one of the two sets is visible.
        answerButton.setVisibility(incoming && !answered ? View.VISIBLE : View.GONE);
        refuseButton.setVisibility(incoming && !answered ? View.VISIBLE : View.GONE);
        hangUpButton.setVisibility(incoming && !answered ? View.GONE : View.VISIBLE);
        // The labels name what a tap will do: while muted the button offers to unmute, and with
        // the speaker on it offers the earpiece.
        muteButton.setText(voiceCall.isMuted() ? "取消静音" : "静音");
        speakerButton.setText(voiceCall.isSpeakerOn() ? "听筒" : "免提");
        stateView.setText(stateText(state, incoming, answered));
        // Only the manager's ended flag, FINISH or ERROR schedule the close. States such as BUSY
        // or OFFLINE change just the text unless isEnded is also set.
        if (voiceCall.isEnded() || state == CallManager.CallingState.FINISH
                || state == CallManager.CallingState.ERROR) {
            endSoon();
        }
    }

    /**
     * Maps the state to the line under the name. incoming affects only CONNECTED and the default
     * case, and answered affects only the default case. For example, an outgoing call in CONNECTED
     * reads "等待对方接受邀请...", and an answered call in an unlisted state reads "通话中".
     */
    static String stateText(CallManager.CallingState state, boolean incoming, boolean answered) {
        switch (state) {
            case CONNECTING:
                return "正在连接对方...";
            case CONNECTED:
                return incoming ? "邀请你进行语音聊天" : "等待对方接受邀请...";
            case IN_CALL:
                return "通话中";
            case CANCED:
                return "已取消";
            case REFUESD:
            case BEREFUESD:
                return "已拒绝";
            case UNANSWERED:
            case NORESPONSE:
                return "对方无应答";
            case OFFLINE:
                return "对方不在线";
            case BUSY:
                return "对方正在通话中";
            case DISCONNNECTED:
            case FINISH:
                return "通话已结束";
            case ERROR:
                return "通话出错";
            default:
                if (answered) {
                    return "通话中";
                }
                return incoming ? "邀请你进行语音聊天" : "正在呼叫...";
        }
    }

    private void endSoon() {
        if (!ending) {
            ending = true;
            // The 800 ms delay leaves the final state text on screen before VoiceCallEndRunnable
            // runs. Posting on stateView runs it on the main thread.
            stateView.postDelayed(new VoiceCallEndRunnable(this), 800);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
