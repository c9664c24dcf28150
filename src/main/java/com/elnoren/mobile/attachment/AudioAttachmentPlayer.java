/*
 * Drives playback of voice attachments (type 26) through the shared AudioPlayer and keeps one
 * process-wide state in its own singleton. playAttachments applies a fast-click guard and, on
 * mobile data, a confirmation dialog. startPlayback then filters the list, records the starting
 * activity, and either binds the player, whose onPlay later calls bindPlayerCallbacks, or calls
 * bindPlayerCallbacks directly. bindPlayerCallbacks installs helper objects that fetch each
 * track's real URL, save and restore the play position per user, and track the state and current
 * attachment. These helpers read and write this object's package-private fields directly.
 */
package com.elnoren.mobile.attachment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.common.utils.CommonUtils;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.audioplayer.Audio;
import com.elnoren.mobile.audioplayer.AudioPlayer;
import com.elnoren.mobile.audioplayer.AudioPlayer.ActivityCallback;
import com.elnoren.mobile.audioplayer.AudioStarter;
import com.elnoren.mobile.audioplayer.PlaybackControl;
import com.elnoren.mobile.audioplayer.PositionCallback;
import com.elnoren.mobile.audioplayer.TransferCallback;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.bean.AttVoice;
import com.elnoren.mobile.note.bean.FileRelation;
import com.elnoren.mobile.note.db.FileRelationDao;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.cache.CachePaths;
import com.gartetor.loader.Result;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import io.vov.vitamio.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioAttachmentPlayer {

    /**
     * The helper listeners below are built once with this instance and reused for every playback
     * session.
     */
    private static final AudioAttachmentPlayer INSTANCE = new AudioAttachmentPlayer();

    public static AudioAttachmentPlayer getInstance() {
        return INSTANCE;
    }


    /**
     * Set to true by startPlayback and cleared by ActivityPlaybackListener after its first resume,
     * so auto-resume happens at most once per started list.
     */
    boolean pendingPlay = true;
    /**
     * Stays -1 until a playlist is set, then holds the millisecond time of the last setPlaylist
     * call. AudioProgressListener compares against it to ignore callbacks from older playlists.
     */
    long sessionId = -1;
    /**
     * Class name of the activity that started playback, or null when playback was started from a
     * context that is not an activity.
     */
    String activityName;
    /**
     * Null until startPlayback has run once. Preferences, the file-relation DAO and error
     * processing all use it, so they need a prior start.
     */
    Context appContext;
    /**
     * Holds only voice attachments, in playlist order. The player's indexes map straight into this
     * list.
     */
    List<Attachment> attachments = new ArrayList<>();
    /**
     * Written only by PlayerStateListener and cleared when the state is neither 1 nor 2.
     */
    Attachment currentAttachment;
    private PlaybackControl playerStateListener = new AudioPlayerStateAdapter(this);
    // 音频播放控件需要回调的接口实现
    private TransferCallback playerCallback = new AudioSourceController(this);
    private PositionCallback progressListener = new AudioProgressListener(this);
    private ActivityCallback activityListener = new ActivityPlaybackListener(this);
    /**
     * Holds the last state PlayerStateListener received. States 1 and 2 are the ones that come
     * with a current attachment.
     */
    int playState = 0; // 音频播放控件状态，缺省为0。
    private AudioStarter stateChangeListener = new PlayerStateListener(this);
    /**
     * Because this is a HashSet, adding the same listener twice registers it once, and
     * notification order is unspecified.
     */
    Set<PlaybackStateListener> playbackListeners = new HashSet<>();

    /**
     * One JSON object of the form {id, position} is stored under this key, so each user keeps the
     * position of only the last saved track.
     */
    public static final String PLAY_POSITION_KEY = "subject_audio_play_position";
    /**
     * The preference file name is this prefix plus "_" plus the user id; for user 42 that is
     * subject_audio_42.
     */
    public static final String AUDIO_PREF_PREFIX = "subject_audio";

    /**
     * Anything that is not a voice attachment is ignored. A voice attachment is wrapped in a
     * one-element list.
     */
    public void playAttachment(Context context, Attachment attachment) {
        if (attachment.getAttachmentType() != 26) {
            return;
        }
        List<Attachment> attachments = new ArrayList<>();
        attachments.add(attachment);
        playAttachments(context, attachments);
    }

    // 外部调用播放接口，传入附件列表，会先检查网络。
    public void playAttachments(final Context context, final List<Attachment> attachments) {
        // 防止500毫秒内重复点击
        if (CommonUtils.isFastClick(500L)) {
            return;
        }
        // On mobile data, playback waits for the dialog. Cancel only dismisses it, while OK calls
        // startPlayback with this same context and list.
        boolean isMobileNet = HttpUtils2.isMobileNetwork(context);
        if (isMobileNet) {
            // 开启手机数据流量弹出提示框提示
            CustomerDialog dialog = new CustomerDialog(context);
            dialog.setTitle("提示");
            dialog.setMessage("当前为2G/3G/4G网络，是否要继续播放？");
            dialog.setCancelable(false);
            dialog.setNegativeButton(R.string.cancel, new CancelPlayClickListener(this));
            dialog.setPositiveButton(com.elnoren.mobile.wenhuatongchuan.R.string.ok, new ConfirmPlayClickListener(this, context, attachments));
            dialog.show();
        } else {
            // 开始播放
            startPlayback(context, attachments);
        }
    }

    /**
     * A null list returns at once. Null entries and non-voice types are dropped, and if nothing
     * remains, the previous session's state is left untouched.
     */
    void startPlayback(Context context, List<Attachment> attachments) {
        if (attachments == null) {
            return;
        }

        List<Attachment> voiceAttachments = new ArrayList<>();
        for (Attachment attachment : attachments) {
            if (attachment != null && attachment.getAttachmentType() == 26) {
                voiceAttachments.add(attachment);
            }
        }
        if (voiceAttachments.isEmpty()) {
            return;
        }
        // activityName is cleared first, so a non-activity context does not keep the previous
        // activity's name.
        activityName = null;
        this.pendingPlay = true;
        if (context instanceof Activity) {
            activityName = ((Activity) context).getComponentName().getClassName();
        }
        this.appContext = context.getApplicationContext();
        // The player is reset and the list replaced before any binding, so bindPlayerCallbacks
        // always builds its playlist from the new list.
        AudioPlayer.getInstance().reset(0);
        this.attachments.clear();
        this.attachments.addAll(voiceAttachments);
        // When the player is not yet connected, this path relies on the player calling
        // playerStateListener.onPlay, which in turn calls bindPlayerCallbacks.
        if (!AudioPlayer.getInstance().isConnected()) {
            AudioPlayer.getInstance().bind(context, playerStateListener);
        } else {
            bindPlayerCallbacks();
        }
    }

    /**
     * The helpers are installed before setPlaylist, so the player already has them for the new
     * list.
     */
    final void bindPlayerCallbacks() {
        AudioPlayer.getInstance().performAction(1);
        AudioPlayer.getInstance().setAudioDataLoader(playerCallback);
        AudioPlayer.getInstance().setProgressStore(progressListener);
        AudioPlayer.getInstance().setPlayStateListener(stateChangeListener);
        AudioPlayer.getInstance().setActivityCallback(activityListener);
        List<Audio> audios = new ArrayList<>();
        for (Attachment attachment : attachments) {
            // Each Audio carries only a title. The URL is supplied later by AudioSourceController.
            // A voice attachment with a null att_voice throws here.
            AttVoice attVoice = attachment.getAtt_voice();
            Audio audio = new Audio();
            audio.setTitle(attVoice.getFileTitle());
            audios.add(audio);
        }
        // A fresh time-based id makes progress callbacks from any earlier playlist fail the id
        // check in AudioProgressListener.
        sessionId = System.currentTimeMillis();
        AudioPlayer.getInstance().setPlaylist(sessionId, null, audios, 0);
    }

    /**
     * Delegates to AudioPlayer.play() after the default fast-click check.
     */
    public void pausePlayback() {
        if (CommonUtils.isFastClick()) {
            return;
        }
        AudioPlayer.getInstance().play();
    }

    // 解析按objectId2获取音频地址的响应结果
    void onAudioUrlResolved(Attachment attachment, Result result) {
        if (!StringUtils3.isEmpty(result.getRawData())) {
            try {
                JSONObject obj = new JSONObject(result.getRawData());
                String status = obj.optString("status");
                // A missing status key falls through to the generic error branch.
                if (status.equals("success")) {
                    String url = obj.optString("http");
                    if (!StringUtils3.isEmpty(url)) {
                        // A downloaded or cached copy found via objectId2 takes precedence over
                        // streaming the URL.
                        File file = findLocalFile(buildFileRelation(attachment.getAtt_voice().getObjectId2(), url));
                        if (file != null && file.exists()) {
                            result.setData(file.getAbsolutePath());
                        } else {
                            result.setData(url);
                        }
                        result.setStatus(1);
                    } else {
                        result.setMessage("音频播放地址错误!");
                    }
                } else if (StringUtils3.isEqual("converting", status) || StringUtils3.isEqual("waiting", status)) {
                    result.setMessage("音频处理中…");
                } else {
                    result.setMessage("音频播放地址错误!");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                result.setMessage("音频播放地址错误!");
            }
        }
    }

    // 解析按objectId获取音频地址的响应结果
    void onLegacyAudioUrlResolved(Attachment attachment, Result result) {
        if (!StringUtils3.isEmpty(result.getRawData())) {
            try {
                JSONObject obj = new JSONObject(result.getRawData());
                int success = obj.optInt("result");
                if (success == 1) {
                    String url = obj.optString("msg");
                    if (!StringUtils3.isEmpty(url)) {
                        File file = findLocalFile(buildFileRelation(attachment.getAtt_voice().getObjectId(), url));
                        if (file != null && file.exists()) {
                            result.setData(file.getAbsolutePath());
                        } else {
                            result.setData(url);
                        }
                        result.setStatus(1);
                    } else {
                        result.setMessage("音频播放地址错误!");
                    }
                } else {
                    String errorMsg = obj.optString("errorMsg");
                    result.setMessage(StringUtils3.isEmpty(errorMsg) ? "音频播放地址错误!" : errorMsg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                result.setMessage("音频播放地址错误!");
            }
        }
    }

    /**
     * A blank id gives a throwaway relation with a random UUID as crc and no local path, so
     * findLocalFile can only find the cache file derived from the URL. A DAO hit returns the
     * stored relation with its stored URL. A miss builds a new relation that uses the id as crc.
     */
    private FileRelation buildFileRelation(String objectId, String url) {
        FileRelation fileRelation;
        if (StringUtils3.isBlank(objectId)) {
            fileRelation = new FileRelation();
            fileRelation.setUrl(url);
            fileRelation.setCrc(UUID.randomUUID().toString());
        } else {
            fileRelation = FileRelationDao.getInstance(appContext).getByObjectId(objectId);
            if (fileRelation == null) {
                fileRelation = new FileRelation();
                fileRelation.setUrl(url);
                fileRelation.setCrc(objectId);
            }
        }
        return fileRelation;
    }

    // 加载本地音频文件
    private File findLocalFile(FileRelation fileRelation) {
        if (fileRelation != null) {
            String localPath = fileRelation.getLocalPath();
            if (!StringUtils3.isBlank(localPath)) {
                File local = new File(localPath);
                if (local.exists()) {
                    return local;
                }
            }
            if (!StringUtils3.isBlank(fileRelation.getUrl())) {
                String cachePath = CachePaths.getVoicePath(fileRelation.getUrl());
                File cache = new File(cachePath);
                if (cache.exists()) {
                    return cache;
                }
            }
        }
        return null;
    }

    /**
     * Needs appContext and a current user; a null user throws. Mode 0 is Context.MODE_PRIVATE.
     */
    private SharedPreferences getPreferences() {
        UserInfo userInfo = SessionManager.getInstance(appContext).getCurrentUser();
        return appContext.getSharedPreferences(AUDIO_PREF_PREFIX + "_" + userInfo.getId(), 0);
    }

    /**
     * Called by AudioProgressListener.onPositionChanged for the active session.
     */
    final void clearSavedPosition() {
        getPreferences().edit().remove(PLAY_POSITION_KEY).commit();
    }

    /**
     * An out-of-range index is ignored, and a position of 0 or less removes the stored entry. The
     * id prefers objectId and falls back to objectId2; for example, index 1 at 35000 with objectId
     * "abc" stores {"id":"abc","position":35000}.
     */
    void savePlayPosition(int index, int position) {
        if (index < 0 || index >= attachments.size()) {
            return;
        }
        SharedPreferences prefs = getPreferences();
        if (position <= 0) {
            prefs.edit().remove(PLAY_POSITION_KEY).commit();
        } else {
            try {
                Attachment attachment = attachments.get(index);
                AttVoice attVoice = attachment.getAtt_voice();
                String id = !StringUtils3.isEmpty(attVoice.getObjectId()) ? attVoice.getObjectId() : attVoice.getObjectId2();
                JSONObject json = new JSONObject();
                json.put("id", id);
                json.put("position", position);
                // commit writes synchronously on the calling thread.
                prefs.edit().putString(PLAY_POSITION_KEY, json.toString()).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the stored position only when the stored id equals this track's id, and -1
     * otherwise. For example, with {"id":"abc","position":35000} stored, the track with id "abc"
     * gets 35000 and any other track gets -1. Any exception, such as an out-of-range index or
     * stored data that cannot be parsed, is caught and yields -1.
     */
    int restorePlayPosition(int index) {
        if (index <= 0 || index < attachments.size()) {
            SharedPreferences prefs = getPreferences();
            try {
                Attachment attachment = attachments.get(index);
                AttVoice attVoice = attachment.getAtt_voice();
                String id = !StringUtils3.isEmpty(attVoice.getObjectId()) ? attVoice.getObjectId() : attVoice.getObjectId2();
                String data = prefs.getString(PLAY_POSITION_KEY, null);
                if (!StringUtils3.isEmpty(data)) {
                    JSONObject play = new JSONObject(data);
                    String playId = play.optString("id");
                    // optInt gives 0 when the position is missing, so a matching id without a
                    // position returns 0.
                    int playPosition = play.optInt("position");
                    if (StringUtils3.isEqual(playId, id)) {
                        return playPosition;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public Attachment getCurrentAttachment() {
        return currentAttachment;
    }

    public int getPlayState() {
        return playState;
    }

    /**
     * Registered listeners are notified by PlayerStateListener after every player state change.
     */
    public void addPlaybackListener(PlaybackStateListener listener) {
        playbackListeners.add(listener);
    }

    public void removePlaybackListener(PlaybackStateListener listener) {
        playbackListeners.remove(listener);
    }


    /**
     * The callback carries no data; the new state is available from getPlayState and
     * getCurrentAttachment.
     */
    public interface PlaybackStateListener {
        void onStateChanged();
    }
}
