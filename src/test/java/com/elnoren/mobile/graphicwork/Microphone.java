package com.elnoren.mobile.graphicwork;

import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * The microphone's stand-in for the tests: Robolectric's recorder writes nothing, this one writes
 * {@link #CLIP} (an AMR header and silent frames) to the output file when recording stops.
 */
@Implements(MediaRecorder.class)
public class Microphone extends ShadowMediaRecorder {
    public static final byte[] CLIP = clip();

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        try (OutputStream out = new FileOutputStream(getOutputPath())) {
            out.write(CLIP);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] clip() {
        byte[] header = "#!AMR\n".getBytes();
        byte[] clip = new byte[header.length + 13 * 5];
        System.arraycopy(header, 0, clip, 0, header.length);
        for (int frame = 0; frame < 5; frame++) {
            clip[header.length + frame * 13] = 0x04;
        }
        return clip;
    }
}
