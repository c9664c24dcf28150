/*
 * Displays one web image through ImageLoader2 with a ProxiedServer answering with a generated PNG.
 * A second display of the same URL must hand back the identical bitmap without a new request. The
 * helper shown drives the main looper between short sleeps, because the image only reaches the
 * view when queued main-thread work runs.
 */
package com.gartetor.image.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.gartetor.ProxiedServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageLoader2Test {

    /**
     * Encodes a blank RGB image of the given size as PNG bytes, so the decoded bitmap's width can
     * be checked (40 here).
     */
    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** Runs the main thread's queue until the view shows a bitmap (the load is on a worker). */
    private static Bitmap shown(ImageView view) throws InterruptedException {
        // This polls at most 500 times, 10 ms apart. A load that never shows gives up after about
        // five seconds and then fails at the assertNotNull below.
        for (int i = 0; i < 500 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no image shown", view.getDrawable());
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void aWebImageIsLoadedIntoTheViewOnceAndThenComesFromTheCache() throws Exception {
        try (ProxiedServer server = new ProxiedServer()) {
            server.reply(200, "image/png", png(40, 30));
            String url = "http://img.example.test/cover/1.png";

            ImageView first = new ImageView(RuntimeEnvironment.getApplication());
            ImageLoader2.getInstance().displayImage(url, first);
            Bitmap bitmap = shown(first);
            assertEquals(40, bitmap.getWidth());
            // The proxy is handed the absolute URL, so the first recorded request equals the URL
            // passed to displayImage.
            assertEquals(url, server.requests.get(0));
            // The count is taken after the first load. The second display must leave it unchanged,
            // which shows that its bitmap came from the cache rather than the network.
            int requests = server.requests.size();

            ImageView second = new ImageView(RuntimeEnvironment.getApplication());
            ImageLoader2.getInstance().displayImage(url, second);
            assertSame(bitmap, shown(second));
            assertEquals(requests, server.requests.size());
        }
    }
}
