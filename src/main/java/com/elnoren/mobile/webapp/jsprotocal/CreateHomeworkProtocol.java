/*
 * Opens the homework creation screen from a page call whose JSON carries a courseid and a
 * non-empty clazzList. Both go into an args bundle with mFrom set to 1. When that screen returns
 * RESULT_OK under this class's request code, the web page is refreshed.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.notify.ui.CreateHomeWorkActivity;
import com.gartetor.common.JsonParser;
import com.gartetor.ui.WebClient;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateHomeworkProtocol extends BaseJsProtocalExecutor {

    /**
     * An arithmetic right shift by 17 leaves a value between -16384 and 16383. onActivityResult
     * matches results against this code.
     */
    private static int HOMEWORK_REQUEST_CODE = "CLIENT_CREATE_HOMEWORK".hashCode() >> 17;

    public CreateHomeworkProtocol(Activity ctx, WebClient wc) {
        super(ctx, wc);
        clientName = "CLIENT_CREATE_HOMEWORK";
    }

    @Override
    public void handle(String callback) {
        openHomework(callback);
    }

    private void openHomework(String callback) {
        // Nothing happens on an empty callback, a missing courseid, or a missing or empty
        // clazzList. Malformed JSON is only logged.
        if (!TextUtils.isEmpty(callback)) {
            try {
                JSONObject jsonObject = new JSONObject(callback);
                String courseId = jsonObject.optString("courseid");
                if (!TextUtils.isEmpty(courseId)) {
                    JSONArray array = jsonObject.optJSONArray("clazzList");
                    if (array != null && array.length() != 0) {
                        // The token is needed because the element type of ArrayList<Clazz> is
                        // erased at runtime.
                        Type type = new ClazzListTypeToken(this).getType();
                        List<Clazz> clazzList = JsonParser.getInstance().fromJson(array.toString(), type);
                        Intent intent = new Intent(activity, CreateHomeWorkActivity.class);
                        Bundle args = new Bundle();
                        // The cast relies on the parser returning the ArrayList type that the
                        // token requested.
                        args.putSerializable("clazzList", (ArrayList<Clazz>) clazzList);
                        args.putString("courseid", courseId);
                        args.putInt("mFrom", 1);
                        intent.putExtra("args", args);
                        activity.startActivityForResult(intent, HOMEWORK_REQUEST_CODE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // refresh runs only for this class's request code with RESULT_OK; a cancel leaves the page
        // as it is.
        if (requestCode == HOMEWORK_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            webClient.refresh();
        }
    }
}
