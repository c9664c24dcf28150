// Stand-in for the Hyphenate (Easemob) chat SDK, not on Maven Central: a message carrying a voice
// recording and its length in seconds.
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class EMVoiceMessageBody extends EMFileMessageBody {
    private int length;

    public EMVoiceMessageBody(File voiceFile, int length) {
        super(voiceFile);
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        super.write(json);
        json.put("length", length);
    }

    static EMVoiceMessageBody readVoice(JSONObject json) {
        EMVoiceMessageBody body = new EMVoiceMessageBody(null, json.optInt("length"));
        body.readFileFields(json);
        return body;
    }
}
