package com.elnoren.download;

/**
 * A book download's callback: told when it starts and when it is done.
 */
public class DownloadCallback extends BaseDownloadListener {
}
