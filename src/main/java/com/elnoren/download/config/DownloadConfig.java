package com.elnoren.download.config;

/**
 * Settings of book downloads.
 */
public class DownloadConfig {
	/** Broadcast of a book download's progress; extra "id" is the book's ssid. */
	public static final String ACTION_DOWNLOAD = "com.elnoren.download.action.DOWNLOAD";
	/** 1: downloads wait for Wi-Fi and stand paused on other networks. */
	public static int downloadMode = 0;
}
