package com.gartetor.image.loader;

import android.content.Context;

import com.gartetor.ProxyConfig;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/**
 * Fetches images over HTTP through the app's proxy (ProxyConfig) while it is enabled.
 */
public class ProxyImageDownloader extends BaseImageDownloader {

    public ProxyImageDownloader(Context context) {
        super(context);
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        if (ProxyConfig.proxyEnabled && url != null && url.startsWith("http://")) {
            Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(ProxyConfig.proxyAddress, ProxyConfig.proxyPort));
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection(proxy);
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            return conn;
        }
        return super.createConnection(url, extra);
    }
}
