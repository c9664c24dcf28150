/*
 * Callback contract between the web server and its display. WifiSendFragment implements it by
 * forwarding each event to UiHandler as a numbered message.
 */
package com.elnoren.bookshelf.wifi;

/**
 * 真实显示数据的fragment需要实现该接口，匹配UiHandler相应的更新UI的动作
 */
public interface WebServerListener {
    void resetUpload();

    void onServerStarted(int port);

    void onUploadStarted(long totalBytes);

    void onUploadProgress(long totalBytesRemaining, long totalBytes);

    void onStatusChanged(String msg);

    void onUploadFailed(Throwable error, String uri);

    void stopServer();

    void onUploadSucceeded(String fileName);

    void onClientConnected();
}
