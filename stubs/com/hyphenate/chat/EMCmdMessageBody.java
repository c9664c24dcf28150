// Stand-in for the Hyphenate (Easemob) chat SDK, not on Maven Central: the action of a command
// message, which is handed to the receiver's listeners and not kept in a conversation.
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

public class EMCmdMessageBody extends EMMessageBody {
    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.put("action", action);
    }
}
