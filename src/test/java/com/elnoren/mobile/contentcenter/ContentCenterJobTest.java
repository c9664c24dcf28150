package com.elnoren.mobile.contentcenter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.contentcenter.ui.ChannelAdapter;
import com.elnoren.mobile.contentcenter.ui.ContentCenterActivity;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The content center (ContentCenterActivity), which no screen of the program opens: started as
 * the system would start it after the sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentCenterJobTest {
    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /**
     * A catalogue's channel list, as the content center makes it (its adapter given the list
     * alone, in mode 5): a channel row shows the channel's name.
     */
    @Test
    public void aCataloguesChannelRowShowsItsName() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        Activity center = StartHarness.open(new Intent(main, ContentCenterActivity.class));
        List<RssChannelInfo> channels = new ArrayList<RssChannelInfo>();
        RssChannelInfo channel = new RssChannelInfo();
        channel.setChannel("Morning news");
        channels.add(channel);
        ChannelAdapter adapter = new ChannelAdapter(center, channels);
        adapter.setMode(5);
        View row = adapter.getView(0, null, new ListView(center));
        assertEquals("Morning news", ((TextView) row.findViewById(R.id.tvRssChannelName)).getText().toString());
    }
}
