package com.elnoren.mobile.group.ui;

import android.view.View;

import com.gartetor.loader.Result;
import com.gartetor.util.ToastUtils;

class FavoriteDoneTask implements Runnable {
    
    final FavoriteCallback owner;
    final Result result;

    FavoriteDoneTask(FavoriteCallback callback, Result result) {
        owner = callback;
        this.result = result;
    }

    @Override
    public void run() {
        // A finishing screen is skipped; only a result of status 1 shows the success toast.
        if (!owner.host.isFinishing()) {
            ToastUtils.show(owner.host.activity, result.getStatus() == 1 ? "已收藏至书房收藏文件夹" : "收藏操作失败");
            owner.host.loadingView2.setVisibility(View.GONE);
            owner.host.updateCollectButton();
        }
    }
}
