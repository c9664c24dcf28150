package com.elnoren.mobile.graphicwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.elnoren.mobile.wenhuatongchuan.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** J57: the voice recorder that a web page opens (CLIENT_VOICE_RECORD) hands back the recording. */
@RunWith(RobolectricTestRunner.class)
public class RecorderActivityTest {

    @Test
    public void aRecordingHeldDownAndReleasedComesBackWithItsFileAndLength() {
        RecorderActivity activity = Robolectric.buildActivity(RecorderActivity.class).setup().get();
        View speak = activity.findViewById(R.id.btnStartSpeech);

        speak.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        release(speak);

        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        UploadRecorderInfo info = (UploadRecorderInfo) shadow.getResultIntent().getBundleExtra("args").getSerializable("recorder");
        assertEquals(3, info.getAudioLegth());
        assertEquals(new File(info.getAudioPath()).getName(), info.getAudioName());
        assertTrue(info.getAudioPath().contains("audio_temp"));
    }

    @Test
    public void releasingWithoutHoldingOrTappingStopHandsBackNothing() {
        RecorderActivity activity = Robolectric.buildActivity(RecorderActivity.class).setup().get();

        release(activity.findViewById(R.id.btnStartSpeech));
        activity.findViewById(R.id.btnEndSpeech).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getResultIntent());
    }

    private static void release(View view) {
        long now = SystemClock.uptimeMillis();
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0);
        view.dispatchTouchEvent(up);
        up.recycle();
    }
}
