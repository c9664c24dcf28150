/*
 * Background loading step for the album preview. It reads every image bucket through
 * RecentPictureDao and flattens them into one ImageItem list, stored in the Result with status 1.
 * A concrete folderId keeps only the images of matching buckets, in bucket order. A null or "-1"
 * folderId takes all buckets and sorts them with the owner's sortByTime.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.ImageBucket;
import com.elnoren.mobile.group.dao.RecentPictureDao;
import com.gartetor.common.ImageItem;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

class BucketImageLoadListener implements DataLoader.OnLoadingListener {

    final AlbumPreviewActivity.ImageLoaderCallbacks owner;

    BucketImageLoadListener(AlbumPreviewActivity.ImageLoaderCallbacks owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadingInBackground(DataLoader loader, Result result) {
        RecentPictureDao recentPictureDao = new RecentPictureDao();
        recentPictureDao.init(owner.activity);
        List<ImageBucket> imgListTmp = recentPictureDao.getImageBuckets(false);
        // A null bucket list counts as empty, so the result holds an empty list rather than null.
        if (imgListTmp == null)
            imgListTmp = new ArrayList<ImageBucket>();

        List<ImageItem> data = new ArrayList<ImageItem>();
        if (owner.folderId != null && !owner.folderId.equals("-1")) {
            for (ImageBucket bucket : imgListTmp) {
                if (StringUtils3.isEqual(owner.folderId, bucket.getBucketId())) {
                    data.addAll(bucket.getImageList());
                }
            }
        } else {
            for (ImageBucket bucket : imgListTmp) {
                data.addAll(bucket.getImageList());
            }
            owner.outer.sortByTime(data);
        }
        result.setStatus(1);
        result.setData(data);
        // The DAO is created and initialised for each load and destroyed once the result is set.
        recentPictureDao.destroy();
    }
}
