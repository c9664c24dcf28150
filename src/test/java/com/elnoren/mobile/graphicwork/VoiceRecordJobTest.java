/*
 * Opens a web app by scanning its address from the Home tab and asks its page for a voice
 * recording. Holding the recorder's button records until the counter reads 00:01. Then the button
 * is released, or the recognizer reports speech and its end. The recorder's result is handed back
 * to the viewer, and the JSON argument of the page's trigger call is parsed. Because the
 * Microphone shadow writes CLIP to the output file on stop, the clip's base64 data can be compared
 * byte for byte.
 */
package com.elnoren.mobile.graphicwork;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.webapp.ui.PortalPage;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.iflytek.cloud.RecognizerResult;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A web app (its address scanned from the Home tab) asks for a voice recording; the recorder
 * records a clip while its button is held, and the clip comes back to the web app's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Microphone.class)
public class VoiceRecordJobTest {

    @After
    public void stop() {
        // Closes the page and its session after each test.
        PortalPage.close();
    }

    @Test
    public void aClipRecordedForAWebAppComesBackToItsPage() throws Exception {
        FragmentActivity app = openWebApp("http://cloud.learning.example/apps/oral-homework");
        WebAppViewerFragment page = PortalPage.viewer(app);

        PortalPage.post(page, "CLIENT_VOICE_RECORD", "{}");
        Intent record = StartHarness.nextStarted();
        RecorderActivity recorder = (RecorderActivity) StartHarness.open(record);
        // The ring's animation thread ticks with SystemClock.sleep, which Robolectric's clock
        // does not wait in: the animation is off here, as animations are in screen tests.
        recorder.heartBeatView.stop();
        View hold = recorder.findViewById(R.id.btnStartSpeech);
        // A long press starts the recording.
        hold.performLongClick();
        TextView counter = (TextView) recorder.findViewById(R.id.time_count);
        // The counter reads 00:01 after one second, which later shows as "time" "1".
        StartHarness.waitFor("a second recorded", () -> "00:01".contentEquals(counter.getText()));
        // Releasing the button stops the recording, and Microphone writes CLIP to the file; the
        // recorder then finishes.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(recorder.isFinishing());

        // Results do not cross activities under Robolectric, so the recorder's result is handed to
        // the web app's screen.
        shadowOf(app).receiveResult(record, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        String call = "jsBridge.trigger('CLIENT_VOICE_RECORD', ";
        StartHarness.waitFor("the clip in the page", () -> PortalPage.loadedUrl(page).contains(call));
        String script = PortalPage.loadedUrl(page);
        // Takes the text between the call prefix and the last ")", so
        // "javascript:jsBridge.trigger('CLIENT_VOICE_RECORD', {...})" yields "{...}".
        JSONObject clip = new JSONObject(script.substring(script.indexOf(call) + call.length(), script.lastIndexOf(')')));
        assertEquals("1", clip.getString("time"));
        assertEquals("mp3", clip.getString("type"));
        // The size is CLIP's byte count: a 6-byte header plus 5 frames of 13 bytes, 71 in all.
        assertEquals(String.valueOf(Microphone.CLIP.length), clip.getString("size"));
        // The data is the recorded file in base64; decoding must give back CLIP exactly.
        assertArrayEquals(Microphone.CLIP, Base64.decode(clip.getString("data"), Base64.DEFAULT));
    }

    @Test
    public void aClipWhoseSpeechIsRecognizedComesBackToItsPage() throws Exception {
        FragmentActivity app = openWebApp("http://cloud.learning.example/apps/oral-homework");
        WebAppViewerFragment page = PortalPage.viewer(app);

        PortalPage.post(page, "CLIENT_VOICE_RECORD", "{}");
        Intent record = StartHarness.nextStarted();
        RecorderActivity recorder = (RecorderActivity) StartHarness.open(record);
        recorder.heartBeatView.stop();
        View hold = recorder.findViewById(R.id.btnStartSpeech);
        hold.performLongClick();
        TextView counter = (TextView) recorder.findViewById(R.id.time_count);
        StartHarness.waitFor("a second recorded", () -> "00:01".contentEquals(counter.getText()));
        // The recognizer hears a word, then the speech ends: the screen closes with the clip.
        recorder.recognizerListener.onBeginOfSpeech();
        // The true flag marks this result as the last one, which closes the screen.
        recorder.recognizerListener.onResult(new RecognizerResult(
                "{\"sn\":1,\"ls\":true,\"ws\":[{\"bg\":0,\"cw\":[{\"w\":\"hello\",\"sc\":0}]}]}"), true);
        StartHarness.waitFor("the recorder closed", recorder::isFinishing);
        // The recognized word is shown in the recorder before it closes.
        assertEquals("hello", recorder.contentView.getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());

        shadowOf(app).receiveResult(record, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        String call = "jsBridge.trigger('CLIENT_VOICE_RECORD', ";
        StartHarness.waitFor("the clip in the page", () -> PortalPage.loadedUrl(page).contains(call));
        String script = PortalPage.loadedUrl(page);
        JSONObject clip = new JSONObject(script.substring(script.indexOf(call) + call.length(), script.lastIndexOf(')')));
        assertArrayEquals(Microphone.CLIP, Base64.decode(clip.getString("data"), Base64.DEFAULT));
    }

    /** Signs in and scans the web app's address from the Home tab's popup: the web app's screen. */
    static FragmentActivity openWebApp(String address) throws Exception {
        MainTabActivity main = StartHarness.signIn();
        // The Home tab's fragment view holds the button that opens the popup.
        View home = StartHarness.tab(main, MainTabActivity.TAB_HOME).getView();
        // Idles so the tab can finish loading before the tap.
        StartHarness.idle(500);
        home.findViewById(R.id.btn_right).performClick();
        StartHarness.idle(700);
        // The popup menu is the latest popup window the application has shown.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Matches the scan entry's text exactly; if it is not found, the call throws.
        find(menu, main.getString(R.string.to_scan)).performClick();
        Intent scan = StartHarness.nextStarted();
        Activity capture = StartHarness.open(scan);
        ((EditText) capture.findViewById(android.R.id.input)).setText(address);
        capture.findViewById(android.R.id.button1).performClick();
        // Once main has the scan result, it starts the web app's screen, which openNext picks up.
        shadowOf(main).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        FragmentActivity app = (FragmentActivity) StartHarness.openNext();
        StartHarness.waitFor("the web app's page", () -> PortalPage.viewer(app) != null);
        return app;
    }

    private static View find(View view, String text) {
        // Unlike ForwardJobTest.find, this needs the whole text to match and does not skip hidden
        // views.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
