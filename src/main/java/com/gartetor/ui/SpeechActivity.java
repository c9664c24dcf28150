/*
 * Starts the speech recognizer once, when the screen is first created, and turns its answer into
 * this screen's own result: the first recognized text in the "result" extra, or a cancel when no
 * recognizer exists or nothing usable comes back.
 */
package com.gartetor.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;

import java.util.ArrayList;

/**
 * Voice input: asks the system's speech recognizer for what is said and returns the text, as the
 * "result" extra; cancelled when there is no recognizer or nothing is heard.
 */
public class SpeechActivity extends Activity {

    private static final int REQUEST_RECOGNIZE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start; after recreation the recognizer is already running and its result
        // still arrives in onActivityResult.
        if (savedInstanceState == null) {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            // One result is asked for, so the text taken below is the recognizer's single answer.
            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
            try {
                startActivityForResult(intent, REQUEST_RECOGNIZE);
            } catch (ActivityNotFoundException e) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent or a missing or empty list counts as nothing heard and ends in a cancel.
        ArrayList<String> texts = data != null ? data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS) : null;
        if (resultCode == RESULT_OK && texts != null && !texts.isEmpty()) {
            setResult(RESULT_OK, new Intent().putExtra("result", texts.get(0)));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
