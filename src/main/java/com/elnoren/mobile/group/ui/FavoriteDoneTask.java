package com.elnoren.mobile.group.ui;

import android.view.View;

import com.gartetor.util.ToastUtils;

class FavoriteDoneTask implements Runnable {
    
    final FavoriteCallback owner;

    FavoriteDoneTask(FavoriteCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        // A finishing screen is skipped; the success toast shows no matter what the result holds.
        if (!owner.host.isFinishing()) {
            ToastUtils.show(owner.host.activity, "已收藏至书房收藏文件夹");
            owner.host.loadingView2.setVisibility(View.GONE);
            owner.host.updateCollectButton();
        }
    }
}
