/*
 * Runnable that starts a bookshelf sync through ShelfSyncManager with the owning service's
 * context, on whatever thread runs it.
 */
package com.elnoren.mobile.settings;

import com.elnoren.bookshelf.ShelfSyncManager;

class ClearCacheRunnable implements Runnable {
    final ClearCacheService service;

    ClearCacheRunnable(ClearCacheService service) {
        this.service = service;
    }

    @Override
    public void run() {
        ShelfSyncManager.getInstance().syncShelf(service.context);
    }
}
