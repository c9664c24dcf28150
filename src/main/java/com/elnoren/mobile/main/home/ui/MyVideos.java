/*
 * Shelf screen for subscribed video series. RssCollectionsLoadTask fills the shelf using service
 * type 3. Tapping a channel opens its series in SsvideoPlayerActivity, and the add cell opens the
 * video content centre. Reloading cancels an unfinished task before a new one is started.
 */
package com.elnoren.mobile.main.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.elnoren.bookshelf.GridView;
import com.elnoren.core.widget.GLViewSwitcher;
import com.elnoren.mobile.IResourceInfo;
import com.elnoren.mobile.contentcenter.video.ui.ContentCenterVideoActivity;
import com.elnoren.mobile.rss.RssCataInfo;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.RssCollectionsLoadTask;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.video.document.VideoSeriesInfo;
import com.elnoren.video.player.SsvideoPlayerActivity;
import com.gartetor.util.ActivityUtils;

public class MyVideos extends ShelfBaseActivity {


    @Override
    protected void initViews() {
        super.initViews();
        // The grid comes from the inflated blank layout, and the switcher from the activity's own
        // content view.
        blankView = LayoutInflater.from(this).inflate(R.layout.my_video_grid, null);
        gridView = (GridView) blankView.findViewById(R.id.gvVideo);
        viewSwitcher = (GLViewSwitcher) findViewById(com.gartetor.bookstore.R.id.bookSwitcher);
        titleView.setText(R.string.my_video);
    }

    @Override
    public void initData() {
        adapter = new VideoShelfAdapter(this, resourceList);
    }

    @Override
    protected void reloadRssChannels() {
        // Only a task that is neither cancelled nor finished is cancelled; the new task then
        // replaces the reference.
        if (rssLoadTask != null && !rssLoadTask.isCancelled() && !rssLoadTask.isFinished()) {
            rssLoadTask.cancel(true);
        }
        rssLoadTask = new RssCollectionsLoadTask(this);
        rssLoadTask.setAsyncTaskListener(new LoadTaskCallback());
        rssLoadTask.setCollectionStore(rssChannelStore);
        // Argument 3 matches the value getServiceType returns.
        rssLoadTask.execute(new Integer[]{3});

    }

    @Override
    public boolean isAppShelf() {
        return false;
    }

    @Override
    protected int getServiceType() {
        return 3;
    }

    @Override
    public void openItem(IResourceInfo resourceInfo) {
        // Resources that are not RssChannelInfo are ignored without feedback.
        if (resourceInfo instanceof RssChannelInfo) {
            RssChannelInfo channel = (RssChannelInfo) resourceInfo;
            VideoSeriesInfo seriesInfo = new VideoSeriesInfo();
            // The series is identified by the channel's uuid, with the channel name as its title.
            seriesInfo.setSerid(channel.getUuid());
            seriesInfo.setTitle(channel.getChannel());
            Intent intent = new Intent(this, SsvideoPlayerActivity.class);
            Bundle bundle = new Bundle();
            // The series is passed as a Serializable, so VideoSeriesInfo has to stay serializable.
            bundle.putSerializable("SeriesInfo", seriesInfo);
            bundle.putInt("videoType", 1);
            bundle.putString("from", "subscription");//订阅
            bundle.putInt("resourceType", 3);
            bundle.putInt("moduleId", 3);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(io.vov.vitamio.R.anim.slide_in_right, io.vov.vitamio.R.anim.slide_out_left);
        }


    }

    @Override
    public void onAddClicked() {
        Intent intent = new Intent(this, ContentCenterVideoActivity.class);
        RssCataInfo cataInfo = new RssCataInfo();
        cataInfo.setCataName("视频");
        cataInfo.setResourceType(3);
        // The catalogue handed on is built here with id "-3" and resource type 3, not loaded from
        // anywhere.
        cataInfo.setCataId("-3");
        intent.putExtra("cata", cataInfo);
        startActivity(intent);
        overridePendingTransition(io.vov.vitamio.R.anim.slide_in_right, io.vov.vitamio.R.anim.scale_out_left);
        ActivityUtils.afterStartActivity(this);
    }

    @Override
    protected int[] getUndragablePositions() {
        // Only the position equal to adapter.getCount() is locked against dragging.
        return new int[]{adapter.getCount()};
    }


}
