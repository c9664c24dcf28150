/*
 * Fills the local image cache for splash advertisements. For each image URL that has no cached
 * file, it downloads the image through Glide and moves the result to the cache path. Each download
 * blocks until it finishes, so the task has to run off the main thread.
 */
package com.elnoren.mobile.main.ui;

import com.bumptech.glide.Glide;
import com.elnoren.mobile.main.Model.SplashAdvertisement;
import com.gartetor.cache.CachePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

class PreloadAdImagesTask
implements Runnable
{
    final Logo logo;
    final ArrayList advertisements;

    PreloadAdImagesTask(Logo logo, ArrayList arraylist)
    {
        this.logo = logo;
        advertisements = arraylist;
    }

    @Override
    public void run()
    {
        // The raw list is cast element by element; null ads and ads without images are skipped.
        for (SplashAdvertisement advertisement : (ArrayList<SplashAdvertisement>) advertisements)
        {
            if (advertisement == null || advertisement.getImgs() == null)
                continue;
            for (String s : advertisement.getImgs())
            {
                String path = CachePaths.getImagePath(s);
                File file = new File(path);
                // An existing cache file means the image is skipped, so repeat runs fetch only
                // missing images.
                if (file.isFile())
                    continue;
                try
                {
                    // download the original image and move it to its cache path
                    File downloaded = Glide.with(logo.context).load(s).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    // A download that throws is logged and skipped, and the loop continues with
                    // the next image.
                    if (downloaded != null && downloaded.isFile() && downloaded.exists())
                        downloaded.renameTo(file);
                }
                catch (InterruptedException interruptedexception)
                {
                    interruptedexception.printStackTrace();
                }
                catch (ExecutionException executionexception)
                {
                    executionexception.printStackTrace();
                }
            }
        }
    }

}
