package com.elnoren.mobile.chat.manager;

import android.content.Context;

import java.io.File;

/**
 * The chat's caches on this device, for the clear-cache screen: the voices of chat messages, the
 * videos of chat messages, and the voice notes recorded before (legacy voices).
 */
public class ChatCacheManager {
    private final File voiceDir;
    private final File videoDir;
    private final File legacyVoiceDir;

    public ChatCacheManager(Context context) {
        File files = context.getApplicationContext().getFilesDir();
        voiceDir = new File(files, "hyphenate/voice");
        videoDir = new File(files, "hyphenate/video");
        legacyVoiceDir = new File(files, "voice");
    }

    public long getVoiceCacheSize() {
        return sizeOf(voiceDir);
    }

    public long getVideoCacheSize() {
        return sizeOf(videoDir);
    }

    public long getLegacyVoiceSize() {
        return sizeOf(legacyVoiceDir);
    }

    public void clearVoiceCache() {
        clear(voiceDir);
    }

    public void clearVideoCache() {
        clear(videoDir);
    }

    public void clearLegacyVoice() {
        clear(legacyVoiceDir);
    }

    static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    static void clear(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    clear(child);
                }
                child.delete();
            }
        }
    }
}
