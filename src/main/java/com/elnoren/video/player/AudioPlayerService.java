/*
 * Runs audio playback as a bound service over a paged episode playlist. Clients get a PlayerBinder
 * from onBind, give it a PlaylistLoader, a series id and callbacks, then call resetPlayList. The
 * loader answers through onPlayListLoaded, which fills playList one page at a time and starts the
 * saved episode. MediaPlayerHelper events drive the rest: onPrepared3 seeks to the saved position,
 * onProgress tracks the position, onCompletion3 advances or asks for the next page, and onError3
 * retries. Episode numbers are global while currentIndex is an offset into the loaded pages,
 * converted through firstPage, and playback state is written to PlayListDao on release.
 */
package com.elnoren.video.player;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.RemoteViews;

import com.elnoren.video.R;
import com.elnoren.video.util.AppLogger;
import com.elnoren.video.database.SSVideoPlayListBean;
import com.elnoren.video.database.PlayListDao;
import com.elnoren.video.document.AudioChannelInfo;
import com.elnoren.video.document.PlayerActions;
import com.elnoren.video.document.VideoSeriesInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AudioPlayerService extends Service implements
                                                PlaylistLoader.Callback,
                                                MediaPlayerHelper.MediaStateListener{

    
    private final static int STATE_PREPARING = 1;
    private final static int STATE_PLAYING = 2;
    private final static int STATE_PAUSED = 3;
    private final static int STATE_COMPLETED = 4;
    private final static int STATE_ERROR = 5;

    public final static int MODE_LOCAL = 0;
    public final static int MODE_SERIES = 1;
    public final static int MODE_LIST = 2;

    /**
     * Items per page; every conversion between page offsets and episode numbers uses it, as does
     * the page number computed in resetPlayList.
     */
    public final static int PAGE_SIZE = 50;
    
    PlayerBinder binder;
    private MediaPlayerHelper mediaHelper;

    private PlaylistLoader player;
    private PageListener pageListener;
    /**
     * True from loadNextPage or loadPreviousPage until onPlayListLoaded handles a result;
     * playNextOrFinish checks it before requesting another page.
     */
    private boolean pageRequested = false;
    /**
     * Set when playback reached the end of the loaded list and the next page was requested;
     * onPlayListLoaded then moves to the next episode once that page is appended.
     */
    private boolean advancePending = false;
    /**
     * True until the first page after resetPlayList arrives; that page starts playback instead of
     * advancing lastPage, because resetPlayList already set lastPage to it.
     */
    private boolean firstLoad = true;

    private PlayListDao database;

    private List<SSVideoPlayListBean> playList;
    
    /**
     * Offset of the current item in playList, whose index 0 is the first episode of firstPage.
     */
    private int currentIndex;
    /**
     * One-based episode number across the whole series, independent of which pages are loaded.
     */
    private int currentEpisode;
    private SSVideoPlayListBean currentItem;
    /**
     * Page holding the saved episode, computed by resetPlayList and used as its first request.
     */
    private int pageCount;

    private String seriesId;
    
    /**
     * Duration reported by MediaPlayerHelper on prepare; while it is zero the buffer check in
     * onBufferingUpdate3 does nothing.
     */
    private int mediaDuration;
    private int currentPosition;
    
    private NotificationManager notificationManager;
    private Notification notification;
    private int notificationIcon = R.drawable.video_view_play;

    private Context context;

    /**
     * Starts true and is cleared by the first playlist result; resetPlayList does not set it back.
     */
    private boolean listLoading = true;

    private PlaybackCallback callback;
    
    /**
     * Set false when the call listener paused playback itself, so the idle state resumes it; true
     * otherwise.
     */
    private boolean resumeAfterCall = true;
    /**
     * Set by pause and cleared by resume, so the buffering check never restarts playback the user
     * stopped.
     */
    private boolean paused = false;

    /**
     * firstPage and lastPage bound the one-based, inclusive range of server pages held in
     * playList; serverPageCount is the total the last load reported.
     */
    private int firstPage;
    private int lastPage;
    private int serverPageCount;

    private AudioChannelInfo channelInfo;

    private BroadcastReceiver controlReceiver = new PlayerActionReceiver(this);

    public static final String CLASS_NAME = AudioPlayerService.class.getName();
    /**
     * Number of times onError3 reopens the same item; retryCount resets on each prepare and each
     * playAt.
     */
    private int retryLimit = 3;
    private int retryCount = 0;
    
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Dropping the callback on unbind keeps events from reaching a client that has gone; a
        // later client must set it again.
        callback = null;
        return super.onUnbind(intent);
    }
    
    /**
     * Pauses playback while the phone rings or a call is active and resumes it when the line goes
     * idle, but only if this listener was the one that paused it.
     */
    class PhoneCallListener extends PhoneStateListener{

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch(state){
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                    if(binder != null && binder.isPlaying()){
                        binder.pause();
                        resumeAfterCall = false;
                    }else if(binder == null || !binder.isPaused()){
                        resumeAfterCall = true;
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    if(binder != null){
                        if(binder.isPaused() && !resumeAfterCall){
                            binder.resume();
                        }                    
                    }
                    // Reset for the next call whether or not playback resumed.
                    resumeAfterCall = true;
                    break;
                default:
            }
        }

    }


    @Override
    public void onCreate() {
        super.onCreate();
        binder = new PlayerBinder();
        context = this;
        database = PlayListDao.getInstance(context);
        playList = new ArrayList<SSVideoPlayListBean>();
        mediaHelper = new MediaPlayerHelper(context);
        mediaHelper.setListener(this);
        TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        // Registers for call-state changes so calls pause and resume playback through
        // PhoneCallListener.
        tm.listen(new PhoneCallListener(), PhoneStateListener.LISTEN_CALL_STATE);

        notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

        IntentFilter filter = new IntentFilter();
        filter.addAction(PlayerActions.ACTION_PLAY_CONTROL);
        filter.addAction(PlayerActions.ACTION_PLAYER_STOP);
        // Receives the notification's control broadcast and the stop action; onDestroy unregisters
        // it.
        registerReceiver(controlReceiver, filter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(player != null){
            // Detaching the callback stops a late page load from reaching this destroyed service.
            player.setCallback((PlaylistLoader.Callback) null);
        }
        // With context null, showNotification builds nothing, so no notification reappears after
        // destruction.
        context = null;
        // Stops playback, saves series, episode and position, and removes the notification.
        releasePlayback();
        unregisterReceiver(controlReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    /*
     * Play the item from its local path, or from its remote url if it has no local path.
     */
    private void playItem(SSVideoPlayListBean item){
        String src = getPlayPath(item);
        mediaHelper.open(src);
    }
    
    /**
     * A local path wins over the remote URL whenever it is non-null, even if it is empty.
     */
    private String getPlayPath(SSVideoPlayListBean item){
        String src;
        if(item.getStrVideoLocalPath() != null){
            src = item.getStrVideoLocalPath();
        }else{
            src = item.getStrVideoRemoteUrl();
        }

        return src;
    }
    
    private void releasePlayback(){
        if(mediaHelper != null)
            mediaHelper.stop();
        
                
        if(database != null && seriesId != null){
            // Stores the episode and the position last reported by onProgress, so
            // loadSavedPosition and loadEpisodeNumber can restore them.
            database.savePlayState(seriesId, currentEpisode, currentPosition, 0);
        }
        
        cancelNotification();
    }

    /**
     * Load the saved playing time of current episode.
     * @return the played time, return 0 if not found.
     */
    private int loadSavedPosition(){
        int playTime = 0;
        if(currentItem != null && database != null){

            SSVideoPlayListBean bean = null;
            try {
                bean = database.findBySeriesId(currentItem.getStrSeriesId());
            } catch (SQLException e) {

                e.printStackTrace();
            }
            // A missing record, including one not found because the query threw SQLException, is
            // inserted from the current item and playback starts at 0.
            if(bean == null){
                database.insert(currentItem);
            }else{
                // The saved time applies only to the saved episode; any other episode starts from
                // 0.
                if(bean.getnCurrentPlay() == currentEpisode){
                    playTime = bean.getnCurrentPlayTime();
                }
            }

        }

        return playTime;
    }


    /**
     * Returns the saved episode for the series, raised to 1 if stored below 1. With no record it
     * stores the first loaded item, if any, and returns 1; with no database it returns 1.
     */
    private int loadEpisodeNumber(String seriesId){
        if(database != null){

            SSVideoPlayListBean bean = null;
            try {
                bean = database.findBySeriesId(seriesId);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if(bean != null){
                int episodeNum = bean.getnCurrentPlay();
                if(episodeNum < 1){
                    episodeNum = 1;
                }
                return episodeNum;
            }else{
                if(!playList.isEmpty()){
                    database.insert(playList.get(0));
                }
            }


        }

        return  1;
    }

    /**
     * Calculate the playing episode number with its page index.
     * @param pageIndex Page index of list.
     * @return number of episode.
     */
    private int toGlobalNumber(int pageIndex){
        // With firstPage 3, index 19 gives (3-1)*50+19+1 = 120; this is the inverse of
        // toPageIndex.
        return (firstPage-1)*PAGE_SIZE + pageIndex + 1;
    }

    /**
     * Calculate the page index with its episode number.
     * @param globalNumber Global number of episode.
     * @return the index in the play list.
     */
    private int toPageIndex(int globalNumber){
        // Episode 120 with firstPage 3 gives 120-1-100 = 19; the result is a valid index only when
        // the episode lies in the loaded pages.
        return globalNumber - 1 - (firstPage-1)*PAGE_SIZE;
    }

    /**
     * Add a page list to the end of playList
     * @param page list of data for a page
     * @return true if playlist changed
     */
    private boolean appendPage(List<SSVideoPlayListBean> page){
        boolean success = false;

        if(page != null){
            playList.addAll(page);
            // The caller's list is emptied after copying, and an empty page still counts as a
            // change.
            page.clear();
            success = true;
        }

        return success;
    }

    /**
     * Add a page list to the begin of playList
     * @param page list of data for a page
     * @return true if playlist changed
     */
    private boolean prependPage(List<SSVideoPlayListBean> page){
        boolean success = false;

        if(page != null){
            // Inserting at the front shifts every loaded item, so currentIndex must be recomputed
            // afterwards, as onPlayListLoaded does.
            playList.addAll(0, page);
            page.clear();
            success = true;
        }

        return success;
    }
    
    @Override
    public void onBufferingUpdate3(int playlen) {        
        if(mediaDuration != 0){
            // Pause while the buffer is not ahead of the playing position, resume once it is.
            int deltaBuffer = playlen - currentPosition * 100 / mediaDuration;
            // Example: duration 200000 and position 50000 give 25; a buffer of 25 pauses, and 27
            // restarts playback unless the user paused. A full buffer never pauses, and a buffer
            // behind the position matches neither branch.
            if(playlen < 100 && deltaBuffer == 0){
                mediaHelper.pause();
                if(callback != null){
                    callback.onStopped();
                    callback.onCompleted();
                }
            }else if(deltaBuffer >= 1 && !mediaHelper.isPlaying() && !paused){
                mediaHelper.start();
                if(callback != null){
                    callback.onResumed();
                }
            }
        }
    }

    @Override
    public void onCompletion3() {
        if(callback != null){
            // Clients get onReset before the next item opens.
            callback.onReset();
        }
        playNextOrFinish();
    }

    /**
     * Advances within the loaded list. At its end it requests the next page if one exists and none
     * is pending; otherwise it restarts at index 0, the first episode of firstPage, which is not
     * necessarily episode 1.
     */
    private void playNextOrFinish(){
        if(currentIndex + 1 < playList.size()){
            playNextEpisode3();

        }else{
            if(!binder.isPageRequested() && binder.hasNextPage()){
                // advancePending is set here, so onPlayListLoaded advances when the requested page
                // arrives.
                advancePending = true;
                binder.loadNextPage();
            }else{
                binder.playFirst();
            }
        }
    }

    private void playNextEpisode3() {
        // playEpisode maps the number through toPageIndex, and playAt ignores indexes past the end
        // of the list.
        binder.playEpisode(currentEpisode + 1);
        if(callback != null){
            callback.onNextEpisode();
        }
        refreshNotification();
        advancePending = false;
        Log.e("wsg", "playNextEpisode() >>>>>> ");
    }

    @Override
    public void onError3() {
        // Reopens the same source up to retryLimit times; after that, errors get no further
        // handling here.
        if(currentItem != null && retryCount < retryLimit){
            retryCount++;
            playItem(currentItem);
        }
    }

    @Override
    public void onPaused(int i) {

    }

    @Override
    public void onPrepared3() {
        retryCount = 0;
        mediaDuration = mediaHelper.getDuration();
        AppLogger.log("mediaTotalLength = " + mediaDuration);
        // loadSavedPosition may insert a record for a series seen for the first time; playback
        // then seeks to the saved offset, or to 0.
        int position = loadSavedPosition();
        mediaHelper.seekTo(position);
        if (callback != null) {
            callback.onDurationChanged(mediaDuration);
            if (callback != null) {
                callback.onResumed();
            }
        }
    }

    @Override
    public void onProgress(int bufferLevel) {
        // This value is kept as the playback position; releasePlayback saves it and
        // onBufferingUpdate3 compares against it.
        currentPosition = bufferLevel;
        if(callback != null){
            callback.onBufferChanged(currentPosition);
        }
    }

    @Override
    public void onPlayListLoaded(List<SSVideoPlayListBean> list, VideoSeriesInfo videoSeriesInfo, int totalPage, int pageIndex) {
        AppLogger.log("onPlayListOk");
        listLoading = false;
        if(callback != null){
            callback.onListLoaded();
        }
        // Kept from every result, so hasNextPage reflects the server's latest total.
        serverPageCount = totalPage;
        // A page at or past lastPage is appended, and after resetPlayList the first result equals
        // lastPage and starts playback. A page from firstPage to lastPage-1 matches neither branch
        // and is dropped.
        if(pageIndex >= lastPage){
            if(appendPage(list)){
                if(firstLoad){
                    firstLoad = false;
                    binder.playEpisode(currentEpisode);
                }else{
                    // Only later appends move lastPage, since the first page is already counted in
                    // it.
                    lastPage++;
                }
                if(pageListener != null){
                    pageListener.onPageAppended();
                }

            }
            if(advancePending){
                playNextEpisode3();
            }
        }else if(pageIndex < firstPage){
            if(prependPage(list)){
                firstPage--;
                // Example: firstPage 3 becomes 2, and episode 120 moves from index 19 to 69.
                currentIndex = toPageIndex(currentEpisode);
                if(pageListener != null){
                    pageListener.onPagePrepended();
                }
            }
        }
        // Cleared for any page index, including dropped ones.
        pageRequested = false;
    }


    /**
     * Shows the playback notification of the current channel.
     */
    public void showNotification(){
        if(context != null){
            notification = buildNotification(context);
            if(notification != null){
                // The drawable id doubles as the notification id, so cancelNotification removes
                // the same entry.
                notificationManager.notify(notificationIcon, notification);
            }
        }
    }

    public void refreshNotification(){
        // Only a notification currently shown is rebuilt; after pause, which cancels it, nothing
        // is shown.
        if(notification != null){
            cancelNotification();
            showNotification();
        }
    }

    public void cancelNotification(){
        notificationManager.cancel(notificationIcon);
        notification = null;
    }


    /*
     * Build a notification with the channelInfo.
     */
    public Notification buildNotification(Context context){
        Notification notification = null;
        if(channelInfo == null){
            return notification;
        }
        // getMediaNumber takes a one-based position, hence currentIndex+1; the number comes from
        // the item's video name, not from currentEpisode.
        String title = channelInfo.getName() + String.format(" 第%d集", binder.getMediaNumber(currentIndex + 1));
        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context);

        Intent notifyIntent = new Intent(context, AudioPlayerActivity3.class);
        notifyIntent.putExtra("audioInfo", channelInfo);        
        // Tapping the body opens AudioPlayerActivity3 with the channel info.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notifyBuilder.setContentIntent(pendingIntent);
        RemoteViews notifyViews = new RemoteViews(getPackageName(), R.layout.audio_notify);        
        notifyViews.setImageViewResource(R.id.ivNotifyIcon, getApplicationInfo().icon);
        notifyViews.setTextViewText(R.id.tvNotifyTitle, getApplicationInfo().loadLabel(getPackageManager()));
        notifyViews.setTextViewText(R.id.tvNotifyText, title);
        notifyViews.setImageViewResource(R.id.ivNotifyCtrl, R.drawable.video_view_pause);

        notifyBuilder.setContent(notifyViews);

        // The control button sends ACTION_PLAY_CONTROL with isStop true; controlReceiver gets it,
        // and SsvideoPlayerActivity also listens for this action and pauses its video.
        Intent pauseIntent = new Intent(PlayerActions.ACTION_PLAY_CONTROL);
        pauseIntent.putExtra("isStop", true);
        PendingIntent pausePendingIntent = PendingIntent.getBroadcast(context, 1, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notifyViews.setOnClickPendingIntent(R.id.ivNotifyCtrl, pausePendingIntent);
        notifyBuilder.setSmallIcon(getApplicationInfo().icon);
        notification = notifyBuilder.build();
        // Assigning replaces all builder flags with FLAG_NO_CLEAR, so a clear-all action does not
        // remove the entry.
        notification.flags = Notification.FLAG_NO_CLEAR;

        return notification;
    }


    /**
     * Told when onPlayListLoaded adds a page at either end, so a list view can refresh.
     */
    public interface PageListener{
        void onLoadStart();
        void onPagePrepended();
        void onPageAppended();
    }

    public interface PlaybackCallback{
        void onPlayStarted();

        void onEpisodeChanged(int episode3Index);

        void onDurationChanged(int duration);

        void onBufferChanged(int duration);

        void onPaused();

        void onResumed();

        void onStopped();

        void onReset();

        void onListLoaded();

        void onNextEpisode();
        
        void onCompleted();
    }

    public interface NotificationBuilder{
        Notification buildNotification(Context context);
    }

    /**
     * Object returned from onBind; its methods read and write the service's fields directly, so a
     * client controls playback and paging through it.
     */
    public class PlayerBinder extends IMediaPlayerControler.Stub{


        public void resetPlayList(){
            currentEpisode = 1;
            currentIndex = 0;
            currentPosition = 0;
            // Reads the record before playList is cleared, so a new record is seeded from the list
            // that is still loaded; seriesId and the loader must be set before this call.
            currentEpisode = loadEpisodeNumber(seriesId);
            int pageIndex = currentEpisode / PAGE_SIZE;
            // Example: episode 120 gives 120/50 = 2, plus 1 for the remainder, so page 3 and index
            // 19; episode 100 gives page 2 and index 49.
            pageCount = pageIndex + (currentEpisode%PAGE_SIZE != 0 ? 1 : 0);

            firstPage = pageCount;
            lastPage = pageCount;
            serverPageCount = 1;  //There must be at least one page.
            currentIndex = toPageIndex(currentEpisode);

            firstLoad = true;
            playList.clear();
            if(player != null){
                // Without a loader nothing loads, and playback never starts.
                player.loadPage(pageCount);
            }

        }

        /**
         * Play the first episode
         */
        public void playFirst() {
            playAt(0);
        }

        public void playAt(int index){
            // Indexes past the list are ignored; retryCount restarts for the new item.
            if(playList != null && playList.size() > index){
                currentIndex = index;
                currentEpisode = toGlobalNumber(index);
                currentItem = playList.get(index);
                retryCount = 0;
                playItem(currentItem);
                if(callback != null){
                    callback.onEpisodeChanged(index);
                }

                notifyShow();
            }         
        }
        
        public void playEpisode(int episodeNumber){
            int pageIndex = toPageIndex(episodeNumber);
            playAt(pageIndex);            
        }        

        public void resume() {
            // Clearing paused lets onBufferingUpdate3 restart playback again; the notification is
            // shown once more.
            paused = false;
            mediaHelper.start();
            if(callback != null){
                callback.onResumed();
            }

            notifyShow();
        }

        public void pause() {
            mediaHelper.pause();
            if(callback != null){
                callback.onStopped();
            }
            // Marks the pause so onBufferingUpdate3 will not restart playback, and removes the
            // notification.
            paused = true;
            hideNotification();
        }

        public void release() {
            releasePlayback();
            if(callback != null){
                callback.onPlayStarted();
            }

            hideNotification();
        }

        public void stop() {
            mediaHelper.stop();
            if(callback != null){
                callback.onPlayStarted();
            }

            hideNotification();
        }

        public void noOp() {

        }

        public void seekTo(int msec) {
            mediaHelper.seekTo(msec);

        }

        @Override
        public boolean isPlaying() {
            return mediaHelper.isPlaying();
        }

        public boolean isPaused() {
            return mediaHelper.isPaused();
        }

        public int getDuration() {
            return mediaDuration;
        }

        public void setDisplay(SurfaceHolder holder) {
            mediaHelper.setDisplay(holder);
        }

        public void setPlayList(List<SSVideoPlayListBean> playList) {
            // Replaces the list object itself, so later page appends and prepends modify the
            // caller's list.
            AudioPlayerService.this.playList = playList;

        }

        public List<SSVideoPlayListBean> getPlayList() {
            return AudioPlayerService.this.playList;
        }

        public SSVideoPlayListBean getCurrentItem() {
            return currentItem;
        }

        @Override
        public String getSeriesId() {
            return AudioPlayerService.this.seriesId;
        }

        public void setSeriesId(String seriesId) {
            AudioPlayerService.this.seriesId = seriesId;
        }

        public int getCurrentIndex() {
            return currentIndex;
        }

        public void setCurrentIndex(int playIndex) {
            currentIndex = playIndex;
        }

        public int getCurrentEpisode() {
            return currentEpisode;
        }

        /**
         * Returns the media number kept as the video name of the given episode.
         * @param episodeNum played episode number.
         * @return media number, 0 if the episode is not in the list.
         */
        public int getMediaNumber(int episodeNum) {
            // episodeNum is a one-based position in playList; the item's video name must hold a
            // whole number, because Integer.parseInt throws otherwise.
            if(playList != null && playList.size() > 0 && episodeNum <= playList.size()){
                String videoName = playList.get(episodeNum-1).getStrVideoName();
                return Integer.parseInt(videoName);
            }else{
                return 0;
            }
        }

        public boolean isListLoading() {
            return AudioPlayerService.this.listLoading;
        }

        public void setCurrentEpisode(int episode3Number) {
            currentEpisode = episode3Number;
        }

        public PlaylistLoader getListLoader() {
            return player;
        }

        public void setListLoader(PlaylistLoader loader) {
            player = loader;
            // Registers the service as the loader's callback; loadPage, loadPreviousPage and
            // loadNextPage assume this was done.
            player.setCallback(AudioPlayerService.this);
        }

        public void loadPage(int pageIndex) {
            player.loadPage(pageIndex);
        }

        public void loadPreviousPage() {
            // The flag stays set until onPlayListLoaded runs; loadPage does not set it.
            pageRequested = true;
            player.loadPage(firstPage-1);
        }

        public void loadNextPage() {
            pageRequested = true;
            player.loadPage(lastPage+1);
        }

        public int getTotalPages() {
            return serverPageCount;
        }

        public boolean hasNextPage() {
            // True while the server reports more pages than the last one loaded; after
            // resetPlayList it stays false until the first result sets the total.
            return serverPageCount > lastPage;
        }

        public boolean hasPreviousPage() {
            // Page 1 is the first page, so earlier pages exist whenever firstPage exceeds 1.
            return firstPage > 1;
        }

        public boolean isPageRequested() {
            return pageRequested;
        }

        public PlaybackCallback getCallback() {
            return callback;
        }

        public void setCallback(PlaybackCallback callback) {
            AudioPlayerService.this.callback = callback;
        }

        public void setPageListener(PageListener listener) {
            pageListener = listener;
        }

        public void notifyShow() {
            showNotification();
        }

        public void hideNotification() {
            cancelNotification();
        }

        public void setChannelInfo(AudioChannelInfo info) {
            // buildNotification shows nothing until this is set.
            channelInfo = info;
        }
    }

}
