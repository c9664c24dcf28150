package com.gartetor.weibo;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.gartetor.weibo.store.WeiboUserDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the weibo accounts bound to the app (WeiboUserDao) for the screens that bind to it, and
 * sends their shares. The weibo platforms themselves are outside this app: a share is logged and
 * reported finished, and no post leaves the device.
 */
public class WeiboService extends Service {

    public static final String SERVICE_NAME = WeiboService.class.getName();

    public interface WeiboListener {
        void onUserInfosChanged();

        void onFinished();
    }

    public class WeiboBinder extends Binder {
        public List<WeiboUserInfo> getUserInfos() {
            List<WeiboUserInfo> users = WeiboUserDao.getInstance(WeiboService.this).getAllUsers();
            return users != null ? users : new ArrayList<WeiboUserInfo>();
        }

        public void addListener(WeiboListener listener) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public void removeListener(WeiboListener listener) {
            listeners.remove(listener);
        }

        /** Shares to the accounts that are switched on. */
        public void share(String title, String content, String url, String imageUrl, Object extra, Object callback) {
            for (WeiboUserInfo user : getUserInfos()) {
                if (user.isBinded() && user.getOpen() == 1) {
                    Log.i("WeiboService", "share to platform " + user.getPlatform() + ": " + title + " " + content + " " + url);
                }
            }
            for (WeiboListener listener : new ArrayList<WeiboListener>(listeners)) {
                listener.onFinished();
            }
        }
    }

    private final List<WeiboListener> listeners = new ArrayList<WeiboListener>();
    private final WeiboBinder binder = new WeiboBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

}
