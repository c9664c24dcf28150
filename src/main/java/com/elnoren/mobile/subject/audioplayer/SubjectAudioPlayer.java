/*
 * Process-wide singleton that turns an AudioList into a playlist for the shared AudioPlayer and
 * connects that player to this package's loader and listeners. play either binds to the player or,
 * if it is already connected, calls startPlayback directly; when binding,
 * SubjectAudioPlayerListener, passed to bind, calls startPlayback from onPlay. startPlayback
 * resolves a playable path for each profile, snapshots the profiles and stamps a new session id,
 * which MediaInfoTask compares before writing results back. Play positions are kept per user in
 * SharedPreferences as a single JSON record, and getPlayStatus and applyPlayStatus exchange pause
 * or play state as a PlayStatus.
 */
package com.elnoren.mobile.subject.audioplayer;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.audioplayer.Audio;
import com.elnoren.mobile.audioplayer.AudioPlayer;
import com.elnoren.mobile.audioplayer.AudioStarter;
import com.elnoren.mobile.audioplayer.PlaybackControl;
import com.elnoren.mobile.audioplayer.PositionCallback;
import com.elnoren.mobile.audioplayer.TransferCallback;
import com.elnoren.mobile.downloadcenter.download.DownloadPaths;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.jsprotocal.ZhuantiTurnPageHandler;
import com.gartetor.loader.Result;
import com.gartetor.util.StringUtils3;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SubjectAudioPlayer {

    /**
     * getPreferences appends an underscore and the user id to this prefix; for example, user 42
     * gives the file subject_audio_42.
     */
    public final static String PREF_NAME_PREFIX = "subject_audio";
    /**
     * Only one position record exists at a time, belonging to whichever media id was saved last.
     */
    public final static String PLAY_POSITION_KEY = "subject_audio_play_position";

    private final static SubjectAudioPlayer INSTANCE = new SubjectAudioPlayer();

    public static SubjectAudioPlayer getInstance() {
        return INSTANCE;
    }

    /**
     * Set from the caller's application context on each accepted play call; getPreferences and the
     * error path of MediaInfoTask rely on it having been set.
     */
    Context appContext;
    /**
     * Stays -1 until the first startPlayback; after that it is the millisecond clock time at which
     * the current playlist was installed.
     */
    long sessionId = -1;
    /**
     * The list most recently passed to play; MediaInfoTask writes fetched URLs back into its
     * profiles.
     */
    AudioList audioList;
    /**
     * Snapshot of audioList's profiles taken in startPlayback; MediaInfoLoader indexes into it.
     */
    List<SubjectAudioProfile> profiles = new ArrayList<>();

    private PlaybackControl playbackListener;
    private TransferCallback audioEventListener;
    private PositionCallback stateListener;
    private AudioStarter playStatusListener;


    {
        // Each helper keeps a reference to this instance so its callbacks can reach the shared
        // state; all four are created once, together with the singleton.
        playbackListener = new SubjectAudioPlayerListener(this);
        audioEventListener = new MediaInfoLoader(this);
        stateListener = new PlaybackListener(this);
        playStatusListener = new StatusBroadcaster(this);
    }

    public void play(Context context, AudioList audioList) {
        // When isFastClick reports true, the call does nothing at all: the player is not reset and
        // the new list is not stored.
        if (!CommonUtils.isFastClick(500L)) {
            appContext = context.getApplicationContext();

            // The shared player is reset before the new list replaces audioList.
            AudioPlayer.getInstance().reset(-1);
            this.audioList = audioList;
            // When the player is not yet connected, startPlayback is deferred to
            // SubjectAudioPlayerListener.onPlay, which bind receives.
            if (!AudioPlayer.getInstance().isConnected()) {
                AudioPlayer.getInstance().bind(context, playbackListener);
            } else {
                startPlayback();
            }
        }
    }

    /**
     * Requires audioList to be set. It registers this player's loader, progress store and state
     * listener on the shared AudioPlayer, then builds one Audio per profile in list order, so
     * playlist indexes match profile indexes.
     */
    final void startPlayback() {
        AudioPlayer.getInstance().performAction(0);
        AudioPlayer.getInstance().setAudioDataLoader(audioEventListener);
        AudioPlayer.getInstance().setProgressStore(stateListener);
        AudioPlayer.getInstance().setPlayStateListener(playStatusListener);

        List<Audio> audios = new ArrayList<Audio>();
        for (SubjectAudioProfile audioProfile : audioList.getList()) {
            Audio audio = new Audio();
            audio.setTitle(audioProfile.getMediaTitle());
            // A non-empty local path takes precedence over the remote mediaPath; when both are
            // empty, the Audio's data is null.
            String path = null;
            if (!StringUtils3.isEmpty(audioProfile.getMediaLocalPath())) {
                // For source type 2, local paths are relative: online they are appended to the
                // download root, and offline only the part after /chapters is kept and appended to
                // the chapters root.
                if (audioList.getSourceType() != 2) {
                    path = audioProfile.getMediaLocalPath();
                } else {
                    if (!ZhuantiTurnPageHandler.offlineMode) {
                        path = DownloadPaths.downloadRoot + audioProfile.getMediaLocalPath();
                    } else {
                        String hbPath = audioProfile.getMediaLocalPath();
                        if (!StringUtils3.isBlank(hbPath)) {
                            // For example, a local path of x/chapters/a/b.mp3 gives a relativePath
                            // of /a/b.mp3, which is appended to chaptersRoot; if substring throws,
                            // the error is printed and path stays null.
                            int idx = hbPath.indexOf("/chapters");
                            try {
                                String relativePath = hbPath.substring(idx + "/chapters".length());
                                path = DownloadPaths.chaptersRoot + relativePath;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else if (!StringUtils3.isEmpty(audioProfile.getMediaPath())) {
                path = audioProfile.getMediaPath();
            }
            audio.setData(path);
            audios.add(audio);
        }

        // The snapshot and the session id are replaced only after the Audio list is built, just
        // before setPlaylist; from this point, tasks started under the earlier session no longer
        // write into audioList.
        profiles.clear();
        profiles.addAll(audioList.getList());
        sessionId = System.currentTimeMillis();
        AudioPlayer.getInstance().setPlaylist(sessionId, audioList.getTitle(),
                audios, audioList.getActiveIndex());
    }

    /**
     * Turns the raw JSON on a Result into status 1 with the parsed AudioContentResult as its data,
     * or into status 0 with the reply's msg. If the raw text is empty or Gson yields null, the
     * Result is left untouched, for example keeping what DataParser set after a failed fetch.
     */
    void parseResult(Result result) {
        String json = result.getRawData();
        if (!StringUtils3.isEmpty(json)) {
            Gson gson = new Gson();
            AudioContentResult ref = gson.fromJson(json, AudioContentResult.class);
            if (ref != null) {
                // Success requires all three conditions: result code 1, a data object and a
                // non-null mp3; an empty mp3 string still counts as success.
                if (ref.getResult() == 1 && ref.getData() != null
                        && ref.getData().getMp3() != null) {
                    result.setStatus(1);
                    result.setData(ref);
                } else {
                    result.setStatus(0);
                    result.setMessage(ref.getMsg());
                }
            }
        }
    }

    /**
     * The preferences file is separate for each user; this needs appContext to be set and a
     * current user to be logged in.
     */
    private SharedPreferences getPreferences() {
        UserInfo userInfo = SessionManager.getInstance(appContext).getCurrentUser();
        SharedPreferences sharedPreferences = appContext.getSharedPreferences(PREF_NAME_PREFIX
                + "_" + userInfo.getId(), Context.MODE_PRIVATE);
        return sharedPreferences;
    }

    final void clearPlayPosition() {
        // commit writes synchronously on the calling thread.
        getPreferences().edit().remove(PLAY_POSITION_KEY).commit();
    }

    /**
     * Stores {id, position} as JSON under one key, replacing any earlier record for another media.
     * An out-of-range index does nothing, and a position of 0 or below removes the record, so a
     * later load returns -1. For example, index 2 with position 15000 stores the third profile's
     * id together with 15000.
     */
    void savePlayPosition(int index, int position) {
        List<SubjectAudioProfile> profiles = audioList.getList();
        if (index < 0 || index >= profiles.size()) {
            return;
        }

        SharedPreferences sp = getPreferences();
        if (position <= 0) {
            sp.edit().remove(PLAY_POSITION_KEY).commit();
            return;
        }

        try {
            String id = profiles.get(index).getMediaId();
            JSONObject jo = new JSONObject();
            jo.put("id", id);
            jo.put("position", position);
            sp.edit().putString(PLAY_POSITION_KEY, jo.toString()).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the saved position only when the record's id equals the media id at this index. It
     * returns -1 for a bad index, a missing record, another media's record or unreadable JSON; a
     * record without a position yields 0 through optInt.
     */
    int loadPlayPosition(int index) {
        List<SubjectAudioProfile> profiles = audioList.getList();
        if (index < 0 || index >= profiles.size()) {
            return -1;
        }

        SharedPreferences sp = getPreferences();
        try {
            String id = profiles.get(index).getMediaId();
            String json = sp.getString(PLAY_POSITION_KEY, null);
            if (!StringUtils3.isEmpty(json)) {
                JSONObject jo = new JSONObject(json);
                String guid = jo.optString("id");
                int position = jo.optInt("position");
                if (StringUtils3.isEqual(guid, id)) {
                    return position;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Returns null when the player is not connected, no index is active, nothing has been played
     * yet, or the index lies beyond the list; any player state other than 1 is reported as 0.
     */
    public PlayStatus getPlayStatus() {
        PlayStatus ps = null;
        if (AudioPlayer.getInstance().isConnected()) {
            int index = AudioPlayer.getInstance().getActiveIndex();
            if (index < 0 || audioList == null) {
                return null;
            }

            List<SubjectAudioProfile> profiles = audioList.getList();
            if (index >= 0 && index < profiles.size()) {
                SubjectAudioProfile profile = profiles.get(index);
                ps = new PlayStatus();
                ps.setSourceType(audioList.getSourceType());
                ps.setMediaId(profile.getMediaId());
                ControlConfig cc = new ControlConfig();
                if (AudioPlayer.getInstance().getPlayState() == 1) {
                    cc.setPlayState(1);
                } else {
                    cc.setPlayState(0);
                }
                ps.setControlConfig(cc);
            }
        }

        return ps;
    }

    /**
     * Only the ControlConfig is used, and the source type and media id are ignored. Nothing
     * happens when the player is not connected or the ControlConfig is absent.
     */
    public void applyPlayStatus(PlayStatus playStatus) {
        if (playStatus == null) {
            return;
        }
        if (AudioPlayer.getInstance().isConnected()) {
            ControlConfig controlConfig = playStatus.getControlConfig();
            if (controlConfig != null) {
                if (controlConfig.getPlayState() == 1) {
                    AudioPlayer.getInstance().pause();
                } else {
                    AudioPlayer.getInstance().play();
                }
            }
        }
    }
}
