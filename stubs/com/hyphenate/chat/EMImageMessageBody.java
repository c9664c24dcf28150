// Stand-in for the Hyphenate (Easemob) chat SDK, not on Maven Central: a message carrying an image.
// The thumbnail is the uploaded image itself; downloading it gives the receiver a local copy.
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {
    boolean sendOriginalImage;
    String thumbnailUrl;
    String thumbnailLocalPath;

    public EMImageMessageBody(File imageFile) {
        super(imageFile);
    }

    public void setSendOriginalImage(boolean sendOriginalImage) {
        this.sendOriginalImage = sendOriginalImage;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String thumbnailLocalPath() {
        return thumbnailLocalPath;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        super.write(json);
        json.put("sendOriginalImage", sendOriginalImage);
        json.put("thumbnailUrl", thumbnailUrl);
        json.put("thumbnailLocalPath", thumbnailLocalPath);
    }

    static EMImageMessageBody readImage(JSONObject json) {
        EMImageMessageBody body = new EMImageMessageBody(null);
        body.readFileFields(json);
        body.sendOriginalImage = json.optBoolean("sendOriginalImage");
        body.thumbnailUrl = json.optString("thumbnailUrl", null);
        body.thumbnailLocalPath = json.optString("thumbnailLocalPath", null);
        return body;
    }
}
