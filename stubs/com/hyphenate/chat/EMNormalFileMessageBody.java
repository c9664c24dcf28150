// Stand-in for the Hyphenate (Easemob) chat SDK, not on Maven Central: a message carrying any file.
package com.hyphenate.chat;

import org.json.JSONObject;

import java.io.File;

public class EMNormalFileMessageBody extends EMFileMessageBody {

    public EMNormalFileMessageBody(File file) {
        super(file);
    }

    static EMNormalFileMessageBody readFile(JSONObject json) {
        EMNormalFileMessageBody body = new EMNormalFileMessageBody(null);
        body.readFileFields(json);
        return body;
    }
}
