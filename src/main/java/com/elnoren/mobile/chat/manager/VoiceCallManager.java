/*
 * Singleton that drives one voice call from setup to teardown. Callers run prepare, then
 * initAudioManager, which registers CallStateListener, dials or waits with a no-answer timeout,
 * and starts a looping ringtone. answer, reject, hangUp and the timeout then continue or end the
 * call, while SDK events come back through CallStateListener and tasks posted on the handler. Call
 * outcomes are saved locally as chat messages, and every visible change posts a ReservedHolder on
 * EventBus. release2 stops timers and removes the notification and bubble, and FinishTask then
 * clears the singleton.
 */
package com.elnoren.mobile.chat.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.elnoren.mobile.ElnoRenApplication;
import com.elnoren.mobile.chat.ChatMessageTip;
import com.elnoren.mobile.chat.holder.ReservedHolder;
import com.elnoren.mobile.chat.ui.VoiceCallActivity;
import com.elnoren.mobile.chat.util.PermissionUtil;
import com.elnoren.mobile.chat.widget.DraggableTimerView;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.dao.PersonDao;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.ToastUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.EMServiceNotReadyException;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceCallManager extends CallManager {
    /**
     * Cleared only by FinishTask. getInstance then builds a new manager, which registers a new
     * push provider with the SDK.
     */
    static VoiceCallManager instance;
    /**
     * Set by the local end paths so that CallStateListener skips DisconnectTask for the disconnect
     * they cause.
     */
    boolean ended = false;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the manager. Every
     * timeout, state and finish task runs on it.
     */
    Handler handler = new Handler();
    /**
     * A single shared instance, so removeCallbacks can cancel exactly the runnable that was
     * posted.
     */
    Runnable timeoutTask = new NoAnswerTask(this);
    private String unusedText;
    private int unusedCounter;
    private ContactPersonInfo contact;
    private boolean answered;
    private boolean muted;
    /**
     * Changed only by toggleSpeaker. AcceptedTask reads it to keep the user's speaker choice when
     * the call connects.
     */
    boolean speakerOn;
    private NotificationManager notificationManager;
    /**
     * The same id is used by showCallNotification, hideFloatView and release2, so all of them
     * address one notification.
     */
    public static int notificationId = 242;
    /**
     * Set by startDurationTimer. DurationTickTask, getElapsedMillis and the duration records all
     * measure from it.
     */
    long startTime;
    private Timer durationTimer;
    private String callId;
    WindowManager windowManager = null;
    private WindowManager.LayoutParams floatParams = null;

    /**
     * Non-null only while the bubble is attached to windowManager. Each removal path nulls it
     * afterwards.
     */
    DraggableTimerView floatView = null;

    private VoiceCallManager(Context context) {
        super(context);
        registerPushProvider();
    }

    /**
     * While an instance exists, the context passed to later calls is ignored.
     */
    public static VoiceCallManager getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceCallManager(context);
        }

        return instance;
    }

    /**
     * Each call gets a new random conversationId. contact is null for a user missing from
     * PersonDao.
     */
    public void prepare(String remoteUser, boolean calling) {
        conversationId = UUID.randomUUID().toString();
        this.remoteUser = remoteUser;
        this.calling = calling;
        contact = PersonDao.getInstance(context).getByUid(remoteUser);
    }

    public String getDisplayName() {
        String name = null;
        if (contact != null) {
            name = contact.getShowName(context);
        }

        // Example: when there is no contact, or its show name is empty, the raw remoteUser id is
        // returned.
        return TextUtils.isEmpty(name) ? remoteUser : name;
    }

    public String getPicUrl() {
        return contact != null ? contact.getPic() : null;
    }

    /**
     * Must follow prepare, because it reads remoteUser and calling. When calling is false this
     * side dials remoteUser and allows 30 s for an answer; otherwise it rings for up to 40 s. In
     * both cases NoAnswerTask fires when the time runs out.
     */
    @Override
    public void initAudioManager() {
        super.initAudioManager();
        registerCallStateListener();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        CallManager2.getInstance().initialized = true;
        if (!calling) {
            try {
                EMClient.getInstance().callManager().makeVoiceCall(remoteUser);
                handler.postDelayed(timeoutTask, 30000L);
            } catch (EMServiceNotReadyException e) {
                e.printStackTrace();
                // If the service is not ready, the call ends at once in the error state and no
                // ringtone is started.
                handleError();
                return;
            }
        } else {
            handler.postDelayed(timeoutTask, 40000L);
        }

        // The bundled ring sound plays through the speaker in ringtone mode until answer, reject,
        // a hang-up or acceptance stops it.
        Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.voice_call_ring);
        audioManager.setMode(AudioManager.MODE_RINGTONE);
        audioManager.setSpeakerphoneOn(true);
        ringtone = RingtoneManager.getRingtone(context, uri);
        playRingtone();
        callId = UUID.randomUUID().toString();
    }

    public ContactPersonInfo getContact() {
        return contact;
    }

    /**
     * The notification reopens VoiceCallActivity when tapped. Assigning FLAG_NO_CLEAR replaces the
     * flags the builder set, so the notification cannot be swiped away and stays until
     * hideFloatView or release2 cancels it.
     */
    public void showCallNotification(Context context) {
        Intent intent = new Intent(context, VoiceCallActivity.class);
        PendingIntent pendingIntent = null;
        pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        Notification notification;
        // Builder.build() exists only from API 16, so older versions use getNotification().
        if (Build.VERSION.SDK_INT < 16) {
            notification = (new Notification.Builder(context)).
                    setSmallIcon(R.drawable.item_chat_voice).setTicker("显示通知").setContentTitle("正在语音电话").
                    setContentText("").setContentIntent(pendingIntent).setWhen(System.currentTimeMillis()).
                    setOngoing(false).setAutoCancel(true).getNotification();
        } else {
            notification = (new Notification.Builder(context)).
                    setSmallIcon(R.drawable.item_chat_voice).setTicker("显示通知").setContentTitle("正在语音电话").
                    setContentText("").setContentIntent(pendingIntent).setWhen(System.currentTimeMillis()).
                    setOngoing(false).setAutoCancel(true).build();
        }

        notification.flags = Notification.FLAG_NO_CLEAR;
        // notificationManager is assigned in initAudioManager, so this method must run after it.
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Cancels the notification even when no bubble is showing.
     */
    public void hideFloatView() {
        if (floatView != null) {
            windowManager.removeView(floatView);
            floatView = null;
        }

        notificationManager.cancel(notificationId);
    }

    private void registerCallStateListener() {
        callStateListener = new CallStateListener(this);
        EMClient.getInstance().callManager().addCallStateChangeListener(callStateListener);
    }

    /**
     * With isCalling() true the text is stored as a message received from the remote user;
     * otherwise it is stored as a message sent to them.
     */
    void postStatusMessage(String msg) {
        if (isCalling()) {
            receiveText(msg);
        } else {
            sendOutgoingText(msg);
        }

    }

    /**
     * Static variant for any recipient. Like the other builders, it goes through sendChatMessage,
     * which tags the message and passes it to ChatManager.saveMessageLocally.
     */
    public static void sendTextTo(String text, String to) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new EMTextMessageBody(text));
        message.setTo(to);
        message.setChatType(EMMessage.ChatType.Chat);
        sendChatMessage(message);
    }

    private void sendOutgoingText(String text) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new EMTextMessageBody(text));
        message.setTo(this.remoteUser);
        message.setChatType(EMMessage.ChatType.Chat);
        sendChatMessage(message);
    }

    final void receiveText(String text) {
        EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        EMTextMessageBody textMessageBody = new EMTextMessageBody(text);
        msg.addBody(textMessageBody);
        msg.setFrom(remoteUser);
        msg.setChatType(EMMessage.ChatType.Chat);
        sendChatMessage(msg);
    }

    /**
     * Tip messages carry a one-space body and put the text in a chatMessageTip JSON attribute. If
     * serialising the tip fails, the message is still saved without it.
     */
    final void receiveTipMessage(String tipText) {
        EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        EMTextMessageBody txtBody = new EMTextMessageBody(" ");
        ChatMessageTip chatMessageTip = new ChatMessageTip();
        chatMessageTip.setMsg(tipText);

        try {
            JSONObject tip = new JSONObject(JsonParser.getInstance().toJson(chatMessageTip));
            msg.setAttribute("chatMessageTip", tip);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        msg.addBody(txtBody);
        msg.setFrom(remoteUser);
        msg.setChatType(EMMessage.ChatType.Chat);
        sendChatMessage(msg);
    }

    private static void sendChatMessage(EMMessage msg) {
        // Every call-related record is tagged with attChatCall before it is saved.
        msg.setAttribute("attChatCall", true);
        ChatManager.saveMessageLocally(msg);
    }

    /**
     * Cancelling the old Timer keeps only one tick stream when both answer and AcceptedTask start
     * timing. Each restart also resets startTime.
     */
    final void startDurationTimer() {
        if (durationTimer != null) {
            durationTimer.cancel();
        }

        startTime = System.currentTimeMillis();
        durationTimer = new Timer();
        // The first tick fires immediately, and later ticks follow every 1000 ms.
        durationTimer.schedule(new DurationTickTask(this), 0L, 1000L);
    }

    public long getElapsedMillis() {
        return System.currentTimeMillis() - startTime;
    }

    /**
     * Sets ended before endCall so the SDK's disconnect callback is ignored. An accepted call
     * stores its duration, for example 01:35 after 95 s. Before acceptance the call is stored as
     * cancelled.
     */
    public void hangUp() {
        stopRingtone();
        ended = true;

        try {
            EMClient.getInstance().callManager().endCall();
            if (callingState == CallingState.IN_CALL) {
                callingState = CallingState.DISCONNNECTED;
                String duration = (new SimpleDateFormat("mm:ss")).format(getElapsedMillis());
                postStatusMessage("通话时长 " + duration);
            } else {
                callingState = CallingState.CANCED;
                postStatusMessage("已取消");
            }

            EventBus.getDefault().post(new ReservedHolder());
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.release2();
    }

    /**
     * With isCalling() true this behaves exactly like hangUp. Otherwise it stores a no-response
     * notice under the cancelled state.
     */
    public void hangUpNoResponse() {
        if (isCalling()) {
            hangUp();
        } else {
            stopRingtone();
            ended = true;

            try {
                EMClient.getInstance().callManager().endCall();
                callingState = CallingState.CANCED;
                postStatusMessage("对方无应答");
                EventBus.getDefault().post(new ReservedHolder());
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.release2();
        }
    }

    /**
     * The timeout is removed first so NoAnswerTask cannot fire during answering. The SDK answer
     * and the duration timer run only when calling is true. If the answer fails, the method
     * reports the error and returns before changing the audio route.
     */
    public void answer() {
        if (ringtone != null) {
            stopRingtone();
        }

        handler.removeCallbacks(timeoutTask);
        if (calling) {
            try {
                EMClient.getInstance().callManager().answerCall();
                answered = true;
                startDurationTimer();
            } catch (Exception e) {
                e.printStackTrace();
                onStateChanged(0);
                handleError();
                return;
            }
        }

        // Moves audio off the speaker that the ringtone used.
        disableSpeaker();
        EventBus.getDefault().post(new ReservedHolder());
    }

    /**
     * Reads Ringtone's private mLocalPlayer field by reflection to make the sound loop. If the
     * field is missing or inaccessible, the error is only logged and the ringtone plays once.
     */
    private void setRingtoneLooping(Ringtone r) {
        try {
            Field mLocalPlayer = Ringtone.class.getDeclaredField("mLocalPlayer");
            mLocalPlayer.setAccessible(true);
            MediaPlayer mp = (MediaPlayer) mLocalPlayer.get(r);
            mp.setLooping(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs the ringtone created in initAudioManager.
     */
    public void playRingtone() {
        ringtone.setStreamType(AudioManager.STREAM_RING);
        setRingtoneLooping(ringtone);
        ringtone.play();
    }

    public void reject() {
        if (ringtone != null) {
            stopRingtone();
        }

        ended = true;

        try {
            // ended is already true, so the disconnect that this rejection causes is ignored by
            // CallStateListener.
            EMClient.getInstance().callManager().rejectCall();
            callingState = CallingState.REFUESD;
            postStatusMessage("已拒绝");
            EventBus.getDefault().post(new ReservedHolder());
        } catch (Exception e) {
            e.printStackTrace();
            onStateChanged(0);
            handleError();
        }

        this.release2();
    }

    /**
     * Flips the flag and the microphone mute together, then notifies subscribers so the UI can
     * refresh.
     */
    public void toggleMute() {
        if (muted) {
            audioManager.setMicrophoneMute(false);
            muted = false;
        } else {
            audioManager.setMicrophoneMute(true);
            muted = true;
        }

        EventBus.getDefault().post(new ReservedHolder());
    }

    public void toggleSpeaker() {
        if (speakerOn) {
            disableSpeaker();
            speakerOn = false;
        } else {
            enableSpeaker();
            speakerOn = true;
        }

        EventBus.getDefault().post(new ReservedHolder());
    }

    public void stopRingtone() {
        if (ringtone != null) {
            ringtone.stop();
        }

    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isAnswered() {
        return answered;
    }

    public boolean isEnded() {
        return ended;
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    /**
     * The notification is shown before the permission check, so it appears whether or not the
     * bubble can be added.
     */
    public void showFloatView() {
        this.showCallNotification(context);
        boolean hasPermission = PermissionUtil.hasAlertWindowPermission(context);
        if (!hasPermission) {
            ToastUtils.showTextRes(context, R.string.check_alert_windows_permission);
            return;
        }

        // Without overlay permission only the notification and the toast are shown.
        this.floatView = new DraggableTimerView(context);
        this.floatView.setOnClickListener(new FloatClickListener(this));
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Assumes context is the ElnoRenApplication; the shared layout params object is changed
        // in place.
        this.floatParams = ((ElnoRenApplication) context).getLayoutParams();
        // The bubble is a phone-type overlay at the top-left corner, 72 dp square. It takes no
        // focus and lets touches outside it pass to the windows below.
        this.floatParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        this.floatParams.format = PixelFormat.RGBA_8888;
        this.floatParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        this.floatParams.gravity = Gravity.LEFT | Gravity.TOP;
        this.floatParams.x = 0;
        this.floatParams.y = 0;
        this.floatParams.width = DisplayUtils.dp2px(context, 72.0F);
        this.floatParams.height = DisplayUtils.dp2px(context, 72.0F);
        this.windowManager.addView(this.floatView, this.floatParams);
    }

    /**
     * Fallback for failed SDK calls: sets the error state, notifies subscribers and tears the call
     * down.
     */
    public void handleError() {
        this.callingState = CallingState.ERROR;
        EventBus.getDefault().post(new ReservedHolder());
        this.release2();
    }

    /**
     * Central teardown. It cancels the timeout, calls CallManager.release, stops the duration
     * timer and removes the notification and any bubble. It then schedules FinishTask for 500 ms
     * later. notificationManager must already be set by initAudioManager.
     */
    public void release2() {
        this.handler.removeCallbacks(this.timeoutTask);
        this.release();
        if (this.durationTimer != null) {
            this.durationTimer.cancel();
        }

        this.notificationManager.cancel(notificationId);
        if (this.floatView != null) {
            this.windowManager.removeView(this.floatView);
            this.floatView = null;
        }

        this.handler.postDelayed(new FinishTask(this), 500L);
    }

    private void registerPushProvider() {
        // Turns on the SDK's push-if-offline option so CallPushProvider.onRemoteOffline is called
        // when the callee cannot be reached.
        EMClient.getInstance().callManager().getCallOptions().setIsSendPushIfOffline(true);
        CallPushProvider pusher = new CallPushProvider(this);
        EMClient.getInstance().callManager().setPushProvider(pusher);
    }

    public static boolean hasInstance() {
        return instance != null;
    }
}
