/*
 * Background loading step for the album picker: it reads image buckets from the picker's image
 * DAO, appends one album holding every image, and reports the list as the result with status 1.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.ImageBucket;
import com.gartetor.common.ImageItem;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片分组加载
 */
class ImageBucketLoader implements DataLoader.OnLoadingListener {
    final AlbumPickerFragment.AlbumLoaderCallbacks host;

    ImageBucketLoader(AlbumPickerFragment.AlbumLoaderCallbacks host) {
        this.host = host;
    }

    @Override
    public void onLoadingInBackground(DataLoader loader, Result result) {
        List<ImageBucket> albums = host.picker.imageDao.getImageBuckets(false);
        // A null bucket list becomes an empty one, so the all-images album is still added.
        if (albums == null) {
            albums = new ArrayList<>();
        }
        // 创建总专辑
        List<ImageItem> list = new ArrayList<>();
        for (ImageBucket bucket : albums) {
            list.addAll(bucket.getImageList());
        }
        // Sorting is skipped for an empty list; sortImages decides the order.
        if (!list.isEmpty()) {
            host.picker.sortImages(list);
        }
        // 包含全部图片的相册追加到末尾
        ImageBucket all = new ImageBucket();
        // Id -1 marks the combined album, placed after the real buckets, so with 3 buckets it sits
        // at index 3 with the images of all three.
        all.setBucketId("-1");
        all.setBucketName("所有图片");
        all.setImageList(list);
        all.setCount(list.size());
        albums.add(all);

        result.setStatus(1);
        result.setData(albums);
    }
}
