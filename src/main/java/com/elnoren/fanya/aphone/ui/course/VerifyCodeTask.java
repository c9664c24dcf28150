/*
 * Sends a verify code check in the background and updates the fragment on the UI thread. The
 * request URL is built from four string parameters, and the "status" field of the JSON reply is
 * read. Only "success" closes the popup and reloads the course info; anything else shows an error
 * tip and reloads the verify image.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.os.AsyncTask;
import android.view.View;

import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.api.FanyaApi;
import com.gartetor.util.HttpUtils2;

import org.json.JSONObject;

class VerifyCodeTask extends AsyncTask<String, String, String> {
    final CourseDetailFragment owner;

    VerifyCodeTask(CourseDetailFragment owner) {
        this.owner = owner;
    }

    /**
     * Callers must pass at least four strings, or building the URL throws outside the try.
     */
    protected String requestVerify(String... params) {
        String code = null;
        String url = ApiUrls.getCheckCodeUrl(
                params[0], params[1], params[2], params[3]);
        // A network or JSON failure, or an error reported by FanyaApi.checkError, leaves code
        // null.
        try {
            String result = HttpUtils2.fetchTextWithCookies(url);
            JSONObject json = new JSONObject(result);
            if (!FanyaApi.checkError(json, owner.context,
                    owner.statusListener)) {
                code = json.optString("status");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    protected void showVerifyResult(String status) {
        super.onPostExecute(status);
        owner.progressView.setVisibility(View.GONE);
        // A null status, for example after a failed request, takes the error branch and fetches a
        // fresh image.
        if ("success".equals(status)) {
            owner.hideKeyboard(owner.verifyCodeInput);
            owner.verifyPopup.dismiss();
            owner.loadCourseInfo();
        } else {
            owner.verifyTipText.setText("验证码错误");
            owner.verifyTipText.setVisibility(View.VISIBLE);
            owner.loadVerifyImage(owner.verifyCodeUrl);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        return requestVerify(params);
    }

    @Override
    protected void onPostExecute(String status) {
        showVerifyResult(status);
    }
}
