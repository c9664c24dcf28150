/*
 * Runs the forward request off the caller's thread. It posts resInfo as a multipart "resinfo"
 * field to the URL from ApiUrls.addRecommendUrl() and turns the reply into a Result. It then hands
 * the Result to ForwardResultPoster on the owner's handler.
 */
package com.elnoren.mobile.forward;

import android.content.Context;

import com.elnoren.email.R;
import com.elnoren.mobile.ApiUrls;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

class ForwardRequestThread extends Thread {

    @Override
    public void run() {
        Result result = new Result();
        try {
            String url = ApiUrls.addRecommendUrl();
            MultipartEntity multipartEntity = new MultipartEntity();
            // The text is encoded as UTF-8 so that non-ASCII content arrives intact.
            multipartEntity.addPart("resinfo", new StringBody(resInfo, Charset.forName("UTF-8")));
            String webData = HttpUtils2.postMultipart(url, multipartEntity);
            // An empty reply goes to DataParser.processError with a resource error message instead
            // of being parsed.
            if (StringUtils3.isEmpty(webData)) {
                String errorMsg = context.getString(R.string.exception_data_get_error);
                DataParser.processError(context, result, null, errorMsg);
            } else {
                result.setRawData(webData);
                JSONObject json = new JSONObject(webData);
                // optInt yields 0 when "result" is absent or not a number, so such a reply gets
                // status 0, and status 0 is also the case where errorMsg is copied into the
                // message.
                int resultCode = json.optInt("result");
                result.setStatus(resultCode);
                if (resultCode == 0) {
                    String msg = json.optString("errorMsg");
                    result.setMessage(msg);
                }
            }
        } catch (Exception e) {
            // Any exception, including invalid JSON, sets status 0; raw data stored before the
            // parse failure stays in the result.
            result.setStatus(0);
            e.printStackTrace();
        }
        // Posted after success and failure alike, so the listener runs on the handler's thread
        // rather than this one.
        owner.handler.post(new ForwardResultPoster(this, result));
    }

    ForwardRequestThread(ForwardRequest owner, String resInfo, Context context) {
        this.owner = owner;
        this.resInfo = resInfo;
        this.context = context;
    }

    final ForwardRequest owner;
    final String resInfo;
    final Context context;
}
