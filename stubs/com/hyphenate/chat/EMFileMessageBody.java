// Stand-in for the Hyphenate (Easemob) chat SDK, not on Maven Central: a message that carries a
// file. The local path is where the file is on this device; the remote URL is where the stand-in's
// in-process server keeps the uploaded copy.
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public abstract class EMFileMessageBody extends EMMessageBody {
    String fileName;
    String localUrl;
    String remoteUrl;

    EMFileMessageBody(File file) {
        if (file != null) {
            fileName = file.getName();
            localUrl = file.getAbsolutePath();
        }
    }

    public String getFileName() {
        return fileName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.put("fileName", fileName);
        json.put("localUrl", localUrl);
        json.put("remoteUrl", remoteUrl);
    }

    void readFileFields(JSONObject json) {
        fileName = json.optString("fileName", null);
        localUrl = json.optString("localUrl", null);
        remoteUrl = json.optString("remoteUrl", null);
    }
}
