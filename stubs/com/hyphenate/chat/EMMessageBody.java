// Stand-in for the Hyphenate (Easemob) chat SDK, not on Maven Central: the content of a message.
// Each kind writes itself to JSON and back, for the stand-in's message store.
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class EMMessageBody {

    abstract void write(JSONObject json) throws JSONException;

    static EMMessageBody read(EMMessage.Type type, JSONObject json) {
        switch (type) {
            case TXT:
                return new EMTextMessageBody(json.optString("message"));
            case CMD:
                return new EMCmdMessageBody(json.optString("action"));
            case IMAGE:
                return EMImageMessageBody.readImage(json);
            case VOICE:
                return EMVoiceMessageBody.readVoice(json);
            case FILE:
                return EMNormalFileMessageBody.readFile(json);
            default:
                return null;
        }
    }
}
