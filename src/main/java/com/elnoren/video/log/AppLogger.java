package com.elnoren.video.log;

/**
 * The log under the name the upload and note tasks use; it stands in com.elnoren.video.util.
 */
public class AppLogger extends com.elnoren.video.util.AppLogger {
}
