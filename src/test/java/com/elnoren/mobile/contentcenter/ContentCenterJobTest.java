/*
 * Opens the content center the way the system would after sign-in and drives its list adapters
 * directly, then checks the rows they build. Both tests sign in with StartHarness and use the
 * opened activity as the adapters' context. The first builds one channel row and reads its name.
 * The second serves two covers from StandInServer and holds one of them back on the shared
 * slowCover latch. It then reuses a single row for both catalogues, so a late cover answer must
 * not replace the cover of the catalogue the row now shows.
 */
package com.elnoren.mobile.contentcenter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.IResourceInfo;
import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.contentcenter.ui.ChannelAdapter;
import com.elnoren.mobile.contentcenter.ui.ContentCenterActivity;
import com.elnoren.mobile.contentcenter.ui.ResourceAdapter;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.rss.RssCataInfo;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.Reply;
import example.learning.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The content center (ContentCenterActivity), which no screen of the program opens: started as
 * the system would start it after the sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentCenterJobTest {
    /**
     * The maps.png route waits on this latch, so that cover's answer is held until the test, or
     * tearDown, counts it down once.
     */
    private final CountDownLatch slowCover = new CountDownLatch(1);

    @After
    public void tearDown() {
        // Releases a route handler that may still be waiting when the test failed before its own
        // countDown, so stopping the server does not leave that handler blocked.
        slowCover.countDown();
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
        // A null convertView makes the adapter build a fresh row rather than reuse one.
        View row = adapter.getView(0, null, new ListView(center));
        assertEquals("Morning news", ((TextView) row.findViewById(R.id.tvRssChannelName)).getText().toString());
    }

    /**
     * The catalogue rows of the content center's resource lists: a row that the list reuses for
     * another catalogue before the first catalogue's cover came shows the second one's cover,
     * also once the first one's arrives.
     */
    @Test
    public void aReusedCatalogueRowKeepsItsOwnCover() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        Activity center = StartHarness.open(new Intent(main, ContentCenterActivity.class));
        // The two covers differ in width (40 against 20), so the width of the shown bitmap tells
        // which catalogue's cover the row holds.
        byte[] first = png(40, 30);
        StandInServer.get().route("http://files.learning.example/covers/maps.png", request -> {
            slowCover.await();
            return Reply.bytes("image/png", first);
        });
        StandInServer.get().putFile("http://files.learning.example/covers/stars.png", png(20, 60), "image/png");
        List<IResourceInfo> catalogues = new ArrayList<IResourceInfo>();
        catalogues.add(catalogue("Maps", "http://files.learning.example/covers/maps.png"));
        catalogues.add(catalogue("Stars", "http://files.learning.example/covers/stars.png"));
        ResourceAdapter adapter = new ResourceAdapter(center, catalogues);
        ListView list = new ListView(center);
        // Building the row for position 0 starts the held-back maps cover; passing the same row
        // back for position 1 is the reuse a scrolling ListView performs.
        View row = adapter.getView(0, null, list);
        adapter.getView(1, row, list);
        ImageView cover = (ImageView) row.findViewById(com.elnoren.bookshelf.R.id.iCover);
        // The stars cover, 20 wide, must show while the maps answer is still pending.
        StartHarness.waitFor("the second catalogue's cover", () -> width(cover) == 20);
        slowCover.countDown();
        // Only after the maps cover is released does its load get 3000 ms to finish; a width of 40
        // afterwards would mean it overwrote the reused row.
        StartHarness.idle(3000);
        assertEquals(20, width(cover));
    }

    /**
     * Sets only the name and cover, the two values these tests read back.
     */
    private static RssCataInfo catalogue(String name, String cover) {
        RssCataInfo cata = new RssCataInfo();
        cata.setCataName(name);
        cata.setCover(cover);
        return cata;
    }

    /**
     * Encodes a blank ARGB bitmap of the given size as PNG, so the decoded width equals the width
     * passed in.
     */
    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Returns -1 when there is no drawable or it is not a BitmapDrawable, since instanceof is
     * false for null; that value never equals a cover width.
     */
    private static int width(ImageView view) {
        Drawable drawable = view.getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : -1;
    }
}
