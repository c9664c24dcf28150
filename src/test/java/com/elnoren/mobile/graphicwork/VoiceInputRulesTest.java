/*
 * Opens a web app viewer on the oral-homework address, posts bridge events to its page, and drives
 * each screen it starts by hand. Robolectric does not carry results between activities, so each
 * result is handed back to the viewer with receiveResult. What the page was sent is then read from
 * the last URL it loaded, which is a javascript: trigger call when data comes back. The tests show
 * that cancelling the recorder or speech input sends nothing, and that heard speech arrives as a
 * message.
 */
package com.elnoren.mobile.graphicwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.webapp.ui.PortalPage;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.ui.SpeechActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** What a web app's page gets back from the recorder and from speech input, and when it gets nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Microphone.class)
public class VoiceInputRulesTest {
    private WebAppViewerActivity app;
    private WebAppViewerFragment page;

    @Before
    public void openWebApp() {
        PortalPage.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebAppViewerActivity.class)
                .putExtra("url", "http://cloud.learning.example/apps/oral-homework");
        // setup runs create, start and resume, so the page exists before it is looked up.
        app = Robolectric.buildActivity(WebAppViewerActivity.class, intent).setup().get();
        page = PortalPage.viewer(app);
    }

    @After
    public void stop() {
        PortalPage.close();
    }

    @Test
    public void theStopButtonOnlyStopsAndLeavingTheRecorderSendsThePageNothing() throws Exception {
        PortalPage.post(page, "CLIENT_VOICE_RECORD", "{}");
        Intent record = StartHarness.nextStarted();
        RecorderActivity recorder = (RecorderActivity) StartHarness.open(record);
        // Stopping before anything was recorded leaves the recorder open rather than finishing it.
        recorder.findViewById(R.id.btnEndSpeech).performClick();
        StartHarness.idle(100);
        assertFalse(recorder.isFinishing());

        // Leaving with back gives RESULT_CANCELED.
        recorder.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(recorder).getResultCode());
        // Hands the recorder's result to the viewer, as onActivityResult would receive it.
        shadowOf(app).receiveResult(record, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        StartHarness.idle(200);
        // A cancelled recording must trigger no event on the page.
        assertFalse(PortalPage.loadedUrl(page).contains("CLIENT_VOICE_RECORD"));
    }

    @Test
    public void speechInputSendsTheHeardTextAndNothingWhenNothingIsHeard() throws Exception {
        // A cancel with no data leaves SpeechActivity with no result intent, so speak returns "".
        assertEquals("", speak(Activity.RESULT_CANCELED, null));
        assertFalse(PortalPage.loadedUrl(page).contains("CLIENT_SPEECH_RECOGNIZER"));

        speak(Activity.RESULT_OK, "read chapter two");
        // The heard text is sent to the page as the message field of a trigger call.
        assertEquals("javascript:jsBridge.trigger('CLIENT_SPEECH_RECOGNIZER', {\"message\" : \"read chapter two\"})",
                PortalPage.loadedUrl(page));
    }

    /** The page asks for speech input and the system's recognizer answers; the text handed back. */
    private String speak(int resultCode, String heard) throws Exception {
        PortalPage.post(page, "CLIENT_SPEECH_RECOGNIZER", "{}");
        Intent speech = StartHarness.nextStarted();
        assertEquals(SpeechActivity.class.getName(), speech.getComponent().getClassName());
        Activity input = StartHarness.open(speech);
        // SpeechActivity itself starts the system's recognizer.
        Intent recognize = shadowOf(input).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognize.getAction());
        // A null heard stands for a recognizer that returns no data.
        Intent answer = heard == null ? null : new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Collections.singletonList(heard)));
        shadowOf(input).receiveResult(recognize, resultCode, answer);
        // SpeechActivity finishes as soon as the recognizer answers, whatever the result code.
        assertTrue(input.isFinishing());
        Intent result = shadowOf(input).getResultIntent();
        shadowOf(app).receiveResult(speech, shadowOf(input).getResultCode(), result);
        StartHarness.idle(200);
        // Returns the "result" extra, or "" when no intent came back.
        return result == null ? "" : result.getStringExtra("result");
    }
}
