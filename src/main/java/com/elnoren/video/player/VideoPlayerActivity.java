/*
 * Plays a list of video episodes full screen and tracks how far the user has watched. The playlist
 * comes from PlaylistLoader callbacks, which are forwarded through PlayerHandler, or from the
 * launch intent through playExternalVideo and loadBundleVideo. Playback starts through
 * VideoPlayerController only once the surface exists and playback has been requested. The
 * controller's callbacks (prepared, progress, info, completion, error) drive the seek bar, time
 * labels and loading overlays, and periodically save position, episode and totals through the
 * DAOs. A side menu slides in with summary, catalog and download tabs, and the download tab works
 * with a download service bound between onStart and onStop.
 */
package com.elnoren.video.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.BaseActivity3;
import com.elnoren.core.util.DisplayUtil;
import com.elnoren.core.util.StringUtil;
import com.elnoren.video.R;
import com.elnoren.video.config.AppConfig;
import com.elnoren.video.util.AppLogger;
import com.elnoren.video.database.SSVideoLocalVideoBean;
import com.elnoren.video.database.SSVideoPlayListBean;
import com.elnoren.video.document.PlayerActions;
import com.elnoren.video.document.VideoPlayRecordInfo;
import com.elnoren.video.document.VideoSeriesInfo;
import com.elnoren.video.download.DownloadItemView;
import com.elnoren.video.download.FileDownloadService;
import com.elnoren.video.download.FileService;

import io.vov.vitamio.Vitamio;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own surface callback, playlist-loader callback and player listener, so all three
 * kinds of event read and write the same fields, such as currentVideo, currentEpisode and
 * playList.
 */
public class VideoPlayerActivity extends BaseActivity3 implements SurfaceHolder.Callback, PlaylistLoader.Callback, VideoPlayerController.Listener {
    /**
     * These values are compared both with screenMode and with the video type of playlist items;
     * getPlayUrl takes the remote URL only for MODE_REMOTE, while bundle items get type 0 and
     * external files get type 2, so both of those play from their local path.
     */
    public static final int MODE_LOCAL = 0;
    public static final int MODE_REMOTE = 1;
    public static final int MODE_NETWORK = 2;
    /**
     * Threshold in milliseconds: onProgress counts the position as advancing only after it moves
     * more than this past lastSavedPosition, and shows the spinner when no such advance happens
     * for longer than this.
     */
    private static final int ONE_SECOND_MS = 1000;
    /**
     * Minimum playback distance in milliseconds between two automatic progress saves in
     * onProgress.
     */
    private static final int SAVE_INTERVAL_MS = 10000;
    /**
     * Delay before the posted MSG_HIDE_CONTROLS hides the toolbar, control view and control bar.
     */
    private static final int CONTROLLER_HIDE_DELAY_MS = 5000;
    final String TAG = SsvideoPlayerActivity.class.getSimpleName();
    public static String SCRIBE_VIDEO_ITEMS_URL = "http://learn.example/apis/scribe/getScribeVideoItems?dxid=%s&cpage=1&pagesize=2147483647&type=android";
    /**
     * Furthest playback position in milliseconds seen by onProgress; when canTraceAfter is false
     * the seek bar is clamped to it.
     */
    public int maxProgress;
    protected View menuContainer;
    protected View summaryPanel;
    protected View catalogPanel;
    protected View downloadPanel;
    protected ImageButton summaryMenuButton;
    protected ImageButton catalogMenuButton;
    protected ImageButton downloadMenuButton;
    protected TextView summaryText;

    protected TextView subtitleText;
    protected TextView videoNameText;
    protected Button downloadButton;
    private ImageButton playPauseButton;
    public View waitProgress;
    /**
     * Set true when a menu slide animation starts; the three menu-tab clicks are ignored while it
     * is true, so a tap can't start a second slide halfway through.
     */
    boolean panelAnimating;
    /**
     * One list shared by playlistAdapter and downloadAdapter, so items appended by the handler
     * show up in both grids after a notify.
     */
    List<SSVideoPlayListBean> playList;
    /**
     * One-based episode number; the video playing is always read as playList.get(currentEpisode -
     * 1).
     */
    int currentEpisode;
    /**
     * Highest episode number reached, kept at least as large as currentEpisode and saved with
     * updateMaxEpisode.
     */
    int maxEpisodeReached;
    private boolean menuExpanded;
    private com.elnoren.video.database.PlayRecordDao playRecordDao;
    /**
     * Records that a buffering-start event paused playback, so that the matching buffering-end
     * event resumes it and a user pause is left alone.
     */
    private boolean pausedForBuffering;
    /**
     * Value of SystemClock.currentThreadTimeMillis at the last real advance of playback;
     * onProgress compares it against the current reading to decide when to show the spinner.
     */
    private long lastProgressTime;
    /**
     * Playback position at which the last periodic save happened, reset to minus SAVE_INTERVAL_MS
     * on prepare so that the first progress tick past zero saves.
     */
    private int lastSaveSeekPosition;
    /**
     * Position recorded at the last one-second advance, or the target of the last seek; it is also
     * stored as part of each saved progress record.
     */
    private int lastSavedPosition;
    private com.elnoren.video.database.PlayListDao playListDao;
    private com.elnoren.video.database.VideoSeriesDao seriesDao;
    /**
     * Set by playExternalVideo only when the given file exists; handlePlaybackEnd uses it to
     * choose which failure toast to show.
     */
    private boolean localFileExists = false;
    /**
     * Marks that the player has been stopped and its listener detached, so onDestroy doesn't
     * repeat that work and onError4 stops retrying.
     */
    private boolean released = false;

    /**
     * 合集详细信息
     */
    protected VideoSeriesInfo seriesInfo = null;
    /**
     * 模块ID
     */
    protected int moduleId = 0;
    /**
     * True while a seek bar is being dragged; during that time onProgress neither moves the bar
     * nor saves progress, so the thumb doesn't jump under the finger.
     */
    protected boolean userSeeking = false;
    /**
     * Compared with MODE_REMOTE to decide whether a finished episode advances to the next one and
     * whether a failed start retries the remote URL.
     */
    protected int screenMode;


    private Context context = null;
    protected Intent launchIntent = null;
    protected Bundle launchExtras = null;
    public PlayerHandler playerHandler;
    public VideoPlayerController playerController;
    private SurfaceHolder surfaceHolder;
    private SurfaceView videoSurface;
    private SeekBar progressSeekBar;
    private SeekBar volumeSeekBar;

    private Button detailInfoButton;
    private Button backButton;

    private ImageButton volumeSwitchButton;
    private TextView totalTimeText;
    private TextView currentTimeText;
    private String totalTimeString;
    private String currentTimeString;
    private int screenWidth;
    private int screenHeight;

    private ImageView waitImage;
    private RelativeLayout toolbarLayout;
    private View controlView;
    private ImageButton listButton;
    private RelativeLayout screenPlayLayout;
    private ImageButton screenPlayButton;
    private RelativeLayout listLayout;

    private Animation slideInTopAnim = null;
    private Animation slideInBottomAnim = null;
    private Animation slideOutTopAnim = null;
    private Animation slideOutBottomAnim = null;
    private Animation slideInRightAnim = null;
    private Animation slideOutRightAnim = null;

    private GridView playlistGrid;
    private PlaylistAdapter playlistAdapter;

    private GridView downloadGrid;
    private DownloadListAdapter downloadAdapter;
    private com.elnoren.video.database.DownloadDataDao downloadDao;

    private AudioManager audioManager;

    private boolean volumeOn = true;
    private int maxVolume;
    private int currentVolume;
    private int volumePercent = 50;

    private boolean surfaceReady = false;//surface是否已经创建
    public boolean playbackRequested = false;//是否需要播放
    /**
     * Position in milliseconds that onPrepared4 seeks to; it is loaded from the saved record in
     * initPlaylistPosition and reset to zero by resetPlaybackUi.
     */
    public int currentPosition = 0;
    public SSVideoPlayListBean currentVideo = null;
    public String currentVideoUrl;
    /**
     * Read from the "canTraceAfter" extra with a default of true; when false the user can't seek
     * past maxProgress.
     */
    protected boolean canTraceAfter = true;
    /**
     * Starts false; while it stays false, the download tab only shows a toast instead of opening.
     */
    protected boolean downloadEnabled = false;

    private boolean pausedByUser = false;//用户是否手动暂停
    /**
     * Set by onPrepared4; handlePlaybackEnd and onError4 branch on it to tell a failure before the
     * first prepare from an end or error after playback began.
     */
    public boolean playerPrepared = false;
    /**
     * Listener given to the catalog grid adapter to handle episode picks.
     */
    PlaylistAdapter.Listener playlistItemListener = new EpisodeSelectListener(this);
    protected View controlBar;
    private com.elnoren.video.database.LocalVideoDao localVideoDao;
    private Button downloadAllButton;

    /**
     * Created in onCreate, bound in onStart and unbound in onStop.
     */
    private DownloadServiceConnection downloadConnection;
    /**
     * Stays null until the service connects; until then taps on download rows are ignored.
     */
    private com.elnoren.video.download.FileDownloadService.DownloadBinder downloadBinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssvideo_player);
        Vitamio.isInitialized(this);
        context = this;
        playerHandler = new PlayerHandler();

        launchIntent = getIntent();
        canTraceAfter = launchIntent.getBooleanExtra("canTraceAfter", true);
        moduleId = launchIntent.getIntExtra("moduleId", 0);

        // Views must be looked up before bindClickListeners and initSurface use them, and before
        // the controller receives the surface holder.
        initViews();

        bindClickListeners();

        // The controller is created before initSurface because initSurface hands the surface
        // holder to it.
        playerController = new VideoPlayerController(context);
        playerController.setPlayerListener(this);

        initSurface();

        volumeSwitchButton.setBackgroundResource(R.drawable.video_view_volume_switch);

        // Puts the UI into its loading state with disabled controls until the first onPrepared4
        // enables them.
        resetPlaybackUi();

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Maps the stream volume onto the 0 to 100 seek bar with integer division; for example,
        // volume 7 of a maximum of 15 gives 7 * 100 / 15 = 46.
        volumeSeekBar.setProgress(currentVolume * 100 / maxVolume);

        playListDao = com.elnoren.video.database.PlayListDao.getInstance(context);
        localVideoDao = com.elnoren.video.database.LocalVideoDao.getInstance(context);
        playRecordDao = com.elnoren.video.database.PlayRecordDao.getInstance(context);
        downloadDao = com.elnoren.video.database.DownloadDataDao.getInstance(context);
        seriesDao = com.elnoren.video.database.VideoSeriesDao.getInstance(context);

        playList = new ArrayList<>();
        // Display mode 2 is passed to the catalog adapter as given.
        playlistAdapter = new PlaylistAdapter(context, playList);
        playlistAdapter.setDisplayMode(2);
        playlistAdapter.setClickListener(playlistItemListener);
        playlistGrid.setAdapter(playlistAdapter);

        // The download grid reads the same playList, and the adapter queries local-video and
        // download DAOs to show each row's status.
        downloadAdapter = new DownloadListAdapter(context, playList);
        downloadAdapter.setStatusDao(localVideoDao);
        downloadAdapter.setProgressDao(downloadDao);
        downloadGrid.setAdapter(downloadAdapter);
        downloadGrid.setOnItemClickListener(new ItemClickListener());
        // Only the connection object is made here; binding waits for onStart.
        downloadConnection = new DownloadServiceConnection();
    }

    @Override
    public void onPlayListLoaded(List<SSVideoPlayListBean> playList, VideoSeriesInfo detailInfo, int version, int currentTopicId) {
        if (detailInfo != null) {
            playerHandler.obtainMessage(PlayerHandler.MSG_SERIES_INFO, detailInfo).sendToTarget();
        }
        if (playList != null && playList.size() > 0) {
            playerHandler.obtainMessage(PlayerHandler.MSG_PLAYLIST_LOADED, playList).sendToTarget();
        }
    }

    /**
     * Broadcasts an intent that carries only the given action, such as the close action sent when
     * the player shuts down.
     */
    protected void sendAction(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        sendBroadcast(intent);
    }

    /**
     * Broadcasts a play-state intent whose action is the given state string, with video id, name
     * and module; series name and id are added only when series details are known.
     */
    private void broadcastPlayState(int mode, VideoSeriesInfo seriesInfo, SSVideoPlayListBean video, String state) {
        Intent intent = new Intent(state);
        intent.putExtra("videoId", video.getStrVideoId());
        intent.putExtra("videoName", video.getStrVideoFileName());
        if (seriesInfo != null) {
            intent.putExtra("seriesName", seriesInfo.getTitle());
            intent.putExtra("seriesId", seriesInfo.getSerid());
        }
        intent.putExtra("module", mode);
        sendBroadcast(intent);
    }

    /**
     * Created with the no-argument constructor in onCreate, so it runs messages on that thread's
     * looper; it serialises playlist loading, playback start and control hiding onto one thread.
     */
    public class PlayerHandler extends Handler {
        public static final int MSG_PLAYLIST_LOADED = 0;
        public static final int MSG_ADD_ITEM = 1;
        public static final int MSG_HIDE_CONTROLS = 2;
        public static final int MSG_START_PLAYBACK = 3;
        public static final int MSG_UNUSED = 4;
        public static final int MSG_SERIES_INFO = 5;

        protected PlayerHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted with a delay from many places and removed wherever the controls must stay
                // up, such as while dragging, while the menu is open or while paused.
                case MSG_HIDE_CONTROLS: {
                    setControlsVisible(View.GONE);
                    break;
                }
                case MSG_START_PLAYBACK: {
                    // surfaceCreated and the playlist setup both send this message; because both
                    // flags must be true, whichever of the two happens second actually starts the
                    // video.
                    if (surfaceReady && playbackRequested) {
                        AppLogger.debug("ready .................");
                        if (currentVideo != null) {
                            String url = getPlayUrl(currentVideo);
                            if (url != null) {
                                playVideoPath(url);
                            }
                        }
                    }
                    break;
                }
                case MSG_SERIES_INFO: {
                    seriesInfo = (VideoSeriesInfo) msg.obj;
                    // Series info arrives before the playlist, so the download adapter learns the
                    // series id before rows are shown.
                    downloadAdapter.setOwnerId(seriesInfo.getSerid());
                    downloadAdapter.notifyDataSetChanged();
                    break;
                }
                case MSG_PLAYLIST_LOADED: {
                    List<SSVideoPlayListBean> playList = (List<SSVideoPlayListBean>) msg.obj;
                    if (playList != null) {
                        for (SSVideoPlayListBean item : playList) {
                            // Items with a blank file name take the series title as their display
                            // name, if the series is known.
                            if (!StringUtil.isEmpty(item.getStrVideoFileName())) {
                                item.setStrVideoFileName(item.getStrVideoFileName());
                            } else if (seriesInfo != null) {
                                item.setStrVideoFileName(seriesInfo.getTitle());
                            }
                            // Type 1 equals MODE_REMOTE, so every loaded item plays from its
                            // remote URL.
                            item.setnVideoType(1);
                            addVideoToPlaylist(item);
                        }
                    }
                    // The list button, disabled in initViews, is enabled only once a playlist has
                    // arrived.
                    listButton.setEnabled(true);
                    listButton.setBackgroundResource(R.drawable.media_list_btn_normal);
                    // Picks the starting episode and requests playback once the whole list is in
                    // place.
                    initPlaylistPosition();
                    break;
                }
                // Appends a single remote item without changing the selected episode or starting
                // playback.
                case MSG_ADD_ITEM: {
                    SSVideoPlayListBean item = (SSVideoPlayListBean) msg.obj;
                    if (item != null) {
                        item.setnVideoType(1);
                        addVideoToPlaylist(item);
                    }
                    break;
                }
            }
        }
    }


    @Override
    public void onTimedText2(String message) {

    }

    /**
     * Chooses the source by item type: type 1 (MODE_REMOTE) returns the remote URL, and any other
     * type, such as 0 for bundle items or 2 for external files, returns the local path.
     */
    String getPlayUrl(SSVideoPlayListBean currentVideo) {
        String playUrl = currentVideo.getnVideoType() == VideoPlayerActivity.MODE_REMOTE ? currentVideo.getStrVideoRemoteUrl()
                : currentVideo.getStrVideoLocalPath();
        return playUrl;
    }

    /**
     * One ClickListener dispatches on view id for every button; each seek bar gets its own
     * SeekBarListener, which also branches on the bar's id.
     */
    protected void bindClickListeners() {
        ClickListener l = new ClickListener();
        detailInfoButton.setOnClickListener(l);
        downloadButton.setOnClickListener(l);
        playPauseButton.setOnClickListener(l);
        volumeSwitchButton.setOnClickListener(l);
        progressSeekBar.setOnSeekBarChangeListener(new SeekBarListener());
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBarListener());
        listButton.setOnClickListener(l);
        screenPlayButton.setOnClickListener(l);
        toolbarLayout.setOnClickListener(l);
        summaryMenuButton.setOnClickListener(l);
        catalogMenuButton.setOnClickListener(l);
        downloadMenuButton.setOnClickListener(l);
        downloadAllButton.setOnClickListener(l);
        backButton.setOnClickListener(l);
    }

    /**
     * 初始化View
     */
    private void initViews() {
        subtitleText = (TextView) findViewById(R.id.video_tv_subtitle);
        videoNameText = (TextView) findViewById(R.id.video_tv_video_name);
        downloadButton = (Button) findViewById(R.id.video_ib_download);
        detailInfoButton = (Button) findViewById(R.id.video_ib_video_detail_info);

        playPauseButton = (ImageButton) findViewById(R.id.video_ib_play_pause);
        volumeSwitchButton = (ImageButton) findViewById(R.id.video_ib_volume_switch);
        videoSurface = (SurfaceView) findViewById(R.id.video_sv_show_video);
        waitProgress = findViewById(R.id.video_pb_wait);
        totalTimeText = (TextView) findViewById(R.id.video_tv_total_time);
        currentTimeText = (TextView) findViewById(R.id.video_tv_current_time);
        progressSeekBar = (SeekBar) findViewById(R.id.video_sb_process_play);
        volumeSeekBar = (SeekBar) findViewById(R.id.video_sb_volume);
        waitImage = (ImageView) findViewById(R.id.video_iv_wait);
        toolbarLayout = (RelativeLayout) findViewById(R.id.video_relativeLayout_toolbar);
        controlView = findViewById(R.id.view_video_ctrl);
        listButton = (ImageButton) findViewById(R.id.video_list_btn);
        // Stays disabled until MSG_PLAYLIST_LOADED enables it, because there is nothing to list
        // before then.
        listButton.setEnabled(false);
        screenPlayLayout = (RelativeLayout) findViewById(R.id.video_screen_paly);
        screenPlayButton = (ImageButton) findViewById(R.id.iv_screen_paly);
        listLayout = (RelativeLayout) findViewById(R.id.video_list_view);
        playlistGrid = (GridView) findViewById(R.id.gvConten);

        controlBar = findViewById(R.id.llHandle);
        menuContainer = findViewById(R.id.flMenuContent);
        summaryMenuButton = (ImageButton) findViewById(R.id.ibtnMenuSummary);
        catalogMenuButton = (ImageButton) findViewById(R.id.ibtnMenuCatalog);
        downloadMenuButton = (ImageButton) findViewById(R.id.ibtnMenuDownload);

        summaryPanel = findViewById(R.id.llSummary);
        catalogPanel = findViewById(R.id.llCatalog);
        downloadPanel = findViewById(R.id.llDownload);

        summaryText = (TextView) findViewById(R.id.tvSummary);
        downloadGrid = (GridView) findViewById(R.id.gvDownloadContent);

        downloadAllButton = (Button) findViewById(R.id.btnDownloadVideos);
        backButton = (Button) findViewById(R.id.btnBack);

        // Makes the hardware volume keys act on the music stream, which is the stream onKeyDown
        // and the volume bar adjust.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * Called from onCreate and again from surfaceCreated, because surfaceDestroyed detaches the
     * holder from the controller while a video is playing.
     */
    private void initSurface() {
        surfaceHolder = videoSurface.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(PixelFormat.RGBA_8888);
        playerController.setSurfaceHolder(surfaceHolder);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {//音量减小
            if (audioManager != null) {
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                --currentVolume;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
                volumeSeekBar.setProgress(currentVolume * 100 / maxVolume);

                if (currentVolume == 0) {//静音
                    volumeSwitchButton.setBackgroundResource(R.drawable.video_view_volume_switch_mute);
                } else {
                    volumeSwitchButton.setBackgroundResource(R.drawable.video_view_volume_switch);
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {//音量加大
            if (audioManager != null) {
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                ++currentVolume;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
                volumeSeekBar.setProgress(currentVolume * 100 / maxVolume);

                if (currentVolume == 0) {//静音
                    volumeSwitchButton.setBackgroundResource(R.drawable.video_view_volume_switch_mute);
                } else {
                    volumeSwitchButton.setBackgroundResource(R.drawable.video_view_volume_switch);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (menuExpanded) {
            menuExpanded = false;
            toggleMenuPanel(menuExpanded);
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (playerController.getState() == 2) {
                    playerHandler.removeMessages(PlayerHandler.MSG_HIDE_CONTROLS);
                }
                if (toolbarLayout.getVisibility() == View.GONE) {
                    setControlsVisible(View.VISIBLE);
                } else {
                    setControlsVisible(View.GONE);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (playerController.getState() == 2 && playerController.isPlaying()) {
                    playerHandler.sendEmptyMessageDelayed(PlayerHandler.MSG_HIDE_CONTROLS, CONTROLLER_HIDE_DELAY_MS);
                }
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The six slide animations are loaded once and cached. On show, the views are made visible
     * before they animate in; on hide, the slide-out starts before the views are set to GONE, so
     * the animation still plays.
     */
    protected void setControlsVisible(int type) {
        if (slideInTopAnim == null) {
            slideInTopAnim = AnimationUtils.loadAnimation(context, R.anim.slide_alpha_in_top);
        }
        if (slideInBottomAnim == null) {
            slideInBottomAnim = AnimationUtils.loadAnimation(context, R.anim.slide_alpha_in_bottom);
        }
        if (slideOutTopAnim == null) {
            slideOutTopAnim = AnimationUtils.loadAnimation(context, R.anim.slide_alpha_out_top);
        }
        if (slideOutBottomAnim == null) {
            slideOutBottomAnim = AnimationUtils.loadAnimation(context, R.anim.slide_alpha_out_bottom);
        }
        if (slideInRightAnim == null) {
            slideInRightAnim = AnimationUtils.loadAnimation(context, R.anim.slide_alpha_in_right);
        }
        if (slideOutRightAnim == null) {
            slideOutRightAnim = AnimationUtils.loadAnimation(context, R.anim.slide_alpha_out_right);
        }
        if (type == View.VISIBLE) {
            controlView.setVisibility(type);
            toolbarLayout.setVisibility(type);
            controlBar.setVisibility(type);
            controlView.startAnimation(slideInBottomAnim);
            toolbarLayout.startAnimation(slideInTopAnim);
            controlBar.startAnimation(slideInRightAnim);
        } else {
            toolbarLayout.startAnimation(slideOutTopAnim);
            controlView.startAnimation(slideOutBottomAnim);
            controlBar.startAnimation(slideOutRightAnim);
            controlView.setVisibility(type);
            toolbarLayout.setVisibility(type);
            controlBar.setVisibility(type);
        }
        if (screenMode == MODE_REMOTE) {
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            adjustVideoSize();
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            adjustVideoSize();
        }
    }

    /**
     * 外部应用打开本地视频
     */
    protected void playExternalVideo() {
        currentVideo = new SSVideoPlayListBean();
        currentVideo.setnVideoType(2);
        String videoPath = launchIntent.getData().getPath().replaceAll("file://", "");
        currentVideo.setStrVideoId(videoPath.hashCode() + "");
        currentVideo.setStrVideoLocalPath(videoPath);
        playList.add(currentVideo);
        File file = new File(videoPath);
        if (file.exists()) {
            localFileExists = true;
            String name = file.getName();
            // The extension is dropped when present. A name without a '.' is used as it is.
            String videoName = name.lastIndexOf('.') < 0 ? name : name.substring(0, name.lastIndexOf('.'));
            currentVideo.setStrVideoFileName(videoName);
        } else {
            Log.d("testVideo", "playExternalVideo-Path:" + videoPath);
        }
        playbackRequested = true;
        playerHandler.sendEmptyMessage(PlayerHandler.MSG_START_PLAYBACK);
    }

    /**
     * Expects launchExtras to hold a serialized "playListBean" entry. Type 0 makes getPlayUrl use
     * the bean's local path, and the module id from the intent is copied onto it.
     */
    protected void loadBundleVideo() {
        // 从其他页面打开的视频
        currentVideo = (SSVideoPlayListBean) launchExtras.getSerializable("playListBean");
        currentVideo.setnVideoType(0);
        currentVideo.setModuleId(moduleId);
        playList.add(currentVideo);
        playbackRequested = true;
        playerHandler.sendEmptyMessage(PlayerHandler.MSG_START_PLAYBACK);
    }

    /**
     * Chooses the episode in this order: the intent's zero-based "position" extra plus one, then
     * the saved record's current episode clamped to at least 1, then episode 1, in which case the
     * first item is stored as a new record. For example, position 2 selects episode 3, which is
     * playList.get(2). If the list is shorter than that episode, the screen closes with a toast.
     */
    protected void initPlaylistPosition() {
        currentEpisode = 1;
        if (getIntent().getIntExtra("position", -1) > -1) {
            currentEpisode = getIntent().getIntExtra("position", -1) + 1;
        } else {
            SSVideoPlayListBean lastPlayedVideo = loadSavedPlayRecord();
            if (lastPlayedVideo != null) {
                currentEpisode = lastPlayedVideo.getnCurrentPlay();
                if (currentEpisode < 1) {
                    currentEpisode = 1;
                }
                maxEpisodeReached = lastPlayedVideo.getLastPlay();
            } else {
                if (!playList.isEmpty()) {
                    playList.get(0).setModuleId(moduleId);
                    playListDao.insert(playList.get(0));
                }
            }
        }
        // 已看到的最大集数不小于当前集数
        if (currentEpisode > maxEpisodeReached) {
            maxEpisodeReached = currentEpisode;
        }
        if (playList.size() < currentEpisode) {
            Toast.makeText(this, "当前资源不可用", Toast.LENGTH_SHORT).show();
            finish();
            sendAction(PlayerActions.ACTION_CLOSE);
        } else {
            playlistAdapter.setSelectedPosition(currentEpisode - 1);
            playlistAdapter.notifyDataSetChanged();
            currentVideo = playList.get(currentEpisode - 1);
            playbackRequested = true;
            // Loads the saved position before requesting playback, so onPrepared4 seeks to it.
            currentPosition = getSavedPlayTime();
            playerHandler.sendEmptyMessage(PlayerHandler.MSG_START_PLAYBACK);
        }
    }

    /**
     * Returns the stored record for the current series, or null when no series is known or the
     * query throws.
     */
    private SSVideoPlayListBean loadSavedPlayRecord() {
        SSVideoPlayListBean lastPlayedVideo = null;
        if (playListDao != null && seriesInfo != null) {
            try {
                // seriesInfo is set only when series details were loaded. MSG_SERIES_INFO is posted
                // before MSG_PLAYLIST_LOADED in onPlayListLoaded, and the handler processes them in
                // that order.
                lastPlayedVideo = playListDao.queryBySeriesId(seriesInfo.getSerid());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return lastPlayedVideo;
    }

    /**
     * Copies series abstract, score, score count and subject onto each item. The cover name is the
     * file name plus everything from the cover URL's last dot; for example, name "Lesson1" with a
     * cover ending "b.jpg" gives "Lesson1.jpg".
     */
    private void addVideoToPlaylist(SSVideoPlayListBean item) {
        if (seriesInfo != null) {
            item.setStrAbstract(seriesInfo.getAbstracts());
            item.setStrScore(seriesInfo.getScore());
            item.setStrScoreCount(seriesInfo.getScoreCount());
            item.setStrCateName(seriesInfo.getSubject());
        }
        String coverUrl = item.getStrRemoteCoverUrl();
        if (coverUrl != null) {
            int dotPosition = coverUrl.lastIndexOf('.');
            if (dotPosition != -1) {
                coverUrl = coverUrl.substring(dotPosition);
                item.setStrCoverName(item.getStrVideoFileName() + coverUrl);
            }
        }
        playList.add(item);
    }

    /**
     * Also sets currentPosition to zero, so a following episode starts from the beginning unless a
     * caller sets the position again afterwards. Play and seek controls stay disabled until
     * onPrepared4.
     */
    protected void resetPlaybackUi() {
        currentPosition = 0;
        totalTimeString = "00:00";
        currentTimeText.setText("00:00");
        totalTimeText.setText("00:00");
        progressSeekBar.setProgress(0);
        progressSeekBar.setEnabled(false);
        playPauseButton.setBackgroundResource(R.drawable.video_view_play);
        playPauseButton.setEnabled(false);
        setLoadingVisible(true);
    }

    /**
     * A null path doesn't reach the controller and is handled like the end of playback.
     */
    protected void playVideoPath(String videoPath) {
        Log.i(TAG, "videoPath = " + videoPath);
        if (videoPath != null) {
            videoNameText.setText(currentVideo.getStrVideoFileName());
            playerController.playUrl(videoPath);
        } else {
            handlePlaybackEnd();
        }
    }

    /**
     * 获取保存的播放时间
     */
    private int getSavedPlayTime() {
        int curVideoProcess = 0;
        if (currentVideo != null && playListDao != null) {
            SSVideoPlayListBean videoItem = null;
            try {
                videoItem = playListDao.queryBySeriesId(currentVideo.getStrSeriesId());
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (videoItem != null) {
                curVideoProcess = videoItem.getnCurrentPlayTime();
            } else {
                //初始化播放记录
                playListDao.insert(currentVideo);
            }
        }
        return curVideoProcess;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        AppLogger.debug("surfaceCreated");
        initSurface();
        surfaceReady = true;
        if (playerController != null && playerController.isPaused()) {
            if (!pausedByUser) {
                playerController.play();
                AppLogger.debug("surfaceCreated");
            }
        } else {
            //重新播放
            playerHandler.sendEmptyMessage(PlayerHandler.MSG_START_PLAYBACK);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        //暂停播放
        if (playerController.isPlaying()) {
            playerController.pause();
            playerController.setSurfaceHolder(null);
            pausedByUser = false;
        }
    }

    @Override
    public void onBackPressed() {
        releaseResources();
        super.onBackPressed();
    }

    /**
     * Stops playback and detaches the listener and surface callback so no more events reach this
     * activity, then broadcasts the close action.
     */
    protected void releaseResources() {
        playerController.stop();
        if (playerController != null) {
            playerController.setPlayerListener(null);
        }
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
        }
        released = true;
        sendAction(PlayerActions.ACTION_CLOSE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        savePlaybackProgress();
    }

    @Override
    protected void onDestroy() {
        if (!released) {
            playerController.stop();
            playerController.setPlayerListener(null);
            released = true;
        }
        super.onDestroy();
    }

    /**
     * Saves only when a series is known and the seek bar is past zero. The stored total is the
     * larger of the list size and the earlier saved total; for example, 12 items against a saved
     * 15 stores 15. The episode, position and name go first, then the highest episode, then a
     * separate play record.
     */
    public void savePlaybackProgress() {
        if (seriesInfo != null && playListDao != null) {
            int lastSavedSize = 0;
            try {
                com.elnoren.video.database.SSVideoPlayListBean lastPlayRecord = playListDao.queryBySeriesId(seriesInfo.getSerid());
                if (lastPlayRecord != null) {
                    lastSavedSize = lastPlayRecord.getTotalCount();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            int curVideoProcess = progressSeekBar.getProgress();
            if (curVideoProcess > 0) {
                int maxSize = playList.size() > lastSavedSize ? playList.size() : lastSavedSize;
                if (currentVideo != null) {
                    playListDao.saveProgress(seriesInfo.getSerid(), currentEpisode, progressSeekBar.getProgress(), lastSavedPosition, maxSize, moduleId,
                            currentVideo.getStrVideoFileName());
                    playListDao.updateMaxEpisode(seriesInfo.getSerid(), maxEpisodeReached, moduleId);
                    savePlayRecord();
                }
            }
            AppLogger.debug(TAG, "curVideoProcess >>>>>>> " + currentPosition);
        }
    }

    /**
     * Stores the episode zero-based (currentEpisode - 1), together with the controller's duration
     * and the seek bar position.
     */
    private void savePlayRecord() {
        if (seriesInfo != null) {
            VideoPlayRecordInfo data = new VideoPlayRecordInfo();
            data.setSeriesId(seriesInfo.getSerid());
            data.setVideoEpisode(currentEpisode - 1);
            data.setTotlaLength(playerController.getDuration());
            data.setPlayLength(progressSeekBar.getProgress());
            boolean mark = playRecordDao.saveRecord(data);
            AppLogger.debug(TAG, "savePlayProgress " + mark);
        }

    }

    /**
     * Turns milliseconds into mm:ss without wrapping minutes at 60; for example, 3,725,000 ms
     * gives 62 minutes and 5 seconds, shown as "62:05".
     */
    private String formatTime(int length) {
        int min = length / (1000 * 60);
        int sec = (length % (1000 * 60)) / 1000;
        return String.format("%02d:%02d", min, sec);
    }

    /**
     * Fits the video to the screen width and scales the height by the same ratio; if that is
     * taller than the screen, it fits the height instead. For example, a 720x1280 video on a
     * 1920x1080 screen gives height 3413, so it becomes 1080 high and 1080 / 1280 * 720 = 607
     * wide. onPrepared4 calls this only when both video dimensions are non-zero.
     */
    private void adjustVideoSize() {
        DisplayMetrics metric = new DisplayMetrics();
        metric = this.getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = metric.widthPixels; // 屏幕宽度（像素）
        screenHeight = metric.heightPixels; // 屏幕高度（像素）

        RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) videoSurface.getLayoutParams();
        videoParams.width = screenWidth;
        int width = playerController.getVideoWidth();
        double rate = screenWidth / (double) width;
        videoParams.height = (int) (rate * playerController.getVideoHeight());

        if (videoParams.height > screenHeight) {
            videoParams.height = screenHeight;
            videoParams.width = (int) ((double) screenHeight / (double) playerController.getVideoHeight() * width);
        }
        videoSurface.setLayoutParams(videoParams);
        // Sets the surface buffer size to match the new layout size.
        surfaceHolder.setFixedSize(videoParams.width, videoParams.height);
    }

    /**
     * Runs on completion and when a null path is played. After playback has begun, the next
     * episode plays in remote mode if one exists; for example, at episode 5 of 5 nothing follows.
     * Before any prepare, remote mode retries the remote URL, and other modes show a toast that
     * depends on localFileExists.
     */
    protected void handlePlaybackEnd() {
        playerController.stop();
        resetPlaybackUi();
        if (playerPrepared || released) {
            if (currentEpisode + 1 <= playList.size() && screenMode == MODE_REMOTE) {
                currentEpisode += 1;
                if (currentEpisode > maxEpisodeReached) {
                    maxEpisodeReached = currentEpisode;
                }
                playlistAdapter.setSelectedPosition(currentEpisode - 1);
                playlistAdapter.notifyDataSetChanged();
                currentVideo = playList.get(currentEpisode - 1);
                String url = getPlayUrl(currentVideo);
                playVideoPath(url);
            }
        } else if (screenMode == MODE_REMOTE) {
            String url = currentVideo.getStrVideoRemoteUrl();
            if (StringUtil.isEmpty(url)) {
                Toast.makeText(context, "该视频无法播放", Toast.LENGTH_SHORT).show();
            } else {
                playVideoPath(url);
            }
        } else if (!localFileExists) {
            Toast.makeText(context, "该视频不存在", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "该视频无法播放", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * While loading, a black cover hides the surface. When loading ends, the cover and the centre
     * play button are hidden, but the spinner is set visible and stays up until onProgress sees
     * playback advance.
     */
    private void setLoadingVisible(boolean loading) {
        if (loading) {
            if (!AppConfig.showWaitProgress) {
                waitImage.setImageDrawable(null);
            } else {
                waitImage.setImageDrawable(null);
                waitProgress.setVisibility(View.VISIBLE);
            }
            waitImage.setBackgroundColor(Color.BLACK);
            waitImage.setVisibility(View.VISIBLE);
        } else {
            if (screenPlayLayout.getVisibility() == View.VISIBLE) {
                screenPlayLayout.setVisibility(View.GONE);
            }
            waitImage.setImageDrawable(null);
            waitImage.setVisibility(View.GONE);
            waitProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the centre play button and sets pausedByUser, so surfaceCreated won't resume on its
     * own. In controller state 2 it cancels the pending auto-hide, so the controls stay up while
     * paused.
     */
    public void pausePlayback() {
        // 显示悬浮播放按钮
        screenPlayLayout.setVisibility(View.VISIBLE);
        playPauseButton.setBackgroundResource(R.drawable.video_view_play);
        if (playerController.isPlaying()) {
            playerController.pause();
        }
        pausedByUser = true;
        if (playerController.getState() == 2) {
            playerHandler.removeMessages(PlayerHandler.MSG_HIDE_CONTROLS);
        }
    }

    /**
     * Schedules the auto-hide only while the side menu is closed, so the controls stay next to an
     * open menu.
     */
    protected void resumePlayback() {
        // 隐藏悬浮播放按钮
        screenPlayLayout.setVisibility(View.GONE);
        playPauseButton.setBackgroundResource(R.drawable.video_view_pause);
        if (playerController.isPaused()) {
            playerController.play();
            Log.d("tag", "clickvideoplay");
        }
        pausedByUser = false;
        if (playerController.getState() == 2) {
            if (menuContainer.getVisibility() == View.GONE) {
                playerHandler.sendEmptyMessageDelayed(PlayerHandler.MSG_HIDE_CONTROLS, CONTROLLER_HIDE_DELAY_MS);
            }
        }
    }

    /**
     * Same as resumePlayback, except that the auto-hide is scheduled even when the menu is open.
     */
    protected void resumeFromOverlay() {
        // 隐藏悬浮播放按钮
        screenPlayLayout.setVisibility(View.GONE);
        playPauseButton.setBackgroundResource(R.drawable.video_view_pause);
        if (playerController.isPaused()) {
            playerController.play();
            Log.d("tag", "clickscreenvideoplay");
        }
        pausedByUser = false;
        if (playerController.getState() == 2) {
            playerHandler.sendEmptyMessageDelayed(PlayerHandler.MSG_HIDE_CONTROLS, CONTROLLER_HIDE_DELAY_MS);
        }
    }

    /**
     * Rebuilds the summary text each time the tab is shown, so it reflects the latest series info.
     */
    private void showSummaryTab() {
        summaryMenuButton.setSelected(true);
        downloadMenuButton.setSelected(false);
        catalogMenuButton.setSelected(false);
        summaryPanel.setVisibility(View.VISIBLE);
        catalogPanel.setVisibility(View.GONE);
        downloadPanel.setVisibility(View.GONE);
        summaryText.setText(buildSummaryText());
    }

    /**
     * Each tab method selects exactly one of the three menu buttons and shows exactly one matching
     * panel.
     */
    private void showCatalogTab() {
        summaryMenuButton.setSelected(false);
        downloadMenuButton.setSelected(false);
        catalogMenuButton.setSelected(true);
        summaryPanel.setVisibility(View.GONE);
        catalogPanel.setVisibility(View.VISIBLE);
        downloadPanel.setVisibility(View.GONE);
    }

    private void showDownloadTab() {
        summaryMenuButton.setSelected(false);
        downloadMenuButton.setSelected(true);
        catalogMenuButton.setSelected(false);
        summaryPanel.setVisibility(View.GONE);
        catalogPanel.setVisibility(View.GONE);
        downloadPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the selected state of the three menu buttons and leaves panel visibility as it is.
     */
    void clearTabSelection() {
        summaryMenuButton.setSelected(false);
        downloadMenuButton.setSelected(false);
        catalogMenuButton.setSelected(false);
    }

    /**
     * One class serves both the progress bar and the volume bar; each callback branches on the
     * bar's view id.
     */
    class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int id = seekBar.getId();
            if (id == R.id.video_sb_process_play) {
                // 不允许拖动到已看过的最大进度之后
                if (progress > maxProgress && !canTraceAfter) {
                    progress = maxProgress;
                    progressSeekBar.setProgress(maxProgress);
                }
                updateTimeDisplay(progress);
            } else if (id == R.id.video_sb_volume) {
                // The dragged volume is only remembered here and is applied to the stream when the
                // drag ends.
                volumePercent = progress;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Keeps onProgress from moving the bar under the finger, and keeps the controls from
            // hiding while the user drags.
            userSeeking = true;
            if (playerController.getState() == 2) {
                playerHandler.removeMessages(PlayerHandler.MSG_HIDE_CONTROLS);
            }
            if (seekBar.getId() == R.id.video_sb_process_play) {
                onSeekStarted(seekBar.getProgress());
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int id = seekBar.getId();
            int progress = seekBar.getProgress();
            userSeeking = false;
            if (id == R.id.video_sb_process_play) {
                // A clamped seek goes to maxProgress and leaves lastSavedPosition unchanged. A
                // normal seek sets lastSavedPosition to the target, so onProgress's one-second
                // advance check counts from the new point.
                if (progress >= maxProgress && !canTraceAfter) {
                    playerController.seekTo(maxProgress);
                    waitProgress.setVisibility(View.VISIBLE);
                } else {
                    playerController.seekTo(progress);
                    waitProgress.setVisibility(View.VISIBLE);
                    AppLogger.debug(TAG, "lastSavedProgress before:" +lastSavedPosition);
                    lastSavedPosition = progress;
                    AppLogger.debug(TAG, "lastSavedProgress after stop current:" +lastSavedPosition);
                    hideScreenPlay(progress);
                }
            } else if (id == R.id.video_sb_volume) {
                volumePercent = progress;
                // Converts the percentage back to a stream level; for example, 46 percent of a
                // maximum of 15 gives 15 * 46 / 100 = 6.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume * volumePercent / 100, 0);
                if (volumePercent == 0) {
                    volumeSwitchButton.setBackgroundResource(R.drawable.video_view_volume_switch_mute);
                } else {
                    volumeSwitchButton.setBackgroundResource(R.drawable.video_view_volume_switch);
                }
            }
            // Re-arms the auto-hide that onStartTrackingTouch cancelled, but only while the menu
            // is closed.
            if (playerController.getState() == 2) {
                if (menuContainer.getVisibility() == View.GONE) {
                    playerHandler.sendEmptyMessageDelayed(PlayerHandler.MSG_HIDE_CONTROLS, CONTROLLER_HIDE_DELAY_MS);
                }
            }
        }
    }

    /**
     * Empty here; it is protected, so a subclass can react to the start of a seek.
     */
    protected void onSeekStarted(int position) {
    }

    @Override
    public void onPause(int position) {
    }

    /**
     * 隐藏中间播放按钮
     */
    protected void hideScreenPlay(int position) {
        screenPlayLayout.setVisibility(View.GONE);
    }

    /**
     * Routes every bound button by view id.
     */
    class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.video_ib_play_pause) {// 播放，暂停
                if (playerController.isPlaying()) {
                    pausePlayback();
                } else {
                    resumePlayback();
                }
            } else if (id == R.id.video_ib_volume_switch) {
                // Muting sets the stream to 0 but keeps volumePercent, so unmuting restores the
                // last level chosen on the volume bar.
                volumeOn = !volumeOn;
                if (volumeOn) {
                    volumeSwitchButton.setBackgroundResource(R.drawable.video_view_volume_switch);
                    //重新设置音量
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume * volumePercent / 100, 0);
                } else {
                    volumeSwitchButton.setBackgroundResource(R.drawable.video_view_volume_switch_mute);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                }
            } else if (id == R.id.video_ib_download) {
                // Starts a download of currentVideo.
                String url = currentVideo.getStrVideoRemoteUrl();
                downloadVideo(url);
            } else if (id == R.id.iv_screen_paly) {
                resumeFromOverlay();
            } else if (id == R.id.video_list_btn) {
                if (listLayout.getVisibility() == View.GONE) {
                    listLayout.setVisibility(View.VISIBLE);
                    listButton.setBackgroundResource(R.drawable.media_list_btn_press);
                    // 播放列表显示期间，保持控制面板可见
                    playerHandler.removeMessages(PlayerHandler.MSG_HIDE_CONTROLS);
                } else {

                    listLayout.setVisibility(View.GONE);
                    listButton.setBackgroundResource(R.drawable.media_list_btn_normal);
                    playerHandler.sendEmptyMessageDelayed(PlayerHandler.MSG_HIDE_CONTROLS, CONTROLLER_HIDE_DELAY_MS);
                }
            } else if (id == R.id.video_relativeLayout_toolbar) {

            } else if (id == R.id.ibtnMenuSummary) {
                if (!panelAnimating) {
                    // When the menu is closed, the tap opens it. When the menu is open and this
                    // tab is already selected, it closes. When another tab is selected, the menu
                    // stays open and only the tab switches.
                    if (summaryMenuButton.isSelected() && menuExpanded || !menuExpanded) {
                        menuExpanded = !menuExpanded;
                        toggleMenuPanel(menuExpanded);
                    }
                    showSummaryTab();
                }
            } else if (id == R.id.ibtnMenuCatalog) {
                if (!panelAnimating) {
                    if (catalogMenuButton.isSelected() && menuExpanded || !menuExpanded) {
                        menuExpanded = !menuExpanded;
                        toggleMenuPanel(menuExpanded);
                    }
                    showCatalogTab();
                }
            } else if (id == R.id.ibtnMenuDownload) {
                if (!panelAnimating) {
                    // The download tab can open only when downloadEnabled is true.
                    if (!downloadEnabled) {
                        Toast.makeText(context, "暂不提供下载功能", Toast.LENGTH_SHORT).show();
                    } else {
                        if (downloadMenuButton.isSelected() && menuExpanded || !menuExpanded) {
                            menuExpanded = !menuExpanded;
                            toggleMenuPanel(menuExpanded);
                        }
                        showDownloadTab();
                    }
                }
            } else if (id == R.id.btnDownloadVideos) {
                // Queues every checked row, then clears the checks and refreshes the button label
                // to show zero.
                for (int i = 0; i < downloadAdapter.getCount(); i++) {
                    if (downloadAdapter.isChecked(i)) {
                        AppLogger.info(TAG, "startDownloadVideo " + i);
                        queueDownload(i);
                    }
                }
                downloadAdapter.clearChecked();
                updateDownloadButton();
            } else if (id == R.id.btnBack) {
                onBackPressed();
            }
        }
    }

    public ImageButton getPlayPauseButton() {
        return playPauseButton;
    }

    public SeekBar getProgressSeekBar() {
        return progressSeekBar;
    }

    /**
     * Formats the given position as the current time and shows it next to the stored total time
     * string.
     */
    private void updateTimeDisplay(int position) {
        currentTimeString = formatTime(position);
        if (currentTimeString != null && totalTimeString != null) {
            currentTimeText.setText(currentTimeString);
            totalTimeText.setText(totalTimeString);
        }
    }

    @Override
    public void onCompletion4() {
        Log.i(TAG, "onCompletion() >>>>>>> ");
        handlePlaybackEnd();
    }

    @Override
    public void onError4() {
        if (!released) {
            String url = getPlayUrl(currentVideo);
            playerController.stop();
            if (playerPrepared) {
                playerPrepared = false;
                setLoadingVisible(true);
                playVideoPath(url);
            } else {
                Toast.makeText(context, "该视频无法播放", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPrepared4() {
        playerPrepared = true;
        lastSavedPosition = -ONE_SECOND_MS;
        lastSaveSeekPosition = -SAVE_INTERVAL_MS;
        // SystemClock.currentThreadTimeMillis counts time the calling thread has spent running,
        // not wall-clock time.
        lastProgressTime = SystemClock.currentThreadTimeMillis();
        if (playerController.getVideoWidth() != 0 && playerController.getVideoHeight() != 0) {
            adjustVideoSize();
        }
        int length = playerController.getDuration();
        Log.i(TAG, "onPrepared() >>>>>>> length = " + length);

        progressSeekBar.setMax(length);
        currentVideo.setStrPlayTimes("" + length);

        String time = formatTime(length);
        if (time != null) {
            totalTimeString = time;
            updateTimeDisplay(currentPosition);
        }
        //隐藏loading视图
        setLoadingVisible(false);
        playPauseButton.setBackgroundResource(R.drawable.video_view_pause);
        playPauseButton.setEnabled(true);
        progressSeekBar.setEnabled(true);

        progressSeekBar.setProgress(currentPosition);

        playerController.seekTo(currentPosition);
        if (playerController.getState() == 2) {
            if (menuContainer.getVisibility() == View.GONE) {
                playerHandler.sendEmptyMessageDelayed(PlayerHandler.MSG_HIDE_CONTROLS, CONTROLLER_HIDE_DELAY_MS);
            }
        }

        broadcastPlayState(moduleId, seriesInfo, currentVideo, AppConfig.actionPlayStart);
    }

    @Override
    public void onProgress(int position) {
        if (!userSeeking) {
            progressSeekBar.setProgress(position);
        }
        if (SystemClock.currentThreadTimeMillis() - lastProgressTime > ONE_SECOND_MS) {
            if (waitProgress.getVisibility() != View.VISIBLE) {
                waitProgress.setVisibility(View.VISIBLE);
            }
        }
        if (position - ONE_SECOND_MS > lastSavedPosition) {
            lastProgressTime = SystemClock.currentThreadTimeMillis();
            lastSavedPosition = position;

            if (maxProgress < position) {
                maxProgress = position;
            }
            if (waitProgress.getVisibility() == View.VISIBLE) {
                waitProgress.setVisibility(View.INVISIBLE);
            }
        }
        if (position - SAVE_INTERVAL_MS > lastSaveSeekPosition) {
            if (!userSeeking) {
                savePlaybackProgress();
                lastSaveSeekPosition = position;
            }
        }
    }

    @Override
    public void onBufferingUpdate4(int percent) {
    }

    /**
     * Refuses with a toast when a local record already exists for the video id; otherwise it
     * starts FileService with operation 0 and a local-video bean built from currentVideo.
     */
    private void downloadVideo(String url) {
        SSVideoLocalVideoBean localVideo = localVideoDao != null ? localVideoDao.queryByVideoId(currentVideo.getStrVideoId()) : null;
        if (localVideo != null) {
            Toast.makeText(context, "该视频已经存在", Toast.LENGTH_LONG).show();
            return;
        }
        Intent downloadService = new Intent(context, FileService.class);
        Bundle bundle = new Bundle();
        bundle.putInt("op", 0);
        SSVideoLocalVideoBean localVideoBean = new SSVideoLocalVideoBean(currentVideo);
        bundle.putSerializable("localVideoBean", localVideoBean);
        downloadService.putExtras(bundle);
        startService(downloadService);
        Toast.makeText(context, "视频已经开始下载", Toast.LENGTH_LONG).show();
    }

    /**
     * Adds a labelled line only for each non-empty speaker field, then the abstract indented by
     * two spaces. The fallback text is used when nothing was added, which includes the case where
     * seriesInfo is null.
     */
    private String buildSummaryText() {
        String text = "";
        if (seriesInfo != null) {
            if (!TextUtils.isEmpty(seriesInfo.getKeySpeaker())) {
                text += "讲师：" + seriesInfo.getKeySpeaker() + "\n";
            }
            if (!TextUtils.isEmpty(seriesInfo.getSpeakerPosition())) {
                text += "职位：" + seriesInfo.getSpeakerPosition() + "\n";
            }
            if (!TextUtils.isEmpty(seriesInfo.getSpeakerIntroduction())) {
                text += "讲师简介：" + seriesInfo.getSpeakerIntroduction() + "\n";
            }
            if (!TextUtils.isEmpty(seriesInfo.getAbstracts())) {
                text += "  " + seriesInfo.getAbstracts();
            }
        }
        if (text.trim().equals("")) {
            text = "暂无简介";
        }
        return text;
    }

    /**
     * Slides the menu from the given distance on the right to its place; fillAfter keeps the final
     * position after the animation ends.
     */
    private void animateMenuIn(int distance, int duration) {
        TranslateAnimation anim = new TranslateAnimation(distance, 0, 0, 0);
        anim.setFillAfter(true);
        anim.setDuration(duration);
        anim.setAnimationListener(new ShowAnimationListener(this));
        panelAnimating = true;
        menuContainer.startAnimation(anim);
    }

    /**
     * The menu width is 300 dp in pixels, and the control bar is shifted by the same distance so
     * the two move together over 500 ms. Opening cancels the auto-hide, and closing schedules a
     * new one.
     */
    private void toggleMenuPanel(boolean showMenu) {
        int width = DisplayUtil.dpToPx(this, 300.0F);
        if (showMenu) {
            playerHandler.removeMessages(PlayerHandler.MSG_HIDE_CONTROLS);
            animateMenuIn(width, 500);
            slideBarOut(width, 500);
        } else {
            animateMenuOut(width, 500);
            slideBarIn(width, 500);
            playerHandler.sendEmptyMessageDelayed(PlayerHandler.MSG_HIDE_CONTROLS, CONTROLLER_HIDE_DELAY_MS);
        }
    }

    private void animateMenuOut(int distance, int duration) {
        TranslateAnimation anim = new TranslateAnimation(0, distance, 0, 0);
        anim.setFillAfter(true);
        anim.setDuration(duration);
        anim.setAnimationListener(new HideAnimationListener(this));
        panelAnimating = true;
        menuContainer.startAnimation(anim);
    }

    /**
     * Shifts the control bar left by the menu width; the listener receives the same distance.
     */
    private void slideBarOut(int distance, int duration) {
        TranslateAnimation anim = new TranslateAnimation(0, -distance, 0, 0);
        anim.setAnimationListener(new HideOffsetAnimationListener(this, distance));
        anim.setFillAfter(true);
        anim.setDuration(duration);
        controlBar.startAnimation(anim);
    }

    private void slideBarIn(int distance, int duration) {
        TranslateAnimation anim = new TranslateAnimation(0, distance, 0, 0);
        anim.setAnimationListener(new ShowOffsetAnimationListener(this, distance));
        anim.setFillAfter(true);
        anim.setDuration(duration);
        controlBar.startAnimation(anim);
    }

    /**
     * 下载&更新
     */
    private void queueDownload(int position) {
        SSVideoPlayListBean currentVideo = playList.get(position);
        SSVideoLocalVideoBean localVideo = new SSVideoLocalVideoBean(currentVideo);
        localVideo.setModuleId(moduleId);
        localVideo.setLocalPath(AppConfig.downloadPath + File.separator + localVideo.getFileName() + ".mp4");
        localVideo.setDownloadStatus(1);
        if (localVideoDao.existsByVideoId(localVideo.getVideoId())) {
            // 存在即更新
            localVideoDao.update(localVideo);
        } else {
            // 不存在即插入
            localVideoDao.insert(localVideo);
            if (!seriesDao.exists(localVideo.getSeriesId()) && seriesInfo != null) {
                // 如果系列的基本信息不存在，则插入
                seriesDao.insert(seriesInfo);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent downloadIntent = new Intent(context, FileDownloadService.class);
        startService(downloadIntent);
        bindService(downloadIntent, downloadConnection, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unbinds the connection bound in onStart, so binding and unbinding stay paired across
        // each start and stop.
        unbindService(downloadConnection);
    }

    /**
     * Switches the text colour and left icon according to whether any rows are checked. It reuses
     * the bounds of the button's current left drawable, so the button must already have one. The
     * label shows the count, for example "下载（3）".
     */
    private void updateDownloadButton() {
        int count = downloadAdapter.getCheckedCount();
        Drawable leftDrawable;
        if (count > 0) {
            downloadAllButton.setTextColor(getResources().getColor(R.color.btn_video_download_access));
            leftDrawable = getResources().getDrawable(R.drawable.video_download);
        } else {
            downloadAllButton.setTextColor(getResources().getColor(R.color.btn_video_download_forbiden));
            leftDrawable = getResources().getDrawable(R.drawable.btn_video_download_left);
        }
        Rect rect = downloadAllButton.getCompoundDrawables()[0].getBounds();
        leftDrawable.setBounds(rect);
        downloadAllButton.setCompoundDrawables(leftDrawable, null, null, null);
        downloadAllButton.setText("下载（" + count + "）");
    }

    @Override
    public void onInfo3(int percent) {
        switch (percent) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (playerController.isPlaying()) {
                    playPauseButton.setBackgroundResource(R.drawable.video_view_play);
                    playerController.pause();
                    pausedForBuffering = true;
                    getPlayPauseButton().setEnabled(false);
                    getProgressSeekBar().setEnabled(false);
                }
                Log.d("ceshi", "开始缓存");
                waitProgress.setVisibility(View.VISIBLE);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (pausedForBuffering) {
                    playPauseButton.setBackgroundResource(R.drawable.video_view_pause);
                    playerController.play();
                    getPlayPauseButton().setEnabled(true);
                    getProgressSeekBar().setEnabled(true);
                }
                Log.d("ceshi", "缓存完成");
                waitProgress.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Keeps the binder and hands it to the download adapter; a disconnect leaves the stored binder
     * in place.
     */
    class DownloadServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            downloadBinder = (FileDownloadService.DownloadBinder) service;
            downloadAdapter.setDownloadController(downloadBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * Does nothing until the service is connected. The row's tag holds its state: -1 toggles the
     * check mark. States 1 and 3 go through the helper, which moves the row to 2. State 2 calls
     * the binder's startDownload and moves the row to 1. State 0 is only logged.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (downloadBinder != null) {
                DownloadItemView item = (DownloadItemView) view.getTag();
                SSVideoPlayListBean currentVideo = playList.get(position);
                // The record for the tapped item is built before the branch, with the same path
                // rule as queueDownload.
                SSVideoLocalVideoBean localVideo = new SSVideoLocalVideoBean(currentVideo);
                localVideo.setModuleId(moduleId);
                localVideo.setLocalPath(AppConfig.downloadPath + File.separator + localVideo.getFileName() + ".mp4");
                if (item.getState() == -1) {
                    downloadAdapter.setChecked(position, !downloadAdapter.isChecked(position));
                    updateDownloadButton();
                } else if (item.getState() == 1) {
                    startDownload(item, localVideo);
                } else if (item.getState() == 2) {
                    downloadBinder.startDownload(localVideo, item);
                    localVideo.setDownloadStatus(1);
                    item.setState(1);
                    localVideoDao.updateByVideoId(item.getLocalPath(), localVideo);
                } else if (item.getState() == 0) {
                    AppLogger.info(TAG, "onItemClick DOWNLOAD_STATUS_COMPLETE");
                } else if (item.getState() == 3) {
                    startDownload(item, localVideo);
                }
                downloadAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Despite its name, this helper cancels the binder's download for the video, then sets
         * status and row state 2 and stores the record under the row's local path.
         */
        private void startDownload(DownloadItemView item, SSVideoLocalVideoBean localVideo) {
            downloadBinder.cancelDownload(localVideo);
            localVideo.setDownloadStatus(2);
            item.setState(2);
            localVideoDao.updateByVideoId(item.getLocalPath(), localVideo);
        }
    }


}
