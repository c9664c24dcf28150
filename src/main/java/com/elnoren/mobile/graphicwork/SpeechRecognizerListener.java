/*
 * Turns recognizer callbacks into messages for RecorderActivity's UI handler, so the views are
 * updated in RecognizeHandler rather than in the callbacks. onResult parses the result JSON into a
 * SpeechInfo, joins the candidate words into text and sends it between a pending message and a
 * result message. End of speech, the last result and errors all post MSG_END_SPEECH; end and error
 * also clear the activity's listening flag.
 */
package com.elnoren.mobile.graphicwork;

import android.os.Bundle;
import android.util.Log;

import com.gartetor.document.ChineseWordInfo;
import com.gartetor.document.SpeechInfo;
import com.gartetor.document.WordInfo;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SpeechRecognizerListener implements RecognizerListener {
    final RecorderActivity activity;

    SpeechRecognizerListener(RecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVolumeChanged(int volume, byte[] data) {
        // 0 is the volume message of the activity's handler
        activity.uiHandler.obtainMessage(0, volume).sendToTarget();
    }

    @Override
    public void onBeginOfSpeech() {
        Log.i(RecorderActivity.TAG, "onBeginOfSpeech");
        activity.uiHandler.sendEmptyMessage(RecorderActivity.MSG_BEGIN_SPEECH);
    }

    @Override
    public void onEndOfSpeech() {
        Log.i(RecorderActivity.TAG, "onEndOfSpeech");
        activity.uiHandler.sendEmptyMessage(RecorderActivity.MSG_END_SPEECH);
        // Clearing listening stops loud readings from bringing up the recognizing hint again.
        activity.listening = false;
    }

    @Override
    public void onResult(RecognizerResult result, boolean isLast) {
        // Results are marked pending before parsing, so MSG_END_SPEECH cannot end the
        // session while this text is on its way.
        {
            activity.uiHandler.sendEmptyMessage(RecorderActivity.MSG_PENDING_RESULT);
            SpeechInfo speechInfo = this.parseSpeechResult(result.getResultString());
            // Only the most recent parse is kept on the activity.
            activity.speechInfo = speechInfo;
            String txt = "";
            if (speechInfo != null) {
                List<WordInfo> words = speechInfo.getWords();
                // Every candidate of every word is appended in order, so ws
                // [{cw:[{w:"a"}]},{cw:[{w:"b"}]}] yields "ab".
                Iterator wordIterator = words.iterator();
                while (wordIterator.hasNext()) {
                    WordInfo word = (WordInfo) wordIterator.next();
                    List<ChineseWordInfo> chineseWords = word.getChineseWordInfos();
                    Iterator chineseIterator = chineseWords.iterator();
                    while (chineseIterator.hasNext()) {
                        ChineseWordInfo chinese = (ChineseWordInfo) chineseIterator.next();
                        txt += chinese.getWord();
                        Log.d(RecorderActivity.TAG, "onResult " + chinese.getWord() + ", " + chinese.getScore());
                    }
                }
            }
            // An empty string is still sent, so each result's pending count is matched.
            activity.uiHandler.obtainMessage(RecorderActivity.MSG_RESULT, txt).sendToTarget();
        }
        if (isLast) {
            // The final callback also signals the end, after its text has been sent.
            activity.uiHandler.sendEmptyMessage(RecorderActivity.MSG_END_SPEECH);
        }
        Log.i(RecorderActivity.TAG, "onResult " + result.getResultString() + ", isLast " + isLast);
    }

    /**
     * Expects an object with sn, ls, bg, end and a ws array. Each ws entry has bg and a cw array
     * of objects holding w and sc; missing numbers read as 0 and missing flags as false. The
     * object is built before parsing, so after a JSONException the partly filled object is
     * returned.
     */
    private SpeechInfo parseSpeechResult(String speechResult) {
        SpeechInfo speechInfo = null;
        try {
            speechInfo = new SpeechInfo();
            JSONObject json = new JSONObject(speechResult);
            speechInfo.setNumberOfSententce(json.optInt("sn"));
            speechInfo.setLastSententce(json.optBoolean("ls"));
            speechInfo.setBegin(json.optInt("bg"));
            speechInfo.setEnd(json.optInt("end"));
            // words
            JSONArray wordsJson = json.optJSONArray("ws");
            for (int i = 0; i < wordsJson.length(); ++i) {
                JSONObject wordJson = (JSONObject) wordsJson.opt(i);
                WordInfo wordInfo = new WordInfo();
                wordInfo.setBegin(wordJson.optInt("bg"));

                JSONArray jsonArray = wordJson.optJSONArray("cw");
                for (int j = 0; j < jsonArray.length(); ++j) {
                    ChineseWordInfo chineseWordInfo = new ChineseWordInfo();
                    JSONObject chineseWordJson = (JSONObject) jsonArray.opt(j);
                    chineseWordInfo.setWord(chineseWordJson.optString("w"));
                    chineseWordInfo.setScore(chineseWordJson.optInt("sc"));
                    wordInfo.addChineseWordInfos(chineseWordInfo);
                }
                speechInfo.addWords(wordInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return speechInfo;
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
    }

    @Override
    public void onError(SpeechError error) {
        // Errors take the same end path as a normal end of speech.
        Log.i(RecorderActivity.TAG, "onError " + error.getPlainDescription(true));
        activity.uiHandler.sendEmptyMessage(RecorderActivity.MSG_END_SPEECH);
        activity.listening = false;
    }
}
