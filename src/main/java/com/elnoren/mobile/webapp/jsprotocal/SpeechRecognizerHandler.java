/*
 * Answers the page's CLIENT_SPEECH_RECOGNIZER request by starting SpeechActivity for a result.
 * When that activity returns with request code 2 and RESULT_OK, the "result" text is sent back to
 * the page as a JSON message.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.gartetor.ui.SpeechActivity;
import com.gartetor.ui.WebClient;

public class SpeechRecognizerHandler extends BaseJsProtocalExecutor {
	public static final int SPEECH_REQUEST_CODE = 2;

	public SpeechRecognizerHandler(Activity activity, WebClient webClient) {
		super(activity, webClient);
		clientName = "CLIENT_SPEECH_RECOGNIZER";
	}

	@Override
	public void handle(String argument) {
		startSpeech();
	}

	public void startSpeech() {
		Intent intent = new Intent(getActivity(), SpeechActivity.class);
		getActivity().startActivityForResult(intent, SPEECH_REQUEST_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes go only to the base class, and a cancelled recognition sends nothing
		// back.
		if (requestCode == SPEECH_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				// For example, the result "hello" is sent as {"message" : "hello"}.
				triggerClient(String.format("{\"message\" : \"%s\"}", data.getStringExtra("result")));
			}
		}
	}
}
