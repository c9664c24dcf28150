/*
 * Audio shelf that lists subscribed audio channels and drives a shared background player service.
 * onCreate starts the service and creates the connection. onStart binds and onStop unbinds, and
 * while bound the binder sits in playerBinder with a playback listener attached. A channel is
 * opened in the full player screen for a result, or toggled through openRssChannel, and
 * updateDeleteCount pushes the playing uuid and state into the adapter. onDestroy releases the
 * player and stops the service only when nothing is playing.
 */
package com.elnoren.mobile.main.home.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;

import com.elnoren.bookshelf.GridView;
import com.elnoren.core.CoreApplication;
import com.elnoren.core.widget.GLViewSwitcher;
import com.elnoren.mobile.IResourceInfo;
import com.elnoren.mobile.contentcenter.audio.ui.ContentCenterAudioActivity;
import com.elnoren.mobile.rss.RssCataInfo;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.RssCollectionsLoadTask;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.video.document.AudioChannelInfo;
import com.elnoren.video.player.AudioPlayerActivity3;
import com.elnoren.video.player.AudioPlayerService;
import com.elnoren.video.player.ScribePlaylistLoader;
import com.gartetor.util.ActivityUtils;
import com.gartetor.util.StringUtils2;

public class MyAudios extends ShelfBaseActivity {
    /**
     * Null until onServiceConnected runs; startPlayback and states 0 and 1 of updateDeleteCount
     * dereference it, so they need a connected service.
     */
    private AudioPlayerService.PlayerBinder playerBinder;
    /**
     * Created lazily and reused for every channel opened or played; its name and id are
     * overwritten each time.
     */
    private AudioChannelInfo channelInfo;
    private PlayerServiceConnection serviceConnection;
    /**
     * Matched in onActivityResult to recognise results coming back from the player screen.
     */
    private int audioRequestCode = 1;
    private final int STATE_RESUME = 0;
    private final int STATE_NEW_PLAYBACK = 1;
    private final int STATE_STOPPED = 2;
    /**
     * Uuid of the channel last passed to openRssChannel; startPlayback builds its playlist loader
     * and series id from it.
     */
    private String currentUuid;
    /**
     * Attached to the binder in onServiceConnected and detached in onServiceDisconnected.
     */
    private AudioPlayerService.PlaybackCallback playerListener = new AudioPlayerListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starting the service, not only binding it, keeps it running after onStop unbinds.
        this.startService(new Intent(this, AudioPlayerService.class));
        ((CoreApplication)this.getApplication()).registerService(AudioPlayerService.CLASS_NAME);
        // Must exist before onStart, which passes it to bindService.
        this.serviceConnection = new PlayerServiceConnection();
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.blankView = LayoutInflater.from(this).inflate(R.layout.my_audio_grid, null);
        this.gridView = (GridView)this.blankView.findViewById(R.id.gvAudio);
        this.viewSwitcher = (GLViewSwitcher)this.findViewById(com.gartetor.bookstore.R.id.bookSwitcher);
        this.titleView.setText(R.string.my_audio);
    }

    @Override
    public void initData() {
        this.adapter = new AudioListAdapter(this, this.resourceList);
    }

    @Override
    protected void reloadRssChannels() {
        if (this.rssLoadTask != null && !this.rssLoadTask.isCancelled() && !this.rssLoadTask.isFinished()) {
            this.rssLoadTask.cancel(true);
        }
        this.rssLoadTask = new RssCollectionsLoadTask(this);
        this.rssLoadTask.setLoadListener(new LoadTaskCallback());
        this.rssLoadTask.setCollectionStore(this.rssChannelStore);
        // Type 4 matches getServiceType.
        this.rssLoadTask.execute(new Integer[]{4});
    }

    @Override
    public boolean isAppShelf() {
        return false;
    }

    @Override
    protected int getServiceType() {
        return 4;
    }

    @Override
    protected int[] getUndragablePositions() {
        // Returns null instead of an array, so unlike the other shelves no slot after the last
        // item is listed.
        return null;
    }

    @Override
    public void openItem(IResourceInfo iResourceInfo) {
        if (iResourceInfo instanceof RssChannelInfo) {
            RssChannelInfo channelInfo = (RssChannelInfo)iResourceInfo;
            if (this.channelInfo == null) {
                this.channelInfo = new AudioChannelInfo();
            }
            this.channelInfo.setDxid(channelInfo.getUuid());
            this.channelInfo.setName(channelInfo.getChannel());
            Intent intent = new Intent(this, AudioPlayerActivity3.class);
            intent.putExtra("audioInfo", this.channelInfo);
            // Started for a result so onActivityResult can copy back the episode reached in the
            // player.
            this.startActivityForResult(intent, this.audioRequestCode);
            this.overridePendingTransition(io.vov.vitamio.R.anim.slide_in_right, io.vov.vitamio.R.anim.scale_out_left);
        }
    }

    @Override
    public void onAddClicked() {
        Intent intent = new Intent(this, ContentCenterAudioActivity.class);
        RssCataInfo cataInfo = new RssCataInfo();
        cataInfo.setCataName("\u6709\u58f0\u8bfb\u7269");
        cataInfo.setResourceType(4);
        cataInfo.setCataId("-4");
        intent.putExtra("cata", cataInfo);
        this.startActivity(intent);
        this.overridePendingTransition(io.vov.vitamio.R.anim.slide_in_right, io.vov.vitamio.R.anim.scale_out_left);
        ActivityUtils.handleOpenTransition(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Only RESULT_OK from the player is handled; a missing episode defaults to 0 and, like any
        // value below 1, changes nothing.
        if (requestCode == this.audioRequestCode && resultCode == RESULT_OK) {
            String uuid = resultData.getStringExtra("uuid");
            int episode = resultData.getIntExtra("episode", 0);
            if (episode > 0) {
                // The store is updated first, then the matching in-memory item; the loop stops at
                // the first uuid match and refreshes the adapter only when one is found.
                this.rssChannelStore.updateEpisode(episode, uuid);
                if (this.resourceList != null && this.resourceList.size() > 0) {
                    for (IResourceInfo iResourceInfo : this.resourceList) {
                        // Every item on this shelf is expected to be an RssChannelInfo.
                        RssChannelInfo channelInfo = (RssChannelInfo)iResourceInfo;
                        if (!channelInfo.getUuid().equals(uuid)) continue;
                        channelInfo.setEpisode(episode);
                        this.adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Flag 0 binds without auto-creating the service, relying on the startService call made in
        // onCreate.
        this.bindService(new Intent(this, AudioPlayerService.class), this.serviceConnection, 0);
    }

    @Override
    protected void onStop() {
        // Unbinds before super.onStop, pairing with the bind made in onStart.
        this.unbindService(this.serviceConnection);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // When nothing is playing, the player is released and the service stopped; during
        // playback, or with no binder set, the service keeps running.
        if (this.playerBinder != null && !this.playerBinder.isPlaying()) {
            this.playerBinder.release();
            this.stopService(new Intent(this, AudioPlayerService.class));
        }
        super.onDestroy();
    }

    /**
     * Example: with binder series A, tapping A while playing stops it and sets state 2; tapping A
     * while not playing, or tapping B, or tapping with no series loaded, calls startPlayback.
     * Nothing happens before the service connects or when the uuid is empty.
     */
    @Override
    protected void openRssChannel(RssChannelInfo channelInfo) {
        this.currentUuid = channelInfo.getUuid();
        if (this.channelInfo == null) {
            this.channelInfo = new AudioChannelInfo();
        }
        // Refreshed before any branch so startPlayback hands the binder the tapped channel's name
        // and id.
        this.channelInfo.setName(channelInfo.getChannel());
        this.channelInfo.setDxid(this.currentUuid);
        if (this.playerBinder != null && !StringUtils2.isEmpty(this.currentUuid)) {
            if (StringUtils2.isEmpty(this.playerBinder.getSeriesId()) || !this.playerBinder.getSeriesId().equals(this.currentUuid)) {
                this.startPlayback();
            } else if (this.playerBinder.isPlaying()) {
                this.playerBinder.stop();
                this.updateDeleteCount(2);
            } else {
                this.startPlayback();
            }
        }
    }

    private void startPlayback() {
        ScribePlaylistLoader loader = new ScribePlaylistLoader(this.currentUuid);
        // An already loaded series is stopped before the binder is pointed at the new loader and
        // id.
        if (!StringUtils2.isEmpty(this.playerBinder.getSeriesId())) {
            this.playerBinder.stop();
        }
        this.playerBinder.setListLoader(loader);
        this.playerBinder.setSeriesId(this.currentUuid);
        this.playerBinder.setChannelInfo(this.channelInfo);
        // resetPlayList comes after loader, series id and channel info are set; the grid then
        // shows state 1 for this series.
        this.playerBinder.resetPlayList();
        this.updateDeleteCount(1);
    }

    // 0: playing, 1: loaded but not playing, 2: nothing playing
    final void updateDeleteCount(int state) {
        // Values other than 0, 1 and 2 leave the adapter flags as they were but still refresh the
        // grid.
        if (state == 2) {
            ((AudioListAdapter)this.adapter).setPlayingUuid(null);
            ((AudioListAdapter)this.adapter).setPlaying(false);
        } else if (state == 1) {
            ((AudioListAdapter)this.adapter).setPlayingUuid(this.playerBinder.getSeriesId());
            ((AudioListAdapter)this.adapter).setPlaying(false);
        } else if (state == 0) {
            ((AudioListAdapter)this.adapter).setPlayingUuid(this.playerBinder.getSeriesId());
            ((AudioListAdapter)this.adapter).setPlaying(true);
        }
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Receives the binder when the bind from onStart succeeds and draws the current playback state
     * right away.
     */
    class PlayerServiceConnection implements ServiceConnection {
        PlayerServiceConnection() {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MyAudios.this.playerBinder = (AudioPlayerService.PlayerBinder)service;
            try {
                // State 0 marks the binder's series as playing; otherwise state 2 clears the mark.
                if (MyAudios.this.playerBinder != null && MyAudios.this.playerBinder.isPlaying()) {
                    MyAudios.this.updateDeleteCount(0);
                } else {
                    MyAudios.this.updateDeleteCount(2);
                }
                // Attached after the first state is drawn; an exception above is printed and skips
                // this call, leaving no callback set.
                MyAudios.this.playerBinder.setCallback(MyAudios.this.playerListener);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Detaches the listener but keeps the binder reference.
            if (MyAudios.this.playerBinder != null) {
                MyAudios.this.playerBinder.setCallback(null);
            }
        }
    }

}
